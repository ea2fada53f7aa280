/*
 * Hosts a three-tab ViewPager for one student: details, grades (CalificacionesAlumnoFragment) and
 * incident reports. onCreateView inflates the layout, logs a content view, hides the toolbar and
 * attaches an AlumnoPagerAdapter built on the child fragment manager, with tab titles from a
 * string array. The adapter keeps a position-to-fragment map in step with instantiateItem and
 * destroyItem, so live pages can be looked up.
 */
package com.ralvitro.qeapp.fragments;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.google.android.material.tabs.TabLayout;
import com.ralvitro.qeapp.AppController;
import com.ralvitro.qeapp.R;
import com.ralvitro.qeapp.model.TraspasoDatos;
import com.ralvitro.qeapp.utilidades.UpdateFragment;

public class ControllerDetalleAlumnoFragment extends Fragment {

	/**
	 * Static, so the first instance's arguments are kept for the process; once set, later
	 * instances' arguments are ignored here.
	 */
	private static Bundle sharedArguments = null;

	private String[] menuTitles;
	ViewPager pager;
	AlumnoPagerAdapter pagerAdapter;

	private TabLayout tabLayout;
	private Toolbar toolbar;

	TraspasoDatos datos = AppController.getInstance()
			.getTraspasoDatos();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflate the layout that contains our ViewPager
		View v = inflater.inflate(R.layout.fragment_detallealumno_view_pager,
				container, false);

		if (sharedArguments == null) {
			sharedArguments = getArguments();
		}

		Answers.getInstance().logContentView(
				new ContentViewEvent().putContentName("Detalle alumno")
						.putContentType("Alumnos")
						.putContentId("alumnos-101"));

		toolbar = (Toolbar) v.findViewById(R.id.toolbar);
		toolbar.setVisibility(View.GONE);

		menuTitles = getResources().getStringArray(R.array.menu_detalle_alumno);

		if (v.findViewById(R.id.pager) != null) {
			pager = (ViewPager) v.findViewById(R.id.pager);
			pager.addOnPageChangeListener(new ControllerDetalleAlumnoPageListener(
					this));

			tabLayout = (TabLayout) v.findViewById(R.id.tabs);
		}

		setupPager(pager);

		return v;
	}

	public ControllerDetalleAlumnoFragment() {

	}

	/**
	 * Create a new instance of this ViewPager fragment
	 */
	public static ControllerDetalleAlumnoFragment newInstance(Bundle args) {
		ControllerDetalleAlumnoFragment fragment = new ControllerDetalleAlumnoFragment();
		fragment.setArguments(args);
		return fragment;
	}

	private void setupPager(ViewPager pager) {
		pagerAdapter = new AlumnoPagerAdapter(getChildFragmentManager());
		pager.setAdapter(pagerAdapter);
	}

	/**
	 * pager adapter, makes sure the 3 primary sections of the app are loaded,
	 * one for each view the user can page between.
	 */
	class AlumnoPagerAdapter extends FragmentStatePagerAdapter {

		SparseArray<Fragment> fragments;

		public AlumnoPagerAdapter(FragmentManager fm) {
			super(fm);
			fragments = new SparseArray<>();
		}

		@Override
		public int getItemPosition(Object object) {
			// Pages implementing UpdateFragment are asked to refresh whenever the pager re-checks
			// positions, as on notifyDataSetChanged. The base result, POSITION_UNCHANGED, keeps
			// the pages in place.
			if (object instanceof UpdateFragment) {
				((UpdateFragment) object).update();
			}
			return super.getItemPosition(object);
		}

		@Override
		public Parcelable saveState() {
			Bundle bundle = (Bundle) super.saveState();
			// With the page states nulled, the base restoreState finds none, so pages are created
			// fresh by getItem instead of being restored.
			bundle.putParcelableArray("states", null);
			return bundle;
		}

		@Override
		public Fragment getItem(int index) {

			Fragment result = null;

			// An index outside 0 to 2 yields null; getCount keeps the pager within that range.
			switch (index) {
				case 0:
					result = new DetalleMisAlumnosFragment();
					break;
				case 1:
					result = new CalificacionesAlumnoFragment();
					break;
				case 2:
					result = new ParteIncidenciasAlumnoFragment();
					break;
			}

			return result;
		}

		public Fragment getCachedFragment(int index) {
			return fragments.get(index);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Indexes menu_detalle_alumno, which must hold at least three titles.
			return menuTitles[position];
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
			// The map entry is removed first, so getCachedFragment returns null for a page the
			// pager has dropped.
			fragments.remove(position);
			super.destroyItem(container, position, object);
		}

		@Override
		public int getCount() {
			// Must match the cases in getItem and the length of the title array.
			return 3;
		}
	}

}
