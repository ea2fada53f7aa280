/*
 * Supplies rows from a list of LoeqeItem entries through BaseAdapter. Each new row inflates
 * spinner_unidades_layout once and caches its two TextViews in a holder kept in the view's tag. On
 * every bind it colours the level box by the item's ORDEN and fills in NIVEL and UNIDAD. Drop-down
 * rows use the same view, because BaseAdapter's getDropDownView falls back to getView.
 */
package com.ralvitro.qeapp.adapter;

import androidx.core.content.ContextCompat;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvitro.qeapp.R;
import com.ralvitro.qeapp.model.LoeqeItem;

import java.util.ArrayList;

public class UnidadesSpinnerAdapter extends BaseAdapter{

    /**
     * Loaded once in the constructor from the assets font and set on both TextViews of every newly
     * inflated row.
     */
    Typeface typeface = null;

    private class UnidadViewHolder {
        TextView unidadName;
        TextView abreviatura;
    }

    private Context context;
    private ArrayList<LoeqeItem> items;
    /**
     * Shared by all getView calls; it points only at the row being bound during the current call.
     */
    UnidadViewHolder currentHolder;

    public UnidadesSpinnerAdapter(Context context, ArrayList<LoeqeItem> list) {
        this.context = context;
        this.items = list;
        typeface=Typeface.createFromAsset(context.getAssets(), "fonts/TrebuchetMS.ttf");
    }

    public int getCount() {
        // A null list reports zero rows, so no row is requested.
        return items!=null?items.size():0;
    }

    public Object getItem(int i) {
        return items!=null?items.get(i):null;
    }

    public long getItemId(int i) {
        // The position doubles as the row ID.
        return i;
    }

    public View getView(int position, View view, ViewGroup parent) {
        // Only a fresh view is inflated and set up. A recycled view already carries its holder and
        // typeface in the tag, so only the data below is bound again.
        if (view == null) {
            LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = mInflater.inflate(R.layout.spinner_unidades_layout, parent, false);
            currentHolder = new UnidadViewHolder();
            currentHolder.unidadName = (TextView) view.findViewById(R.id.txtNombreUnidadCombo);
            currentHolder.abreviatura = (TextView) view.findViewById(R.id.txtAbreviatura);

            currentHolder.unidadName.setTypeface(typeface);
            currentHolder.abreviatura.setTypeface(typeface);

            view.setTag(currentHolder);

        }else
            currentHolder = (UnidadViewHolder) view.getTag();

        // Unlisted ORDEN values, such as 0 or 10 to 12, fall to ETAPA_DEFAULT; 13 has its own
        // colour.
        switch (items.get(position).getORDEN()) {
            case 1:
                currentHolder.abreviatura.setBackgroundColor(ContextCompat.getColor(context,R.color.ETAPA_INFANTIL));
                break;
            case 2:
                currentHolder.abreviatura.setBackgroundColor(ContextCompat.getColor(context,R.color.ETAPA_PRIMARIA));
                break;
            case 3:
                currentHolder.abreviatura.setBackgroundColor(ContextCompat.getColor(context,R.color.ETAPA_SECUNDARIA));
                break;
            case 4:
                currentHolder.abreviatura.setBackgroundColor(ContextCompat.getColor(context,R.color.ETAPA_PCPI));
                break;
            case 5:
                currentHolder.abreviatura.setBackgroundColor(ContextCompat.getColor(context,R.color.ETAPA_PCE));
                break;
            case 6:
                currentHolder.abreviatura.setBackgroundColor(ContextCompat.getColor(context,R.color.ETAPA_BACHILLERATO));
                break;
            case 7:
                currentHolder.abreviatura.setBackgroundColor(ContextCompat.getColor(context,R.color.ETAPA_GARANTIA));
                break;
            case 8:
                currentHolder.abreviatura.setBackgroundColor(ContextCompat.getColor(context,R.color.ETAPA_BACHINTER));
                break;
            case 9:
                currentHolder.abreviatura.setBackgroundColor(ContextCompat.getColor(context,R.color.ETAPA_FPB));
                break;
            case 13:
                currentHolder.abreviatura.setBackgroundColor(ContextCompat.getColor(context,R.color.ETAPA_OTRAETAPA));
                break;
            default:
                currentHolder.abreviatura.setBackgroundColor(ContextCompat.getColor(context,R.color.ETAPA_DEFAULT));
                break;
        }
        // String.valueOf keeps setText on its text overload; passing an int directly would be read
        // as a string resource ID.
        currentHolder.abreviatura.setText(String.valueOf(items.get(position).getNIVEL()));
        currentHolder.unidadName.setText(items.get(position).getUNIDAD());

        return view;
    }
}
