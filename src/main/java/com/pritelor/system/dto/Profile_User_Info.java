/*
 * Gson wrapper exposing the userinfo JSON object as a Profile_User_Info_Items instance;
 * getUserinfo returns null when the response has no userinfo key.
 */
package com.pritelor.system.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Profile_User_Info {

    @SerializedName("userinfo")
    @Expose
    private Profile_User_Info_Items userinfo;

    /**
     * @return The userinfo
     */
    public Profile_User_Info_Items getUserinfo() {
        return userinfo;
    }

    /**
     * @param userinfo The userinfo
     */
    public void setUserinfo(Profile_User_Info_Items userinfo) {
        this.userinfo = userinfo;
    }

}
