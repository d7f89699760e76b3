// Stand-in for AndroidPicker's calendar ColorScheme (com.github.gzuliyujiang.calendarpicker.core): the picker's colours.
package com.github.gzuliyujiang.calendarpicker.core;

public class ColorScheme {
    private int daySelectBackgroundColor = 0xFF1B58FF;
    private int dayStressTextColor = 0xFF1B58FF;

    public ColorScheme monthTitleTextColor(int color) {
        return this;
    }

    public ColorScheme daySelectBackgroundColor(int color) {
        daySelectBackgroundColor = color;
        return this;
    }

    public ColorScheme dayStressTextColor(int color) {
        dayStressTextColor = color;
        return this;
    }

    public int getDaySelectBackgroundColor() {
        return daySelectBackgroundColor;
    }

    public int getDayStressTextColor() {
        return dayStressTextColor;
    }
}
