/*
 * Gson wrapper holding the comp_props JSON object as a CompProps instance; FormComparison keeps a
 * list of these under comp_data.
 */
package com.pritelor.system.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CompDatum {

    @SerializedName("comp_props")
    @Expose
    private CompProps compProps;

    /**
     * @return The compProps
     */
    public CompProps getCompProps() {
        return compProps;
    }

    /**
     * @param compProps The comp_props
     */
    public void setCompProps(CompProps compProps) {
        this.compProps = compProps;
    }

}
