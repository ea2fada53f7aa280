/*
 * Builds schedule list rows from AsignaturaItem entries, where the CABECERA flag makes each row
 * either a header or a subject row. getView inflates a row once, caches its four text views in a
 * HorarioViewHolder kept as the view tag, and restyles the row on every call, because a recycled
 * view may carry the other kind's visibility and colours. Header rows show only the name, centred
 * on a coloured band. Subject rows also show the uppercased abbreviation on the item's colour, a
 * time range built from HORA and DURACION, and the unit name.
 */
package com.ralvitro.qeapp.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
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

public class HorarioAdapter extends BaseAdapter
{
	private Context context;
	private ArrayList<AsignaturaItem> items;
	Typeface typeface;

	public HorarioAdapter(Context context, ArrayList<AsignaturaItem> items) {
		super();
		this.context = context;
		this.items = items;
		// The font is read from assets once per adapter and applied only when a row is first
		// inflated, not on every bind.
		typeface = Typeface.createFromAsset(context.getAssets(), "fonts/TrebuchetMS.ttf");
	}

	@Override
	public int getCount()
	{
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position)
	{
		return items != null ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View v = convertView;

		HorarioViewHolder holder;
		// convertView is null only when the list has no recycled row to offer; the layout is then
		// inflated and its views looked up once.
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.horario_asignaturas_list_item, parent, false);
			holder = new HorarioViewHolder();
			holder.abreviaturaView = (TextView) v
					.findViewById(R.id.txtAbreviatura);
			holder.nombreAsignaturaView = (TextView) v
					.findViewById(R.id.txtNombreAsignatura);

			holder.horaView = (TextView) v
					.findViewById(R.id.txtHora);

			holder.unidadView = (TextView) v
					.findViewById(R.id.txtUnidad);


			holder.abreviaturaView.setTypeface(typeface);
			holder.nombreAsignaturaView.setTypeface(typeface);
			holder.horaView.setTypeface(typeface);
			holder.unidadView.setTypeface(typeface);
			v.setTag(holder);
		} else {
			holder = (HorarioViewHolder) v.getTag();
		}




		// Visibility, colours and gravity are set in both branches because a recycled view may
		// previously have been the other kind of row.
		if (items.get(position).getCABECERA()==1)
		{
			holder.abreviaturaView.setVisibility(View.GONE);
			holder.horaView.setVisibility(View.GONE);
			holder.unidadView.setVisibility(View.GONE);
			holder.nombreAsignaturaView.setBackgroundColor(ContextCompat.getColor(context, R.color.list_item_title_blue));
			holder.nombreAsignaturaView.setTextColor(ContextCompat.getColor(context,  R.color.blancoroto));
			holder.nombreAsignaturaView.setGravity(Gravity.CENTER_HORIZONTAL);
		}
		else
		{
			holder.abreviaturaView.setVisibility(View.VISIBLE);
			holder.horaView.setVisibility(View.VISIBLE);
			holder.unidadView.setVisibility(View.VISIBLE);
			holder.nombreAsignaturaView.setBackgroundColor(ContextCompat.getColor(context, R.color.blancoroto));
			holder.nombreAsignaturaView.setTextColor(ContextCompat.getColor(context,  R.color.counter_text_bg));
			holder.nombreAsignaturaView.setGravity(Gravity.LEFT);
		}

		final String abreviatura = items.get(position).getABREVIATURA();
		holder.nombreAsignaturaView.setText(items.get(position).getNOMBREASIGNATURA());
		// Header rows skip this block and keep the recycled view's abbreviation, time and unit
		// text; those views are GONE, so that text is not shown.
		if (items.get(position).getCABECERA()==0) {
			holder.abreviaturaView.setText(abreviatura.toUpperCase());
			holder.abreviaturaView.setBackgroundColor(ContextCompat.getColor(context, items.get(position).getCOLOR()));
			// The end time is HORA plus DURACION; for example, HORA 540 and DURACION 55 format 540
			// and 595. If either value is missing, the text is cleared so a recycled row shows no
			// stale range.
			if (items.get(position).getHORA() != null && items.get(position).getDURACION() != null){
				String hora = Utilidades.formatMinutes(items.get(position).getHORA());
				String hora2 = Utilidades.formatMinutes(items.get(position).getHORA()+items.get(position).getDURACION());
				holder.horaView.setText(String.format("%s - %s", hora, hora2));
			} else {
				holder.horaView.setText("");
			}
			holder.unidadView.setText(items.get(position).getNOMBREUNIDAD());
		}



		return v;
	}

	private static class HorarioViewHolder {
		TextView abreviaturaView;
		TextView nombreAsignaturaView;
		TextView horaView;
		TextView unidadView;

	}
}
