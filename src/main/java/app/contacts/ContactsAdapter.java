/*
 * Binds ContactSortModel rows to item_contact views, keeping each row's views in a
 * ContactsViewHolder stored on the view's tag. A letter header is shown above the first row of
 * each section, where a section is the char code of the row's upper-cased first sort letter;
 * getPositionForSection finds that row by a linear scan and also serves the activity's side bar.
 * Rows flagged with getBo show conta_tex instead of a checkbox, and names longer than 20 UTF-8
 * bytes lose their checkbox and are shortened. Checkbox changes on unflagged rows are collected in
 * a list returned by getSelectFilePath.
 */
package app.contacts;

import android.content.Context;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zallalin.watches.R;
import com.zallalin.watches.strings.ContactSortModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ContactsAdapter extends BaseAdapter implements SectionIndexer {

    private List<ContactSortModel> list = null;
    private Context mContext;

    /**
     * Rows ticked through this adapter's checkboxes; only the checkbox listener changes it and
     * getSelectFilePath exposes it.
     */
    private List<ContactSortModel> addContactSortModel = new ArrayList<>();

    /**
     * Shared holder field, reassigned on every getView call; the checkbox listener uses its own
     * captured row instead.
     */
    ContactsViewHolder viewHolder = null;
    private static List<ContactSortModel> checkBoxIDList;

    public static Map<Integer, Boolean> isSelected;


    private SparseBooleanArray stateCheckedMap = new SparseBooleanArray();

    public ContactsAdapter(Context mContext, List<ContactSortModel> list) {
        this.mContext = mContext;
        this.list = list;
    }

    public void updateListView(List<ContactSortModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        final ContactSortModel mContent = list.get(position);
        // New rows inflate item_contact and cache their views in a holder on the tag; recycled
        // rows take that holder back from the tag.
        if (convertView == null) {
            viewHolder = new ContactsViewHolder();
            //静态填充传递的item布局,获取根布局
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_contact, null);
            viewHolder.tvTitle = convertView.findViewById(R.id.tv_city_name);
            viewHolder.tvPhone = convertView.findViewById(R.id.phone_num_tx);
            viewHolder.checkBox = convertView.findViewById(R.id.conta_cbx);
            viewHolder.conta_tex = convertView.findViewById(R.id.conta_tex);
            convertView.setTag(viewHolder);
            viewHolder.tvLetter = convertView.findViewById(R.id.tv_catagory);
        } else {
            viewHolder = (ContactsViewHolder) convertView.getTag();
        }

        // The header shows only on the first row with this char code, so the list must be sorted
        // for equal letters to sit together, e.g. Alex and Anna under a single "A" header.
        int section = getSectionForPosition(position);
        //如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
        if (position == getPositionForSection(section)) {
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            viewHolder.tvLetter.setText(mContent.getSortLetters());
        } else {
            viewHolder.tvLetter.setVisibility(View.GONE);
        }

        final ContactSortModel mContact = list.get(position);


        // Names over 21 characters are cut to 21 and followed by "...", e.g. a 25-character name
        // shows its first 21.
        if (mContact.getContact_name().length() > 21) {
            viewHolder.tvTitle.setText(mContact.getContact_name().substring(0, 21) + "...");
        } else {
            viewHolder.tvTitle.setText(mContact.getContact_name());
        }

        Boolean b = true;
        try {
            // UTF-8 length is measured on the shown text: 7 Chinese characters take 21 bytes and
            // hide the checkbox; the getBo branch below resets that, and the second check hides it
            // again.
            int byteLength = viewHolder.tvTitle.getText().toString().getBytes("UTF-8").length;
            Log.i("联系人字节", "getView: " + byteLength);
            if (byteLength > 20) {
                b = false;
                viewHolder.checkBox.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        viewHolder.tvPhone.setText(mContact.getContact_phone());
        // Clearing the listener before setChecked stops a recycled view's previous listener from
        // firing with this row's state.
        viewHolder.checkBox.setOnCheckedChangeListener(null);
        viewHolder.checkBox.setChecked(mContact.isChcked());
        Log.i("已选择联系人", "getView: " + mContact.isChcked() );
        //给调用者用的checkbox的监听实例
        viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only visible, unflagged rows change the selection list: a tick adds the row and
                // an untick removes it.
                if (buttonView.getVisibility() != View.INVISIBLE) {
                    if (!mContent.getBo()) {
                        if (isChecked) {
                            addContactSortModel.add(mContent);
                            Log.e("已选择联系人", "" + addContactSortModel.size());
                        } else {
                            addContactSortModel.remove(mContent);
                        }
                    }
                }
            }
        });


        // Rows already on the watch show conta_tex in place of the checkbox.
        if (mContent.getBo()) {
            viewHolder.conta_tex.setVisibility(View.VISIBLE);
            viewHolder.checkBox.setVisibility(View.GONE);
        } else {
            viewHolder.conta_tex.setVisibility(View.GONE);
            viewHolder.checkBox.setVisibility(View.VISIBLE);
        }


        // Long names lose their checkbox and are cut to 10 characters plus the s849 label; a name
        // under 10 characters makes substring throw, which is caught, so the text stays whole
        // before the label is added.
        try {
            String s = viewHolder.tvTitle.getText().toString();
            int byteLength = s.getBytes("UTF-8").length;
            Log.i("联系人字节", "getView: " + byteLength);
            if (byteLength > 20) {
                viewHolder.checkBox.setVisibility(View.INVISIBLE);
                try {
                    s=s.substring(0, 10);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                viewHolder.tvTitle.setText(s + "... ("+mContext.getText(R.string.s849) +")");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;

    }

    /**
     * Returns the adapter's own list, not a copy.
     */
    public List<ContactSortModel> getSelectFilePath() {
        return addContactSortModel;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * Returns 0 for an empty list; otherwise position must be within the list.
     */
    @Override
    public int getSectionForPosition(int position) {
        if (list.size() > 0) {
            return list.get(position).getSortLetters().toUpperCase().charAt(0);
        } else {
            return 0;
        }
    }

    /**
     * Scans for the first row whose upper-cased first sort letter has char code sectionIndex,
     * returning -1 when none does.
     */
    @Override
    public int getPositionForSection(int sectionIndex) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == sectionIndex) {
                return i;
            }
        }
        return -1;
    }

}
