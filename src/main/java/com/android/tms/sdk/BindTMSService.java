/*
 * Keeps one process-wide binding to a remote service that exposes ITmsAidl, and reports the
 * outcome to the single TmsToolsOpenCallback set before bind(). bind() requests the binding,
 * serviceConnection stores the interface and links a death recipient, and unBind() tears all of it
 * down. When the remote binder dies, the death recipient clears the interface and, five seconds
 * later on the main looper, binds again. mBound and mTmsService track the live connection, while
 * mRegistered tracks the binding request itself.
 */
package com.android.tms.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.android.tms.common.ITmsAidl;
import com.transsion.common.log.CS;
import com.transsion.core.CoreUtil;
import com.transsion.core.log.LogUtils;

/**
 * 该类用于内部绑定服务
 */

public class BindTMSService {
    /**
     * True only from onServiceConnected until unBind, disconnect or binder death.
     */
    private boolean mBound = false;

    /**
     * True from a successful bindService until unBind; the binding outlives disconnect and binder
     * death, so unBind checks this one.
     */
    private boolean mRegistered = false;

    private ITmsAidl mTmsService;

    /**
     * Created lazily by getInstance on first use; later calls get the same object, so binding
     * state is shared by every caller.
     */
    private static BindTMSService instance = null;

    /**
     * Receives bind success or failure; while null, outcomes are only logged.
     */
    TmsToolsOpenCallback tmsToolsOpenCallback = null;

    static BindTMSService getInstance() {

        if (null == instance) {
            instance = new BindTMSService();
        }

        return instance;
    }

    void setTmsToolsOpenCallback(TmsToolsOpenCallback tmsToolsOpenCallback) {
        this.tmsToolsOpenCallback = tmsToolsOpenCallback;
    }

    IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
           CS.log.d("TMS_SDK",  " remote binder is died , need rebind" );
            if (mTmsService != null) {
                // Unlinking before dropping the reference means the old binder no longer holds
                // this recipient, so a later connection can link it again.
                mTmsService.asBinder().unlinkToDeath(this, 0);
                mBound = false;
                mTmsService = null;
            }
            // 五秒后重新bind service
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                @Override
                public void run() {
                    // Rebind only if no connection was restored and unBind was not called during
                    // the delay.
                    if (mRegistered && !mBound && mTmsService == null) {
                        LogUtils.d("bind is died rebind service .....");
                        bind();
                    }

                }
            }, 5 * 1000);

        }
    };

    /**
     * Defines callbacks for service binding, passed to bindService()
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // asInterface yields null when the binder is null, which leads to the failure branch
            // below.
            mTmsService = ITmsAidl.Stub.asInterface(service);
            mBound = true;

            // mBound was just set true, but the unBind call resets it together with the other
            // state.
            if(null==mTmsService){
                if (null != tmsToolsOpenCallback) {
                    tmsToolsOpenCallback.onBindFailed(null);
                }
                // 获取不到远程接口就unbindservice
                unBind();
            }else {
                if (null != tmsToolsOpenCallback) {
                    tmsToolsOpenCallback.onBindSuccess(mTmsService);
                }
                try {
                    // The success callback has already fired before linking; if linking throws
                    // because the binder is already dead, the exception is only printed and no
                    // rebind is scheduled.
                    service.linkToDeath(deathRecipient, 0);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

            LogUtils.d("onServiceDisconnected.....");
            // mRegistered stays true here, so the system can reconnect through the same
            // serviceConnection and unBind still knows a binding exists.
            mTmsService = null;
            mBound = false;
        }
    };

    void bind() {
        CS.log.d("TMS_SDK",  "Client-> bind Service ...." + CoreUtil.getContext().getPackageName());
        Intent startIntent = new Intent();
        ComponentName componentName = new ComponentName("com.transsion.plat.appupdate",
                "com.transsion.appupdate.tmsServer.TmsService");
        startIntent.setComponent(componentName);
        startIntent.putExtra("package_name", CoreUtil.getContext().getPackageName());
        // BIND_AUTO_CREATE starts the service if it is not running; the package_name extra tells
        // the service which client is binding.
        boolean bindResult = CoreUtil.getContext().bindService(startIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        // OR-ing keeps an existing registration set when a retry from the death recipient fails.
        mRegistered |= bindResult;
        if (!bindResult) {
            if (null != tmsToolsOpenCallback) {
                tmsToolsOpenCallback.onBindFailed("bindservice failed");
            }
        }

    }

    void unBind() {
        // Service尚未绑定时无需unbind
        if (mRegistered) {
            CoreUtil.getContext().unbindService(serviceConnection);
            CS.log.d("TMS_SDK", "unbind Service ...." + CoreUtil.getContext().getPackageName());
            // Unlinks before the reference is cleared, so a later death of this binder does not
            // trigger a rebind after an explicit unBind.
            if (mTmsService != null) {
                mTmsService.asBinder().unlinkToDeath(deathRecipient, 0);
            }
            mBound = false;
            mRegistered = false;
            mTmsService = null;
        }

    }

}
