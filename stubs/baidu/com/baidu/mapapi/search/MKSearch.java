/* Stand-in for the Baidu map SDK (not served by any registry): only the members the app calls. */
package com.baidu.mapapi.search;

/** Route search; the walking search answers a straight route from start to end. */
public class MKSearch {
    private MKSearchListener listener;

    public boolean init(MKSearchListener listener) {
        this.listener = listener;
        return true;
    }

    /**
     * Calls the listener at once with error 0; the SDK's search answers later, after a network
     * query.
     */
    public int walkingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
        listener.onGetWalkingRouteResult(new MKWalkingRouteResult(new MKRoutePlan(new MKRoute(start.pt, end.pt))), 0);
        return 0;
    }
}
