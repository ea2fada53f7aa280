/*
 * Shows a list of tasks as cards, each with a coloured two-letter type badge, the description
 * rendered as HTML with links, and a creation date. The date is coloured by completion. It is also
 * a Filterable whose constraint picks all, pending or completed tasks. The filter always reads the
 * full tareasOriginal list and publishes a new list into tareas, which every other method reads.
 */
package com.ralvitro.qeapp.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.ralvitro.qeapp.R;
import com.ralvitro.qeapp.model.TareaItem;
import com.ralvitro.qeapp.utilidades.Utilidades;

import java.util.ArrayList;

public class MisTareasAdapter extends BaseAdapter implements Filterable {

    private Context context;
    private ArrayList<TareaItem> tareas;
    /**
     * Final and never reassigned, so it stays the unfiltered source for every filter pass.
     */
    private final ArrayList<TareaItem> tareasOriginal;

    Typeface fontTypeface = null;
    private TareaFilter filter;

    public MisTareasAdapter(Context context, ArrayList<TareaItem> tareas) {

        this.context = context;
        this.tareas = tareas;
        this.tareasOriginal = tareas;

        fontTypeface = Typeface.createFromAsset(context.getAssets(),
                "fonts/TrebuchetMS.ttf");

    }

    @Override
    public int getCount() {
        return (this.tareas != null) ? this.tareas.size() : 0;
    }

    @Override
    public Filter getFilter() {
        if (filter == null)
            filter = new TareaFilter();

        return filter;
    }

    // "0": todas, "1": pendientes, "2": completadas
    private class TareaFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();

