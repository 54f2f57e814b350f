/*
 * Holds one crash or exception record for tb_crash_exception, with its timestamp, upload flag,
 * type code, info text and the recording userId. It is built empty or through a five-argument
 * constructor.
 */
package com.cyvara.db.po;

import com.cyvara.db.annotation.DbTable;

@DbTable("tb_crash_exception")
public class PoCrash {

    /*错误产生的时间戳*/
    public Long crashTime;
    /* 是否被上传 0未上传 1已上传*/
    public Integer isUpload;
    /*crash 0 exception 1 校验蓝牙 2 服务端列表 3 显示*/
    public Integer type;
    /*设备信息*/
    public String info;

    /*记录该日志的人的userID*/
    public String userId;


    public PoCrash() {

    }






    /**
     * The parameter named createTime is stored in crashTime, and the parameter order differs from
     * the field order; for example, new PoCrash("u1", "log", 1000L, 0, 1) sets crashTime to 1000,
     * isUpload to 0 and type to 1.
     */
    public PoCrash(String userId, String info, Long createTime, Integer isUpload, Integer type) {
        this.userId = userId;
        this.info = info;
        this.crashTime = createTime;
        this.isUpload = isUpload;
        this.type = type;

    }

    public Long getCrashTime() {
        return crashTime;
    }

    public String getInfo() {
        return info;
    }

    public Integer getIsUpload() {
        return isUpload;
    }

    public Integer getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public void setCrashTime(Long crashTime) {
        this.crashTime = crashTime;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setIsUpload(Integer isUpload) {
        this.isUpload = isUpload;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
