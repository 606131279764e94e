/*
 * Gson model for a gallery listing with an int count and a details list of LoadGalleryImage
 * wrappers.
 */
package com.pritelor.system.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LoadGalleryImageList {

    /**
     * Primitive int, so a missing count key reads as 0; nothing here keeps it equal to the size of
     * details.
     */
    @SerializedName("count")
    @Expose
    private int count;
    /**
     * Null when details is absent.
     */
    @SerializedName("details")
    @Expose
    private List<LoadGalleryImage> details = null;

    /**
     * @return The count
     */
    public int getCount() {
        return count;
    }

    /**
     * @param count The count
     */
    public void setCount(int count) {
        this.count = count;
    }

    /**
     * @return The details
     */
    public List<LoadGalleryImage> getDetails() {
        return details;
    }

    /**
     * @param details The details
     */
    public void setDetails(List<LoadGalleryImage> details) {
        this.details = details;
    }

}
