/*
 * Shows EquipoDocenteItem entries as rows that pair a unit name with its NIVEL abbreviation. The
 * abbreviation's background colour is picked from ORDEN. The font is loaded once in the
 * constructor and applied to both texts only when a row view is first inflated. Recycled views
 * reuse their holder and have both texts and the colour reset on each bind. The count and item
 * accessors return 0 and null while the list is null.
 */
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
import com.ralvitro.qeapp.model.EquipoDocenteItem;

import java.util.ArrayList;

public class UnidadesPartesAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<EquipoDocenteItem> equipoDocente;
    /**
     * Overwritten on each getView call and used only inside that call.
     */
    UnidadViewHolder holder;
    Typeface typeface = null;

    public UnidadesPartesAdapter(Context a, ArrayList<EquipoDocenteItem> b) {
        this.context = a;
        this.equipoDocente = b;

        // Loaded once per adapter instead of once per row.
        typeface =  Typeface.createFromAsset(this.context.getAssets(),"fonts/TrebuchetMS.ttf");

    }

    @Override
    public int getCount() {
        int size = 0;
        if (equipoDocente != null)
            size = equipoDocente.size();
        return size;
    }

    @Override
    public Object getItem(int position) {
        Object item = null;
        if (equipoDocente != null)
            item = equipoDocente.get(position);
        return item;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so an id holds only while the list order does not change.
        return position;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Inflated against the parent but not attached, so the parent's layout params apply
            // and the adapter still returns the view itself.
            convertView = mInflater.inflate(R.layout.spinner_unidades_layout, parent, false);

            holder = new UnidadViewHolder();
            holder.nombreUnidad = (TextView) convertView.findViewById(R.id.txtNombreUnidadCombo);
            holder.abreviatura = (TextView) convertView.findViewById(R.id.txtAbreviatura);

            holder.nombreUnidad.setTypeface(this.typeface);
            holder.abreviatura.setTypeface(this.typeface);

            convertView.setTag(holder);
        } else {
            holder = (UnidadViewHolder) convertView.getTag();
        }

        // ORDEN values 1 to 9 and 13 each have their own colour. Any other value gets
        // ETAPA_DEFAULT: ORDEN 13 gives ETAPA_OTRAETAPA, and ORDEN 11 gives ETAPA_DEFAULT.
        switch (equipoDocente.get(pos).getORDEN()) {
            case 1:
                holder.abreviatura.setBackgroundColor(ContextCompat.getColor(this.context, R.color.ETAPA_INFANTIL));
                break;
            case 2:
                holder.abreviatura.setBackgroundColor(ContextCompat.getColor(this.context, R.color.ETAPA_PRIMARIA));
                break;
            case 3:
                holder.abreviatura.setBackgroundColor(ContextCompat.getColor(this.context, R.color.ETAPA_SECUNDARIA));
                break;
            case 4:
                holder.abreviatura.setBackgroundColor(ContextCompat.getColor(this.context, R.color.ETAPA_PCPI));
                break;
            case 5:
                holder.abreviatura.setBackgroundColor(ContextCompat.getColor(this.context, R.color.ETAPA_PCE));
                break;
            case 6:
                holder.abreviatura.setBackgroundColor(ContextCompat.getColor(this.context, R.color.ETAPA_BACHILLERATO));
                break;
            case 7:
                holder.abreviatura.setBackgroundColor(ContextCompat.getColor(this.context, R.color.ETAPA_GARANTIA));
                break;
            case 8:
                holder.abreviatura.setBackgroundColor(ContextCompat.getColor(this.context, R.color.ETAPA_BACHINTER));
                break;
            case 9:
                holder.abreviatura.setBackgroundColor(ContextCompat.getColor(this.context, R.color.ETAPA_FPB));
                break;
            case 13:
                holder.abreviatura.setBackgroundColor(ContextCompat.getColor(this.context, R.color.ETAPA_OTRAETAPA));
                break;
            default:
                holder.abreviatura.setBackgroundColor(ContextCompat.getColor(this.context, R.color.ETAPA_DEFAULT));
                break;
        }

        // toString turns NIVEL into text before it is shown. A null NIVEL throws
        // NullPointerException here.
        holder.abreviatura.setText(equipoDocente.get(pos).getNIVEL().toString());
        holder.nombreUnidad.setText(equipoDocente.get(pos).getUNIDAD());

        return convertView;
    }

    /**
     * Caches the two text views of a row so that rebinding skips findViewById.
     */
    private class UnidadViewHolder {
        TextView nombreUnidad;
        TextView abreviatura;

    }
}
