// Stand-in for the Baidu map SDK's TraceAnimationListener (com.baidu.mapapi.map.track): progress of a drawn trace.
package com.baidu.mapapi.map.track;

import com.baidu.mapapi.model.LatLng;

public interface TraceAnimationListener {
    /** Percent (0 to 100) of the trace drawn so far. */
    void onTraceAnimationUpdate(int percent);

    /** The point the drawn trace has reached. */
    void onTraceUpdatePosition(LatLng position);

    void onTraceAnimationFinish();
}
