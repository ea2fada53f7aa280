/*
 * Shows calendar events in a list with two kinds of row: header rows (CABECERA not 0) show only
 * the subject centred on blue, and event rows show the subject, an HTML description, the start
 * date, the time, a colour swatch, a type icon and an attachment marker. Two list references are
 * kept: allItems is the full list given to the constructor, and items is the list the rows
 * display. The lazily created CalendarFilter builds its result from allItems on the filter thread,
 * and publishResults swaps that result into items before notifying the view, so getCount, getItem
 * and getView read the latest published list.
 */
package com.ralvitro.qeapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ralvitro.qeapp.R;
import com.ralvitro.qeapp.model.CalendarioItem;

import java.util.ArrayList;

public class EventoCalendarioAdapter extends BaseAdapter implements Filterable {

    private Context context;
    private CalendarFilter filter;
    /**
     * The list the rows are drawn from; it starts as the same list object as allItems and is
     * replaced by each published filter result.
     */
    private ArrayList<CalendarioItem> items;
    /**
     * Never reassigned after the constructor, so every filter pass starts again from the full
     * list.
     */
    private ArrayList<CalendarioItem> allItems;

    private static class EventoHolder {
        TextView asuntoView;
        TextView descripcionView;
        TextView horaView;
        TextView fechaView;
        TextView colorView;
        ImageView iconView;
        LinearLayout asuntoLayout;
        LinearLayout fechaLayout;
        ImageView adjuntoIcon;
    }

    public EventoCalendarioAdapter(Context c, ArrayList<CalendarioItem>objects) {
        context = c;
        this.items = objects;
        this.allItems = objects;
    }

    @Override
    public int getCount() {
        return (items != null) ? items.size() : 0;
    }

