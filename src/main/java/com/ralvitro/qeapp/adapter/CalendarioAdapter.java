/*
 * Shows one week of calendar events as a flat list in which a date header row comes before each
 * day's events. The constructor sorts the full event list by date. updateItemsBetween, usually
 * reached through selectDate, rebuilds the visible rows for the Monday-to-Sunday week around a
 * date. It expands multi-day events into their per-day entries, drops type-13 events unless the
 * filter's asignaturas flag is on, and records each header's position in dateIndex so callers can
 * scroll to a day. getView reuses rows through a holder and binds either a header or an event, and
 * event buttons pass taps to ListenerAcciones with a Bundle of parameters. The list stays empty
 * until updateItemsBetween first runs.
 */
package com.ralvitro.qeapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;

import com.ralvitro.qeapp.R;
import com.ralvitro.qeapp.model.CalendarioApps;
import com.ralvitro.qeapp.model.FiltroCalendario;
import com.ralvitro.qeapp.utilidades.Utilidades;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class CalendarioAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<CalendarioApps> events;
	/**
	 * Rows currently shown, mixing header markers and events; cleared and refilled by each
	 * updateItemsBetween call.
	 */
	private ArrayList<CalendarioApps> displayedItems;
	/**
	 * Maps Utilidades.formatDate of a day to the position of that day's header row in
	 * displayedItems.
	 */
	private HashMap<String, Integer> dateIndex;
	private FiltroCalendario filter;
	private ListenerAcciones listener;

	public CalendarioAdapter(Context context, ArrayList<CalendarioApps> items, FiltroCalendario filtro, ListenerAcciones listener) {
		this.displayedItems = new ArrayList<CalendarioApps>();
		this.dateIndex = new HashMap<String, Integer>();
		this.filter = null;

		this.context = context;
		this.events = items;
		this.listener = listener;
		// Collections.sort orders the caller's list in place; the early break in
		// updateItemsBetween relies on this start-date order.
		Collections.sort(this.events, CalendarioApps.ORDENACION_FECHA);

		this.filter = filtro; 
	}

	/**
	 * Returns midnight of the Monday of the week holding value, with Monday as the week's first
	 * day; for example, a Wednesday at 10:30 gives that week's Monday at 00:00:00.000.
	 */
	private Date getStartOfWeek(Date value) {
		Calendar calendar = Calendar.getInstance();
		calendar.setFirstDayOfWeek(Calendar.MONDAY);
		calendar.setTime(value);
		calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);

		return calendar.getTime();
	}

	/**
	 * Moves to that week's Monday at 23:59:59 with the millisecond field set to 59, then adds six
	 * days, giving the Sunday of the same week at 23:59:59.059.
	 */
	private Date getEndOfWeek(Date value) {
		Calendar calendar = Calendar.getInstance();
		calendar.setFirstDayOfWeek(Calendar.MONDAY);
		calendar.setTime(value);
		calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
		calendar.set(Calendar.HOUR_OF_DAY, 23);
		calendar.set(Calendar.MINUTE, 59);
		calendar.set(Calendar.SECOND, 59);
		calendar.set(Calendar.MILLISECOND, 59);
		calendar.add(Calendar.DAY_OF_WEEK, 6);

		return calendar.getTime();
	}

	/**
	 * Rebuilds the rows for the week around date and returns the header position of that exact
	 * day, or null when date is null or that day has no events in the week.
	 */
	public Integer selectDate(Date date) {
		Integer position = null;

		if (date != null) {
			updateItemsBetween(getStartOfWeek(date), getEndOfWeek(date));
			position = getPositionForDate(date);
		}
		
		return position;
	}

	/**
	 * Callbacks for the two per-event buttons; the Bundle may be empty when the event lacks the
	 * fields the buttons need.
	 */
	public static interface ListenerAcciones {
		void onParteAnotacionesClick(CalendarioApps evento, Bundle bundle);
		void onMisAlumnosClick(CalendarioApps evento, Bundle bundle);
	}

	/**
	 * Looks up a day by its formatted key, so the time of day in date does not matter.
	 */
	public Integer getPositionForDate(Date date) {
		Integer position = null;

		if (date != null) {
			position = getPositionForKey(Utilidades.formatDate(date));	
		}

		return position;
	}

	@Override
	public int getCount() {
		return (displayedItems!=null ? displayedItems.size() : 0);
	}

	@Override
	public Object getItem(int position) {
		return (displayedItems!=null ? displayedItems.get(position) : null);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * One row layout holds both the header and the event parts, so the holder keeps views for both
	 * and bindItem toggles which part is visible.
	 */
	private static class CalendarioViewHolder {
		RelativeLayout markerLayout;
		TextView dateView;
		RelativeLayout itemLayout;
		TextView abbreviationView;
		TextView titleView;
		TextView subtitleView;
		TextView timeView;
		TextView descriptionView;
		ImageView misAlumnosButton;
		ImageView parteAnotacionesButton;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CalendarioViewHolder currentItem = null;

		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			convertView = inflater.inflate(R.layout.calendario_list_item, parent, false);

			currentItem = new CalendarioViewHolder();

			currentItem.markerLayout = (RelativeLayout)convertView.findViewById(R.id.layoutMarcador);
			currentItem.dateView = (TextView)convertView.findViewById(R.id.txtFecha);
			currentItem.itemLayout = (RelativeLayout)convertView.findViewById(R.id.layoutItem);
			currentItem.abbreviationView = (TextView)convertView.findViewById(R.id.txtAbreviatura);
			currentItem.titleView = (TextView)convertView.findViewById(R.id.txtTitulo);
			currentItem.subtitleView = (TextView)convertView.findViewById(R.id.txtSubtitulo);
			currentItem.timeView = (TextView)convertView.findViewById(R.id.txtHora);
			currentItem.descriptionView = (TextView)convertView.findViewById(R.id.txtDescripcion);
			currentItem.misAlumnosButton = (ImageView) convertView.findViewById(R.id.btnIrMisAlumnos);
			currentItem.parteAnotacionesButton = (ImageView) convertView.findViewById(R.id.btnIrParteAnotaciones);
			
			convertView.setTag(currentItem);

		} else {
			currentItem = (CalendarioViewHolder) convertView.getTag();
		}

		bindItem(currentItem, position);

		return convertView;
	}

	/**
	 * The header text is read from the marker item's asunto; a null asunto hides the label.
	 */
	private void bindDateRow(CalendarioViewHolder holder, CalendarioApps calendarioApps) {
		if (calendarioApps.getAsunto()!=null){
			holder.dateView.setText(calendarioApps.getAsunto());
			holder.dateView.setVisibility(View.VISIBLE);
		} else {
			holder.dateView.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns null for a null or empty key, or for a day that has no header in the current week.
	 */
	public Integer getPositionForKey(String key) {
		Integer position = null;

		if (key != null && !key.isEmpty()) {
			try {
				position = dateIndex.get(key);
			} catch (Exception ignored) {
			}
		}

		return position;
	}

	/**
	 * Runs in two passes: the first gathers candidate events and expands multi-day ones, and the
	 * second, after re-sorting, trims to the range and inserts day headers.
	 */
	public void updateItemsBetween(Date startDate, Date endDate) {
		if (events != null) {
			displayedItems.clear();
			dateIndex.clear();
			String lastKey = null;

			List<CalendarioApps> filteredItems = new ArrayList<CalendarioApps>();
			for (CalendarioApps event : events) {
				// Multi-day events are taken whatever their start, as long as it is before
				// endDate, so an event that began in an earlier week can still add its days within
				// this week.
				if (event.getDtInicio() != null && (event.isMultiplesDias() || event.getDtInicio().equals(startDate) || event.getDtInicio().after(startDate)) && event.getDtInicio().before(endDate)) {
					// Type-13 events are kept only when the filter's asignaturas flag is set.
					if (!event.getTipoEvento().equals(13) || filter.getBoAsignaturas()) {
						if (event.isMultiplesDias()) {
							filteredItems.addAll(event.getEventoMultiplesDias());
						} else {
							filteredItems.add(event);	
						}
					}
				}

				// Because events are sorted by start, the first event starting after endDate ends
				// the scan; it was already excluded by the check above.
				if (event.getDtInicio() != null && event.getDtInicio().after(endDate)) {
					break;
				}
			}

			// Re-sorting is needed because the expanded per-day entries interleave with single-day
			// events.
			Collections.sort(filteredItems, CalendarioApps.ORDENACION_FECHA);

			// A date marker row is inserted before the first event of each day
			for (CalendarioApps event : filteredItems) {
				// Applies the range again to each entry, which drops per-day entries of multi-day
				// events that fall outside the week, such as the Monday and Tuesday entries of a
				// Friday-to-Tuesday event.
				if (event.getDtInicio() != null && (event.getDtInicio().equals(startDate) || event.getDtInicio().after(startDate)) && event.getDtInicio().before(endDate)) {
					// Adds a header whenever the day key changes. For example, Mon 9:00, Mon 11:00
					// and Tue 8:00 give rows header-Mon, event, event, header-Tue, event, with
					// dateIndex Mon→0 and Tue→3.
					if (lastKey == null || !lastKey.equals(Utilidades.formatDate(event.getDtInicio()))) {
						displayedItems.add(CalendarioApps.getMarcador(event));
						lastKey = Utilidades.formatDate(event.getDtInicio());
						dateIndex.put(lastKey, displayedItems.size() - 1);
					}
					displayedItems.add(event);
				}
			}

			// Tells the attached list to re-query the count and redraw rows.
			notifyDataSetChanged();
		}
	}

	private void bindItem(CalendarioViewHolder holder, int position) {
		// Out-of-range positions leave the recycled view exactly as it was last bound.
		if (position < 0 || position >= getCount()) {
			return;
		}

		final CalendarioApps item = (CalendarioApps) getItem(position);

		if (item != null) {
			// Event type -1 marks a date header row
			if (item.getTipoEvento() != -1) {
				// Both layouts are set on every bind because a recycled view may last have shown
				// the other kind of row.
				holder.markerLayout.setVisibility(View.GONE);
				holder.itemLayout.setVisibility(View.VISIBLE);
				bindEvent(holder, item);
			} else {
				holder.markerLayout.setVisibility(View.VISIBLE);
				holder.itemLayout.setVisibility(View.GONE);
				bindDateRow(holder, item);
			}
		}
	}

	private void bindEvent(CalendarioViewHolder holder, CalendarioApps calendarioApps) {
		final CalendarioApps item = calendarioApps;

		// setBackground is only available from API 16
		final int sdk = Build.VERSION.SDK_INT;

		if (item.getAsunto()!=null){
			holder.titleView.setText(item.getAsunto());
			holder.titleView.setVisibility(View.VISIBLE);
			holder.titleView.setSelected(true);
		} else {
			holder.titleView.setVisibility(View.GONE);
		}

		if (item.getUnidadQeStr()!=null){
			holder.subtitleView.setText(item.getUnidadQeStr());
			holder.subtitleView.setVisibility(View.VISIBLE);
		}
		else {
			holder.subtitleView.setVisibility(View.GONE);
		}

		if (item.getDtInicio()!=null) {
			String strTime = Utilidades.formatHourMinute(item.getDtInicio());

			if (item.getDtFin()!=null) {
				if (item.getDtFin().compareTo(item.getDtInicio())!=0) {
					strTime = String.format("%s - %s", strTime, Utilidades.formatHourMinute(item.getDtFin()));
				}
			}

			if (item.getAllDay()) {
				strTime = context.getString(R.string.todo_el_dia);
			}

			if (strTime!=null && !strTime.isEmpty()) {
				holder.timeView.setText(strTime);
				holder.timeView.setVisibility(View.VISIBLE);
			} else {
				holder.timeView.setVisibility(View.GONE);
			}
		} else {
			holder.timeView.setVisibility(View.GONE);
		}

		if (item.getDescripcion()!=null && !item.getDescripcion().isEmpty()) {
			// The description is parsed as HTML; a flags value of 0 is
			// HtmlCompat.FROM_HTML_MODE_LEGACY.
			holder.descriptionView.setText(HtmlCompat.fromHtml(item.getDescripcion(), 0));
			holder.descriptionView.setVisibility(View.VISIBLE);
		} else {
			holder.descriptionView.setVisibility(View.GONE);
		}

		if (item.getAbreviatura()!=null) {
			holder.abbreviationView.setText(item.getAbreviatura());

			if (item.getColorTexto()!= null && !item.getColorTexto().isEmpty()) {
				// Colour strings pass through Utilidades.toHexColor before Color.parseColor, which
				// throws IllegalArgumentException on text it cannot parse.
				holder.abbreviationView.setTextColor(Color.parseColor(Utilidades.toHexColor(item.getColorTexto())));
			}

			// A fresh drawable per bind with a 120 px corner radius gives the badge its rounded
			// shape, filled and bordered only when those colours are present.
			GradientDrawable drawable = new GradientDrawable();
			drawable.setCornerRadius(120);

			if (item.getColor()!= null && !item.getColor().isEmpty()) {
				drawable.setColor(Color.parseColor(Utilidades.toHexColor(item.getColor())));
			}

			if (item.getColorBorde()!= null && !item.getColorBorde().isEmpty()) {
				// Draws a 2 px border in the border colour.
				drawable.setStroke(2, Color.parseColor(Utilidades.toHexColor(item.getColorBorde())));
			}

			if (sdk < Build.VERSION_CODES.JELLY_BEAN){
				holder.abbreviationView.setBackgroundDrawable(drawable);
			} else {
				holder.abbreviationView.setBackground(drawable);
			}
			holder.abbreviationView.setVisibility(View.VISIBLE);
		} else {
			holder.abbreviationView.setVisibility(View.GONE);
		}
		
		// When the filter shows activities and the item has children, this overwrites the
		// description bound above with the description, a <br>, and the children joined by <br>.
		if (item.getHijos()!=null && !item.getHijos().isEmpty() && filter.getBoActividades()) {
			String actividades = StringUtils.join(item.getHijos(), "<br>");

			if (actividades!=null && !actividades.isEmpty()) {
				String literalDescripcion = "";
				
				if (item.getDescripcion()!=null && !item.getDescripcion().isEmpty()) {
					literalDescripcion = item.getDescripcion()+"<br>";
				}
				
				holder.descriptionView.setText(HtmlCompat.fromHtml(String.format(
						"%s%s", literalDescripcion, actividades), 0));
				
				holder.descriptionView.setVisibility(View.VISIBLE);
			} else {
				holder.descriptionView.setVisibility(View.GONE);
			}
		}

		// The buttons are visible only for type-13 events whose idDescripcion is not "AA";
		// listeners are still attached for any non-null type.
		if (item.getTipoEvento()!= null) {
			if (item.getTipoEvento() != 13) {
				holder.misAlumnosButton.setVisibility(View.GONE);
				holder.parteAnotacionesButton.setVisibility(View.GONE);
			} else {
				if (!item.getIdDescripcion().equals("AA")) {
					holder.misAlumnosButton.setVisibility(View.VISIBLE);
					holder.parteAnotacionesButton.setVisibility(View.VISIBLE);
				} else {
					holder.misAlumnosButton.setVisibility(View.GONE);
					holder.parteAnotacionesButton.setVisibility(View.GONE);
				}
			}

			// Listeners are set again on each bind so a recycled row always captures the item it
			// currently shows.
			holder.misAlumnosButton.setOnClickListener(v -> {

				Bundle bundle = new Bundle();

				// The automatic-open flag and the unit are sent only when the unit is non-empty;
				// otherwise the listener gets an empty Bundle.
				if (item.getUnidadQe()!=null && !item.getUnidadQe().isEmpty()) {
					bundle.putBoolean("PARAM_APERTURA_AUTOMATICA", true);
					bundle.putString("PARAM_UNIDAD_QE", item.getUnidadQe());
				}

				if (listener!=null) {
					listener.onMisAlumnosClick(item, bundle);
				}
			});

			holder.parteAnotacionesButton.setOnClickListener(v -> {

				Bundle bundle = new Bundle();

				// All four parameters are sent together, and only when both the start date and
				// asig are present.
				if (item.getDtInicio()!=null && item.getAsig()!=null && !item.getAsig().isEmpty()) {
					bundle.putBoolean("PARAM_APERTURA_AUTOMATICA", true);
					bundle.putString("PARAM_FECHA", Utilidades.formatDate(item.getDtInicio()));
					bundle.putString("PARAM_ASIGQE", item.getAsig());
					bundle.putInt("PARAM_HORA", Utilidades.getMinutesOfDay(item.getDtInicio()));
				}

				if (listener!=null) {
					listener.onParteAnotacionesClick(item, bundle);
				}
			});
		} else {
			holder.misAlumnosButton.setVisibility(View.GONE);
			holder.parteAnotacionesButton.setVisibility(View.GONE);
		}

		// Rows for which Utilidades.isDateInRange returns true for the event's start and end get
		// the list_background_no_leido colour; all others get blancoroto.
		if (Utilidades.isDateInRange(item.getDtInicio(), item.getDtFin())) {
			holder.itemLayout.setBackgroundColor(ContextCompat.getColor(context,R.color.list_background_no_leido));
		} else {
			holder.itemLayout.setBackgroundColor(ContextCompat.getColor(context,R.color.blancoroto));	
		}
	}
}
