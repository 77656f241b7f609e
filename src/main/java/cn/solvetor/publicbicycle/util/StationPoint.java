/*
 * Holds one station's latitude, longitude and name; only the two coordinates have getters, and the
 * fields are package-visible and not final.
 */
package cn.solvetor.publicbicycle.util;

public final class StationPoint {
    double latitude;
    double longitude;
    String name;
    public StationPoint(double lat, double lon, String name) {
        this.latitude = lat;
        this.longitude = lon;
        this.name = name;
    }

    public final double getLatitude() {
        return latitude;
    }

    public final double getLongitude() {
        return longitude;
    }
}
