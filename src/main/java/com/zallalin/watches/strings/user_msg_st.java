package com.zallalin.watches.strings;

/**
 * The signed-in user's profile as the login reply gives it (birthday, height, sex, phone, weight, e-mail,
 * account type), kept with PrefsHelper.setuserclass.
 */
public class user_msg_st {
    private String birthday;
    private String height;
    private String gender;
    private String phone;
    private String weight;
    private String mail;
    private String account_type;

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

    public String getHeight() {
        return height;
    }

    public String getGender() {
        return gender;
    }

    public String getPhone() {
        return phone;
    }

    public String getWeight() {
        return weight;
    }

    public String getMail() {
        return mail;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }
}
