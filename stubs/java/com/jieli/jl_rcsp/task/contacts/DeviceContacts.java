// Stand-in for the Jieli jl_rcsp contact entry kept on the watch.
package com.jieli.jl_rcsp.task.contacts;

public class DeviceContacts {
    private final short fileId;
    private final String name;
    private final String mobile;

    public DeviceContacts(short fileId, String name, String mobile) {
        this.fileId = fileId;
        this.name = name;
        this.mobile = mobile;
    }

    public short getFileId() {
        return fileId;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }
}
