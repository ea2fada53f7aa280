/*
 * Feeds a ListView of students with their grades, where a row can also hold a nested list of
 * contents or standards for its first instrument. getView stores the current row's holder in the
 * shared holder field. It then calls bindClickListeners, bindNota and bindContenidos, which all
 * read that field. These calls therefore act on the row getView bound last, and must run after the
 * field is set. The constructor registers the adapter with the NotaModificadaListener singleton,
 * and stateChanged copies the singleton's grade into the nota field.
 */
package com.ralvitro.qeapp.adapter;

import androidx.core.content.ContextCompat;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvitro.qeapp.R;
import com.ralvitro.qeapp.model.EstadilloItem;
import com.ralvitro.qeapp.model.NotaModificadaListener;
import com.ralvitro.qeapp.utilidades.Utilidades;

import java.io.Serializable;
import java.util.ArrayList;

public class EstadilloAdapter extends BaseAdapter implements NotaModificadaListener.OnNotaModificadaListener, Serializable {
    private Context context;
    ArrayList<EstadilloItem> items;
    /**
     * Last grade received through stateChanged; the code shown only ever writes it.
     */
    float nota = 0;
    /**
     * Shared holder of the row being bound; each call to getView overwrites it.
     */
    EstadilloViewHolder holder;
    /**
     * Loaded once in the constructor and applied to the name and grade labels of each newly
     * inflated row.
     */
    Typeface typeface = null;
    
    public EstadilloAdapter(Context context,
            ArrayList<EstadilloItem> items, boolean hasInstrumentOptions) {
        this.context = context;
        this.items = items;
        NotaModificadaListener.getInstance().setListener(this);
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/TrebuchetMS.ttf");
    } 

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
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
       if (arg1 == null) {
    	   arg1 = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
    			   .inflate(R.layout.estadillo_list_item, arg2, false);
	                   
		   holder = new EstadilloViewHolder();
		   holder.image = (ImageView)arg1.findViewById(R.id.imagenCalifica);
		   holder.nombreAlumno = (TextView)arg1.findViewById(R.id.txtNombreAlumnoCalifica);
		   holder.nota = (TextView)arg1.findViewById(R.id.txtNotaCalifica);
		   holder.contenidosList = (ListView)arg1.findViewById(R.id.lstContenidosCalifica);
		   holder.toggleContenidosButton = (ImageButton)arg1.findViewById(R.id.btnMuestraContenidos);
		   
		   holder.nombreAlumno.setTypeface(typeface);
		   holder.nota.setTypeface(typeface);
		   
		   arg1.setTag(holder);
		   
        } else {
        	holder = (EstadilloViewHolder) arg1.getTag();
        }
        
        Utilidades.loadImage(context, items.get(position).getIMAGEN(), holder.image);
        
        String firstName_lastName = items.get(position).getNOMBREALUMNO();
        holder.nombreAlumno.setText(firstName_lastName);

        // Reset to the border background first; bindNota replaces it with a colour when there is a
        // grade.
        holder.nota.setBackgroundResource(R.drawable.rectangleborder);
        // Si no es nota única se oculta la nota y se muestra el botón de contenidos.
        if(items.get(position).getINSTRUMENTOS().get(0).getNOTAUNICA() == 0) {
            holder.nota.setVisibility(TextView.GONE);
            holder.toggleContenidosButton.setVisibility(ImageButton.VISIBLE);
            // Si son contenidos
            if(items.get(position).getINSTRUMENTOS().get(0).getTIPOLEY() == 0) {
                // A new nested adapter is built on every bind, so a recycled row's inner list
                // shows the current entry's items.
                ContenidosAdapter cAdapter = new ContenidosAdapter(context, items.get(position).getINSTRUMENTOS().get(0).getCONTENIDOS());
                holder.contenidosList.setAdapter(cAdapter);
            } else {// Si son estandares
                EstandaresAdapter eAdapter = new EstandaresAdapter(context, items.get(position).getINSTRUMENTOS().get(0).getESTANDARES());
                holder.contenidosList.setAdapter(eAdapter);
            }
        } else {
            holder.nota.setVisibility(TextView.VISIBLE);
            holder.toggleContenidosButton.setVisibility(ImageButton.GONE);
        }

        bindClickListeners(position);

        bindNota(position);
        
        bindContenidos(position);
        
        return arg1;
    }
    
    final void bindNota(int position) {
        // A missing grade, or one for which >= 0 is false, such as a negative value, leaves the
        // label blank with the border.
        if(items.get(position).getNOTAAVG() == null || !(items.get(position).getNOTAAVG() >= 0)) { 
            holder.nota.setText("");
            holder.nota.setBackgroundResource(R.drawable.rectangleborder);
        } else {
        	holder.nota.setText(String.valueOf(items.get(position).getNOTAAVG()));
            
        	// A grade is shown as String.valueOf(NOTAAVG). BOMOFIDIFICADO picks the blue
        	// background; otherwise the counter colour is used.
        	if(items.get(position).getBOMOFIDIFICADO()) {
            	holder.nota.setBackgroundColor(ContextCompat.getColor(context, R.color.list_item_title_blue));
            } else {
            	holder.nota.setBackgroundColor(ContextCompat.getColor(context, R.color.counter_text_bg));
            }
        }
    }
    
    @Override
    public void stateChanged() {
        nota = NotaModificadaListener.getInstance().getNota();
    }
    
    private static class EstadilloViewHolder {
        ImageView image;
        TextView nombreAlumno;
        TextView nota;
        ListView contenidosList;
        ImageButton toggleContenidosButton;
    }

    private void bindClickListeners(int position) {
    	holder.nota.setOnClickListener(new EstadilloNotaClickListener(this, position));
    	holder.toggleContenidosButton.setOnClickListener(new EstadilloVisibilityClickListener(this, position));
    }
    
    final void bindContenidos(int position) {
       // The nested list is visible only when VISIBLECONT is true, and when shown it is resized to
       // fit all its rows.
       if(!items.get(position).getVISIBLECONT()) {
           holder.contenidosList.setVisibility(ListView.GONE);
       } else {
           holder.contenidosList.setVisibility(ListView.VISIBLE);
           setListViewHeightBasedOnChildren(holder.contenidosList);
       }
    }

	/**
	 * Sets the ListView's height to the sum of its rows' measured heights plus the dividers
	 * between them, so the nested list shows every row inside the outer row.
	 */
	private static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        // Without an adapter there are no rows to measure, and the height is left unchanged.
        if (listAdapter == null) {
                // pre-condition
                return;
        }

        int totalHeight = 0;
        int desiredWidth =
                        View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        View listItem = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
                // The previous row view is passed back as the convert view, which lets the adapter
                // reuse one view to measure each position.
                listItem = listAdapter.getView(i, listItem, listView);
                if (i == 0) {
                        listItem.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth,
                                        ViewGroup.LayoutParams.MATCH_PARENT));
                }
                // The width is capped at the list's width when it has one. The height is
                // UNSPECIFIED, so each row reports its full natural height.
                listItem.measure(listView.getWidth() > 0
                                ? View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST)
                                : desiredWidth, View.MeasureSpec.UNSPECIFIED);
                totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // For example, three rows of 40 px and a 2 px divider give 120 + 2 × 2 = 124 px.
        params.height =
                        totalHeight
                                        + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();
}

}
