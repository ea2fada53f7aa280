/*
 * Lists a teacher's working days, showing the date, the weekday name taken from a string array,
 * and a status label whose text and rounded background colour depend on getValido. Filtering keeps
 * only the days whose status matches when the constraint is exactly "0" or "1"; any other
 * constraint brings back the list passed to the constructor. The constructor stores that same list
 * object in jornadas, originalJornadas and allJornadas, and publishResults replaces jornadas with
 * each filter result.
 */
package com.ralvitro.qeapp.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.ralvitro.qeapp.R;
import com.ralvitro.qeapp.model.ControlLaboralItem;
import com.ralvitro.qeapp.utilidades.Utilidades;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Clase de listado de la jornada laboral de un profesor
 */
public class ControlLaboralAdapter extends BaseAdapter implements Filterable {

	private final Context context;
	/**
	 * The list currently shown, replaced by each filter result.
	 */
	private ArrayList<ControlLaboralItem> jornadas;
	private final ArrayList<ControlLaboralItem> allJornadas;
	/**
	 * The unfiltered list that each filter run reads; it is the constructor's list object itself,
	 * so changes the caller makes to that list appear on the next filter run.
	 */
	private ArrayList<ControlLaboralItem> originalJornadas;
	/**
	 * Weekday names, indexed directly by the value from Utilidades.getDayOfWeek.
	 */
	private String[] diasSemana;
	private JornadaFilter filter;
	/**
	 * Created from the context on the first getView that needs to inflate.
	 */
	private LayoutInflater inflater;

	/**
	 * Constructor
	 * @param context contexto
	 * @param jornadas listado de jornadas
	 */
	public ControlLaboralAdapter(Context context, ArrayList<ControlLaboralItem> jornadas) {
		this.context = context;
		this.jornadas = jornadas;

		originalJornadas = jornadas;
		allJornadas = jornadas;

		Resources res = context.getResources();
		diasSemana = res.getStringArray(R.array.arr_dias_semana);
	}
	
	@Override
	public int getCount() {
		return jornadas != null ? jornadas.size():0;	
	}

	/**
	 * Filtrado del listado
	 * @return filter
	 */
	@Override
	public Filter getFilter() {
		// Created lazily, so the adapter keeps one filter instance.
		if (filter == null){
			filter = new JornadaFilter();
		}
		return filter;
	}


	@Override
	public Object getItem(int i) {
		return jornadas != null ? jornadas.get(i):null;
	}

