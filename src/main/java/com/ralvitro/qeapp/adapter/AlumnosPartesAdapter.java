/*
 * Backs a list of students with one row per student, showing name, group, photo and four mark
 * cells (FALTA1 to FALTA4), each coloured and labelled by its incidence code and justification.
 * getView first sets the shared holder field, and only then do bindClickListeners and the
 * renderFalta methods write into it, so those helpers must run after getView has set it.
 * showJustificarDialog stores the mark being edited, the mode and the pending flag, then opens
 * JustificarFaltaFragment. stateChanged, the callback this adapter registers with
 * JustificarFaltaListener, reads the dialog's result from that shared instance, applies it to the
 * stored mark and redraws the list.
 */
package com.ralvitro.qeapp.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ralvitro.qeapp.R;
import com.ralvitro.qeapp.fragments.JustificarFaltaFragment;
import com.ralvitro.qeapp.model.AlumnoItem;
import com.ralvitro.qeapp.model.Auxiliarmrc;
import com.ralvitro.qeapp.model.FaltaAlumnoItem;
import com.ralvitro.qeapp.model.JustificarFaltaListener;
import com.ralvitro.qeapp.utilidades.Utilidades;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

public class AlumnosPartesAdapter extends BaseAdapter implements JustificarFaltaListener.OnJustificacionListener {
	Context context;
	ArrayList<AlumnoItem> alumnos;
	/**
	 * Mark given to the last showJustificarDialog call; stateChanged changes this object in place
	 * rather than looking it up again in alumnos.
	 */
	private FaltaAlumnoItem falta;
	private androidx.fragment.app.FragmentActivity fragmentManager;
	/**
	 * Holder of the row being bound right now; getView reassigns it on every call and the bind and
	 * render helpers read it, so they give correct results only when called from getView.
	 */
	AlumnosPartesViewHolder holder;
	Auxiliarmrc auxiliar = null;
	/**
	 * 0 makes stateChanged save a justification; any other value makes it clear the mark. It is
	 * also passed to the dialog under the key BORRAR.
	 */
	private Integer borrarMode = 0;
	/**
	 * Compared with a mark's RESPONSABLES and IDPROFESOR to decide whether the dialog lets this
	 * teacher justify it.
	 */
	Long idProfesor;
	/**
	 * True from showJustificarDialog until stateChanged runs.
	 */
	Boolean pendiente = false;
	Typeface typeface = null;
	
	public AlumnosPartesAdapter(Context context,androidx.fragment.app.FragmentActivity fragmentManager,ArrayList<AlumnoItem> alumnos, Long idProfesor) {
		super();
		this.context = context;
		this.alumnos = alumnos;
		this.fragmentManager = fragmentManager;
		this.idProfesor = idProfesor;
		// Registers this adapter with the instance from JustificarFaltaListener.getInstance(), so
		// this adapter's stateChanged becomes the OnJustificacionListener that instance holds.
		JustificarFaltaListener.getInstance().setListener(this);
		// The font is loaded once per adapter and applied only when a row is first inflated, not
		// on every getView call.
		typeface = Typeface.createFromAsset(context.getAssets(), "fonts/TrebuchetMS.ttf");
	}
	
	public void setAuxiliar(Auxiliarmrc auxiliar) {
		this.auxiliar = auxiliar;
	}

