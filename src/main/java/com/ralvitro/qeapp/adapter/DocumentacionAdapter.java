/*
 * Feeds a ListView with documentation entries and lets the list be narrowed by course through
 * Android's Filter mechanism. The visible list and the unfiltered list start as the same list
 * reference passed in. Filtering never changes the unfiltered list; it only swaps which list the
 * rows read from. getView binds each row through a view holder cached in the row's tag, and
 * colours the extension label by file type. Callers start filtering with getFilter().filter(text),
 * after which publishResults replaces the visible list and refreshes the ListView.
 */
package com.ralvitro.qeapp.adapter;

import androidx.core.content.ContextCompat;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.ralvitro.qeapp.R;
import com.ralvitro.qeapp.model.DocumentacionItem;

import java.util.ArrayList;

public class DocumentacionAdapter extends BaseAdapter implements Filterable {
	private final Context context;
	/**
	 * Full list kept for filtering; every filter pass reads from it, so the list can widen again
	 * after being narrowed.
	 */
	private final ArrayList<DocumentacionItem> itemsOriginal;
	/**
	 * List currently shown, read by getCount, getItem and getView; publishResults replaces it as a
	 * whole.
	 */
	private ArrayList<DocumentacionItem> items;
	/**
	 * Created lazily by getFilter and then reused, so later calls return the same Filter instance.
	 */
	private DocumentacionFilter filter;
	private LayoutInflater inflater;

