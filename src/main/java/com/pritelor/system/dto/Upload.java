/*
 * Gson wrapper exposing the JSON object under key upload as an UploadItem, null if the key is
 * missing.
 */
package com.pritelor.system.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Upload {

    @SerializedName("upload")
    @Expose
    private UploadItem upload;

    /**
     * @return The upload
     */
    public UploadItem getUpload() {
        return upload;
    }

    /**
     * @param upload The upload
     */
    public void setUpload(UploadItem upload) {
        this.upload = upload;
    }

}
