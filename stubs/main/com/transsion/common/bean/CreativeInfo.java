package com.transsion.common.bean;

/**
 * Replacement of the maker's common library (no registry serves it): one creative; its id is what
 * an app passes back to onShow and onClick.
 */
public class CreativeInfo {
    private int creativeId;

    public int getCreativeId() {
        return creativeId;
    }
}
