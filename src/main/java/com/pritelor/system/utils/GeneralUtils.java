package com.pritelor.system.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.google.gson.Gson;
import com.pritelor.system.dto.BasicLabels;
import com.pritelor.system.dto.Login;

import java.util.List;
import java.util.Locale;

/**
 * Static helpers shared by every screen. The "secure prefs" are the app's SharedPreferences:
 * putSecurePrefValues stores an object as JSON (a String comes back with its quotes), while
 * setSecurePrefValues stores the raw string. getSecurePrefValues returns null for an absent key.
 */
public class GeneralUtils {

    private static final String PREFS_NAME = "secure_prefs";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getSecurePrefValues(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public static void setSecurePrefValues(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void putSecurePrefValues(Context context, String key, Object value) {
        setSecurePrefValues(context, key, new Gson().toJson(value));
    }

    public static void removeSecurePrefValues(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }

    /**
     * @return the stored login, or null when nobody is logged in
     */
    public static Login getLoginPageDetails(Context context) {
        return ObjectConversion.jsonIntoObject(getSecurePrefValues(context, "LOGIN_DETAILS"), Login.class);
    }

    /**
     * @return the labels stored by the splash screen, or null before they arrive
     */
    public static BasicLabels returnBaseData(Context context) {
        return ObjectConversion.jsonIntoObject(getSecurePrefValues(context, "BASE_LABELS"), BasicLabels.class);
    }

    /**
     * @return the text of the label at index, or "" when the labels don't hold it
     */
    public static String textConversion(BasicLabels labels, int index) {
        if (labels == null || labels.getLabelsArr() == null || index >= labels.getLabelsArr().size()
                || labels.getLabelsArr().get(index).getLabelItems() == null) {
            return "";
        }
        return checkNil(labels.getLabelsArr().get(index).getLabelItems().getLabel());
    }

    public static boolean isNullObj(Object object) {
        return object == null;
    }

    public static boolean isBlankOrNullString(String value) {
        return value == null || value.trim().isEmpty();
    }

    public static boolean isEmptyList(List list) {
        return list == null || list.isEmpty();
    }

    public static String checkNil(String value) {
        return value == null ? "" : value;
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    /**
     * Hides the status bar. Called before super.onCreate, while the window has no decor yet.
     */
    public static void fullScreenMode(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Applies the app's language, Arabic, to the activity's resources.
     */
    public static void loadLocale(Context context) {
        Locale locale = new Locale("ar");
        Locale.setDefault(locale);
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }
}
