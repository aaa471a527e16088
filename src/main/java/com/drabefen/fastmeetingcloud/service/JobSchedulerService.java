/*
 * Runs a repeating background job while the platform reports a logged-in state. Each run of this
 * JobService calls scheduleJobService again, giving a chain of runs roughly 5 to 6 minutes apart.
 * On Android 7 and later each link is a one-shot job with a latency window. Older versions use a
 * periodic job instead. The job does no work beyond rescheduling.
 */
package com.drabefen.fastmeetingcloud.service;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import com.drabefen.log.Logger;
import com.drabefen.sdk.PlatformConfig;

public class JobSchedulerService extends JobService {

    private static final String TAG = "JobSchedulerService";
    private static final int JOB_ID = 10000;
    /**
     * 5 × 60 × 1000 = 300000 ms.
     */
    private static final long INTERVALTIME_MIN  = 5 * 60 * 1000;
    /**
     * 6 × 60 × 1000 = 360000 ms.
     */
    private static final long INTERVALTIME_MAX  = 6 * 60 * 1000;

    /**
     * 调用{@link #scheduleJobService(Context)}，会启动该service，
     * 该service是一个定时的service，通过JobScheduler实现
     */
    public static void scheduleJobService(Context context) {
        Logger.info(TAG, "scheduleJobService++");
        // When logged out, it returns before cancelAll, so an already pending job still runs once;
        // its own reschedule then skips, ending the chain.
        if (!PlatformConfig.getInstance().isLoginStatus()) {
            Logger.info(TAG,"scheduleJobService-- skip");
            return;
        }
        boolean result = false;
        JobInfo.Builder builder = new JobInfo.Builder(JOB_ID, new ComponentName(
                context, JobSchedulerService.class));
        // 每5到6分钟执行一次
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setMinimumLatency(INTERVALTIME_MIN);
            builder.setOverrideDeadline(INTERVALTIME_MAX);
            // Backoff policy 0 is JobInfo.BACKOFF_POLICY_LINEAR, with a 5-minute initial backoff.
            builder.setBackoffCriteria(INTERVALTIME_MIN, 0);
        } else {
            builder.setPeriodic(INTERVALTIME_MIN);
        }
        JobScheduler js = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (js != null) {
            // Cancels every job this app has scheduled, not only JOB_ID, before scheduling the new
            // one.
            js.cancelAll();
            try {
                // Exceptions from schedule, such as a rejected JobInfo, are caught so that failure
                // is logged as "Scheduler Failed!".
                if (js.schedule(builder.build()) == JobScheduler.RESULT_SUCCESS) {
                    result = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (result) {
            Logger.info(TAG, "Scheduler Success!");
        } else {
            Logger.info(TAG, "Scheduler Failed!");
        }
        Logger.info(TAG, "scheduleJobService--");
    }

    public JobSchedulerService() {
        Logger.info(TAG, "JobSchedulerService");
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        Logger.info(TAG, "onStartJob");
        // Scheduling the next link from inside the running job is what keeps the chain going.
        scheduleJobService(this.getApplicationContext());
        // Returning false marks the job finished at once, so jobFinished is never needed.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        Logger.info(TAG, "onStopJob");
        // Returning false asks the scheduler not to retry a stopped job.
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.info(TAG, "onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.info(TAG, "onDestroy");
    }
}
