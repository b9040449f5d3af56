/*
 * Singleton entry point that hands out one ITmsAction, whose implementation forwards calls over
 * the bound ITmsAidl interface. openTMS routes binding through BindTMSService and stores the
 * interface when onBindSuccess fires. Every other call first checks isBind() and otherwise fails
 * its callback with a not-bound message. Remote errors map to one generic failure message. All
 * results are delivered before the method returns, except the creative list, which arrives when
 * the service calls back.
 */
package com.android.tms.sdk;

import android.os.RemoteException;
import android.support.annotation.NonNull;

import com.android.tms.common.ITmsAidl;
import com.android.tms.common.ITmsCreativesCallback;
import com.transsion.common.bean.CreativeInfo;
import com.transsion.common.bean.CreativeListAidl;
import com.transsion.common.log.CS;
import com.transsion.json.Tson;

import java.util.List;

/**
 * 应用层SDK单例管理类,并把ITmsAction接口返回
 */
public class TmsTools {

    private static TmsTools Instance = null;

    /**
     * Lazily creates the shared instance; later calls return the same object.
     */
    public static TmsTools getInstance() {

        if (null == Instance) {
            Instance = new TmsTools();
        }

        return Instance;
    }

    private ITmsAction iTmsToolsAction = null;

    private TmsTools() {
        if (iTmsToolsAction == null) {
            iTmsToolsAction = new TmsToolsActionImpl();
        }
    }

    public ITmsAction getTmsTools() {
        return iTmsToolsAction;
    }


    /**
     * 静态内部类TmsToolsActionImpl，外部不可直接使用
     */

    private static class TmsToolsActionImpl implements ITmsAction {
        /**
         * Set only by onBindSuccess and cleared by onBindFailed or closeTMS; binder death leaves
         * it set, which is why isBind also checks liveness.
         */
        ITmsAidl remoteServer = null;

        /**
         * 内部bindTmsService回调
         */
        TmsToolsOpenCallback tmsToolsOpenCallback = new TmsToolsOpenCallback() {

            // Replaced on each openTMS, so only the latest caller hears the bind result.
            TmsToolsActionCallback tmsToolsActionCallback = null;

            @Override
            public void setCallBack(TmsToolsActionCallback callBack) {
                this.tmsToolsActionCallback = callBack;
            }

            @Override
            public void onBindSuccess(ITmsAidl tmsInterface) {
                CS.log.d("TMS_SDK","Client->绑定TMS Service成功");
                remoteServer = tmsInterface;
                if (null != tmsToolsActionCallback) {
                    tmsToolsActionCallback.onSuccess(true);

                }

            }

            @Override
            public void onBindFailed(String reason) {
                CS.log.d("TMS_SDK","Client-> onBindFailed");
                remoteServer = null;
                if (null != tmsToolsActionCallback) {
                    // The given reason is dropped; callers always receive the same fixed message.
                    tmsToolsActionCallback.onFailed("bind failed");
                }

            }
        };

        @Override
        public void openTMS(TmsToolsActionCallback<Boolean> callback) {
            CS.log.d("TMS_SDK","Client->绑定服务");
            // When already bound, success is reported right away without binding again.
            if (!isBind()) {

                tmsToolsOpenCallback.setCallBack(callback);
                BindTMSService.getInstance().setTmsToolsOpenCallback(tmsToolsOpenCallback);
                BindTMSService.getInstance().bind();
            } else {
                CS.log.d("TMS_SDK","Client->服务已绑定，无需重新绑定");
                if (callback != null)
                    callback.onSuccess(true);
            }


        }

        @Override
        public void closeTMS() {
            CS.log.d("TMS_SDK","Client->解除服务绑定");
            // Unbinds first, then clears the reference so isBind reports false at once.
            BindTMSService.getInstance().unBind();
            remoteServer = null;
        }


        @Override
        public boolean isBind() {
            // Requires a non-null interface whose binder is still alive; a dead service makes this
            // false even though remoteServer is not cleared on death.
            return (remoteServer != null && remoteServer.asBinder() != null && remoteServer.asBinder().isBinderAlive());
        }

