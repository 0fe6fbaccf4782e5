/*
 * Builds Android intents for the app's sharing flows and resolves gallery Uris to file paths.
 * Links go to a plain-text chooser. Articles go to a text chooser that also offers each app
 * answering a mailto: query, each as an explicit HTML send with an optional image. Tips share an
 * image or text. Each share method starts its chooser at once from the given context or Activity.
 */
package com.selsadex.tnp.utils.intent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Html;

import java.util.ArrayList;
import java.util.List;

public class IntentUtil {

    /**
     * File path of a gallery content Uri; a Uri that the media store does not know gives its own
     * path.
     */
    public static String getRealPathFromURI(Context context, Uri contentUri) {
        String path = null;
        String[] projection = { MediaStore.Images.Media.DATA };
        // A null cursor or an empty one leaves path null, and the Uri's own path is returned
        // instead.
        Cursor cursor = context.getContentResolver().query(contentUri, projection, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws when the result lacks the DATA column, rather than
                // returning -1.
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path != null ? path : contentUri.getPath();
    }

    public static void shareLink(Context context, String url, String title) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, url);
        context.startActivity(Intent.createChooser(intent, title));
    }

    /**
     * Shares the link with its title; e-mail apps get instead the HTML text and the image.
     */
    public static void shareArticleWithFilter(Activity activity, String link, String title, String text,
            String chooserTitle, Uri imageUri) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, title);
        share.putExtra(Intent.EXTRA_TEXT, title + "\n" + link);

        List<Intent> mailIntents = new ArrayList<Intent>();
        // ACTION_SENDTO with a bare mailto: Uri matches only apps that handle e-mail, which picks
        // the mail clients to single out.
        Intent mailQuery = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        for (ResolveInfo info : activity.getPackageManager().queryIntentActivities(mailQuery, 0)) {
            Intent mail = new Intent(Intent.ACTION_SEND);
            // setClassName makes each intent explicit, so it reaches that one mail activity even
            // with the text/html ACTION_SEND it now carries.
            mail.setClassName(info.activityInfo.packageName, info.activityInfo.name);
            mail.setType("text/html");
            mail.putExtra(Intent.EXTRA_SUBJECT, title);
            // Html.fromHtml turns the HTML markup into styled text, so a mail app can keep the
            // formatting.
            mail.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(text));
            if (imageUri != null) {
                mail.putExtra(Intent.EXTRA_STREAM, imageUri);
            }
            mailIntents.add(mail);
        }

        Intent chooser = Intent.createChooser(share, chooserTitle);
        // EXTRA_INITIAL_INTENTS puts the mail intents at the front of the chooser's list, ahead of
        // the apps that take the plain-text share.
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, mailIntents.toArray(new Intent[mailIntents.size()]));
        activity.startActivity(chooser);
    }

    /**
     * Shares the image (when there is one) with a subject and a text.
     */
    public static void shareTipOffMyTNPWithFilter(Activity activity, Uri imageUri, String chooserTitle,
            String subject, String text) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType(imageUri != null ? "image/*" : "text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, subject);
        share.putExtra(Intent.EXTRA_TEXT, text);
        if (imageUri != null) {
            share.putExtra(Intent.EXTRA_STREAM, imageUri);
        }
        activity.startActivity(Intent.createChooser(share, chooserTitle));
    }
}
