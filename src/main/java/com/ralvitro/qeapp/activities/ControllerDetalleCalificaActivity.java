/*
 * Shows the grades, sections and statistics pages of the selected instrument as tabs over a
 * ViewPager, titled with the instrument description and subject name from the app-wide
 * TraspasoDatos. The inner adapter records live page fragments by position, so the save menu items
 * can reach the grades page first and then the sections page. Back or up clears part of
 * TraspasoDatos, and stopping cancels pending Volley requests through AppController. Estadillo
 * changes reported to stateChanged are copied into TraspasoDatos.
 */
package com.ralvitro.qeapp.activities;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ralvitro.qeapp.AppController;
import com.ralvitro.qeapp.R;
import com.ralvitro.qeapp.fragments.DetalleCalificaFragment;
import com.ralvitro.qeapp.fragments.EstadisticasInstrumentoFragment;
import com.ralvitro.qeapp.fragments.ListInstrumentosAsigFragment;
import com.ralvitro.qeapp.model.EstadilloItem;
import com.ralvitro.qeapp.model.EstadilloModListener;
import com.ralvitro.qeapp.model.InstrumentoContenidoItem;
import com.ralvitro.qeapp.model.TraspasoDatos;
import com.ralvitro.qeapp.utilidades.UpdateFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Clase ControllerDetalleCalificaActivity
 * Esta clase genera la vista DetalleCalificaActivity, que muestra el detalle
 * de calificación de una asignatura, instrumento y unidad
 *
 */
