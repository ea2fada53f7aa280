/*
 * Turns a list of AdjuntoItem attachments into rows of an AdapterView, each showing the file name,
 * an icon and a line with the size and a type label. getView reuses a recycled row or inflates
 * adjunto_list_item, then maps the lower-cased extension to a case number and that number to a
 * label and a drawable. It trims the name by screen size in pixels and fills the size line from
 * the nombrefichero string resource. getCount and getItem treat a null list as empty.
 */
package com.ralvitro.qeapp.adapter;

import androidx.core.content.ContextCompat;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;


import com.ralvitro.qeapp.R;
import com.ralvitro.qeapp.model.AdjuntoItem;

import java.util.ArrayList;
import java.util.Locale;

/**
 * BaseAdapter subclass: the AdapterView asks getCount for the row total and then calls getView
 * once per visible position.
 */
public class AdjuntosAdapter extends BaseAdapter {

    /**
     * Used to get the inflater, the icon drawables and the nombrefichero string.
     */
    private Context context;
    /**
     * Stored as the reference passed in; getView reads it by position on every bind.
     */
    private ArrayList<AdjuntoItem> items;


    public AdjuntosAdapter(Context context, ArrayList<AdjuntoItem> items) {
        this.context=context;
        this.items = items;

    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so the AdapterView requests no rows from getView.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null rather than throwing when there is no list.
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The ID is the row position, so it follows the position and not the attachment when items
        // are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when there is no recycled row; a recycled row still holds the previous
        // item's text and icon, which is why every view below is set on each call.
        if (convertView == null)
        {
            LayoutInflater mInflater = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Passing parent applies the XML layout params, and false leaves adding the row to the
            // AdapterView itself.
            convertView = mInflater.inflate(R.layout.adjunto_list_item, parent, false);
        }

        // Pixel sizes read here set the name-trimming tier further down.
        DisplayMetrics metrics = convertView.getResources().getDisplayMetrics();

        // The child views are looked up again on every bind because no holder is kept on the row.
        TextView txtEnlace = (TextView) convertView.findViewById(R.id.txtEnlaceAdjunto);
        ImageView imgExtension = (ImageView) convertView.findViewById(R.id.imgExtension);
        TextView txtTamanio = (TextView) convertView.findViewById(R.id.txtTamanioEnlace);

        String tipoArchivo = "";

        // Lower-casing lets ".PDF" match the ".pdf" case; the extension is compared with its
        // leading dot.
        String ext = (items.get(position).getEXTENSION().toLowerCase(Locale.getDefault()));
        // Stays -1 for extensions not listed, which reaches the default case: the type label stays
        // empty and the icon is cleared, so a recycled row does not keep its previous icon.
        int caso = -1;

        // First stage: extension string to case number. The second switch maps the number to a
        // label and icon, so several extensions can share one drawable.
        switch (ext) {
            case ".html":
                caso = 0;
                break;
            case ".jpg":
                caso = 1;
                break;
            case ".jpeg":
                caso = 2;
                break;
            case ".gif":
                caso = 3;
                break;
            case ".png":
                caso = 4;
                break;
            case ".bmp":
                caso = 5;
                break;
            case ".txt":
                caso = 6;
                break;
            case ".rtf":
                caso = 7;
                break;
            case ".pdf":
                caso = 8;
                break;
            case ".doc":
                caso = 9;
                break;
            case ".docx":
                caso = 10;
                break;
            case ".odt":
                caso = 11;
                break;
            case ".mov":
                caso = 12;
                break;
            case ".avi":
                caso = 13;
                break;
            case ".mpeg":
                caso = 14;
                break;
            case ".xls":
                caso = 15;
                break;
            case ".xlsx":
                caso = 16;
                break;
            case ".ods":
                caso = 17;
                break;
            case ".zip":
                caso = 18;
                break;
            case ".rar":
                caso = 19;
                break;
            case ".ping":
                caso = 20;
                break;
            case ".text":
                caso = 21;
                break;
            case ".moov":
                caso = 22;
                break;
            case ".mpg":
                caso = 23;
                break;
            case ".mp4":
                caso = 24;
                break;
            case ".sld8":
                caso = 25;
                break;
            case ".wxbn":
                caso = 26;
                break;
            case ".mp3":
                caso = 27;
                break;
            case ".ppt":
                caso = 28;
                break;
            case ".pps":
                caso = 29;
                break;
            case ".pptx":
                caso = 30;
                break;
        }

        // Second stage: for example ".jpeg" gives case 2, the label "Archivo JPEG" and the foto
        // drawable; only the default case leaves tipoArchivo empty.
        switch (caso) {
            case 0:
                tipoArchivo = "Archivo HTML";
                imgExtension.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.enlace));
                break;
            case 1:
                tipoArchivo = "Archivo JPG";
                imgExtension.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.foto));
                break;
            case 2:
                tipoArchivo = "Archivo JPEG";
                imgExtension.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.foto));
                break;
            case 3:
                tipoArchivo = "Archivo GIF";
                imgExtension.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.foto));
                break;
            case 4:
                tipoArchivo = "Archivo PNG";
                imgExtension.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.foto));
                break;
            case 5:
                tipoArchivo = "Archivo BMP";
                imgExtension.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.foto));
                break;
            case 6:
                tipoArchivo = "Archivo TXT";
                imgExtension.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.texto));
                break;
            case 7:
                tipoArchivo = "Archivo RTF";
                imgExtension.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.texto));
                break;
            case 8:
                tipoArchivo = "Archivo PDF";
                imgExtension.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.pdf));
                break;
            case 9:
                tipoArchivo = "Archivo DOC";
                imgExtension.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.word));
                break;
            case 10:
                tipoArchivo = "Archivo DOCX";
                imgExtension.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.word));
                break;
            case 11:
                tipoArchivo = "Archivo ODT";
                imgExtension.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.texto));
                break;
            case 12:
                tipoArchivo = "Archivo MOV";
                imgExtension.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.video));
                break;
            case 13:
                tipoArchivo = "Archivo AVI";
                imgExtension.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.video));
                break;
            case 14:
                tipoArchivo = "Archivo MPEG";
                imgExtension.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.video));
                break;
            case 15:
                tipoArchivo = "Archivo XLS";
                imgExtension.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.excel));
                break;
            case 16:
                tipoArchivo = "Archivo XLSX";
                imgExtension.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.excel));
                break;
            case 17:
                tipoArchivo = "Archivo ODS";
                imgExtension.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.texto));
                break;
            case 18:
                tipoArchivo = "Archivo ZIP";
                imgExtension.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.comprimido));
                break;
            case 19:
                tipoArchivo = "Archivo RAR";
                imgExtension.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.comprimido));
                break;
            // Cases 20, 21 and 22 (".ping", ".text", ".moov") reuse the PNG, TXT and MOV labels
            // and icons from the cases above.
            case 20:
                tipoArchivo = "Archivo PNG";
                imgExtension.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.foto));
                break;
            case 21:
                tipoArchivo = "Archivo TXT";
                imgExtension.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.texto));
                break;
            case 22:
                tipoArchivo = "Archivo MOV";
                imgExtension.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.video));
                break;
            case 23:
                tipoArchivo = "Archivo MPG";
                imgExtension.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.video));
                break;
            case 24:
                tipoArchivo = "Archivo MP4";
                imgExtension.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.video));
                break;
            // Cases 25 and 26 (".sld8", ".wxbn") show the XLSX and DOCX labels with the excel and
            // word drawables.
            case 25:
                tipoArchivo = "Archivo XLSX";
                imgExtension.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.excel));
                break;
            case 26:
                tipoArchivo = "Archivo DOCX";
                imgExtension.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.word));
                break;
            case 27:
                tipoArchivo = "Archivo MP3";
                imgExtension.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.audio));
                break;

            // Cases 28 to 30 (".ppt", ".pps", ".pptx") all use the powerpoint drawable.
            case 28:
                tipoArchivo = "Arhivo PPT";
                imgExtension.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.powerpoint));
                break;
            case 29:
                tipoArchivo = "Arhivo PPS";
                imgExtension.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.powerpoint));
                break;
            case 30:
                tipoArchivo = "Arhivo PPTX";
                imgExtension.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.powerpoint));
                break;
            default:
                imgExtension.setImageDrawable(null);
                break;
        }

        //Recorta el nombre del archivo según el tamaño de pantalla del dispositivo
        String valor = items.get(position).getNOMBRE();

        // Smallest tier, both sides within 480x800: a 30-character name becomes its first 25
        // characters plus "...", 28 in all; names of 26 or 27 characters are kept whole.
        if ((metrics.widthPixels <= 480) && (metrics.heightPixels <= 800)) {
            if (valor.length() > 27) {
                valor = valor.substring(0, 25) + "...";
            }
        } else if ((metrics.widthPixels <= 720) && (metrics.heightPixels <= 1280)) {
            if (valor.length() > 31) {
                valor = valor.substring(0, 28) + "...";
            }

        } else if ((metrics.widthPixels <= 1080) && (metrics.heightPixels <= 1800)) {
            if (valor.length() > 34) {
                valor = valor.substring(0, 30) + "...";
            }

        }

        txtEnlace.setText(valor);
        // Formats the size and the type label into the nombrefichero resource; for an unlisted
        // extension the label part is an empty string.
        txtTamanio.setText(context.getString(R.string.nombrefichero, items.get(position).getTAMANIO(), tipoArchivo));
        // CENTER_CROP scales the icon to fill the ImageView and crops what overflows; it is set
        // again on each bind along with the drawable.
        imgExtension.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // Returns the same row object it was given when recycling, or the newly inflated one.
        return convertView;
    }
}
