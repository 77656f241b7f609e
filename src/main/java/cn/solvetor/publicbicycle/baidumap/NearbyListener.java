/*
 * Serves both the 附近 button and the list dialog that the button opens. Without a stored location
 * the button only shows a toast; otherwise it lists the names of stations within 1000 m. When a
 * row is chosen, the station indices are recomputed with the same arguments, so `which` picks the
 * matching entry of stationOverlay.stations. A walking route from the location to that station is
 * then requested through map.search.
 */
package cn.solvetor.publicbicycle.baidumap;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import cn.solvetor.publicbicycle.baidumap.nearby.NearbyFinder;
import cn.solvetor.publicbicycle.util.StationPoint;

import com.baidu.mapapi.search.MKPlanNode;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.List;

/**
 * The button 附近 lists the stations within 1000 m of the last location, nearest first; choosing
 * one asks for a walking route from the location to it.
 */
final class NearbyListener implements View.OnClickListener,
		DialogInterface.OnClickListener {
	final BaiduMap map;

	NearbyListener(BaiduMap baiduMap) {
		map = baiduMap;
	}

	@Override
	public final void onClick(View v) {
		if (map.locationInfo.isEmpty()) {
			Toast.makeText(map, "正在定位，请稍后", Toast.LENGTH_SHORT).show();
			return;
		}
		List<String> names = new NearbyFinder().findNearbyNames(latitude(), longitude(),
				1000, map.stationOverlay);
		new AlertDialog.Builder(map).setTitle("附近站点")
				.setItems(names.toArray(new String[0]), this).show();
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		List<Integer> indices = new NearbyFinder().findNearbyIndices(latitude(),
				longitude(), 1000, map.stationOverlay);
		StationPoint station = map.stationOverlay.stations
				.get(indices.get(which));
		MKPlanNode start = new MKPlanNode();
		// Degrees are scaled to the integer microdegrees GeoPoint takes, so a longitude of 120.5
		// becomes 120500000.
		start.pt = new GeoPoint((int) (1000000D * latitude()),
				(int) (1000000D * longitude()));
		MKPlanNode end = new MKPlanNode();
		end.pt = new GeoPoint((int) (1000000D * station.getLatitude()),
				(int) (1000000D * station.getLongitude()));
		map.search.walkingSearch(null, start, null, end);
	}

	/**
	 * Unboxes the stored Double. The list only opens after the button's isEmpty check, so a
	 * location is present whenever this runs.
	 */
	private double latitude() {
		return map.locationInfo.get("latitude");
	}

	private double longitude() {
		return map.locationInfo.get("longitude");
	}
}
