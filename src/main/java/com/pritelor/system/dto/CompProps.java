package com.pritelor.system.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one comp_props object: an id, a prop_id and fourteen numbered inputs. All are
 * held as Strings with no parsing.
 */
public class CompProps {

    /**
     * A missing key leaves the "" default, but an explicit JSON null overrides it, so every getter
     * here can still return null.
     */
    @SerializedName("id")
    @Expose
    private String id = "";
    /**
     * prop_id is held apart from id, and this class never compares or links the two.
     */
    @SerializedName("prop_id")
    @Expose
    private String propId = "";
    /**
     * Field names equal their JSON keys, so each getter reads exactly one key. For example,
     * getInput_id_7 returns input_id_7 and nothing else.
     */
    @SerializedName("input_id_1")
    @Expose
    private String input_id_1 = "";
    @SerializedName("input_id_2")
    @Expose
    private String input_id_2 = "";
    @SerializedName("input_id_3")
    @Expose
    private String input_id_3 = "";
    @SerializedName("input_id_4")
    @Expose
    private String input_id_4 = "";
    @SerializedName("input_id_5")
    @Expose
    private String input_id_5 = "";
    @SerializedName("input_id_6")
    @Expose
    private String input_id_6 = "";
    @SerializedName("input_id_7")
    @Expose
    private String input_id_7 = "";
    @SerializedName("input_id_8")
    @Expose
    private String input_id_8 = "";
    @SerializedName("input_id_9")
    @Expose
    private String input_id_9 = "";
    @SerializedName("input_id_10")
    @Expose
    private String input_id_10 = "";
    @SerializedName("input_id_11")
    @Expose
    private String input_id_11 = "";
    @SerializedName("input_id_12")
    @Expose
    private String input_id_12 = "";
    @SerializedName("input_id_13")
    @Expose
    private String input_id_13 = "";
    /**
     * This is the highest numbered input mapped. Gson ignores any further input_id key in the JSON
     * rather than rejecting it.
     */
    @SerializedName("input_id_14")
    @Expose
    private String input_id_14 = "";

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
        // No setter here validates, trims or rejects its argument.
        this.id = id;
    }

    /**
     * @return The propId
     */
    public String getPropId() {
        return propId;
    }

    /**
     * @param propId The prop_id
     */
    public void setPropId(String propId) {
        this.propId = propId;
    }

    /**
     * @return The input_id_1
     */
    public String getInput_id_1() {
        return input_id_1;
    }

    /**
     * @param input_id_1 The input_id_1
     */
    public void setInput_id_1(String input_id_1) {
        this.input_id_1 = input_id_1;
    }

    /**
     * @return The input_id_2
     */
    public String getInput_id_2() {
        return input_id_2;
    }

    /**
     * @param input_id_2 The input_id_2
     */
    public void setInput_id_2(String input_id_2) {
        this.input_id_2 = input_id_2;
    }

    /**
     * @return The input_id_3
     */
    public String getInput_id_3() {
        return input_id_3;
    }

    /**
     * @param input_id_3 The input_id_3
     */
    public void setInput_id_3(String input_id_3) {
        this.input_id_3 = input_id_3;
    }

    /**
     * @return The input_id_4
     */
    public String getInput_id_4() {
        return input_id_4;
    }

    /**
     * @param input_id_4 The input_id_4
     */
    public void setInput_id_4(String input_id_4) {
        this.input_id_4 = input_id_4;
    }

    /**
     * @return The input_id_5
     */
    public String getInput_id_5() {
        return input_id_5;
    }

    /**
     * @param input_id_5 The input_id_5
     */
    public void setInput_id_5(String input_id_5) {
        this.input_id_5 = input_id_5;
    }

    /**
     * @return The input_id_6
     */
    public String getInput_id_6() {
        return input_id_6;
    }

    /**
     * @param input_id_6 The input_id_6
     */
    public void setInput_id_6(String input_id_6) {
        this.input_id_6 = input_id_6;
    }

    /**
     * @return The input_id_7
     */
    public String getInput_id_7() {
        return input_id_7;
    }

    /**
     * @param input_id_7 The input_id_7
     */
    public void setInput_id_7(String input_id_7) {
        this.input_id_7 = input_id_7;
    }

    /**
     * @return The input_id_8
     */
    public String getInput_id_8() {
        return input_id_8;
    }

    /**
     * @param input_id_8 The input_id_8
     */
    public void setInput_id_8(String input_id_8) {
        this.input_id_8 = input_id_8;
    }

    /**
     * @return The input_id_9
     */
    public String getInput_id_9() {
        return input_id_9;
    }

    /**
     * @param input_id_9 The input_id_9
     */
    public void setInput_id_9(String input_id_9) {
        this.input_id_9 = input_id_9;
    }

    /**
     * @return The input_id_10
     */
    public String getInput_id_10() {
        return input_id_10;
    }

    /**
     * @param input_id_10 The input_id_10
     */
    public void setInput_id_10(String input_id_10) {
        this.input_id_10 = input_id_10;
    }

    /**
     * @return The input_id_11
     */
    public String getInput_id_11() {
        return input_id_11;
    }

    /**
     * @param input_id_11 The input_id_11
     */
    public void setInput_id_11(String input_id_11) {
        this.input_id_11 = input_id_11;
    }

    /**
     * @return The input_id_12
     */
    public String getInput_id_12() {
        return input_id_12;
    }

    /**
     * @param input_id_12 The input_id_12
     */
    public void setInput_id_12(String input_id_12) {
        this.input_id_12 = input_id_12;
    }

    /**
     * @return The input_id_13
     */
    public String getInput_id_13() {
        return input_id_13;
    }

    /**
     * @param input_id_13 The input_id_13
     */
    public void setInput_id_13(String input_id_13) {
        this.input_id_13 = input_id_13;
    }

    /**
     * @return The input_id_14
     */
    public String getInput_id_14() {
        return input_id_14;
    }

    /**
     * @param input_id_14 The input_id_14
     */
    public void setInput_id_14(String input_id_14) {
        this.input_id_14 = input_id_14;
    }

}
