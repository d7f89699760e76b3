/*
 * Checks that each contact gets a one-letter sort key from the first character of its pinyin, and
 * that SortLetterComparator then orders the letters alphabetically with the "#" group last.
 */
package app.contacts;

import static org.junit.Assert.assertEquals;

import com.zallalin.watches.Tool.HanZiToPinYin;
import com.zallalin.watches.strings.ContactSortModel;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The contact lists are grouped and ordered by the pinyin initial of each name, as ContactsActivity
 * builds them: HanZiToPinYin, first letter upper case or "#", then SortLetterComparator.
 */
public class ContactsSortTest {

    /** ContactsActivity.getSortKey. */
    private static String sortKey(String name) {
        // Only the first character is kept, upper-cased, so "bob" keys as "B" and "123" keys as
        // "1" before the check below.
        String key = HanZiToPinYin.getPinYinAllChar(name, 1).substring(0, 1).toUpperCase();
        // Anything outside A to Z, digits included, falls into the "#" group.
        return key.matches("[A-Z]") ? key : "#";
    }

    @Test
    public void contactsAreOrderedByPinyinInitialWithOthersLast() {
        List<ContactSortModel> contacts = new ArrayList<>();
        for (String name : new String[]{"张伟", "bob", "123", "李娜", "王芳", "阿明"}) {
            contacts.add(new ContactSortModel(name, "", 0, sortKey(name)));
        }
        Collections.sort(contacts, new SortLetterComparator());
        List<String> names = new ArrayList<>();
        List<String> letters = new ArrayList<>();
        for (ContactSortModel contact : contacts) {
            names.add(contact.getContact_name());
            letters.add(contact.getSortLetters());
        }
        // "#" comes after Z here, although it sorts before every letter in plain string order.
        assertEquals(Arrays.asList("A", "B", "L", "W", "Z", "#"), letters);
        assertEquals(Arrays.asList("阿明", "bob", "李娜", "王芳", "张伟", "123"), names);
    }
}
