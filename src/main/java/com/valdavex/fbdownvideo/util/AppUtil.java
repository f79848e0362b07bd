/*
 * Helpers that hand work to other apps through intents: reading the app's version name, writing an
 * email, opening the store page to rate the app or to see a developer's other apps, and sharing
 * text. The email, rate and more-apps helpers build their intent and pass it to start. start
 * checks that some app can take the intent, and toasts noAppMessage when none can. share skips
 * that check and always opens a chooser.
 */
package com.valdavex.fbdownvideo.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class AppUtil {

    public static final String STORE_LINK = "https://play.google.com/store/apps/details?id=";

    public static String getAppVersion(Context context) {
        try {
            // The version name comes from the package manager's entry for this package; if the
            // lookup fails, an empty string is returned.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static void sendEmail(Context context, String chooserTitle, String[] to, String subject, String noAppMessage) {
        // The bare mailto: data limits the receivers to email apps; the recipients and the subject
        // travel as extras.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, to);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        start(context, intent, chooserTitle, noAppMessage);
    }

    public static void rateApp(Context context, String noAppMessage) {
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        start(context, new Intent(Intent.ACTION_VIEW, uri), null, noAppMessage);
    }

    /**
     * addStoreLink appends this app's store page to the text.
     */
    public static void share(Context context, String type, String chooserTitle, String subject, String text, boolean addStoreLink) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        // With addStoreLink the store address and the package name are joined straight onto the
        // text, so the text must already end with any separator it needs.
        intent.putExtra(Intent.EXTRA_TEXT, addStoreLink ? text + STORE_LINK + context.getPackageName() : text);
        context.startActivity(Intent.createChooser(intent, chooserTitle));
    }

    public static void moreApp(Context context, String developer, String noAppMessage) {
        Uri uri = Uri.parse("market://search?q=pub:" + developer);
        start(context, new Intent(Intent.ACTION_VIEW, uri), null, noAppMessage);
    }

    /**
     * Starts the intent, through a chooser when it has a title, or toasts noAppMessage when no
     * app can take it.
     */
    private static void start(Context context, Intent intent, String chooserTitle, String noAppMessage) {
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            Var.toast(context, noAppMessage);
        } else if (chooserTitle != null) {
            context.startActivity(Intent.createChooser(intent, chooserTitle));
        } else {
            context.startActivity(intent);
        }
    }
}
