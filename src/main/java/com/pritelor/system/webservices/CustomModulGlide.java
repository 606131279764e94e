package com.pritelor.system.webservices;

import okhttp3.OkHttpClient;

/**
 * Gives the okhttp3 client that the signature upload sends its request with.
 */
public class CustomModulGlide {

    /**
     * Creates the okhttp3 client, relying on the platform's default certificate and hostname
     * verification.
     *
     * @return the ok http client
     */
    public static OkHttpClient getOkHttpClient() {
        return new OkHttpClient();
    }
}
