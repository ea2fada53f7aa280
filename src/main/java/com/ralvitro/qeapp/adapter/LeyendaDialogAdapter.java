/*
 * Fills a legend list in a dialog from NavDrawerItem entries, each row being an icon and a title
 * from leyenda_list_item. Rows are reused when the list hands one back, but the icon and title
 * views are looked up again on every call because no holder is kept.
 */
package com.ralvitro.qeapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvitro.qeapp.R;
import com.ralvitro.qeapp.model.NavDrawerItem;

import java.util.ArrayList;

public class LeyendaDialogAdapter extends BaseAdapter
{


	private final Context context;
	private final ArrayList<NavDrawerItem> items;

	public LeyendaDialogAdapter(Context context, ArrayList<NavDrawerItem> items)
	{
		this.context = context;
		this.items = items;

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
		// Ids equal positions; no stable ids are derived from the items.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View rowView = convertView;

		// Reuse views
		if (rowView == null)
		{
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			rowView = inflater.inflate(R.layout.leyenda_list_item, parent,
					false);
		}

		// fill data
		ImageView imgIcon = (ImageView) rowView.findViewById(R.id.icon);

		TextView txtTitle = (TextView) rowView.findViewById(R.id.title);

		// getIcon is passed as a drawable resource id.
		imgIcon.setImageResource(items.get(position).getIcon());

		txtTitle.setText(items.get(position).getTitle());



		return rowView;
	}

}
