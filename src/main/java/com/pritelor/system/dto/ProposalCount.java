/*
 * Gson model for a count response: proposal_count holds per-status counts as ProposalCountItems,
 * alongside an open_report flag and a total_count integer.
 */
package com.pritelor.system.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProposalCount {

    @Expose
    @SerializedName("proposal_count")
    private ProposalCountItems proposalCount;


    /**
     * Defaults to false when open_report is absent from the JSON.
     */
    @Expose
    @SerializedName("open_report")
    private Boolean open_report = false;


    @Expose
    @SerializedName("total_count")
    private Integer totalCount;

    public Integer getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * The getter name differs from its setter, setProposalCount, but both use the proposal_count
     * field.
     */
    public ProposalCountItems getProposalCountItems() {
        return proposalCount;
    }

    public void setProposalCount(ProposalCountItems proposalCount) {
        this.proposalCount = proposalCount;
    }

    public void setOpen_report(Boolean open_report) {
        this.open_report = open_report;
    }

    public Boolean getOpen_report() {
        return open_report;
    }
}
