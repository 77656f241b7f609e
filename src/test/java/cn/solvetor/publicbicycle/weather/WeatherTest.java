/*
 * Robolectric tests for the Weather forecast screen. The forecast comes from the weather server
 * that StubServers provides, or from one started here with HttpStubs.weather. open() builds the
 * activity and returns only once its progress dialog stops showing, so texts and icons are read
 * after loading ends. The tests check the filled texts and icons, that a reply missing one key
 * leaves the texts as they were, and that the no-network toast and dialog lead to the wireless
 * settings screen.
 */
package cn.solvetor.publicbicycle.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;

import cn.solvetor.publicbicycle.StubServers;
import cn.solvetor.publicbicycle.servers.HttpStubs;

import com.sun.net.httpserver.HttpServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 8: the forecast screen. */
@RunWith(RobolectricTestRunner.class)
public class WeatherTest {
    /**
     * Holds the trimmed forecast file for the missing-key test; JUnit deletes it after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    @Rule
    public StubServers servers = new StubServers();

    static Weather open() throws InterruptedException {
        Weather weather = Robolectric.buildActivity(Weather.class).setup().get();
        StubServers.await(() -> !weather.progressDialog.isShowing());
        return weather;
    }

    @Test
    public void forecastFillsTheTextsAndTenIcons() throws Exception {
        Weather weather = open();
        assertEquals("地点:示例市  \n今天：星期三", weather.cityText.getText().toString());
        assertEquals("今日天气:晴\n温度:12℃~3℃\n风速:北风3-4级    ", weather.todayText.getText().toString());
        assertTrue(weather.tomorrowText.getText().toString().startsWith("明天天气:  多云"));
        assertTrue(weather.dayAfterText.getText().toString().startsWith("后天天气:  小雨"));
        assertTrue(weather.fourthDayText.getText().toString().startsWith("第四天:  阴"));
        assertTrue(weather.fifthDayText.getText().toString().endsWith("西北风3-4级    "));
        // All ten icons must have a drawable. Any /img/bN.gif path is answered with a plain
        // coloured GIF, so only the presence of an image is checked, not its picture.
        for (android.widget.ImageView icon : List.of(weather.iconView1, weather.iconView2, weather.iconView3,
                weather.iconView4, weather.iconView5, weather.iconView6, weather.iconView7, weather.iconView8,
                weather.iconView9, weather.iconView10))
            assertNotNull(icon.getDrawable());
    }

    @Test
    public void replyLackingOneKeyLeavesTheTexts() throws Exception {
        Path forecast = folder.getRoot().toPath().resolve("weather.properties");
        // Copies every line of the stock forecast except wind5=. Files.readAllLines and
        // Files.write both use UTF-8, which is also how HttpStubs.weather reads the file, so the
        // Chinese values survive the copy.
        Files.write(forecast, Files.readAllLines(StubServers.DATA.resolve("weather.properties")).stream()
                .filter(line -> !line.startsWith("wind5=")).collect(Collectors.toList()));
        // Port 0 lets the system choose a free port; address() then reports the port actually
        // bound.
        HttpServer partial = HttpStubs.weather(0, forecast);
        System.setProperty("weather.server", HttpStubs.address(partial));
        Weather weather = open();
        // A single missing key is enough to leave even the city and today texts at their starting
        // values.
        assertEquals("天气预报", weather.cityText.getText().toString());
        assertEquals("", weather.todayText.getText().toString());
        partial.stop(0);
    }

    @Test
    public void withoutNetworkDialogOpensWirelessSettings() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Port 1 answers nothing, so any request the activity still makes fails instead of
        // reaching a server.
        System.setProperty("weather.server", "http://127.0.0.1:1");
        Weather weather = Robolectric.buildActivity(Weather.class).setup().get();
        assertEquals("无互联网连接", ShadowToast.getTextOfLatestToast());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("没有连接到网络", shadowOf(dialog).getTitle());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // AlertDialog delivers button clicks through a handler message, so the main looper must
        // run before the settings intent is started.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(weather).getNextStartedActivity().getAction());
    }
}
