/*
 * Supplies pages to a ViewPager. The page count and each tab title come from the string list,
 * while every position gets a new Commodity1Fragment, so the pages differ only in their titles.
 * FragmentPagerAdapter calls getItem only when the fragment for a position does not exist yet.
 */
package com.zallalin.watches.Adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zallalin.watches.fragment.motion.Commodity1Fragment;

import java.util.ArrayList;

public class PageAdapter extends FragmentPagerAdapter {
    private ArrayList<String> list;
    public PageAdapter(FragmentManager fm, ArrayList<String> list) {
        super(fm);
        this.list=list;
    }

    @Override
    public Fragment getItem(int position) {
        if (position==0){
            return new Commodity1Fragment();
        }
        else if (position==1){
            return new Commodity1Fragment();
        }
        else if (position==2){
            return new Commodity1Fragment();
        }
        return new Commodity1Fragment();
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return list.get(position);
    }
}
