/*
 * Shows assessment instrument entries as list rows, each with a badge on the item's colour and the
 * full description beside it. getView inflates instrumentos_califica_list_item once per row,
 * caches its views in an InstrumentoViewHolder kept as the view tag, and rebinds the text and
 * colour on each call.
 */
package com.ralvitro.qeapp.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ralvitro.qeapp.R;
import com.ralvitro.qeapp.model.InstrumentoContenidoItem;

import java.io.Serializable;
import java.util.ArrayList;

public class InstrumentosAdapter extends BaseAdapter implements Serializable {

    Context context;
    private ArrayList<InstrumentoContenidoItem> items;
    private Long parentId;
    private Integer tipo;
    /**
     * holder is an instance field that getView reassigns on every call, so it refers to the most
     * recently bound row rather than to a fixed one.
     */
    InstrumentoViewHolder holder;
    Typeface typeface = null;
    boolean selectable = false;
    private Integer estado;
    String titulo;
    String subtitulo;


    public InstrumentosAdapter(Context context, Long parentId, Integer tipo, Integer estado,boolean selectable, String titulo,  String subtitulo, ArrayList<InstrumentoContenidoItem> items)

    {

        this.context = context;
        this.items = items;
        this.parentId = parentId;
        this.tipo = tipo;
        this.selectable = selectable;
        this.estado = estado;
        this.titulo = titulo;
        this.subtitulo = subtitulo;
        // Loaded once here; getView applies it only to newly inflated rows, since recycled rows
        // already have it.
        typeface = Typeface.createFromAsset(context.getAssets(),
                "fonts/TrebuchetMS.ttf");
    }

    @Override
    public int getCount()
    {
        // A null list counts as empty, and getItem likewise returns null for it.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position)
    {
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position)
    {
        // The row id is just the position, so ids change when items move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View v = convertView;

        // A non-null convertView is a recycled row whose tag already holds its view holder.
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.instrumentos_califica_list_item, parent, false);
            holder = new InstrumentoViewHolder();
            holder.abreviaturaView = (TextView) v
                    .findViewById(R.id.txtAbreviaInst);
            holder.nombreView = (TextView) v
                    .findViewById(R.id.txtNombreInst);
            holder.publicacionLayout = (RelativeLayout) v
                    .findViewById(R.id.lnPublicacion);

            holder.seleccionView = (ImageView) v
                    .findViewById(R.id.imSelInstru);


            holder.abreviaturaView.setTypeface(typeface);
            holder.nombreView.setTypeface(typeface);

            v.setTag(holder);
        } else {
            holder = (InstrumentoViewHolder) v.getTag();
        }

        // DESCRIPCION must be non-null; up to its first two characters form the badge.
        // For example, "Examen" gives "EX".
        String descripcion = items.get(position).getDESCRIPCION();
        holder.abreviaturaView.setText((descripcion.substring(0, Math.min(2, descripcion.length()))).toUpperCase());
        // getCOLOR is used as a colour resource id and resolved through ContextCompat.
        holder.abreviaturaView.setBackgroundColor(ContextCompat.getColor(context, items.get(position).getCOLOR()));
        holder.nombreView.setText(items.get(position).getDESCRIPCION());


        return v;
    }

    private static class InstrumentoViewHolder {
        TextView abreviaturaView;
        TextView nombreView;
        RelativeLayout publicacionLayout;
        ImageView seleccionView;

    }



}
