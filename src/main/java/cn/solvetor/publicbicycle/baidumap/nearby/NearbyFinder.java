/*
 * Finds the stations of a StationOverlay that lie within a radius of a point and returns them
 * nearest first, either as indices into stationOverlay.stations or as display strings. Both
 * methods convert degrees to integer GeoPoint microdegrees and measure each station with
 * DistanceUtil.getDistance. They key the matches by distance in a HashMap, then sort the keys in
 * ascending order. Every call overwrites the origin and stationPoint fields.
 */
package cn.solvetor.publicbicycle.baidumap.nearby;

import cn.solvetor.publicbicycle.array.Array;
import cn.solvetor.publicbicycle.baidumap.StationOverlay;

import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public final class NearbyFinder {
	List<Integer> indices;
	List<String> nearbyNames;
	GeoPoint origin;
	GeoPoint stationPoint;

	public NearbyFinder() {

	}
	/**
	 * latitude and longitude are in degrees. radius is compared with
	 * DistanceUtil.getDistance, so it uses that unit. Station points here do not get
	 * StationOverlay's display offset.
	 */
	public final List<Integer> findNearbyIndices(double latitude, double longitude, double radius,
			StationOverlay stationOverlay) {
		// Example: 30.5 degrees becomes (int) 30500000.0 = 30500000; the cast truncates any
		// fractional part.
		origin = new GeoPoint((int) (1000000D * latitude),
				(int) (1000000D * longitude));
		// Keys are distances, so two stations at exactly the same distance share one entry and the
		// later index replaces the earlier one.
		HashMap<Double, Integer> byDistance = new HashMap<Double, Integer>();
		indices = new ArrayList<Integer>();
		int i = 0;
		while (i < stationOverlay.stations.size()) {

			stationPoint = new GeoPoint(
					(int) (1000000D * stationOverlay.stations
							.get(i).getLatitude()),
					(int) (1000000D * stationOverlay.stations
							.get(i).getLongitude()));
			// Only a strictly smaller distance counts, so a station lying exactly at radius is
			// left out.
			if (DistanceUtil.getDistance(origin, stationPoint) < radius) {
				byDistance.put(
						Double.valueOf(DistanceUtil.getDistance(origin,
								stationPoint)), Integer.valueOf(i));
			}
			i++;
		}
		Object distances[] = byDistance.keySet().toArray();
		// Doubles sort in ascending order; for example, distances 300.0 and 120.0 are ordered
		// 120.0, 300.0, so the nearest station's index comes first.
		Arrays.sort(distances);
		for (i = 0; i < distances.length; i++)
			indices.add(byDistance.get(distances[i]));

		// An empty station list, or no station inside the radius, yields an empty list.
		return indices;
	}

	public final List<String> findNearbyNames(double latitude, double longitude, double radius,
			StationOverlay stationOverlay) {
		origin = new GeoPoint((int) (1000000D * latitude),
				(int) (1000000D * longitude));
		HashMap<Double, String> byDistance = new HashMap<Double, String>();
		nearbyNames = new ArrayList<String>();
		Array array = new Array();
		for (int i = 0; i < stationOverlay.stations.size(); i++) {
			stationPoint = new GeoPoint((int) (1000000D * stationOverlay.stations
					.get(i).getLatitude()),
					(int) (1000000D * stationOverlay.stations
							.get(i).getLongitude()));
			double distance = DistanceUtil.getDistance(origin, stationPoint);
			if (distance < radius) {
				// Names come from the Array's stationNames at the same position i as the station,
				// so both lists must share one order.
				array.loadStationNames();
				byDistance.put(
						Double.valueOf(distance),
						(new StringBuilder("\u7AD9\u70B9\u540D\uFF1A")).append(
								array.stationNames[i].trim()).append("\n\u8DDD\u79BB\uFF1A")
								.append(
										(int) DistanceUtil.getDistance(origin,
												stationPoint)).append("\u7C73")
								.toString());
			}
		}

		Object distances[] = byDistance.keySet().toArray();
		Arrays.sort(distances);
		for (int j = 0; j < distances.length; j++)
			nearbyNames.add(byDistance.get(distances[j]));
		return nearbyNames;
	}

}
