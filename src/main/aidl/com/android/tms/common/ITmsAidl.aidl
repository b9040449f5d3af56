package com.android.tms.common;

import com.android.tms.common.ITmsCreativesCallback;

/**
 * TMS server app's service, bound by BindTMSService and called by TmsTools.
 */
interface ITmsAidl {
    void getCreativeList(String pkgName, String placementId, int type, int count, ITmsCreativesCallback callback);
    void onShow(int creativeId, String pkgName);
    void onClick(int creativeId, String pkgName);
    void reportData(String eventData, String extra);
}
