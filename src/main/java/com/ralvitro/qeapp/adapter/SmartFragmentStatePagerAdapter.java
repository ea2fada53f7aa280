/*
 * Extends the fragment state pager adapter to remember which fragment is live at each page
 * position. instantiateItem stores the fragment under its position and destroyItem removes it
 * before the base class tears it down. The sparse array therefore holds only pages that the pager
 * has created and not yet destroyed. Subclasses still supply the pages and their count.
 */
package com.ralvitro.qeapp.adapter;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public abstract class SmartFragmentStatePagerAdapter extends FragmentStatePagerAdapter {    
    
    private SparseArray<Fragment> fragments = new SparseArray<>();

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragments.put(position, fragment);
        return fragment;
    }
    
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    protected SmartFragmentStatePagerAdapter(FragmentManager fm) {
        super(fm);
    }
}
