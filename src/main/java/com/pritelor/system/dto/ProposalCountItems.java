/*
 * Gson model for per-status proposal counts keyed by numeric strings: key 0 maps to allproposal, 1
 * to suspended, 3 to waiting and 4 to under_evaluation, all kept as Strings.
 */
package com.pritelor.system.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProposalCountItems {

    @SerializedName("0")
    @Expose
    private String allproposal;

    @SerializedName("1")
    @Expose
    private String suspended;

    /**
     * No field is mapped to key 2, so any value the JSON sends there is dropped during
     * deserialization.
     */
    @SerializedName("3")
    @Expose
    private String waiting;

    @SerializedName("4")
    @Expose
    private String under_evaluation;

    public String getWaiting() {
        return waiting;
    }

    public void setWaiting(String waiting) {
        this.waiting = waiting;
    }

    public String getUnder_evaluation() {
        return under_evaluation;
    }

    public void setUnder_evaluation(String under_evaluation) {
        this.under_evaluation = under_evaluation;
    }

    public String getSuspended() {
        return suspended;
    }

    public void setSuspended(String suspended) {
        this.suspended = suspended;
    }

    public String getAllproposal() {
        return allproposal;
    }

    public void setAllproposal(String allproposal) {
        this.allproposal = allproposal;
    }
}
