package com.pritelor.system.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * Turns the JSON kept in the secure prefs (or a raw response body) back into its object.
 */
public class ObjectConversion {

    /**
     * @return the object, or null when the JSON is null, blank or unreadable
     */
    public static <T> T jsonIntoObject(String json, Class<T> type) {
        if (GeneralUtils.isBlankOrNullString(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
