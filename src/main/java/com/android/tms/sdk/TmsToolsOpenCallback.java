/*
 * Hooks that BindTMSService uses to pass bind results to the stored action callback.
 */
package com.android.tms.sdk;

import com.android.tms.common.ITmsAidl;

public interface TmsToolsOpenCallback {
    void setCallBack(TmsToolsActionCallback callBack);
    void onBindSuccess(ITmsAidl tmsInterface);
    void onBindFailed(String reason);
}
