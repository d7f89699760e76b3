/*
 * A workout state report holding state, sport type and duration as text, with the inherited
 * WatchTime fields serving as its time. Every field has both a getter and a setter, and nothing is
 * validated.
 */
package com.lansanex.szblesdk.Bleclass.Motion;

import com.lansanex.szblesdk.Bleclass.WatchTime;

/**
 * A workout state report: state and sport type, the start time and the duration in seconds.
 */
public class MotionState extends WatchTime {
    String motionstate;
    String motiontype;
    String motionDuration;

    public String getMotionstate() {
        return motionstate;
    }

    public void setMotionstate(String motionstate) {
        this.motionstate = motionstate;
    }

    public String getMotiontype() {
        return motiontype;
    }

    public void setMotiontype(String motiontype) {
        this.motiontype = motiontype;
    }

    public String getMotionDuration() {
        return motionDuration;
    }

    /**
     * The duration is stored as given, with no parsing or conversion to another unit.
     */
    public void setMotionDuration(String motionDuration) {
        this.motionDuration = motionDuration;
    }

    @Override
    public String toString() {
        // The time fields print between the type and the duration, so log lines read as state,
        // type, time and then length.
        return "MotionState{" +
                "motionstate=" + motionstate +
                ", motiontype=" + motiontype +
                ", " + super.toString() +
                ", motionDuration=" + motionDuration +
                '}';
    }
}
