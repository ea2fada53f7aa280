/*
 * Displays one message that another screen selected, handed over through the shared TraspasoDatos
 * holder. It fills in the subject, sender, date, HTML body and attachment list, and offers delete,
 * favourite, mark-unread, reply and forward. Server work goes through
 * ConsultasMensajesFragmentServicio, started with a "METODO" extra. The same name is kept in
 * REQUESTMETHOD so that ProgressUpdateReceiver, registered in onResume and unregistered in
 * onPause, can tie each PROGRESO, FIN or ERROR broadcast to an operation. Outcomes go back to the
 * caller through setResult with a "RESULTADO" code, and a pinch gesture resizes the body text.
 */
package com.ralvitro.qeapp.activities;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.ralvitro.qeapp.AppController;
import com.ralvitro.qeapp.R;
import com.ralvitro.qeapp.adapter.AdjuntosAdapter;
import com.ralvitro.qeapp.model.AdjuntoItem;
import com.ralvitro.qeapp.model.DireccionItem;
import com.ralvitro.qeapp.model.MensajeItem;
import com.ralvitro.qeapp.model.TraspasoDatos;
import com.ralvitro.qeapp.servicios.ConsultasMensajesFragmentServicio;
import com.ralvitro.qeapp.sqllite.controllers.SqlLiteServicioController;
import com.ralvitro.qeapp.utilidades.PermissionManager;
import com.ralvitro.qeapp.utilidades.Utilidades;

import java.util.ArrayList;

import org.json.JSONArray;

public class MensajeDetalleActivity extends AppCompatActivity {
	private TextView SUBJECT, BODY, FROM, DATE;
	/**
	 * Name of the last operation started on the service. Each start overwrites it, and the
	 * receiver reads only this field, so every broadcast is interpreted as belonging to the most
	 * recent operation.
	 */
	private String REQUESTMETHOD = "";
	JSONArray jsonArray = null;
	SqlLiteServicioController dbController;
	MensajeItem mensaje;
	Context context;
	/**
	 * Read when the field is initialised, which is before onCreate runs. It supplies the selected
	 * message, the user and schema ids, the CID and the list the message was opened from.
	 */
	TraspasoDatos traspaso = AppController.getInstance().getTraspasoDatos();
	/**
	 * Identifies the list the message came from. Delete uses the received-message method only for
	 * 1, the menu shows restore only for 3, and value 2 hides reply and favourite and reads
	 * recipients from the local database.
	 */
	int opcionSeleccionada = 0;
	/**
	 * Message state copied in onCreate; a value of 2 is treated as favourite, both for the menu
	 * icon and in toggleImportant.
	 */
	private int estado;
	ProgressDialog progressDialog;
	String fileName = "", whereClause = "", campo ="", SERVLETURL = "";
	/**
	 * Stays 0 until loadAttachments finds an attachment with a non-null IDMENSAJEREL. It is the
	 * fallback folder id in saveAttachment and is passed along when forwarding.
	 */
	long idMensajeRel = 0;
	ArrayList<AdjuntoItem> adjuntos;
	ImageButton BOTONMUESTRAADJUNTOS;
	ListView listaAdjuntos;
	AdjuntoItem adjunto;
	Resources resources;
	SharedPreferences prefs;
	RelativeLayout mPBarLayout;
	ArrayList<DireccionItem> direcciones;
	TextView progressText;
	/**
	 * Copy of BOCONTIENE; 1 means the message has attachments, and it is checked again after the
	 * body arrives from the service.
	 */
	private int hasAttachments = 0;
	ScaleGestureDetector scaleDetector;
	CoordinatorLayout coordinatorLayout;
	/**
	 * Non-null only between onResume and onPause.
	 */
	private ProgressUpdateReceiver progressReceiver;


	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
        // Normal dispatch runs first so that taps, scrolling and link clicks still reach the
        // views. The scale detector's answer is then returned. This relies on scaleDetector having
        // been created in onCreate.
        super.dispatchTouchEvent(ev);

