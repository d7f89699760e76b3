package com.zallalin.watches.upgrade;

/**
 * State of a firmware update as the firmware page records it: state (1 connected, 4 updating,
 * 5 stopped), the kind of update (1 firmware, 2 resources, 3 resource package), its progress and
 * its stop result. The setters return this state, so they can be chained.
 */
public class OtaState {
    private int state;
    private int otaType;
    private float otaProgress;
    private int stopResult;

    public int getState() {
        return state;
    }

    public OtaState setState(int state) {
        this.state = state;
        return this;
    }

    public OtaState setOtaType(int otaType) {
        this.otaType = otaType;
        return this;
    }

    public OtaState setOtaProgress(float otaProgress) {
        this.otaProgress = otaProgress;
        return this;
    }

    public OtaState setStopResult(int stopResult) {
        this.stopResult = stopResult;
        return this;
    }
}
