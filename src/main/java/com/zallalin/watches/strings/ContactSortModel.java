/*
 * Mutable holder of name, phone, id, sort key and position values plus two boolean flags. Most
 * fields have getter and setter pairs, and contact_name, contact_phone, contact_id, sortKey and
 * position are also public, so callers may bypass the accessors. The no-argument constructor
 * leaves strings null, ints 0 and flags false.
 */
package com.zallalin.watches.strings;

public class ContactSortModel {

    /**
     * name and phone are separate fields from contact_name and contact_phone, and the
     * four-argument constructor fills only the latter, so getPhone() stays null after it.
     */
    private String name;
    private boolean bo;
    private boolean isChcked;

    public String getFirstLetterOfName() {
        return firstLetterOfName;
    }

    public void setFirstLetterOfName(String firstLetterOfName) {
        this.firstLetterOfName = firstLetterOfName;
    }

    /**
     * Nothing here derives this from name or contact_name; it stays null until a caller sets it.
     */
    private String  firstLetterOfName;

    public ContactSortModel() {
    }

    @Override
    public String toString() {
        return "ContactSortModel{" +
                "name='" + name + '\'' +
                ", bo=" + bo +
                ", isChcked=" + isChcked +
                ", firstLetterOfName='" + firstLetterOfName + '\'' +
                ", contact_name='" + contact_name + '\'' +
                ", contact_phone='" + contact_phone + '\'' +
                ", contact_id=" + contact_id +
                ", sortKey='" + sortKey + '\'' +
                ", position=" + position +
                ", phone='" + phone + '\'' +
                ", sortLetters='" + sortLetters + '\'' +
                '}';
    }

    public boolean getBo() {
        return bo;
    }

    public void setBo(boolean bo) {
        this.bo = bo;
    }



    public boolean isChcked() {
        return isChcked;
    }

    public void setChcked(boolean chcked) {
        isChcked = chcked;
    }

    public String contact_name;
    public String contact_phone;
    public int contact_id;
    public String sortKey;
    public int position;
    private String phone;
    private String sortLetters; //显示数据拼音的首字母

    /**
     * Only the four passed fields are set; position stays 0 and name, phone and firstLetterOfName
     * stay null.
     */
    public ContactSortModel(String contact_name, String contact_phone, int contact_id, String sortKey) {

        this.contact_name = contact_name;
        this.contact_phone = contact_phone;
        this.contact_id = contact_id;
        this.sortKey = sortKey;
    }



    public String getContact_name() {
        return contact_name;
    }

    public void setContact_name(String contact_name) {
        this.contact_name = contact_name;
    }

    public String getContact_phone() {
        return contact_phone;
    }

    public void setContact_phone(String contact_phone) {
        this.contact_phone = contact_phone;
    }

    public int getContact_id() {
        return contact_id;
    }

    public void setContact_id(int contact_id) {
        this.contact_id = contact_id;
    }

    public String getSortKey() {
        return sortKey;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * The sort-letters accessors read and write sortKey, so setSortLetters("A") also makes
     * getSortKey() return "A", and the reverse.
     */
    public String getSortLetters() {
        return this.sortKey;
    }

    public void setSortLetters(String sortLetters) {
        this.sortKey = sortLetters;
    }

}
