/*
 * Carries one family-sharing entry with every value as a string. Eastid, avatar, bindstate and
 * bindtype have getters only. Nick name, notes, user id, coordinates, distance and position also
 * have setters, so the app can fill or change them after the entry is read.
 */
package com.zallalin.watches.conclass;

/**
 * One person in the family-sharing list (/eastguard/query_bind2, "eastlist"); distance and position are
 * filled in by the app.
 */
public class EastListCon {
    private String userid2;
    private String eastid;
    private String nick_name;
    private String notes;
    private String avatar;
    private String bindstate;
    private String bindtype;
    /**
     * Latitude and longitude are text, not numbers, so any distance worked out from them must
     * parse them first and cope with null or non-numeric values.
     */
    private String latitude;
    private String longitude;
    /**
     * Distance and position start null and stay null until their setters run.
     */
    private String distance;
    private String position;

    public String getUserid2() {
        return userid2;
    }

    public String getEastid() {
        return eastid;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getNotes() {
        return notes;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBindstate() {
        return bindstate;
    }

    public String getBindtype() {
        return bindtype;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getDistance() {
        return distance;
    }

    public String getPosition() {
        return position;
    }

    public void setUserid2(String userid2) {
        this.userid2 = userid2;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setPosition(String position) {
        this.position = position;
    }
}
