/*
 * Forwards position fixes from the Baidu location client into the shared BaiduMap. Each non-null
 * fix's latitude and longitude are stored under the keys "latitude" and "longitude" in
 * map.locationInfo, and that same map is then passed to updateLocation.
 */
package cn.solvetor.publicbicycle.baidumap;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

public final class LocationReceiver implements BDLocationListener {
	final BaiduMap map;


	public LocationReceiver(BaiduMap baiduMap) {
		super();
		map = baiduMap;

	}

	public final void onReceiveLocation(BDLocation location) {
		// A null fix is ignored, so the previously stored coordinates stay in place.
		if (location != null) {
			map.locationInfo.put("latitude", location.getLatitude());
			map.locationInfo.put("longitude", location.getLongitude());
			map.updateLocation(map.locationInfo);
		}
	}

	public final void onReceivePoi(BDLocation location) {
		if (location != null) {
			map.locationInfo.put("latitude", location.getLatitude());
			map.locationInfo.put("longitude", location.getLongitude());
			map.updateLocation(map.locationInfo);
		}
	}
}
