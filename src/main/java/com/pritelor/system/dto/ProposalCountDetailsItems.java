/*
 * Gson model for one row of the aaData list. Its cells are keyed by the numeric strings 0 to 13,
 * plus DT_RowId, is_priorty, owner_mobile, minutesLeft and temp_id. Each numbered key maps to a
 * field _n with accessors getN and setN, with two exceptions: key 3 is a list of strings kept in
 * _3items, while _3 is bound to key 33 yet served by get3 and set3. Cell 6 and minutesLeft are
 * Integers and _3items is a list; the other fields are Strings. Any absent key leaves its field
 * null, except _3, which defaults to the empty string.
 */
package com.pritelor.system.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProposalCountDetailsItems {

    @Expose
    @SerializedName("0")
    private String _0;
    @Expose
    @SerializedName("1")
    private String _1;
    @Expose
    @SerializedName("2")
    private String _2;
    /**
     * Bound to key 33, not 3, so get3 returns whatever the row sends as 33, or the empty string
     * when that key is missing.
     */
    @SerializedName("33")
    @Expose
    private String _3 = "";
    /**
     * Key 3 must arrive as a JSON array of strings or as null, because Gson reads it into a List
     * here and rejects a plain string or number.
     */
    @Expose
    @SerializedName("3")
    private List<String> _3items;
    @Expose
    @SerializedName("4")
    private String _4;
    @Expose
    @SerializedName("5")
    private String _5;
    /**
     * Integer, so a missing or null key 6 yields null; unboxing get6 into an int without a null
     * check would throw.
     */
    @Expose
    @SerializedName("6")
    private Integer _6;
    @Expose
    @SerializedName("7")
    private String _7;
    @Expose
    @SerializedName("8")
    private String _8;
    @Expose
    @SerializedName("9")
    private String _9;
    @Expose
    @SerializedName("10")
    private String _10;
    @Expose
    @SerializedName("11")
    private String _11;
    @Expose
    @SerializedName("12")
    private String _12;
    @Expose
    @SerializedName("DT_RowId")
    private String dTRowId;

    /**
     * There is no setter for is_priorty or owner_mobile, so both are filled only by
     * deserialization.
     */
    public String getIs_priorty() {
        return is_priorty;
    }

    @Expose
    @SerializedName("is_priorty")
    private String is_priorty;

    public String getOwner_mobile() {
        return owner_mobile;
    }

    @Expose
    @SerializedName("owner_mobile")
    private String owner_mobile;
    /**
     * Integer like cell 6, so it is null when minutesLeft is absent.
     */
    @SerializedName("minutesLeft")
    @Expose
    private Integer minutesLeft;
    @SerializedName("temp_id")
    @Expose
    private String tempId;
    /**
     * @return The 0
     */
    public String get0() {
        return _0;
    }

    public void set0(String value) {
        this._0 = value;
    }

    /**
     * @return The 1
     */
    public String get1() {
        return _1;
    }

    public void set1(String value) {
        this._1 = value;
    }

    /**
     * @return The 2
     */
    public String get2() {
        return _2;
    }

    public void set2(String value) {
        this._2 = value;
    }

    /**
     * @return The 33
     */
    public String get3() {
        return _3;
    }

    public void set3(String value) {
        this._3 = value;
    }

    /**
     * @return The 4
     */
    public String get4() {
        return _4;
    }

    public void set4(String value) {
        this._4 = value;
    }

    /**
     * @return The 5
     */
    public String get5() {
        return _5;
    }

    public void set5(String value) {
        this._5 = value;
    }

    /**
     * @return The 6
     */
    public Integer get6() {
        return _6;
    }

    public void set6(Integer value) {
        this._6 = value;
    }

    /**
     * @return The 7
     */
    public String get7() {
        return _7;
    }

    public void set7(String value) {
        this._7 = value;
    }

    /**
     * @return The 8
     */
    public String get8() {
        return _8;
    }

    public void set8(String value) {
        this._8 = value;
    }

    /**
     * @return The 9
     */
    public String get9() {
        return _9;
    }

    public void set9(String value) {
        this._9 = value;
    }

    /**
     * @return The 10
     */
    public String get10() {
        return _10;
    }

    public void set10(String value) {
        this._10 = value;
    }

    /**
     * @return The 11
     */
    public String get11() {
        return _11;
    }

    public void set11(String value) {
        this._11 = value;
    }

    /**
     * @return The 12
     */
    public String get12() {
        return _12;
    }

    public void set12(String value) {
        this._12 = value;
    }

    /**
     * @return The dTRowId
     */
    public String getDTRowId() {
        return dTRowId;
    }

    /**
     * @param dTRowId The DT_RowId
     */
    public void setDTRowId(String dTRowId) {
        this.dTRowId = dTRowId;
    }

    /**
     * @return The minutesLeft
     */
    public Integer getMinutesLeft() {
        return minutesLeft;
    }

    /**
     * @param minutesLeft The minutesLeft
     */
    public void setMinutesLeft(Integer minutesLeft) {
        this.minutesLeft = minutesLeft;
    }

    /**
     * @return The tempId
     */
    public String getTempId() {
        return tempId;
    }

    /**
     * @param tempId The temp_id
     */
    public void setTempId(String tempId) {
        this.tempId = tempId;
    }
    /**
     * Declared after the accessors but mapped like the other numbered cells, because Gson binds by
     * the annotation, not by where the field sits in the class.
     */
    @Expose
    @SerializedName("13")
    private String _13;



    public String get13() {
        return _13;
    }

    public void set13(String value) {
        this._13 = value;
    }

    /**
     * Accessor for the key 3 list; its underscore naming differs from get3, which serves key 33.
     */
    public List<String> get_3items() {
        return _3items;
    }

    public void set_3items(List<String> _3items) {
        this._3items = _3items;
    }
}
