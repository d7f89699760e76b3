// Stand-in for the Jieli jl_rcsp task that reads the contacts kept on the linked stand-in watch.
package com.jieli.jl_rcsp.task.contacts;

import android.content.Context;

import com.jieli.jl_rcsp.impl.WatchOpImpl;
import com.jieli.jl_rcsp.task.WatchTask;

import java.util.ArrayList;
import java.util.List;

import standin.watch.StandInWatch;
import standin.watch.WatchStore;

public class ReadContactsTask extends WatchTask {
    private final List<DeviceContacts> contacts = new ArrayList<>();

    public ReadContactsTask(WatchOpImpl op, Context context) {
        super(op);
    }

    @Override
    protected void finish(StandInWatch watch) {
        contacts.clear();
        for (WatchStore.Contact c : watch.store.contacts()) {
            contacts.add(new DeviceContacts((short) c.id, c.name, c.mobile));
        }
    }

    /** The contacts read, once the task has finished. */
    public List<DeviceContacts> getContacts() {
        return new ArrayList<>(contacts);
    }
}
