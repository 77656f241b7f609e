/*
 * Robolectric tests that drive the first screens through real views and the paused main looper.
 * The splash runs on a real thread, so its test polls with StubServers.await. The menu's network
 * dialog and the guide's banner are timed, so those tests advance the looper clock in exact steps
 * to pin when each change happens.
 */
package cn.solvetor.publicbicycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import cn.solvetor.publicbicycle.guide.Guide;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 1 to 3: the splash, the main menu with its network check, the service guide. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    @Test
    public void splashOpensMainMenuAndFinishes() throws Exception {
        Logo logo = Robolectric.buildActivity(Logo.class).setup().get();
        assertFalse(logo.isFinishing());
        // Logo finishes from SplashThread after a real two-second sleep, which idling the looper
        // can't skip, so this polls.
        StubServers.await(logo::isFinishing);
        Intent next = shadowOf(logo).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void withoutNetworkMenuOffersWirelessSettingsAfterTwoSeconds() {
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With Robolectric's default connected network, two seconds pass without any dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull("connected: no dialog", ShadowDialog.getLatestDialog());

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network stands for no connection; a new menu is built so that its check
        // sees the change.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The dialog is due at the two-second mark: there is none at 1.9 s, and it appears after
        // 100 ms more.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("没有连接到网络", shadowOf(dialog).getTitle());
        assertEquals("取消", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
        assertEquals("确定", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs anything the click posted to the looper before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(menu).getNextStartedActivity().getAction());
    }

    @Test
    public void guideListOpensTopicsAndStaysOpenUntilCancelled() {
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        // radio_button04 opens the guide list of five topics. Row 1 reaches Guide as the string
        // "1", not as an int.
        menu.findViewById(R.id.radio_button04).performClick();
        AlertDialog list = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("服务指南", shadowOf(list).getTitle());
        assertEquals(5, list.getListView().getCount());

        shadowOf(list).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        // Picking a topic leaves the list attached; only 取消 closes it, which is checked at the
        // end.
        assertTrue("the list stays open", list.getWindow().getDecorView().isAttachedToWindow());
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals("1", intent.getStringExtra("data"));

        // The recorded intent is replayed into a real Guide, so the Guide gets the same extra the
        // menu sent.
        ActivityController<Guide> controller = Robolectric.buildActivity(Guide.class, intent).setup();
        Guide guide = controller.get();
        assertTrue(((TextView) guide.findViewById(R.id.textshow)).getText().toString().startsWith("借、还车流程"));
        TextView banner = guide.findViewById(R.id.text);
        // The banner changes on a timer: at 2 s it shows the first slogan, and 4 s later the
        // second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("选择自然的生活方式", banner.getText());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("城市越自然越美丽", banner.getText());
        guide.findViewById(R.id.guidereturnback).performClick();
        assertTrue(guide.isFinishing());
        controller.pause().stop().destroy();
        // After destroy, another 4 s must leave the text unchanged, which shows the timer stopped
        // with its screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("the banner stops with its screen", "城市越自然越美丽", banner.getText());

        list.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("取消 closes the list", list.getWindow().getDecorView().isAttachedToWindow());
    }
}
