/*
 * Describes an app version offered for download: its numeric code and display name, the download
 * url and file name, a descriptor text and a forceUpdate flag, all public and settable.
 */
package com.cyvara.domain.vo;

public class VoVersion {

    public String descriptor;
    public String fileName;
    public boolean forceUpdate;
    public String url;
    public int versionCode;
    public String versionName;

    /**
     * Takes versionCode first and versionName last, unlike the field order; url, fileName and
     * descriptor are adjacent Strings, so their order must match exactly.
     */
    public VoVersion(int versionCode, String url, String fileName, String descriptor, boolean forceUpdate, String versionName) {
        this.versionCode = versionCode;
        this.url = url;
        this.fileName = fileName;
        this.descriptor = descriptor;
        this.forceUpdate = forceUpdate;
        this.versionName = versionName;
    }

    public String getDescriptor() {
        return this.descriptor;
    }

    public String getFileName() {
        return this.fileName;
    }

    public String getUrl() {
        return this.url;
    }

    public int getVersionCode() {
        return this.versionCode;
    }

    public String getVersionName() {
        return this.versionName;
    }

    /**
     * The boolean getter uses the is prefix, so JavaBeans tools see the property as forceUpdate.
     */
    public boolean isForceUpdate() {
        return this.forceUpdate;
    }

    public void setDescriptor(String descriptor) {
        this.descriptor = descriptor;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    /**
     * Prints every field except versionName; string fields are quoted, so a null one shows as
     * 'null'.
     */
    public String toString() {
        return "VoVersion{versionCode=" + this.versionCode + ", url='" + this.url + '\'' + ", fileName='" + this.fileName + '\'' + ", descriptor='" + this.descriptor + '\'' + ", forceUpdate=" + this.forceUpdate + '}';
    }
}