        return scaleDetector.onTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
        // Feeds the detector and reports every touch as consumed.
        scaleDetector.onTouchEvent(ev);
        return true;
}

	@Override
		public void onBackPressed() {
		super.onBackPressed();
		this.setResult(RESULT_CANCELED);
		// Uses the same slide-right transition as the home button and the finishing result paths.
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.fragment_mensaje_detalle);
		// Mode 0 is Context.MODE_PRIVATE.
		this.prefs = getSharedPreferences("MisPreferenciasQe", 0);
		Answers.getInstance().logContentView(new ContentViewEvent()
				.putContentName("Lectura mensaje")
				.putContentType("Mensajeria")
				.putContentId("mensajeria-101"));
		// Base URL sent with every service intent and prefixed to "MensajesServlet" for the
		// attachment request; it is empty if the preference was never saved.
		SERVLETURL = this.prefs.getString("URLSERVLETS", "");

		this.context = this;


			this.dbController = this.traspaso.getDbController(this.context);
			this.resources = getResources();
			this.BODY = (TextView) findViewById(R.id.lbTxtDetalleMensaje);
			this.SUBJECT = (TextView) findViewById(R.id.lbTxtDetalleAsunto);
			this.FROM = (TextView) findViewById(R.id.lbTxtDetalleRemitente);
			this.DATE = (TextView) findViewById(R.id.lbTxtDetalleFecha);
			TextView VERALUMNOS = (TextView) findViewById(R.id.lbTxtAlumnos);
			ImageView IMAGEN = findViewById(R.id.IMAGENMENDETALLE);
			this.BOTONMUESTRAADJUNTOS = findViewById(R.id.btnMuestraAdjuntos);
			RelativeLayout adjuntos = findViewById(R.id.rlBotonAdjuntos);
			this.listaAdjuntos = findViewById(R.id.lstAdjuntos);
			Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
			this.coordinatorLayout = findViewById(R.id.coordinatorlayout1);

			this.mPBarLayout = findViewById(R.id.progressBar1);


			// The progress text view can only be looked up when the progress layout exists.
			if (this.mPBarLayout != null)
				this.progressText = this.mPBarLayout.findViewById(R.id.textPrBar);


			if (this.BODY != null) {
				try {
					// Makes links in the HTML body clickable; if that throws, plain web URLs are
					// auto-linked instead.
					this.BODY.setMovementMethod(LinkMovementMethod.getInstance());
				} catch (Exception ex) {
					this.BODY.setAutoLinkMask(Linkify.WEB_URLS);
				}

			}
			Utilidades.hideLayout(this.mPBarLayout);

			if (toolbar != null) {
				toolbar.setTitle("");

				TextView txtTitulo = (TextView) toolbar.findViewById(R.id.txtTitulo);
				txtTitulo.setText(getString(R.string.detallemensaje));
				setSupportActionBar(toolbar);

			}
			this.opcionSeleccionada = this.traspaso.getOpcionSeleccionada();

			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(resources.getString(R.string.titulodescarga));
			progressDialog.setIndeterminate(true);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setCancelable(true);


			this.mensaje = this.traspaso.getMensajeSel();

			// Without a selected message the screen reports an error and closes, and none of the
			// remaining setup runs, including the scale detector and the listeners.
			if (this.mensaje == null) {
				Utilidades.showSnackbar(this.coordinatorLayout, "Ha ocurrido un error en la lectura del mensaje, vuelva a seleccionarlo");
				finish();
			} else {
				this.hasAttachments = this.mensaje.getBOCONTIENE();
				this.estado = this.mensaje.getESTADO();


				// Inside onCreate the name adjuntos refers to the local RelativeLayout container,
				// whereas this.adjuntos is the attachment list field. The list must be created
				// here because loadAttachments calls size() on it.
				if (this.hasAttachments == 1) {
					if (adjuntos != null)
						adjuntos.setVisibility(View.VISIBLE);
					this.BOTONMUESTRAADJUNTOS.setVisibility(View.VISIBLE);
					this.adjuntos = new ArrayList<>();
					this.whereClause = "idmensaje = " + this.mensaje.getID2();
				} else {
					this.BOTONMUESTRAADJUNTOS.setVisibility(View.GONE);
					if (adjuntos != null)
						adjuntos.setVisibility(View.GONE);
				}

				this.campo = this.traspaso.getCampo();

				// Alternates the attachment list between shown and gone and swaps the expand and
				// collapse icons to match.
				this.BOTONMUESTRAADJUNTOS.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {

						if (MensajeDetalleActivity.this.listaAdjuntos.getVisibility() == View.VISIBLE) {
							MensajeDetalleActivity.this.listaAdjuntos.setVisibility(View.GONE);
							MensajeDetalleActivity.this.BOTONMUESTRAADJUNTOS.setImageResource(R.drawable.ic_action_expand);

						} else {
							MensajeDetalleActivity.this.listaAdjuntos.setVisibility(View.VISIBLE);
							MensajeDetalleActivity.this.BOTONMUESTRAADJUNTOS.setImageResource(R.drawable.ic_action_collapse);
						}
					}
				});



				VERALUMNOS.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {


						// Reuses the confirmation dialog layout as a read-only box showing the
						// ALUMNOS text; only the accept button closes it.
						final AlertDialog dialog = new AlertDialog.Builder(MensajeDetalleActivity.this).setView(LayoutInflater.from(MensajeDetalleActivity.this).inflate(R.layout.dialogo_confirmacion, null)).create();
						dialog.show();
						Button yesBtn = (Button) dialog.getWindow().findViewById(R.id.buttonAceptarconfirmacion);
						Button noBtn = (Button) dialog.getWindow().findViewById(R.id.buttonCancelarconfirmacion);
						TextView texto = dialog.getWindow().findViewById(R.id.textoConfirmacion);
						texto.setText(MensajeDetalleActivity.this.mensaje.getALUMNOS());
						yesBtn.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								dialog.cancel();
							}
						});
						// INVISIBLE, unlike GONE, keeps the hidden button's space, so the accept
						// button keeps its position.
						noBtn.setVisibility(View.INVISIBLE);
						noBtn.setBackgroundColor(Color.WHITE);
                        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
                        // Dims the content behind the dialog to 80 percent.
                        layoutParams.dimAmount = 0.80f;
                        dialog.getWindow().setAttributes(layoutParams);
                        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

					}
				});
				if (IMAGEN != null)
					Utilidades.loadImage(this.context, this.mensaje.getIMAGEN(), IMAGEN);
				if (getSupportActionBar() != null) {
					getSupportActionBar().setHomeButtonEnabled(true);
					getSupportActionBar().setDisplayHomeAsUpEnabled(true);
				}
				this.SUBJECT.setText(this.mensaje.getASUNTO());

			String body = this.mensaje.getCONTENIDO();

			// The students link appears only when the list is neither empty nor the text "null"
			// (Utilidades.nullToEmpty), not just when it is non-null.
			if (this.mensaje.getALUMNOS()!= null && !"".equals(Utilidades.nullToEmpty(this.mensaje.getALUMNOS()))){
				VERALUMNOS.setVisibility(View.VISIBLE);
				VERALUMNOS.setText(R.string.veralumnos);
			}

			// An empty body, a null body or the text "null" means the content may not have been
			// fetched yet. When CONTLOADED is 0, FGETCONTENIDO is requested, and its FIN broadcast
			// later fills the body, reads recipients and loads attachments. Otherwise the empty
			// body is taken as final, and attachments and recipients are loaded at once.
			if ("".equals(body) || body == null || "null".equals(body)) {
					if (this.mensaje.getCONTLOADED() == 0) {
	
						// If the service is already busy, no request is made and the body stays
						// empty.
						if (!Utilidades.isServiceRunning(ConsultasMensajesFragmentServicio.class, this.context)) {
							this.REQUESTMETHOD = "FGETCONTENIDO";
							Intent grabarinternet = new Intent(this.context, ConsultasMensajesFragmentServicio.class);
							grabarinternet.putExtra("IDESQUEMA", this.traspaso.getIDESQUEMA());
							grabarinternet.putExtra("ID2",this.mensaje.getID2());
							grabarinternet.putExtra("CID", this.traspaso.getCID());
							grabarinternet.putExtra("URLSERVLETS", this.SERVLETURL);
							grabarinternet.putExtra("METODO", this.REQUESTMETHOD);
							startService(grabarinternet);
		
						}
					} else {


						if (this.mensaje.getBOCONTIENE() == 1) {
							if (adjuntos != null)
								adjuntos.setVisibility(View.VISIBLE);
							BOTONMUESTRAADJUNTOS.setVisibility(View.VISIBLE);
							this.adjuntos = new ArrayList<>();
							loadAttachments(this.mensaje.getID2());
						} else {
							BOTONMUESTRAADJUNTOS.setVisibility(View.GONE);
							if (adjuntos != null)
								adjuntos.setVisibility(View.GONE);
						}

						// Asks the service for the recipient list. Its FIN broadcast maps
						// FGETLISTADESTINATARIOSMENSAJE to option 4, which calls
						// loadRecipients(false).
						loadRecipients(true);
					}
				} else {
	
					Utilidades.hideLayout(this.mPBarLayout);

					// Html.FROM_HTML_MODE_LEGACY exists only from API 24; older versions use the
					// one-argument fromHtml.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
						this.BODY.setText(Html.fromHtml(Utilidades.linkifyHtml(body), Html.FROM_HTML_MODE_LEGACY));
					} else {
						this.BODY.setText(Html.fromHtml(Utilidades.linkifyHtml(body)));
					}
					if (this.mensaje.getBOCONTIENE() == 1) {
						if (adjuntos != null)
							adjuntos.setVisibility(View.VISIBLE);
						BOTONMUESTRAADJUNTOS.setVisibility(View.VISIBLE);
						this.adjuntos = new ArrayList<>();
						loadAttachments(this.mensaje.getID2());
					} else {
						BOTONMUESTRAADJUNTOS.setVisibility(View.GONE);
						if (adjuntos != null)
							adjuntos.setVisibility(View.GONE);
					}
					loadRecipients(true);
				}
	
				// When the sender name is the literal text "Varios destinatarios", it is replaced
				// by a localised prompt to view the recipients.
				if ("Varios destinatarios".equals(this.mensaje.getNOMBREMIT())) {
					this.FROM.setText(getString(R.string.verdestina));
				} else {
					this.FROM.setText(this.mensaje.getNOMBREMIT());
				}
				this.DATE.setText(this.mensaje.getFECHA());
				// Created only when a message exists; dispatchTouchEvent and onTouchEvent depend
				// on it.
				this.scaleDetector = new ScaleGestureDetector(MensajeDetalleActivity.this,new simpleOnScaleGestureListener());

				this.listaAdjuntos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView parent, View view, int position, long id) {
							// The position indexes this.adjuntos, the same list showAdjuntos
							// handed to the adapter, so the two stay aligned only while the list
							// is not replaced without a new adapter.
							MensajeDetalleActivity.this.adjunto = ((AdjuntoItem) MensajeDetalleActivity.this.adjuntos.get(position));
							MensajeDetalleActivity.this.downloadAttachment();
						}
					});
			}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.detalle_mensaje, menu);
		// From list 3 the menu offers restore instead of favourite, reply, forward and unread. The
		// delete item is not hidden in any branch.
		if (this.opcionSeleccionada == 3) {
			menu.findItem(R.id.action_favorito).setVisible(false);
			menu.findItem(R.id.action_respondermensaje).setVisible(false);
			menu.findItem(R.id.action_reenviarmensaje).setVisible(false);
			menu.findItem(R.id.action_noleidomensaje).setVisible(false);
			menu.findItem(R.id.action_restaurarmensaje).setVisible(true);
		} else {
			if (this.estado == 2) {
				menu.findItem(R.id.action_favorito).setIcon(R.drawable.ic_action_important);
			}

			// From list 2, reply and favourite are hidden; restore is hidden on every path except
			// list 3.
			if (this.opcionSeleccionada == 2) {
                menu.findItem(R.id.action_respondermensaje).setVisible(false);
				menu.findItem(R.id.action_restaurarmensaje).setVisible(false);
				menu.findItem(R.id.action_favorito).setVisible(false);


			}

			menu.findItem(R.id.action_restaurarmensaje).setVisible(false);
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns false for every item, handled or not.
		switch (item.getItemId()) {

			case android.R.id.home:
	
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				break;
			case R.id.action_eliminarmensaje:
	
				String metodoBorrado;
				// Only list 1 uses the received-message delete; any other list, for example 3,
				// sends FDELMENSAJEENVIADOTUTOR.
				if (this.opcionSeleccionada == 1) {
					metodoBorrado = "FDELMENSAJERECIBIDOTUTOR";
				} else {
					metodoBorrado = "FDELMENSAJEENVIADOTUTOR";
				}
				// When offline, an internet error is shown and nothing is sent.
				if (Utilidades.isNetworkConnected(this.context)) {
	
					if (!Utilidades.isServiceRunning(ConsultasMensajesFragmentServicio.class, this.context)) {
						this.REQUESTMETHOD = metodoBorrado;
						Intent borrarmensaje = new Intent(this.context, ConsultasMensajesFragmentServicio.class);
						borrarmensaje.putExtra("IDESQUEMA", this.traspaso.getIDESQUEMA());
						borrarmensaje.putExtra("IDPADRE", this.traspaso.getIDUSUARIO());
						borrarmensaje.putExtra("ID2", this.mensaje.getID2());
						borrarmensaje.putExtra("BOTONPULSADO", this.opcionSeleccionada);
						borrarmensaje.putExtra("URLSERVLETS", this.SERVLETURL);
						borrarmensaje.putExtra("METODO", this.REQUESTMETHOD);
						startService(borrarmensaje);
	
					}
				} else {
					Utilidades.showInternetError(this.context);
				}
				break;
			case R.id.action_favorito:
	
				if (Utilidades.isNetworkConnected(this.context)) {
	
					// The current ESTADO is sent unchanged; the local state flips only when the
					// FIN broadcast reaches toggleImportant.
					String metodoFavorito = "FUPDMENSAJEFAVORITOTUTOR";
	
					if (!Utilidades.isServiceRunning(ConsultasMensajesFragmentServicio.class, this.context)) {
						this.REQUESTMETHOD = metodoFavorito;
						Intent favoritoMensaje = new Intent(this.context, ConsultasMensajesFragmentServicio.class);
						favoritoMensaje.putExtra("IDESQUEMA", this.traspaso.getIDESQUEMA());
						favoritoMensaje.putExtra("IDPADRE", this.traspaso.getIDUSUARIO());
						favoritoMensaje.putExtra("ID2", this.mensaje.getID2());
						favoritoMensaje.putExtra("ESTADOLEIDO", this.mensaje.getESTADO());
						favoritoMensaje.putExtra("URLSERVLETS", this.SERVLETURL);
						favoritoMensaje.putExtra("METODO", "FUPDMENSAJEFAVORITOTUTOR");
						favoritoMensaje.putExtra("IDDESTINATARIO", this.mensaje.getIDDESTINATARIO());
						favoritoMensaje.putExtra("TIPO_DESTINATARIO", this.mensaje.getTIPO_DESTINATARIO());
						startService(favoritoMensaje);
	
					}
				} else {
					Utilidades.showInternetError(this.context);
				}
				break;
				case R.id.action_noleidomensaje:
		
				// The cancelled result is recorded before the network check, so it stands even
				// when offline or when the service is busy.
				setResultCancelled();
					if (Utilidades.isNetworkConnected(this.context)) {
		
						if (!Utilidades.isServiceRunning(ConsultasMensajesFragmentServicio.class, this.context)) {
							// The stored name differs from the "SETLEIDO" METODO sent to the
							// service. PROGRESO still shows the unread text, but FIN has no case
							// for this name, so completion only hides the progress bar and the
							// screen stays open.
							this.REQUESTMETHOD = "FUPDMENSAJELEIDOTUTOR";
							Intent sinleerMensaje = new Intent(this.context, ConsultasMensajesFragmentServicio.class);
							sinleerMensaje.putExtra("CID", this.traspaso.getCID());
							sinleerMensaje.putExtra("IDESQUEMA", this.traspaso.getIDESQUEMA());
							sinleerMensaje.putExtra("IDPADRE", this.traspaso.getIDUSUARIO());
							sinleerMensaje.putExtra("ID2", this.mensaje.getID2());
							sinleerMensaje.putExtra("ESTADOLEIDO", 0);
							sinleerMensaje.putExtra("URLSERVLETS", this.SERVLETURL);
							sinleerMensaje.putExtra("METODO", "SETLEIDO");
							startService(sinleerMensaje);
		
						}
					} else {
						Utilidades.showInternetError(this.context);
					}
					break;
			case R.id.action_reenviarmensaje:
	
				// Forward adds the "RV: " prefix, leaves the recipient empty with type -1, and
				// passes idMensajeRel so the new message can refer to the attachments.
				openReplyCompose("RV: " + this.SUBJECT.getText().toString(), this.BODY.getText().toString(), this.FROM.getText().toString(), this.DATE.getText().toString(), "", -1, "", idMensajeRel);

			break;
			case R.id.action_respondermensaje:
	
				// Reply adds "RE: ", targets the original sender and sender type, and passes 0 as
				// the related message id.
				openReplyCompose("RE: " + this.SUBJECT.getText().toString(), this.BODY.getText().toString(), this.FROM.getText().toString(), this.DATE.getText().toString(), this.mensaje.getREMITENTE(), this.mensaje.getTIPO_REMITENTE(), this.mensaje.getIMAGEN(), 0L);
			break;
		}
		return false;
	}

	/**
	 * Request code 2 must match the case in onRequestPermissionsResult. When checkPermission
	 * returns true the file is opened at once; otherwise saving waits for that callback.
	 */
	final void downloadAttachment() {
		if (PermissionManager.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 2)) {
			saveAttachment();
		}
	}

	private void saveAttachment() {
		// The path is built from the app file root, "MAIL/", the attachment CID, the attachment's
		// own IDMENSAJEREL (or idMensajeRel when that is null) and the file name, and is then
		// opened with openUrl.
		String target =Utilidades.joinPath(this.traspaso.getRutaFicherosQe(),"MAIL/",this.adjunto.getCID(),this.adjunto.getIDMENSAJEREL()!= null ?this.adjunto.getIDMENSAJEREL():this.idMensajeRel,this.adjunto.getNOMBRE());
		this.fileName = this.adjunto.getNOMBRE();
		Utilidades.openUrl(this.context, target);

	}

	/**
	 * RESULTADO 2 tells the caller that the message was deleted.
	 */
	private void finishWithDeleteResult() {
		try {
			Intent returnIntent = getIntent();
			returnIntent.putExtra("RESULTADO", 2);
			setResult(RESULT_OK, returnIntent);
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		} catch (Exception ex) {
			Utilidades.logException(ex);
		}
	}

	private void clearAdjuntos() {
		this.adjuntos.clear();
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			// Nulling the receiver after unregistering stops a second pause from unregistering it
			// again; any failure is only logged.
			if (this.progressReceiver != null) {
				unregisterReceiver(this.progressReceiver);
				this.progressReceiver = null;
			}
		} catch (Exception ex) {
			Utilidades.logException(ex);
		}
		// Cancels requests on the AppController queue, the same queue requestAdjuntos uses.
		AppController.getInstance().cancelAllRequests();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

		switch (requestCode) {
		case 2:
	
			// An empty grantResults array, which is what a cancelled dialog produces, is treated
			// the same as a denial.
			if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
	
				Utilidades.showSnackbar(this.coordinatorLayout,getString(R.string.errorpermisionadjuntodescarga));
			} else {
	
				saveAttachment();
			}
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The receiver is only registered while the activity is resumed, so broadcasts sent while
		// it is paused are not seen.
		IntentFilter progressFilter = new IntentFilter();
		progressFilter.addAction("com.ralvitro.qeapp.ConsultasMensajesFragmentServicio.PROGRESO");
		progressFilter.addAction("com.ralvitro.qeapp.ConsultasMensajesFragmentServicio.FIN");
		progressFilter.addAction("com.ralvitro.qeapp.ConsultasMensajesFragmentServicio.ERROR");
		this.progressReceiver = new ProgressUpdateReceiver();
		registerReceiver(this.progressReceiver, progressFilter);
	}

	/**
	 * Declared as an inner class so that it can read REQUESTMETHOD and update the views directly.
	 */
	public class ProgressUpdateReceiver extends BroadcastReceiver {
		public ProgressUpdateReceiver() {
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle bundle = intent.getExtras();
			int opcion = -1;
			if (intent.getAction().equals("com.ralvitro.qeapp.ConsultasMensajesFragmentServicio.PROGRESO")) {
	
	
				// FGETLISTADESTINATARIOSMENSAJE has no entry here, so opcion stays -1 and loading
				// recipients shows no progress text.
				switch (REQUESTMETHOD) {
	
					case "FGETCONTENIDO":
						opcion = 0;
						break;
					case "FUPDMENSAJEFAVORITOTUTOR":
						opcion = 1;
						break;
					case "FDELMENSAJERECIBIDOTUTOR":
						opcion = 2;
						break;
					case "FDELMENSAJEENVIADOTUTOR":
						opcion = 3;
						break;
					case "FUPDMENSAJELEIDOTUTOR":
						opcion = 4;
						break;
				}
	
	
				switch (opcion) {
		case 0:
			Utilidades.showLayoutWithText(mPBarLayout, progressText, "Descargando texto del mensaje");
			break;
		case 1:
			Utilidades.showLayoutWithText(mPBarLayout, progressText, "Marcando el mensaje como favorito");
			break;
		case 2:
		case 3:
			Utilidades.showLayoutWithText(mPBarLayout, progressText, "Elimando mensaje. Por favor espere.");
			break;
		case 4:
			Utilidades.showLayoutWithText(mPBarLayout, progressText, "Marcando mensaje como no leído. Por favor espere.");
			break;

		}
	

			} else if (intent.getAction().equals("com.ralvitro.qeapp.ConsultasMensajesFragmentServicio.FIN")) {
	
	
				// The progress bar is hidden before any completion action runs.
				Utilidades.hideLayout(mPBarLayout);
	
	
				// This mapping differs from the PROGRESO one. Here 4 means the recipient list, and
				// FUPDMENSAJELEIDOTUTOR has no entry, so it falls through with -1.
				switch (REQUESTMETHOD) {
	
					case "FGETCONTENIDO":
						opcion = 0;
						break;
					case "FUPDMENSAJEFAVORITOTUTOR":
						opcion = 1;
						break;
					case "FDELMENSAJERECIBIDOTUTOR":
						opcion = 2;
						break;
					case "FDELMENSAJEENVIADOTUTOR":
						opcion = 3;
						break;
					case "FGETLISTADESTINATARIOSMENSAJE":
						opcion = 4;
						break;

		}


			switch (opcion) {

				case 0:

		// The body is replaced only when the returned content is neither null nor "null", but the
		// result is stored in either case.
		if (bundle.getString("CONTENIDO") != null && !"null".equals(bundle.getString("CONTENIDO"))) {

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				BODY.setText(Html.fromHtml(Utilidades.linkifyHtml(bundle.getString("CONTENIDO")), Html.FROM_HTML_MODE_LEGACY));
			} else {
				BODY.setText(Html.fromHtml(Utilidades.linkifyHtml(bundle.getString("CONTENIDO"))));
			}
		}
		setResultContent(bundle.getString("CONTENIDO"));

		loadRecipients(false);

		// Attachments are loaded only once the body has arrived, and only when BOCONTIENE was 1.
		if (hasAttachments==1)
			loadAttachments(MensajeDetalleActivity.this.mensaje.getID2());
		break;
			case 1:
					// Flips the favourite state and closes the screen with the new value.
					toggleImportant(mensaje.getESTADO());
					break;
			case 2:
					finishWithDeleteResult();
					break;
			case 3:
					finishWithDeleteResult();
					break;
			case 4:
					loadRecipients(false);
					break;


		}

			} else if (intent.getAction().equals("com.ralvitro.qeapp.ConsultasMensajesFragmentServicio.ERROR")) {

				// Every method ends the same way on ERROR, with a generic snackbar and the
				// progress bar hidden; the per-method cases do nothing.
				Utilidades.showSnackbar(coordinatorLayout,getString(R.string.error_generico_desa));

				switch (REQUESTMETHOD) {
					case "FGETCONTENIDO":

					break;
					case "FUPDMENSAJEFAVORITOTUTOR":

						break;
					case "FDELMENSAJERECIBIDOTUTOR":
					case "FDELMENSAJEENVIADOTUTOR":

						break;
					case "FUPDMENSAJELEIDOTUTOR":
		

						break;
				}
			Utilidades.hideLayout(mPBarLayout);

			}
		}
	}

	/**
	 * With fromServer set, this only starts the service request, and the FIN broadcast calls back
	 * with false. With false, recipients are read from the local database for list 2. For other
	 * lists direcciones is not assigned anywhere in this class, so it stays null and nothing
	 * changes.
	 */
	private void loadRecipients(boolean fromServer) {
		if (!fromServer) {
			if (this.opcionSeleccionada == 2)
				this.direcciones = this.dbController.getDireccionesByMensaje(this.mensaje.getID2());

			// A single recipient who has read the message turns the sender text dark green; more
			// than one makes it open the recipient list when tapped.
			if (this.direcciones!= null && this.direcciones.size() == 1 && this.direcciones.get(0).getLEIDO() == 1) {
				this.FROM.setTextColor(ContextCompat.getColor(this.context, R.color.verde_oscuro));
			} else if (this.direcciones!= null && this.direcciones.size() > 1)
                this.FROM.setOnClickListener(new DestinatariosClickListener(this));
		} else {
			if (!Utilidades.isServiceRunning(ConsultasMensajesFragmentServicio.class, this.context)) {
				this.REQUESTMETHOD = "FGETLISTADESTINATARIOSMENSAJE";
				Intent grabarinternet = new Intent(this.context, ConsultasMensajesFragmentServicio.class);
				grabarinternet.putExtra("IDESQUEMA", this.traspaso.getIDESQUEMA());
				grabarinternet.putExtra("ID2", this.mensaje.getID2());
				grabarinternet.putExtra("URLSERVLETS", this.SERVLETURL);
				grabarinternet.putExtra("METODO", this.REQUESTMETHOD);
				startService(grabarinternet);

			}
		}
	}

	/**
	 * State 2 becomes 0, and any other value, for example 0, becomes 2. The caller gets RESULTADO
	 * 1 with the new ESTADO and the screen closes.
	 */
	private void toggleImportant(Integer estado) {
		if (estado == 2) {
			estado = 0;
		} else {
			estado = 2;
		}

		this.mensaje.setESTADO(estado);

		try {
			Intent returnIntent = getIntent();
			returnIntent.putExtra("RESULTADO", 1);
			returnIntent.putExtra("ESTADO", estado);
			setResult(RESULT_OK, returnIntent);
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		} catch (Exception ex) {
			Log.d("Error", "", ex);
		}
	}

	/**
	 * RESULTADO carries RESULT_CANCELED, which is 0, while the activity result itself is
	 * RESULT_OK. The screen does not close here.
	 */
	private void setResultCancelled() {
		try {
			Intent returnIntent = getIntent();
			returnIntent.putExtra("RESULTADO", Activity.RESULT_CANCELED);
			setResult(RESULT_OK, returnIntent);

		} catch (Exception ex) {
			Utilidades.logException(ex);
		}
	}

	/**
	 * CONTLOADED 1 lets the caller store the fetched body and mark it as already downloaded.
	 */
	private void setResultContent(String content) {
		Intent returnIntent = getIntent();
		returnIntent.putExtra("RESULTADO", 4);
		returnIntent.putExtra("CONTENIDO", content);
		returnIntent.putExtra("CONTLOADED", 1);
		setResult(RESULT_OK, returnIntent);

	}

	private void openReplyCompose(String subject, String mensajeOriginal, String remiMit, String date, String remimsg, int remimsg_tipos, String imagen,Long idMensajeRel) {
		Intent intent = new Intent(this.context, NuevoMensajeActivity.class);
		// The outgoing body is the mensajerespuesta string resource formatted with the date, the
		// sender name and the original text, in that order.
		mensajeOriginal = resources.getString(R.string.mensajerespuesta, date, remiMit, mensajeOriginal);
		intent.putExtra("ASUNTO", subject);
		intent.putExtra("CONTENIDO", mensajeOriginal);
		intent.putExtra("NOMBREMIT", remiMit);
		intent.putExtra("FECHA", date);
		intent.putExtra("IDPADRE", this.traspaso.getIDUSUARIO());
		intent.putExtra("CID", this.traspaso.getCID());
		intent.putExtra("REMITENTE", remimsg);
		intent.putExtra("TIPO_REMITENTE", remimsg_tipos);
		intent.putExtra("IDESQUEMA", this.traspaso.getIDESQUEMA());
		intent.putExtra("IMAGEN", imagen);
		intent.putExtra("IDMENSAJEREL", idMensajeRel);
		intent.putExtra("CAMPO", this.campo);
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	/**
	 * Requires this.adjuntos to be non-null, since onCreate creates it before every call. The list
	 * is replaced with the database rows for the message.
	 */
	void loadAttachments(Long idMensaje) {
		if (this.adjuntos.size() > 0)
			clearAdjuntos();

		this.adjuntos = this.dbController.getAdjuntos(idMensaje);

		for (AdjuntoItem aItem : this.adjuntos) {
            // Only the first attachment is examined, and only while idMensajeRel is still 0. If
            // its IDMENSAJEREL is null the loop still stops there, and once idMensajeRel is set
            // the loop changes nothing.
            if (this.idMensajeRel == 0) {
                if (aItem.getIDMENSAJEREL() != null)
                    this.idMensajeRel = aItem.getIDMENSAJEREL();
                break;
            }
        }

        // Sin adjuntos en local: se piden al servidor
        if (this.adjuntos.size() == 0)
				if (!Utilidades.isNetworkConnected(this.context)) {
					Utilidades.showInternetError(this.context);
				} else {
					requestAdjuntos();
				}
		else {
			showAdjuntos();
		}
	}

	private void requestAdjuntos() {
		// The request goes to the base URL plus "MensajesServlet". The two listener classes handle
		// the reply and any failure, and the tag groups the request in the AppController queue.
		GetAdjuntosMensajeRequest getAdjuntosMensajeRequest = new GetAdjuntosMensajeRequest(this, 1,this.SERVLETURL+ "MensajesServlet", new AdjuntosResponseListener(this), new MensajeDetalleErrorListener(this));
		AppController.getInstance().addToRequestQueue(getAdjuntosMensajeRequest, "tag_ficheros_adjuntos");
	}

	private void showAdjuntos() {
		// A new adapter is built over the current list on each call, so the list view reflects a
		// replaced ArrayList.
		AdjuntosAdapter adapter = new AdjuntosAdapter(this.context , this.adjuntos);
		this.listaAdjuntos.invalidateViews();
		this.listaAdjuntos.setAdapter(adapter);

	}

	public class simpleOnScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener{
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			// getTextSize is in pixels, so the new size is set in pixels too; the default sp unit
			// would scale it a second time. For example, 40 px with a factor of 1.1 becomes 44 px,
			// and no minimum or maximum is applied.
			float textsize = BODY.getTextSize();

			float factor = detector.getScaleFactor();

			float product = textsize * factor;

			BODY.setTextSize(TypedValue.COMPLEX_UNIT_PX,product);

			return true;
		}

		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector){
			// Returning true lets the detector go on to deliver onScale events.
			return true;
		}

		@Override
		public void onScaleEnd(ScaleGestureDetector detector){	}
	}

}
