/*
 * Hosts the grading screen as three tabs: grades, sections (instrument units) and statistics. Both
 * save menu actions go to onOptionsItemSelected. It asks the grades page to collect and save its
 * changes, then the sections page to save units when TraspasoDatos allows it. The fragment
 * registers with EstadilloModListener and copies the reported estadillos into TraspasoDatos, after
 * clearing that cached list in onCreate. getInstance hands out a static instance that
 * clearInstance drops, and onStop cancels the app controller's pending requests.
 */
package com.ralvitro.qeapp.fragments;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ralvitro.qeapp.AppController;
import com.ralvitro.qeapp.R;
import com.ralvitro.qeapp.model.EstadilloModListener;
import com.ralvitro.qeapp.model.TraspasoDatos;
import com.ralvitro.qeapp.utilidades.UpdateFragment;

import java.util.ArrayList;
import java.util.List;

public class ControllerDetalleCalificaFragment extends Fragment implements
		EstadilloModListener.OnEstadilloModListener, UpdateFragment {

	private List<String> tabTitles = new ArrayList<>();

	Toolbar toolbar;

	ViewPager pager;
	CalificaPagerAdapter pagerAdapter;

	private TabLayout tabLayout;

	/**
	 * Kept across getInstance calls until clearInstance resets it.
	 */
	private static ControllerDetalleCalificaFragment instance;

	private TraspasoDatos datos = AppController.getInstance()
			.getTraspasoDatos();

	public ControllerDetalleCalificaFragment() {

	}

	public static void clearInstance() {

		instance = null;
	}

	/**
	 * Takes the live page at position 0, falling back to the adapter's detalleFragment field. It
	 * calls saveChanges only if collectChanges left grades to save or delete, so a save with no
	 * edits sends nothing.
	 */
	private void saveCalificaciones() {

		DetalleCalificaFragment fragment;

		fragment = (DetalleCalificaFragment) pagerAdapter
				.getCachedFragment(0);

		if (fragment == null) {
			fragment = pagerAdapter.detalleFragment;
		}

		if (fragment != null) {

			fragment.collectChanges();

			if (fragment.gradesToSave.length() > 0
					|| fragment.gradesToDelete.length() > 0) {
				fragment.saveChanges();
			}
		}
	}

	private void saveSecciones() {

		ListInstrumentosAsigFragment fragment = (ListInstrumentosAsigFragment) pagerAdapter
				.getCachedFragment(1);

		// Skipped when the pager has destroyed the page or when the TraspasoDatos flag is false.
		if (fragment != null && datos.isBOMODSECCIONES()) {
			fragment.guardarUnidades();
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (datos != null) {
			// Each screen starts with no cached estadillos; stateChanged fills them in again.
			datos.setEstadillosItems(null);
		}

		// Registers this fragment to receive stateChanged callbacks.
		EstadilloModListener.getInstance().setListener(this);

		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		final View v = inflater.inflate(R.layout.fragment_califica_view_pager,
				container, false);
		// The Secciones page lists the instrument's units whenever the sheet shows: also after a turn, or after Back
		// from "Fechas de instrumentos", which lists the instruments.
		datos.setBOMODSECCIONES(true);

		toolbar = (Toolbar) v.findViewById(R.id.toolbar);
		toolbar.setVisibility(View.GONE);

		if (v.findViewById(R.id.pager) != null) {
			pager = (ViewPager) v.findViewById(R.id.pager);
			pager.addOnPageChangeListener(new ControllerDetalleCalificaPageListener(
					this));

			tabLayout = (TabLayout) v.findViewById(R.id.tabs);

		}

		// Titles 0 to 2 follow the page order in getItem.
		tabTitles.add("Calificaciones");
		tabTitles.add("Secciones");
		tabTitles.add("Estadisticas");

		setupPager(pager);
		// Tabs are bound after the adapter is set, so they take its page titles.
		tabLayout.setupWithViewPager(pager);

		return v;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		final int id = item.getItemId();

		switch (id) {
			// Both save actions run the same two saves: grades first, then sections.
			case R.id.action_save_califica:
			case R.id.action_save_secciones:
				saveCalificaciones();
				saveSecciones();
				break;
		}

		// The base result is false, so the item is not marked as handled here.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStop() {
		super.onStop();

		// Cancels requests across the whole app controller, not only this screen's.
		AppController.getInstance().cancelAllRequests();
	}

	@Override
	public void stateChanged() {
		// Called through EstadilloModListener; copies its current list into TraspasoDatos.
		datos.setEstadillosItems(EstadilloModListener
				.getInstance().getEstadillosItems());
	}

	/**
	 * The bundle is not used, and no arguments are set on the instance.
	 */
	public static ControllerDetalleCalificaFragment getInstance(Bundle bundle) {

		if (instance == null) {
			instance = new ControllerDetalleCalificaFragment();
		}

		return instance;
	}

	private void setupPager(ViewPager pager) {
		pagerAdapter = new CalificaPagerAdapter(
				getChildFragmentManager());
		pager.setAdapter(pagerAdapter);
	}

	/**
	 * pager adapter, makes sure the 3 primary sections of the app are loaded,
	 * one for each view the user can page between.
	 */
	class CalificaPagerAdapter extends FragmentStatePagerAdapter {

		SparseArray<Fragment> fragments;
		public DetalleCalificaFragment detalleFragment;

		public CalificaPagerAdapter(FragmentManager fm) {
			super(fm);
			fragments = new SparseArray<>();
		}

		@Override
		public int getItemPosition(Object object) {
			if (object instanceof UpdateFragment) {
				((UpdateFragment) object).update();
			}
			return super.getItemPosition(object);
		}

		@Override
		public Parcelable saveState() {
			Bundle bundle = (Bundle) super.saveState();
			bundle.putParcelableArray("states", null);
			return bundle;
		}

		@Override
		public Fragment getItem(int index) {

			Fragment result = null;
			// An index outside 0 to 2 yields null; getCount keeps the pager within that range.
			switch (index) {
				case 0:
					result = new DetalleCalificaFragment();
					break;
				case 1:
					result = new ListInstrumentosAsigFragment();
					break;
				case 2:
					result = new EstadisticasInstrumentoFragment();
					break;
			}
			return result;

		}

		public Fragment getCachedFragment(int index) {
			return fragments.get(index);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return tabTitles.get(position);
		}

		// Here we can finally safely save a reference to the created
		// Fragment, no matter where it came from (either getItem() or
		// FragmentManger). Simply save the returned Fragment from
		// super.instantiateItem() into the fragments array
		// for the position.
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Fragment fragment = (Fragment) super.instantiateItem(container,
					position);

			fragments.put(position, fragment);

			return fragment;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The map entry is removed first, so saveSecciones finds no page 1 once the pager
			// drops it.
			fragments.remove(position);
			super.destroyItem(container, position, object);
		}

		@Override
		public int getCount() {
			return 3;
		}
	}

	@Override
	public void update() {

	}
}
