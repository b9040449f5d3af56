package com.android.tms.common;

/**
 * Answer of ITmsAidl.getCreativeList: the creatives as JSON, or the reason of the failure.
 */
interface ITmsCreativesCallback {
    void onSuccess(String response);
    void onFail(String response);
}
