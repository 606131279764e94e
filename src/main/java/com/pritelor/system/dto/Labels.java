/*
 * Gson wrapper for one labelsArr element, holding the JSON object under key labels. It is reached
 * through getLabelItems and setLabelItems, which are not named after the field.
 */
package com.pritelor.system.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Labels {

    @SerializedName("labels")
    @Expose
    private LabelItems labels;

    /**
     * @return The labelItems
     */
    public LabelItems getLabelItems() {
        return labels;
    }

    /**
     * @param labels The labels
     */
    public void setLabelItems(LabelItems labels) {
        this.labels = labels;
    }

}
