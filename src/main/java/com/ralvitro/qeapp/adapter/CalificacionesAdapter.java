/*
 * Feeds a ListView with grade entries, one row per CalificacionItem, showing its date, its
 * instrument, the first letter of its subject on a coloured rounded background, and either a
 * single grade or an icon with a nested list of contents. That nested list gets its own
 * CalificacionesContenidosAdapter, and setContenidosVisibility shows or hides it and stretches it
 * to fit its items through fitListViewToContent. Each row gets a
 * CalificacionVisibilityClickListener bound to this adapter and its position. Filtering by subject
 * goes through the inner filter, which snapshots the first list into originalList and then
 * replaces calificaciones with the filtered result.
 */
package com.ralvitro.qeapp.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ralvitro.qeapp.R;
import com.ralvitro.qeapp.model.CalificacionItem;

import java.util.ArrayList;

/**
 *
 * Adapter para el listado de calificaciones
 *
 */
public class CalificacionesAdapter extends BaseAdapter implements Filterable {

    private final Context context;
    // Origen de datos
    ArrayList<CalificacionItem> calificaciones;
    /**
     * Created lazily by getFilter, so the adapter keeps one filter instance.
     */
    private CalificacionesFilter filter;
    /**
     * Copy of the unfiltered list, taken on the first filtering run and reused by every later run,
     * so changes to the list passed in after that point are not seen by filtering.
     */
    private ArrayList<CalificacionItem> originalList;
    /**
     * Guards the copying of originalList, since performFiltering runs on a worker thread while the
     * adapter is used on the UI thread.
     */
    private final Object lock = new Object();

    /**
     * Holds the holder of the row most recently bound by getView; setContenidosVisibility reads
     * it, so it must run right after getView has set it for the same row.
     */
    CalificacionViewHolder holder;
    private final Resources resources;

    /**
     * Constructor
     */
    public CalificacionesAdapter(Context context, ArrayList<CalificacionItem> calif) {
        this.context = context;
        this.calificaciones = calif;
        resources = context.getResources();
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list view.
        return calificaciones != null ? calificaciones.size() : 0;
    }