	@Override
	public int getCount() {
		return alumnos != null ? alumnos.size() : 0;
	}

	
	@Override
	public Object getItem(int position) {
		return alumnos != null ? alumnos.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id refers to a different student once the list
		// changes.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a new row is inflated and searched for its views; a recycled row gets back the
		// holder kept in its tag.
		if (convertView == null) {			
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.alumnos_partes_list_item, parent, false);
			holder = new AlumnosPartesViewHolder();
			holder.imagen = (ImageView) convertView.findViewById(R.id.imagenAlumnoPartes);
			holder.nombre = (TextView)  convertView.findViewById(R.id.txtNombreAlumnoParte);
			holder.unidad = (TextView)  convertView.findViewById(R.id.txtUnidadAlumnoParte);
			holder.falta1 = (TextView)  convertView.findViewById(R.id.txtFalta1);
			holder.falta2 = (TextView)  convertView.findViewById(R.id.txtFalta2);
			holder.falta3 = (TextView)  convertView.findViewById(R.id.txtFalta3);
			holder.falta4 = (TextView)  convertView.findViewById(R.id.txtFalta4);

			holder.nombre.setTypeface(typeface);
			holder.unidad.setTypeface(typeface);
			holder.falta1.setTypeface(typeface);
			holder.falta2.setTypeface(typeface);
			holder.falta3.setTypeface(typeface);
			holder.falta4.setTypeface(typeface);

			convertView.setTag(holder);
		}
		else {
			holder = (AlumnosPartesViewHolder)convertView.getTag();
		}
		
		// Pendiente de puntualidad: the name also shows the justificante
		if (alumnos.get(position).getFALTA1() != null) {
			// Every branch sets the name text, so a recycled row never keeps the previous
			// student's name or justificante.
			if (alumnos.get(position).getFALTA1().getINCIDENCIA()==-1) {
				holder.nombre.setText(context.getString(R.string.nombrealumnoparte,alumnos.get(position).getNOMBRETOTAL(),alumnos.get(position).getFALTA1().getJUSTIFICANTE()));
			}
			else {
				holder.nombre.setText(alumnos.get(position).getNOMBRETOTAL());
			}
		}
		else {
			holder.nombre.setText(alumnos.get(position).getNOMBRETOTAL());
		}
		// Listeners are bound again on each call because a recycled row still carries listener
		// objects built for its old position.
		bindClickListeners(position);
		holder.unidad.setText(alumnos.get(position).getUNIDAD());
		Utilidades.loadImage(context,alumnos.get(position).getIMAGEN(),holder.imagen);
		//Load faltas
		renderFalta1(position);
		// Empty cells 2 to 4 also read FALTA1, so they take the pending shade whenever the first
		// mark has incidence -1.
		renderFalta2(position);
		renderFalta3(position);
		renderFalta4(position);
		
