/*
 * Gson model wrapping the JSON array under key labelsArr as a list of Labels objects, each holding
 * one LabelItems entry.
 */
package com.pritelor.system.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BasicLabels {

    /**
     * Starts null and stays null if labelsArr is absent, so check before iterating.
     */
    @SerializedName("labelsArr")
    @Expose
    private List<Labels> labelsArr = null;

    /**
     * @return The labelsArr
     */
    public List<Labels> getLabelsArr() {
        return labelsArr;
    }

    /**
     * @param labelsArr The labelsArr
     */
    public void setLabelsArr(List<Labels> labelsArr) {
        this.labelsArr = labelsArr;
    }

}
