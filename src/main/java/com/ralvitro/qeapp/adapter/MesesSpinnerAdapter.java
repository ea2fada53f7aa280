/*
 * Supplies month rows to a spinner, each with the month name and a small icon coloured by whether
 * getFirmado is true. The class extends BaseAdapter without overriding getDropDownView, so the
 * drop-down list uses the same getView layout as the closed spinner. Rows are inflated once and
 * their views cached in a MesesViewHolder tag.
 */
package com.ralvitro.qeapp.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ralvitro.qeapp.R;
import com.ralvitro.qeapp.model.MesesItem;

import java.util.List;

public class MesesSpinnerAdapter extends BaseAdapter
{
	private List<MesesItem> meses;
	private Context context;
	/**
	 * holder is a field rewritten on each getView call, so it only holds the last bound row.
	 */
	MesesViewHolder holder;
	Typeface typeface = null;
	Resources resources;


	public MesesSpinnerAdapter(Context context, List<MesesItem> meses)

	{
		this.context = context;
		this.meses = meses;
		this.resources = context.getResources();
		typeface = Typeface.createFromAsset(context.getAssets(),
				"fonts/TrebuchetMS.ttf");

	}

	@Override
	public int getCount()
	{
		return meses != null ? meses.size() : 0;
	}

	@Override
	public Object getItem(int position)
	{
		return meses != null ? meses.get(position) : null;
	}

	@Override
	public long getItemId(int position)
	{
		// Ids are positions, not derived from the months.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View v = convertView;

		if (v == null) {
			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.spinner_meses_layout, parent, false);
			holder = new MesesViewHolder();
			holder.nombreView = (TextView) v
					.findViewById(R.id.txtNombreMes);
			holder.iconoView = (ImageView) v
					.findViewById(R.id.iconoMes);

			// The font is set only on newly inflated rows; recycled rows keep it.
			holder.nombreView.setTypeface(typeface);
			v.setTag(holder);
		} else {
			holder = (MesesViewHolder) v.getTag();
		}


		holder.nombreView.setText(meses.get(position).getNombre());
			// Both states set a colour because a recycled row may carry the other one.
			if (meses.get(position).getFirmado()) {
				holder.iconoView.setBackgroundColor(ContextCompat.getColor(context, R.color.estado_aprobado));
			} else {
				holder.iconoView.setBackgroundColor(ContextCompat.getColor(context, R.color.estado_pendiente));
			}

		return v;
	}

	static class MesesViewHolder
	{
		TextView nombreView;
		ImageView iconoView;
	}

}
