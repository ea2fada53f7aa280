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
import com.ralvitro.qeapp.model.ContenidoNotaItem;
import com.ralvitro.qeapp.model.NotaModificadaListener;

import java.util.ArrayList;

/**
 * Binds contents with their grade and also receives grade-change notices from
 * NotaModificadaListener.
 */
public class ContenidosAdapter extends BaseAdapter implements NotaModificadaListener.OnNotaModificadaListener {

	private Context context;
	ArrayList<ContenidoNotaItem> contenidos;
	/**
	 * Last grade read in stateChanged.
	 */
	public float nota;
	Typeface typeface = null;

	ContenidoViewHolder holder;

	public ContenidosAdapter(final Context context, final ArrayList<ContenidoNotaItem> contenidos) {
		this.context = context;
		this.contenidos = contenidos;
        // Registers this adapter with the shared NotaModificadaListener so stateChanged receives
        // grade updates.
        NotaModificadaListener.getInstance().setListener(this);
		this.typeface = Typeface.createFromAsset(context.getAssets(), "fonts/TrebuchetMS.ttf");
	}

	/**
	 * Writes to the shared holder, so it must run after getView has assigned row i's holder. A
	 * null or negative NOTACON shows a blank bordered box. A modified grade gets the blue
	 * background.
	 */
	final void updateNota(final int i) {
		if (contenidos.get(i).getNOTACON() != null && contenidos.get(i).getNOTACON() >= 0){
			holder.notaView.setText(String.valueOf(contenidos.get(i).getNOTACON()));
			if (contenidos.get(i).getBOMODIFICADO()){
				holder.notaView.setBackgroundColor(ContextCompat.getColor(context,R.color.list_item_title_blue));
			}else{
				holder.notaView.setBackgroundColor(ContextCompat.getColor(context,R.color.counter_text_bg));
			}
		}else{  //nota en blanco, con borde
			holder.notaView.setText("");
			holder.notaView.setBackgroundResource(R.drawable.rectangleborder);
		}
	}

	@Override
	public int getCount() { //Número de elemnto a mostrar en el listview
		return contenidos != null ? contenidos.size(): 0;
	}

	@Override
	public Object getItem(int i) { //Devuelve el elemento seleccionado
		return contenidos != null ? contenidos.get(i) : null;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}


	@Override
	public View getView(final int i, View convertView, ViewGroup viewGroup) {

		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(
					R.layout.contenido_estadillo_list_item, viewGroup, false);

			holder = new ContenidoViewHolder();
			// Obtenemos las referencias de los items
			holder.contenidoView = (TextView) convertView.findViewById(R.id.txtContenidoCalifica);
			holder.notaView = (TextView) convertView.findViewById(R.id.txtNotaContenidoCalifica);
			// Sets the bordered background at inflation, before any grade is bound.
			holder.notaView.setBackgroundResource(R.drawable.rectangleborder);  //Para asegurarnos que se ve el borde
            holder.contenidoView.setTypeface(typeface);
            holder.notaView.setTypeface(typeface);
			convertView.setTag(holder); // Le asociamos una etiqueta al item a la que luego podremos acceder con getTag

		} else {
			holder = (ContenidoViewHolder) convertView.getTag();
		}
		// Asignamos valores a los elementos
		holder.contenidoView.setText(contenidos.get(i).getCONTENIDO());

		// Set on every bind so the listener carries the current position.
		setNotaClickListener(i);

		// Runs last, once the holder belongs to row i.
		updateNota(i);

		return convertView;
	}

	@Override
	public void stateChanged() {
		// Keeps the latest grade from the shared listener.
		this.nota = NotaModificadaListener.getInstance().getNota();
		
	}

	private void setNotaClickListener(final int i) {
		holder.notaView.setOnClickListener(new ContenidoNotaClickListener(this, i));
	}

	private static class ContenidoViewHolder {
		// Clase que nos permite acceder a las referencias de los objetos de la
		// línea (textviewde contenidos y nota)
		TextView contenidoView;
		TextView notaView;
	}


}
