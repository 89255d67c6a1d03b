/*
 * Handles the "Stop it" broadcast from the collector notification. It stops BackgroundService,
 * turns Bluetooth off and removes notification id 0, in that order. Any exception ends the
 * sequence and is shown in a toast.
 */
package com.tellavo.app.inspot.broadcastRecievers;

import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.tellavo.app.inspot.services.BackgroundService;

/**
 * it's main job to listen to pending intent button in receiver
 * to stop background service
 */


public class StopBackgroundServiceReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent)
    {
        try {
            context.stopService(new Intent (context, BackgroundService.class));
            // On a device without Bluetooth the adapter is null, so disable() throws and the catch
            // runs before cancel(0) is reached.
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            bluetoothAdapter.disable ();
            NotificationManager notificationManager = (NotificationManager)
                    context.getSystemService(Context.NOTIFICATION_SERVICE);

            // Id 0 is the id that GlobalClass.startCollectorIsrunningNotification posts under.
            notificationManager.cancel(0 );

        } catch (Exception e) {
            Toast.makeText(context, "reciever error" + e, Toast.LENGTH_LONG).show();
        }
    }
}
