package com.transsion.common.bean;

import java.util.List;

/**
 * Replacement of the maker's common library (no registry serves it): the TMS server's reply to
 * getCreativeList, JSON {"creatives":[...]}.
 */
public class CreativeListAidl {
    private List<CreativeInfo> creatives;

    public List<CreativeInfo> getCreatives() {
        return creatives;
    }
}
