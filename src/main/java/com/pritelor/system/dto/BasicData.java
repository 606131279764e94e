package com.pritelor.system.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model read under basic_data in FormComparison. Every field is a String, and ids and dates
 * are not parsed or checked here.
 */
public class BasicData {

    @SerializedName("id")
    @Expose
    private String id = "";
    /**
     * The "" defaults survive only a missing key. An explicit JSON null still replaces them with
     * null, so any getter here can return null.
     */
    @SerializedName("proposal_id")
    @Expose
    private String proposalId = "";
    @SerializedName("input_id_9_1")
    @Expose
    private String inputId91 = "";
    /**
     * This is the only input with no "" default, so it is null when input_id_9_2 is missing, while
     * the other inputs read as an empty string.
     */
    @SerializedName("input_id_9_2")
    @Expose
    private String inputId92;
    @SerializedName("input_id_9_3")
    @Expose
    private String inputId93 = "";
    @SerializedName("input_id_9_4")
    @Expose
    private String inputId94 = "";
    @SerializedName("input_id_9_5")
    @Expose
    private String inputId95 = "";
    @SerializedName("input_id_9_6")
    @Expose
    private String inputId96 = "";
    @SerializedName("input_id_9_7")
    @Expose
    private String inputId97 = "";
    @SerializedName("input_id_9_8")
    @Expose
    private String inputId98 = "";
    @SerializedName("input_id_9_9")
    @Expose
    private String inputId99 = "";
    @SerializedName("input_id_9_10")
    @Expose
    private String inputId910 = "";
    @SerializedName("input_id_9_11")
    @Expose
    private String inputId911 = "";
    @SerializedName("input_id_9_12")
    @Expose
    private String inputId912 = "";
    @SerializedName("input_id_9_13")
    @Expose
    private String inputId913 = "";
    /**
     * Audit fields are kept as raw strings, and no date format is assumed or enforced.
     */
    @SerializedName("created_by")
    @Expose
    private String createdBy = "";
    @SerializedName("created_date")
    @Expose
    private String createdDate = "";
    @SerializedName("updated_by")
    @Expose
    private String updatedBy = "";
    @SerializedName("updated_date")
    @Expose
    private String updatedDate = "";

    /**
     * @return The id
     */
    public String getId() {
        return id;
    }

    /**
     * @param id The id
     */
    public void setId(String id) {
        // Setters store the value as given, including null, and nothing here checks it.
        this.id = id;
    }

    /**
     * @return The proposalId
     */
    public String getProposalId() {
        return proposalId;
    }

    /**
     * @param proposalId The proposal_id
     */
    public void setProposalId(String proposalId) {
        this.proposalId = proposalId;
    }

    /**
     * @return The inputId91
     */
    public String getInputId91() {
        return inputId91;
    }

    /**
     * @param inputId91 The input_id_9_1
     */
    public void setInputId91(String inputId91) {
        this.inputId91 = inputId91;
    }

    /**
     * @return The inputId92
     */
    public String getInputId92() {
        return inputId92;
    }

    /**
     * @param inputId92 The input_id_9_2
     */
    public void setInputId92(String inputId92) {
        this.inputId92 = inputId92;
    }

    /**
     * @return The inputId93
     */
    public String getInputId93() {
        return inputId93;
    }

    /**
     * @param inputId93 The input_id_9_3
     */
    public void setInputId93(String inputId93) {
        this.inputId93 = inputId93;
    }

    /**
     * @return The inputId94
     */
    public String getInputId94() {
        return inputId94;
    }

    /**
     * @param inputId94 The input_id_9_4
     */
    public void setInputId94(String inputId94) {
        this.inputId94 = inputId94;
    }

    /**
     * @return The inputId95
     */
    public String getInputId95() {
        return inputId95;
    }

    /**
     * @param inputId95 The input_id_9_5
     */
    public void setInputId95(String inputId95) {
        this.inputId95 = inputId95;
    }

    /**
     * @return The inputId96
     */
    public String getInputId96() {
        return inputId96;
    }

    /**
     * @param inputId96 The input_id_9_6
     */
    public void setInputId96(String inputId96) {
        this.inputId96 = inputId96;
    }

    /**
     * @return The inputId97
     */
    public String getInputId97() {
        return inputId97;
    }

    /**
     * @param inputId97 The input_id_9_7
     */
    public void setInputId97(String inputId97) {
        this.inputId97 = inputId97;
    }

    /**
     * @return The inputId98
     */
    public String getInputId98() {
        return inputId98;
    }

    /**
     * @param inputId98 The input_id_9_8
     */
    public void setInputId98(String inputId98) {
        this.inputId98 = inputId98;
    }

    /**
     * @return The inputId99
     */
    public String getInputId99() {
        return inputId99;
    }

    /**
     * @param inputId99 The input_id_9_9
     */
    public void setInputId99(String inputId99) {
        this.inputId99 = inputId99;
    }

    /**
     * @return The inputId910
     */
    public String getInputId910() {
        return inputId910;
    }

    /**
     * @param inputId910 The input_id_9_10
     */
    public void setInputId910(String inputId910) {
        this.inputId910 = inputId910;
    }

    /**
     * @return The inputId911
     */
    public String getInputId911() {
        return inputId911;
    }

    /**
     * @param inputId911 The input_id_9_11
     */
    public void setInputId911(String inputId911) {
        this.inputId911 = inputId911;
    }

    /**
     * @return The inputId912
     */
    public String getInputId912() {
        return inputId912;
    }

    /**
     * @param inputId912 The input_id_9_12
     */
    public void setInputId912(String inputId912) {
        this.inputId912 = inputId912;
    }

    /**
     * @return The inputId913
     */
    public String getInputId913() {
        return inputId913;
    }

    /**
     * @param inputId913 The input_id_9_13
     */
    public void setInputId913(String inputId913) {
        this.inputId913 = inputId913;
    }

    /**
     * @return The createdBy
     */
    public String getCreatedBy() {
        return createdBy;
    }

    /**
     * @param createdBy The created_by
     */
    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    /**
     * @return The createdDate
     */
    public String getCreatedDate() {
        return createdDate;
    }

    /**
     * @param createdDate The created_date
     */
    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    /**
     * @return The updatedBy
     */
    public String getUpdatedBy() {
        return updatedBy;
    }

    /**
     * @param updatedBy The updated_by
     */
    public void setUpdatedBy(String updatedBy) {
        this.updatedBy = updatedBy;
    }

    /**
     * @return The updatedDate
     */
    public String getUpdatedDate() {
        return updatedDate;
    }

    /**
     * @param updatedDate The updated_date
     */
    public void setUpdatedDate(String updatedDate) {
        this.updatedDate = updatedDate;
    }

}
