package com.pritelor.system.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The saved location of a proposal. The JSON key is spelt longtitude, as the service sends it.
 */
public class GetLocation {

    @SerializedName("latitude")
    @Expose
    private String latitude;

    @SerializedName("longtitude")
    @Expose
    private String longtitude;

    /**
     * @return The latitude
     */
    public String getLatitude() {
        return latitude;
    }

    /**
     * @return The longtitude
     */
    public String getLongtitude() {
        return longtitude;
    }
}
