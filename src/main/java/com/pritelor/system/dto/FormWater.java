package com.pritelor.system.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Meters of a proposal: count as text, and one value a meter in count_details.
 */
public class FormWater {

    @SerializedName("count")
    @Expose
    private String count;

    @SerializedName("count_details")
    @Expose
    private List<String> countDetails;

    /**
     * @return The count
     */
    public String getCount() {
        return count;
    }

    /**
     * @return The count_details
     */
    public List<String> getCountDetails() {
        return countDetails;
    }
}
