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

        String[] valueStringArray = resources.getStringArray(R.array.pref_notif_intervals);
        int[] valueIntegerArray = resources.getIntArray(R.array.pref_notif_time_interval_values);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(UpdateNotificationService.this);

        if (prefs.getBoolean("pref_notification", true)) {

            int i = Arrays.asList(valueStringArray).indexOf(prefs.getString("pref_notificationInterval", ""));

            float days = 259200;
            if (i != -1) {
                days = valueIntegerArray[i] * 24 * 60 * 60;
            }

            if (AppPrefs.shouldShowNotification(days, context)) {
                notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                Intent intent2 = new Intent(context, ScanActivity.class);
                intent2.putExtra(ScanActivity.ORIGIN_EXTRA, ScanActivity.SCAN_NOTIF_ORIGIN);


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

                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent2, PendingIntent.FLAG_UPDATE_CURRENT);

                notification.flags |= Notification.FLAG_AUTO_CANCEL;

                Notification.Builder notBuilder = new Notification.Builder(context);
                notBuilder.setAutoCancel(true);
                notBuilder.setTicker(getResources().getString(R.string.notifscan_first_text));
                notBuilder.setContentTitle(resources.getString(R.string.notifscan_title));
                notBuilder.setContentText(String.format(getResources().getString(R.string.notifscan_message), getResources().getString(R.string.notifinstall_title)));
                notBuilder.setSmallIcon(R.drawable.ic_launcher);
                notBuilder.setContentIntent(pendingIntent);
                notBuilder.setOngoing(true);
                notBuilder.build();
                Notification notificationMal = notBuilder.getNotification();

                notificationManager.notify(0, notificationMal);
            }
        }


        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
