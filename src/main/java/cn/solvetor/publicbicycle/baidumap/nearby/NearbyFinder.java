package cn.solvetor.publicbicycle.baidumap.nearby;

import cn.solvetor.publicbicycle.util.StationPoint;
import cn.solvetor.publicbicycle.array.Array;
import cn.solvetor.publicbicycle.baidumap.StationOverlay;

import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Finds stations within a radius of a point and returns them nearest first.
 */
public final class NearbyFinder {
	List indices;
	List nearbyNames;
	GeoPoint origin;
	GeoPoint stationPoint;

	public NearbyFinder() {

	}
	/**
	 * d and d1 are latitude and longitude in degrees. d2 is compared with
	 * DistanceUtil.getDistance, so it uses that unit. Station points here do not get
	 * StationOverlay's display offset.
	 */
	public final List findNearbyIndices(double d, double d1, double d2,
			StationOverlay stationOverlay) {
		origin = new GeoPoint((int) (1000000D * d),
				(int) (1000000D * d1));
		HashMap hashmap = new HashMap();
		indices = new ArrayList();
		int i = 0;
		while (i < stationOverlay.stations.size()) {

			stationPoint = new GeoPoint(
					(int) (1000000D * ((StationPoint) stationOverlay.stations
							.get(i)).getLatitude()),
					(int) (1000000D * ((StationPoint) stationOverlay.stations
							.get(i)).getLongitude()));
			if (DistanceUtil.getDistance(origin, stationPoint) < d2) {
				// Results are keyed by distance, so two stations at exactly the same distance
				// collapse to one entry, and the later index wins.
				hashmap.put(
						Double.valueOf(DistanceUtil.getDistance(origin,
								stationPoint)), Integer.valueOf(i));
			}
			i++;
		}
		Object aobj[] = hashmap.keySet().toArray();
		// Double keys sort in ascending order, so the nearest station comes first. If nothing is
		// in range, the method returns an empty list.
		Arrays.sort(aobj);
		for (i = 0; i < aobj.length; i++)
			indices.add((Integer) hashmap.get(aobj[i]));

		return indices;
	}

	public final List findNearbyNames(double d, double d1, double d2,
			StationOverlay stationOverlay) {
		origin = new GeoPoint((int) (1000000D * d),
				(int) (1000000D * d1));
		HashMap hashmap = new HashMap();
		nearbyNames = new ArrayList();
		Array array = new Array();
		for (int i = 0; i < stationOverlay.stations.size(); i++) {
			stationPoint = new GeoPoint((int) (1000000D * ((StationPoint) stationOverlay.stations
					.get(i)).getLatitude()),
					(int) (1000000D * ((StationPoint) stationOverlay.stations
							.get(i)).getLongitude()));
			double d3 = DistanceUtil.getDistance(origin, stationPoint);
			if (d3 < d2) {
				// Assumes array.stationNames is in the same order as stationOverlay.stations,
				// because it is indexed by i.
				array.loadStationNames();
				hashmap.put(
						Double.valueOf(d3),
						(new StringBuilder("\u7AD9\u70B9\u540D\uFF1A")).append(
								array.stationNames[i].trim()).append("\n\u8DDD\u79BB\uFF1A")
								.append(
										(int) DistanceUtil.getDistance(origin,
												stationPoint)).append("\u7C73")
								.toString());
			}
		}

		Object aobj[] = hashmap.keySet().toArray();
		Arrays.sort(aobj);
		for (int j = 0; j < aobj.length; j++)
			nearbyNames.add((String) hashmap.get(aobj[j]));
		return nearbyNames;
	}

}