        @Override
        public void onShow(String pkgName, int creativeID, @NonNull TmsToolsActionCallback<Boolean> callback) {
            CS.log.d("TMS_SDK","Client->显示");
            if (!isBind()) {
                handlerNoBindException(callback);
                CS.log.d("TMS_SDK","Client->点击，未绑定服务");
            } else {
                try {
                    // The remote method takes the creative ID first, then the package name.
                    remoteServer.onShow(creativeID, pkgName);
                    if (null != callback) {
                        // Success means only that the remote call returned without a
                        // RemoteException.
                        callback.onSuccess(true);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                    handlerRemoteException(callback);
                }
            }
        }

        @Override
        public void onClick(String pkgName, int creativeID, TmsToolsActionCallback<Boolean> callback) {
            CS.log.d("TMS_SDK","Client->点击");
            if (!isBind()) {

                handlerNoBindException(callback);
                CS.log.d("TMS_SDK","Client->点击，未绑定服务");

            } else {

                try {
                    remoteServer.onClick(creativeID, pkgName);
                    if (null != callback) {
                        callback.onSuccess(true);
                    }

                } catch (RemoteException e) {
                    e.printStackTrace();
                    handlerRemoteException(callback);
                }
            }

        }

        @Override
        public void getCreativeInfoList(String pkgName, int placementID, int type, int count, @NonNull TmsToolsActionCallback<List<CreativeInfo>> callback) {
            CS.log.d("TMS_SDK","Client->获取创意");
            if (!isBind()) {
                CS.log.d("TMS_SDK","Client->获取创意，未绑定服务");
                handlerNoBindException(callback);

            } else {


                try {
                    // The placement ID is sent as its decimal string, for example 7 becomes "7".
                    remoteServer.getCreativeList(pkgName, String.valueOf(placementID), type, count, new ITmsCreativesCallback.Stub() {
                        @Override
                        public void onSuccess(String response) throws RemoteException {
                            CS.log.d("TMS_SDK","Client->获取创意成功，response:" + response);
                            if (null != callback) {
                                // The JSON response is parsed into CreativeListAidl, and only its
                                // creatives list is passed on.
                                CreativeListAidl creativeListAidl = Tson.fromJson(response, CreativeListAidl.class);

                                callback.onSuccess(creativeListAidl.getCreatives());

                            }
                        }

                        @Override
                        public void onFail(String response) throws RemoteException {
                            CS.log.d("TMS_SDK","Client->获取创意失败，response:" + response);
                            if (null != callback) {
                                callback.onFailed(response);
                            }
                        }
                    });
                } catch (Exception e) {
                    // Catches any Exception, not only RemoteException, so any failure while
                    // starting the call is reported with the remote-service message.
                    e.printStackTrace();
                    handlerRemoteException(callback);
                }


            }

        }

        @Override
        public void reportData(String eventData, @NonNull TmsToolsActionCallback<Boolean> callback) {
            CS.log.d("TMS_SDK","Client->上报数据");
            if (!isBind()) {
                CS.log.d("TMS_SDK","Client->上报数据，未绑定服务");

                handlerNoBindException(callback);

            } else {

                try {
                    // The second argument is always sent as an empty string.
                    remoteServer.reportData(eventData, "");
                    if (null != callback) {
                        callback.onSuccess(true);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                    handlerRemoteException(callback);
                }
            }
        }

        /**
         * Shared failure path for calls made before a live binding exists.
         */
        private void handlerNoBindException(TmsToolsActionCallback callback) {
            if (null != callback) {
                callback.onFailed("没有绑定服务,请绑定服务");
            }
        }

        /**
         * Shared failure path for calls that threw while talking to the service.
         */
        private void handlerRemoteException(TmsToolsActionCallback callback) {
            if (null != callback) {
                callback.onFailed("远程服务异常");
            }
        }

    }


}
