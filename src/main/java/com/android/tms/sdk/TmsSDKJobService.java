/*
 * Keeps a repeating job alive with JobScheduler: startJob schedules job 106 to run whenever any
 * network is available. Each run reschedules the same ID with a minimum delay of three minutes, so
 * the job recurs for as long as it stays scheduled. The runs do no other work.
 */
package com.android.tms.sdk;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;

public class TmsSDKJobService extends JobService {
    private static final int UPDATE_JOB_ID = 106;
    private static final long INTERVAL = 3 * 60 * 1000; // 3 min
    /**
     * 调度需要网络的任务，任务执行时会再次调度自己
     */
    public static void startJob(Context c) {
        JobScheduler js = (JobScheduler)c.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (js != null) {
            JobInfo job = new JobInfo.Builder(UPDATE_JOB_ID,
                    new ComponentName(c, TmsSDKJobService.class))
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                    .build();
            // Scheduling an ID that is already pending replaces that job instead of adding a
            // second one.
            js.schedule(job);
        }
    }

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        JobScheduler js = (JobScheduler)getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (js != null) {
            JobInfo job = new JobInfo.Builder(UPDATE_JOB_ID,
                    new ComponentName(this, TmsSDKJobService.class))
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                    .setMinimumLatency(INTERVAL)
                    .build();
            js.schedule(job);
        }
        // Returning false tells the system the work is already done, so jobFinished is not needed.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        // false asks the system not to retry a stopped run; the next run comes from the reschedule
        // in onStartJob.
        return false;
    }
}
