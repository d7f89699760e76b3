/*
 * Leaf node for an expandable list adapter: it extends BaseExpandNode, takes all eleven string
 * fields in one constructor and exposes each through a getter and setter. It has no children of
 * its own and does no formatting or parsing of the values it stores.
 */
package com.zallalin.watches.strings;

import com.chad.library.adapter.base.entity.node.BaseExpandNode;
import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.List;

public class Sport_type2_st  extends BaseExpandNode {
    private String Title;
    private String Dist;
    private String Time;
    private String PS;
    private String Id ;
    private String psavg;
    private String kcal;
    private String start_time;
    private String type;

    private String Icon;
    private String mainnumber;

    /**
     * Builds a single-line text of the form Sport_type2_st{Title='…', …}, quoting each value, so a
     * null field prints as 'null'.
     */
    @Override
    public String toString() {
        return "Sport_type2_st{" +
                "Title='" + Title + '\'' +
                ", Dist='" + Dist + '\'' +
                ", Time='" + Time + '\'' +
                ", PS='" + PS + '\'' +
                ", Id='" + Id + '\'' +
                ", psavg='" + psavg + '\'' +
                ", kcal='" + kcal + '\'' +
                ", start_time='" + start_time + '\'' +
                ", type='" + type + '\'' +
                ", Icon='" + Icon + '\'' +
                '}';
    }

    /**
     * Parameter order differs from field declaration order: icon comes fifth, id tenth and
     * mainnumber last, so callers must follow this signature rather than the field list.
     */
    public Sport_type2_st(String title, String dist, String time, String PS, String icon, String psavg, String kcal, String start_time, String type, String id, String mainnumber) {
        // Capitalised fields are assigned without this because the lower-case parameters do not
        // shadow them; PS and the lower-case fields need this.
        Title = title;
        Dist = dist;
        Time = time;
        this.PS = PS;
        Icon = icon;
        this.psavg = psavg;
        this.kcal = kcal;
        this.start_time = start_time;
        this.type = type;
        Id = id;
        this.mainnumber = mainnumber;
    }

    public String getMainnumber() {
        return mainnumber;
    }

    public void setMainnumber(String mainnumber) {
        this.mainnumber = mainnumber;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getKcal() {
        return kcal;
    }

    public void setKcal(String kcal) {
        this.kcal = kcal;
    }

    public String getPsavg() {
        return psavg;
    }

    public void setPsavg(String psavg) {
        this.psavg = psavg;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getDist() {
        return Dist;
    }

    public void setDist(String dist) {
        Dist = dist;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }

    public String getPS() {
        return PS;
    }

    public void setPS(String PS) {
        this.PS = PS;
    }

    public String getIcon() {
        return Icon;
    }

    public void setIcon(String icon) {
        Icon = icon;
    }

    /**
     * Returns null instead of a list, so the adapter finds no child nodes under this one when it
     * is expanded.
     */
    @Override
    public List<BaseNode> getChildNode() {
        return null;
    }





}
