/*
 * Gson wrapper for one gallery entry, holding the props_images JSON object as
 * LoadGalleryImageItems. It is reached through getLoadImageItems and setLoadImageItems rather than
 * accessors named after the field.
 */
package com.pritelor.system.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoadGalleryImage {

    @SerializedName("props_images")
    @Expose
    private LoadGalleryImageItems propsImages;

    /**
     * @return The loadImageItems
     */
    public LoadGalleryImageItems getLoadImageItems() {
        return propsImages;
    }

    /**
     * @param propsImages The props_images
     */
    public void setLoadImageItems(LoadGalleryImageItems propsImages) {
        this.propsImages = propsImages;
    }

}
