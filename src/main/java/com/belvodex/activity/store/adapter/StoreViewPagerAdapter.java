/*
 * Splits a goods list across up to three ViewPager pages. Each page is a StoreItemFragment created
 * from the shared list and its page index. getCount derives the number of pages from the list size
 * in steps of three.
 */
package com.belvodex.activity.store.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.belvodex.activity.store.StoreItemFragment;
import com.belvodex.entity.Goods;

import java.util.ArrayList;

public class StoreViewPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<Goods> mData = null;
    private StoreItemFragment sif1,sif2,sif3;

    public StoreViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public StoreViewPagerAdapter(FragmentManager fm,ArrayList<Goods> data) {
        super(fm);
        this.mData = data;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when it holds no fragment for that position.
        // Positions 0 to 2 are mapped, and getCount never exceeds 3, so the null default is not
        // returned.
        Fragment fragment = null;
        switch (position){
            case 0:
                sif1 = new StoreItemFragment().newInstance(mData,0);
                fragment = sif1;
                break;
            case 1:
                sif2 = new StoreItemFragment().newInstance(mData,1);
                fragment = sif2;
                break;
            case 2:
                sif3 = new StoreItemFragment().newInstance(mData,2);
                fragment = sif3;
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // Worked values: 0 to 3 items give 1 page, 4 to 6 give 2 pages, and 7 or more give 3,
        // since the starting value of 3 is kept above 9. mData must be set, so the two-argument
        // constructor is the one that supports this call.
        int pageCout = 3;
        if(mData.size()<=3){
            pageCout = 1;
        }else if(mData.size()<=6){
            pageCout = 2;
        }else if(mData.size()<=9){
            pageCout = 3;
        }

        return pageCout;
    }
}
