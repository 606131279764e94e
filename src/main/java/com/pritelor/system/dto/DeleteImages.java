/*
 * Gson wrapper exposing the object under JSON key delete as a DeleteImagesItem; the field is null
 * when the key is absent.
 */
package com.pritelor.system.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeleteImages {

    @SerializedName("delete")
    @Expose
    private DeleteImagesItem delete;

    /**
     * @return The delete
     */
    public DeleteImagesItem getDelete() {
        return delete;
    }

    /**
     * @param delete The delete
     */
    public void setDelete(DeleteImagesItem delete) {
        this.delete = delete;
    }

}
