/*
 * Uses JobScheduler to run one job id that can start only on an unmetered network, and keeps a
 * WifiReceiver registered for connectivity broadcasts while that job runs. Callers use the static
 * scheduleWifiCheck and cancelWifiCheck to queue or drop the job. onStartJob, onStopJob and
 * onDestroy share the wifiReceiver field, so at most one receiver is registered and it is released
 * when the job stops or the service is destroyed.
 */
package com.selrorex.service;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;

import com.selrorex.receiver.WifiReceiver;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public final class VpnJobService extends JobService {

    public static void cancelWifiCheck(@NonNull Context context) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(JOB_SCHEDULER_SERVICE);
        scheduler.cancel(ID_WIFI_CHECK);
    }

    public static void scheduleWifiCheck(@NonNull Context context) {
        JobInfo.Builder builder = new JobInfo.Builder(
                ID_WIFI_CHECK,
                new ComponentName(context, VpnJobService.class)
        );
        // The system holds the job until an unmetered network such as Wi-Fi is available, and only
        // then calls onStartJob.
        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_UNMETERED);

        JobScheduler scheduler = (JobScheduler) context.getSystemService(JOB_SCHEDULER_SERVICE);
        scheduler.schedule(builder.build());
    }

    private static final int ID_WIFI_CHECK = 101;

    /**
     * Null whenever no receiver is registered; it is set in onStartJob and cleared by
     * unregisterWifiReceiver.
     */
    private BroadcastReceiver wifiReceiver;

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterWifiReceiver();
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        boolean result;
        switch (params.getJobId()) {
            case ID_WIFI_CHECK: {
                // The null check stops a repeated start from registering a second receiver.
                if (wifiReceiver == null) {
                    wifiReceiver = new WifiReceiver();
                    registerReceiver(wifiReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
                }
                // Returning true tells JobScheduler the work continues after this method returns,
                // so the job stays active and the receiver keeps listening.
                result = true;
                break;
            }
            default: {
                result = false;
            }
        }
        return result;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        boolean result;
        switch (params.getJobId()) {
            case ID_WIFI_CHECK: {
                // The true returned below asks the system to reschedule the job after it has been
                // stopped.
                unregisterWifiReceiver();
                result = true;
                break;
            }
            default: {
                result = false;
            }
        }
        return result;
    }

    private void unregisterWifiReceiver() {
        if (wifiReceiver != null) {
            try {
                // unregisterReceiver throws if the receiver is not registered, so the call is
                // wrapped; the field is cleared either way.
                unregisterReceiver(wifiReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            wifiReceiver = null;
        }
    }

}
