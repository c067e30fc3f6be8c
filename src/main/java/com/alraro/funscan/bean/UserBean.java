/*
 * Plain holder pairing a uid with a uname, with no behavior.
 */
package com.alraro.funscan.bean;

public class UserBean {

    public String uid;
    public String uname;
}
