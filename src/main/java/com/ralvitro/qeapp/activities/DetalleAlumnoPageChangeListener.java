/*
 * Refreshes the student detail pager's current page each time a page is selected. Positions 0, 1
 * and 2 are fetched from the activity's pager adapter, cast to DetalleMisAlumnosFragment,
 * CalificacionesAlumnoFragment and ParteIncidenciasAlumnoFragment in turn, and told to update.
 * Only selection matters, since both scroll callbacks are empty.
 */
package com.ralvitro.qeapp.activities;

import androidx.viewpager.widget.ViewPager;

import com.ralvitro.qeapp.fragments.CalificacionesAlumnoFragment;
import com.ralvitro.qeapp.fragments.DetalleMisAlumnosFragment;
import com.ralvitro.qeapp.fragments.ParteIncidenciasAlumnoFragment;

class DetalleAlumnoPageChangeListener implements ViewPager.OnPageChangeListener
{
    final ControllerDetalleAlumnoActivity activity;

    DetalleAlumnoPageChangeListener(ControllerDetalleAlumnoActivity activity)
    {
        this.activity=activity;
    }

    /**
     * Required by ViewPager.OnPageChangeListener; scroll progress needs no handling here.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // After a turn the pager selects the saved page before it makes it; the page loads as it is made.
        if (activity.pagerAdapter.getFragmentAt(position) == null) {
            return;
        }
        // Each cast must match the adapter's page order, or a different fragment type at 0, 1 or 2
        // throws ClassCastException; any position above 2 falls through with no update.
        switch (position)
        {
            case 0:
                DetalleMisAlumnosFragment fragment = (DetalleMisAlumnosFragment)activity.pagerAdapter.getFragmentAt(position);
                fragment.update();
                break;
            case 1:
                CalificacionesAlumnoFragment fragment2 = (CalificacionesAlumnoFragment)activity.pagerAdapter.getFragmentAt(position);
                fragment2.update();
                break;
            case 2:
                ParteIncidenciasAlumnoFragment fragment3 = (ParteIncidenciasAlumnoFragment)activity.pagerAdapter.getFragmentAt(position);
                fragment3.update();
                break;

        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
