/*
 * Serializable value holder for an album entry with a title, two int background values, an int
 * prposalImages and a String proposalCount. It is filled through the five-argument constructor or
 * through setters, and it has no Gson annotations.
 */
package com.pritelor.system.dto;

import java.io.Serializable;

public class Album implements Serializable {
    private String title;
    private int subItemBg;
    private int mainItemBg;
    private int prposalImages;
    private String proposalCount;

    public Album() {

    }


    /**
     * Arguments bind by position: mainItemBg comes before subItemBg here although the fields are
     * declared the other way round, and both are int, so swapped arguments still compile.
     */
    public Album(String title, int mainItemBg, int subItemBg, int prposalImages, String proposalCount) {

        this.title = title;
        this.mainItemBg = mainItemBg;
        this.subItemBg = subItemBg;
        this.prposalImages = prposalImages;
        this.proposalCount = proposalCount;
    }

    public String getProposalCount() {
        return proposalCount;
    }

    public void setProposalCount(String proposalCount) {
        this.proposalCount = proposalCount;
    }

    public int getPrposalImages() {
        return prposalImages;
    }

    public void setPrposalImages(int prposalImages) {
        this.prposalImages = prposalImages;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * getMainBg and setMainBg work on mainItemBg, so the accessor names do not match the field
     * names.
     */
    public int getMainBg() {
        return mainItemBg;
    }

    public void setMainBg(int mainTitleBg) {
        this.mainItemBg = mainTitleBg;
    }

    public int getSubTitleBg() {
        return subItemBg;
    }

    public void setSubTitleBg(int subTitleBg) {
        this.subItemBg = subTitleBg;
    }
}
