/*
 * Drives the ITmsAction from TmsTools against TmsService, bound through Robolectric's shadow
 * application. The tests cover binding, unbinding, the timed rebind after binder death, and calls
 * that reach the service or fail when unbound. Each callback result is recorded as a string in an
 * Answers list, so whole sequences compare with one assertEquals. The SDK singletons are shared
 * across tests, so setUp releases the previous binding before taking the new application. What the
 * service received is read back from its log lines under TmsService.TAG.
 */
package com.android.tms.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.transsion.appupdate.tmsServer.TmsService;
import com.transsion.common.bean.CreativeInfo;
import com.transsion.core.CoreUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TmsToolsTest {
    /**
     * Must match the component the SDK binds to; a different name leaves the bind without a
     * binder.
     */
    private static final ComponentName SERVER = new ComponentName("com.transsion.plat.appupdate",
            "com.transsion.appupdate.tmsServer.TmsService");
    /**
     * The SDK's not-bound failure message as Answers records it, with the "onFailed:" prefix.
     */
    private static final String NOT_BOUND = "onFailed:没有绑定服务,请绑定服务";

    private Application application;
    private ITmsAction tms;

    /** Records each answer as "onSuccess:value" or "onFailed:message". */
    private static class Answers<T> extends ArrayList<String> implements TmsToolsActionCallback<T> {
        @Override
        public void onSuccess(T t) {
            // A Boolean result is recorded as "onSuccess:true". The creatives test overrides this
            // method to collect ids, so its list records only failures.
            add("onSuccess:" + t);
        }

        @Override
        public void onFailed(String msg) {
            add("onFailed:" + msg);
        }
    }

    @Before
    public void setUp() {
        // The singletons outlive a test: unbind from the last test's application, then take this one.
        tms = TmsTools.getInstance().getTmsTools();
        tms.closeTMS();
        application = RuntimeEnvironment.getApplication();
        // Binds are then recorded on this test's shadow application.
        CoreUtil.init(application);
    }

    /**
     * Registers a fresh TmsService binder for SERVER, opens, and idles so the connection is
     * delivered. It returns the recorder because a later rebind answers into the same list.
     */
    private Answers<Boolean> openWithServer() {
        shadowOf(application).setComponentNameAndServiceForBindService(SERVER,
                Robolectric.setupService(TmsService.class).onBind(null));
        Answers<Boolean> open = new Answers<>();
        tms.openTMS(open);
        shadowOf(Looper.getMainLooper()).idle();
        return open;
    }

    private List<String> serverLog() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(TmsService.TAG)) {
            lines.add(item.msg);
        }
        return lines;
    }

    @Test
    public void openTMSBindsOnceAndAnswersAtOnceWhileBound() {
        assertEquals(Arrays.asList("onSuccess:true"), openWithServer());
        assertTrue(tms.isBind());

        Answers<Boolean> again = new Answers<>();
        // While bound, openTMS answers at once without idling and does not bind again, so one
        // connection remains.
        tms.openTMS(again);
        assertEquals(Arrays.asList("onSuccess:true"), again);
        assertEquals(1, shadowOf(application).getBoundServiceConnections().size());
    }

    @Test
    public void openTMSFailsWithoutServer() {
        Answers<Boolean> nullBinder = new Answers<>();
        // No binder is registered, so the connection arrives without one and the failure comes
        // after idling.
        tms.openTMS(nullBinder);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("onFailed:bind failed"), nullBinder);
        assertFalse(tms.isBind());

        // Unbindable makes bindService itself refuse, so the failure is answered at once with no
        // idle.
        shadowOf(application).declareComponentUnbindable(SERVER);
        Answers<Boolean> unbindable = new Answers<>();
        tms.openTMS(unbindable);
        assertEquals(Arrays.asList("onFailed:bind failed"), unbindable);
        assertFalse(tms.isBind());
    }

    @Test
    public void closeTMSUnbinds() {
        openWithServer();
        tms.closeTMS();
        assertEquals(1, shadowOf(application).getUnboundServiceConnections().size());
        assertFalse(tms.isBind());

        // The server dies and closeTMS comes before the rebind: the binding is still released and
        // nothing binds again.
        openWithServer();
        // Calls the SDK's death recipient directly to act as if the server process died.
        BindTMSService.getInstance().deathRecipient.binderDied();
        tms.closeTMS();
        // Runs past the five-second rebind delay to show that closeTMS dropped the pending rebind.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, shadowOf(application).getUnboundServiceConnections().size());
        assertTrue(shadowOf(application).getBoundServiceConnections().isEmpty());
    }

    @Test
    public void getCreativeInfoListGivesTheServersCreatives() {
        openWithServer();
        List<Integer> ids = new ArrayList<>();
        Answers<List<CreativeInfo>> creatives = new Answers<List<CreativeInfo>>() {
            @Override
            public void onSuccess(List<CreativeInfo> list) {
                for (CreativeInfo creative : list) {
                    ids.add(creative.getCreativeId());
                }
            }
        };
        // Placement 7, count 3: TmsService starts at 7 * 100 + 1, giving 701, 702 and 703.
        tms.getCreativeInfoList("com.example.app", 7, 1, 3, creatives);
        assertEquals(Arrays.asList(701, 702, 703), ids);

        // The service rejects a count of 0 and its message is passed through unchanged; ids stays
        // as it was.
        tms.getCreativeInfoList("com.example.app", 7, 1, 0, creatives);
        assertEquals(Arrays.asList("onFailed:count must be at least 1: 0"), creatives);
    }

    @Test
    public void reportsReachTheServer() {
        openWithServer();
        Answers<Boolean> answers = new Answers<>();
        tms.onShow("com.example.app", 701, answers);
        tms.onClick("com.example.app", 702, answers);
        tms.reportData("{\"event\":\"install\"}", answers);
        assertEquals(Arrays.asList("onShow creativeId=701 pkgName=com.example.app",
                "onClick creativeId=702 pkgName=com.example.app",
                "reportData eventData={\"event\":\"install\"} extra="), serverLog());
        assertEquals(Arrays.asList("onSuccess:true", "onSuccess:true", "onSuccess:true"), answers);
    }

    @Test
    public void callsBeforeOpenTMSFailAndReachNothing() {
        Answers<Boolean> answers = new Answers<>();
        tms.onShow("com.example.app", 701, answers);
        tms.onClick("com.example.app", 701, answers);
        tms.reportData("{}", answers);
        Answers<List<CreativeInfo>> creatives = new Answers<>();
        tms.getCreativeInfoList("com.example.app", 7, 1, 3, creatives);
        // Each call fails at once, nothing reaches the service, and no bind is attempted, so calls
        // never open a binding themselves.
        assertEquals(Arrays.asList(NOT_BOUND, NOT_BOUND, NOT_BOUND), answers);
        assertEquals(Arrays.asList(NOT_BOUND), creatives);
        assertTrue(serverLog().isEmpty());
        assertTrue(shadowOf(application).getBoundServiceConnections().isEmpty());
    }

    @Test
    public void rebindsFiveSecondsAfterTheBinderDies() {
        Answers<Boolean> open = openWithServer();
        BindTMSService.getInstance().deathRecipient.binderDied();
        // At 4999 ms only the first connection exists; the rebind is due at 5000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4999));
        assertEquals(1, shadowOf(application).getBoundServiceConnections().size());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        // The second connection is the rebind, and it answers the original open callback a second
        // time.
        assertEquals(2, shadowOf(application).getBoundServiceConnections().size());
        assertEquals(Arrays.asList("onSuccess:true", "onSuccess:true"), open);
        assertTrue(tms.isBind());
    }
}
