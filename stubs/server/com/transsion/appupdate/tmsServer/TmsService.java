/*
 * Binds one TMS binder whose getCreativeList rejects a count below 1 through onFail, otherwise
 * answers onSuccess with JSON creatives numbered from placementId * 100 + 1 (placement 7, count 2
 * gives 701, 702); the other three methods only log.
 */
package com.transsion.appupdate.tmsServer;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.android.tms.common.ITmsAidl;
import com.android.tms.common.ITmsCreativesCallback;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Plain stand-in of the TMS server app's service, which can't be had here; not part of the SDK.
 * Creative ids are computed from the placement: placementId * 100 + 1 ... count.
 */
public class TmsService extends Service {
    public static final String TAG = "TmsServiceStandIn";

    private final ITmsAidl.Stub binder = new ITmsAidl.Stub() {
        @Override
        public void getCreativeList(String pkgName, String placementId, int type, int count,
                                    ITmsCreativesCallback callback) throws RemoteException {
            if (count < 1) {
                callback.onFail("count must be at least 1: " + count);
                return;
            }
            int firstId = Integer.parseInt(placementId) * 100 + 1;
            List<Map<String, Integer>> creatives = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                creatives.add(Collections.singletonMap("creativeId", firstId + i));
            }
            callback.onSuccess(new Gson().toJson(Collections.singletonMap("creatives", creatives)));
        }

        @Override
        public void onShow(int creativeId, String pkgName) {
            Log.i(TAG, "onShow creativeId=" + creativeId + " pkgName=" + pkgName);
        }

        @Override
        public void onClick(int creativeId, String pkgName) {
            Log.i(TAG, "onClick creativeId=" + creativeId + " pkgName=" + pkgName);
        }

        @Override
        public void reportData(String eventData, String extra) {
            Log.i(TAG, "reportData eventData=" + eventData + " extra=" + extra);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
