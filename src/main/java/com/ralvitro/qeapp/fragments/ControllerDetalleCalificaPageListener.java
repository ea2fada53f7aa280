package com.ralvitro.qeapp.fragments;

import androidx.viewpager.widget.ViewPager;


/**
 * Refreshes the fragment of the page just selected. Positions 0, 1 and 2 must match the adapter's
 * fragment order, because each cast expects that fragment type. Any other position does nothing.
 */
class ControllerDetalleCalificaPageListener implements ViewPager.OnPageChangeListener {
    final ControllerDetalleCalificaFragment fragment;

    ControllerDetalleCalificaPageListener(ControllerDetalleCalificaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        // A restored pager (Back, a turn) selects the saved page before it makes it; the page loads as it is made.
        if (fragment.pagerAdapter.getCachedFragment(position) == null) {
            return;
        }
        switch (position) {
            case 0:
                ((DetalleCalificaFragment) fragment.pagerAdapter.getCachedFragment(position)).update();
                return;
            case 1:
                ((ListInstrumentosAsigFragment) fragment.pagerAdapter.getCachedFragment(position)).update();
                return;
            case 2:
                ((EstadisticasInstrumentoFragment) fragment.pagerAdapter.getCachedFragment(position)).update();
                return;
            default:
                return;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
}
