/*
 * Feeds an ExpandableListView with two levels: each singer in the list is a group, and the items
 * returned by its getList() are that group's children. Group rows show the name, the remarks and
 * an arrow that follows the expanded state. Child rows show a name, a struck-through old price, a
 * new price and a checkbox. Checkbox states live in the checks table, indexed [group][child], so
 * they survive redraws for as long as this adapter exists. Toggling a box reports the child's id,
 * new price and state to the listener given to setOnItemCheckClickListener, so that listener must
 * be set before the first toggle.
 */
package com.zallalin.watches.Adapters;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallalin.watches.R;
import com.zallalin.watches.strings.singer;

import java.util.Arrays;
import java.util.List;

public class ExpandableListAdapter extends BaseExpandableListAdapter {
    private Context                  context;//上下文
    private List<singer>             list;//分组数据源
    private onItemCheckListener mOnItemDeleteListener;//接口回调
    /**
     * These widget fields are reassigned every time a row is built, so they only point at the most
     * recently inflated group or child row.
     */
    TextView  group_title;
    TextView  group_title1;
    ImageView img;//展开和伸缩的箭头
    TextView picre_old; //原价
    TextView picre_new; //现价
    TextView child_text;
    CheckBox checkBox_cloudmusic;
    /**
     * Holds two ints and a boxed Boolean; unlike a primitive boolean, aBoolean can be null.
     */
    public static   class  numchick {//定义一个类，用来纪录checkbox的位置，真正用的时候应该将内容定义完整，这样viewholder就行了
         int anInt1;
        int anInt2;
        Boolean aBoolean;

        public int getAnInt1() {
            return anInt1;
        }

        public void setAnInt1(int anInt1) {
            this.anInt1 = anInt1;
        }

        public int getAnInt2() {
            return anInt2;
        }

        public void setAnInt2(int anInt2) {
            this.anInt2 = anInt2;
        }

        public Boolean getaBoolean() {
            return aBoolean;
        }

        public void setaBoolean(Boolean aBoolean) {
            this.aBoolean = aBoolean;
        }

        public numchick(int anInt1, int anInt2, Boolean aBoolean) {
            this.anInt1 = anInt1;
            this.anInt2 = anInt2;
            this.aBoolean = aBoolean;
        }
    }
    List<numchick> lists;
    /**
     * Check state for each child, indexed [groupPosition][childPosition]. Rows can be null only
     * after ensureCheck enlarges the outer array, and ensureCheck replaces a null row before it is
     * read.
     */
    private boolean[][] checks;
    public ExpandableListAdapter(Context context, List<singer> list) {
        this.context = context;
        this.list = list;

        // Holds check state for 500 groups of 50 children each to start; the table grows when a
        // larger position is drawn.
        checks = new boolean[500][50];
    }
    //获取分组的个数
    @Override
    public int getGroupCount() {
        // The list is stored by reference, so later changes to it appear once notifyDataSetChanged
        // is called.
        return list.size();
    }

    //获取指定分组中的子选项的个数
    @Override
    public int getChildrenCount(int groupPosition) {
        return list.get(groupPosition).getList().size();
    }

