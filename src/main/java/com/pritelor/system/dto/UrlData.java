/*
 * Gson model holding a single base_url string, readable only through its getter.
 */
package com.pritelor.system.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UrlData {

    @Expose
    @SerializedName("base_url")
    private String base_url;

    public String getBase_url() {
        return base_url;
    }
}
