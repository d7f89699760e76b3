/*
 * Carries one queued request: a data string, a delay and a mark, plus two optional server strings
 * that are set only through setters or the Builder. Queue.put reads getDelay and adds it to a
 * running total, so each task waits for the ones queued before it plus its own delay. The Builder
 * collects values with chained calls and build turns them into one instance. A builder that never
 * calls delay produces a task with a delay of 500.
 */
package com.zallalin.watches.activity.dev_activity.Music.Musicqueue;

/**
 * 请求任务类，管理具体请求任务的数据和延时
 */
public class RequestTask {

    //数据包默认存储库
    private String data;//数据存储库
    //发送时间
    private long delay;
    /**
     * Starts at 0, but the constructor always overwrites it with the value it is given.
     */
    private long mark = 0;
    private String ServerDis;
    private String ServerGat;

    public RequestTask(String data, long delay, long mark) {
        this.data = data;
        this.delay = delay;
        this.mark = mark;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public long getDelay() {
        return delay;
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    /**
     * Static, so one value is shared by every RequestTask; setAe02 changes it for all instances at
     * once, not for a single request.
     */
    public static int ae02 = 100;

    public static void setAe02(int ae02) {
        RequestTask.ae02 = ae02;
    }

    public static int getAe02() {
        return ae02;
    }

    public long getMark() {
        return mark;
    }

    public void setMark(long mark) {
        this.mark = mark;
    }

    public String getServerGat() {
        return ServerGat;
    }

    public void setServerGat(String serverGat) {
        ServerGat = serverGat;
    }

    public String getServerDis() {
        return ServerDis;
    }

    public void setServerDis(String serverDis) {
        ServerDis = serverDis;
    }

    public final static class Builder {
        private String data;
        //发送延时
        private long delay = 500;
        private long mark;
        private String ServerGat;
        private String ServerDis;

        public Builder addServerGat(String Server) {
            this.ServerGat = Server;
            return this;
        }

        public Builder addServerDis(String Server) {
            this.ServerDis = Server;
            return this;
        }

        /**
         * Takes an int that widens into the long field, so a mark outside int range can only be
         * set afterwards through setMark.
         */
        public Builder addmark(int mark) {
            this.mark = mark;
            return this;
        }

        public Builder data(String data) {
            this.data = data;
            return this;
        }

        public Builder delay(long delay) {
            this.delay = delay;
            return this;
        }

        public RequestTask build() {
            // data, delay and mark are passed to the new RequestTask; the server values are set after.
            RequestTask task = new RequestTask(data, delay, mark);
            task.setServerGat(ServerGat);
            task.setServerDis(ServerDis);
            return task;
        }
    }
}