    /**
     * Filtro por asignatura
     * @return Filter
     */
    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new CalificacionesFilter();
        }
        return filter;
    }

    @Override
    public Object getItem(int i) {
        // Returns null when there is no list; the index itself is not range-checked.
        return calificaciones != null ? calificaciones.get(i) : null;
    }

    @SuppressWarnings("deprecation")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        // Inflates the row and caches its child views in a holder stored as the view's tag;
        // recycled rows read the holder back with getTag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.calificaciones_list_item, viewGroup, false);
            holder = new CalificacionViewHolder();
            holder.asignaturaView = convertView.findViewById(R.id.txtAbrevuaturaCali);
            holder.instrumentoView = convertView.findViewById(R.id.txtInstrumento);
            holder.fechaView = convertView.findViewById(R.id.txtFechaInstrumento);
            holder.notaView = convertView.findViewById(R.id.txtNotaInstrumento);
            holder.imageView = convertView.findViewById(R.id.imgContenidos);
            holder.contenidosList = convertView.findViewById(R.id.lstContenidosCalifica);
            convertView.setTag(holder);
        } else {
            holder = (CalificacionViewHolder) convertView.getTag();
        }

        // A null date is written as empty text so a recycled row does not keep the previous row's
        // date.
        if (calificaciones.get(position).getFECHA() != null) {
            holder.fechaView.setText(calificaciones.get(position).getFECHA());
        } else {
            holder.fechaView.setText("");
        }

        // A new contents adapter is built on every bind, so the nested list always shows this
        // item's CONTENIDOS.
        CalificacionesContenidosAdapter calificacioncontenidosAdapter = new CalificacionesContenidosAdapter(context, this.calificaciones.get(position).getCONTENIDOS());
        holder.contenidosList.setAdapter(calificacioncontenidosAdapter);

        // getNOTA must not be null; the trimmed grade is used both for the visible text and for
        // the accessibility description.
        String nota=this.calificaciones.get(position).getNOTA().trim();
        // Default spoken wording, kept when the item has no single grade.
        String descrpuntuacion="Pulsacion larga para ver calificaciones.";

        // NOTAUNICA equal to 1 shows the grade text and hides the image; any other value shows the
        // image and hides the grade text.
        if (this.calificaciones.get(position).getNOTAUNICA()==1) {
            descrpuntuacion = "con nota "+nota;
            holder.notaView.setText(nota);
            holder.imageView.setVisibility(View.GONE);
            holder.notaView.setVisibility(View.VISIBLE);
        }else{
            holder.imageView.setVisibility(View.VISIBLE);
            holder.notaView.setVisibility(View.GONE);
        }
        holder.instrumentoView.setText(calificaciones.get(position).getINSTRUMENTO());
        // Takes the first character of the first space-separated word, e.g. "matemáticas
        // aplicadas" gives "m", shown as "M"; the subject must be non-empty and must not start
        // with a space.
        String abrev = calificaciones.get(position).getASIGNATURA().split(" ")[0].substring(0, 1);
        holder.asignaturaView.setText(abrev.toUpperCase());

        // The background from the layout must be a GradientDrawable or the cast fails; when no
        // background is set, a new one with corner radius 120 is created.
        GradientDrawable drawable = (GradientDrawable) holder.asignaturaView
                .getBackground();
        if (drawable == null) {
            drawable = new GradientDrawable();
            drawable.setCornerRadius(120);
        }
        // getCOLOR is resolved as a colour resource id; if resolving it throws, the badge falls
        // back to black.
        try {
            drawable.setColor(ContextCompat.getColor(context, this.calificaciones.get(position).getCOLOR()));
        }catch (Exception e){
            drawable.setColor(ContextCompat.getColor(context, android.R.color.black));
        }

        // setBackground exists only from API 16, so older versions use the deprecated setter.
        if (android.os.Build.VERSION.SDK_INT < 16 ){ //Build.VERSION_CODES.JELLY_BEAN
            holder.asignaturaView.setBackgroundDrawable(drawable);
        } else {
            holder.asignaturaView.setBackground(drawable);
        }

        //PARA ACCESIBILIDAD
        convertView.setContentDescription("Calificacion en instrumento "
                + calificaciones.get(position).getINSTRUMENTO()
                + " de la asignatura " + calificaciones.get(position).getASIGNATURA()
                + (calificaciones.get(position).getFECHA() != null
                        ? " el dia " + calificaciones.get(position).getFECHA() : "")
                + ", " + descrpuntuacion);

        // A new listener is attached on each bind, so a recycled view acts on its new position
        // rather than the old one.
        convertView.setOnClickListener(new CalificacionVisibilityClickListener(this, position));

        // Must come after the holder is set above, because it works on holder.contenidosList.
        setContenidosVisibility(position);

        return convertView;
    }

    /**
     * Shows the nested list only when VISIBLECONT is true and then resizes it to the full height
     * of its items; it works on the holder field, i.e. the row last bound by getView.
     */
    void setContenidosVisibility(final int position) {
        if (!calificaciones.get(position).getVISIBLECONT()){
            holder.contenidosList.setVisibility(View.GONE);
        }else {
            holder.contenidosList.setVisibility(View.VISIBLE);
            fitListViewToContent(holder.contenidosList);
        }
    }

    @Override
    public long getItemId(int i) {
        // The position is used as the id, so ids change when filtering changes the list.
        return i;
    }

    /**
     * Expande el alto del LV al número de los elemento que mostrará.
     */
    public static void fitListViewToContent(ListView mListView) {
        // Measures each item of the list's adapter and sets the ListView height to their sum plus
        // the dividers, so a list nested in another list's row shows all its entries without
        // scrolling.
        ListAdapter mListAdapter = mListView.getAdapter();
        // Without an adapter the height is left as it is.
        if (mListAdapter == null) {
            return;
        }
        int totalItemsHeight = 0;
        View last = null;
        // Uses the list's current width with UNSPECIFIED mode, so items are measured without a
        // width limit.
        int wSpec = View.MeasureSpec.makeMeasureSpec(mListView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        // Get total height of all items.
        for (int itemPos = 0, len = mListAdapter.getCount(); itemPos < len; itemPos++) {
            // A single view is passed back as convertView for every item, so rows are measured
            // without inflating one per item.
            last = mListAdapter.getView(itemPos, last, mListView);
            if (itemPos == 0) {
                // Only the first item gets layout params; because the same view is reused, later
                // items keep them.
                last.setLayoutParams(new ViewGroup.LayoutParams(wSpec, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            last.measure(wSpec, View.MeasureSpec.UNSPECIFIED);
            int itemHeight = last.getMeasuredHeight();
            totalItemsHeight += itemHeight;
        }
        // Get total height of all item dividers.
        int totalDividersHeight = mListView.getDividerHeight() * (mListAdapter.getCount() - 1);
        // Set list height.
        ViewGroup.LayoutParams params = mListView.getLayoutParams();
        // Example: 3 items of 40 px with a 2 px divider give 120 + 2 × 2 = 124 px.
        params.height = totalItemsHeight + totalDividersHeight;
        mListView.setLayoutParams(params);
        // Triggers a new layout pass so the new height takes effect.
        mListView.requestLayout();
    }

    /**
     * Filtra el listado de calificaciones
     */
    private class CalificacionesFilter extends Filter{
        /**
         * Builds its results from originalList, never from the list currently shown.
         */
        @Override
        protected FilterResults performFiltering(CharSequence filterTxt) {
            FilterResults filterResults = new FilterResults();
            // The first run copies the current list; later runs reuse that same snapshot.
            if (originalList == null) {
                synchronized (lock) {
                    originalList = new ArrayList<CalificacionItem>(calificaciones);
                }
            }
            //Filtro?
            if ((filterTxt != null && filterTxt.length() != 0) && !resources.getString(R.string.todasasig).equals(filterTxt)){
                // Reached when the constraint is non-empty and is not the all-subjects string; a
                // subject matches by case-insensitive substring, e.g. "mat" matches "Matemáticas".
                final ArrayList<CalificacionItem> list = originalList;

                int count = list.size();
                final ArrayList<CalificacionItem> nlist = new ArrayList<CalificacionItem>();
                for (int i = 0; i < count; i++) {
                    if (list.get(i).getASIGNATURA().toUpperCase().contains(filterTxt.toString().toUpperCase())){

                        // Each match becomes a new CalificacionItem filled through the setters, so
                        // changes made through a filtered item's setters are not made on the
                        // object in originalList.
                        CalificacionItem item = new CalificacionItem();
                        item.setASIGNATURA(list.get(i).getASIGNATURA());
                        item.setINSTRUMENTO(list.get(i).getINSTRUMENTO());
                        item.setFECHA(list.get(i).getFECHA());
                        item.setIDEVALUACION(list.get(i).getIDEVALUACION());
                        item.setNOTA(list.get(i).getNOTA());
                        item.setNOTAUNICA(list.get(i).getNOTAUNICA());
                        item.setPUBLICAREF(list.get(i).getPUBLICAREF());
                        item.setIDINST(list.get(i).getIDINST());
                        item.setFECHAPRIMERPUBLICAEF(list.get(i).getFECHAPRIMERPUBLICAEF());
                        item.setCOLOR(list.get(i).getCOLOR());
                        item.setLEIDO(list.get(i).getLEIDO());
                        item.setVISIBLECONT(list.get(i).getVISIBLECONT());
                        item.setCONTENIDOS(list.get(i).getCONTENIDOS());
                        nlist.add(item);
                    }
                }
                filterResults.count = nlist.size();
                filterResults.values = nlist;
            } else {   //Sin filtro o todas las asignaturas: se regresa al listado original
                // With no constraint or with all subjects selected, a fresh copy of originalList
                // is returned, so swapping calificaciones never makes it the snapshot itself.
                synchronized (lock) {
                    ArrayList<CalificacionItem> list = new ArrayList<CalificacionItem>(originalList);
                    filterResults.values = list;
                    filterResults.count = list.size();
                }
            }
            return filterResults;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread and replaces the shown list with the filter's output.
            calificaciones = (ArrayList<CalificacionItem>) results.values;
            // An empty result invalidates the data set instead of reporting a change.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }

    /**
     * Caches a row's child views so a recycled row skips findViewById.
     */
    private static class CalificacionViewHolder {
        TextView asignaturaView;
        TextView instrumentoView;
        TextView fechaView;
        TextView notaView;
        ImageView imageView;
        ListView contenidosList;
    }
}
