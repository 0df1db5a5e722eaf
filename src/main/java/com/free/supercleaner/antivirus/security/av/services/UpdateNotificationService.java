/*
 * A started service that, when reminders are enabled, posts a notification prompting a scan, then
 * stops itself. It maps the chosen interval label to a number of days through two parallel
 * resource arrays. It converts that to seconds, with three days when the label is not found, and
 * passes it to AppPrefs.shouldShowNotification. Only when that returns true does it post an
 * ongoing, auto-cancelling reminder with id 0 that opens ScanActivity with the scan-notification
 * origin. Each start does one pass and returns START_NOT_STICKY.
 */
package com.free.supercleaner.antivirus.security.av.services;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.free.supercleaner.antivirus.security.R;
import com.free.supercleaner.antivirus.security.ScanActivity;
import com.free.supercleaner.antivirus.security.prefs.AppPrefs;

import java.util.Arrays;

public class UpdateNotificationService extends Service {
    private NotificationManager notificationManager;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    @SuppressLint("all")
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        Context context = getApplicationContext();
        Resources resources = getResources();

        // The two arrays are parallel. A label's position in the first picks its day count in the
        // second, so both must keep the same length and order.
        String[] valueStringArray = resources.getStringArray(R.array.pref_notif_intervals);
        int[] valueIntegerArray = resources.getIntArray(R.array.pref_notif_time_interval_values);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // Reminders are on unless the user has switched pref_notification off.
        if (prefs.getBoolean("pref_notification", true)) {

            // Matches the stored label text, not a number. An empty or unknown label gives -1 and
            // keeps the three-day default.
            int i = Arrays.asList(valueStringArray).indexOf(prefs.getString("pref_notificationInterval", ""));

            // 3 days × 86400 seconds = 259200 seconds.
            float seconds = 3 * 24 * 60 * 60;
            if (i != -1) {
                // For example, a label whose value is 7 gives 7 × 86400 = 604800 seconds. The
                // product is computed in int before it becomes a float.
                seconds = valueIntegerArray[i] * 24 * 60 * 60;
            }

            // The reminder is only built and posted when AppPrefs.shouldShowNotification returns
            // true for this interval.
            if (AppPrefs.shouldShowNotification(seconds, context)) {
                notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                Intent scanIntent = new Intent(context, ScanActivity.class);
                scanIntent.putExtra(ScanActivity.ORIGIN_EXTRA, ScanActivity.SCAN_NOTIF_ORIGIN);


                Notification notification;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    notification = new Notification(R.drawable.ic_launcher, getResources().getString(R.string.notifscan_first_text), System.currentTimeMillis());
                } else {
                    Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    notification = new Notification.Builder(context)
                            .setContentText(getResources().getString(R.string.notifscan_first_text))
                            .setSmallIcon(R.drawable.ic_launcher)
                            .setSound(alarmSound)
                            .setWhen(System.currentTimeMillis())
                            .build();
                }

                // NEW_TASK lets the activity start from a non-activity context. CLEAR_TOP reuses
                // an existing ScanActivity instead of stacking another.
                scanIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                // FLAG_UPDATE_CURRENT refreshes the extras of an existing PendingIntent with
                // request code 0 for ScanActivity.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, scanIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                notification.flags |= Notification.FLAG_AUTO_CANCEL;

                Notification.Builder reminderBuilder = new Notification.Builder(context);
                reminderBuilder.setAutoCancel(true);
                reminderBuilder.setTicker(getResources().getString(R.string.notifscan_first_text));
                reminderBuilder.setContentTitle(resources.getString(R.string.notifscan_title));
                // The notifinstall_title text is inserted into the notifscan_message format
                // string.
                reminderBuilder.setContentText(String.format(getResources().getString(R.string.notifscan_message), getResources().getString(R.string.notifinstall_title)));
                reminderBuilder.setSmallIcon(R.drawable.ic_launcher);
                reminderBuilder.setContentIntent(pendingIntent);
                reminderBuilder.setOngoing(true);
                reminderBuilder.build();
                Notification reminder = reminderBuilder.getNotification();

                // Id 0 keeps this reminder separate from the install scan notifications on id 1,
                // and a new reminder replaces the previous one.
                notificationManager.notify(0, reminder);
            }
        }


        // Stops only if no newer start has arrived since this one.
        stopSelf(startId);
        // If the process is killed, the service is not restarted; the next broadcast starts it
        // again.
        return START_NOT_STICKY;
    }
}
