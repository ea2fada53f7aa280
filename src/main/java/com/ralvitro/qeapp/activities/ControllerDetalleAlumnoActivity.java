package com.ralvitro.qeapp.activities;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.ralvitro.qeapp.R;
import com.ralvitro.qeapp.fragments.CalificacionesAlumnoFragment;
import com.ralvitro.qeapp.fragments.DetalleMisAlumnosFragment;
import com.ralvitro.qeapp.fragments.ParteIncidenciasAlumnoFragment;
import com.ralvitro.qeapp.utilidades.UpdateFragment;

/**
 * Clase ControllerDetalleAlumnoActivity
 * Esta clase genera la vista DetalleAlumnoActivity, que muestra el detalle
 * de un alumno
 *
 */
public class ControllerDetalleAlumnoActivity extends AppCompatActivity {

    private String[] menuTitulos;

    DetalleAlumnoPagerAdapter pagerAdapter;
    ViewPager pager;

    /**
     * Clase interna DetalleAlumnoPagerAdapter
     * Adaptador del ViewPager
     *
     */
    class DetalleAlumnoPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Holds the fragments that are attached right now, keyed by page position. Entries are
         * added in instantiateItem and removed in destroyItem, so the activity can reach a page
         * that is currently live.
         */
        SparseArray<Fragment> fragmentsByPosition = new SparseArray<>();


        public DetalleAlumnoPagerAdapter(FragmentManager fm) {

            super(fm);

        }


        /**
         * When the adapter is notified of a data change, pages that implement UpdateFragment
         * refresh their own content and keep their position.
         */
        @Override
        public int getItemPosition(Object object) {
            if (object instanceof UpdateFragment) {
                ((UpdateFragment) object).update();
            }
            //don't return POSITION_NONE, avoid fragment recreation.
            return super.getItemPosition(object);

        }




        /**
         * Only the per-page fragment states are dropped, so a restored pager rebuilds each page
         * without its earlier fragment state. The rest of the base bundle is kept.
         */
        @Override
        public Parcelable saveState() {
            Bundle bundle = (Bundle) super.saveState();
            bundle.putParcelableArray("states", null); // Never maintain any states from the base class, just null it out
            return bundle;

        }


        /**
         * Método para crear el fragment de cada posición
         *
         * @param position posición de la página
         * @return fragment
         */
        @Override
        public Fragment getItem (int position) {
            Fragment fragment = null;

            // Any position outside 0 to 2 returns null. getCount keeps the pager inside that
            // range.
            switch (position){
                case 0:
                    fragment = new DetalleMisAlumnosFragment();
                    break;
                case 1:
                    fragment = new CalificacionesAlumnoFragment();
                    break;
                case 2:
                    fragment = new ParteIncidenciasAlumnoFragment();
                    break;
            }

            return fragment;
        }

        /**
         * Método para obtener el fragment ya instanciado de una posición
         *
         * @param position posición de la página
         * @return fragment
         */
        public Fragment getFragmentAt(int position) {
            // Returns null when the page at this position is not instantiated, for example after
            // the pager has destroyed it.
            return fragmentsByPosition.get(position);
        }



        @Override
        public CharSequence getPageTitle (int position) {
            // The menu_detalle_alumno array needs at least three entries, one per page, or this
            // index throws.
            return menuTitulos[position];
        }


        @Override
        public Object instantiateItem (ViewGroup container, int position) {
            // The base class may hand back a fragment it already holds instead of calling getItem,
            // so registering it here also covers reused pages.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragmentsByPosition.put(position, fragment);
            return fragment;
        }

        @Override
        public void destroyItem (ViewGroup container, int position, Object object) {
            // The entry is removed before the base teardown so getFragmentAt never returns a
            // fragment that is being destroyed.
            fragmentsByPosition.remove(position);
            super.destroyItem(container, position, object);
        }




        @Override
        public int getCount () {
            // This count must match the cases in getItem and the number of titles.
            return 3;
        }


    }




    /**
     * Método que cierra la Activity al pulsar atrás
     *
     */
    @Override
    public void onBackPressed() {
        // After the default back handling, the screen is closed explicitly and exits with the
        // slide-right animation.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }


    /**
     * Método OnCreate
     * Se ejecutará al arranque de la Activity
     *
     * @param savedInstanceState parámetro genérico
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_detallealumno_view_pager);

        // Registro de la vista en Answers
        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName("Detalle alumno")
                .putContentType("Alumnos")
                .putContentId("alumnos-101"));




        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle(""); // Titulo vacio
            setSupportActionBar(toolbar);
        }




        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }



        // The titles are loaded before setupPager so getPageTitle has them when the pager first
        // asks.
        menuTitulos = getResources().getStringArray(R.array.menu_detalle_alumno);

        if (findViewById(R.id.pager) != null) {
            pager = (ViewPager) findViewById(R.id.pager);
            pager.addOnPageChangeListener(new DetalleAlumnoPageChangeListener(this));
        }


        setupPager(pager);

    }



    /**
     * Método OnoptionItemSelected
     * Ontiene el ítem seleccionado y realiza la acción pertinente
     *
     * @param item parámetro genérico
     * @return boolean
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow closes the screen with the same animation as back.
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
        }


        return super.onOptionsItemSelected(item);

    }



    /**
     * Método setupPager
     * Establece qué viewpager se asignará a qué fragment
     *
     * @param pager parámetro de tipo ViewPager
     */
    private void setupPager(ViewPager pager) {
        pagerAdapter = new DetalleAlumnoPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
    }




}
