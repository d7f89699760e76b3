/*
 * Wraps one SportTyperes under a single data field, null until set.
 */
package com.zallalin.watches.strings;

public class Sport_api_data {
    SportTyperes data;

    public SportTyperes getData() {
        return data;
    }

    public void setData(SportTyperes data) {
        this.data = data;
    }
}
