/*
 * Static helpers that check whether a given service class is running and post two notifications.
 * The collector notification uses id 0 and has a "Stop it" action that broadcasts to
 * StopBackgroundServiceReceiver, which cancels id 0 again. The found-user notification uses id 1,
 * so it never replaces the collector one.
 */
package com.tellavo.app.inspot.additional;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.tellavo.app.inspot.R;
import com.tellavo.app.inspot.broadcastRecievers.StopBackgroundServiceReceiver;

public class GlobalClass {

    /**
     * This method to check is the service running
     * @param serviceClass service that we want check
     * @param context context used to reach the activity manager
     * @return true if the service is running
     */
    public static boolean isMyServiceRunning(Class<?> serviceClass, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service with no cap, and each one is matched on
        // its fully qualified class name.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                Log.i ("isMyServiceRunning?", "true");
                return true;
            }
        }
        Log.i ("isMyServiceRunning?", "false");
        return false;
    }

    public static void startCollectorIsrunningNotification(Context context){



        // The builder is created from the context alone, so no notification channel is set on it.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_collector_service_state);

/**
 * important optional button to stop collector
 * */

        Intent stopBackgroundservice = new Intent(context, StopBackgroundServiceReceiver.class);

        // The request code is the current time in milliseconds cut to an int. FLAG_CANCEL_CURRENT
        // drops any earlier matching PendingIntent, so the "Stop it" action always gets a new one.
        PendingIntent pendingIntent_close_this_notification =PendingIntent.getBroadcast (context , (int)System.currentTimeMillis (), stopBackgroundservice , PendingIntent.FLAG_CANCEL_CURRENT);
        PendingIntent pendingIntentrestart = PendingIntent.getBroadcast (context, (int)System.currentTimeMillis (), stopBackgroundservice, PendingIntent.FLAG_UPDATE_CURRENT);

        // setAutoCancel(true) removes the notification when its body is tapped. Only the "Stop it"
        // action reaches StopBackgroundServiceReceiver.
        builder.setSmallIcon(R.drawable.ic_fornotification)
                .setContentTitle("Collector is Active")
                .setContentText("more...")
                .setAutoCancel(true)
                .addAction (0 , "Stop it" , pendingIntent_close_this_notification)
        .setStyle(
                new NotificationCompat.BigTextStyle ()
                .bigText ("Collector is using low bluetooth energy to discover people in your spot during the day ," +
                         "that's why bluetooth is ON even inspot app is closed"));

        Notification collectorStatusNotification = builder.build();

        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Id 0 must match the cancel(0) call in StopBackgroundServiceReceiver. If the two differ,
        // the stop action will stop the service but leave this notification showing.
        notificationManager.notify(0, collectorStatusNotification );
    }

    public static void userIsFoundNotification(Context context , String foundedusername, boolean isAlreadyFound ,String user_photo_string){
        // The caller passes the photo as a string, and BitmapProcessing.stringToBitmap turns it
        // into the large icon.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        // The two branches differ only in their title: "friend is here again" for a user who was
        // found before, "new discovered friend" otherwise.
        if(isAlreadyFound){
            builder.setSmallIcon(R.drawable.ic_fornotification)
                    .setContentTitle("friend is here again")
                    .setContentText(foundedusername+" is added by collector")
                    .setAutoCancel(false)
                    .setLargeIcon (BitmapProcessing.stringToBitmap (user_photo_string))
                    .setStyle(
                            new NotificationCompat.BigTextStyle ());

        }else{

            builder.setSmallIcon(R.drawable.ic_fornotification)
                    .setContentTitle("new discovered friend")
                    .setContentText(foundedusername+" is added by collector")
                    .setAutoCancel(false)
                    .setLargeIcon (BitmapProcessing.stringToBitmap (user_photo_string))
                    .setStyle(
                            new NotificationCompat.BigTextStyle ());
        }

        Notification foundUserNotification = builder.build();
        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Because the id is fixed at 1, each newly found user replaces the previous notice instead
        // of adding another one.
        notificationManager.notify(1, foundUserNotification );




    }
}
