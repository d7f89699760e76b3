/*
 * Holds one contact row's views so getView can reuse them from the view's tag.
 */
package app.contacts;

import android.widget.CheckBox;
import android.widget.TextView;

class ContactsViewHolder {
    public TextView tvLetter;
    public TextView tvTitle;
    public TextView tvPhone;
    public CheckBox checkBox;
    public TextView conta_tex;
}
