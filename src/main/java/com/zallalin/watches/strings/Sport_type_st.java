/*
 * Parent node for an expandable list: it holds a child node list, returned by getChildNode,
 * alongside string totals for a date and four further distance fields. The six-argument
 * constructor leaves those four fields null, the ten-argument one fills them all, and the
 * no-argument one sets only the collapsed state.
 */
package com.zallalin.watches.strings;

import com.chad.library.adapter.base.entity.node.BaseExpandNode;
import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.List;

public class Sport_type_st extends BaseExpandNode {
    /**
     * Returned as-is by getChildNode; null after the no-argument constructor until setChildNode is
     * called.
     */
    private List<BaseNode> childNode;
    private String Date;
    private String Dist;
    private String Time;
    private String Cs;
    private String Kacl;

    private String RunDist;
    private String WalkDist;
    private String RideDist;
    private String Free;
    /**
     * Unlike the no-argument constructor, this and the next constructor do not call setExpanded,
     * so the expanded flag keeps its BaseExpandNode default.
     */
    public Sport_type_st(List<BaseNode> childNode, String date, String dist, String time, String cs, String kacl) {
        this.childNode = childNode;
        Date = date;
        Dist = dist;
        Time = time;
        Cs = cs;
        Kacl = kacl;
    }

    public Sport_type_st(List<BaseNode> childNode, String date, String dist, String time, String cs, String kacl, String runDist, String walkDist, String rideDist, String free) {
        this.childNode = childNode;
        Date = date;
        Dist = dist;
        Time = time;
        Cs = cs;
        Kacl = kacl;
        RunDist = runDist;
        WalkDist = walkDist;
        RideDist = rideDist;
        Free = free;
    }

    /**
     * Swaps the whole list reference; later getChildNode calls return the new list.
     */
    public void setChildNode(List<BaseNode> childNode) {
        this.childNode = childNode;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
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

    public String getCs() {
        return Cs;
    }

    public void setCs(String cs) {
        Cs = cs;
    }

    public String getKacl() {
        return Kacl;
    }

    public void setKacl(String kacl) {
        Kacl = kacl;
    }

    public String getRunDist() {
        return RunDist;
    }

    public void setRunDist(String runDist) {
        RunDist = runDist;
    }

    public String getWalkDist() {
        return WalkDist;
    }

    public void setWalkDist(String walkDist) {
        WalkDist = walkDist;
    }

    public String getRideDist() {
        return RideDist;
    }

    public void setRideDist(String rideDist) {
        RideDist = rideDist;
    }

    public String getFree() {
        return Free;
    }

    public void setFree(String free) {
        Free = free;
    }
    @Override
    public List<BaseNode> getChildNode() {
        return childNode;
    }
    /**
     * Starts collapsed with every field null, childNode included.
     */
    public Sport_type_st() {
        setExpanded(false);
    }
}
