/*
 * Gson model for the citylist array; each Profile_Citylist element wraps a Profile_Cities object
 * under the key cities.
 */
package com.pritelor.system.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Profile_City {

    /**
     * Null when citylist is absent from the JSON.
     */
    @SerializedName("citylist")
    @Expose
    private List<Profile_Citylist> citylist = null;

    /**
     * @return The citylist
     */
    public List<Profile_Citylist> getCitylist() {
        return citylist;
    }

    /**
     * @param citylist The citylist
     */
    public void setCitylist(List<Profile_Citylist> citylist) {
        this.citylist = citylist;
    }

}
