/*
 * Robolectric tests for the rows of the About screen. Each row click is judged by the intent it
 * records. checkPage builds the target activity from that intent, confirms its WebView loaded the
 * named asset and that the asset holds an expected text, then presses the page's back button. The
 * help row must start a chooser wrapping a plain-text ACTION_SEND.
 */
package cn.solvetor.publicbicycle.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import cn.solvetor.publicbicycle.R;
import cn.solvetor.publicbicycle.about.detil.AboutDetil;
import cn.solvetor.publicbicycle.about.detil.AboutDetil2;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Jobs 4 and 5: the contact and about-us pages, and the mail chooser. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @Test
    public void rowsOpenContactAndAboutPagesWithBackButtons() throws Exception {
        About about = Robolectric.buildActivity(About.class).setup().get();
        checkPage(about, R.id.L_contact, AboutDetil.class, R.id.webview1, R.id.contentreturnback1, "tab2.html", "400-000-0000");
        checkPage(about, R.id.L_about, AboutDetil2.class, R.id.webview2, R.id.contentreturnback2, "aboutus.html", "关于我们");
        about.findViewById(R.id.aboutusreturnback).performClick();
        assertTrue(about.isFinishing());
    }

    private static void checkPage(About about, int row, Class<? extends Activity> page, int webView, int back,
            String asset, String text) throws Exception {
        about.findViewById(row).performClick();
        // getNextStartedActivity consumes the intent, so each checkPage call sees only its own
        // row's start.
        Intent intent = shadowOf(about).getNextStartedActivity();
        assertEquals(page.getName(), intent.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(page, intent).setup().get();
        // The shadow only records the URL handed to the WebView and renders nothing, so the
        // asset's content is checked separately below.
        assertEquals("file:///android_asset/" + asset, shadowOf((WebView) detail.findViewById(webView)).getLastLoadedUrl());
        try (InputStream in = detail.getAssets().open(asset)) {
            // The asset is decoded as UTF-8 so that Chinese marker texts compare correctly.
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains(text));
        }
        detail.findViewById(back).performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void helpRowOpensChooserForPlainTextMail() {
        About about = Robolectric.buildActivity(About.class).setup().get();
        about.findViewById(R.id.L_help).performClick();
        Intent chooser = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The mail intent travels inside the chooser under EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("text/plain", mail.getType());
    }
}
