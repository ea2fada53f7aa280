/*
 * Fills a list of subjects, with one row per subject showing a two-letter badge coloured by the
 * subject, the full name, a start time built from a minute count, the unit and, when present, the
 * teacher. getView reuses row views through the holder kept in each view's tag and sets every
 * field on each call. Two lookups return either an item's position or the first subject matching a
 * group code and hour.
 */
package com.ralvitro.qeapp.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ralvitro.qeapp.R;
import com.ralvitro.qeapp.model.AsignaturaItem;
import com.ralvitro.qeapp.utilidades.Utilidades;

import java.util.ArrayList;

public class AsignaturasAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<AsignaturaItem> asignaturas;
	Typeface typeface = null;
	
	public AsignaturasAdapter(Context context,ArrayList<AsignaturaItem> asignaturas) {
		super();
		this.context = context;
		this.asignaturas = asignaturas;
		typeface = Typeface.createFromAsset(context.getAssets(), "fonts/TrebuchetMS.ttf");
	}

	@Override
	public int getCount() {
		return asignaturas != null ? asignaturas.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return asignaturas != null ? asignaturas.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public boolean isEnabled(int position) {
		// Every row is clickable.
		return true;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AsignaturasViewHolder holder;
		// Only a new row is inflated and searched for its views, and the font is applied to them
		// once here.
		if (convertView == null) {			
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.asignaturas_list_item, parent, false);
			holder = new AsignaturasViewHolder();
			holder.abreviatura = (TextView) convertView.findViewById(R.id.txtAbreviatura);
			holder.nombreAsignatura = (TextView) convertView.findViewById(R.id.txtNombreAsignatura);
			holder.hora = (TextView) convertView.findViewById(R.id.txtHora);
			holder.unidad = (TextView) convertView.findViewById(R.id.txtUnidad);
			holder.nombreProfesor = (TextView) convertView.findViewById(R.id.txtNombreProfesor);
			
			holder.abreviatura.setTypeface(typeface);
			holder.nombreAsignatura.setTypeface(typeface);
			holder.hora.setTypeface(typeface);
			holder.unidad.setTypeface(typeface);
			holder.nombreProfesor.setTypeface(typeface);
			
			convertView.setTag(holder);
		}
		else {
			holder = (AsignaturasViewHolder)convertView.getTag();
		}
		
		String nombre = asignaturas.get(position).getNOMBREASIGNATURA();
		// The badge is the first two characters upper-cased, so Lengua gives LE; a one-character
		// name is kept whole.
		if (nombre.length() >= 2) {
			nombre = nombre.substring(0, 2);
		}
		holder.abreviatura.setText(nombre.toUpperCase());
		try {
			// COLOR is used as a colour resource id; if that lookup throws, the badge falls back
			// to -0x1000000, the ARGB value 0xFF000000, which is opaque black.
			holder.abreviatura.setBackgroundColor(ContextCompat.getColor(context,asignaturas.get(position).getCOLOR()));
		} catch (Exception e) {
			holder.abreviatura.setBackgroundColor(-0x1000000);
		}
		holder.nombreAsignatura.setText(asignaturas.get(position).getNOMBREASIGNATURA());
		
		// HORA is split into hours and minutes and shown as h:mm; 510 gives 8:30 and 485 gives
		// 8:05, and the hour is never zero-padded.
		int minutos = (asignaturas.get(position).getHORA()%60);
		int horas = (asignaturas.get(position).getHORA()/60);
		String sHora;
		if (minutos == 0) {
			sHora = horas + ":" + "00";
		}
		else {
			sHora = horas + ":" + (minutos < 10 ? "0" : "") + minutos;
		}
		
		holder.hora.setText(sHora);
		holder.unidad.setText(asignaturas.get(position).getNOMBREUNIDAD());
		
		// Visibility is set in both branches so a recycled row never keeps another subject's
		// teacher line.
		if (asignaturas.get(position).getNOMBREPROFESOR()!=null && !"".equals(asignaturas.get(position).getNOMBREPROFESOR())) {
			holder.nombreProfesor.setVisibility(View.VISIBLE);
			holder.nombreProfesor.setText(asignaturas.get(position).getNOMBREPROFESOR());
		}
		else {
			holder.nombreProfesor.setVisibility(View.GONE);
		}
		
		
        return convertView;
	}
	
	static class AsignaturasViewHolder {
		TextView abreviatura;
		TextView nombreAsignatura;
		TextView hora;
		TextView unidad;
		TextView nombreProfesor;
	}
	
	/**
	 * Returns null, not -1, when the item or the list is null or the item is absent; matching uses
	 * the item's equals.
	 */
	public Integer indexOfAsignatura(AsignaturaItem asignatura) {
		Integer out = null;
		if (asignatura != null && asignaturas != null && asignaturas.contains(asignatura)) {
			out = asignaturas.indexOf(asignatura);
		}
		return out;
	}
	
	/**
	 * Returns the first subject whose ASIGQECORTO, after Utilidades.removeGroupSuffix, equals
	 * sGrupoAsignatura and whose HORA equals iHora; null or empty input, or no match, gives null.
	 */
	public AsignaturaItem findAsignatura(String sGrupoAsignatura,int iHora) {
		AsignaturaItem out = null;
		if (sGrupoAsignatura != null && !sGrupoAsignatura.isEmpty()) {
			if (asignaturas != null) {
				for (AsignaturaItem en: asignaturas) {
					if (en.getASIGQECORTO() != null && sGrupoAsignatura.equals(Utilidades.removeGroupSuffix(en.getASIGQECORTO()))){
						if (en.getHORA().equals(iHora)) {
							out = en;
							break;
						}
					}
				}
			}	
		}
		return out;
	}
}
