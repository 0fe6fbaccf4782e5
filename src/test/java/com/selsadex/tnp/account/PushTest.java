/*
 * Hands a Parse push intent straight to AppReceiver, then checks the notification it posts and
 * that the notification's intent opens the pushed story on the main screen. It extends
 * NewsTestBase, whose server news data, main field and page, current and text helpers the last
 * step uses.
 */
package com.selsadex.tnp.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.selsadex.tnp.AppApplication;
import com.selsadex.tnp.AppReceiver;
import com.selsadex.tnp.R;
import com.selsadex.tnp.activities.MainActivity;
import com.selsadex.tnp.fragment.news.NewsPagerFragment;
import com.selsadex.tnp.news.NewsTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PushTest extends NewsTestBase {

    @Test
    public void pushShowsANotificationThatOpensMainWithTheStory() throws Exception {
        Context context = AppApplication.get();
        // The payload is a JSON string in the "com.parse.Data" extra; its content becomes the
        // notification text, and its id and type travel on as the PUSH_ID and PUSH_TYPE extras.
        Intent push = new Intent("com.parse.push.intent.RECEIVE")
                .putExtra("com.parse.Data", "{\"content\":\"Big news today\",\"id\":\"1\",\"type\":\"news\"}");
        // Called directly with the application context, so no broadcast delivery is involved.
        new AppReceiver().onReceive(context, push);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Index 0 is the push's notification, since the test posts nothing else before it.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Big news today", shadowOf(notification).getContentText().toString());
        // The intent saved behind the notification's PendingIntent is what a tap would start.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1", open.getStringExtra("PUSH_ID"));
        assertEquals("news", open.getStringExtra("PUSH_TYPE"));

        // Tapping it opens that story on the main screen.
        main = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        // Page 0 of the news pager is the story whose id came in PUSH_ID, so its title must match
        // the server's article "1".
        View page = page((NewsPagerFragment) current(), 0).getView();
        assertEquals(server.news.articles.get("1").get("title").getAsString(), text(page, R.id.news_details_title));
    }
}
