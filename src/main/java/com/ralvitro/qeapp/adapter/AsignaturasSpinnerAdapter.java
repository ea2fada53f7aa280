/*
 * Adapts a list of AsignaturaItem to spinner rows, each with a coloured short code and the full
 * subject name. Both text views use a typeface loaded once from assets. getView inflates the row
 * layout only when no recycled view is given, and keeps its two text views in a holder stored as
 * the view's tag, so recycled rows skip the lookups. The short code is up to three uppercased
 * characters of the abbreviation, or of the name when the abbreviation is null or empty. Items
 * whose ASIGQE is "--" show a string resource instead.
 */
package com.ralvitro.qeapp.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ralvitro.qeapp.R;
import com.ralvitro.qeapp.model.AsignaturaItem;

import java.util.ArrayList;

public class AsignaturasSpinnerAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<AsignaturaItem> items;
	Resources resources;
	Typeface typeface = null;

	public AsignaturasSpinnerAdapter(Context context, ArrayList<AsignaturaItem> items){
		this.context = context;
		this.items = items;
		this.resources = context.getResources();
		// The typeface is created once here and applied only to newly inflated rows, not on every
		// bind.
		this.typeface = Typeface.createFromAsset(context.getAssets(), "fonts/TrebuchetMS.ttf");
	}

	@Override
	public int getCount() {
		// A null list is reported as zero rows, so getView is then never asked for a position.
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

	static class AsignaturaViewHolder{
		TextView abbreviationView; 
		TextView nameView; 
	}

	/**
	 * Shared by all getView calls, but reassigned at the start of each call, so it only ever
	 * refers to the holder of the row currently being bound.
	 */
	AsignaturaViewHolder viewHolder;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null) {
			LayoutInflater inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			convertView = inflater.inflate(R.layout.spinner_asignaturas_layout, parent, false);

			viewHolder = new AsignaturaViewHolder();

			viewHolder.abbreviationView = (TextView) convertView.findViewById(R.id.txtAbreviaturaCombo);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.txtNombreAsignaturaCombo);

			viewHolder.abbreviationView.setTypeface(this.typeface);
			viewHolder.nameView.setTypeface(this.typeface);

			convertView.setTag(viewHolder);

		} else {
			viewHolder= (AsignaturaViewHolder) convertView.getTag();
		}

		// Items marked "--" skip the abbreviation logic entirely and show the fixed resource text.
		if (!"--".equals(items.get(position).getASIGQE())) {
			String aux = items.get(position).getABREVIATURA();

			if (items.get(position).getABREVIATURA() != null && !"".equals(items.get(position).getABREVIATURA())) {
				// Both branches compute the same value: the first three characters when there are
				// at least three, otherwise the whole abbreviation. For example, "MATH" gives
				// "MAT" and "FQ" stays "FQ".
				if (items.get(position).getABREVIATURA().length() > 2) {
					aux = items.get(position).getABREVIATURA().length() >= 3 ? items.get(position).getABREVIATURA().substring(0,3) : items.get(position).getABREVIATURA(); 
				} else {
					aux = items.get(position).getABREVIATURA().length() >= 3 ? items.get(position).getABREVIATURA().substring(0,3) : items.get(position).getABREVIATURA(); 	
				}
			} else {
				// With no abbreviation, up to the first three characters of the name are used.
				aux = items.get(position).getNOMBREASIGNATURA().substring(0,Math.min(3, items.get(position).getNOMBREASIGNATURA().length()));
			}

			viewHolder.abbreviationView.setText(aux.toUpperCase());
		} else {
			viewHolder.abbreviationView.setText(this.context.getString(R.string.asignaturase));
		}

		// getCOLOR must return a colour resource id, since ContextCompat.getColor resolves it
		// through the resources.
		viewHolder.abbreviationView.setBackgroundColor(ContextCompat.getColor(this.context, 
				items.get(position).getCOLOR()));
		viewHolder.nameView.setText(items.get(position).getNOMBREASIGNATURA());

		return convertView;
	}

}
