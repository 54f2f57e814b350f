/*
 * Describes one device row of tb_device: a numeric id, sn and mac strings, a product name, entry
 * and last-operation times as Strings, an upload flag, a logo and a status code. With no declared
 * constructor, all fields start null. The accessors only read or write each field, and toString
 * renders the fields for logging.
 */
package com.cyvara.db.po;

import com.cyvara.db.annotation.DbTable;

@DbTable("tb_device")
public class PoGlucoseDevice {

    /**
     * 主键 mac SN
     */
    public Integer id;
    /**
     * sn and mac are separate plain Strings, and nothing here keeps them consistent or checks
     * their format.
     */
    public String sn;
    public String mac;
    /**
     * 该设备对应的产品名称
     */
    public String productName;
    /**
     * 录入时间戳
     */
    public String enterTime;

    /**
     * 最后操作时间
     */
    public String lastOperationTime;
    /*是否上传云端*/
    public Integer isUpload;

    /**
     * 测量仪logo
     */
    public String logo;

    /**
     * 设备状态
     */
    public Integer devStatus;

    /*   0 未链接  1 已连接*/


    public Integer getDevStatus() {
        return devStatus;
    }

    /**
     * enterTime is a String even though its field comment calls it a timestamp, so any parsing is
     * left to callers.
     */
    public String getEnterTime() {
        return enterTime;
    }

    public Integer getId() {
        return id;
    }

    public Integer getIsUpload() {
        return isUpload;
    }

    public String getLastOperationTime() {
        return lastOperationTime;
    }

    public String getLogo() {
        return logo;
    }

    public String getMac() {
        return mac;
    }

    public String getProductName() {
        return productName;
    }

    public String getSn() {
        return sn;
    }

    public void setDevStatus(Integer devStatus) {
        this.devStatus = devStatus;
    }

    public void setEnterTime(String enterTime) {
        this.enterTime = enterTime;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setIsUpload(Integer isUpload) {
        this.isUpload = isUpload;
    }

    public void setLastOperationTime(String lastOperationTime) {
        this.lastOperationTime = lastOperationTime;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    /**
     * Omits isUpload; for id 3, sn "A1" and every other field null, it prints
     * PoGlucoseDevice{id=3, sn='A1', mac='null', productName='null', enterTime='null',
     * lastOperationTime='null', logo='null', devStatus=null}.
     */
    @Override
    public String toString() {
        return "PoGlucoseDevice{" +
                "id=" + id +
                ", sn='" + sn + '\'' +
                ", mac='" + mac + '\'' +
                ", productName='" + productName + '\'' +
                ", enterTime='" + enterTime + '\'' +
                ", lastOperationTime='" + lastOperationTime + '\'' +
                ", logo='" + logo + '\'' +
                ", devStatus=" + devStatus +
                '}';
    }
}
