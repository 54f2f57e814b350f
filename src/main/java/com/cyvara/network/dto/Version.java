/*
 * Describes one published version with download details and a force-update flag, as plain fields
 * with getters and setters; it makes no comparison between versions itself.
 */
package com.cyvara.network.dto;

/**
 *  版本信息
 */

public class Version {
    /*
     版本 号
      */
    public int version;
    /**
        版本名称
     */
    public String versionName;
    /**
     * 版本下载地址
     */
    public String url;
    /**
     * 包名
     */
    public String name;
    /**
     * des is a free text String with no length or content rules applied here.
     */
    public String des;
    /**
     *  创建时间
     */
    public long createTime;
    /**
     *  是否需要强制更新
     */
    public int forceUpdate;

    /**
     * createTime is a long here, unlike the String createTime fields of the other DTOs, so values
     * cannot pass between them without conversion.
     */
    public long getCreateTime() {
        return createTime;
    }

    public String getDes() {
        return des;
    }

    public int getForceUpdate() {
        return forceUpdate;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public int getVersion() {
        return version;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void setForceUpdate(int forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    @Override
    public String toString() {
        // Prints all seven fields and quotes the four String fields versionName, url, name and
        // des.
        return "Version{" + "version=" + version + ", versionName='" + versionName + '\'' + ", url='" + url + '\'' + ", name='" + name + '\'' + ", des='" + des + '\'' + ", createTime=" + createTime + ", forceUpdate=" + forceUpdate + '}';
    }
}
