/*
 * Loads the bicycle station list from an HTTP server and shows each station as a marker on a Baidu
 * map. The constructor fetches the text and parses its "station" JSON array into the public
 * stations list. It then builds one OverlayItem per station with shifted coordinates and calls
 * populate, so ItemizedOverlay reads the items through size and createItem. NearbyFinder also
 * reads the stations list.
 */
package cn.solvetor.publicbicycle.baidumap;

import android.content.Context;
import android.graphics.drawable.Drawable;

import cn.solvetor.publicbicycle.util.StationPoint;
import cn.solvetor.publicbicycle.array.Array;
import cn.solvetor.publicbicycle.weather.HttpTextFetcher;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StationOverlay extends ItemizedOverlay {
	protected List<OverlayItem> overlayItems;
	BaiduMap baiduMap;
	Array stationData;
	public ArrayList<StationPoint> stations;

	public StationOverlay(Drawable drawable, Context context) {
		super(drawable);
		overlayItems = new ArrayList<OverlayItem>();
		baiduMap = new BaiduMap();
		stationData = new Array();
		// The fetch runs inside the constructor; the base address comes from the system property
		// station.server when it is set, otherwise from the given default.
		String httpString = new HttpTextFetcher()
				.fetchText(
						System.getProperty("station.server", "http://203.0.113.1:85") + "/map/zjmap/ibikestation.asp",
						context);
		stations = new ArrayList<StationPoint>();
		// Any exception here, whether from a null or short response or from malformed JSON, is
		// printed and swallowed; stations keeps the entries parsed so far, possibly none.
		try {
			// skip the response prefix that precedes the JSON body
			String targetString = httpString.substring(12).trim();
			JSONObject jsonObject = new JSONObject(targetString);
			JSONArray jsonArray = jsonObject.getJSONArray("station");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject singleData = jsonArray.getJSONObject(i);
				// The value is discarded, but a missing or non-integer id throws and ends the
				// loop.
				singleData.getInt("id");
				stations.add(new StationPoint(Double.parseDouble(singleData
						.getString("lat")), Double.parseDouble(singleData
						.getString("lng")), singleData.getString("name")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Example: latitude 30.0 becomes (int)(30000000 + 5900) = 30005900 and longitude 120.0
		// becomes 120000000 + 6400 = 120006400, in millionths of a degree.
		for (int i = 0; i < stations.size(); i++) {
			// station coordinates are shifted by a fixed offset before display
			overlayItems.add(new OverlayItem(new GeoPoint((int) (stations
					.get(i).getLatitude() * 1E06 + 5900.0), (int) (stations
					.get(i).getLongitude() * 1E06) + 6400), "P" + i, "point" + i));

		}

		// populate must come after overlayItems is filled, because it makes the overlay read size
		// and createItem.
		populate();
	}

	protected OverlayItem createItem(int i) {
		return overlayItems.get(i);
	}

	/**
	 * Taps are consumed with no further action.
	 */
	protected boolean onTap(int i) {
		return true;
	}

	public int size() {
		return overlayItems.size();
	}

}