	public DocumentacionAdapter(Context context, ArrayList<DocumentacionItem> items) {
		this.context = context;
		this.items = items;
		this.itemsOriginal = items;
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Filter getFilter() {
		if (filter == null) {
			filter = new DocumentacionFilter();
		}

		return filter;
	}

	@Override
	public Object getItem(int position) {
		return items != null ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The id is the position within the current, possibly filtered, list, so the same entry
		// gets a different id once a filter moves it.
		return position;
	}

	@SuppressWarnings("deprecation")
	@TargetApi(16)
	@Override
	public View getView(int position, View arg1, ViewGroup arg2) {
		DocumentacionViewHolder holder = null;
		
		if (arg1 == null) {
			// La vista no esta instanciada
			if(inflater == null) {
				inflater = LayoutInflater.from(context);
			}
			// Passing the parent with attachToRoot false lets the layout's own layout params
			// apply, while leaving the attaching to the ListView.
			arg1 = inflater.inflate(R.layout.documentacion_list_item, arg2, false);
			
			holder = new DocumentacionViewHolder();
			holder.extension = (TextView) arg1.findViewById(R.id.txtExtension);
			holder.fileName = (TextView) arg1.findViewById(R.id.txtNombreFichero);
			holder.course = (TextView) arg1.findViewById(R.id.txtCurso);
			holder.size = (TextView) arg1.findViewById(R.id.txtSizeFichero);
			holder.courseColor = (TextView) arg1.findViewById(R.id.txtColorCurso);
			
			// The holder is stored in the tag so that a recycled row skips the findViewById
			// lookups in the else branch.
			arg1.setTag(holder);
		} else {
			// La vista ya esta instanciada
			holder = (DocumentacionViewHolder) arg1.getTag();
		}
		
		holder.extension.setText(items.get(position).getEXTENSION()); 
		holder.fileName.setText(items.get(position).getNOMBRE());
		
		// Visibility is set in both branches because a recycled row may still carry the state of
		// the entry it showed before.
		if(items.get(position).getCURSO() != null) {
			holder.course.setVisibility(View.VISIBLE);
			holder.course.setText(items.get(position).getCURSO());
		}
		else {
			holder.course.setVisibility(View.GONE);
		}

		// A zero size, given as "0 B" or "0", shows as blank text; any other size string is shown
		// as it is.
		if("0 B".equals(items.get(position).getTAMANIO_FICHERO()) || "0".equals(items.get(position).getTAMANIO_FICHERO())) {
			holder.size.setText(""); 
		} else {
			holder.size.setText(items.get(position).getTAMANIO_FICHERO());
		}
		
		// Only entries with a colour paint the colour strip, and the value is passed to
		// ContextCompat.getColor as a resource id.
		if(items.get(position).getCOLOR() != null){
			holder.courseColor.setBackgroundColor(ContextCompat.getColor(context, items.get(position).getCOLOR()));
		}
		
		Drawable icono = null;
		// Maps the extension, dot included and matched case-sensitively, to a coloured circle. For
		// example, ".jpg", ".jpeg", ".gif" and ".png" all get the red circle, while ".JPG" falls
		// to the default.
		switch(items.get(position).getEXTENSION()) {
			case ".html":{
				icono = ContextCompat.getDrawable(context, R.drawable.circle_morado_oscuro);
				break;
			}
			case ".jpg":{
				icono = ContextCompat.getDrawable(context, R.drawable.circle_rojo);
				break;
			}
			case ".jpeg":{
				icono = ContextCompat.getDrawable(context, R.drawable.circle_rojo);
				break;
			}
			case ".gif":{
				icono = ContextCompat.getDrawable(context, R.drawable.circle_rojo);
				break;
			}
			case ".png":{
				icono = ContextCompat.getDrawable(context, R.drawable.circle_rojo);
				break;
			}
			case ".txt":{
				icono = ContextCompat.getDrawable(context, R.drawable.circle_azul);
				break;
			}
			case ".rtf":{
				icono = ContextCompat.getDrawable(context, R.drawable.circle_naranja);
				break;
			}
			case ".doc":{
				icono = ContextCompat.getDrawable(context, R.drawable.circle_naranja);
				break;
			}
			case ".docx":{
				icono = ContextCompat.getDrawable(context, R.drawable.circle_naranja);
				break;
			}
			case ".ppt":{
				icono = ContextCompat.getDrawable(context, R.drawable.circle_naranja);
				break;
			}
			case ".pps":{
				icono = ContextCompat.getDrawable(context, R.drawable.circle_naranja);
				break;
			}
			case ".pptx":{
				icono = ContextCompat.getDrawable(context, R.drawable.circle_naranja);
				break;
			}
			case ".pptm":{
				icono = ContextCompat.getDrawable(context, R.drawable.circle_naranja);
				break;
			}
			case ".ppsx":{
				icono = ContextCompat.getDrawable(context, R.drawable.circle_naranja);
				break;
			}
			case ".ppsm":{
				icono = ContextCompat.getDrawable(context, R.drawable.circle_naranja);
				break;
			}
			case ".pdf":{
				icono = ContextCompat.getDrawable(context, R.drawable.circle_verde);
				break;
			}
			case ".avi":{
				icono = ContextCompat.getDrawable(context, R.drawable.circle_rosa);
				break;
			}
			case ".mov":{
				icono = ContextCompat.getDrawable(context, R.drawable.circle_rosa);
				break;
			}
			case ".mpeg":{
				icono = ContextCompat.getDrawable(context, R.drawable.circle_rosa);
				break;
			}
			case ".xls":{
				icono = ContextCompat.getDrawable(context, R.drawable.circle_marron);
				break;
			}
			case ".xlsx":{
				icono = ContextCompat.getDrawable(context, R.drawable.circle_marron);
				break;
			}
			case ".mp3":{
				icono = ContextCompat.getDrawable(context, R.drawable.circle_violeta);
				break;
			}
			case ".mid":{
				icono = ContextCompat.getDrawable(context, R.drawable.circle_violeta);
				break;
			}
			case ".midi":{
				icono = ContextCompat.getDrawable(context, R.drawable.circle_violeta);
				break;
			}
			case ".wav":{
				icono = ContextCompat.getDrawable(context, R.drawable.circle_violeta);
				break;
			}
			case ".wma":{
				icono = ContextCompat.getDrawable(context, R.drawable.circle_violeta);
				break;
			}
			case ".cda":{
				icono = ContextCompat.getDrawable(context, R.drawable.circle_violeta);
				break;
			}
			case ".ogg":{
				icono = ContextCompat.getDrawable(context, R.drawable.circle_violeta);
				break;
			}
			case ".ogm":{
				icono = ContextCompat.getDrawable(context, R.drawable.circle_violeta);
				break;
			}
			case ".aac":{
				icono = ContextCompat.getDrawable(context, R.drawable.circle_violeta);
				break;
			}
			case ".ac3":{
				icono = ContextCompat.getDrawable(context, R.drawable.circle_violeta);
				break;
			}
			case ".rar":{
				icono = ContextCompat.getDrawable(context, R.drawable.circle_azuloscuro);
				break;
			}
			case ".zip":{
				icono = ContextCompat.getDrawable(context, R.drawable.circle_azuloscuro);
				break;
			}
			default: {
				// Unknown extensions get a null drawable, which removes any background left over
				// from a recycled row.
				icono = null;
			}
		}
		// setBackground exists only from API 16, so older devices set the same drawable with the
		// deprecated setBackgroundDrawable.
		if (Build.VERSION.SDK_INT < 16) {
			// deprecated func
			holder.extension.setBackgroundDrawable(icono);
		}
		else {
			// newer func
			holder.extension.setBackground(icono);
		}

		return arg1;
	}

	/**
	 * Holds the five child views of one row, so getView can rebind a recycled row without
	 * searching its view tree.
	 */
	class DocumentacionViewHolder {
		TextView extension;
		TextView fileName;
		TextView course;
		TextView size;
		TextView courseColor;
	}
	
	/**
	 * Filters by course name; as the Filter class specifies, performFiltering runs off the UI
	 * thread and publishResults runs on it.
	 */
	private class DocumentacionFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults results = new FilterResults();
			
			// A null or empty constraint, or the "all courses" string resource, restores the full
			// list; anything else narrows it.
			if(constraint != null && constraint.length() > 0 
					&& !context.getResources().getString(R.string.todoscursos).equals(constraint)) {
				ArrayList<DocumentacionItem> filteredItems = new ArrayList<DocumentacionItem>();
				
					for (int i = 0; i < itemsOriginal.size(); i++) {
						// Case-insensitive substring match on the course: the constraint "mat"
						// matches the course "Math 2". Entries with no course never match a
						// non-empty constraint.
						if (itemsOriginal.get(i).getCURSO() != null
								&& itemsOriginal.get(i).getCURSO().toUpperCase().contains(constraint.toString().toUpperCase())) {
							// Each match is copied into a new item that carries only these six
							// fields; any other field stays at the new item's default.
							DocumentacionItem documentacionItem = new DocumentacionItem();
							
				            documentacionItem.setCOLOR(itemsOriginal.get(i).getCOLOR());
				            documentacionItem.setNOMBRE_FICHERO(itemsOriginal.get(i).getNOMBRE_FICHERO());
				            documentacionItem.setNOMBRE(itemsOriginal.get(i).getNOMBRE());
				            documentacionItem.setEXTENSION(itemsOriginal.get(i).getEXTENSION());
				            documentacionItem.setTAMANIO_FICHERO(itemsOriginal.get(i).getTAMANIO_FICHERO());
				            documentacionItem.setCURSO(itemsOriginal.get(i).getCURSO());
							          
				            filteredItems.add(documentacionItem);
						}
						
					}
				
				
				results.count = filteredItems.size();
	            results.values = filteredItems;
			} else {
				// Returns the original list object itself, not a copy, so the visible and original
				// lists become the same reference again.
				results.count = itemsOriginal.size();
	            results.values = itemsOriginal;
			}
			
			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			 
			// Replacing the visible list and calling notifyDataSetChanged makes the ListView query
			// getCount again and rebind its rows.
			items = (ArrayList<DocumentacionItem>) results.values;
			notifyDataSetChanged();
		}
		
	}

}
