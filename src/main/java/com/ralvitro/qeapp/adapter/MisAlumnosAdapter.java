/*
 * Fills a ListView with students, one row per AlumnoItem showing a photo, the full name and the
 * course with its group. It also acts as a Filterable that narrows the list to the groups named in
 * a dash-separated constraint. The adapter keeps the full list in alumnosOriginal and the shown
 * list in alumnos. Filtering always searches the full list and then swaps in the result on
 * publish, so successive filters never compound. getCount, getItem and getView all read the
 * currently shown list.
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

import com.ralvitro.qeapp.R;
import com.ralvitro.qeapp.model.AlumnoItem;
import com.ralvitro.qeapp.utilidades.Utilidades;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MisAlumnosAdapter extends BaseAdapter implements Filterable {

    private Context context;
    /**
     * The list currently shown; it is replaced by each filter result.
     */
    private ArrayList<AlumnoItem> alumnos;
    /**
     * Starts as the same list reference as alumnos and is never reassigned, so it stays the source
     * for every filter pass.
     */
    private ArrayList<AlumnoItem> alumnosOriginal;
    Typeface fontTypeface = null;
    private AlumnoFilter alumnoFilter;
    /**
     * A single holder reference shared by all getView calls; it is reassigned on each call before
     * use.
     */
    ViewHolder holder;

    public MisAlumnosAdapter(Context context, ArrayList<AlumnoItem> alumnos) {

        this.context = context;
        this.alumnos = alumnos;
        this.alumnosOriginal = alumnos;

        // The font is loaded once per adapter and applied to every row inflated later.
        fontTypeface = Typeface.createFromAsset(this.context.getAssets(),
                "fonts/TrebuchetMS.ttf");

    }

    @Override
    public int getCount() {
        return (this.alumnos != null) ? this.alumnos.size() : 0;
    }

    @Override
    public Filter getFilter() {
        if (alumnoFilter == null)
            alumnoFilter = new AlumnoFilter();

        return alumnoFilter;
    }

    // Filtra por las unidades indicadas separadas por "-"
    private class AlumnoFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();

            // A null or empty constraint falls to the else branch and shows everything.
            if (constraint != null && constraint.length() > 0 && !"".equals(constraint)) {

                // Spaces are stripped before splitting, so "1A - 2B" becomes "1A-2B" and then the
                // list [1A, 2B]. Matching against UNIDADQE is exact and case-sensitive.
                List<String> filtro = Arrays.asList(constraint.toString().replace(" ", "").split("-"));
                ArrayList<AlumnoItem> listaFiltrada = new ArrayList<>();

                int longitud = alumnosOriginal.size();
                for (int i = 0; i < longitud; i++) {
                    if (filtro.contains(alumnosOriginal.get(i).getUNIDADQE())) {
                        // Matching students are copied field by field into new items, so the
                        // filtered list does not share objects with alumnosOriginal.
                        AlumnoItem a = new AlumnoItem();
                        a.setNOMBRETOTAL(alumnosOriginal.get(i).getNOMBRETOTAL());
                        a.setUNIDAD(alumnosOriginal.get(i).getUNIDAD());
                        a.setCURSO(alumnosOriginal.get(i).getCURSO());
                        a.setUNIDADQE(alumnosOriginal.get(i).getUNIDADQE());
                        a.setDIRECCION(alumnosOriginal.get(i).getDIRECCION());
                        a.setIDADMIN(alumnosOriginal.get(i).getIDADMIN().longValue());
                        a.setTELEFONO1(alumnosOriginal.get(i).getTELEFONO1());
                        a.setTELEFONO2(alumnosOriginal.get(i).getTELEFONO2());
                        a.setTELEFONO3(alumnosOriginal.get(i).getTELEFONO3());
                        a.setPOBLACION(alumnosOriginal.get(i).getPOBLACION());
                        a.setCP(alumnosOriginal.get(i).getCP());
                        a.setEMAIL(alumnosOriginal.get(i).getEMAIL());
                        a.setFECHANACIMIENTO(alumnosOriginal.get(i).getFECHANACIMIENTO());
                        a.setANOS(alumnosOriginal.get(i).getANOS());
                        a.setIMAGEN(alumnosOriginal.get(i).getIMAGEN());
                        a.setLAPROVINCIA(alumnosOriginal.get(i).getLAPROVINCIA());
                        a.setCID(alumnosOriginal.get(i).getCID());
                        a.setYEAR(alumnosOriginal.get(i).getYEAR());
                        a.setPROVINCIA(alumnosOriginal.get(i).getPROVINCIA());
                        a.setTIDTUTOR(alumnosOriginal.get(i).getTIDTUTOR());
                        listaFiltrada.add(a);
                    }
                }

                results.count = listaFiltrada.size();
                results.values = listaFiltrada;
            } else {
                // Restores the original list itself, not a copy.
                results.count = alumnosOriginal.size();
                results.values = alumnosOriginal;
            }
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            // Runs on the UI thread after performFiltering; the cast holds because both branches
            // store an ArrayList of AlumnoItem.
            alumnos = (ArrayList<AlumnoItem>) results.values;
            notifyDataSetChanged();
        }

    }

    @Override
    public Object getItem(int position) {
        return (this.alumnos != null) ? this.alumnos.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when a filter reorders or removes rows.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Only a fresh row is inflated and has its views looked up and fonts set; recycled rows
        // reuse the holder stored in their tag.
        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.misalumnos_list_item,
                    parent, false);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView
                    .findViewById(R.id.imagenMisAlumnos);
            holder.nombre = (TextView) convertView
                    .findViewById(R.id.txtNombreAlumnoMisAlumnos);

            holder.curso = (TextView) convertView
                    .findViewById(R.id.txtCursoAlumnoMisAlumnos);

            holder.nombre.setTypeface(fontTypeface);
            holder.curso.setTypeface(fontTypeface);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Utilidades.loadImage(context, alumnos.get(position).getIMAGEN(), holder.image);
        // A null name is shown as empty text so a recycled row does not keep the previous
        // student's name.
        if(alumnos.get(position).getNOMBRETOTAL() != null){
            holder.nombre.setText(alumnos.get(position).getNOMBRETOTAL());
        } else {
            holder.nombre.setText("");
        }
        if(alumnos.get(position).getCURSO() != null){
            // Course and group are joined with a space, for example "2 ESO" and "B" give "2 ESO
            // B".
            holder.curso.setText(alumnos.get(position).getCURSO()+" "+alumnos.get(position).getUNIDAD());
        } else {
            holder.curso.setText("");
        }


        return convertView;
    }

    static class ViewHolder {
        ImageView image;
        TextView nombre;
        TextView curso;
    }

}
