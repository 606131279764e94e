package com.pritelor.system.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The number list that goes with a check field: start to end, as text.
 */
public class FormDropList {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("start")
    @Expose
    private String start;

    @SerializedName("end")
    @Expose
    private String end;

    /**
     * @return The id
     */
    public String getId() {
        return id;
    }

    /**
     * @return The start
     */
    public String getStart() {
        return start;
    }

    /**
     * @return The end
     */
    public String getEnd() {
        return end;
    }
}
