/*
 * Turns an incoming push broadcast into a status-bar notification that opens MainActivity.
 * onReceive parses the JSON held in the intent's data extra, reads its content, id and type fields
 * and hands them to generateNotification. That method packs id and type into extras for
 * MainActivity, wraps the intent with MainActivity's parent stack in a PendingIntent, and posts
 * the notification. Any failure while reading the payload is printed and no notification is
 * posted.
 */
package com.selsadex.tnp;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.selsadex.tnp.activities.MainActivity;

import org.json.JSONObject;

public class AppReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Missing extras, invalid JSON or a missing content, id or type key all throw here and
        // land in the catch, so a malformed push is dropped without a notification.
        try {
            intent.getAction();
            intent.getExtras().getString("com.parse.Channel");
            JSONObject json = new JSONObject(intent.getExtras().getString("com.parse.Data"));
            String message = json.getString("content");
            String id = json.getString("id");
            String type = json.getString("type");
            generateNotification(context, message, type, id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void generateNotification(Context context, String message, String type, String idStory) {
        // Prepare intent which is triggered if the
        // notification is selected
        Bundle bundle = new Bundle();
        bundle.putString("PUSH_ID", idStory);
        bundle.putString("PUSH_TYPE", type);

        Intent notificationIntent = new Intent(context, MainActivity.class);
        notificationIntent.putExtras(bundle);
        // CLEAR_TOP removes activities above an existing MainActivity in the task rather than
        // stacking another copy on top.
        notificationIntent.setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(MainActivity.class);
        stackBuilder.addNextIntent(notificationIntent);

        // Use TaskStackBuilder to build the back stack and get the PendingIntent
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(-1, PendingIntent.FLAG_CANCEL_CURRENT);

        // Build notification
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                .setTicker(message)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(resultPendingIntent);
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = mBuilder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // The fixed id -1 makes each new push replace the previous notification rather than add
        // another; the -1 request code with FLAG_CANCEL_CURRENT likewise discards the earlier
        // PendingIntent and its extras.
        mNotificationManager.notify(-1, notification);
    }
}
