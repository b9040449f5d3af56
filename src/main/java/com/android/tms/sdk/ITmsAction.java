package com.android.tms.sdk;

import android.support.annotation.NonNull;

import com.transsion.common.bean.CreativeInfo;

import java.util.List;

/**
 * Calls other than openTMS, closeTMS and isBind report onFailed instead of throwing when the
 * service is not bound.
 */
public interface ITmsAction {
    /**
     * 绑定TmsService的方法
     * 示例：TmsTools.getInstance().getTmsTools().openTMS(new TmsToolsActionCallback<Boolean>(){
     *           public void onSuccess(Boolean t){
     *               LogUtils.d("调用成功");
     *           }
     *           public void onFailed(String msg){
     *               LogUtils.d("请求失败！");
     *           }
     *
     *      });
     * @param callback
     */
    void openTMS(TmsToolsActionCallback<Boolean> callback);

    /**
     * 关闭TMSServer服务
     *
     */
    void closeTMS();

    /**
     * placementID is sent in string form. The result arrives through a binder callback, so it may
     * run on a binder thread rather than the caller's thread.
     */
    void getCreativeInfoList(String pkgName, int placementID, int type, int count, @NonNull TmsToolsActionCallback<List<CreativeInfo>> callback);

    /**
     * 上报显示消息
     * @param pkgName 被显示的app
     * @param creativeID 创意
     * @param callback
     */
    void onShow(String pkgName, int creativeID, TmsToolsActionCallback<Boolean> callback);

    /**
     * 上报点击消息
     * @param pkgName 被点击的app
     * @param creativeID 创意
     * @param callback
     */
    void onClick(String pkgName, int creativeID, TmsToolsActionCallback<Boolean> callback);

    /**
     * 上报其它事件消息
     * @param eventData 事件数据
     * @param callback
     */
    void reportData(String eventData, TmsToolsActionCallback<Boolean> callback);

    /**
     * 当前是否绑定到Service
     * @return
     */
    boolean isBind();

}
