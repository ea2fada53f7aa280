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
import com.ralvitro.qeapp.model.CentroItem;

import java.util.ArrayList;

/**
 * Clase adapter de los centros
 *
 */
public class CentrosAdapter extends BaseAdapter {

	
	private Context context;
	private ArrayList<CentroItem> centros;
	/**
	 * Loaded once per adapter from assets and shared by every row.
	 */
	Typeface typeface = null;

	CentrosViewHolder holder;
	
    public CentrosAdapter(Context context, ArrayList<CentroItem> centros) {
        this.context = context;
        this.centros = centros;
        this.typeface = Typeface.createFromAsset(context.getAssets(), "fonts/TrebuchetMS.ttf");
    }	
	
	@Override
	public int getCount() { //Número de elemnto a mostrar en el listview
		return centros != null ? centros.size():0;
	}

	@Override
	public Object getItem(int i) { //Devuelve el elemento seleccionado
		// With no list, this returns the Integer 0 rather than null.
		return centros != null ? centros.get(i):0;
	}

	@Override
	public long getItemId(int i) { //Devuelve el id del elemento seleccionado
		return i;
	}

	
	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {
			
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService
					(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate	//Obtenemos layout del item del listview
					(R.layout.centros_list_item, viewGroup, false);
			
			holder = new CentrosViewHolder();
			// Obtenemos las referencias de los items
			holder.nameView = (TextView)
			convertView.findViewById(R.id.txtNombreUnidadCombo);
			
			holder.abbreviationView = (TextView)
					convertView.findViewById(R.id.txtAbreviatura);
			
			// The font is applied only at inflation, and recycled rows keep it.
			holder.nameView.setTypeface(typeface);
			holder.abbreviationView.setTypeface(typeface);
			
			convertView.setTag(holder); //Le asociamos una etiqueta al item a la que luego podremos acceder con getTag
			
		}else {
			holder = (CentrosViewHolder) convertView.getTag();
		}	
			//Asignamos valores a los elementos
			holder.nameView.setText(centros.get(i).getCOLEGIO());
			// The badge shows the 1-based position, so row 0 shows "1".
			holder.abbreviationView.setText(String.valueOf(i+1));			
			// COLOR is a color resource id and must be non-null because it is unboxed.
			holder.abbreviationView.setBackgroundColor(ContextCompat.getColor(context, centros.get(i).getCOLOR().intValue()));

		return convertView;
		
	}
	
	private static class CentrosViewHolder {
		//Clase que nos permite acceder a las referencias de los objetos de la línea
		TextView nameView;
		TextView abbreviationView;
	}
	

}
