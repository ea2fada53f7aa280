/*
 * Supplies the nested list of contents for one grade entry: each row shows the content's
 * concretion text, or the content name when that is blank, and a grade that is hidden when empty.
 * Rows keep no holder, so their views are looked up on every bind, and each row gets a
 * CalificacionContenidoClickListener tied to this adapter and its position.
 */
package com.ralvitro.qeapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvitro.qeapp.R;
import com.ralvitro.qeapp.model.CalificacionesContenidosItem;

import java.util.ArrayList;

//Clase que es un listview a su vez. Para cada evaluación le informamos su listview de contenidos

public class CalificacionesContenidosAdapter extends BaseAdapter {

	final ArrayList<CalificacionesContenidosItem> contenidos; //Contenidos de cada calificación
	final Context context;

	public CalificacionesContenidosAdapter(Context context,
			ArrayList<CalificacionesContenidosItem> calificacionescontenidos) {
		this.context = context;
		this.contenidos = calificacionescontenidos;
	}
	
	@Override
	public int getCount() {
		return contenidos != null ? contenidos.size() : 0;
	}

	@Override
	public Object getItem(int i) {
		return contenidos != null ? contenidos.get(i) : null;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {

		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) 
					context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(
					R.layout.contenidos_califica_list_item, viewGroup, false);
		}

		TextView ContenidoTxt = (TextView) convertView
				.findViewById(R.id.txtContenido);
		TextView NotaTxt = (TextView) convertView
				.findViewById(R.id.txtNotaNoUnicaInstrumento);
		
		// getCONCRECION must not be null; a blank or whitespace-only concretion falls back to
		// CONTENIDO.
		if (!"".equals(contenidos.get(position).getCONCRECION().trim())){
			ContenidoTxt.setText(contenidos.get(position).getCONCRECION());
		}
		else {
			ContenidoTxt.setText(contenidos.get(position).getCONTENIDO());
		}
		
		// Unlike the concretion, the grade is not trimmed, so a whitespace-only grade is still
		// shown.
		if (!"".equals(contenidos.get(position).getNOTA())){
			NotaTxt.setVisibility(View.VISIBLE);
			NotaTxt.setText(contenidos.get(position).getNOTA());		
		}
		else	{
			NotaTxt.setVisibility(View.GONE);		
		}
	
		// A new listener per bind keeps a recycled row tied to its current position.
		convertView.setOnClickListener(new CalificacionContenidoClickListener(this, position));

		return convertView;
	}
}
