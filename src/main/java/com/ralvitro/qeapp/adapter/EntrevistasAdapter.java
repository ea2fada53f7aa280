/*
 * Feeds a ListView with interview entries and lets the list be narrowed by status code through
 * Android's Filter mechanism. The constructor loads the array of status colours once. getView
 * binds each row through a holder cached in the row's tag. It colours the status label by state
 * and writes the weekday of the meeting date into that label. Each row's two image buttons get new
 * click listeners that carry this adapter and the row position. Filtering reads from the
 * unfiltered list and swaps the visible list in publishResults.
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

import com.ralvitro.qeapp.R;
import com.ralvitro.qeapp.model.EntrevistaItem;
import com.ralvitro.qeapp.utilidades.Utilidades;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class EntrevistasAdapter extends BaseAdapter implements Filterable {
	private final Context context;
	/**
	 * List currently shown; it is package-visible, and publishResults replaces it whenever a
	 * filter completes.
	 */
	ArrayList<EntrevistaItem> items; 
	/**
	 * Unfiltered list and the source for every filter pass; it starts as the same reference as
	 * items.
	 */
	private final ArrayList<EntrevistaItem> itemsOriginal;
	/**
	 * Status colours, indexed by ESTADO as the comment in getView explains.
	 */
	private TypedArray estadoColors;
	private EntrevistasFilter filter;
	private LayoutInflater inflater;
	
	public EntrevistasAdapter(Context context, ArrayList<EntrevistaItem> items) {
		this.context = context;
		this.items = items;
		this.itemsOriginal = items;
		
		estadoColors = this.context.getResources().obtainTypedArray(R.array.arrColEstEntrevista);
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Filter getFilter() {
		if (filter == null) {
			filter = new EntrevistasFilter();
		}
		return filter;
	}

	@Override
	public Object getItem(int position) {
		return items != null ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View arg1, ViewGroup arg2) {
		// The formatter, calendar and weekday names are built anew on every call, and the calendar
		// starts at the current time.
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.ITALY);
		Date result = null;
		Calendar c = Calendar.getInstance(); 
		
		// Indexed by Calendar.DAY_OF_WEEK minus one, so the array must hold seven abbreviations
		// starting with Sunday.
		String[] dias_semana = this.context.getResources().getStringArray(R.array.abrev_dia_semana); 
		EntrevistasViewHolder holder = null;
		
		if (arg1 == null) {
			// La vista no esta instanciada
			if(inflater == null) {
				inflater = LayoutInflater.from(context);
			}
			// Inflated without a parent, so the layout params that the XML gives to the root view
			// are not applied.
			arg1 = inflater.inflate(R.layout.entrevista_list_item, null);
			
			holder = new EntrevistasViewHolder();
			holder.image = (ImageView) arg1.findViewById(R.id.imgDocEntrevista);
			holder.date = (TextView) arg1.findViewById(R.id.txtFechaEntrevista);
			holder.convocante = (TextView) arg1.findViewById(R.id.txtConvocante);
			holder.description = (TextView) arg1.findViewById(R.id.txtDescripcionEntrevista);
			holder.status = (TextView) arg1.findViewById(R.id.txtEstadoEntrevista);
			holder.importDesarrolloButton = (ImageView) arg1.findViewById(R.id.imbtnImpDesarrollo);
			holder.importEntrevistaButton = (ImageView) arg1.findViewById(R.id.imbtnImpEntrevista);
			
			// The holder is stored in the tag so that recycled rows skip the findViewById lookups.
			arg1.setTag(holder);
		} else {
			// La vista ya esta instanciada
			holder = (EntrevistasViewHolder) arg1.getTag();
		}
		
		Utilidades.loadImage(context, items.get(position).getIMAGEN(), holder.image);

		holder.date.setText(items.get(position).getFECHADEREUNION() + " " +items.get(position).getHORACOMPLETA());
		holder.convocante.setText(items.get(position).getALNOMBRETOTAL());
		holder.description.setText(items.get(position).getAMBITO());
		// ESTADO is 1-based into arrColEstEntrevista, so state 2 uses entry 1. State 0 shares entry 0. The second
		// argument, 1, is what getResourceId returns when that entry is not a resource.
		holder.status.setBackgroundColor(context.getResources().
				getColor(estadoColors.getResourceId(Math.max(items.get(position).getESTADO(), 1)-1, 1)));
	
		try {
			// The meeting date must be in dd/MM/yyyy form. If parsing fails, the exception is only
			// printed and result stays null. The calendar then keeps the current date, so the
			// label shows today's weekday.
			result = sdf.parse(items.get(position).getFECHADEREUNION());
		} catch (ParseException e) {
			e.printStackTrace(); 
		}
		if (result != null) {
			c.setTime(result);
		}
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so a Wednesday gives 4 and entry 3
		// is shown. The weekday replaces any text on the status label, whose background still
		// carries the state colour.
		holder.status.setText(dias_semana[c.get(Calendar.DAY_OF_WEEK)-1]);
		
		// New listeners are attached on every bind. They replace those of the entry that a
		// recycled row showed before, so a click acts on the row's current position.
		holder.importDesarrolloButton.setOnClickListener(new EntrevistaOpenFirstClickListener(this,position));
		
		holder.importEntrevistaButton.setOnClickListener(new EntrevistaOpenSecondClickListener(this,position));

		return arg1;
	}

	/**
	 * Caches the seven child views of one row so that recycled rows can be rebound.
	 */
	private class EntrevistasViewHolder {
		ImageView image;
		TextView date;
		TextView convocante;
		TextView description;
		TextView status;
		ImageView importDesarrolloButton;
		ImageView importEntrevistaButton;
	}
	
	private class EntrevistasFilter extends Filter {
		
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults results = new FilterResults(); 
			
			// A null or empty constraint, or "0", returns the full list. "-1" selects a group of
			// states, and any other constraint is compared as a number with ESTADO.
			if(constraint != null && constraint.length() > 0  && !"0".equals(constraint)) {
				ArrayList<EntrevistaItem> filteredItems = new ArrayList<EntrevistaItem>();

				// "-1" keeps states 0, 1, 2, 3 and 5, and drops 4 and every other value. A
				// constraint such as "4" keeps only entries whose ESTADO is 4. A constraint that
				// is not an integer makes Integer.valueOf throw NumberFormatException.
				for (EntrevistaItem entrevistaItem : itemsOriginal) {
					//Filtrar por estado
					if(("-1".equals(constraint) 
							&& (entrevistaItem.getESTADO() == 0
							|| entrevistaItem.getESTADO() == 1
							|| entrevistaItem.getESTADO() == 2
							|| entrevistaItem.getESTADO() == 3 
							|| entrevistaItem.getESTADO() == 5)
							) 
							|| (!"-1".equals(constraint) && entrevistaItem.getESTADO() == Integer.valueOf(constraint.toString())))  {
						// Each match is copied field by field into a new item, so the filtered
						// list holds separate objects. Any field not copied here is left at the
						// new item's default in filtered rows.
						EntrevistaItem entrevista_aux = new EntrevistaItem();
							entrevista_aux.setIDACTA(entrevistaItem.getIDACTA());
							entrevista_aux.setNOMBRETOTAL(entrevistaItem.getNOMBRETOTAL());
							entrevista_aux.setALNOMBRETOTAL(entrevistaItem.getALNOMBRETOTAL());
							entrevista_aux.setAMBITO(entrevistaItem.getAMBITO());
							entrevista_aux.setFECHADEREUNION(entrevistaItem.getFECHADEREUNION());
							entrevista_aux.setESTADOSTR(entrevistaItem.getESTADOSTR());
							entrevista_aux.setORDENDELDIA(entrevistaItem.getORDENDELDIA());
							entrevista_aux.setCID(entrevistaItem.getCID());
							entrevista_aux.setCONVOCA(entrevistaItem.getCONVOCA());
							entrevista_aux.setSOLICITA(entrevistaItem.getSOLICITA());
							entrevista_aux.setENTREVISTACON(entrevistaItem.getENTREVISTACON());
							entrevista_aux.setNEWAMBITO(entrevistaItem.getNEWAMBITO());
							entrevista_aux.setHORAINICIO(entrevistaItem.getHORAINICIO());
							entrevista_aux.setHORAFIN(entrevistaItem.getHORAFIN());
							entrevista_aux.setTIPO(entrevistaItem.getTIPO());
							entrevista_aux.setMINUTOINICIO(entrevistaItem.getMINUTOINICIO());
							entrevista_aux.setMINUTOFIN(entrevistaItem.getMINUTOFIN());
							entrevista_aux.setIDACTAPADRE(entrevistaItem.getIDACTAPADRE());
							entrevista_aux.setIDACTAHIJO(entrevistaItem.getIDACTAHIJO());
							entrevista_aux.setSUPERVISADO(entrevistaItem.getSUPERVISADO());
							entrevista_aux.setOTROSCONVOCA(entrevistaItem.getOTROSCONVOCA());
							entrevista_aux.setYEAR(entrevistaItem.getYEAR());
							entrevista_aux.setTEMASPENDIENTES(entrevistaItem.getTEMASPENDIENTES());
							entrevista_aux.setOTROSCONVOCADOS(entrevistaItem.getOTROSCONVOCADOS());
							entrevista_aux.setCONVOCADOS(entrevistaItem.getCONVOCADOS());
							entrevista_aux.setIDADMIN(entrevistaItem.getIDADMIN());
							entrevista_aux.setMENSAJE(entrevistaItem.getMENSAJE());
							entrevista_aux.setCURSONOMBRE(entrevistaItem.getCURSONOMBRE());
							entrevista_aux.setNOMBRE(entrevistaItem.getNOMBRE());
							entrevista_aux.setIDCOMPONENTE(entrevistaItem.getIDCOMPONENTE());
							entrevista_aux.setCIERRE(entrevistaItem.getCIERRE());
							entrevista_aux.setMOTIVO(entrevistaItem.getMOTIVO());
							entrevista_aux.setENVIAR(entrevistaItem.getENVIAR());
							entrevista_aux.setCOUNIDAD(entrevistaItem.getCOUNIDAD());
							entrevista_aux.setCOCURSO(entrevistaItem.getCOCURSO());
							entrevista_aux.setPADRE(entrevistaItem.getPADRE());
							entrevista_aux.setRRI(entrevistaItem.getRRI());
							entrevista_aux.setSELCIERRE(entrevistaItem.getSELCIERRE());
							entrevista_aux.setTUTOR(entrevistaItem.getTUTOR());
							entrevista_aux.setVISIBLE(entrevistaItem.getVISIBLE());
							entrevista_aux.setDIFERENCIADIAS(entrevistaItem.getDIFERENCIADIAS());
							entrevista_aux.setACUVISIBLE(entrevistaItem.getACUVISIBLE());
							entrevista_aux.setESTADO(entrevistaItem.getESTADO());
							entrevista_aux.setIMAGEN(entrevistaItem.getIMAGEN());
							entrevista_aux.setHORACOMPLETA(entrevistaItem.getHORACOMPLETA());
							
							filteredItems.add(entrevista_aux);
					}
					 
				}
			
				results.count = filteredItems.size();
	            results.values = filteredItems; 
			} else {
				// The original list object itself is returned, so after the filter is cleared,
				// items and itemsOriginal are the same reference again.
				results.count = itemsOriginal.size();
				results.values = itemsOriginal;
			}
			
			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// Swapping the visible list and notifying makes the ListView query getCount again and
			// rebind its rows.
			items = (ArrayList<EntrevistaItem>) results.values;
			notifyDataSetChanged();
		}
		
	}

}