    //获取指定的分组数据
    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    //获取指定分组中的指定子选项数据
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).getList().get(childPosition);
    }

    //获取指定分组的ID, 这个ID必须是唯一的
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    //获取子选项的ID, 这个ID必须是唯一的
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    //分组和子选项是否持有稳定的ID, 就是说底层数据的改变会不会影响到它们。
    @Override
    public boolean hasStableIds() {
        return true;
    }
    //获取显示指定分组的视图
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        // A new row is inflated on each call and convertView is not reused, so nothing set on an
        // earlier row carries over to this one.
        LinearLayout view = (LinearLayout) LinearLayout.inflate(context, R.layout.item_cloudmusic, null);//加载一个自定义的布局，返回一个view引用
         group_title = view.findViewById(R.id.item_cloudname);
        group_title1 = view.findViewById(R.id.item_cloudname1);
        img = view.findViewById(R.id.item_CheckBox);
        group_title.setText(list.get(groupPosition).getName());
        group_title1.setText(list.get(groupPosition).getRemarks());
        // Up arrow while the group is open, down arrow while it is closed.
        if (isExpanded){
            img.setBackgroundResource(R.drawable.ic_baseline_arrow_drop_up_24);
        }
        else {
            img.setBackgroundResource(R.drawable.ic_baseline_arrow_drop_down_24);
        }

        return view;
    }

    //获取显示指定分组中的指定子选项的视图
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        // Inflating a fresh row each time means the GONE/VISIBLE switch below needs no branch to
        // restore the defaults for other states.
        View view = LinearLayout.inflate(context, R.layout.item_cloudmusicfu, null);//加载一个自定义的布局，返回一个view引用
         child_text = view.findViewById(R.id.sound_item_name);
        picre_old = view.findViewById(R.id.picre_old); //原价
        picre_new = view.findViewById(R.id.picre_new); //现价
        TextView picre_statiu = view.findViewById(R.id.picre_statiu); //状态
        checkBox_cloudmusic = view.findViewById(R.id.checkBox_cloudmusic);
        //字体添加删除线

        picre_old.getPaint().setFlags(Paint. STRIKE_THRU_TEXT_FLAG );
          // Each text is prefixed with four spaces. String concatenation turns a null value into
          // the text "null" rather than throwing.
          child_text.setText("    "+list.get(groupPosition).getList().get(childPosition).getSong());
        picre_old.setText("    "+list.get(groupPosition).getList().get(childPosition).getPeiceold());
        picre_new.setText("    "+list.get(groupPosition).getList().get(childPosition).getPeicenew());
        // Children whose state string is "1" lose their checkbox and show the status label
        // instead. getIsstate must not return null here, because equals is called on it.
        if (list.get(groupPosition).getList().get(childPosition).getIsstate().equals("1")){
            checkBox_cloudmusic.setVisibility(View.GONE);
            picre_statiu.setVisibility(View.VISIBLE);
        }


        checkBox_cloudmusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        //显示子选项多选框的选中状态
        ensureCheck(groupPosition, childPosition);
        // ensureCheck guarantees that this index exists. For example, child 60 of group 3 is
        // reachable even though each row starts with only 50 slots.
        checkBox_cloudmusic.setChecked(checks[groupPosition][childPosition]);

        // This listener is attached after the stored check is restored, so only later changes
        // to the box fire the callback.
        checkBox_cloudmusic.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The child's id goes into the song parameter. The listener runs before the state
                // is stored, so during the callback checks still holds the old value.
                mOnItemDeleteListener.onDeleteClick(list.get(groupPosition).getList().get(childPosition).getId()
                        ,list.get(groupPosition).getList().get(childPosition).getPeicenew(),isChecked);
                // Storing the state lets the box come back in the same state when the row is
                // rebuilt after scrolling or collapsing.
                checks[groupPosition][childPosition]=isChecked;
            }
        });
        return view;
    }

    //指定位置上的子视图是否可选中,就是说去除分组的线之类的不可选中
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;

    }

    /**
     * Enlarges checks so that [groupPosition][childPosition] is a valid index, keeping the stored
     * values. Example: with 500 rows, group 600 copies the outer array to 601 entries, and the new
     * entries are null. The null row is treated as empty, so child 3 yields a new row of 4 false
     * values. An existing 50-slot row asked for child 60 grows to 61 slots and keeps its first 50.
     */
    private void ensureCheck(int groupPosition, int childPosition) {
        if (groupPosition >= checks.length) {
            checks = Arrays.copyOf(checks, groupPosition + 1);
        }
        boolean[] row = checks[groupPosition] == null ? new boolean[0] : checks[groupPosition];
        if (childPosition >= row.length) {
            checks[groupPosition] = Arrays.copyOf(row, childPosition + 1);
        }
    }

    /**
     * Replaces any earlier listener; only one listener receives callbacks.
     */
    public void setOnItemCheckClickListener(onItemCheckListener onItemCheckListener) {
        this.mOnItemDeleteListener = onItemCheckListener;


    }

    public interface onItemCheckListener {
        /**
         * song carries the child's id, not its display name, and isChecked is the box's new state.
         */
        void onDeleteClick(String song, String peicenew, boolean isChecked);
    }

}
