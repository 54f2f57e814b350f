/*
 * Holds one version record as public fields, tagged through DbTable with the name tb_version, with
 * getters and setters that pass values straight through. toString prints all seven fields.
 */
package com.cyvara.db.po;

import com.cyvara.db.annotation.DbTable;

@DbTable(value = "tb_version")
public class PoVersion {
    /**
     * Boxed, so it is null until set, like forceUpdate.
     */
    public Integer version;
    public String versionName;
    public String path;
    public String name;
    public String descriptor;
    public String createTime;
    /**
     * Integer rather than boolean, so it can hold null or any number; the class itself does not
     * interpret it.
     */
    public Integer forceUpdate;

    public String getCreateTime() {
        return createTime;
    }

    public String getDescriptor() {
        return descriptor;
    }

    public Integer getForceUpdate() {
        return forceUpdate;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public Integer getVersion() {
        return version;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDescriptor(String descriptor) {
        this.descriptor = descriptor;
    }

    public void setForceUpdate(Integer forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }


    @Override
    public String toString() {
        // Prints null fields as the text null.
        return "PoVersion{" +
                "version=" + version +
                ", versionName='" + versionName + '\'' +
                ", path='" + path + '\'' +
                ", name='" + name + '\'' +
                ", descriptor='" + descriptor + '\'' +
                ", createTime='" + createTime + '\'' +
                ", forceUpdate=" + forceUpdate +
                '}';
    }
}
