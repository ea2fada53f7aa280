/*
 * Binds a list of standards and their marks to rows that show the standard text and a tappable
 * mark cell. getView fills the shared holder field for the row being drawn, and setClickListener
 * and updateNota then write into that holder, so those two only work right after getView has set
 * it for the same row. The constructor registers the adapter with the object returned by
 * NotaModificadaListener.getInstance(), and each stateChanged callback copies that object's
 * current mark into the public nota field.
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

import androidx.core.content.ContextCompat;

import com.ralvitro.qeapp.R;
import com.ralvitro.qeapp.model.EstandarNotaItem;
import com.ralvitro.qeapp.model.NotaModificadaListener;

import java.io.Serializable;
import java.util.ArrayList;

public class EstandaresAdapter extends BaseAdapter implements NotaModificadaListener.OnNotaModificadaListener, Serializable {
	private Context context;
    ArrayList<EstandarNotaItem> items;
	public float nota;
	Typeface typeface = null;
    /**
     * Holds the view holder of the row most recently passed through getView; every call overwrites
     * it.
     */
    EstandaresHolder holder;

    private static class EstandaresHolder{
		TextView estandarView;
		TextView notaView;
	}
	
	public EstandaresAdapter(Context c, ArrayList<EstandarNotaItem>items) {
		context = c;
		this.items = items;
		NotaModificadaListener.getInstance().setListener(this);
		typeface = Typeface.createFromAsset(c.getAssets(),"fonts/TrebuchetMS.ttf");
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
     * A null or negative NOTACON blanks the cell and restores the border drawable; any value from
     * zero up is shown as text, on list_item_title_blue when BOMODIFICADO is true and on
     * counter_text_bg otherwise.
     */
    void updateNota (int position){
        if (items.get(position).getNOTACON() != null && items.get(position).getNOTACON() >= 0) {
            String num = String.valueOf(items.get(position).getNOTACON());
            holder.notaView.setText(num);
            if (items.get(position).getBOMODIFICADO()) {
                holder.notaView.setBackgroundColor(ContextCompat.getColor(context, R.color.list_item_title_blue));
            } else {
                holder.notaView.setBackgroundColor(ContextCompat.getColor(context, R.color.counter_text_bg));
            }
        }else{
            holder.notaView.setText("");
            holder.notaView.setBackgroundResource(R.drawable.rectangleborder);
        }
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.contenido_estadillo_list_item, parent, false);
            holder = new EstandaresHolder();
			holder.estandarView = (TextView) convertView.findViewById(R.id.txtContenidoCalifica);
			holder.notaView = (TextView) convertView.findViewById(R.id.txtNotaContenidoCalifica);
            // Gives the empty-cell look once, when the row is inflated; updateNota then overrides
            // it for each item.
            holder.notaView.setBackgroundResource(R.drawable.rectangleborder);
            holder.estandarView.setTypeface(typeface);
			holder.notaView.setTypeface(typeface);
			convertView.setTag(holder);
		} else
            holder = (EstandaresHolder) convertView.getTag();
		
		holder.estandarView.setText(items.get(position).getESTANDAR());
        setClickListener (position);
        updateNota(position);
		return convertView;
	}

    private void setClickListener(int position) {
        holder.notaView.setOnClickListener(new EstandarNotaClickListener(this, position));
    }

    @Override
	public void stateChanged() {
		nota = NotaModificadaListener.getInstance().getNota();
	}
}