            // Empty, null or "0" all take the else branch and show every task.
            if (constraint != null && constraint.length() > 0 && !"0".equals(constraint)) {

                ArrayList<TareaItem> listaFiltrada = new ArrayList<>();

                // The filtered list holds the same TareaItem objects as the original, not copies.
                for (TareaItem tarea : tareasOriginal) {
                    // Only exact COMPLETADA values count: a task with COMPLETADA 2 appears under
                    // neither "1" nor "2".
                    if(("1".equals(constraint) && tarea.getCOMPLETADA() == 0)
                        || ("2".equals(constraint) && tarea.getCOMPLETADA() == 1)){
                            listaFiltrada.add(tarea);
                    }
                }

                results.count = listaFiltrada.size();
                results.values = listaFiltrada;
            } else {
                results.count = tareasOriginal.size();
                results.values = tareasOriginal;
            }
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            // Swaps in the new list on the UI thread and redraws; tareasOriginal is left intact
            // for the next filter.
            tareas = (ArrayList<TareaItem>) results.values;
            notifyDataSetChanged();
        }

    }

    @Override
    public Object getItem(int position) {
        return (this.tareas != null) ? this.tareas.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they shift when the filter changes the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A local holder here, filled from a new inflation or from the recycled view's tag.
        ViewHolder holder;

        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.tarea_list_item, parent, false);
            holder = new ViewHolder();
            holder.tipo = (TextView) convertView
                    .findViewById(R.id.txtTipoTarea);

            holder.descripcion = (TextView) convertView
                    .findViewById(R.id.txtDescripcionTarea);

            holder.fecha = (TextView) convertView
                    .findViewById(R.id.txtFechaTarea);

            holder.card = (CardView) convertView
                    .findViewById(R.id.card1);

            holder.tipo.setTypeface(fontTypeface);
            holder.descripcion.setTypeface(fontTypeface);
            holder.fecha.setTypeface(fontTypeface);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The description is trimmed, then passed through Utilidades.linkifyHtml and parsed with
        // Html.fromHtml, so the row shows styled text rather than raw markup.
        holder.descripcion.setText(Html.fromHtml(Utilidades.linkifyHtml(tareas.get(position)
                .getDESCRIPCION().trim())));
        holder.fecha.setText(tareas.get(position).getFECHACREACION());

        // Types 0, 1 and 2 get a background that depends on SELECTED: 1 gives the unread colour
        // and any other value gives white. Every other type always uses the iconoadjunto colour.
        if(tareas.get(position).getTIPOTAREA() == 0 || tareas.get(position).getTIPOTAREA() == 1
                || tareas.get(position).getTIPOTAREA() == 2){
            if(tareas.get(position).getSELECTED() == 1) {
                holder.card.setCardBackgroundColor(ContextCompat.getColor(context,
                        R.color.list_background_no_leido));
            }else {
                holder.card.setCardBackgroundColor(ContextCompat.getColor(context,
                        android.R.color.white));
            }
        }else{
            holder.card.setCardBackgroundColor(ContextCompat.getColor(context,
                    R.color.iconoadjunto));
        }

        // Only COMPLETADA 0 shows the date in red; any other value shows it in dark green.
        if(tareas.get(position).getCOMPLETADA() == 0){
            holder.fecha.setTextColor(ContextCompat.getColor(context, R.color.rojo));
        }else{
            holder.fecha.setTextColor(ContextCompat.getColor(context, R.color.verde_oscuro));
        }

        // Each branch sets both the badge colour and the text, so a recycled row never keeps the
        // previous task's badge. Types 1 to 18 each have their own pair. Type 0 and any value
        // outside 1 to 18 fall to default and get a black "PO" badge.
        switch (tareas.get(position).getTIPOTAREA()) {
            case 1:
                holder.tipo.setBackgroundColor(ContextCompat.getColor(context, R.color.rojo));
                holder.tipo.setText("IE");
                break;
            case 2:
                holder.tipo.setBackgroundColor(ContextCompat.getColor(context, R.color.azul));
                holder.tipo.setText("PA");
                break;
            case 3:
                holder.tipo.setBackgroundColor(ContextCompat.getColor(context, R.color.naranja));
                holder.tipo.setText("IN");
                break;
            case 4:
                holder.tipo.setBackgroundColor(ContextCompat.getColor(context, R.color.verde));
                holder.tipo.setText("EN");
                break;
            case 5:
                holder.tipo.setBackgroundColor(ContextCompat.getColor(context, R.color.rosa));
                holder.tipo.setText("AR");
                break;
            case 6:
                holder.tipo.setBackgroundColor(ContextCompat.getColor(context, R.color.marron));
                holder.tipo.setText("AE");
                break;
            case 7:
                holder.tipo.setBackgroundColor(ContextCompat.getColor(context, R.color.violeta));
                holder.tipo.setText("SA");
                break;
            case 8:
                holder.tipo.setBackgroundColor(ContextCompat.getColor(context, R.color.gris));
                holder.tipo.setText("RN");
                break;
            case 9:
                holder.tipo.setBackgroundColor(ContextCompat.getColor(context, R.color.oro));
                holder.tipo.setText("RA");
                break;
            case 10:
                holder.tipo.setBackgroundColor(ContextCompat.getColor(context, R.color.azul_oscuro));
                holder.tipo.setText("CR");
                break;
            case 11:
                holder.tipo.setBackgroundColor(ContextCompat.getColor(context, R.color.aceituna));
                holder.tipo.setText("RP");
                break;
            case 12:
                holder.tipo.setBackgroundColor(ContextCompat.getColor(context, R.color.mostaza));
                holder.tipo.setText("AP");
                break;
            case 13:
                holder.tipo.setBackgroundColor(ContextCompat.getColor(context, R.color.carne));
                holder.tipo.setText("AA");
                break;
            case 14:
                holder.tipo.setBackgroundColor(ContextCompat.getColor(context, R.color.fucsia));
                holder.tipo.setText("VC");
                break;
            case 15:
                holder.tipo.setBackgroundColor(ContextCompat.getColor(context, R.color.morado));
                holder.tipo.setText("VD");
                break;
            case 16:
                holder.tipo.setBackgroundColor(ContextCompat.getColor(context, R.color.verde_oscuro));
                holder.tipo.setText("ED");
                break;
            case 17:
                holder.tipo.setBackgroundColor(ContextCompat.getColor(context, R.color.amarillo));
                holder.tipo.setText("EI");
                break;
            case 18:
                holder.tipo.setBackgroundColor(ContextCompat.getColor(context, R.color.azul_label));
                holder.tipo.setText("AC");
                break;
            default:
                holder.tipo.setBackgroundColor(ContextCompat.getColor(context, android.R.color.black));
                holder.tipo.setText("PO");
                break;
        }

        return convertView;
    }

    static class ViewHolder {
        TextView tipo;
        TextView descripcion;
        TextView fecha;
        CardView card;
    }

}
