/*
 * Binds message summaries to RecyclerView rows showing the sender's picture, sender, subject,
 * date, preview, and favourite and attachment icons, with unread messages on a different
 * background. The adapter registers itself as the click listener of every row it creates. It
 * forwards each click to the listener given to setItemClickListener, which receives the row view
 * and can fetch data through getMensaje or findMensajeById. MensajeViewHolder is an inner class so
 * that bind can use the adapter's context.
 */
package com.ralvitro.qeapp.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvitro.qeapp.R;
import com.ralvitro.qeapp.model.MensajeItem;
import com.ralvitro.qeapp.utilidades.Utilidades;

import java.util.List;

public class MensajesAdapter extends RecyclerView.Adapter<MensajesAdapter.MensajeViewHolder> implements View.OnClickListener {


    private List<MensajeItem> mensajes;
    private View.OnClickListener itemClickListener;
    /**
     * The typeface is static, so each new adapter reloads it and replaces the one used by holders
     * created afterwards by any instance.
     */
    private static Typeface typeface;
    private Context context;


    public MensajesAdapter(Context context, List<MensajeItem> mensajes) {
        this.mensajes = mensajes;
        this.context = context;
        typeface = Typeface.createFromAsset(context.getAssets(),
                "fonts/TrebuchetMS.ttf");
    }

    @Override
    public void onClick(final View view) {
        // Clicks that arrive before a listener is set are ignored.
        if (itemClickListener != null) {
            itemClickListener.onClick(view);
        }
    }

    @Override
    public void onBindViewHolder(MensajeViewHolder holder, int position) {
        holder.bind(mensajes.get(position));
    }

    public MensajeItem getMensaje(int position) {        return mensajes != null ? mensajes.get(position) : null;    }

    @Override
    public MensajeViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.mensajes_list_item, parent, false);
        // The listener is attached once per created row, not per bind, because onClick passes on
        // the view and not a position.
        row.setOnClickListener(this);
        return (new MensajeViewHolder(row));
    }

    /**
     * Linear scan that returns the first message whose ID2 equals idMensaje, or null when none
     * matches.
     */
    public MensajeItem findMensajeById(long idMensaje) {
        MensajeItem ret = null;
        for(MensajeItem mens: mensajes){
            if(mens.getID2() == idMensaje){
               ret = mens;
               break;
            }
        }
        return ret;
    }

    @Override
    public int getItemCount() {
        return mensajes != null ? mensajes.size() : 0;
    }

    public void setItemClickListener(View.OnClickListener clickListener) {
        itemClickListener = clickListener;
    }

    class MensajeViewHolder extends RecyclerView.ViewHolder {
        private ImageView imagenView;
        private TextView remitenteView;
        private TextView asuntoView;
        private TextView fechaView;
        private TextView contenidoView;
        private ImageView favoritoView;
        private ImageView adjuntoView;
        private LinearLayout iconosLayout;

        MensajeViewHolder(View resultView) {
            super(resultView);
            this.imagenView = (ImageView)resultView.findViewById(R.id.IMAGENMEN);
            this.asuntoView = (TextView)resultView.findViewById(R.id.ASUNTO);
            this.remitenteView = (TextView)resultView.findViewById(R.id.REMITENTE);
            this.fechaView = (TextView)resultView.findViewById(R.id.FECHA);
            this.contenidoView = (TextView)resultView.findViewById(R.id.CONTENIDOMEN);
            this.favoritoView = (ImageView)resultView.findViewById(R.id.btnFavorito);
            this.adjuntoView = (ImageView)resultView.findViewById(R.id.btnAdjunto);
            iconosLayout = (LinearLayout) resultView.findViewById(R.id.lnIconos);

            fechaView.setTypeface(typeface);
            remitenteView.setTypeface(typeface);
            asuntoView.setTypeface(typeface);

        }

        void bind(MensajeItem mensajeItem) {

            // A null image path is replaced in the model itself with a fixed placeholder string
            // before loading, so later binds see the same non-null value.
            if (mensajeItem.getIMAGEN()== null){
                mensajeItem.setIMAGEN("ruta no existe");
            }
            Utilidades.loadImage(context, mensajeItem.getIMAGEN(), imagenView);

            // ESTADO 2 marks a favourite. The icons use INVISIBLE rather than GONE so they keep
            // their places inside the icon strip.
            if (mensajeItem.getESTADO()== 2){
                favoritoView.setVisibility(View.VISIBLE);
            } else {
                favoritoView.setVisibility(View.INVISIBLE);
            }

            if (mensajeItem.getBOCONTIENE()== 1) {
                adjuntoView.setVisibility(View.VISIBLE);
            } else {
                adjuntoView.setVisibility(View.INVISIBLE);
            }

            // The strip is removed only when there is neither an attachment nor a favourite; for
            // example, BOCONTIENE 0 with ESTADO 2 keeps it visible with only the favourite icon.
            if (mensajeItem.getBOCONTIENE()== 0 && mensajeItem.getESTADO()!= 2) {
                iconosLayout.setVisibility(View.GONE);
            } else {
                iconosLayout.setVisibility(View.VISIBLE);
            }

            this.contenidoView.setText(mensajeItem.getCONTENIDO());
            this.asuntoView.setText(mensajeItem.getASUNTO());
            this.remitenteView.setText(mensajeItem.getNOMBREMIT());
            fechaView.setText(mensajeItem.getFECHA());

            // Only ESTADOLEIDO 0 gets the unread background. Every other value sets the normal one
            // explicitly, because rows are reused.
            if(mensajeItem.getESTADOLEIDO()==0) {
                itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.list_background_no_leido));
            }
            else
            {
                itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.blancoroto));
            }

        }
    }

}
