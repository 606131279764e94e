package com.pritelor.system.webservices;

import okhttp3.OkHttpClient;

public class CustomModulGlide {

    public static OkHttpClient getUnsafeOkHttpClient() {
        return new OkHttpClient();
    }
}
