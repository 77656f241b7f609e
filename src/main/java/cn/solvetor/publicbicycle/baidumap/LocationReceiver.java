package cn.solvetor.publicbicycle.baidumap;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

public final class LocationReceiver implements BDLocationListener {
	final BaiduMap map;


	public LocationReceiver(BaiduMap baidumap) {
		super();
		map = baidumap;

	}

	/**
	 * Null locations are ignored, so locationInfo keeps its last values.
	 */
	public final void onReceiveLocation(BDLocation bdlocation) {
		if (bdlocation != null) {
			map.locationInfo.put("latitude", bdlocation.getLatitude());
			map.locationInfo.put("longitude", bdlocation.getLongitude());
			map.updateLocation(map.locationInfo);
		}
	}

	/**
	 * Handled the same way as onReceiveLocation.
	 */
	public final void onReceivePoi(BDLocation bdlocation) {
		if (bdlocation != null) {
			map.locationInfo.put("latitude", bdlocation.getLatitude());
			map.locationInfo.put("longitude", bdlocation.getLongitude());
			map.updateLocation(map.locationInfo);
		}
	}
}
