/*
 * Robolectric tests for the bicycle map. They open BaiduMap either from the main menu or from an
 * intent whose "data" extra is -1 or 2, then read the map's overlays and centre through the map
 * SDK classes under stubs, which keep overlays in a plain list and the centre in a field. Overlay
 * 0 is expected to be the station markers and overlay 1 the walking route. A route appears as soon
 * as a nearby station is picked, because the MKSearch under stubs calls back at once with a
 * straight route. Network loss is set on the shadow ConnectivityManager, and the station source is
 * chosen through the "station.server" system property.
 */
package cn.solvetor.publicbicycle.baidumap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.solvetor.publicbicycle.MainActivity;
import cn.solvetor.publicbicycle.R;
import cn.solvetor.publicbicycle.StubServers;
import cn.solvetor.publicbicycle.array.Array;
import cn.solvetor.publicbicycle.servers.HttpStubs;

import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.search.MKRoute;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 7: the map, its markers, the device's location, nearby stations and a walking route. */
@RunWith(RobolectricTestRunner.class)
public class MapTest {
    @Rule
    public StubServers servers = new StubServers();

    @Test
    public void menuOpensMapWithOneMarkerPerStationOrWarnsWithoutNetwork() throws Exception {
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        menu.findViewById(R.id.radio_button05).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        // getIntExtra falls back to 0 here, so -1 shows that the menu set the extra itself;
        // BaiduMap is then built from that very intent.
        assertEquals(-1, intent.getIntExtra("data", 0));
        BaiduMap map = Robolectric.buildActivity(BaiduMap.class, intent).setup().get();
        // Overlay 0 is expected to be the StationOverlay, holding one item per station.
        assertEquals(4, ((StationOverlay) map.mapView.getOverlays().get(0)).size());

        ConnectivityManager connectivity = (ConnectivityManager) menu.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the menu must refuse to open the map; a fresh menu is built so
        // that it starts in that state.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Advances the main looper's clock by two seconds and runs whatever falls due in that
        // time, before the click is made.
        shadowOf(menu.getMainLooper()).idleFor(Duration.ofSeconds(2));
        menu.findViewById(R.id.radio_button05).performClick();
        // Null shows that no activity was started; the warning dialog is the only reaction.
        assertEquals(null, shadowOf(menu).getNextStartedActivity());
        assertEquals("警告", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle());
    }

    @Test
    public void locationCentresMapAndNearbyStationGetsWalkingRoute() {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.3);
        here.setLongitude(120.6);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // GPS is enabled and given a last location because the LocationClient under stubs asks
        // each enabled provider for its last known location and reports the first one it finds.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        BaiduMap map = Robolectric.buildActivity(BaiduMap.class, new Intent().putExtra("data", -1)).setup().get();
        // Degrees become micro-degrees: 31.3 gives 31300000 and 120.6 gives 120600000.
        assertEquals(31300000, map.mapView.getMapCenter().getLatitudeE6());
        assertEquals(120600000, map.mapView.getMapCenter().getLongitudeE6());

        map.findViewById(R.id.nearby).performClick();
        AlertDialog nearby = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = nearby.getListView();
        assertEquals("two stations lie within 1000 m", 2, items.getCount());
        // The first station lies at the route end checked below, (31.301, 120.603). By the
        // haversine in DistanceUtil, 0.001° of latitude is about 111 m and 0.003° of longitude at
        // 31.3° is about 285 m, which gives about 306 m, so its distance text starts with 3.
        assertTrue(((String) items.getItemAtPosition(0)).startsWith("站点名：市民广场站\n距离：3"));
        assertTrue(((String) items.getItemAtPosition(1)).startsWith("站点名：示例北路站\n距离：5"));

        shadowOf(nearby).clickOnItem(0);
        // Overlay 1 is the route added by the item click; the search calls back before clickOnItem
        // returns, so there is no need to wait.
        MKRoute route = ((RouteOverlay) map.mapView.getOverlays().get(1)).getRoute();
        assertEquals(31300000, route.getStart().getLatitudeE6());
        GeoPoint end = route.getEnd();
        assertEquals(31301000, end.getLatitudeE6());
        assertEquals(120603000, end.getLongitudeE6());

        // A null result with error 4 is fed straight to the listener, imitating a search that
        // found no route.
        new RouteSearchListener(map).onGetWalkingRouteResult(null, 4);
        assertEquals("a search without a route draws nothing", 2, map.mapView.getOverlays().size());
    }

    @Test
    public void mapForOneStationCentresThereAndShowsItsPanel() {
        BaiduMap map = Robolectric.buildActivity(BaiduMap.class, new Intent().putExtra("data", 2)).setup().get();
        assertEquals(31312000 + 5900, map.mapView.getMapCenter().getLatitudeE6());
        // containsText needs a TextView whose whole text is exactly 火车站, so a longer label
        // containing it would not count.
        assertTrue(containsText(map.getWindow().getDecorView(), "火车站"));
    }

    @Test
    public void unreadableOrMissingStationListGivesEmptyListAndMap() {
        // the weather server's reply is no station list; port 1 answers nothing
        for (String server : new String[] { HttpStubs.address(servers.weather) + "/data/101190301.html?", "http://127.0.0.1:1" }) {
            // The activity is expected to take its station address from this property, so it is
            // set before each build; a system property stays set for the rest of the JVM.
            System.setProperty("station.server", server);
            BaiduMap map = Robolectric.buildActivity(BaiduMap.class, new Intent().putExtra("data", -1)).setup().get();
            assertEquals(0, ((StationOverlay) map.mapView.getOverlays().get(0)).size());
            // The Array list activity must show no rows for either bad source.
            assertEquals(0, Robolectric.buildActivity(Array.class).setup().get().getListView().getCount());
        }
    }

    /**
     * Searches the view tree depth first and stops at the first match. contentEquals compares
     * characters only, so styling spans don't matter, but a partial text doesn't match.
     */
    static boolean containsText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()))
            return true;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (containsText(((ViewGroup) view).getChildAt(i), text))
                    return true;
        return false;
    }
}
