/*
 * Shows one message chosen elsewhere and held in the shared TraspasoDatos object. It displays the
 * subject, sender, date, image and HTML body with links, plus an attachments list, and picks which
 * action buttons to show from the current option. A body or recipient list that is not yet known
 * is fetched by starting ConsultasMensajesFragmentServicio. The field metodo records which
 * operation was started, and ProgressUpdateReceiver reads it to tell what each PROGRESO, FIN or
 * ERROR broadcast means. Attachments come from the local database controller, or from a queued
 * POST request when none are stored. On save, subject, content and metodo are parked in
 * TraspasoDatos so that a re-created view shows the same message.
 */
package com.ralvitro.qeapp.fragments;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ralvitro.qeapp.AppController;
import com.ralvitro.qeapp.R;
import com.ralvitro.qeapp.activities.DestinatariosMensajeDlgFragment;
import com.ralvitro.qeapp.activities.NuevoMensajeActivity;
import com.ralvitro.qeapp.adapter.AdjuntosAdapter;
import com.ralvitro.qeapp.model.AdjuntoItem;
import com.ralvitro.qeapp.model.DireccionItem;
import com.ralvitro.qeapp.model.MensajeItem;
import com.ralvitro.qeapp.model.MensajesListener;
import com.ralvitro.qeapp.model.TraspasoDatos;
import com.ralvitro.qeapp.servicios.ConsultasMensajesFragmentServicio;
import com.ralvitro.qeapp.sqllite.controllers.SqlLiteServicioController;
import com.ralvitro.qeapp.utilidades.Utilidades;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Expects transferData to already hold the selected message (getMensajeSel) before the view is
 * created, since onCreateView dereferences it without a null check.
 */
public class DetalleMensajeFragment extends Fragment {
    
	// Para enviar datos entre contexto y el contexto del activityFragment
	TraspasoDatos transferData = AppController.getInstance().getTraspasoDatos();
    /**
     * Host activity captured in onCreate; used for resources, services, the database and toasts
     * for the rest of the lifecycle.
     */
    Context context;
    /**
     * Non-null only between onResume and onPause; onPause nulls it after unregistering so it is
     * never unregistered twice.
     */
    private ProgressUpdateReceiver receiver;
    /**
     * One dialog instance created in onCreate and reused by every showRecipientsDialog call.
     */
    private DestinatariosMensajeDlgFragment recipientsDialog;
    private FragmentManager fragmentManager;


    /**
     * Copied from transferData in onCreateView and passed on as the CAMPO extra when a reply is
     * started.
     */
    String campo="";
    /**
     * Name of the last service operation this fragment started; the receiver switches on it, so it
     * must be set before the service is started.
     */
    String metodo = "FGETADJUNTOSMENSAJE";
    String fileName = "";
    JSONArray jsonArray = null;
    /**
     * Option from transferData that decides which buttons appear; 3 shows only restore, and 2
     * makes loadRecipients reread addresses from the database.
     */
    int selectedOption = 0;
    String urlServlets = "";
    /**
     * Raw HTML body; empty, null or the literal string "null" all count as not loaded.
     */
    String content="";
    /**
     * Stays 0 until loadAttachments finds an attachment with a non-null IDMENSAJEREL;
     * downloadAttachment uses it when the chosen attachment has none.
     */
    long relatedMessageId = 0;

    CoordinatorLayout coordinatorLayout;
    /**
     * Must hold the chosen attachment before requestAttachmentPermission leads to
     * downloadAttachment, which dereferences it.
     */
    AdjuntoItem attachment;

    TextView messageBody;
    TextView subjectView;
    TextView dateView;
    TextView senderView;
    TextView progressText;

    RelativeLayout progressLayout;
    private RelativeLayout attachmentsLayout;

    LinearLayout headerLayout;
    ScaleGestureDetector scaleDetector;
    ArrayList<DireccionItem> recipients;
    ArrayList<AdjuntoItem> attachments;
    SqlLiteServicioController dbController;
    ScrollView bodyScroll;
    ImageButton attachmentsButton;
    MensajeItem message;
    private ImageView imageView;

