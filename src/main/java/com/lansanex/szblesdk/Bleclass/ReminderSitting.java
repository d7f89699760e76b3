/*
 * Plain bean delivered through both onDrink and onSedentary of
 * BleConnectRequest.BleNotifyanalysis. It holds a start and end hour and minute, an on/off value
 * and a cycle, all stored as strings exactly as given, null included.
 */
package com.lansanex.szblesdk.Bleclass;

public class ReminderSitting {
    String StartHour;
    String StartMin;
    String EndHour;
    String EndMin;
    String onoff;
    /**
     * cycle is the one field BrightscreenBle lacks; like the others it is an unparsed string, null
     * until set.
     */
    String cycle;

    public String getCycle() {
        return cycle;
    }

    public void setCycle(String cycle) {
        this.cycle = cycle;
    }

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
        return "ReminderSitting{" +
                "StartHour='" + StartHour + '\'' +
                ", StartMin='" + StartMin + '\'' +
                ", EndHour='" + EndHour + '\'' +
                ", EndMin='" + EndMin + '\'' +
                ", onoff='" + onoff + '\'' +
                ", cycle='" + cycle + '\'' +
                '}';
    }
}
