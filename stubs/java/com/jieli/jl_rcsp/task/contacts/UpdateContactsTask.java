// Stand-in for the Jieli jl_rcsp task that replaces the whole contact list on the linked stand-in watch.
package com.jieli.jl_rcsp.task.contacts;

import android.content.Context;

import com.jieli.jl_rcsp.impl.WatchOpImpl;
import com.jieli.jl_rcsp.task.WatchTask;

import java.util.ArrayList;
import java.util.List;

import standin.watch.StandInWatch;
import standin.watch.WatchStore;

public class UpdateContactsTask extends WatchTask {
    private final List<WatchStore.Contact> contacts = new ArrayList<>();

    public UpdateContactsTask(WatchOpImpl op, Context context, List<DeviceContacts> list) {
        super(op);
        for (DeviceContacts c : list) contacts.add(new WatchStore.Contact(c.getFileId(), c.getName(), c.getMobile()));
    }

    @Override
    protected void check(StandInWatch watch) throws TaskError {
        if (contacts.size() > WatchStore.MAX_CONTACTS) {
            throw new TaskError(WatchStore.ERR_NO_SPACE, "the watch keeps at most " + WatchStore.MAX_CONTACTS + " contacts");
        }
    }

    @Override
    protected void finish(StandInWatch watch) throws TaskError {
        if (!watch.store.replaceContacts(contacts)) throw new TaskError(WatchStore.ERR_NO_SPACE, "too many contacts");
    }
}
