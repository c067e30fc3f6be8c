/*
 * Plain holder of version fields and an errorCode, with no behavior.
 */
package com.alraro.funscan.bean;

public class VersionBean {

    public String version;
    public String version_url;
    public String version_desc;
    public String errorCode;
}
