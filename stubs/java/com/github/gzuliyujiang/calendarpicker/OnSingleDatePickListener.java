// Stand-in for AndroidPicker's OnSingleDatePickListener (com.github.gzuliyujiang.calendarpicker).
package com.github.gzuliyujiang.calendarpicker;

import java.util.Date;

public interface OnSingleDatePickListener {
    /** The picked day, at midnight local time. */
    void onSingleDatePicked(Date date);
}
