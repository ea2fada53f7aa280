/*
 * Shows interview dates on two month calendars, one tab for students and one for parents,
 * colouring each day by the interview's status. The constructor takes the shared TraspasoDatos
 * from the AppController singleton. onCreate reads the interview list from it, builds both tabs
 * and attaches two CaldroidFragment instances in one transaction. It then calls colorDates, which
 * sends each item to one of the two calendars. Leaving with back clears the shared list, while the
 * Up button leaves it in place.
 */
package com.ralvitro.qeapp.activities;

import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.ralvitro.qeapp.AppController;
import com.ralvitro.qeapp.R;
import com.ralvitro.qeapp.model.EntrevistaItem;
import com.ralvitro.qeapp.model.TraspasoDatos;
import com.roomorama.caldroid.CaldroidFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CalendarioEntrevistasActivity extends AppCompatActivity {
	Toolbar toolbar;
	TabHost tabHost;
	TextView titleView;
	LinearLayout calendarAlumnos;
	LinearLayout calendarPadres;

	/**
	 * Read from TraspasoDatos in onCreate; the caller must have stored a non-null list there
	 * before starting this activity, because colorDates iterates it directly.
	 */
	List<EntrevistaItem> entrevistaItems;
	TextView subtitleView;
	CaldroidFragment caldroidFragmentAlumno;
	CaldroidFragment caldroidFragmentPadre;
	private TraspasoDatos traspasoDatos;

	public CalendarioEntrevistasActivity() {
		super();
		traspasoDatos = AppController.getInstance().getTraspasoDatos();
	}


	/**
	 * Parses each item's FECHADEREUNION with the dd/MM/yyyy pattern and paints that day on the
	 * calendar chosen by ENTREVISTACON. Any value other than 0 or 2 goes to the student calendar,
	 * and 0 or 2 goes to the parent calendar: ENTREVISTACON 1 lands under the Alumnos tab, 2 under
	 * Padres.
	 */
	private void colorDates(){
		final String DATE_FORMAT = "dd/MM/yyyy";
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT, Locale.ITALY);

		TypedArray arrYellow = this.getResources().obtainTypedArray(
                R.array.arrColEstEntrevista);

		Date date =  null;
		for(EntrevistaItem entrevistaItem : entrevistaItems){
			try {
				date = sdf.parse(entrevistaItem.getFECHADEREUNION());
			} catch (ParseException e) {
				e.printStackTrace();
				// An item whose date can't be read colours no day.
				continue;
			}
			
			if(entrevistaItem.getENTREVISTACON()!=0 && entrevistaItem.getENTREVISTACON()!=2){
				if(caldroidFragmentAlumno != null){
					// The colour comes from arrColEstEntrevista by status: ESTADO 0 or 1 gives
					// index 0, ESTADO 3 gives index 2, and negative values also clamp to index 0.
					// If that slot holds no resource, getResourceId returns the default 1.
					ColorDrawable greenDrawable = new ColorDrawable(getResources().getColor(arrYellow.getResourceId((Math.max(entrevistaItem.getESTADO(), 1)-1), 1)));
					caldroidFragmentAlumno.setBackgroundDrawableForDate(greenDrawable, date);

					caldroidFragmentAlumno.setTextColorForDate(
							R.color.list_background_white, date);
					
				}
				
			}else{
				if(caldroidFragmentPadre != null){
					ColorDrawable greenDrawable = new ColorDrawable(getResources().getColor(arrYellow.getResourceId((Math.max(entrevistaItem.getESTADO(), 1)-1), 1)));
					caldroidFragmentPadre.setBackgroundDrawableForDate(greenDrawable, date);

					caldroidFragmentPadre.setTextColorForDate(
							R.color.list_background_white, date);
				}
			}
		}
		
		// Releases the TypedArray once every item has been read; it must not be read after this
		// call.
		arrYellow.recycle();
	}

	
	@Override
	public void onBackPressed() {
		super.onBackPressed();

		
		// Clears the list held in TraspasoDatos so that a later screen does not find these
		// interviews left over there.
		traspasoDatos.setEntrevistaItems(null);
		
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calendario_entrevistas);

		entrevistaItems = this.traspasoDatos.getEntrevistaItems();

		calendarAlumnos = (LinearLayout) findViewById(R.id.calendarAlumnos);
		calendarPadres = (LinearLayout) findViewById(R.id.calendarPadres);

		this.toolbar = (Toolbar) findViewById(R.id.toolbar);


		titleView = (TextView) toolbar.findViewById(R.id.txtTitulo);
		subtitleView = (TextView) toolbar.findViewById(R.id.txtSubtitulo);
		toolbar.setTitle("");

		if (toolbar != null) {
			titleView.setText("Calendario entrevistas");
			setSupportActionBar(toolbar);
		}
		

		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabHost.setup();
        TabHost.TabSpec alumnos = tabHost.newTabSpec("Alumnos");
        alumnos.setIndicator("Alumnos", getResources().getDrawable(android.R.drawable.ic_dialog_map));
        alumnos.setContent(R.id.calendarAlumnos);
        tabHost.addTab(alumnos);
                
        TabHost.TabSpec padres = tabHost.newTabSpec("Padres");
        padres.setIndicator("Padres", getResources().getDrawable(android.R.drawable.ic_dialog_map));
        padres.setContent(R.id.calendarPadres);
        tabHost.addTab(padres);
        
        tabHost.setCurrentTab(0);
        
        if(getSupportActionBar() != null){
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
        
		
		caldroidFragmentAlumno = new CaldroidFragment();

		Bundle args = new Bundle();
		Calendar cal = Calendar.getInstance();
		// Calendar.MONTH is zero-based, so adding 1 gives the 1-based month number passed under
		// "month".
		args.putInt("month", cal.get(Calendar.MONTH) + 1);
		args.putInt("year", cal.get(Calendar.YEAR));
		args.putInt("startDayOfWeek", CaldroidFragment.MONDAY);
		caldroidFragmentAlumno.setArguments(args);

		// A single transaction places both calendars, so both tab containers are filled when it
		// commits.
		FragmentTransaction t = getSupportFragmentManager().beginTransaction();
		t.replace(R.id.calendarAlumnos, caldroidFragmentAlumno);
		
		
		caldroidFragmentPadre = new CaldroidFragment();

		// The same Bundle object is handed to the second fragment; putting identical values again
		// leaves its contents unchanged.
		args.putInt("month", cal.get(Calendar.MONTH) + 1);
		args.putInt("year", cal.get(Calendar.YEAR));
		args.putInt("startDayOfWeek", CaldroidFragment.MONDAY);
		caldroidFragmentPadre.setArguments(args);

		t.replace(R.id.calendarPadres, caldroidFragmentPadre);
		
		t.commit();

		// Runs right after commit, which schedules the transaction rather than running it at once;
		// the colours are set on the fragment objects, which already exist at this point.
		colorDates();
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item)  {

		switch (item.getItemId()) {


		case android.R.id.home:
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;


		}

		// Returns false in every case, including after handling Up.
		return false;
	}




}
