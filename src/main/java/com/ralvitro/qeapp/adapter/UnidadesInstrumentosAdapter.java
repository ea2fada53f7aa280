/*
 * Shows InstrUnidad entries as rows with a selection toggle and two checkboxes. Their states come
 * from each unit's FECHA, ESCFAMILIA and PUBLICAREF values and from one mode shared by the whole
 * adapter. A unit counts as selected when FECHA holds something other than empty, null or the text
 * "null". Row clicks go to listener objects given the adapter and the position. showDatePicker
 * opens a dialog whose FechaDateSetListener has the same position, and updateFecha stores the
 * picked date on the unit and refreshes the list.
 */
package com.ralvitro.qeapp.adapter;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ralvitro.qeapp.R;
import com.ralvitro.qeapp.model.InstrUnidad;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class UnidadesInstrumentosAdapter extends BaseAdapter implements Serializable{
	
	private Context context;
    ArrayList<InstrUnidad> unidades;
    /**
     * Overwritten on every getView call, so it points at the last row bound rather than at a
     * particular position.
     */
    InstrViewHolder holder;
	Typeface typeface = null;
	/**
	 * Reported by isModified. It starts false.
	 */
	boolean modified;
	/**
	 * Decides the publish checkbox of selected rows. 0 disables and clears it, 1 enables it and
	 * mirrors PUBLICAREF, and 2 disables it but keeps it checked.
	 */
	private Integer mode;
	/**
	 * Set to the moment the adapter is built. The date picker opens on this day.
	 */
	Calendar cal = null;

    
    public UnidadesInstrumentosAdapter(Context a, ArrayList<InstrUnidad> b, Integer e )
	{
		this.context = a;
		this.unidades = b;
		this.mode = e;
    	
        // The font is loaded once per adapter and applied only when a row view is first inflated.
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/TrebuchetMS.ttf");

		this.cal = Calendar.getInstance(Locale.ITALY);
	}
    
    
	@Override
	public int getCount() 
	{
    	int size = 0;
        if (unidades != null)
            size = unidades.size();
        return size;
    }

	@Override
	public Object getItem(int position) 
	{
		Object item = null;
        if (unidades != null)
            item = unidades.get(position);
        return item;
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) 
	{
		 if (convertView == null) 
		    {
        	   LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);      		   
        	   convertView = mInflater.inflate(R.layout.instrumentos_unidades_list_item, parent, false);
        	   
        	   holder = new InstrViewHolder();
        	   holder.fechaHoy = (TextView) convertView.findViewById(R.id.txtFechaHoy);
        	   holder.seccion = (TextView) convertView.findViewById(R.id.txtSeccion);
        	   holder.seleccionada = (ToggleButton) convertView.findViewById(R.id.tgSeleccionada);
        	   holder.escFamilia = (CheckBox) convertView.findViewById(R.id.tgEscFamiliaUni);
        	   holder.publicaRef = (CheckBox) convertView.findViewById(R.id.tgPublicaRef);
        	   holder.calenIcon = (ImageView) convertView.findViewById(R.id.imCalenSeccion);
        	   holder.caliIcon = (ImageView) convertView.findViewById(R.id.imCaliSeccion);

        	   holder.fechaHoy.setTypeface(this.typeface);
        	   holder.seccion.setTypeface(this.typeface);
        	   
        	   convertView.setTag(holder);
          } 
        else 
          {
             holder = (InstrViewHolder) convertView.getTag();
          }
        
        
        holder.seccion.setText(unidades.get(pos).getUNIDAD());
        holder.fechaHoy.setText(unidades.get(pos).getFECHA());
        
        //manage initial values for each item
        if("".equals(unidades.get(pos).getFECHA()) || unidades.get(pos).getFECHA() == null || "null".equals(unidades.get(pos).getFECHA()))
        {
	        // An unselected unit gets every control off, both checkboxes disabled and both icons
	        // hidden.
	        holder.seleccionada.setChecked(false);
	        holder.escFamilia.setChecked(false);
	        holder.publicaRef.setChecked(false);
	        holder.publicaRef.setEnabled(false);
	        holder.escFamilia.setEnabled(false);
	        holder.caliIcon.setVisibility(View.GONE);
	        holder.calenIcon.setVisibility(View.GONE);
        }
        else
        {
        	holder.seleccionada.setChecked(true);
            holder.escFamilia.setEnabled(true);
            
            // Only ESCFAMILIA equal to 1 checks the family box and shows the calendar icon. Any
            // other value clears both.
            if(unidades.get(pos).getESCFAMILIA() == 1)
            {
        		holder.escFamilia.setChecked(true);
	        	holder.calenIcon.setVisibility(View.VISIBLE);
            }
            else
            {
        		holder.escFamilia.setChecked(false);
	        	holder.calenIcon.setVisibility(View.GONE);
            }

        	switch (mode) 
        	{
	        	case 0:
	        		holder.publicaRef.setEnabled(false);
	        		holder.publicaRef.setChecked(false);
	        		holder.caliIcon.setVisibility(View.GONE);
	        		break;
	        		
	        	case 1:
	        		holder.publicaRef.setEnabled(true);
	        		if(unidades.get(pos).getPUBLICAREF() == 1)
	        		{
	        			holder.publicaRef.setChecked(true);
	        			holder.caliIcon.setVisibility(View.VISIBLE);
	        		}
	        		else
	        		{
	        			holder.publicaRef.setChecked(false);
	        			holder.caliIcon.setVisibility(View.GONE);
	        		}
	        		break;
	
	        	case 2:
	        		holder.publicaRef.setEnabled(false);
	        		holder.publicaRef.setChecked(true);
	        		holder.caliIcon.setVisibility(View.VISIBLE);
	        		break;
	        	}
        }
        
        holder.seleccionada.setTag(false);
        // Listeners are rebuilt on each bind so that a recycled view reports this row's position.
        holder.seleccionada.setOnClickListener(new InstrUnidadClearClickListener(this,pos));
        holder.escFamilia.setOnClickListener(new FamiliaClickListener(this,pos));
        holder.publicaRef.setOnClickListener(new PublicarClickListener(this,pos));

		
		return convertView;
	}
    
    public boolean isModified()
	{
		return this.modified;
	}

	
	/**
	 * The constructor is private, so only the enclosing adapter creates holders.
	 */
	static class InstrViewHolder {
		TextView seccion;	
		TextView fechaHoy;
		ToggleButton seleccionada;
		CheckBox escFamilia;
		CheckBox publicaRef;
		ImageView calenIcon;
		ImageView caliIcon;

		private InstrViewHolder() {}
	}

	
	/**
     * Dialog Date picker 
     */
	
	final void showDatePicker(View text_ed, final int posicion) {
		// Calendar.MONTH is zero-based, which is what DatePickerDialog expects, so it is passed
		// through unchanged.
		DatePickerDialog dpd = new DatePickerDialog(this.context,new FechaDateSetListener(this,posicion),
			cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
		dpd.show();
	}


	/**
	 * Turns the picked calendar date into dd/MM/yyyy text. 5 March 2021 has MONTH 2 and
	 * DAY_OF_MONTH 5, which gives "05/03/2021".
	 */
	final void updateFecha(Calendar cal, boolean mostrar, int pos) {
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH);
		int mday = cal.get(Calendar.DAY_OF_MONTH);
		
		String dayStr, monthStr;
		
		if( mday < 10)
			dayStr = "0" + mday;
		else
			dayStr = String.valueOf(mday);
		
		// Calendar.MONTH counts from 0, so it is raised by one before padding.
		month++;
		if( month < 10)
			monthStr = "0" + month;
		else
			monthStr = String.valueOf(month);
		
		unidades.get(pos).setFECHA(dayStr + "/" + monthStr + "/" + year);
		// Marks the unit as changed, apart from its new date.
		unidades.get(pos).setUNIDADMOD(true);
		// This may check the toggle of another row, since holder is the last row bound.
		// notifyDataSetChanged then rebinds every row, and the toggle for this position is set
		// from its now non-empty FECHA.
		holder.seleccionada.setChecked(true);
		notifyDataSetChanged();

	}  
}
