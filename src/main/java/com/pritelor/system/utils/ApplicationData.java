package com.pritelor.system.utils;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application class (manifest android:name). It keeps the application context for the
 * code that has none of its own, such as RetrofitServiceProvider's error handler.
 */
public class ApplicationData extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