        return convertView;
	}
	
	@Override
	public void stateChanged() {
		// Calendar starts at the current moment; only year, month and day are replaced below, and
		// the dd/MM/yyyy pattern prints nothing else.
		Calendar cal = Calendar.getInstance();
		final SimpleDateFormat  sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.ITALY);
		// If the dialog was not accepted the mark is left as it was, but pendiente is still
		// cleared and the list is redrawn.
		if (JustificarFaltaListener.getInstance().isAceptar()) {

			if (borrarMode==0) {
				//Update falta
				falta.setJUSTIFICANTE(JustificarFaltaListener.getInstance().getJustificacion());
				//date
				if (falta.getINCIDENCIA() < 3) {
					// Only incidences below 3 (including -2 and -1) get a justification date;
					// year, month and day go straight into Calendar.set, whose month counts from
					// 0, and sdf renders them as dd/MM/yyyy.
					cal.set(JustificarFaltaListener.getInstance().getYear(), JustificarFaltaListener.getInstance().getMonth(), JustificarFaltaListener.getInstance().getDay());
				  	String stringDate = sdf.format(cal.getTime());
					falta.setFECHAJUSTIFI(stringDate);
				}
				// A saved justification is always flagged as modified, whatever its incidence.
				falta.setBOMODIFICADO(true);
			}
			else {
				if (falta != null) {
					// Deleting resets the mark to incidence -2, which every render method draws as
					// an empty bordered cell, and clears type, date, text and order.
					falta.setTIPO(0);
					falta.setFECHAJUSTIFI("");
					falta.setJUSTIFICANTE("");
					falta.setORDEN(null);
					falta.setINCIDENCIA(-2);
					// A mark the server holds (it carries the class day: loaded, put in a batch beside
					// the list, or put in a deleted one's place) is sent as deleted; another drops out.
					falta.setBOMODIFICADO(falta.getDIA() != null);
				}
			}
			if (falta != null) {
				// The SMS choice is stored for both saving and deleting: 0 when the dialog asked
				// for no SMS, 1 otherwise.
				if (JustificarFaltaListener.getInstance().isBoNoSms()) {
					falta.setINTSMSCONNECTED(0);
				}
				else {
					falta.setINTSMSCONNECTED(1);					
				}
			}
		}
		
		
		pendiente = false;

		// Redraws all rows so the changed mark shows its new colour and label through the render
		// methods.
		notifyDataSetChanged();
	}
	
	/**
	 * Each of the four cells gets new click and long-click listener objects, built with this
	 * adapter and the row position.
	 */
	private void bindClickListeners(int position) {
		holder.falta1.setOnClickListener(new AlumnoFalta1ClickListener(this,position));
		holder.falta1.setOnLongClickListener(new AlumnoFalta1LongClickListener(this,position));
		
		holder.falta2.setOnClickListener(new AlumnoFalta2ClickListener(this,position));
		holder.falta2.setOnLongClickListener(new AlumnoFalta2LongClickListener(this,position));
		
		holder.falta3.setOnClickListener(new AlumnoFalta3ClickListener(this,position));
		holder.falta3.setOnLongClickListener(new AlumnoFalta3LongClickListener(this,position));
		
		holder.falta4.setOnClickListener(new AlumnoFalta4ClickListener(this,position));
		holder.falta4.setOnLongClickListener(new AlumnoFalta4LongClickListener(this,position));
	}
	
	/**
	 * The three fields are stored before the null check, so a null mark still sets borrarMode and
	 * pendiente and replaces the stored mark with null, without opening any dialog.
	 */
	final void showJustificarDialog(FaltaAlumnoItem falta,Integer iBorrar) {
		borrarMode = iBorrar;
		this.falta = falta;
		pendiente = true;
		
		if (falta != null) {
			Boolean boAutorizado;
			
			//Si la incidencia es inferior a 3 el campo
			//RESPONSABLES puede contener al profe
			//si la incidencia es >=3 sólamente puede
			//justificar si es el profesor de la falta.
			if (falta.getINCIDENCIA() < 3) {
				// RESPONSABLES is split on runs of non-digits, so for example 12, 45;7 gives 12,
				// 45 and 7, and idProfesor 45 is authorised; failing that, the mark's own
				// IDPROFESOR must equal idProfesor.
				boAutorizado = Arrays.asList(falta.getRESPONSABLES().split("\\D+")).contains(idProfesor.toString()) || (falta.getIDPROFESOR() != null && falta.getIDPROFESOR().compareTo(idProfesor)==0);
			} else {
				// From incidence 3 upwards only the teacher recorded on the mark may justify it.
				boAutorizado = falta.getIDPROFESOR().compareTo(idProfesor)==0;
			}		
			
			//Justificamos la falta...
			//Creamos un bundle con los datos para inicializar la vista

		    androidx.fragment.app.FragmentManager fm = fragmentManager.getSupportFragmentManager();
		    // The dialog receives the mark's current values, the mode and the authorisation result
		    // through its arguments; the adapter sees the outcome only when stateChanged runs.
		    JustificarFaltaFragment justificarFaltaFragment = new JustificarFaltaFragment();
			Bundle args = new Bundle();

			args.putString("FECHAJUSTIFICANTE", falta.getFECHAJUSTIFI());
			args.putString("JUSTIFICANTE",falta.getJUSTIFICANTE());
			args.putInt("INTSMSCONNECTED",falta.getINTSMSCONNECTED());
			args.putInt("INCIDENCIA",falta.getINCIDENCIA());
			args.putBoolean("JUSTIFICO",boAutorizado);
			args.putInt("BORRAR",borrarMode);
			justificarFaltaFragment.setArguments(args);
			justificarFaltaFragment.show(fm, "fragment_edit_name");
		}
        
	}
	
	/**
	 * Views of one row, looked up once at inflation and kept in the row's tag for reuse.
	 */
	static class AlumnosPartesViewHolder {
		TextView nombre;
		TextView unidad;
		ImageView imagen;
		TextView falta1;
		TextView falta2;
		TextView falta3;
		TextView falta4;
	}

	/**
	 * Every branch sets both text and background, so a recycled cell never shows the previous
	 * row's state. Fault (1) and late arrival (2) count as justified, and turn green, only when
	 * FECHAJUSTIFI and JUSTIFICANTE are both non-null and non-empty.
	 */
	final void renderFalta1(int position) {
		if (alumnos.get(position).getFALTA1() != null) {
			//Sin falta
			switch(alumnos.get(position).getFALTA1().getINCIDENCIA()) {
			//Falta sin faltar
			case -2: 
				holder.falta1.setText("");
				holder.falta1.setBackgroundResource(R.drawable.rectangleborder);
				break;
			//Pendiente de puntualidad
			case -1:
				// Pending punctuality: a blank cell shaded counter_text_bg, the same shade
				// renderFalta2 to renderFalta4 give their empty cells in this case.
				holder.falta1.setText("");
				holder.falta1.setBackgroundColor(ContextCompat.getColor(context, R.color.counter_text_bg));
				break;
			//Falta
			case 1:
				// Both fields must be filled: a justificante without a date, or a date without a
				// justificante, still shows the plain fault in azul_oscuro.
				if (!"".equals(alumnos.get(position).getFALTA1().getFECHAJUSTIFI())&&
					!"".equals(alumnos.get(position).getFALTA1().getJUSTIFICANTE())&&
					alumnos.get(position).getFALTA1().getFECHAJUSTIFI() != null &&
					alumnos.get(position).getFALTA1().getJUSTIFICANTE() != null) {
					holder.falta1.setBackgroundColor(ContextCompat.getColor(context, R.color.verde));//verde
					holder.falta1.setText(context.getString(R.string.faltajustificada));
				} else {
					holder.falta1.setBackgroundColor(ContextCompat.getColor(context, R.color.azul_oscuro));//azul_oscuro
					holder.falta1.setText(context.getString(R.string.falta));
				}
				break;
			//Retraso
			case 2:
				if (!"".equals(alumnos.get(position).getFALTA1().getFECHAJUSTIFI())&&
					!"".equals(alumnos.get(position).getFALTA1().getJUSTIFICANTE())&&
					alumnos.get(position).getFALTA1().getFECHAJUSTIFI() != null &&
					alumnos.get(position).getFALTA1().getJUSTIFICANTE() != null) {
					holder.falta1.setBackgroundColor(ContextCompat.getColor(context, R.color.verde));//verde
					holder.falta1.setText(context.getString(R.string.retrasojustificado));
				} else {
					holder.falta1.setBackgroundColor(ContextCompat.getColor(context, R.color.retraso));//retraso
					holder.falta1.setText(context.getString(R.string.retraso));
				}
				break;
			default:
				String sOut;
				// Any other incidence is an annotation, labelled with ABREV unless that is null or
				// the literal text null, and otherwise with A followed by ORDEN; for example ORDEN
				// 3 gives A3, or A3* once a non-empty JUSTIFICANTE exists.
				if (alumnos.get(position).getFALTA1().getABREV() != null && !"null".equals(alumnos.get(position).getFALTA1().getABREV())) {
					sOut = alumnos.get(position).getFALTA1().getABREV();
				} else {
					sOut = "A" + alumnos.get(position).getFALTA1().getORDEN();
				}
				if (alumnos.get(position).getFALTA1().getJUSTIFICANTE() != null && !"".equals(alumnos.get(position).getFALTA1().getJUSTIFICANTE())) {
					sOut+="*";
				}
				holder.falta1.setText(sOut);
				// TIPO goes through Utilidades.firstNonNullInt with -1 as fallback; 0 gives red, 1
				// gives green, and every other value gives the neutral colour.
				switch(Utilidades.firstNonNullInt(alumnos.get(position).getFALTA1().getTIPO(),-1)) {
				//Negativa
				case 0:
					holder.falta1.setBackgroundColor(ContextCompat.getColor(context, R.color.rojo));
					break;
				//Positiva
				case 1:
					holder.falta1.setBackgroundColor(ContextCompat.getColor(context, R.color.verde));
					break;
				//Neutra
				default: holder.falta1.setBackgroundColor(ContextCompat.getColor(context, R.color.anotacion_neutra));
					break;
				}
			}
		}
		else {
			// With no mark at all the cell looks the same as a deleted mark with incidence -2:
			// blank with a border.
			holder.falta1.setText("");
			holder.falta1.setBackgroundResource(R.drawable.rectangleborder);
		}
	}
	
	/**
	 * Follows the same rules as renderFalta1 for FALTA2, but it has no branch for -1, and an empty
	 * cell follows FALTA1's pending state.
	 */
	final void renderFalta2(int position) {
		if (alumnos.get(position).getFALTA2() != null) {
			//Sin falta
			switch(alumnos.get(position).getFALTA2().getINCIDENCIA()) {
			//Falta sin faltar
			case -2: 
				holder.falta2.setText("");
				holder.falta2.setBackgroundResource(R.drawable.rectangleborder);
				break;
			//Falta
			case 1:
				if (!"".equals(alumnos.get(position).getFALTA2().getFECHAJUSTIFI())&&
					!"".equals(alumnos.get(position).getFALTA2().getJUSTIFICANTE())&&
					alumnos.get(position).getFALTA2().getFECHAJUSTIFI() != null &&
					alumnos.get(position).getFALTA2().getJUSTIFICANTE() != null) {
					holder.falta2.setBackgroundColor(ContextCompat.getColor(context, R.color.verde));
					holder.falta2.setText(context.getString(R.string.faltajustificada));
				} else {
					holder.falta2.setBackgroundColor(ContextCompat.getColor(context, R.color.azul_oscuro));
					holder.falta2.setText(context.getString(R.string.falta));
				}
				break;
			//Retraso
			case 2:
				if (!"".equals(alumnos.get(position).getFALTA2().getFECHAJUSTIFI())&&
					!"".equals(alumnos.get(position).getFALTA2().getJUSTIFICANTE())&&
					alumnos.get(position).getFALTA2().getFECHAJUSTIFI() != null &&
					alumnos.get(position).getFALTA2().getJUSTIFICANTE() != null) {
					holder.falta2.setBackgroundColor(ContextCompat.getColor(context, R.color.verde));//verde
					holder.falta2.setText(context.getString(R.string.retrasojustificado));
				} else {
					holder.falta2.setBackgroundColor(ContextCompat.getColor(context, R.color.retraso));//retraso
					holder.falta2.setText(context.getString(R.string.retraso));
				}
				break;
			default:
				String sOut;
				if (alumnos.get(position).getFALTA2().getABREV() != null && !"null".equals(alumnos.get(position).getFALTA2().getABREV())) {
					sOut = alumnos.get(position).getFALTA2().getABREV();
				} else {
					sOut = "A" + alumnos.get(position).getFALTA2().getORDEN();;
				}
				if (alumnos.get(position).getFALTA2().getJUSTIFICANTE() != null && !"".equals(alumnos.get(position).getFALTA2().getJUSTIFICANTE())) {
					sOut+="*";
				}
				holder.falta2.setText(sOut);
				switch(Utilidades.firstNonNullInt(alumnos.get(position).getFALTA2().getTIPO(),-1)) {
				//Negativa
				case 0:
					holder.falta2.setBackgroundColor(ContextCompat.getColor(context, R.color.rojo));
					break;
				//Positiva				
				case 1: 
					holder.falta2.setBackgroundColor(ContextCompat.getColor(context, R.color.verde));
					break;
				//Neutra
				default: holder.falta2.setBackgroundColor(ContextCompat.getColor(context, R.color.anotacion_neutra));
					break;
				}
			}
		}
		else {
			holder.falta2.setText("");
			// An empty cell is shaded when the row's first mark is pending (-1), so the pending
			// look spans the whole row; otherwise it gets the plain border.
			if (alumnos.get(position).getFALTA1() != null && alumnos.get(position).getFALTA1().getINCIDENCIA()==-1) {
				holder.falta2.setBackgroundColor(ContextCompat.getColor(context, R.color.counter_text_bg));
			}
			else {
				holder.falta2.setBackgroundResource(R.drawable.rectangleborder);
			}
		}
	}
	
	/**
	 * Follows renderFalta2 rule for rule, for FALTA3 and the falta3 cell.
	 */
	final void renderFalta3(int position) {
		if (alumnos.get(position).getFALTA3() != null) {
			//Sin falta
			switch(alumnos.get(position).getFALTA3().getINCIDENCIA()) {
			//Falta sin faltar
			case -2: 
				holder.falta3.setText("");
				holder.falta3.setBackgroundResource(R.drawable.rectangleborder);
				break;
			//Falta
			case 1:
				if (!"".equals(alumnos.get(position).getFALTA3().getFECHAJUSTIFI())&&
					!"".equals(alumnos.get(position).getFALTA3().getJUSTIFICANTE())&&
					alumnos.get(position).getFALTA3().getFECHAJUSTIFI() != null &&
					alumnos.get(position).getFALTA3().getJUSTIFICANTE() != null) {
					holder.falta3.setBackgroundColor(ContextCompat.getColor(context, R.color.verde));
					holder.falta3.setText(context.getString(R.string.faltajustificada));
				} else {
					holder.falta3.setBackgroundColor(ContextCompat.getColor(context, R.color.azul_oscuro));
					holder.falta3.setText(context.getString(R.string.falta));
				}
				break;
			//Retraso
			case 2:
				if (!"".equals(alumnos.get(position).getFALTA3().getFECHAJUSTIFI())&&
					!"".equals(alumnos.get(position).getFALTA3().getJUSTIFICANTE())&&
					alumnos.get(position).getFALTA3().getFECHAJUSTIFI() != null &&
					alumnos.get(position).getFALTA3().getJUSTIFICANTE() != null) {
					holder.falta3.setBackgroundColor(ContextCompat.getColor(context, R.color.verde));//verde
					holder.falta3.setText(context.getString(R.string.retrasojustificado));
				} else {
					holder.falta3.setBackgroundColor(ContextCompat.getColor(context, R.color.retraso));//retraso
					holder.falta3.setText(context.getString(R.string.retraso));
				}
			break;
			default:
				String sOut;
				if (alumnos.get(position).getFALTA3().getABREV() != null && !"null".equals(alumnos.get(position).getFALTA3().getABREV())) {
					sOut = alumnos.get(position).getFALTA3().getABREV();
				} else {
					sOut = "A" + alumnos.get(position).getFALTA3().getORDEN();;
				}
				if (alumnos.get(position).getFALTA3().getJUSTIFICANTE() != null && !"".equals(alumnos.get(position).getFALTA3().getJUSTIFICANTE())) {
					sOut+="*";
				}
				holder.falta3.setText(sOut);
				switch(Utilidades.firstNonNullInt(alumnos.get(position).getFALTA3().getTIPO(),-1)) {
				//Negativa
				case 0:
					holder.falta3.setBackgroundColor(ContextCompat.getColor(context, R.color.rojo));					
					break;
				//Positiva
				case 1:
					holder.falta3.setBackgroundColor(ContextCompat.getColor(context, R.color.verde));
					break;
				//Neutra
				default: holder.falta3.setBackgroundColor(ContextCompat.getColor(context, R.color.anotacion_neutra));
					break;
				}
			}
		}
		else {
			holder.falta3.setText("");
			if (alumnos.get(position).getFALTA1() != null && alumnos.get(position).getFALTA1().getINCIDENCIA()==-1) {
				holder.falta3.setBackgroundColor(ContextCompat.getColor(context, R.color.counter_text_bg));
			}
			else {
				holder.falta3.setBackgroundResource(R.drawable.rectangleborder);
			}
		}
	}
	
	/**
	 * Follows renderFalta2 for FALTA4, except that the unjustified fault and both late labels are
	 * the fixed texts F, RJ and R instead of string resources.
	 */
	final void renderFalta4(int position) {
		if (alumnos.get(position).getFALTA4() != null) {
			//Sin falta
			switch(alumnos.get(position).getFALTA4().getINCIDENCIA()) {
			//Falta sin faltar
			case -2: 
				holder.falta4.setText("");
				holder.falta4.setBackgroundResource(R.drawable.rectangleborder);
				break;
			//Falta
			case 1:
				if (!"".equals(alumnos.get(position).getFALTA4().getFECHAJUSTIFI())&&
					!"".equals(alumnos.get(position).getFALTA4().getJUSTIFICANTE())&&
					alumnos.get(position).getFALTA4().getFECHAJUSTIFI() != null &&
					alumnos.get(position).getFALTA4().getJUSTIFICANTE() != null) {
					holder.falta4.setBackgroundColor(ContextCompat.getColor(context, R.color.verde));
					holder.falta4.setText(context.getString(R.string.faltajustificada));
				} else {
					holder.falta4.setBackgroundColor(ContextCompat.getColor(context, R.color.azul_oscuro));
					holder.falta4.setText("F");
				}
				break;
			//Retraso
			case 2:
				if (!"".equals(alumnos.get(position).getFALTA4().getFECHAJUSTIFI())&&
					!"".equals(alumnos.get(position).getFALTA4().getJUSTIFICANTE())&&
					alumnos.get(position).getFALTA4().getFECHAJUSTIFI() != null &&
					alumnos.get(position).getFALTA4().getJUSTIFICANTE() != null) {
					holder.falta4.setBackgroundColor(ContextCompat.getColor(context, R.color.verde));//verde
					holder.falta4.setText("RJ");
				} else {
					holder.falta4.setBackgroundColor(ContextCompat.getColor(context, R.color.retraso));//retraso
					holder.falta4.setText("R");
				}
				break;
			default:
				String sOut;
				if (alumnos.get(position).getFALTA4().getABREV() != null && !"null".equals(alumnos.get(position).getFALTA4().getABREV())) {
					sOut = alumnos.get(position).getFALTA4().getABREV();
				} else {
					sOut = "A" + alumnos.get(position).getFALTA4().getORDEN();;
				}
				if (alumnos.get(position).getFALTA4().getJUSTIFICANTE() != null && !"".equals(alumnos.get(position).getFALTA4().getJUSTIFICANTE())) {
					sOut+="*";
				}
				holder.falta4.setText(sOut);
				switch(Utilidades.firstNonNullInt(alumnos.get(position).getFALTA4().getTIPO(),-1)) {
				//Negativa
				case 0:
					holder.falta4.setBackgroundColor(ContextCompat.getColor(context, R.color.rojo));
					break;
				//Positiva
				case 1:
					holder.falta4.setBackgroundColor(ContextCompat.getColor(context, R.color.verde));
					break;
				//Neutra
				default: holder.falta4.setBackgroundColor(ContextCompat.getColor(context, R.color.anotacion_neutra));
					break;
				}
			}
		}
		else {
			holder.falta4.setText("");
			if (alumnos.get(position).getFALTA1() != null && alumnos.get(position).getFALTA1().getINCIDENCIA()==-1) {
				holder.falta4.setBackgroundColor(ContextCompat.getColor(context, R.color.counter_text_bg));
			}
			else {
				holder.falta4.setBackgroundResource(R.drawable.rectangleborder);
			}
		}
	}
	
}