    @Override
    public Filter getFilter() {
        // Created on the first request and reused afterwards, so every call returns the same
        // filter.
        if(filter == null)
            filter = new CalendarFilter();
        return filter;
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
        EventoHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.evento_calendar_list_item, parent, false);
            holder = new EventoHolder();
            holder.asuntoView = (TextView) convertView.findViewById(R.id.txtAsuntoEvento);
            holder.descripcionView = (TextView) convertView.findViewById(R.id.txtDescripcionEvento);
            holder.horaView = (TextView) convertView.findViewById(R.id.txtHoraEvento);
            holder.fechaView = (TextView) convertView.findViewById(R.id.txtFechaEvento);
            holder.colorView = (TextView) convertView.findViewById(R.id.txtColor);
            holder.iconView = (ImageView) convertView.findViewById(R.id.imgIconTipoEvento);
            holder.asuntoLayout = (LinearLayout) convertView.findViewById(R.id.lyAsunto);
            holder.fechaLayout = (LinearLayout) convertView.findViewById(R.id.lyFecha);
            holder.adjuntoIcon = (ImageView) convertView.findViewById(R.id.btnAdjunto);
            convertView.setTag(holder);
        }
        else
            holder = (EventoHolder) convertView.getTag();
        // A CABECERA of 0 marks an ordinary event; any other value draws a header row.
        if (items.get(position).getCABECERA() == 0) {
            // Masking with 0xFFFFFF drops the alpha byte and %06X pads to six hex digits, so a
            // COLOR of 0xFF00A0FF gives "#00A0FF" and a COLOR of 255 gives "#0000FF", and
            // Color.parseColor accepts both.
            String colorEvento = String.format("#%06X", (0xFFFFFF & items.get(position).getCOLOR()));
            // Background, text colour, gravity and visibility are all reset here because a
            // recycled view may last have been drawn as a header row, which hides these views.
            holder.asuntoView.setBackgroundColor(ContextCompat.getColor(context, R.color.blancoroto));
            holder.asuntoView.setTextColor(ContextCompat.getColor(context, R.color.list_item_title_black));
            holder.asuntoView.setGravity(Gravity.LEFT);
            holder.colorView.setVisibility(View.VISIBLE);
            holder.descripcionView.setVisibility(View.VISIBLE);
            holder.horaView.setVisibility(View.VISIBLE);
            holder.fechaView.setVisibility(View.VISIBLE);
            holder.iconView.setVisibility(View.VISIBLE);
            holder.fechaLayout.setVisibility (View.VISIBLE);
            holder.asuntoView.setText(items.get(position).getASUNTO());
            // DESCRIPCION is rendered as HTML markup, not as plain text.
            holder.descripcionView.setText(Html.fromHtml(items.get(position).getDESCRIPCION()));
            holder.fechaView.setText(items.get(position).getINICIO());
            holder.horaView.setText(items.get(position).getHORA());
            // Only an ISADJUNTOS of exactly 1 shows the attachment icon.
            if (items.get(position).getISADJUNTOS() == 1)
                holder.adjuntoIcon.setVisibility(View.VISIBLE);
            else
                holder.adjuntoIcon.setVisibility(View.GONE);
            holder.colorView.setBackgroundColor(Color.parseColor(colorEvento));
            // Icon by TIPOEVENTO: 1 and 3 use reunion, 2 and 4 use tarea, 5 uses eventosef, 10
            // uses instumentos, and -1, 6 to 9 and 11 use miseventos; any other value sets no
            // drawable.
            switch (items.get(position).getTIPOEVENTO()) {
                case -1:
                    holder.iconView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.miseventos));
                    break;
                case 1:
                    holder.iconView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.reunion));
                    break;
                case 2:
                    holder.iconView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.tarea));
                    break;
                case 3:
                    holder.iconView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.reunion));
                    break;
                case 4:
                    holder.iconView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.tarea));
                    break;
                case 5:
                    holder.iconView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.eventosef));
                    break;
                case 6:
                    holder.iconView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.miseventos));
                    break;
                case 7:
                    holder.iconView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.miseventos));
                    break;
                case 8:
                    holder.iconView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.miseventos));
                    break;
                case 9:
                    holder.iconView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.miseventos));
                    break;
                case 10:
                    holder.iconView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.instumentos));
                    break;
                case 11:
                    holder.iconView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.miseventos));
                    break;
            }
        } else {
            // Header rows show only the subject; the date layout, colour swatch, description,
            // time, date and icon are hidden.
            holder.asuntoView.setBackgroundColor(ContextCompat.getColor(context, R.color.list_item_title_blue));
            holder.asuntoView.setTextColor(ContextCompat.getColor(context, R.color.list_background_white));
            holder.asuntoView.setText(items.get(position).getASUNTO());
            holder.asuntoView.setGravity(Gravity.CENTER_HORIZONTAL);
            holder.fechaLayout.setVisibility (View.GONE);
            holder.colorView.setVisibility(View.GONE);
            holder.descripcionView.setVisibility(View.GONE);
            holder.horaView.setVisibility(View.GONE);
            holder.fechaView.setVisibility(View.GONE);
            holder.iconView.setVisibility(View.GONE);
        }
        return convertView;
    }

    //filtro por IDPROPIETARIO
    private class CalendarFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            if (constraint != null && constraint.length() > 0 && !"-1".equals(constraint)) {
                ArrayList<CalendarioItem> filterLMine = new ArrayList<>();
                for (CalendarioItem mL : allItems) {
                    // Keeps an event when its IDPROPIETARIO, as text, equals the constraint or
                    // when IDPROPIETARIO is -1; with constraint "42", owners 42 and -1 pass and
                    // owner 7 is dropped.
                    if (mL.getIDPROPIETARIO().toString().equals(constraint.toString()) || mL.getIDPROPIETARIO().compareTo ((long) -1) == 0) {
                        // Each match is copied field by field into a new CalendarioItem, so
                        // setters called on a filtered row leave the matching item in allItems
                        // untouched.
                        CalendarioItem newL = new CalendarioItem();
                        newL.setCID(mL.getCID());
                        newL.setYEAR(mL.getYEAR());
                        newL.setIDEVENTO(mL.getIDEVENTO());
                        newL.setIDCALENDARIO(mL.getIDCALENDARIO());
                        newL.setIDPROPIETARIO(mL.getIDPROPIETARIO());
                        newL.setINICIO(mL.getINICIO());
                        newL.setFIN(mL.getFIN());
                        newL.setASUNTO(mL.getASUNTO());
                        newL.setDESCRIPCION(mL.getDESCRIPCION());
                        newL.setTIPOEVENTO(mL.getTIPOEVENTO());
                        newL.setTIPOPROPIETARIO(mL.getTIPOPROPIETARIO());
                        newL.setCOLOR(mL.getCOLOR());
                        newL.setALLDAY(mL.getALLDAY());
                        newL.setHORA(mL.getHORA());
                        newL.setFECHA(mL.getFECHA());
                        newL.setCABECERA(mL.getCABECERA());
                        newL.setISADJUNTOS(mL.getISADJUNTOS());
                        filterLMine.add(newL);
                    }
                }
                // FilterResults carries both the count and the list; publishResults reads only
                // values.
                results.count = filterLMine.size();
                results.values = filterLMine;
            } else {
                // Returning allItems itself rather than a copy means clearing the filter puts the
                // original list object back into items.
                results.count = allItems.size();
                results.values = allItems;
            }
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread; items is assigned before notifyDataSetChanged so that the
            // redraw reads the new list.
            items = (ArrayList<CalendarioItem>) results.values;
            notifyDataSetChanged();
        }

    }

}
