/* Stand-in for the Baidu map SDK (not served by any registry): only the members the app calls. */
package com.baidu.mapapi.search;

public class MKWalkingRouteResult {
    private final MKRoutePlan plan;

    MKWalkingRouteResult(MKRoutePlan plan) {
        this.plan = plan;
    }

    /**
     * i is ignored here; the SDK returns its i-th plan.
     */
    public MKRoutePlan getPlan(int i) {
        return plan;
    }
}
