/*
 * Holds the signed-in user's profile as seven strings stored exactly as passed to the constructor.
 * Birthday, height, gender and weight have both getters and setters, while phone and mail have
 * getters only. Nothing is parsed or checked, so numbers such as height and weight stay text.
 */
package com.zallalin.watches.strings;

/**
 * The signed-in user's profile as the login reply gives it; sex is kept as gender ("1" male, "2"
 * female).
 */
public class user_msg_st {
    String birthday;
    String height;
    /**
     * Kept as the raw code text; the class never compares it with "1" or "2", so any other value
     * or null is stored as it comes.
     */
    String gender;
    String phone;
    String weight;
    String mail;
    String account_type;

    /**
     * Each argument is copied into its field with no trimming or validation; a null argument
     * simply leaves that field null.
     */
    public user_msg_st(String birthday, String height, String gender, String phone, String weight, String mail, String account_type) {
        this.birthday = birthday;
        this.height = height;
        this.gender = gender;
        this.phone = phone;
        this.weight = weight;
        this.mail = mail;
        this.account_type = account_type;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getPhone() {
        return phone;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getMail() {
        return mail;
    }
}
