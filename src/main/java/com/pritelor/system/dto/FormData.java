/*
 * Gson model for the data_form array, deserialized into a list of FormDataItems.
 */
package com.pritelor.system.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FormData {

    /**
     * Initialized to null, so an absent data_form key makes getDataForm return null.
     */
    @SerializedName("data_form")
    @Expose
    private List<FormDataItems> dataForm = null;

    /**
     * @return The dataForm
     */
    public List<FormDataItems> getDataForm() {
        return dataForm;
    }

    /**
     * @param dataForm The data_form
     */
    public void setDataForm(List<FormDataItems> dataForm) {
        this.dataForm = dataForm;
    }

}
