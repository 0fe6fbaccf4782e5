package com.selsadex.tnp.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.selsadex.tnp.AppApplication;
import com.selsadex.tnp.AppReceiver;
import com.selsadex.tnp.AppTestBase;
import com.selsadex.tnp.activities.MainActivity;

import org.junit.Test;

public class PushTest extends AppTestBase {

    @Test
    public void pushShowsANotificationThatOpensMainWithTheStory() throws Exception {
        Context context = AppApplication.get();
        Intent push = new Intent("com.parse.push.intent.RECEIVE")
                .putExtra("com.parse.Data", "{\"content\":\"Big news today\",\"id\":\"42\",\"type\":\"news\"}");
        new AppReceiver().onReceive(context, push);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Big news today", shadowOf(notification).getContentText().toString());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("42", open.getStringExtra("PUSH_ID"));
        assertEquals("news", open.getStringExtra("PUSH_TYPE"));
    }
}
