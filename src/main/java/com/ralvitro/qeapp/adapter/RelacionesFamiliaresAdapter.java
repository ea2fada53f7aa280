/*
 * Shows a student's family relations in a ListView: photo, name, optional group, relationship,
 * landline, mobile and email per row. The list is fixed at construction and has no filter. Each
 * bind attaches fresh email and mobile click listeners that carry the adapter and the row
 * position. Optional fields are hidden with GONE when their value is a placeholder, so a row's
 * height depends on its data.
 */
package com.ralvitro.qeapp.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvitro.qeapp.R;
import com.ralvitro.qeapp.model.RelacionFamiliarItem;
import com.ralvitro.qeapp.utilidades.Utilidades;

import java.util.ArrayList;

public class RelacionesFamiliaresAdapter extends BaseAdapter{

	Context context;
	ArrayList<RelacionFamiliarItem> relaciones;
	Typeface fontTypeface = null;
	/**
	 * A single holder reference shared by all getView calls and reassigned on each one.
	 */
	ViewHolder holder;
	
	public RelacionesFamiliaresAdapter(Context context, ArrayList<RelacionFamiliarItem> relaciones) {
		this.context = context;
		this.relaciones = relaciones;

		// The font is loaded once per adapter and applied to each newly inflated row.
		fontTypeface = Typeface.createFromAsset(this.context.getAssets(),
				"fonts/TrebuchetMS.ttf");
				
	}
	
	@Override
	public int getCount() {
		return (this.relaciones != null) ? this.relaciones.size() : 0;  
	}

	@Override
	public Object getItem(int position) {
		return (this.relaciones != null) ? this.relaciones.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	
		// Views are looked up and styled only when a row is first inflated; recycled rows reuse
		// the tagged holder.
		if (convertView == null) {

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.relacionfamiliar_list_item, parent, false);
			holder = new ViewHolder();
			holder.imagen = (ImageView) convertView.findViewById(R.id.imagenRelacionFamiliar);
			holder.nombre = (TextView) convertView.findViewById(R.id.txtNombreRelacion);
			holder.unidad = (TextView) convertView.findViewById(R.id.txtUnidadRelacion);
			holder.parentesco = (TextView) convertView.findViewById(R.id.txtParentescoRelacion);
			holder.telefono = (TextView) convertView.findViewById(R.id.txtTelefonoRelacion);
			holder.movil = (TextView) convertView.findViewById(R.id.txtMovilRelacion);
			holder.email = (TextView) convertView.findViewById(R.id.txtEmailRelacion);
			
			holder.nombre.setTypeface(fontTypeface);
			holder.unidad.setTypeface(fontTypeface);
			holder.parentesco.setTypeface(fontTypeface);
			holder.telefono.setTypeface(fontTypeface);
			holder.movil.setTypeface(fontTypeface);
			holder.email.setTypeface(fontTypeface);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// New listeners are created on every bind so that a recycled row's listeners point at its
		// current position, not the one it was first built for.
		holder.email.setOnClickListener(new EmailClickListener(this, position));
		holder.movil.setOnClickListener(new DialClickListener(this, position));
		
		Utilidades.loadImage(context, relaciones.get(position).getIMAGEN(), holder.imagen);
		
		holder.nombre.setText(relaciones.get(position).getNOMBRETOTAL());
		// The group is hidden only when it is the literal text "null"; any other value, including
		// empty text, is shown.
		if (!"null".equals(relaciones.get(position).getUNIDAD())) {
			holder.unidad.setText(relaciones.get(position).getUNIDAD());
			holder.unidad.setVisibility(View.VISIBLE);
		} else {
			holder.unidad.setVisibility(View.GONE);
		}
		// Only the exact string "tutor.legal" shows the legal tutor label; every other value, null
		// included, shows the other relationship string.
		if ("tutor.legal".equals(relaciones.get(position).getPARENTESCOSTR()))
			holder.parentesco.setText(R.string.tutorlegal);
		else
			holder.parentesco.setText(R.string.hermanohermana);
		// The landline is hidden when it is "0" or empty text, and visibility is set in both
		// branches so recycled rows are reset.
		if (!"0".equals(relaciones.get(position).getTELEFONO1())
				&& !"".equals(relaciones.get(position).getTELEFONO1())) {
			holder.telefono.setText(relaciones.get(position).getTELEFONO1());
			holder.telefono.setVisibility(View.VISIBLE);
		} else {
			holder.telefono.setVisibility(View.GONE);
		}
		// Same rule as the landline: "0" or empty text hides the mobile, which also makes its
		// click listener unreachable.
		if (!"0".equals(relaciones.get(position).getMOVIL())
				&& !"".equals(relaciones.get(position).getMOVIL())) {
			holder.movil.setText(relaciones.get(position).getMOVIL());
			holder.movil.setVisibility(View.VISIBLE);
		} else {
			holder.movil.setVisibility(View.GONE);
		}
		// Email is always set and never hidden, whatever its value.
		holder.email.setText(relaciones.get(position).getEMAIL());

		return convertView;
	}

	private class ViewHolder{
		ImageView imagen;
		TextView nombre;
		TextView unidad;
		TextView parentesco;
		TextView telefono;
		TextView movil;
		TextView email;
	}
}
