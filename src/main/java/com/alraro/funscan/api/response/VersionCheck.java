/*
 * Holds a version-check response: errorCode plus version, versionCode, version_desc and
 * version_url, all Strings except errorCode.
 */
package com.alraro.funscan.api.response;

public class VersionCheck {

    private int errorCode;
    private String version;
    private String version_url;
    private String version_desc;
    /**
     * A String, so comparing it with an int version code requires parsing it first; the caller
     * must handle a null or non-numeric value.
     */
    private String versionCode;

    public int getErrorCode() {
        return errorCode;
    }

    public String getVersion() {
        return version;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getVersion_desc() {
        return version_desc;
    }

    public String getVersion_url() {
        return version_url;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersion_desc(String version_desc) {
        this.version_desc = version_desc;
    }

    public void setVersion_url(String version_url) {
        this.version_url = version_url;
    }
}
