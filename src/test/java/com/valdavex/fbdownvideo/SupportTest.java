/*
 * Checks the support screen: its version text, its buttons, and its change-log dialog. Each button
 * either starts its intent or shows a toast when no app can handle it. appFor registers a handling
 * app for an intent with Robolectric's package manager. click taps a view and returns the intent
 * started next. Together they let a test turn one button from toast to intent.
 */
package com.valdavex.fbdownvideo;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.WebView;

import com.valdavex.fbdownvideo.support.SupportActivity;
import com.valdavex.fbdownvideo.util.AppUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.view.Gravity;
import android.widget.TextView;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class SupportTest extends AppTestBase {

    private static void appFor(SupportActivity support, Intent intent) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.other";
        info.activityInfo.name = "com.example.other.Main";
        shadowOf(support.getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    private static Intent click(SupportActivity support, int id) {
        support.findViewById(id).performClick();
        // Gives null when the click started nothing.
        return shadowOf(support).getNextStartedActivity();
    }

    @Test
    public void showsTheVersionAndItsButtonsStartTheirIntentsOrSayNoAppCan() {
        SupportActivity support = Robolectric.buildActivity(SupportActivity.class).setup().get();
        assertEquals("1.0", text(support, R.id.tvAppVersion));

        // No app handles mailto yet, so feedback starts nothing and shows the toast.
        assertNull(click(support, R.id.btnFeedback));
        assertEquals("No app can do this", ShadowToast.getTextOfLatestToast());
        appFor(support, new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")));
        // Once an app handles mailto, the started intent wraps the mail intent under EXTRA_INTENT,
        // as a chooser does.
        Intent mail = click(support, R.id.btnFeedback).getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"support@app.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Feedback FB Down Video", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        Uri store = Uri.parse("market://details?id=com.valdavex.fbdownvideo");
        appFor(support, new Intent(Intent.ACTION_VIEW, store));
        // Rate starts the market intent itself, with the store URI as its data.
        assertEquals(store, click(support, R.id.btnRateApp).getData());

        Uri developer = Uri.parse("market://search?q=pub:app-developer");
        appFor(support, new Intent(Intent.ACTION_VIEW, developer));
        assertEquals(developer, click(support, R.id.btnMoreApp).getData());

        // Share needs no appFor here, and its started intent also wraps a plain-text one under
        // EXTRA_INTENT.
        Intent share = click(support, R.id.btnShareApp).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertEquals(AppUtil.STORE_LINK + "com.valdavex.fbdownvideo", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void theChangeLogOpensAtTheBottomWithTheShippedPage() {
        SupportActivity support = Robolectric.buildActivity(SupportActivity.class).setup().get();
        support.findViewById(R.id.btnChangeLog).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The change log opens at the bottom of the screen and loads changelog.html from the app's
        // assets.
        assertEquals(Gravity.BOTTOM, dialog.getWindow().getAttributes().gravity);
        assertEquals("Change log", ((TextView) dialog.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("file:///android_asset/changelog.html",
                shadowOf((WebView) dialog.findViewById(R.id.web)).getLastLoadedUrl());
    }
}
