/*
 * Gson model for a paged table response. It holds sEcho, the total and displayed record counts as
 * strings, and aaData as a list of ProposalCountDetailsItems, one element per row.
 */
package com.pritelor.system.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProposalCountDetails {

    /**
     * Both record totals are Strings, so parse them before doing arithmetic; Gson also accepts a
     * JSON number here and keeps it as text.
     */
    @SerializedName("iTotalDisplayRecords")
    @Expose
    private String iTotalDisplayRecords;
    @SerializedName("iTotalRecords")
    @Expose
    private String iTotalRecords;
    /**
     * Boxed Integer, so it is null when sEcho is missing; setSEcho receives the value through a
     * parameter named sequence.
     */
    @SerializedName("sEcho")
    @Expose
    private Integer sEcho;
    /**
     * Reached through getProposalCountDetailItems and setProposalCountDetailItems, whose names do
     * not follow the key; null if aaData is absent.
     */
    @SerializedName("aaData")
    @Expose
    private List<ProposalCountDetailsItems> aaData = null;

    /**
     * @return The sEcho
     */
    public Integer getSEcho() {
        return sEcho;
    }

    /**
     * @param sequence The sEcho
     */
    public void setSEcho(Integer sequence) {
        this.sEcho = sequence;
    }

    /**
     * @return The iTotalRecords
     */
    public String getITotalRecords() {
        return iTotalRecords;
    }

    /**
     * @param iTotalRecords The iTotalRecords
     */
    public void setITotalRecords(String iTotalRecords) {
        this.iTotalRecords = iTotalRecords;
    }

    /**
     * @return The iTotalDisplayRecords
     */
    public String getITotalDisplayRecords() {
        return iTotalDisplayRecords;
    }

    /**
     * @param iTotalDisplayRecords The iTotalDisplayRecords
     */
    public void setITotalDisplayRecords(String iTotalDisplayRecords) {
        this.iTotalDisplayRecords = iTotalDisplayRecords;
    }

    /**
     * @return The aaData
     */
    public List<ProposalCountDetailsItems> getProposalCountDetailItems() {
        return aaData;
    }

    /**
     * @param aaData The aaData
     */
    public void setProposalCountDetailItems(List<ProposalCountDetailsItems> aaData) {
        this.aaData = aaData;
    }

}