public class ControllerDetalleCalificaActivity extends AppCompatActivity
        implements EstadilloModListener.OnEstadilloModListener {

    // variables UI
    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Tab titles, filled in onCreate before the adapter is set, so getPageTitle and the tab strip
     * can index them by page position 0 to 2.
     */
    private List<String> titulos = new ArrayList();

    CalificaPagerAdapter pagerAdapter;

    /**
     * Clase interna CalificaPagerAdapter
     * Adaptador del ViewPager
     *
     */
    class CalificaPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Live fragments keyed by page position, kept by instantiateItem and destroyItem.
         * getFragmentAt returns null for a page that is not currently instantiated.
         */
        SparseArray<Fragment> fragmentsByPosition = new SparseArray<>();
        /**
         * Fallback that guardarCalificaciones uses when position 0 is not in fragmentsByPosition.
         */
        DetalleCalificaFragment primerFragment;


        CalificaPagerAdapter(FragmentManager fm) {
            super(fm);
        }


        /**
         * ViewPager calls this for each page when notifyDataSetChanged runs, so pages implementing
         * UpdateFragment refresh their data in place here.
         */
        @Override
        public int getItemPosition(Object object) {
            if (object instanceof UpdateFragment) {
                ((UpdateFragment) object).update();
            }
            //don't return POSITION_NONE, avoid fragment recreation.
            return super.getItemPosition(object);

        }



        @Override
        public Parcelable saveState() {
            Bundle bundle = (Bundle) super.saveState();
            // With no saved fragment states, pages rebuilt after the activity is recreated start
            // without their earlier saved fragment state.
            bundle.putParcelableArray("states", null); // Never maintain any states from the base class, just null it out
            return bundle;

        }



        @Override
        public Fragment getItem (int position) {
            Fragment fragment = null;

            // Positions follow getCount, 0 to 2; any other position leaves the result null.
            switch (position){
                case 0:
                    fragment = new DetalleCalificaFragment();
                    break;

                case 1:
                    fragment = new ListInstrumentosAsigFragment();
                    break;

                case 2:
                    fragment = new EstadisticasInstrumentoFragment();
                    break;
            }

            return fragment;
        }


        public Fragment getFragmentAt(int position) {
            return fragmentsByPosition.get(position);
        }

        @Override
        public CharSequence getPageTitle (int position) {
            return titulos.get(position);
        }



        @Override
        public Object instantiateItem (ViewGroup container, int position) {
            // The base class may hand back a fragment the FragmentManager restored instead of
            // calling getItem, so recording it here keeps getFragmentAt correct in both cases.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragmentsByPosition.put(position, fragment);
            return fragment;
        }

        @Override
        public void destroyItem (ViewGroup container, int position, Object object) {
            fragmentsByPosition.remove(position);
            super.destroyItem(container, position, object);
        }




        @Override
        public int getCount () {
            return 3;
        }

    }



    /**
     * App-wide data holder from AppController, read when the field is initialised. This screen
     * reads its selected instrument and subject from it and clears part of it on back.
     */
    TraspasoDatos traspaso = AppController.getInstance().getTraspasoDatos();




    /**
     * Método que nos guarda las calificaciones.
     *
     */
    private void guardarCalificaciones() {

        // Page 0 is absent from the map once ViewPager has destroyed it. For example, with the
        // default offscreen limit of one, page 0 is gone while the user is on page 2.
        DetalleCalificaFragment fragment = (DetalleCalificaFragment) pagerAdapter.getFragmentAt(0);

        if (fragment == null) {
            fragment = pagerAdapter.primerFragment;
        }

        if (fragment != null) {

            // Gathers the edits first so the two length checks below see them. saveChanges runs
            // only when there is something to save or delete, and nothing happens when both
            // fragment lookups are null.
            fragment.collectChanges();

            if (fragment.gradesToSave.length() > 0 || fragment.gradesToDelete.length() > 0) {
                fragment.saveChanges();
            }
        }

    }



    /**
     * Método que nos guarda las secciones.
     *
     */
    private void guardarSecciones () {

        // Sections are saved only while page 1 is instantiated and the BOMODSECCIONES flag is set.
        // onCreate sets the flag to true and onBackPressed resets it to false.
        ListInstrumentosAsigFragment fragment = (ListInstrumentosAsigFragment) pagerAdapter.getFragmentAt(1);

        if(fragment != null)
        {
            if (traspaso.isBOMODSECCIONES()) {
                fragment.guardarUnidades();
            }

        }
    }



    /**
     * Método que limpia los datos de traspaso y cierra la Activity al pulsar atrás
     *
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // borramos valores traspaso
        traspaso.setInstrumentoSel(null);
        // Resets the shared selections tied to this instrument, so they hold null and the flag is
        // false once this screen is left.
        traspaso.setEstadillosItems(null);
        traspaso.setInstrumentoSel(null);
        traspaso.setUnidadesItems(null);
        traspaso.setInstrumentosItems(null);
        traspaso.setBOMODSECCIONES(false);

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


        setContentView(R.layout.fragment_califica_view_pager);
        // The Secciones page lists the instrument's units, also after a turn.
        traspaso.setBOMODSECCIONES(true);


        // Registers this activity so that stateChanged is called when estadillos change.
        EstadilloModListener.getInstance().setListener(this);




        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Title and subtitle are custom TextViews inside the toolbar layout; the toolbar's own
        // title is emptied so only these show.
        TextView mTitulo = (TextView) toolbar.findViewById(R.id.txtTitulo);
        TextView mSubTitulo = (TextView) toolbar.findViewById(R.id.txtSubtitulo);


        String nombreAsignatura = traspaso.getNOMBREASIGNATURA();
        InstrumentoContenidoItem instrumentoSel = traspaso.getInstrumentoSel();


        toolbar.setTitle(""); // Titulo vacio


        // seteamos título
        if( instrumentoSel != null) {
            mTitulo.setText(instrumentoSel.getDESCRIPCION());
        }



        // borramos valor de estadillosItems
        traspaso.setEstadillosItems(null);

        // seteamos subtitulo
        mSubTitulo.setText(nombreAsignatura);
        mSubTitulo.setVisibility(View.VISIBLE);


        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }


        if (findViewById(R.id.pager) != null) {
            viewPager = (ViewPager) findViewById(R.id.pager);
            viewPager.addOnPageChangeListener(new DetalleCalificaPageListener(this));
            tabLayout = (TabLayout) findViewById(R.id.tabs);
        }


        // The order must match getItem: calificaciones at 0, secciones at 1 and statistics at 2.
        titulos.add("Calificaciones");
        titulos.add("Secciones");
        titulos.add("Estadisticas");

        // The adapter must exist before setupWithViewPager, which reads its count and page titles
        // to build the tabs.
        setupPager(viewPager);

        tabLayout.setupWithViewPager(viewPager);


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
                // The up arrow goes through onBackPressed so the shared data is cleared just as
                // with the back key.
                onBackPressed();
                break;

            // Both save items do the same thing: they save grades from page 0 first, then the
            // sections of page 1.
            case R.id.action_save_califica:
                guardarCalificaciones();
                guardarSecciones();
                break;

            case R.id.action_save_secciones:
                guardarCalificaciones();
                guardarSecciones();
                break;

        }


        return super.onOptionsItemSelected(item);

    }



    /**
     * Cancelamos las volley las request on stop
     */
    @Override
    protected void onStop() {
        super.onStop();

        // Runs every time the activity stops, including when another activity covers it, so the
        // app-wide cancellation happens then too.
        AppController.getInstance().cancelAllRequests();



    }



    /**
     * Método que nos notifica al cambio de estado de los estadillos y éstos
     * se modifican.
     *
     */
    @Override
    public void stateChanged() {

        // Replaces whatever estadillo list TraspasoDatos held with the listener's current one.
        ArrayList<EstadilloItem> estadillosItems = EstadilloModListener.getInstance().getEstadillosItems();
        traspaso.setEstadillosItems(estadillosItems);

    }



    /**
     * Método setupPager
     * Establece qué viewpager se asignará a qué fragment
     *
     * @param pager parámetro de tipo ViewPager
     */
    private void setupPager(ViewPager pager) {
        pagerAdapter = new CalificaPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
    }





}
