package com.zallalin.watches.Tool;

import android.app.Activity;

import com.gyf.immersionbar.ImmersionBar;
import com.zallalin.watches.R;

/**
 * Status bar styles of the screens: the bar's colour and whether its icons are dark.
 */
public class zhuangtai {

    /** White bar with dark icons, for the white pages. */
    public static void zhuangtailan(Activity activity) {
        ImmersionBar.with(activity).fitsSystemWindows(true).statusBarColor(android.R.color.white)
                .statusBarDarkFont(true).init();
    }

    /** Bar in the theme colour with light icons. */
    public static void zhuangtailan1(Activity activity) {
        ImmersionBar.with(activity).fitsSystemWindows(true).statusBarColor(R.color.colortheme)
                .statusBarDarkFont(false).init();
    }

    /** Transparent bar over the page, dark icons. */
    public static void zhuangtailan2(Activity activity) {
        ImmersionBar.with(activity).transparentStatusBar().statusBarDarkFont(true).init();
    }

    /** Transparent bar over the login picture, dark icons, content kept below the bar. */
    public static void zhuangtailan10(Activity activity) {
        ImmersionBar.with(activity).fitsSystemWindows(true).transparentStatusBar()
                .statusBarDarkFont(true).init();
    }

    /** Grey bar with light icons, for web pages. */
    public static void zhuangtailangrey(Activity activity) {
        ImmersionBar.with(activity).fitsSystemWindows(true).statusBarColor(android.R.color.darker_gray)
                .statusBarDarkFont(false).init();
    }
}
