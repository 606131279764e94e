/*
 * Gson model for a response carrying doc_url and message strings; it has getters only, so values
 * come from deserialization.
 */
package com.pritelor.system.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DocsData {

    @Expose
    @SerializedName("doc_url")
    private String doc_url;

    @Expose
    @SerializedName("message")
    private String message;

    public String getDoc_url() {
        return doc_url;
    }

    public String getMessage() {
        return message;
    }
}
