package com.tellavo.app.inspot.broadcastRecievers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.tellavo.app.inspot.services.BackgroundService;

/**
 * it's main job to listen to pending intent button in receiver
 * to start background service
 */

public class StartBackgroundServiceReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A failure to start the service, such as a background start being refused, shows a
            // long toast instead of crashing the receiver.
            try {
                        context.startService(new Intent (context, BackgroundService.class));

            } catch (Exception e) {
            Toast.makeText(context, "reciever error" + e, Toast.LENGTH_LONG).show();
            }
        }
    }
