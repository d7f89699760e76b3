// Stand-in for the Jieli jl_rcsp date-and-time operations of a watch operator (only constructed).
package com.jieli.jl_rcsp.impl;

public class RTCOpImpl {
    public RTCOpImpl(WatchOpImpl watchOp) {
    }
}
