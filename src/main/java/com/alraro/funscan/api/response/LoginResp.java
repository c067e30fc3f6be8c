/*
 * Holds a login response: an int errorCode and the subscriber_id String, each stored and returned
 * unchanged.
 */
package com.alraro.funscan.api.response;

public class LoginResp {

    private int errorCode;
    private String subscriber_id;

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setSubscriber_id(String subscriber_id) {
        this.subscriber_id = subscriber_id;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getSubscriber_id() {
        return subscriber_id;
    }
}
