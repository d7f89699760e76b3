/*
 * Declares an empty class with no fields or methods.
 */
package com.zallalin.watches.Adapters;

public class ViewPagerAdapter {
}
