/*
 * Shows ReunionItem meetings as list rows and filters them by their ESTADO state code. The
 * constructor keeps the list it is given both as the displayed list and as the source list for
 * filtering. getView always reads the displayed list. The filter builds copies from the source
 * list, and publishResults swaps them in as the displayed list and refreshes the view. Filtering
 * therefore never edits the source list. Clicks on the two row icons go to separate listener
 * objects that receive the adapter and the row position.
 */
package com.ralvitro.qeapp.adapter;

import android.content.Context;
import android.content.res.TypedArray;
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
import com.ralvitro.qeapp.model.ReunionItem;
import com.ralvitro.qeapp.utilidades.Utilidades;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ReunionesAdapter extends BaseAdapter implements Filterable {

	private Context context;
	private LayoutInflater inflater = null;
    /**
     * List that rows are drawn from. It is the same object as originalReuniones until a filter
     * pass publishes a different list.
     */
    ArrayList<ReunionItem> reuniones;
    /**
     * Source for every filter pass. A null, empty or "0" constraint returns this exact list to the
     * display.
     */
    private final ArrayList<ReunionItem> originalReuniones;
    private ReunionFilter filter;
    /**
     * Resource ids of the state colours, read once in the constructor and indexed by ESTADO in
     * getView.
     */
    private TypedArray colorTypedArray;

    public ReunionesAdapter(Context c, ArrayList<ReunionItem> a) {
        this.context = c;
        this.reuniones = a;
        this.originalReuniones = a;
        colorTypedArray = this.context.getResources().obtainTypedArray(R.array.arrColEstEntrevista);
    }

    /**
     * Returns 0 while the displayed list is null, so an adapter built with a null list shows no
     * rows.
     */
    public int getCount() {
    	int size = 0;
        if (reuniones != null)
            size = reuniones.size();
        return size;
    }

    /**
     * Created on first request and reused after that, so every caller shares one filter.
     */
    public Filter getFilter() {
        if (filter == null) {
            filter = new ReunionFilter();
        }
        return filter;
    }

    /**
     * Returns null only when the list is null. A position outside the list throws from
     * ArrayList.get.
     */
    public Object getItem(int position) {
        Object item = null;
        if (reuniones != null)
            item = reuniones.get(position);
        return item;
    }


    /**
     * The id is just the position, so the same meeting gets a different id once filtering changes
     * its place.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses the row's cached holder when Android hands back a recycled view. Every field of the
     * row is then reset from the meeting at this position, so no value is left over from the
     * meeting the view showed before.
     */
    public View getView(int position, View convertView, ViewGroup parent) {

        final ReunionViewHolder holder;
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy",
				java.util.Locale.ITALY);
        // Starts at the current time. If the meeting date cannot be parsed, the weekday shown is
        // today's.
        Calendar c = Calendar.getInstance();
        Date date = null;

        String[] abrevDia = context.getResources().getStringArray(R.array.abrev_dia_semana);

        if (convertView == null) {
            if (inflater == null)
                inflater = (LayoutInflater) LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.reunion_list_item, parent, false);

            holder = new ReunionViewHolder();
            holder.docImage = (ImageView) convertView.findViewById(R.id.imgDocReunion);
            holder.fecha = (TextView) convertView.findViewById(R.id.txtFechaReunion);
            holder.convocante = (TextView) convertView.findViewById(R.id.txtConvocante);
            holder.descripcion = (TextView) convertView.findViewById(R.id.txtDescripcionReunion);
            holder.estado = (TextView) convertView.findViewById(R.id.txtEstadoReunion);
            holder.impImage = (ImageView) convertView.findViewById(R.id.imbtnImpReunion);
            holder.tipoImage = (ImageView) convertView.findViewById(R.id.imbtnTipoReunion);
            convertView.setTag(holder);
        } else {
            holder = (ReunionViewHolder) convertView.getTag();
        }

        Utilidades.loadImage(context, reuniones.get(position).getIMAGEN(), holder.docImage);

        holder.fecha.setText(reuniones.get(position).getFECHADEREUNION() + " " + reuniones.get(position).getHORAINICIO() + ":" + reuniones.get(position).getMINUTOINICIO());
        holder.convocante.setText(reuniones.get(position).getNOMBRETOTAL());
        holder.descripcion.setText(reuniones.get(position).getAMBITO());

        // The colour entry is ESTADO minus one, so ESTADO 1 uses entry 0 and ESTADO 3 uses entry
        // 2. ESTADO 0 shares entry 0.
        holder.estado.setBackgroundColor(ContextCompat.getColor(this.context, this.colorTypedArray.getResourceId(Math.max(reuniones.get(position).getESTADO(), 1) - 1, 1)));

        switch (reuniones.get(position).getTIPOREUNION()) {
            case 1:
                holder.tipoImage.setImageDrawable(ContextCompat.getDrawable(this.context, R.drawable.reuniongrupal));
                break;
            case 2:
                holder.tipoImage.setImageDrawable(ContextCompat.getDrawable(this.context, R.drawable.reunionmejora));
                break;
            default:
                holder.tipoImage.setImageDrawable(ContextCompat.getDrawable(this.context, R.drawable.reunionnormal));
                break;
        }

        // A date not in dd/MM/yyyy form only prints a stack trace and leaves date null, so the row
        // still binds.
        try {
			date = sdf.parse(reuniones.get(position).getFECHADEREUNION());
		} catch (ParseException e) {
			e.printStackTrace();
		}

		if(date != null) {
		    c.setTime(date);
		}
		
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting one gives an index from
		// 0 to 6. Monday (2) reads entry 1, so abrev_dia_semana needs seven entries. This text
		// goes into the same view whose background carries the state colour.
		holder.estado.setText(abrevDia[c.get(Calendar.DAY_OF_WEEK) -1]);

          

         // New listeners are made on every bind so that a recycled view carries this row's
         // position, not the position it was first built for.
         holder.impImage.setOnClickListener(new ReunionChangeOneClickListener(this,position));
         holder.tipoImage.setOnClickListener(new ReunionChangeTwoClickListener(this, position));

        return convertView;
    }


    /**
     * Caches the child views once per inflated row so that rebinding skips findViewById.
     */
    private class ReunionViewHolder {
        ImageView docImage;
        ImageView impImage;
        ImageView tipoImage;
        TextView fecha;
        TextView convocante;
        TextView descripcion;
        TextView estado;
    }


    private class ReunionFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            if (null != constraint && constraint.length() > 0 && !"0".equals(constraint)) {
                ArrayList<ReunionItem> filteredReuniones = new ArrayList<>();

                for (ReunionItem reunion : originalReuniones) {

                    if (("-1".equals(constraint) && (reunion.getESTADO() == 0 || reunion.getESTADO() == 1 || reunion.getESTADO() == 2 || reunion.getESTADO() == 3 || reunion.getESTADO() == 5)) || (!"-1".equals(constraint) && reunion.getESTADO().equals(Integer.valueOf(constraint.toString())))){
                        // Each match is copied field by field into a new ReunionItem, so the
                        // filtered rows are separate objects from those in the source list.
                        ReunionItem r = new ReunionItem();
                        r.setIDACTA(reunion.getIDACTA());
                        r.setCID(reunion.getCID());
                        r.setCONVOCA(reunion.getCONVOCA());
                        r.setENCALIDADDE(reunion.getENCALIDADDE());
                        r.setAMBITO(reunion.getAMBITO());
                        r.setFECHADEREUNION(reunion.getFECHADEREUNION());
                        r.setHORAINICIO(reunion.getHORAINICIO());
                        r.setHORAFIN(reunion.getHORAFIN());
                        r.setTIPO(reunion.getTIPO());
                        r.setESTADO(reunion.getESTADO());
                        r.setMINUTOINICIO(reunion.getMINUTOINICIO());
                        r.setMINUTOFIN(reunion.getMINUTOFIN());
                        r.setNOMBRETOTAL(reunion.getNOMBRETOTAL());
                        r.setNOMBREENCALIDAD(reunion.getNOMBREENCALIDAD());
                        r.setESTADOSTR(reunion.getESTADOSTR());
                        r.setIDACTAPADRE(reunion.getIDACTAPADRE());
                        r.setIDACTAHIJO(reunion.getIDACTAHIJO());
                        r.setESTADOPADRE(reunion.getESTADOPADRE());
                        r.setSUPERVISADO(reunion.getSUPERVISADO());
                        r.setSECRETARIO(reunion.getSECRETARIO());
                        r.setYEAR(reunion.getYEAR());
                        r.setTID(reunion.getTID());
                        r.setTEMASPENDIENTES(reunion.getTEMASPENDIENTES());
                        r.setNOMBRESECRETARIO(reunion.getNOMBRESECRETARIO());
                        r.setTIPOREUNION(reunion.getTIPOREUNION());
                        r.setINSPECTORIA(reunion.getINSPECTORIA());
                        r.setIDAREA(reunion.getIDAREA());
                        r.setIMAGEN(reunion.getIMAGEN());
                        filteredReuniones.add(r);
                    }
                }
                results.count = filteredReuniones.size();
                results.values = filteredReuniones;
            } else {
                results.count = originalReuniones.size();
                results.values = originalReuniones;
            }
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Filter runs this on the UI thread after performFiltering. It replaces the displayed
            // list, and notifyDataSetChanged then redraws the rows from it.
            reuniones = (ArrayList<ReunionItem>) results.values;
            notifyDataSetChanged();
        }

    }

}
