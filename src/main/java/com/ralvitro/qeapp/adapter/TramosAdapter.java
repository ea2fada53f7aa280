/*
 * Shows TramoItem entries as rows of two kinds. Tipo 0 is a time slot with a start and end time, a
 * one-line subject and edit and delete buttons. Any other tipo is a comment whose HTML text has
 * links added. Edit and delete requests pass through onEditTramo and onDeleteTramo to an optional
 * InternalEvents listener, and are ignored while none is set. The displayed and original lists
 * start as the same reference, and getFilter provides no Filter object.
 */
package com.ralvitro.qeapp.adapter;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvitro.qeapp.R;
import com.ralvitro.qeapp.model.TramoItem;
import com.ralvitro.qeapp.utilidades.Utilidades;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class TramosAdapter extends BaseAdapter implements Filterable {

	private final Context context;
	private LayoutInflater inflater = null;
    ArrayList<TramoItem> tramos;

    private final ArrayList<TramoItem> originalTramos;
    /**
     * Controls whether the edit and delete buttons of tipo-0 rows are visible. It starts false,
     * which hides them.
     */
    private Boolean editable = false;

    /**
     * Stays null until setInternalEvents is called. Until then onEditTramo and onDeleteTramo do
     * nothing.
     */
    private InternalEvents internalEvents = null;

	public TramosAdapter(Context c, ArrayList<TramoItem> a) {
        this.context = c;
        this.tramos = a;
        this.originalTramos = a;
    }

	public void setInternalEvents(InternalEvents internalEvents) {
		this.internalEvents = internalEvents;
	}

	public interface InternalEvents {
		void onEditTramo(TramoItem tramoItem);
		void onDeleteTramo(TramoItem tramoItem);
	}

	public void onEditTramo(TramoItem t){
		if(internalEvents != null) {
			internalEvents.onEditTramo(t);
		}
	}

	public void onDeleteTramo(TramoItem t){
		if(internalEvents != null) {
			internalEvents.onDeleteTramo(t);
		}
	}

	public int getCount() {
    	int size = 0;
        if (tramos != null)
            size = tramos.size();
        return size;
    }

    /**
     * Returns null. This adapter has no Filter object even though it implements Filterable.
     */
    public Filter getFilter() {
		return null;
	}
    
    public Object getItem(int position) {
        Object item = null;
        if (tramos != null)
            item = tramos.get(position);
        return item;
    }

    
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        final TramoViewHolder holder;
        // 24-hour format, so 2:05 pm is shown as "14:05".
        SimpleDateFormat df = new SimpleDateFormat("HH:mm", java.util.Locale.ITALY);

        if (convertView == null) {
            if (inflater == null)
                inflater = LayoutInflater.from(context);
				convertView = inflater.inflate(R.layout.control_laboral_tramo_list_item, null);
				
            holder = new TramoViewHolder();
            holder.fechas = (TextView) convertView.findViewById(R.id.txtFechasTramo);
			holder.asunto = (TextView) convertView.findViewById(R.id.txtAsuntoTramo);
			holder.btnEditar = (ImageView) convertView.findViewById(R.id.btnEditarTramo);
			holder.btnEliminar = (ImageView) convertView.findViewById(R.id.btnEliminarTramo);
			// Keeps the subject's layout params from the inflated layout. Comment rows replace
			// those params, and a tipo-0 row bound into a recycled comment view needs them back.
			holder.asuntoParams = holder.asunto.getLayoutParams();

            convertView.setTag(holder);
        } else {
            holder = (TramoViewHolder) convertView.getTag();
        }
	
		// Tipo 0 is compared as an Integer with equals. Every other value, including any non-zero
		// code, takes the comment branch.
		if(tramos.get(position).getTipo().equals(0))
		{
			holder.asunto.setLayoutParams(holder.asuntoParams);
			if(holder.btnEditar != null)
			{
				if(editable)
					holder.btnEditar.setVisibility(View.VISIBLE);
				else
					holder.btnEditar.setVisibility(View.GONE);
				
				// Listeners are rebuilt on each bind so that they carry this row's current
				// position.
				holder.btnEditar.setOnClickListener(new TramoActionClickListener(this, position));
			}
			
			if(holder.btnEliminar != null)
			{
				if(editable)
					holder.btnEliminar.setVisibility(View.VISIBLE);
				else
					holder.btnEliminar.setVisibility(View.GONE);
				
				holder.btnEliminar.setOnClickListener(new TramoItemClickListener(this, position));
			}
		
			String hora_inicio = null;
			String hora_fin = null;
			// If formatting throws, for example on a null time, the stack trace is printed and
			// setText is skipped. A recycled view then keeps the times and subject of its previous
			// row.
			try 
			{
				hora_inicio = df.format(tramos.get(position).getDateHoraInicio());
				hora_fin = df.format(tramos.get(position).getDateHoraFin());
			
				holder.fechas.setText(context.getString(R.string.tramo_texto,hora_inicio ,hora_fin));
				String linea = tramos.get(position).getAsunto();
				// Newlines become dashes so that a multi-line subject fits on one line: "a\nb" is
				// shown as "a-b".
				holder.asunto.setText(linea.replaceAll("\n", "-"));
			}
			catch (Exception ex) 
			{
				ex.printStackTrace();
			}			
		}
		else
		{
			// The top margin is 16 raw pixels, because layout params margins are in pixels, not
			// density-independent units.
			LinearLayout.LayoutParams args = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			args.topMargin = 16;
			holder.asunto.setLayoutParams(args);
			holder.fechas.setText(context.getString(R.string.comentario));

			// From API 24 the flags overload of fromHtml is required. Older versions use the
			// single-argument form.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				holder.asunto.setText(Html.fromHtml(Utilidades.linkifyHtml(tramos.get(position).getComentario()), Html.FROM_HTML_MODE_LEGACY));
			} else {
				holder.asunto.setText(Html.fromHtml(Utilidades.linkifyHtml(tramos.get(position).getComentario())));
			}
        }
        
        
        return convertView;
    }
     
    private class TramoViewHolder {
        TextView fechas;
		TextView asunto;
		ImageView btnEditar;
		ImageView btnEliminar;
		ViewGroup.LayoutParams asuntoParams;
		
    }


}
