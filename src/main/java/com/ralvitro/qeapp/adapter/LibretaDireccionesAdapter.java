/*
 * Lists address-book contacts with a picture, a name and a selected mark, and lets a Filter narrow
 * them to one unit. originalItems holds the full list and items the one currently shown. Both
 * start as the same list, and the filter later replaces items with a subset or with originalItems;
 * selection checks and bulk selection work on items. After each filter pass, an optional
 * CheckBoxEvents listener is told whether every shown contact is selected. getItems returns the
 * full list, or an empty one if none was given, regardless of the filter.
 */
package com.ralvitro.qeapp.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ralvitro.qeapp.R;
import com.ralvitro.qeapp.interfaces.CheckBoxEvents;
import com.ralvitro.qeapp.model.DireccionItem;
import com.ralvitro.qeapp.utilidades.Utilidades;

import java.util.ArrayList;

public class LibretaDireccionesAdapter extends BaseAdapter implements Filterable
{
    private Context context;
    private ArrayList<DireccionItem> items;
    private DireccionFilter filter;
    private LayoutInflater inflater;
    private CheckBoxEvents checkBoxListener = null;
    Typeface typeface = null;
    /**
     * The unfiltered list, which is the caller's list itself, not a copy.
     */
    private ArrayList<DireccionItem> originalItems;

    public LibretaDireccionesAdapter(Context context, ArrayList<DireccionItem> items)

    {

        this.context = context;
        this.items = items;
        originalItems = items;
        typeface = Typeface.createFromAsset(context.getAssets(),
                "fonts/TrebuchetMS.ttf");
    }

    @Override
    public int getCount()
    {
        return items != null ? items.size() : 0;
    }

    @Override
    public Filter getFilter() {
        if (filter == null)
        {
            filter = new DireccionFilter();
        }
        return filter;
    }

    @Override
    public Object getItem(int position)
    {
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View v = convertView;

        DireccionViewHolder holder;

        if (v == null) {
            // The inflater is created on the first row that needs inflating and reused after that.
            if(this.inflater == null) {
                this.inflater = LayoutInflater.from(context);
            }
            v = this.inflater.inflate(R.layout.direccion_list_item, parent, false);
            holder = new DireccionViewHolder();
            holder.imagenView = (ImageView) v.findViewById(R.id.IMAGENCONTACTO);
            holder.nombreView = (TextView) v
                    .findViewById(R.id.NOMBRECONTACTO);

            holder.seleccionadoView = (ImageView) v
                    .findViewById(R.id.chSeleccionado);

            holder.nombreView.setTypeface(typeface);

            v.setTag(holder);
        } else {
            holder = (DireccionViewHolder) v.getTag();
        }

        Utilidades.loadImage(context, items.get(position).getIMAGEN(), holder.imagenView);
        // Binding a read contact (LEIDO 1) writes SELECCIONADO 1 into the model. Such a contact
        // therefore shows as selected and counts as selected in areAllSelected once drawn, even
        // after selectAll(false) if it is redrawn.
        if (items.get(position).getLEIDO()!= null && items.get(position).getLEIDO()==1){
            items.get(position).setSELECCIONADO(1);
            holder.nombreView.setTextColor(ContextCompat.getColor(context,  R.color.verde_oscuro));
        } else {
            holder.nombreView.setTextColor(ContextCompat.getColor(context,  R.color.counter_text_bg));
        }

        holder.nombreView.setText(items.get(position).getNOMBREVISIBLE());

        // A null value and any value other than 1 hide the selected mark.
        if (items.get(position).getSELECCIONADO()!= null && items.get(position).getSELECCIONADO()==1){
            holder.seleccionadoView.setVisibility(View.VISIBLE);

        }
        else
        {
            holder.seleccionadoView.setVisibility(View.GONE);
        }




        return v;
    }



    private class DireccionViewHolder {
        ImageView imagenView;
        TextView nombreView;
        ImageView seleccionadoView;
    }



    private class DireccionFilter extends Filter {

        /**
         * A contact matches only when UNIDADQE equals the constraint text exactly, including case;
         * for example, "2A" keeps a contact with UNIDADQE "2A" but not one with "2a". A null or
         * empty constraint returns originalItems itself, which shows the full list again.
         */
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            FilterResults results = new FilterResults();
            ArrayList<DireccionItem> auxOrigen = new ArrayList<DireccionItem>();
            if (constraint != null && constraint.length() > 0 && !"".equals(constraint)) {



                for(int i=0;i<originalItems.size();i++) {
                    if (originalItems.get(i).getUNIDADQE().equals(constraint.toString())) {
                        auxOrigen.add(originalItems.get(i));
                    }
                }

                results.count = auxOrigen.size();
                results.values = auxOrigen;

            } else {
                results.count = originalItems.size();
                results.values = originalItems;
            }


            return results;

        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // From here on items may be a subset, and getCount, getView, areAllSelected and
            // selectAll all see only the filtered contacts.
            items = (ArrayList<DireccionItem>) results.values;
            notifyDataSetChanged();
            if (checkBoxListener != null){
                checkBoxListener.onCheckChanged(areAllSelected());
            }
        }
    }

    /**
     * Returns false when items is null but true for an empty list, since the loop then finds no
     * unselected contact.
     */
    public Boolean areAllSelected(){

        if(items != null){
            for(DireccionItem direccion: items){
                // an item without a selection value counts as not selected
                if(direccion.getSELECCIONADO() == null || direccion.getSELECCIONADO().intValue()==0){
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public void setCheckBoxListener(CheckBoxEvents checkBoxListener){
        this.checkBoxListener= checkBoxListener;
    }

    public ArrayList<DireccionItem> getItems(){
        ArrayList<DireccionItem> ret = new ArrayList<DireccionItem>();

        if (originalItems != null){
            return originalItems;
        }
        return ret;
    }

    /**
     * Only the contacts currently shown are changed; contacts hidden by the filter keep their
     * value. The CheckBoxEvents listener is not notified here, only after filtering.
     */
    public void selectAll(boolean seleccion){
        if (items != null){
            for(DireccionItem direccion: items){
                if(seleccion) {
                    direccion.setSELECCIONADO(1);
                } else {
                    direccion.setSELECCIONADO(0);
                }
            }
            notifyDataSetChanged();
        }
    }

}
