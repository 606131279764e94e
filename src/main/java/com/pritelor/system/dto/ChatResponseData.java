/*
 * Gson-mapped record of one chat message: the creation date, message text, sender name and user
 * photo, each a String read from its JSON key.
 */
package com.pritelor.system.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChatResponseData {


    /**
     * Field names keep the JSON key spelling for created_date and user_photo, so their accessors
     * carry underscores. A missing key leaves its field null.
     */
    @SerializedName("created_date")
    @Expose
    private String created_date;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("senderName")
    @Expose
    private String senderName;
    @SerializedName("user_photo")
    @Expose
    private String user_photo;

    public String getSenderName() {
        return senderName;
    }

    public String getCreated_date() {
        return created_date;
    }

    public String getMessage() {
        return message;
    }

    public String getUser_photo() {
        return user_photo;
    }

    public void setCreated_date(String created_date) {
        this.created_date = created_date;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public void setUser_photo(String user_photo) {
        this.user_photo = user_photo;
    }
}
