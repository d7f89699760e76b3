/*
 * Extends WatchTime, so a workout's end record carries its time stamp beside the duration, file id
 * and file size, all as text. Only the file id has a getter; duration and size can be read only
 * through toString.
 */
package com.lansanex.szblesdk.Bleclass.Motion;

import com.lansanex.szblesdk.Bleclass.WatchTime;

/**
 * The end of a workout: its time, and duration, file id and file size as binary text.
 */
public class MotionComplete extends WatchTime {
    String motionDuration;
    String motionFileId;
    String motionFileSize;

    public void setMotionDuration(String motionDuration) {
        this.motionDuration = motionDuration;
    }

    public String getMotionFileId() {
        return motionFileId;
    }

    public void setMotionFileId(String motionFileId) {
        this.motionFileId = motionFileId;
    }

    public void setMotionFileSize(String motionFileSize) {
        this.motionFileSize = motionFileSize;
    }

    @Override
    public String toString() {
        // The time fields print first, before the motion fields, whereas MotionState places them
        // between its type and its duration.
        return "MotionComplete{" +
                super.toString() +
                ", motionDuration=" + motionDuration +
                ", motionFileId=" + motionFileId +
                ", motionFileSize=" + motionFileSize +
                '}';
    }
}
