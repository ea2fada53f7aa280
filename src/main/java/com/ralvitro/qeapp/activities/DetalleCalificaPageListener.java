/*
 * Page-change listener for the grading pager. When a page is selected, it fetches that page's
 * fragment from the pager adapter and calls update on it.
 */
package com.ralvitro.qeapp.activities;

import androidx.viewpager.widget.ViewPager;

import com.ralvitro.qeapp.fragments.DetalleCalificaFragment;
import com.ralvitro.qeapp.fragments.EstadisticasInstrumentoFragment;
import com.ralvitro.qeapp.fragments.ListInstrumentosAsigFragment;

class DetalleCalificaPageListener implements ViewPager.OnPageChangeListener {
    final ControllerDetalleCalificaActivity activity;

    DetalleCalificaPageListener(ControllerDetalleCalificaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // After a turn the pager selects the saved page before it makes it; the page loads as it is made.
        if (activity.pagerAdapter.getFragmentAt(position) == null) {
            return;
        }
        // Positions 0, 1 and 2 are cast to DetalleCalificaFragment, ListInstrumentosAsigFragment
        // and EstadisticasInstrumentoFragment, so the adapter must keep that order or a
        // ClassCastException follows; other positions do nothing.
        switch (position) {
            case 0:
                ((DetalleCalificaFragment) activity.pagerAdapter.getFragmentAt(position)).update();
                return;
            case 1:
                ((ListInstrumentosAsigFragment) activity.pagerAdapter.getFragmentAt(position)).update();
                return;
            case 2:
                ((EstadisticasInstrumentoFragment) activity.pagerAdapter.getFragmentAt(position)).update();
                return;
            default:
                return;
        }
    }

    /**
     * Scroll events are ignored; only a completed selection triggers a refresh.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
}
