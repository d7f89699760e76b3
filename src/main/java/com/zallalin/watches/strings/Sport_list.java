/*
 * Simple list-row value with three constructors that each fill a different subset of fields;
 * anything a constructor skips stays null, or false for click.
 */
package com.zallalin.watches.strings;

public class Sport_list {

    String type;
    String tile;
    String top;

    String title_2;
    boolean click;


    /**
     * The only constructor that sets type and click; top is left null.
     */
    public Sport_list(String type, String tile, boolean click,String title_2) {
        this.type = type;
        this.tile = tile;
        this.click = click;
        this.title_2 = title_2;
    }

    /**
     * Leaves type and top null and click false.
     */
    public Sport_list(String tile, String title_2) {
        this.tile = tile;
        this.title_2 = title_2;
    }

    /**
     * Sets top but leaves type null and click false.
     */
    public Sport_list(String tile, String top, String title_2) {
        this.tile = tile;
        this.top = top;
        this.title_2 = title_2;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTile() {
        return tile;
    }

    public void setTile(String tile) {
        this.tile = tile;
    }

    public boolean isClick() {
        return click;
    }

    public void setClick(boolean click) {
        this.click = click;
    }

    public String getTop() {
        return top;
    }

    public void setTop(String top) {
        this.top = top;
    }

    public String getTitle_2() {
        return title_2;
    }

    public void setTitle_2(String title_2) {
        this.title_2 = title_2;
    }
}
