/*
 * Feeds attachment entries to a RecyclerView; each row shows the file name, the size followed by a
 * format label, a generic attachment icon, and a delete button that is visible only for modifiable
 * entries. onCreateViewHolder inflates a row, and its holder wires the delete button to an
 * AdjuntoClickListener given the holder, this adapter and the row view; onBindViewHolder then
 * calls bind with the item at that position. Clicks passed to the adapter's own onClick are
 * forwarded to the listener set through setOnItemClickListener.
 */
package com.ralvitro.qeapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvitro.qeapp.R;
import com.ralvitro.qeapp.model.AdjuntoItem;

import java.util.ArrayList;
import java.util.Locale;

public class FicherosAdjuntosAdapter
        extends RecyclerView.Adapter<FicherosAdjuntosAdapter.AdjuntoHolder>
        implements View.OnClickListener
{
    private Context context;
    private ArrayList<AdjuntoItem> items;
    /**
     * Null until setOnItemClickListener is called; onClick does nothing while it is null.
     */
    View.OnClickListener itemClickListener;

    /**
     * An inner class, not a static one, so it can read the adapter's context and pass the adapter
     * itself to AdjuntoClickListener.
     */
    class AdjuntoHolder extends RecyclerView.ViewHolder {
        private TextView enlaceView;
        private ImageView extensionIcon;
        private TextView tamanioView;
        private ImageView borrarButton;

        AdjuntoHolder(View itemView) {
            super(itemView);
            enlaceView = (TextView) itemView.findViewById (R.id.txtEnlaceAdjunto);
            extensionIcon = (ImageView) itemView.findViewById(R.id.imgExtension);
            tamanioView = (TextView) itemView.findViewById(R.id.txtTamanioEnlace);
            borrarButton = (ImageView) itemView.findViewById(R.id.imborrar);
            // Attached once per holder, not once per bind, so the same listener instance serves
            // every item this holder later displays.
            borrarButton.setOnClickListener (new AdjuntoClickListener(this, FicherosAdjuntosAdapter.this, itemView ));
        }

        void bind (AdjuntoItem item){
            // Matching is done on the lower-cased extension including its dot, so ".PDF" and
            // ".pdf" both give "Archivo PDF".
            String extension = item.getEXTENSION().toLowerCase(Locale.getDefault());
            String formato;
            switch (extension) {
                // Some cases share a label, such as ".txt" and ".text", while ".jpeg" and ".jpg"
                // get separate labels.
                case ".html":
                    formato = "Archivo HTML";
                    break;
                case ".text":
                case ".txt":
                    formato = "Archivo TXT";
                    break;
                case ".rtf":
                    formato = "Archivo RTF";
                    break;
                case ".jpeg":
                    formato = "Archivo JPEG";
                    break;
                case ".jpg":
                    formato = "Archivo JPG";
                    break;
                case ".png":
                case ".ping":
                    formato = "Archivo PNG";
                    break;
                case ".gif":
                    formato = "Archivo GIF";
                    break;
                case ".bmp":
                    formato = "Archivo BMP";
                    break;
                case ".doc":
                    formato = "Archivo DOC";
                    break;
                case ".docx":
                case ".wxbn":
                    formato = "Archivo DOCX";
                    break;
                case ".xls":
                    formato = "Archivo XLS";
                    break;
                case ".ods":
                    formato = "Archivo ODS";
                    break;
                case ".xlsx":
                case ".sld8":
                    formato = "Archivo XLSX";
                    break;
                case ".odt":
                    formato = "Archivo ODT";
                    break;
                case ".pdf":
                    formato = "Archivo PDF";
                    break;
                case ".mp4":
                    formato = "Archivo MP4";
                    break;
                case ".mov":
                case ".moov":
                    formato = "Archivo MOV";
                    break;
                case ".avi":
                    formato = "Archivo AVI";
                    break;
                case ".mpg":
                    formato = "Archivo MPG";
                    break;
                case ".mpeg":
                    formato = "Archivo MPEG";
                    break;
                case ".rar":
                    formato = "Archivo RAR";
                    break;
                case ".zip":
                    formato = "Archivo ZIP";
                    break;
                case ".mp3":
                    formato = "Archivo MP3";
                    break;
                default:
                    // An unknown extension leaves the label empty, so the size text ends with a
                    // trailing space.
                    formato = "";
            }

            enlaceView.setText(item.getNOMBRE());
            // TAMANIO is concatenated as it is; an item with TAMANIO 120 and extension ".zip"
            // shows "120 Archivo ZIP".
            tamanioView.setText(item.getTAMANIO() + " " + formato);
            // Every row gets the same attachment drawable, whatever the format.
            extensionIcon.setImageDrawable(ContextCompat.getDrawable (context, R.drawable.ic_action_attachment_black));
            extensionIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Visibility is set in both branches because holders are recycled across items.
            if (item.isMODIFICABLE()){
                borrarButton.setVisibility (View.VISIBLE);
            }else
                borrarButton.setVisibility(View.GONE);
        }
    }


    public FicherosAdjuntosAdapter(Context context, ArrayList<AdjuntoItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public void onClick(View view) {
        if (itemClickListener != null){
            itemClickListener.onClick(view);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(AdjuntoHolder holder, int position) {
        holder.bind (items.get(position));
    }

    @Override
    public int getItemCount() {
        return (items != null) ? items.size() : 0;
    }

    @Override
    public AdjuntoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent for its layout params but not attached; RecyclerView attaches
        // the view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fichero_adjunto_list_item, parent, false);
        return new AdjuntoHolder(v);
    }

    /**
     * Replaces any earlier listener; passing null stops the forwarding.
     */
    public void setOnItemClickListener (View.OnClickListener listener) {
        itemClickListener = listener;
    }
}
