/*
 * Starts the scan reminder service and the virus definition update service whenever the receiver
 * fires. It does not look at the broadcast's action or extras, so every broadcast routed here
 * triggers both.
 */
package com.free.supercleaner.antivirus.security.av.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.free.supercleaner.antivirus.security.av.services.GetServerVirusDefsService;
import com.free.supercleaner.antivirus.security.av.services.UpdateNotificationService;

public class UpdateNotificationReceiver extends BroadcastReceiver {
    public UpdateNotificationReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Start the scan reminder service and the virus definition update service
        context.startService(new Intent(context, UpdateNotificationService.class));
        // The two services are independent, so their start order does not matter.
        context.startService(new Intent(context, GetServerVirusDefsService.class));
    }
}
