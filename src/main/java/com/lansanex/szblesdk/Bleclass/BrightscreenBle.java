/*
 * Plain bean passed to BleConnectRequest.BleNotifyanalysis.onBrightscreen, holding a start and end
 * hour and minute plus an on/off value, all as strings with no parsing or checks. Fields start as
 * null, so toString prints null for any value that was never set.
 */
package com.lansanex.szblesdk.Bleclass;

public class BrightscreenBle {
    String StartHour;
    String StartMin;
    String EndHour;
    String EndMin;
    String onoff;

    public String getStartHour() {
        return StartHour;
    }

    public void setStartHour(String startHour) {
        StartHour = startHour;
    }

    public String getStartMin() {
        return StartMin;
    }

    public void setStartMin(String startMin) {
        StartMin = startMin;
    }

    public String getEndHour() {
        return EndHour;
    }

    public void setEndHour(String endHour) {
        EndHour = endHour;
    }

    public String getEndMin() {
        return EndMin;
    }

    public void setEndMin(String endMin) {
        EndMin = endMin;
    }

    public String getOnoff() {
        return onoff;
    }

    public void setOnoff(String onoff) {
        this.onoff = onoff;
    }

    @Override
    public String toString() {
        return "BrightscreenBle{" +
                "StartHour='" + StartHour + '\'' +
                ", StartMin='" + StartMin + '\'' +
                ", EndHour='" + EndHour + '\'' +
                ", EndMin='" + EndMin + '\'' +
                ", onoff='" + onoff + '\'' +
                '}';
    }
}
