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
import com.ralvitro.qeapp.model.Auxiliarmrc;

import java.util.ArrayList;

/**
 * Clase adapter para los tipos de anotaciones que se utilizará en el combo
 *
 */
public class ComboAnotacionesAdapter extends BaseAdapter {
		
	private Context context;
	private ArrayList<Auxiliarmrc> anotaciones;	
	Typeface typeface = null;
	
    public ComboAnotacionesAdapter(Context context, ArrayList<Auxiliarmrc> anotaciones) {
        this.context = context;
        this.anotaciones = anotaciones;
        this.typeface = Typeface.createFromAsset(context.getAssets(), "fonts/TrebuchetMS.ttf");
    }	
	
	@Override
	public int getCount() { //Número de elemnto a mostrar en el listview
		return anotaciones != null ? anotaciones.size():0;
	}

	@Override
	public Object getItem(int i) { //Devuelve el elemento seleccionado
		// With no list, this returns the Integer 0 rather than null.
		return anotaciones != null ? anotaciones.get(i):0;
	}

	@Override
	public long getItemId(int i) { //Devuelve el id del elemento seleccionado
		return i;
	}

	
	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {

		// A local holder, unlike the other adapters, which keep it in a field.
		AnotacionViewHolder viewHolder;
		String descripcion;
			
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService
					(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate
					(R.layout.spinner_anotaciones_layout, viewGroup, false);
			
			viewHolder = new AnotacionViewHolder();
			// Obtenemos las referencias de los items
			viewHolder.iconView = (TextView)
			view.findViewById(R.id.imgTipoAnotacion);
			
			viewHolder.descriptionView = (TextView)
					view.findViewById(R.id.txtDescripcionAnotacion);
			
			viewHolder.iconView.setTypeface(typeface);
			viewHolder.descriptionView.setTypeface(typeface);
			
			view.setTag(viewHolder); //Le asociamos una etiqueta al item a la que luego podremos acceder con getTag
			
		}else {
			viewHolder = (AnotacionViewHolder) view.getTag();
		}	
			//Asignamos valores a los elementos
			int idAnotacion=anotaciones.get(i).getID();
						
			descripcion=anotaciones.get(i).getDESCRIPCION();	
			
			// IDs 1 and 2 get fixed labels and colors, and ID 2 also replaces the description with
			// upper-case textoretraso. Any other ID is red when TIPO is 0 and green otherwise.
			switch (idAnotacion) {
		    case 1:	
		    	viewHolder.iconView.setBackgroundColor(ContextCompat.getColor(context, R.color.azul_oscuro));
				viewHolder.iconView.setText(context.getString(R.string.falta));
		        break;
		    case 2:	
		    	viewHolder.iconView.setBackgroundColor(ContextCompat.getColor(context, R.color.retraso));
				viewHolder.iconView.setText(context.getString(R.string.retraso));
				descripcion=context.getString(R.string.textoretraso).toUpperCase();
		    	break;
		    default:
		    	if (anotaciones.get(i).getTIPO()==0){
		    		viewHolder.iconView.setBackgroundColor(ContextCompat.getColor(context, R.color.rojo));
		    	}
		    	else {		    	
		    		viewHolder.iconView.setBackgroundColor(ContextCompat.getColor(context, R.color.verde));
		    	}		
		    		// Both null and the literal text "null" count as no abbreviation. In that case
		    		// the label is built from ORDEN, which must then be non-null.
		    		if ((anotaciones.get(i).getABREV()!=null) && (!"null".equals(anotaciones.get(i).getABREV()))){
		    			viewHolder.iconView.setText(anotaciones.get(i).getABREV());	
		    		}
		    		else{
		    			//Formatea el nombre de la anotación con su número de orden
		    			viewHolder.iconView.setText(context.getString(R.string.nombreanotacion,anotaciones.get(i).getORDEN().toString())); 		    			
		    		}	
		}
			// Set after the switch because case 2 overrides the description.
			viewHolder.descriptionView.setText(descripcion);

		return view;
		
	}
	
	private static class AnotacionViewHolder {
		//Clase que nos permite acceder a las referencias de los objetos de la línea (textview de imagen y descripción)
		TextView iconView;
		TextView descriptionView;
	}
	

}
