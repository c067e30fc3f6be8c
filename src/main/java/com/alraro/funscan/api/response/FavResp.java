package com.alraro.funscan.api.response;

/**
 * Favourite add or remove reply; errorCode 0 means done.
 */
public class FavResp {

    private int errorCode;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
