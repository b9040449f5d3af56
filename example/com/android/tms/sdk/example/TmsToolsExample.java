/*
 * Runs the SDK's public flow end to end under Robolectric and prints each result instead of
 * asserting it. A TmsService binder is first registered with the shadow application. Then openTMS,
 * the creative fetch, show, click, report and closeTMS run in order, followed by job scheduling
 * and an InternalActivity launch. openTMS only answers once the main looper idles, so the queue is
 * drained before the later calls, and again after closeTMS before isBind is read. firstId carries
 * the first creative id out of the list callback into onShow and onClick.
 */
package com.android.tms.sdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;

import com.android.tms.sdk.ITmsAction;
import com.android.tms.sdk.InternalActivity;
import com.android.tms.sdk.TmsSDKJobService;
import com.android.tms.sdk.TmsTools;
import com.android.tms.sdk.TmsToolsActionCallback;
import com.transsion.appupdate.tmsServer.TmsService;
import com.transsion.common.bean.CreativeInfo;
import com.transsion.core.CoreUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/**
 * Runs the SDK as an app would, against the stand-in TMS server: mvn -B test -Dtest=TmsToolsExample
 */
@RunWith(RobolectricTestRunner.class)
public class TmsToolsExample {
    /**
     * A one-element array lets the anonymous list callback write a value the test body reads
     * afterwards. It holds the creative id only if that callback ran before onShow is called;
     * otherwise both calls receive 0.
     */
    private final int[] firstId = new int[1];

    /**
     * Builds a callback that prints the call name with the result or failure message. It is
     * generic, so one helper serves every result type.
     */
    private <T> TmsToolsActionCallback<T> print(String call) {
        return new TmsToolsActionCallback<T>() {
            @Override
            public void onSuccess(T t) {
                System.out.println(call + " onSuccess: " + t);
            }

            @Override
            public void onFailed(String msg) {
                System.out.println(call + " onFailed: " + msg);
            }
        };
    }

    @Test
    public void run() {
        // The host's part: the TMS server app's service, the context and the log.
        Application application = RuntimeEnvironment.getApplication();
        // Robolectric hands this binder to any bind for this exact component. Without it the bind
        // gets no binder and openTMS fails with "bind failed", as TmsToolsTest expects.
        shadowOf(application).setComponentNameAndServiceForBindService(
                new ComponentName("com.transsion.plat.appupdate", "com.transsion.appupdate.tmsServer.TmsService"),
                Robolectric.setupService(TmsService.class).onBind(null));
        CoreUtil.init(application);
        // Sends android.util.Log output, including TmsService's Log.i lines, to standard output.
        ShadowLog.stream = System.out;

        ITmsAction tms = TmsTools.getInstance().getTmsTools();
        tms.openTMS(print("openTMS"));
        // Delivers the service connection so openTMS answers. Calls made before this would get the
        // not-bound failure.
        shadowOf(Looper.getMainLooper()).idle();
        // Placement 7, type 1, count 3. TmsService numbers creatives from 7 * 100 + 1, so this
        // prints 701, 702 and 703.
        tms.getCreativeInfoList("com.example.app", 7, 1, 3, new TmsToolsActionCallback<List<CreativeInfo>>() {
            @Override
            public void onSuccess(List<CreativeInfo> creatives) {
                for (CreativeInfo creative : creatives) {
                    System.out.println("getCreativeInfoList creative id: " + creative.getCreativeId());
                }
                // get(0) would throw on an empty list; with a count of 3 the list holds three
                // entries.
                firstId[0] = creatives.get(0).getCreativeId();
            }

            @Override
            public void onFailed(String msg) {
                System.out.println("getCreativeInfoList onFailed: " + msg);
            }
        });
        tms.onShow("com.example.app", firstId[0], print("onShow"));
        tms.onClick("com.example.app", firstId[0], print("onClick"));
        tms.reportData("{\"event\":\"install\",\"pkg\":\"com.example.app\"}", print("reportData"));
        tms.closeTMS();
        // Lets any queued work from closeTMS run before isBind is printed.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("isBind after closeTMS: " + tms.isBind());

        // Per TmsSDKJobServiceTest this enqueues job 106, so the loop below lists it with
        // TmsSDKJobService.
        TmsSDKJobService.startJob(application);
        for (JobInfo job : ((JobScheduler) application.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs()) {
            System.out.println("scheduled job " + job.getId() + " for " + job.getService().getClassName());
        }

        // setup() runs the activity through create, start and resume. The activity finishes in
        // onCreate, so this prints true.
        InternalActivity activity = Robolectric.buildActivity(InternalActivity.class).setup().get();
        System.out.println("InternalActivity finishing: " + activity.isFinishing());
    }
}