    private ImageButton favoriteButton;
    ListView attachmentsList;

    /**
     * Fragments need a public no-argument constructor so the framework can re-create them.
     */
    public DetalleMensajeFragment() {};
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);    
        setHasOptionsMenu(true);
        // The fragment is attached when onCreate runs, so getActivity is non-null here.
        context = getActivity();
        dbController = transferData.getDbController(context);
        // The host's support manager; showRecipientsDialog uses it both to look up an open dialog
        // by tag and to show a new one.
        fragmentManager  = getActivity().getSupportFragmentManager();
        recipientsDialog = new DestinatariosMensajeDlgFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_mensaje_detalle, container, false);
    // The font is loaded from assets again on every view creation and applied to the four header
    // and body texts.
    Typeface typeface = Typeface.createFromAsset(context.getAssets(),"fonts/TrebuchetMS.ttf");
    urlServlets = transferData.getURLSERVLETS();
    messageBody = (TextView) rootView.findViewById(R.id.lbTxtDetalleMensaje);
    subjectView = (TextView) rootView.findViewById(R.id.lbTxtDetalleAsunto);
    senderView = (TextView) rootView.findViewById(R.id.lbTxtDetalleRemitente);
    dateView = (TextView) rootView.findViewById(R.id.lbTxtDetalleFecha);
    TextView lbTxtAlumnos = (TextView) rootView.findViewById(R.id.lbTxtAlumnos);
    coordinatorLayout = (CoordinatorLayout)rootView.findViewById(R.id.coordinatorlayout1);
    imageView = (ImageView) rootView.findViewById(R.id.IMAGENMENDETALLE);
    attachmentsButton = (ImageButton) rootView.findViewById(R.id.btnMuestraAdjuntos);
    attachmentsLayout = (RelativeLayout) rootView.findViewById(R.id.rlBotonAdjuntos);
    attachmentsList = (ListView) rootView.findViewById(R.id.lstAdjuntos);
    favoriteButton = (ImageButton) rootView.findViewById(R.id.imgBtnFavorito);
    ImageButton replyButton = (ImageButton) rootView.findViewById(R.id.imgBtnResponder);
    ImageButton forwardButton = (ImageButton) rootView.findViewById(R.id.imgBtnReenviar);
    ImageButton restoreButton = (ImageButton) rootView.findViewById(R.id.imgBtnRestaurar);
    ImageButton deleteMessageButton = (ImageButton) rootView.findViewById(R.id.imgBtnEliminar);
    headerLayout = (LinearLayout) rootView.findViewById(R.id.lnMensPrimero);
    bodyScroll = (ScrollView) rootView.findViewById(R.id.lnMensSegundo);
    progressLayout = (RelativeLayout)rootView.findViewById(R.id.progressBar1);
    progressText = (TextView) progressLayout.findViewById(R.id.textPrBar);
    // Enlaces en textmessage
    if (messageBody != null) {
        try {
            // LinkMovementMethod makes links inside the Html.fromHtml result clickable; if setting
            // it throws, web URLs are auto-linked instead.
            messageBody.setMovementMethod(LinkMovementMethod.getInstance());
        } catch(Exception e) {
            messageBody.setAutoLinkMask(Linkify.WEB_URLS);
        }
    }
    messageBody.setTypeface(typeface);
    subjectView.setTypeface(typeface);
    senderView.setTypeface(typeface);
    dateView.setTypeface(typeface);
    // The progress panel starts hidden and is only shown by PROGRESO broadcasts.
    Utilidades.hideLayout(progressLayout);
    message =  transferData.getMensajeSel();
    lbTxtAlumnos.setOnClickListener(new AlumnosClickListener(this));
    // Si el mensaje tiene adjuntos
    if (message.getBOCONTIENE() == 1) {
        // Both the container and the toggle button are shown together, and both are hidden in the
        // else branch.
        attachmentsLayout.setVisibility(View.VISIBLE);
        attachmentsButton.setVisibility(View.VISIBLE);
        // Needed before loadAttachments, whose first step calls attachments.size(); that call
        // would fail on a null list.
        attachments = new ArrayList<AdjuntoItem>();
        // Busco los datos del mensaje
        loadAttachments(message.getID2());
    } else {
        attachmentsButton.setVisibility(View.GONE);
        attachmentsLayout.setVisibility(View.GONE);
    }
    // Dependiendo del origen del mensaje, se mostraran unos botones u otros
    selectedOption = transferData.getOpcionSeleccionada();
    // En la opcion 3 solo se muestra el boton restaurar
    if (selectedOption == 3) {
        // For option 3 only restore is made visible, and the favorite icon is not updated.
        restoreButton.setVisibility(View.VISIBLE);
    } else {
        // ESTADO FAVORITO
        if ( message.getESTADO() == 2) {
            // ESTADO 2 means favorite, the same value toggleFavorite switches between 2 and 0.
            favoriteButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.favorito));
        }
        // For every option other than 3 that reaches this point, favorite, forward, reply and
        // delete are all made visible.
        if (!(selectedOption > 2 && selectedOption < 4)) {
            favoriteButton.setVisibility(View.VISIBLE);
            forwardButton.setVisibility(View.VISIBLE);
            replyButton.setVisibility(View.VISIBLE);
            deleteMessageButton.setVisibility(View.VISIBLE);
        }
    }
    campo = transferData.getCampo();
    attachmentsButton.setOnClickListener(new VisibilidadClickListener(this));
    // Sender image loaded into imageView; onPause later drops that reference.
    Utilidades.loadImage(context, message.getIMAGEN(), imageView);
    subjectView.setText(message.getASUNTO());
    // Si hay asunto guardado en transferData se usa ese, si no el del mensaje
    // Only when this detail is re-created from its saved state (the same message); a detail opened for a message shows that message's own.
    if (savedInstanceState != null && transferData != null && transferData.getASUNTO() != null && !"".equals(transferData.getASUNTO())) {
        subjectView.setText(transferData.getASUNTO());
        this.content = transferData.getCONTENIDO();
        metodo = transferData.getMETODO();
    } else {
        subjectView.setText(message.getASUNTO());
        content = message.getCONTENIDO();
        // The students label is only revealed for a fresh open whose message lists students; a
        // restored view leaves it as inflated.
        if (message.getALUMNOS() !=null && !"".equals(Utilidades.nullToEmpty(message.getALUMNOS()))) {
            lbTxtAlumnos.setVisibility(View.VISIBLE);
            lbTxtAlumnos.setText(R.string.veralumnos);
        }
    }
    // Example: a body of "<p>Hi</p>" is shown at once and then the recipients request starts; a
    // body of "null" falls to the else branch like an empty one.
    if (!"".equals(content) && content != null && !("null").equals(content)) {
        Utilidades.hideLayout(progressLayout);
        messageBody.setText(Html.fromHtml(Utilidades.linkifyHtml(content)));
        loadRecipients(true);
    } else {
        // CONTLOADED 0 means the body was never fetched, so the service is asked for it; otherwise
        // an empty body is accepted as it is and only recipients are requested.
        if (message.getCONTLOADED() == 0) {
            // Lanzo el servicio que me recupera el texto
            if (Utilidades.isServiceRunning(ConsultasMensajesFragmentServicio.class,context) == false) {
                // Set before startService so the PROGRESO and FIN broadcasts for this request are
                // read as a content download.
                metodo = "FGETCONTENIDO";
                Intent intent1 = new Intent(context, ConsultasMensajesFragmentServicio.class);
                intent1.putExtra("IDESQUEMA",transferData.getIDESQUEMA());
                intent1.putExtra("ID2", message.getID2());
                intent1.putExtra("CID", transferData.getCID());
                intent1.putExtra("URLSERVLETS", urlServlets);
                intent1.putExtra("METODO", "FGETCONTENIDO");
                getActivity().startService(intent1);
            }
        } else {
            loadRecipients(true);
        }
    }		
    // A message sent to several people carries this literal sender name; it is replaced by a
    // localized prompt to view the recipients.
    if ("Varios destinatarios".equals(message.getNOMBREMIT())) {
        senderView.setText(getString(R.string.verdestina));
    } else {
        senderView.setText(message.getNOMBREMIT());
    }
    dateView.setText(message.getFECHA());      
    scaleDetector = new ScaleGestureDetector(context, new simpleOnScaleGestureListener());
    messageBody.setOnTouchListener(new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Every touch is fed to the scale detector, and returning false lets the TextView
            // still scroll, select and follow links.
            scaleDetector.onTouchEvent(event);
            return false;
        }
    });
    // Each listener gets this fragment so it can call back into package-visible members such as
    // showRecipientsDialog, startReplyActivity or requestAttachmentPermission.
    favoriteButton.setOnClickListener(new FavoritoClickListener(this));
    forwardButton.setOnClickListener(new RvClickListener(this));
    replyButton.setOnClickListener(new ReplyClickListener(this));
    deleteMessageButton.setOnClickListener(new DeleteMensajeClickListener(this));
    // Listeners
    attachmentsList.setOnItemClickListener(new AdjuntoClickListener(this));
    return rootView;		
     }
   
    @Override
    public void onPause() {
        super.onPause();
        // Drops the view reference to the image after the image load in onCreateView.
        imageView = null;
        // Destruimos el receptor al pausar la activityFragment
        try {
            if (receiver != null) {
                getActivity().unregisterReceiver(receiver);
                receiver = null;
            }
        } catch (Exception e) {
            Utilidades.logException(e);			
        }
    }	

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {		
		    // Request code 1 is the one used by requestAttachmentPermission; other codes are
		    // ignored.
		    if (requestCode == 1) {		    	
		        // If request is cancelled, the result arrays are empty.
		        if (grantResults.length > 0
		            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
		            // permission was granted
					downloadAttachment();
		        } else {		           
		            // A denied or cancelled request only shows a snackbar, and the attachment is
		            // not opened.
		            Utilidades.showSnackbar(coordinatorLayout, getString(R.string.errorpermisionadjuntodescarga));
		        }		       		    
		    }
		}

	@Override
	public void onResume() {	
		super.onResume();
		// Para capturar las respuestas del servicio
		IntentFilter receiverFilter = new IntentFilter();
		// The three actions are service broadcasts for progress, completion and error; a fresh
		// receiver is registered on every resume, matching the unregister in onPause.
		receiverFilter.addAction("com.ralvitro.qeapp.ConsultasMensajesFragmentServicio.PROGRESO");
		receiverFilter.addAction("com.ralvitro.qeapp.ConsultasMensajesFragmentServicio.FIN");
		receiverFilter.addAction("com.ralvitro.qeapp.ConsultasMensajesFragmentServicio.ERROR");
		receiver = new ProgressUpdateReceiver();
        getActivity().registerReceiver(receiver, receiverFilter);
		}

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Los datos que quiero proteger, que no se me cambien, los guardo en el transferData
        // Only the detail on screen saves them, not one kept in the back stack (no view), so they stand for the message shown.
        if (getView() == null)
            return;
        // Stores content, the raw HTML, rather than the rendered text, so a restored view renders
        // it again with Html.fromHtml.
        if (subjectView != null)
            transferData.setASUNTO(subjectView.getText().toString());
        if (messageBody != null)
            transferData.setCONTENIDO(content);
        // metodo is saved together with subject and content because onCreateView restores all
        // three when savedInstanceState is non-null.
        transferData.setMETODO(metodo);
    }	
    
	final void requestAttachmentPermission() {
	    // READ_EXTERNAL_STORAGE exists from API 16; older devices open the file directly. On API
	    // 16 to 22 checkSelfPermission reports the install-time grant, so the runtime request path
	    // is only taken on newer versions.
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
	    	if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
	    		// Si no ha sido aceptado todavia se piden los permisos
	    		// El resultado se captura en el onRequestPermissionsResult
	    		requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
	    				1);
	    	} else {
	    		downloadAttachment();	    		
	    	}	    	     
	    } else {	    	
	    	downloadAttachment();
	    }
	}

	private void downloadAttachment() {
        // The path is the files root, then "MAIL/", then the attachment CID, then the related
        // message id, then the file name; an attachment without its own IDMENSAJEREL falls back to
        // relatedMessageId, which may still be 0.
        String ruta = Utilidades.joinPath(transferData.getRutaFicherosQe(),"MAIL/",
        		attachment.getCID(), attachment.getIDMENSAJEREL() != null ? attachment.getIDMENSAJEREL(): relatedMessageId  ,attachment.getNOMBRE());
        fileName = attachment.getNOMBRE();
        Utilidades.openUrl(context, ruta);
	}    

	private void onMessageRemoved() {
        // Notifies the shared listener with the arguments 1 and 2 and then hides the header, body
        // and attachments so that the removed message is no longer shown.
        MensajesListener.getInstance().changeMensajet(1, 2);
        hideContentViews();
    }
    
    private void clearAttachments() {
        // Empties the current list object in place; loadAttachments then replaces the field with a
        // new list from the database.
        attachments.clear();
    }

    private void requestAttachments() {
        // Request attachmentList (1 = POST)
        DetalleMensajeAdjuntosRequest detalleMensajeRequest = new DetalleMensajeAdjuntosRequest(this, 1, urlServlets+"MensajesServlet",
                new AdjuntosResponseListener(this), new DetalleMensajeErrorListener(this));
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(detalleMensajeRequest,"tag_ficheros_adjuntos");        
    }
    
    private void hideContentViews() {
        headerLayout.setVisibility(View.GONE);
        bodyScroll.setVisibility(View.GONE);
        attachmentsLayout.setVisibility(View.GONE);
    }

    private void showAttachments() {
    	// A new adapter over the current list is built every time rather than updating an existing
    	// one.
    	AdjuntosAdapter adapter = new AdjuntosAdapter(context, attachments);
        attachmentsList.invalidateViews();
        attachmentsList.setAdapter(adapter);
    }
    
    final void showRecipientsDialog(Long idMensaje) {
    	// With a null fragmentManager the lookup is skipped and fragment stays null, so the dialog
    	// branch still runs.
    	Fragment fragment = (fragmentManager != null) ? fragmentManager.findFragmentByTag("fragment_destinamensaje") : null;	     	 
        // Si no hay dialogo previo, lo muestro
        if (fragment == null) {		        	        	
        	Bundle bundle = new Bundle();
        	bundle.putLong("ID2", idMensaje);
        	recipientsDialog.setArguments(bundle);
        	recipientsDialog.show(fragmentManager, "fragment_destinamensaje");			        
        }				
    }
    
    final void startReplyActivity(String asunto, String contenido,String nombreMit, String fecha, String remitente,int tipoRemitente, String imagen, Long idrecibido) {
        Intent createIntent = new Intent(context, NuevoMensajeActivity.class);
        // The reply body is the mensajerespuesta format string filled with date, sender name and
        // original content, in that order.
        String respuesta = getResources().getString(R.string.mensajerespuesta, fecha, nombreMit, contenido);
        createIntent.putExtra("ASUNTO", asunto);
        createIntent.putExtra("CONTENIDO", respuesta);
        createIntent.putExtra("NOMBREMIT", nombreMit);
        createIntent.putExtra("FECHA", fecha);
        // IDPADRE carries the current user id from transferData, not a message id.
        createIntent.putExtra("IDPADRE", transferData.getIDUSUARIO());
        createIntent.putExtra("CID", transferData.getCID());
        createIntent.putExtra("REMITENTE", remitente);
        createIntent.putExtra("TIPO_REMITENTE",tipoRemitente);
        createIntent.putExtra("IDESQUEMA", transferData.getIDESQUEMA());
        createIntent.putExtra("IMAGEN", imagen);
        createIntent.putExtra("IDMENSAJEREL", idrecibido);
        createIntent.putExtra("CAMPO", campo);
        startActivity(createIntent);
    }
    
    // Metodo que me busca los adjuntos
    void loadAttachments(Long idRel) {
        // Precondition: attachments must be non-null, as set in onCreateView.
        if (attachments.size() > 0) {
            clearAttachments();
        }
        // Loads stored attachments for the message ID2 passed in.
        attachments = dbController.getAdjuntos(idRel);

        // Me quedo con el IDMENSAJEREL del primer adjunto
        for (AdjuntoItem item : attachments) {
            // Only the first non-null IDMENSAJEREL is kept, and only while relatedMessageId is
            // still 0; a later call keeps the value found earlier.
            if (relatedMessageId == 0 && item.getIDMENSAJEREL() != null) {
                relatedMessageId = item.getIDMENSAJEREL();
                break;
            }
        }
        // An empty local result triggers a server request when online; offline, the user only sees
        // the internet error and the list stays empty.
        if (attachments.size() == 0) {
            // Sin adjuntos guardados los pido al servidor, si hay conexion
            if (!Utilidades.isNetworkConnected(context)) {
                Utilidades.showInternetError(context);
            } else {
                requestAttachments();
            }
        } else {
            showAttachments();
        }
    }
	
	public class simpleOnScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			return true;
		}	
		
		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {
		}
		
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			// getTextSize returns pixels, so the new size is set in COMPLEX_UNIT_PX; the plain
			// setTextSize(float) would read it as sp and scale it a second time. Example: 40px
			// with a scale factor of 1.1 becomes 44px.
			float textSize = messageBody.getTextSize();
			textSize *= detector.getScaleFactor();
			messageBody.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			return true;
		}
	}
    
    /**
     * Interprets service broadcasts through the fragment's metodo field, so it acts on whatever
     * operation was last started here.
     */
    public class ProgressUpdateReceiver extends BroadcastReceiver {
    	
          @Override
          public void onReceive(Context context, Intent intent) {
    		
          	Bundle extras = intent.getExtras();
          	
              // A progress broadcast only shows the panel with text for the current operation;
              // other metodo values leave the panel as it is.
              if (intent.getAction().equals("com.ralvitro.qeapp.ConsultasMensajesFragmentServicio.PROGRESO")) {
                  switch (metodo) {
                      case "FGETCONTENIDO":
                          // Unlike the other cases, this text is a literal Spanish string and not
                          // a string resource.
                          Utilidades.showLayoutWithText(progressLayout, progressText, "Descargando texto del mensaje");
                          break;
                      case "FUPDMENSAJELEIDOTUTOR":
                          Utilidades.showLayoutWithText(progressLayout, progressText, getString(R.string.setnoleidomensaje));
                          break;
                      case "FDELMENSAJEENVIADOTUTOR":
                      case "FDELMENSAJERECIBIDOTUTOR":
                          Utilidades.showLayoutWithText(progressLayout, progressText, getString(R.string.eliminandomensaje));
                          break;
                      case "FUPDMENSAJEFAVORITOTUTOR":
                          Utilidades.showLayoutWithText(progressLayout, progressText, getString(R.string.setmensajefavorito));
                          break;
                  }
              } else if (intent.getAction().equals("com.ralvitro.qeapp.ConsultasMensajesFragmentServicio.FIN")) {
            	  // Tambien tengo que chequear el metodo
                  Utilidades.hideLayout(progressLayout);               
                  switch (metodo) {
                      case "FDELMENSAJERECIBIDOTUTOR":
                      case "FDELMENSAJEENVIADOTUTOR":
                          // After a delete of a sent or received message completes, the message
                          // views are hidden.
                          onMessageRemoved();
                          break;
                      case "FUPDMENSAJEFAVORITOTUTOR":
                          // Voy a cambiar el estado, 2 favorito y 0 no favorito
                          toggleFavorite(message.getESTADO());
                          break;
                      case "FGETLISTADESTINATARIOSMENSAJE":
                          // After the recipient list download, the addresses are read back from
                          // the local database.
                          loadRecipients(false);
                          break;
                      case "FGETCONTENIDO":
                          // Both null and the literal string "null" keep the current body. The
                          // shared listener is notified with the returned value either way, and
                          // the recipients are then loaded from the database without a new service
                          // request.
                          if (extras.getString("CONTENIDO")!=null && !"null".equals(extras.getString("CONTENIDO"))) {
                              content = extras.getString("CONTENIDO");
                              messageBody.setText(Html.fromHtml(Utilidades.linkifyHtml(extras.getString("CONTENIDO"))));
                          }
                          MensajesListener.getInstance().changeContenido(extras.getString("CONTENIDO"),1);
                          loadRecipients(false);
                          break;
                      case "FUPDMENSAJELEIDOTUTOR":
                          // After marking the message read or unread, the shared listener is
                          // notified with 0 and 0.
                          MensajesListener.getInstance().changeMensajet(0,0);
                          break;
                  }
              } else if (intent.getAction().equals("com.ralvitro.qeapp.ConsultasMensajesFragmentServicio.ERROR")) {
                  // Every error shows the same generic toast, whatever metodo holds, and the
                  // progress panel is hidden.
                  Toast.makeText(context,R.string.error_generico, Toast.LENGTH_SHORT).show();
              	switch (metodo) {
                  case "FDELMENSAJERECIBIDOTUTOR":
                  case "FDELMENSAJEENVIADOTUTOR":
                      break;
                  case "FGETCONTENIDO":
                  case "FGETLISTADESTINATARIOSMENSAJE":
                  case "FUPDMENSAJELEIDOTUTOR":
                  case "FUPDMENSAJEFAVORITOTUTOR":
                      break;
              	}
                  Utilidades.hideLayout(progressLayout);
          		}            		            	
        	}
        }

    private void toggleFavorite(Integer estado) {
        Integer newEstado;
        // Example: 2 becomes 0 with the not-favorite icon; 0 or any other value becomes 2. A null
        // estado fails when it is unboxed for the comparison.
        if (estado == 2) {
            newEstado = 0;
            favoriteButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.nofavorito));
        } else {
            newEstado = 2;
            favoriteButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.favorito));
        }
        // The local message is updated before the listener is notified, so a second toggle starts
        // from the new state.
        message.setESTADO(newEstado);
        // Lanzar el listener para el cambio de estado.
        MensajesListener.getInstance().changeMensajet(newEstado,1);
    }

    private void loadRecipients(boolean existen) {
        if (!existen) {
            // Outside option 2, recipients keeps its earlier value, which may be null, and then
            // neither colour nor click handling is applied.
            if (selectedOption == 2) {
                recipients = dbController.getDireccionesByMensaje(message.getID2());
            }
            // Un unico destinatario que ya lo ha leido se marca en verde; con varios se pueden consultar
            if (recipients != null && recipients.size() == 1 && recipients.get(0).getLEIDO() == 1) {
                // A single recipient with LEIDO 1 colours the sender name dark green.
                senderView.setTextColor(ContextCompat.getColor(context, R.color.verde_oscuro));
            } else if (recipients != null && recipients.size() > 1) {
                // With more than one recipient, the sender name becomes clickable to open the
                // recipient list.
                senderView.setOnClickListener(new DetalleMensajeClickListener(this));
            }
        } else {
            // When the argument is true, no data is read here: the service is asked for the
            // recipient list, and its FIN broadcast calls back with false.
            if (!Utilidades.isServiceRunning(ConsultasMensajesFragmentServicio.class, context)) {
                // Set before starting the service so the receiver maps this request's FIN to
                // loadRecipients(false); if the service is already running, nothing is started and
                // metodo stays as it was.
                metodo = "FGETLISTADESTINATARIOSMENSAJE";
                Intent intent1 = new Intent(context, ConsultasMensajesFragmentServicio.class);
                intent1.putExtra("IDESQUEMA", transferData.getIDESQUEMA());
                intent1.putExtra("ID2", message.getID2());
                intent1.putExtra("URLSERVLETS", urlServlets);
                intent1.putExtra("METODO", metodo);
                context.startService(intent1);
            }
        }
    }
}
