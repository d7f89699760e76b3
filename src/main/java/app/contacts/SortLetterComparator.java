/*
 * Orders contacts by their sort letters with plain string comparison, except that "#" always sorts
 * after any other value and two "#" entries compare equal.
 */
package app.contacts;

import com.zallalin.watches.strings.ContactSortModel;

import java.util.Comparator;

public class SortLetterComparator implements Comparator<ContactSortModel> {

    @Override
    public int compare(ContactSortModel lhs, ContactSortModel rhs) {
        //这里主要是用来对ListView里面的数据根据ABCDEFG...来排序
        if (rhs.getSortLetters().equals("#")) {
            return lhs.getSortLetters().equals("#") ? 0 : -1;
        } else if (lhs.getSortLetters().equals("#")) {
            return 1;
        }
        return lhs.getSortLetters().compareTo(rhs.getSortLetters());
    }

}
