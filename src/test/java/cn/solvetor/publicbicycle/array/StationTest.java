/*
 * Robolectric tests for the station list against the station stub, in NATIVE graphics mode so the
 * availability images decode to real pixels. One test walks from the list names through a
 * station's panel to the map intent. One points the image server at nothing. One feeds the GIF
 * decoder a stream that yields a single byte per read. hasDarkPixel backs the image checks.
 */
package cn.solvetor.publicbicycle.array;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.solvetor.publicbicycle.StubServers;
import cn.solvetor.publicbicycle.baidumap.BaiduMap;
import cn.solvetor.publicbicycle.servers.HttpStubs;
import cn.solvetor.publicbicycle.util.GifDecoder;
import cn.solvetor.publicbicycle.util.GifImageView;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 6: the station list and a station's availability panel. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StationTest {
    @Rule
    public StubServers servers = new StubServers();

    @Test
    public void listShowsServerNamesAndStationPanelOpensMap() throws Exception {
        Array array = Robolectric.buildActivity(Array.class).setup().get();
        ListView list = array.getListView();
        List<Object> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            names.add(list.getAdapter().getItem(i));
        // The names follow stations.txt in the stub's order, the same order that indexes the ids
        // and the map positions.
        assertEquals(List.of("示例北路站", "市民广场站", "火车站", "体育中心站"), names);

        shadowOf(list).performItemClick(1);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        LinearLayout panel = (LinearLayout) shadowOf(dialog).getView();
        // The panel holds two rows, bikes then docks, each with its image as the second child.
        ImageView bikes = (ImageView) ((LinearLayout) panel.getChildAt(0)).getChildAt(1);
        ImageView docks = (ImageView) ((LinearLayout) panel.getChildAt(1)).getChildAt(1);
        assertTrue(bikes instanceof GifImageView && docks instanceof GifImageView);
        // The images arrive in the background, so this polls until both drawables are set.
        StubServers.await(() -> bikes.getDrawable() != null && docks.getDrawable() != null);
        Bitmap bikesImage = ((BitmapDrawable) bikes.getDrawable()).getBitmap();
        Bitmap docksImage = ((BitmapDrawable) docks.getDrawable()).getBitmap();
        assertEquals(70, bikesImage.getWidth());
        // A 70-pixel-wide image with a white corner and at least one dark pixel shows that a
        // number was drawn on it.
        assertTrue("a dark number on white", hasDarkPixel(bikesImage) && bikesImage.getPixel(1, 1) == Color.WHITE);
        // The message names the stub's 3 bikes and 17 docks: different counts must give different
        // images.
        assertNotEquals("3 bikes, 17 docks", bikesImage.sameAs(docksImage), true);

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent map = shadowOf(array).getNextStartedActivity();
        assertEquals(BaiduMap.class.getName(), map.getComponent().getClassName());
        // The 地图 button passes row 1 unchanged as the map position.
        assertEquals(1, map.getIntExtra("data", -1));
    }

    @Test
    public void unreachableGifServerGivesToastAndNoPanel() throws Exception {
        // Only gif.server is redirected, so the list still loads; the rule's before() resets the
        // property for the next test.
        System.setProperty("gif.server", "http://127.0.0.1:1");
        Array array = Robolectric.buildActivity(Array.class).setup().get();
        shadowOf(array.getListView()).performItemClick(0);
        assertEquals("网络连接错误", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void gifArrivingInSmallReadsIsDecoded() throws Exception {
        byte[] gif;
        // The real image bytes come straight from the stub's image endpoint.
        try (InputStream in = new URL(HttpStubs.address(servers.station) + "/map/zjmap/ibikegif.asp?id=2&flag=1").openStream()) {
            gif = in.readAllBytes();
        }
        // a network stream may hand on fewer bytes than a read asks for
        InputStream trickle = new FilterInputStream(new ByteArrayInputStream(gif)) {
            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                // Caps every bulk read at one byte, so the decoder must keep reading until each
                // block is complete.
                return super.read(b, off, Math.min(len, 1));
            }
        };
        GifDecoder decoder = new GifDecoder();
        // Status 0 and a single frame are expected despite the one-byte reads.
        assertEquals(0, decoder.read(trickle));
        assertEquals(1, decoder.getFrameCount());
    }

    static boolean hasDarkPixel(Bitmap image) {
        // Scans column by column and stops at the first pixel whose red channel is below 64 of
        // 255. An all-white image returns false.
        for (int x = 0; x < image.getWidth(); x++)
            for (int y = 0; y < image.getHeight(); y++)
                if (Color.red(image.getPixel(x, y)) < 64)
                    return true;
        return false;
    }
}
