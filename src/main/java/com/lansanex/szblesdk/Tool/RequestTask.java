/*
 * Holds one outgoing BLE write: the target device, the bytes to send, a delay that Queue.put adds
 * to its running total, a mark value and two extra strings. Builder collects these fluently and
 * passes them all to the public constructor, using a delay of 500 and a mark of 0 unless set.
 * Queue reads the delay when a task is put.
 */
package com.lansanex.szblesdk.Tool;

import com.clj.fastble.data.BleDevice;

public class RequestTask {

    public static int ae02 = 100;

    private long mark = 0;
    private BleDevice address;

    private byte[] data;
    private String ServerGat;
    private String ServerDis;
    private long delay;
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
    public RequestTask(BleDevice address, byte[] data, long delay, long mark) {
        this.address = address;//BLE的地址
        this.data = data;//发送的数据
        this.delay = delay;//延时时间
        this.mark = mark;//标志位
    }

    public BleDevice getAddress() {
        return address;
    }

    public byte[] getData() {
        return data;
    }

    public long getDelay() {
        return delay;
    }

    /**
     * Package-private; mark keeps its initial 0 and both strings stay null.
     */
    RequestTask(BleDevice address, byte[] data, long delay) {
        this.address = address;
        this.data = data;
        this.delay = delay;
    }

    public static final class Builder {
        private BleDevice address;
        private byte[] data;
        /**
         * Default used when delay() is never called.
         */
        private long delay = 500L;
        private long mark = 0;
        private String ServerGat;
        private String ServerDis;
        public Builder addServerGat(String serverGat){
            this.ServerGat = serverGat;
            return this;
        }

        public Builder addServerDis(String serverDis){
            this.ServerDis = serverDis;
            return this;
        }

        public Builder address(BleDevice address) {
            this.address = address;
            return this;
        }

        /**
         * Takes an int, widened to the long field.
         */
        public Builder addmark(int mark) {
            this.mark = mark;
            return this;
        }
        public Builder data(byte[] data) {
            this.data = data;
            return this;
        }

        public Builder delay(long delay) {
            this.delay = delay;
            return this;
        }

        /**
         * Address, data, delay, mark and both server strings are passed to the new task.
         */
        public RequestTask build() {
            RequestTask task = new RequestTask(address, data, delay,mark);
            task.setServerGat(ServerGat);
            task.setServerDis(ServerDis);
            return task;
        }

    }
}
