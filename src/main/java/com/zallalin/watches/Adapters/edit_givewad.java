package com.zallalin.watches.Adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.zallalin.watches.R;

import java.util.List;

/**
 * The shown home cards in the drag list of the card editor, one name per row (home_edit_item, like
 * edit2_givewad). As an ArrayAdapter its list is reordered when a row is dropped elsewhere.
 */
public class edit_givewad extends ArrayAdapter<String> {

    public edit_givewad(Context context, List<String> items) {
        super(context, R.layout.home_edit_item, R.id.item_text, items);
    }
}