	@Override
	public long getItemId(int i) {
		// Ids are positions in the current, possibly filtered, list.
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {

		JornadaViewHolder holder;
		java.text.SimpleDateFormat formatter = new java.text.SimpleDateFormat("dd/MM/yyyy", Locale.ITALY);
			
		if (view == null) {
			if (inflater == null){
				inflater = LayoutInflater.from(context);
			}

			// Inflated with no parent, so the layout root's XML layout params are not applied.
			view = inflater.
					inflate(R.layout.control_laboral_list_item, null);
			
			holder = new JornadaViewHolder();
			// Obtenemos las referencias de los items
			holder.fechaView = (TextView) view.findViewById(R.id.txtFechaJornada);	

			holder.diaView = (TextView) view.findViewById(R.id.txtDiaSemana);	

			
			holder.estadoView = (TextView) view.findViewById(R.id.txtEstadoJornada);	

			view.setTag(holder); // Le asociamos una etiqueta al item a la que luego podremos acceder con getTag

		} else {
			holder = (JornadaViewHolder) view.getTag();
		}
			//Asignamos valores a los elementos

			holder.fechaView.setText(jornadas.get(i).getStrFecha());
			
			// When getDayOfWeek returns null the weekday text is not set, and a recycled row keeps
			// the text it had.
			if (diasSemana.length > 0){  //que debe tenerlos por fuerza
				Integer iDiaSemana = Utilidades.getDayOfWeek(jornadas.get(i).getStrFecha());
				if (iDiaSemana != null){
					holder.diaView.setText(diasSemana[iDiaSemana]);
				}
			}
			// A new drawable on each bind keeps rows from sharing colour state.
			GradientDrawable drawable = new GradientDrawable();
			drawable.setCornerRadius(10);

			// Defaults that every branch below overwrites.
			int bgColor = context.getResources().getColor(R.color.counter_text_bg);
			int textColor = context.getResources().getColor(R.color.blancoroto);

			// getValido must not be null, since the switch unboxes it; -1 is not clocked in, 0
			// started, 1 approved, 2 exempt, and any other value shows the no-workday text.
			switch (jornadas.get(i).getValido()){
				case -1:
					holder.estadoView.setText(context.getString(R.string.estado_sin_fichar));
					holder.estadoView.setTextColor(context.getResources().getColor(R.color.counter_text_bg));
					bgColor = context.getResources().getColor(R.color.estado_pendiente);
					textColor = context.getResources().getColor(R.color.blancoroto);
					break;
				case 0:
					holder.estadoView.setText(context.getString(R.string.estado_iniciada));
					holder.estadoView.setTextColor(context.getResources().getColor(R.color.counter_text_bg));
					bgColor = context.getResources().getColor(R.color.estado_iniciado);
					textColor = context.getResources().getColor(R.color.blancoroto);
					break;
				case 1:
					holder.estadoView.setText(context.getString(R.string.estado_aprobado));
					holder.estadoView.setTextColor(context.getResources().getColor(R.color.estado_aprobado));
					bgColor = context.getResources().getColor(R.color.estado_aprobado);
					textColor = context.getResources().getColor(R.color.blancoroto);
					break;
				case 2:
					holder.estadoView.setText(context.getString(R.string.estado_exento));
					holder.estadoView.setTextColor(context.getResources().getColor(R.color.counter_text_bg));
					bgColor = context.getResources().getColor(R.color.counter_text_bg);
					textColor = context.getResources().getColor(R.color.blancoroto);
					break;
				default:
					holder.estadoView.setText(context.getString(R.string.fichaje_estado_sin_jornada));
					holder.estadoView.setTextColor(context.getResources().getColor(R.color.counter_text_bg));
					bgColor = context.getResources().getColor(R.color.counter_text_bg);
					textColor = context.getResources().getColor(R.color.blancoroto);

			}
			drawable.setColor(bgColor);
			holder.estadoView.setBackgroundDrawable(drawable);
			// Overrides the text colour set in each branch; every branch sets textColor to
			// blancoroto, so the label text always ends up that colour.
			holder.estadoView.setTextColor(textColor);

		return view;
	}

	private class JornadaFilter extends Filter {
		@Override
		protected FilterResults performFiltering(CharSequence charSequence) {
			FilterResults results = new FilterResults();

			// Only the exact strings "0" or "1" filter, e.g. "1" keeps the days whose getValido is
			// 1, while "2" or an empty constraint returns the full list.
			if (charSequence != null
					&& charSequence.length() > 0
					&& ("0".equals(charSequence) || "1".equals(charSequence))) {
				ArrayList<ControlLaboralItem> filteredItems = new ArrayList<>();

				for (ControlLaboralItem jornada : originalJornadas) {
					// Integer.equals compares values, so the match does not depend on Integer
					// instances being shared.
					if (jornada.getValido().equals(
							Integer.valueOf(charSequence.toString()))) {
						filteredItems.add(jornada);
					}
				}

				results.count = filteredItems.size();
				results.values = filteredItems;
			} else {
				// Returns originalJornadas itself rather than a copy.
				results.count = originalJornadas.size();
				results.values = originalJornadas;
			}

			return results;
		}

		@Override
		protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
			// Notifies a change even when the result is empty.
			jornadas = (ArrayList<ControlLaboralItem>) filterResults.values;
			notifyDataSetChanged();
		}
	}

	/**
	 * Caches a row's child views and is stored as the view's tag.
	 */
	private class JornadaViewHolder {
		//Clase que nos permite acceder a las referencias de los objetos de la línea
		TextView fechaView;
		TextView diaView;
		TextView estadoView;

	}
	

}
