package com.pritelor.system.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One field of a form section. type picks the widget; field_id is "<section>_<n>"; open_water and open_elec are read as booleans from their text.
 */
public class FormDataItems {

    @SerializedName("field_id")
    @Expose
    private String fieldId;

    @SerializedName("field_name")
    @Expose
    private String fieldName;

    @SerializedName("type")
    @Expose
    private String type;

    @SerializedName("value")
    @Expose
    private String value;

    @SerializedName("options")
    @Expose
    private List<String> options;

    @SerializedName("open_water")
    @Expose
    private String openWater;

    @SerializedName("open_elec")
    @Expose
    private String openElec;

    @SerializedName("comment")
    @Expose
    private FormComments comment;

    @SerializedName("drop_list")
    @Expose
    private FormDropList dropList;

    /**
     * @return The field_id
     */
    public String getFieldId() {
        return fieldId;
    }

    /**
     * @return The field_name
     */
    public String getFieldName() {
        return fieldName;
    }

    /**
     * @return The type
     */
    public String getType() {
        return type;
    }

    /**
     * @return The value
     */
    public String getValue() {
        return value;
    }

    /**
     * @return The options
     */
    public List<String> getOptions() {
        return options;
    }

    /**
     * @return The open_water
     */
    public String getOpenWater() {
        return openWater;
    }

    /**
     * @return The open_elec
     */
    public String getOpenElec() {
        return openElec;
    }

    /**
     * @return The comment
     */
    public FormComments getComment() {
        return comment;
    }

    /**
     * @return The drop_list
     */
    public FormDropList getDropList() {
        return dropList;
    }
}
