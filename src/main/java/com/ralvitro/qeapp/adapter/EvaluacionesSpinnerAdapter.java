/*
 * Supplies rows for a spinner of evaluations, each showing the item's DESCRIPCION in a TextView
 * set in the TrebuchetMS font loaded from the app assets. A row layout is inflated only when no
 * recycled view is offered; otherwise the holder kept in the view's tag is reused.
 */
package com.ralvitro.qeapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvitro.qeapp.R;
import com.ralvitro.qeapp.model.EvaluacionItem;

import java.util.ArrayList;

public class EvaluacionesSpinnerAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<EvaluacionItem> items;
    /**
     * Reassigned on every getView call, so it only reflects the row bound last.
     */
    SpinnerHolder holder;
	Typeface typeface = null;

	private static class SpinnerHolder{
		TextView nombreView;
	}
	
	public EvaluacionesSpinnerAdapter(Context c, ArrayList<EvaluacionItem>items) {
		context = c;
		this.items = items;
		// Loaded once per adapter and applied to each newly inflated row.
		typeface = Typeface.createFromAsset(context.getAssets(),"fonts/TrebuchetMS.ttf");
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.spinner_evaluaciones_layout, parent, false);
            holder = new SpinnerHolder();
			holder.nombreView = (TextView) convertView.findViewById(R.id.txtNombreEvaluacionCombo);
			holder.nombreView.setTypeface(typeface);
			convertView.setTag (holder);
		} else
			holder = (SpinnerHolder) convertView.getTag();
			
		// Set on every call, since a recycled row still shows the previous item's text.
		holder.nombreView.setText(items.get(position).getDESCRIPCION());
		
		return convertView;
	}
}
