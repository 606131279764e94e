/*
 * Gson model pairing one BasicData object from basic_data with a list of CompDatum entries from
 * comp_data, each wrapping a CompProps. Both parts come from the same JSON object.
 */
package com.pritelor.system.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FormComparison {

    @SerializedName("basic_data")
    @Expose
    private BasicData basicData;
    /**
     * Null rather than empty when comp_data is missing, so check before looping.
     */
    @SerializedName("comp_data")
    @Expose
    private List<CompDatum> compData = null;

    /**
     * @return The basicData
     */
    public BasicData getBasicData() {
        return basicData;
    }

    /**
     * @param basicData The basic_data
     */
    public void setBasicData(BasicData basicData) {
        this.basicData = basicData;
    }

    /**
     * @return The compData
     */
    public List<CompDatum> getCompData() {
        return compData;
    }

    /**
     * @param compData The comp_data
     */
    public void setCompData(List<CompDatum> compData) {
        this.compData = compData;
    }

}
