// Stand-in for the Jieli jl_rcsp phone notification pushed to the watch.
package com.jieli.jl_rcsp.model;

public class NotificationMsg {
    private String appName;
    private String title;
    private String content;
    private long time;

    public NotificationMsg setAppName(String appName) {
        this.appName = appName;
        return this;
    }

    /**
     * This stub drops the flag, and setOp drops the op, while the library's message carries both
     * to the watch.
     */
    public NotificationMsg setFlag(int flag) {
        return this;
    }

    public NotificationMsg setTitle(String title) {
        this.title = title;
        return this;
    }

    public NotificationMsg setContent(String content) {
        this.content = content;
        return this;
    }

    public NotificationMsg setTime(long time) {
        this.time = time;
        return this;
    }

    public NotificationMsg setOp(int op) {
        return this;
    }

    public String getAppName() {
        return appName;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }
}
