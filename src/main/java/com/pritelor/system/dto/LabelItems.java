package com.pritelor.system.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The text of one label.
 */
public class LabelItems {

    @SerializedName("label")
    @Expose
    private String label;

    /**
     * @return The label
     */
    public String getLabel() {
        return label;
    }
}
