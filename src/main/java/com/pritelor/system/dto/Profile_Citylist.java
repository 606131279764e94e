/*
 * Gson wrapper for one citylist element, holding the object under JSON key cities as a
 * Profile_Cities instance, or null if absent.
 */
package com.pritelor.system.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Profile_Citylist {

    @SerializedName("cities")
    @Expose
    private Profile_Cities cities;

    /**
     * @return The cities
     */
    public Profile_Cities getCities() {
        return cities;
    }

    /**
     * @param cities The cities
     */
    public void setCities(Profile_Cities cities) {
        this.cities = cities;
    }

}
