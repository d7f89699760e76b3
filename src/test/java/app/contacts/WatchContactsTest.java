/*
 * Drives the watch-contacts screen and the phone-contact picker under Robolectric, with a paired
 * StandInWatch whose store holds three contacts before each test. The screen reads the watch's
 * list into a ListView, where the tests search it and delete from it. They also open the picker,
 * which reads the fake PhoneBook provider, marks rows whose number is already on the watch and
 * sends the chosen ones. Replies arrive asynchronously, so checks poll with TestApp.runUntil
 * against either the adapter or the watch store.
 */
package app.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zallalin.watches.R;
import com.zallalin.watches.strings.ContactSortModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.watch.StandInWatch;
import standin.watch.WatchStore;
import testsupport.ReadOnlyProvider;
import testsupport.TestApp;

/** The watch's contacts, from the Device tab's contacts entry, and phone contacts added to them. */
@RunWith(RobolectricTestRunner.class)
public class WatchContactsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInWatch watch;

    @Before
    public void pairTheWatch() {
        watch = TestApp.pairWatch();
        // Each test starts with the watch holding three contacts at indices 0 to 2; the
        // duplicate-number test replaces them again.
        watch.store.replaceContacts(List.of(new WatchStore.Contact(0, "Alice", "100"),
                new WatchStore.Contact(1, "Bob", "200"), new WatchStore.Contact(2, "Carol", "300")));
    }

    @Test
    public void theWatchContactsAreReadSearchedAndDeleted() {
        ContactsActivity screen = open();
        ListView list = screen.findViewById(R.id.lv_contact);
        // The adapter fills only after the watch answers, so the list is polled rather than read
        // once.
        TestApp.runUntil("the watch's contacts", () -> names(list).size() == 3);
        assertEquals(List.of("Alice", "Bob", "Carol"), names(list));

        EditText search = screen.findViewById(R.id.et_search);
        // "CA" leaves only the third contact, so the filter ignores case; clearing the text brings
        // all three back.
        search.setText("CA");
        assertEquals(List.of("Carol"), names(list));
        search.setText("");
        assertEquals(3, names(list).size());

        // The ListView has no item views until populateItems lays them out, and performItemClick
        // needs them; index 1 selects the second contact for the delete button.
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(1);
        screen.findViewById(R.id.contacts_dele).performClick();
        // The watch store is checked first, then the list, which is read again from the watch
        // after the delete.
        TestApp.runUntil("Bob gone from the watch", () -> watch.store.contacts().size() == 2);
        assertEquals(List.of("Alice", "Carol"), watchNames());
        TestApp.runUntil("the list read again", () -> names(list).equals(List.of("Alice", "Carol")));
    }

    @Test
    public void phoneContactsAreAddedBesideThoseOnTheWatch() {
        // Columns follow PhoneBook's cursor: display name, number, sort key, contact id. The first
        // row shares its number with the first watch contact.
        PhoneBook.rows = new Object[][]{{"Alice", "100", "Alice", 1}, {"Dave", "400", "Dave", 2}, {"Eve", "500", "Eve", 3}};
        // Registered under the contacts authority so the picker's phone-number queries reach
        // PhoneBook.
        Robolectric.setupContentProvider(PhoneBook.class, "com.android.contacts");
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        ContactsActivity screen = open();
        screen.findViewById(R.id.contacts_add).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(ContactsActivity2.class.getName(), intent.getComponent().getClassName());
        ContactsActivity2 picker = Robolectric.buildActivity(ContactsActivity2.class, intent).setup().get();
        ListView list = picker.findViewById(R.id.lv_contact);
        TextView count = picker.findViewById(R.id.select_text);
        // The counter starts at one because the row already on the watch counts as chosen, as the
        // getBo check on item 0 confirms.
        TestApp.runUntil("the contact already on the watch marked",
                () -> app.getString(R.string.s116, "1").equals(count.getText().toString()));
        assertEquals(List.of("Alice", "Dave", "Eve"), names(list));
        assertTrue(((ContactSortModel) list.getAdapter().getItem(0)).getBo());

        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(1);
        assertEquals(app.getString(R.string.s116, "2"), count.getText().toString());
        picker.findViewById(R.id.add_con).performClick();
        TestApp.runUntil("Dave on the watch", () -> watchNames().contains("Dave"));
        // The newly sent contact comes first, ahead of the three already stored, and the row that
        // was already there is not stored twice.
        assertEquals(List.of("Dave", "Alice", "Bob", "Carol"), watchNames());
        assertTrue(picker.isFinishing());
    }

    @Test
    public void aNumberTwiceInThePhoneBookIsSentOnceAndTheContactsAfterItStayOnTheWatch() {
        watch.store.replaceContacts(List.of(new WatchStore.Contact(0, "Alice", "100"), new WatchStore.Contact(1, "Bob", "200")));
        // Alice and Ann share a number; so do Dan and Dave, who are not on the watch yet.
        PhoneBook.rows = new Object[][]{{"Alice", "100", "Alice", 1}, {"Dan", "400", "Dan", 2}, {"Ann", "100", "Ann", 3},
                {"Bob", "200", "Bob", 4}, {"Dave", "400", "Dave", 5}};
        Robolectric.setupContentProvider(PhoneBook.class, "com.android.contacts");
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        ContactsActivity screen = open();
        screen.findViewById(R.id.contacts_add).performClick();
        ContactsActivity2 picker = Robolectric.buildActivity(ContactsActivity2.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        ListView list = picker.findViewById(R.id.lv_contact);
        // The first row being marked shows the picker has compared the phone book with the watch.
        TestApp.runUntil("the contacts on the watch marked", () -> ((ContactSortModel) list.getAdapter().getItem(0)).getBo());
        assertEquals(List.of("Alice", "Ann", "Bob", "Dan", "Dave"), names(list));
        assertTrue("Bob is marked as on the watch", ((ContactSortModel) list.getAdapter().getItem(2)).getBo());

        shadowOf(list).populateItems();
        // Indices 3 and 4 are the two rows that share a number, neither of them on the watch yet.
        shadowOf(list).performItemClick(3);
        shadowOf(list).performItemClick(4);
        picker.findViewById(R.id.add_con).performClick();
        TestApp.runUntil("the contacts sent", picker::isFinishing);
        assertTrue(watchNames().contains("Bob"));
        // Only one contact with the shared number reaches the watch, and the contact stored before
        // the send is still there.
        assertEquals(1, watch.store.contacts().stream().filter(c -> c.mobile.equals("400")).count());
    }

    // ---- helpers ----

    private ContactsActivity open() {
        ContactsActivity screen = Robolectric.buildActivity(ContactsActivity.class,
                new Intent(app, ContactsActivity.class)).setup().get();
        // Lets three seconds of main-looper time pass so the screen's first exchange with the
        // watch can run before any polling.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return screen;
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        // Returns an empty list while no adapter is set, so polling conditions can call this early
        // without failing.
        if (list.getAdapter() == null) return names;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((ContactSortModel) list.getAdapter().getItem(i)).getContact_name());
        }
        return names;
    }

    private List<String> watchNames() {
        List<String> names = new ArrayList<>();
        for (WatchStore.Contact c : watch.store.contacts()) names.add(c.name);
        return names;
    }

    /** The phone's address book, as the contacts provider serves its phone numbers. */
    public static class PhoneBook extends ReadOnlyProvider {
        /**
         * Static because Robolectric creates the provider, not the test; each test assigns its
         * rows before registering it.
         */
        static Object[][] rows = new Object[0][];

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{Phone.DISPLAY_NAME, Phone.NUMBER,
                    Phone.SORT_KEY_PRIMARY, Phone.CONTACT_ID});
            for (Object[] row : rows) cursor.addRow(row);
            return cursor;
        }
    }
}
