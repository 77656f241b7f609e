/*
 * Receives Baidu search callbacks for BaiduMap, but only walking-route results do anything; the
 * other callbacks are empty. A successful walking result is drawn as a RouteOverlay on
 * map.mapView, and the view is then refreshed so the route appears.
 */
package cn.solvetor.publicbicycle.baidumap;

import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;

final class RouteSearchListener implements MKSearchListener {
    final BaiduMap map;

    RouteSearchListener(BaiduMap baiduMap) {
        super();
        map = baiduMap;
        
    }

    public final void onGetAddrResult(MKAddrInfo mkaddrinfo, int i) {
    }

    public final void onGetBusDetailResult(MKBusLineResult mkbuslineresult,
            int i) {
    }

    public final void onGetDrivingRouteResult(MKDrivingRouteResult mkdrivingrouteresult,
            int i) {
    }

    public final void onGetPoiDetailSearchResult(int i, int j) {
    }

    public final void onGetPoiResult(MKPoiResult mkpoiresult, int i, int j) {
    }

    public final void onGetSuggestionResult(MKSuggestionResult mksuggestionresult,
            int i) {
    }

    public final void onGetTransitRouteResult(MKTransitRouteResult mktransitrouteresult,
            int i) {
    }

    /**
     * Draws the first route of the first plan; an error code or no result draws nothing.
     */
    public final void onGetWalkingRouteResult(MKWalkingRouteResult result,
            int error) {
        if (error != 0 || result == null)
            return;
        // The overlay is built against the shared BaiduMap and its mapView, which is the same view
        // it is added to below.
        RouteOverlay routeOverlay = new RouteOverlay(map,
                map.mapView);
        // Only plan 0 and its route 0 are used; any other plans or routes in the result are
        // ignored.
        routeOverlay.setData(result.getPlan(0).getRoute(0));
        // The overlay is appended rather than swapped in, so route overlays from earlier searches
        // stay on the map view.
        map.mapView.getOverlays().add(routeOverlay);
        // refresh makes the view redraw with the new overlay included.
        map.mapView.refresh();
    }
}
