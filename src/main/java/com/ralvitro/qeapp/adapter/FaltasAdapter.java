/*
 * Binds a student's absence and incident records to list rows that show the subject, the date, a
 * coloured code cell and, when there is one, the justification text. getView picks the code cell's
 * text and colour from INCIDENCIA: -2 and -1 leave it blank, 1 and 2 each switch between a green
 * justified look and their own unjustified look, and every other value shows an abbreviation
 * coloured by TIPO. Recycled rows keep their holder in the view tag, and all fields are rewritten
 * on each bind.
 */
package com.ralvitro.qeapp.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ralvitro.qeapp.R;
import com.ralvitro.qeapp.model.FaltaAlumnoItem;
import com.ralvitro.qeapp.utilidades.Utilidades;

import java.util.ArrayList;

public class FaltasAdapter extends BaseAdapter{
	private final Context context;
	/**
	 * Kept as given, not copied; getCount returns 0 when it is null.
	 */
	private final ArrayList<FaltaAlumnoItem> items;


	private static class FaltaHolder{
		TextView faltaView;
		TextView asignaturaView;
		TextView fechaView;
		TextView descripcionView;
	}
	public FaltasAdapter(Context c, ArrayList<FaltaAlumnoItem> objects){
		this.context = c;
		this.items = objects;
	}
	@Override
	public int getCount() {
		return (items != null) ? items.size() : 0;
	}
	@Override
	public Object getItem(int position) {
		return (items != null) ? items.get(position) : null;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * TargetApi only silences lint checks for this method; it adds no runtime version check.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FaltaHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService (Activity.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.faltas_list_item, parent, false);
			holder = new FaltaHolder();
			holder.faltaView = (TextView) convertView.findViewById(R.id.txtFalta1);
			holder.asignaturaView = (TextView) convertView.findViewById(R.id.txtNombreAsignatura);
			holder.fechaView = (TextView) convertView.findViewById(R.id.txtFechaFalta);
			holder.descripcionView = (TextView) convertView.findViewById(R.id.txtDescricionFalta);
			convertView.setTag(holder);
		}else
			holder = (FaltaHolder) convertView.getTag();
			
			holder.asignaturaView.setText(items.get(position).getASIGNATURA());
			holder.fechaView.setText(items.get(position).getFECHA());
			switch (items.get(position).getINCIDENCIA() ){
			case -2: //  si incidencia es -2 no hay incidencia, ponemos el color de fondo transparente
				holder.faltaView.setText("");
				holder.faltaView.setBackgroundResource(R.drawable.rectangleborder);
				break;
			case -1: //  si incidencia es -1 no hay incidencia, ponemos el color de fondo transparente
				holder.faltaView.setText("");
				holder.faltaView.setBackgroundColor(ContextCompat.getColor(context,R.color.counter_text_bg));
				break; 
			case 1:
				// The justified look needs both FECHAJUSTIFI and JUSTIFICANTE to be non-null and
				// non-empty; if either is missing, the cell falls back to the dark blue falta
				// look.
				if (!"".equals(items.get(position).getFECHAJUSTIFI())
						&& !"".equals(items.get(position).getJUSTIFICANTE())
						&& items.get(position).getFECHAJUSTIFI()!= null
						&& items.get(position).getJUSTIFICANTE() != null) {
					holder.faltaView.setBackgroundColor(ContextCompat.getColor(context,R.color.verde));
					holder.faltaView.setText(context.getString(R.string.faltajustificada));
				} else {
					holder.faltaView.setBackgroundColor(ContextCompat.getColor(context,R.color.azul_oscuro));
					holder.faltaView.setText(context.getString(R.string.falta));
				}
				break;
			case 2:
				// Shows "RJ" on green when FECHAJUSTIFI and JUSTIFICANTE are both non-null and
				// non-empty.
				if (!"".equals(items.get(position).getFECHAJUSTIFI())
						&& !"".equals(items.get(position).getJUSTIFICANTE())
						&& items.get(position).getFECHAJUSTIFI()!= null
						&& items.get(position).getJUSTIFICANTE() != null) {
					holder.faltaView.setBackgroundColor(ContextCompat.getColor(context,R.color.verde));
					holder.faltaView.setText("RJ");
				} else {
					holder.faltaView.setBackgroundColor(ContextCompat.getColor(context,R.color.retraso));
					holder.faltaView.setText(context.getString(R.string.retraso));
				}
				break;
			// Any other INCIDENCIA shows ABREV unless it is null or the text "null", in which case
			// "A" plus ORDEN is used; ORDEN 3 gives "A3", and a non-empty JUSTIFICANTE appends "*"
			// to give "A3*".
			default:
				String numero;
				if (items.get(position).getABREV() != null
						&& !"null".equals(items.get(position).getABREV()))
					numero = items.get(position).getABREV();
				else
					numero = "A" + items.get(position).getORDEN();
				if (items.get(position).getJUSTIFICANTE() != null
						&& !"".equals(items.get(position).getJUSTIFICANTE())) {
					numero += "*";
				}
				holder.faltaView.setText(numero);
				// TIPO defaults to -1 when null; 0 is red, 1 green, anything else neutral.
				switch (Utilidades.firstNonNullInt(items.get(position).getTIPO(), -1)) {
				case 0:
					holder.faltaView.setBackgroundColor(ContextCompat.getColor(context,R.color.rojo));
					break;
				case 1:
					holder.faltaView.setBackgroundColor(ContextCompat.getColor(context,R.color.verde));
					break;
				default:
					holder.faltaView.setBackgroundColor(ContextCompat.getColor(context,R.color.anotacion_neutra));
					break;
				}
			}

			// The justification line also stays hidden for the literal text "null", which the "*"
			// check above does not exclude.
			if (items.get(position).getJUSTIFICANTE() != null
					&& !"".equals(items.get(position).getJUSTIFICANTE())
					&& !"null".equals(items.get(position).getJUSTIFICANTE())) {
				holder.descripcionView.setVisibility(View.VISIBLE);
				holder.descripcionView.setText(items.get(position).getJUSTIFICANTE());
			} else
				holder.descripcionView.setVisibility(View.GONE);

			// Both colours are set on every bind, so a recycled row does not keep a colour from
			// its earlier use.
			holder.asignaturaView.setTextColor(ContextCompat.getColor(context,R.color.counter_text_bg));
			holder.fechaView.setTextColor(ContextCompat.getColor(context,R.color.counter_text_bg));
		
		return convertView;
	}
}
