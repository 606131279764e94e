package com.pritelor.system.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The comment input that goes with a check field.
 */
public class FormComments {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("label")
    @Expose
    private String label;

    /**
     * @return The id
     */
    public String getId() {
        return id;
    }

    /**
     * @return The label
     */
    public String getLabel() {
        return label;
    }
}
