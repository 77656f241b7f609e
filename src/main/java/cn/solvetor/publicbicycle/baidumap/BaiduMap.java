/*
 * Shows the station overlay, then starts the location client and a route search whose results go
 * to RouteSearchListener. It then reads the "data" extra. A negative value, the default, leaves
 * the whole map and hides the progress bar. A position centres the map on that station and adds
 * its panel over the map. NearbyListener reads locationInfo and uses search for its walking
 * routes.
 */
package cn.solvetor.publicbicycle.baidumap;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import cn.solvetor.publicbicycle.R;
import cn.solvetor.publicbicycle.array.Array;
import cn.solvetor.publicbicycle.util.StationPanelBuilder;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.HashMap;
import java.util.Map;

/**
 * The station map. The int extra "data" is -1 for the whole map, or a station's position to
 * centre on that station and show its panel.
 */
public class BaiduMap extends Activity {
	public MapView mapView;
	/** The last location, under "latitude" and "longitude" **/
	public Map<String, Double> locationInfo = new HashMap<String, Double>();
	ProgressBar progressBar;
	Button nearbyButton;
	StationOverlay stationOverlay;
	LocationClient locationClient;
	MKSearch search;
	private NearbyListener nearbyListener = new NearbyListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baidumap);
		mapView = (MapView) findViewById(R.id.bmapView);
		progressBar = (ProgressBar) findViewById(R.id.progress);
		nearbyButton = (Button) findViewById(R.id.nearby);
		nearbyButton.setOnClickListener(nearbyListener);

		stationOverlay = new StationOverlay(getResources().getDrawable(
				R.drawable.marker), this);
		mapView.getOverlays().add(stationOverlay);
		search = new MKSearch();
		search.init(new RouteSearchListener(this));
		locationClient = new LocationClient(this);
		locationClient.registerLocationListener(new LocationReceiver(this));
		locationClient.start();

		int data = getIntent().getIntExtra("data", -1);
		if (data < 0) {
			progressBar.setVisibility(View.GONE);
			return;
		}
		// createItem(data) and the Array loaded below are indexed by the same position, so both
		// rest on the server's station order.
		mapView.getController().setCenter(
				stationOverlay.createItem(data).getPoint());
		// This Array is never started as an activity; only its loader is used, and it fetches the
		// list again.
		Array array = new Array();
		array.loadStationNames();
		View panel = new StationPanelBuilder().buildView(this,
				array.stationIds[data], array.stationNames[data], 1, progressBar);
		if (panel != null)
			addContentView(panel, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Centres the map on the location that LocationReceiver reports.
	 */
	public void updateLocation(Map<String, Double> location) {
		// GeoPoint takes integer microdegrees: a latitude of 30.25 becomes 30250000, and the cast
		// drops anything below a millionth of a degree.
		mapView.getController().setCenter(
				new GeoPoint((int) (1000000D * location.get("latitude")),
						(int) (1000000D * location.get("longitude"))));
		mapView.refresh();
	}
}
