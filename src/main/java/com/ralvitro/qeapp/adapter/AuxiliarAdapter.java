/*
 * Binds AuxiliarItem entries into the same two-text spinner row layout used for subjects, with no
 * custom typeface. A row is inflated only when no recycled view is given, and its text views are
 * kept in a holder tag for reuse. Each row shows the full name, a badge with the name's first two
 * characters uppercased, and a background from a colour resource id.
 */
package com.ralvitro.qeapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ralvitro.qeapp.R;
import com.ralvitro.qeapp.model.AuxiliarItem;

import java.util.ArrayList;

public class AuxiliarAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<AuxiliarItem> items;

	public AuxiliarAdapter(Context context, ArrayList<AuxiliarItem> items){
		this.items = items;
		this.context = context;
	}

	@Override
	public int getCount() {
		return (items!=null ? items.size() : 0);
	}

	@Override
	public Object getItem(int position) {
		return (items!=null ? items.get(position) : null);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AuxiliarViewHolder viewHolder;
		if(convertView == null) {
			LayoutInflater inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			convertView = inflater.inflate(R.layout.spinner_asignaturas_layout, parent, false);
			viewHolder = new AuxiliarViewHolder();

			viewHolder.abbreviationView = (TextView) convertView.findViewById(R.id.txtAbreviaturaCombo);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.txtNombreAsignaturaCombo);
			convertView.setTag(viewHolder);
		} else {
			viewHolder= (AuxiliarViewHolder) convertView.getTag();
		}

		// Binding is skipped on a null or empty list, which getCount already reports as zero rows.
		if (items!=null && items.size()>0) {
			// substring(0, 2) needs a name of at least two characters; for example, "Tutoria"
			// gives the badge "TU".
			viewHolder.abbreviationView.setText(items.get(position).getNOMBRE().substring(0, 2).toUpperCase());
			viewHolder.abbreviationView.setBackgroundColor(ContextCompat.getColor(this.context, items.get(position).getCOLOR()));
			viewHolder.nameView.setText(items.get(position).getNOMBRE());	
		}

		return convertView;
	}

	/**
	 * Caches the row's badge and name views so recycled rows skip findViewById.
	 */
	static class AuxiliarViewHolder{
		TextView abbreviationView; 
		TextView nameView; 
	}

}
