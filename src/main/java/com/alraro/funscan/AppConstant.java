package com.alraro.funscan;

/**
 * Constants shared by the activities, adapters and API clients.
 */
public interface AppConstant {
    /**
     * The API address. The system property funscan.api.url points it elsewhere, e.g. at a server
     * on this machine.
     */
    String API_URL = System.getProperty("funscan.api.url", "http://api.example/index.php");
}
