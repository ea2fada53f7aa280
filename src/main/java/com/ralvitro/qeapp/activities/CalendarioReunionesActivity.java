/*
 * Shows meeting dates on a single month calendar, colouring each day by the meeting's status.
 * onCreate reads the meeting list from the shared TraspasoDatos held by the AppController
 * singleton. It then attaches one CaldroidFragment that opens at the current month with Monday
 * first, and colorDates marks each meeting's day. Back clears the shared list; the Up button
 * finishes without clearing it.
 */
package com.ralvitro.qeapp.activities;

import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.ralvitro.qeapp.AppController;
import com.ralvitro.qeapp.R;
import com.ralvitro.qeapp.model.ReunionItem;
import com.ralvitro.qeapp.model.TraspasoDatos;
import com.roomorama.caldroid.CaldroidFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CalendarioReunionesActivity extends AppCompatActivity {
	Toolbar toolbar;
	TextView titleView;
	LinearLayout calendarLayout;

	List<ReunionItem> reunionItems;
	TextView subtitleView;
	CaldroidFragment caldroidFragment;
	private TraspasoDatos traspasoDatos;

	public CalendarioReunionesActivity() {
		super();
		traspasoDatos = AppController.getInstance().getTraspasoDatos();
	}


	/**
	 * Uses the same colouring as the interview calendar but with no split by audience: every
	 * ReunionItem whose date parses is painted on the one fragment, using the arrColEstEntrevista
	 * colour table.
	 */
	private void colorDates(){
		final String DATE_FORMAT = "dd/MM/yyyy";
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT, Locale.ITALY);

		TypedArray arrYellow = this.getResources().obtainTypedArray(
                R.array.arrColEstEntrevista);

		Date date =  null;
		for(ReunionItem entrevistaItem : reunionItems){
			try {
				date = sdf.parse(entrevistaItem.getFECHADEREUNION());
			} catch (ParseException e) {
				e.printStackTrace();
				// An item whose date can't be read colours no day.
				continue;
			}
						
			if(caldroidFragment != null){
				// The status is clamped to at least 1 and then shifted to a zero-based index:
				// ESTADO 0 or 1 picks entry 0, and ESTADO 2 picks entry 1.
				ColorDrawable greenDrawable = new ColorDrawable(getResources().getColor(arrYellow.getResourceId((Math.max(entrevistaItem.getESTADO(), 1)-1), 1)));
				caldroidFragment.setBackgroundDrawableForDate(greenDrawable, date);

				caldroidFragment.setTextColorForDate(
						R.color.list_background_white, date);
			}
			
		}
		
		// Frees the TypedArray after the loop; it must not be used after this.
		arrYellow.recycle();
	}

	
	@Override
	public void onBackPressed() {
		super.onBackPressed();

		
		// Empties the meeting list in TraspasoDatos so it is not left over for another screen.
		traspasoDatos.setReunionItems(null);
		
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calendario_reuniones);
		

		// The caller must have stored a non-null list here before starting the activity, because
		// colorDates loops over it directly.
		reunionItems = this.traspasoDatos.getReunionItems();

		calendarLayout = (LinearLayout) findViewById(R.id.calendar);

		this.toolbar = (Toolbar) findViewById(R.id.toolbar);
		titleView = (TextView) toolbar.findViewById(R.id.txtTitulo);
		subtitleView = (TextView) toolbar.findViewById(R.id.txtSubtitulo);
		if (toolbar != null) {
			toolbar.setTitle("");
			
			titleView.setText("Calendario reuniones");
			
			setSupportActionBar(toolbar);
			
		}
		
		
		if(getSupportActionBar() != null){
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
        
		
		caldroidFragment = new CaldroidFragment();

		Bundle args = new Bundle();
		Calendar cal = Calendar.getInstance();
		// Calendar.MONTH counts from 0, hence the +1 for the 1-based "month" argument.
		args.putInt("month", cal.get(Calendar.MONTH) + 1);
		args.putInt("year", cal.get(Calendar.YEAR));
		args.putInt("startDayOfWeek", CaldroidFragment.MONDAY);
		caldroidFragment.setArguments(args);

		FragmentTransaction t = getSupportFragmentManager().beginTransaction();
		t.replace(R.id.calendar, caldroidFragment);
		
		
		t.commit();

		// Called after commit, which only schedules the transaction; the colours are set on the
		// fragment object created above.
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
