package com.pritelor.system.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The user's profile. user_photo and user_signature are paths below the image host; gender is "1" or "0"; city_id counts from 1.
 */
public class Profile_User_Info_Items {

    @SerializedName("email")
    @Expose
    private String email;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("user_photo")
    @Expose
    private String userPhoto;

    @SerializedName("user_signature")
    @Expose
    private String userSignature;

    @SerializedName("fname")
    @Expose
    private String fName;

    @SerializedName("lname")
    @Expose
    private String lName;

    @SerializedName("mname")
    @Expose
    private String mName;

    @SerializedName("address")
    @Expose
    private String address;

    @SerializedName("mobile")
    @Expose
    private String mobile;

    @SerializedName("account_no")
    @Expose
    private String accountNo;

    @SerializedName("account_bank")
    @Expose
    private String accountBank;

    @SerializedName("username")
    @Expose
    private String username;

    @SerializedName("gender")
    @Expose
    private String gender;

    @SerializedName("city_id")
    @Expose
    private String cityId;

    /**
     * @return The email
     */
    public String getEmail() {
        return email;
    }

    /**
     * @return The name
     */
    public String getName() {
        return name;
    }

    /**
     * @return The user_photo
     */
    public String getUserPhoto() {
        return userPhoto;
    }

    /**
     * @return The user_signature
     */
    public String getUserSignature() {
        return userSignature;
    }

    /**
     * @return The fname
     */
    public String getFName() {
        return fName;
    }

    /**
     * @return The lname
     */
    public String getLName() {
        return lName;
    }

    /**
     * @return The mname
     */
    public String getMName() {
        return mName;
    }

    /**
     * @return The address
     */
    public String getAddress() {
        return address;
    }

    /**
     * @return The mobile
     */
    public String getMobile() {
        return mobile;
    }

    /**
     * @return The account_no
     */
    public String getAccountNo() {
        return accountNo;
    }

    /**
     * @return The account_bank
     */
    public String getAccountBank() {
        return accountBank;
    }

    /**
     * @return The username
     */
    public String getUsername() {
        return username;
    }

    /**
     * @return The gender
     */
    public String getGender() {
        return gender;
    }

    /**
     * @return The city_id
     */
    public String getCityId() {
        return cityId;
    }
}
