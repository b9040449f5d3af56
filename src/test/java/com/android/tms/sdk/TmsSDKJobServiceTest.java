/*
 * Checks the JobScheduler job that TmsSDKJobService keeps alive. startJob enqueues job 106, which
 * needs any network. Each run schedules job 106 again with a three-minute minimum delay and
 * reports no work in progress.
 */
package com.android.tms.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TmsSDKJobServiceTest {

    /**
     * Reads the pending jobs back from the application's scheduler service.
     */
    private List<JobInfo> pendingJobs() {
        Context context = RuntimeEnvironment.getApplication();
        return ((JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs();
    }

    @Test
    public void startJobSchedulesJob106NeedingAnyNetwork() {
        TmsSDKJobService.startJob(RuntimeEnvironment.getApplication());
        List<JobInfo> jobs = pendingJobs();
        // Exactly one pending job means startJob placed a single job 106.
        assertEquals(1, jobs.size());
        assertEquals(106, jobs.get(0).getId());
        assertEquals(JobInfo.NETWORK_TYPE_ANY, jobs.get(0).getNetworkType());
        assertEquals(TmsSDKJobService.class.getName(), jobs.get(0).getService().getClassName());
    }

    @Test
    public void onStartJobSchedulesTheNextRunAfterThreeMinutes() {
        TmsSDKJobService service = Robolectric.setupService(TmsSDKJobService.class);
        // false means the job's work is done when onStartJob returns. The null parameters are
        // accepted here.
        assertFalse(service.onStartJob(null));
        List<JobInfo> jobs = pendingJobs();
        assertEquals(1, jobs.size());
        assertEquals(106, jobs.get(0).getId());
        // 180000 ms is 3 × 60 × 1000, three minutes.
        assertEquals(180000, jobs.get(0).getMinLatencyMillis());
        assertEquals(JobInfo.NETWORK_TYPE_ANY, jobs.get(0).getNetworkType());
        // false asks the scheduler not to retry the stopped job.
        assertFalse(service.onStopJob(null));
    }
}
