package com.ralvitro.qeapp.activities;

import androidx.core.content.ContextCompat;
import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import filepath.FilePathLoader;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.ralvitro.qeapp.AppController;
import com.ralvitro.qeapp.R;
import com.ralvitro.qeapp.adapter.FicherosAdjuntosAdapter;
import com.ralvitro.qeapp.adapter.LibretaDireccionesAdapter;
import com.ralvitro.qeapp.adapter.UnidadesSpinnerAdapter;
import com.ralvitro.qeapp.decorators.DividerItemDecoration;
import com.ralvitro.qeapp.model.AdjuntoItem;
import com.ralvitro.qeapp.model.DireccionItem;
import com.ralvitro.qeapp.model.LoeqeItem;
import com.ralvitro.qeapp.model.TraspasoDatos;
import com.ralvitro.qeapp.servicios.LibretaDireccionesServicio;
import com.ralvitro.qeapp.sqllite.controllers.SqlLiteServicioController;
import com.ralvitro.qeapp.utilidades.CustomInfoManager;
import com.ralvitro.qeapp.utilidades.JSONParser;
import com.ralvitro.qeapp.utilidades.Utilidades;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Actividad encargada de la redacción y el envío de nuevos mensajes, con selección de destinatarios
 * desde la libreta de direcciones y ficheros adjuntos.
 */
public class NuevoMensajeActivity extends AppCompatActivity implements FilePathLoader.Listener
{
	Toolbar toolbar; //Barra de herramientas que contendrá el título y los botones de acción
	TextView progressText; //Texto que acompaña a la barra de progreso
	
	TabHost tabHost; //TabHost con las pestañas de destinatarios
	CheckBox selectAllUsers, selectAllGroups, selectAllFunctions, selectAllParents; //Checkboxes para seleccionar a todos los destinatarios de cada pestaña
	EditText recipientsField; //Campo que muestra los nombres de los destinatarios
	TextView subjectView, bodyView; //Campos de texto para introducir el asunto y el cuerpo del mensaje
	ListView usersListView, groupsListView, functionsListView, parentsListView; //Listas de usuarios, grupos, funciones y padres
	RecyclerView attachmentsList; //Lista con los archivos a adjuntar al mensaje que se va a preparar
	ArrayList<DireccionItem> usersItems, groupsItems, functionsItems, parentsItems; //Contendrá a cada uno de los usuarios que se quieran seleccionar como destinatarios
	ArrayList<AdjuntoItem> attachmentItems; //Array de objetos AdjuntoItem con los ficheros adjuntos
	ArrayList<DireccionItem> selectedRecipients; //Array que contendrá a los destinatarios seleccionados para el mensaje
	ArrayList<LoeqeItem> units; //Array de objetos LoeqeItem que contendrán las unidades a mostrar en el selector

	Context context; //Contexto de la actividad
	private SqlLiteServicioController dbController; //Objeto para acceder a la base de datos interna

	TraspasoDatos sessionData = AppController.getInstance().getTraspasoDatos(); //Objeto para acceder a la información global de la aplicación
	private ProgressUpdateReceiver progressReceiver; //Receiver para recoger el estado de progreso del servicio de actualización de la libreta de direcciones

	private FilePathLoader fileLoader;
   
	LinearLayout textLayout, listLayout; //Contenedores del campo de destinatarios y de las listas de la libreta de direcciones
	View separatorView; //View para mostrar la diferenciación entre la parte de destinatarios y el cuerpo del mensaje

	RelativeLayout progressBar; //Capa con la barra de progreso

	String formTag = "FSETMENSAJECONDESTINATARIOSADJ";

	//Adaptadores de cada una de las listas
	LibretaDireccionesAdapter usersAdapter, groupsAdapter, functionsAdapter, parentsAdapter;
	UnidadesSpinnerAdapter unitsAdapter; //Adaptador para mostrar las unidades en las que el usuario puede enviar el mensaje
	FicherosAdjuntosAdapter attachmentsAdapter; //Adaptador para los ficheros adjuntos
	InputMethodManager inputMethodManager; //Manager para controlar la visibilidad del teclado en la pantalla
	LinearLayoutManager layoutManager; //LayoutManager para los ficheros adjuntos
	ScaleGestureDetector scaleDetector; //Receptor de escalas para hacer pinches para aumentar o disminuir el texto del mensaje

	Bundle extras; //Extras que podrán contener el asunto, el cuerpo y los datos del destinatario
	String subject="", content="", fieldName=""; //Asunto, cuerpo y campo recibido en los extras
	private String senderId = ""; //id del remitente (útil si se responde a un mensaje)
	int senderType = 0; //Tipo del remitente para las respuestas
	String baseUrl = ""; //URL base para todas las llamadas a los servlets

	Long userId; //Id del usuario logeado
	JSONArray recipientsJson, attachmentsJson; //JSONArray con la información de los destinatarios y de los adjuntos del mensaje

	boolean dualPanels = false; //Indica si la pantalla se muestra en modo de dos paneles
	boolean addressBookRequested = false; //Indica si ya se ha solicitado la descarga de la libreta de direcciones
	
	Long relatedMessageId = 0L; //Id del mensaje relacionado
	String selectedFilePath = ""; //Ruta del último fichero seleccionado
	Long pendingMessageId = 0L;

	String uploadFolder = ""; //Carpeta en la que se subirán los ficheros adjuntos. Se genera aleatoriamente con una longitud de 9

	LoeqeItem selectedUnit; //Unidad seleccionada por el usuario para enviar el mensaje
	private String selectedNames = ""; //Nombres de los destinatarios seleccionados
	Boolean updatingSelectAll = false; //Indica que se está cambiando por código el checkbox de seleccionar a todos los padres

	AttachmentUploadTask uploadTask; //AsyncTask para subir ficheros adjuntos

	/**
	 * Uploads the new attachments in the background, then sends the message from the UI thread.
	 */
	private class AttachmentUploadTask extends AsyncTask<String, Integer, Void>
	{
		private boolean uploadFailed = false;

		@Override
		protected Void doInBackground(String... path)
		{

			// One folder name is generated per upload run, so every attachment of this message
			// ends up under the same "MAIL/<CID>/<folder>" path.
			uploadFolder = Utilidades.generateRandomString(9);
			for (AdjuntoItem item : attachmentItems)
			{
				// Only files picked in this screen are marked modifiable (see the file callback).
				// Pending attachments loaded from the database are skipped here.
				if(item.isMODIFICABLE()) //Solo se suben los adjuntos añadidos en esta pantalla
				{
					try 
					{
						new JSONParser().uploadFile(baseUrl + "UploadServletFtpNuevo", item.getPATH(), new File(item.getPATH()), "SI", "MAIL/"+sessionData.getCID()+"/"+uploadFolder);
					} catch (IOException e)
					{	
						uploadFailed = true;
						Utilidades.logException(e);
					}
				}
			}

			return null;
		}

		@Override
		protected void onPreExecute()
		{
			Utilidades.showLayoutWithText(progressBar, progressText, "Enviando ficheros adjuntos. Por favor espere.");
		}

		@Override
		protected void onPostExecute(Void result)
		{
			//Anular el uploadtask. Realizar el envío definitivo del mensaje
			uploadTask = null;
			if(uploadFailed)
			{
				Utilidades.hideLayout(progressBar);
				Toast.makeText(context, R.string.error_generico, Toast.LENGTH_SHORT).show();
			}
			else
			{
				sendMessageRequest();
			}
		}
	}

	@Override
	public void onRequestPermissionsResult (int requestCode, String[] permissions, int[] grantResults)
	{
		// Request code 1 is the code used by checkPermissionAndPick.
		if(requestCode == 1)
		{
			// grantResults can be empty when the permission dialog is dismissed, so an empty
			// result counts as a denial.
			if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
			{
				openFilePicker();
			}
			else
			{
				Utilidades.showSnackbar(coordinatorLayout, "No tiene permisos para acceder a sus ficheros por lo que no se puede adjuntar.");
			}

		}
	}

	CoordinatorLayout coordinatorLayout; //CoordinatorView para mostrar un Snackbar (mensaje flotante que desaparecerá pasado un tiempo)
	
	Spinner unitsSpinner; //Spinner para seleccionar las unidades a las que el usuario puede enviar el mensaje

	/**
	 *Se inicializan las variables básicas de la pantalla y se llama a los métodos para configurar y cargar la información de las listas y el spinner
	 */
	@Override protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nuevo_mensaje);

		// Extras are read below without a null check, so the caller must always start this screen
		// with a Bundle.
		extras = getIntent().getExtras();

		context = this;
		dbController = sessionData.getDbController(context);

		Answers.getInstance().logContentView(new ContentViewEvent()
			.putContentName("Nuevo mensaje")
			.putContentType("Mensajeria")
			.putContentId("mensajeria-102"));

		layoutManager = new LinearLayoutManager(this);

		baseUrl=sessionData.getURLSERVLETS();
		inputMethodManager=(InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		userId = sessionData.getIDUSUARIO();
		// Bundle.getLong returns 0 when the key is absent, which means there is no related
		// message.
		relatedMessageId = extras.getLong("IDMENSAJEREL");

		usersItems = new ArrayList<>();
		groupsItems = new ArrayList<>();
		functionsItems = new ArrayList<>();
		parentsItems = new ArrayList<>();
		selectedRecipients = new ArrayList<>();
		attachmentItems = new ArrayList<>();
		units = new ArrayList<>();

		if(parentsAdapter!=null && selectedUnit!=null)
		{
			parentsAdapter.getFilter().filter(selectedUnit.getUNIDADQE());
		}

		recipientsField = findViewById(R.id.txtParaNuevoMensaje); 
		textLayout = findViewById(R.id.layoutText);
		listLayout = findViewById(R.id.layoutlista);
		usersListView = findViewById(R.id.list_profesores);
		groupsListView = findViewById(R.id.list_grupos);
		functionsListView = findViewById(R.id.list_funciones);
		parentsListView = findViewById(R.id.list_padres);
		attachmentsList = findViewById(R.id.lstFicherosAdjuntos);
		separatorView = (View) findViewById(R.id.viewseparador);
		selectAllParents = (CheckBox) findViewById(R.id.ckSelTodosPadres);
		unitsSpinner = (Spinner) findViewById(R.id.spnUnidades);
		selectAllUsers = (CheckBox) findViewById(R.id.ckSelTodosProfesores);
		selectAllGroups = (CheckBox) findViewById(R.id.ckSelTodosGrupos);
		selectAllFunctions = (CheckBox) findViewById(R.id.ckSelTodosFunciones);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		progressBar = (RelativeLayout) findViewById(R.id.progressBar1);
		if(progressBar != null)
		  progressText = (TextView) progressBar.findViewById(R.id.textPrBar);
		coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorlayout1);
		
		if (toolbar != null)
		{
			setSupportActionBar(toolbar);			
		}
		attachmentsList.setLayoutManager(layoutManager);
		attachmentsList.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
		attachmentsList.setItemAnimator(new DefaultItemAnimator());

		Utilidades.hideLayout(progressBar);

		// getBoolean defaults to false, meaning single-panel mode.
		dualPanels = extras.getBoolean("DOSFRAGMENTOS");
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		if(tabHost!=null)
		{
			tabHost.setup();

			TabHost.TabSpec spec = tabHost.newTabSpec("Usuarios");
			spec.setContent(R.id.tabProfesores);
			if(dualPanels)
			{
				spec.setIndicator("Usuarios", ContextCompat.getDrawable(context, android.R.drawable.ic_btn_speak_now));
			}
			else
			{
				spec.setIndicator("Usuarios", ContextCompat.getDrawable(context, android.R.drawable.ic_btn_speak_now));
			}
			tabHost.addTab(spec);
			spec = tabHost.newTabSpec("Grupos");
			spec.setContent(R.id.tabGrupos);
			if(dualPanels)
			{
				spec.setIndicator("Grupos", ContextCompat.getDrawable(context, android.R.drawable.ic_dialog_map));
			}
			else
			{
				spec.setIndicator("Grup.", ContextCompat.getDrawable(context, android.R.drawable.ic_dialog_map));
			}
			tabHost.addTab(spec);
			spec = tabHost.newTabSpec("Funciones");
			spec.setContent(R.id.tabFunciones);
			if(dualPanels)
			{
				spec.setIndicator("Funciones", ContextCompat.getDrawable(context, android.R.drawable.ic_dialog_map));
			}
			else
			{
				spec.setIndicator("Func.", ContextCompat.getDrawable(context, android.R.drawable.ic_dialog_map));
			}
			tabHost.addTab(spec);
			spec = tabHost.newTabSpec("Padres");
			spec.setContent(R.id.tabPadres);
			spec.setIndicator("Padres", ContextCompat.getDrawable(context, android.R.drawable.ic_dialog_map));
			tabHost.addTab(spec);
			tabHost.setCurrentTab(0);
		}

		fieldName = extras.getString("CAMPO");
		senderId = extras.getString("REMITENTE");
		// getInt defaults to 0, so a missing sender type is handled like a teacher sender.
		senderType = extras.getInt("TIPO_REMITENTE");

		usersListView.setOnItemClickListener(new DireccionListClickListener(this));
		groupsListView.setOnItemClickListener(new DireccionSecondListClickListener(this));
		functionsListView.setOnItemClickListener(new DireccionThirdListClickListener(this));
		parentsListView.setOnItemClickListener(new DireccionFourthListClickListener(this));

		subjectView = (TextView) findViewById(R.id.txtAsuntoNuevoMensaje);
		bodyView = (TextView) findViewById(R.id.txtContenidoNuevoMensaje);

		if(extras.getString("ASUNTO") != null)
		{
			subjectView.setText(extras.getString("ASUNTO"));
		}

		subjectView.setOnClickListener(new NuevoMensajeConfirmClickListener(this));
		bodyView.setOnClickListener(new NuevoMensajeSubmitClickListener(this));
		// TextView shows null text as empty, so a missing CONTENIDO leaves the body blank.
		bodyView.setText(extras.getString("CONTENIDO"));
		if (getSupportActionBar() != null)
		{
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}

		scaleDetector = new ScaleGestureDetector(this,new PinchZoomListener());

		unitsSpinner.setOnItemSelectedListener(new LoeqeSpinnerSelectedListener(this));

		selectAllParents.setOnCheckedChangeListener(new NuevoMensajeEnabledCheckedListener(this));

		selectAllUsers.setOnCheckedChangeListener(new NuevoMensajeUnguardedCheckedListener(this));

		selectAllFunctions.setOnCheckedChangeListener(new NuevoMensajeCheckedListener(this));

		selectAllGroups.setOnCheckedChangeListener(new NuevoMensajeSwitchListener(this));
		
		loadRecipients();
		loadUnits();

		//Si venimos al nuevo Mensaje desde un mensaje pendiente, cargamos los adjuntos pendientes
		if(relatedMessageId != null && relatedMessageId > 0)
		{
			// The pending attachments replace the empty list created above.
			attachmentItems = dbController.getAdjuntosPendientes(relatedMessageId);
		}
		if(attachmentItems != null && attachmentItems.size()>0)
		{
			setupAttachments();
		}

		// Inicializar cargador de ficheros
		fileLoader = new FilePathLoader(this, this);
	}

	/**
	 * Asigna las unidades al Spinner
	 */
	private void setupUnitsSpinner()
	{
		unitsAdapter = new UnidadesSpinnerAdapter(context, units);
		unitsSpinner.setAdapter(unitsAdapter);
	}

	/**
	 * Inicializa las listas de usuarios, grupos, padres y funciones con el objeto adaptador que las contiene
	 */
	private void setupLists()
	{
		usersAdapter = new LibretaDireccionesAdapter(context, usersItems);
		groupsAdapter = new LibretaDireccionesAdapter(context, groupsItems);
		functionsAdapter = new LibretaDireccionesAdapter(context, functionsItems);
		parentsAdapter = new LibretaDireccionesAdapter(context, parentsItems);
		parentsAdapter.setCheckBoxListener(new NuevoMensajeCheckBoxListener(this));
		
		usersListView.setAdapter(usersAdapter);
		groupsListView.setAdapter(groupsAdapter);
		functionsListView.setAdapter(functionsAdapter);
		parentsListView.setAdapter(parentsAdapter);

		// Reply mode applies only when a non-empty sender id arrived in the extras. senderId is
		// set from the extras before loadRecipients calls this method.
		if(!"".equals(senderId) && senderId != null)
		{
			selectedRecipients.clear();
			switch (senderType)
			{
			// The sender type uses the same codes as TIPO in loadRecipients: 0 is looked up among
			// users and 1 among parents.
			case 0: //Remitente de profesor
			{
				for (DireccionItem item:usersItems)
				{
					if (senderId.equals(item.getID().toString()))
					{
						selectedRecipients.add(item);
						// Each match replaces the names rather than appending, so only the last
						// match is shown.
						selectedNames = getString(R.string.concatenacoma,item.getNOMBREVISIBLE());
						recipientsField.setText(getString(R.string.concatenacoma, item.getNOMBREVISIBLE()));
					}
				}
				break;
			}
			case 1:	//Remitente de padre
			{
				for (DireccionItem item:parentsItems)
				{
					if (senderId.equals(item.getID().toString()))
					{
						selectedRecipients.add(item);
						selectedNames = getString(R.string.concatenacoma,item.getNOMBREVISIBLE());
						recipientsField.setText(getString(R.string.concatenacoma, item.getNOMBREVISIBLE()));
					}
				}
				break;
			}
			default:
			{
				break;
			}
			}

			//Si queremos responder a un mensaje y la libreta de direcciones del usuario no ha cargado todavía, agregaremos directamente al remitente del mensaje para poder responder al mismo de forma rápida
			if(selectedRecipients.size() == 0)
			{
				// Long.valueOf throws NumberFormatException if the sender id is not numeric.
				DireccionItem item = new DireccionItem(Long.valueOf(senderId), extras.getString("NOMBREMIT"), extras.getString("NOMBREMIT"), extras.getString("IMAGEN"), senderType);
				selectedRecipients.add(item);
				selectedNames = getString(R.string.concatenacoma,item.getNOMBREVISIBLE());
				recipientsField.setText(getString(R.string.concatenacoma, item.getNOMBREVISIBLE()));
			}

			usersAdapter.notifyDataSetChanged();

			// In reply mode the recipients field cannot be edited.
			recipientsField.setEnabled(false);
		}
	}

	/**
	 * Muestra los ficheros adjuntos en la lista
	 */
	private void setupAttachments()
	{
		if(attachmentsAdapter == null)
		{
			attachmentsAdapter = new FicherosAdjuntosAdapter(this, attachmentItems);
			attachmentsList.setAdapter(attachmentsAdapter);
		}
		else
		{
			// The position passed is the index of the last item, the one just appended. Example:
			// with 3 attachments it is 2.
			attachmentsAdapter.notifyItemInserted(attachmentsAdapter.getItemCount() - 1);
		}
		setupAttachmentListener();
	}

	/**
	 * Asigna el listener de pulsación sobre los ficheros adjuntos
	 */
	private void setupAttachmentListener()
	{
		attachmentsAdapter.setOnItemClickListener(new FicheroAdjuntoClickListener(this));
	}

	/**
	 * Static entry points so the listener classes can reach these private methods.
	 */
	static void toggleRecipientOf(NuevoMensajeActivity activity, DireccionItem item)
	{
		activity.toggleRecipient(item);
	}

	static void setSelectAllParentsOf(NuevoMensajeActivity activity, Boolean checked)
	{
		activity.setSelectAllParentsChecked(checked);
	}

	/**
	 * Marca el checkbox de seleccionar a todos los padres sin que su listener actúe
	 */
	private void setSelectAllParentsChecked(Boolean checked)
	{
		// setChecked calls the checked-change listener synchronously. The flag is raised around
		// the call so that listener can tell this change apart from a user tap, and it must be
		// lowered again right after.
		updatingSelectAll = true;
		selectAllParents.setChecked(checked);
		updatingSelectAll = false;
	}

	private class PinchZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener
	{
		/**
		 * Returning true is what lets onScale receive the rest of the gesture.
		 */
		@Override public boolean onScaleBegin(ScaleGestureDetector detector)
		{
			return true;
		}

		/**
		 *Cuando se detecta el evento de escalado se hace un aumento o reducción del tamaño del texto del mensaje en función de los dedos junten más o menos
		 */
		@Override public boolean onScale(ScaleGestureDetector detector)
		{
			// getTextSize returns pixels, so the new size must also be set in pixels. Using the
			// default unit would scale the size a second time. Example: 42 px with a scale factor
			// of 1.1 gives 46.2 px.
			float tam = bodyView.getTextSize() * detector.getScaleFactor();
			bodyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tam);

			return true;
		}

		@Override public void onScaleEnd(ScaleGestureDetector detector)
		{ }
	}

	public class ProgressUpdateReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			Bundle extras=intent.getExtras();
			// The filter registered in onResume only lets these three actions through.
			if(intent.getAction().equals("com.ralvitro.qeapp.LibretaDireccionesServicio.FIN"))
			{
				Utilidades.hideLayout(progressBar);
				loadRecipients();
				loadUnits();
			}
			else if(intent.getAction().equals("com.ralvitro.qeapp.LibretaDireccionesServicio.ERROR"))
			{
				Toast.makeText(context, R.string.error_generico,Toast.LENGTH_SHORT).show();
			}
			else if(intent.getAction().equals("com.ralvitro.qeapp.LibretaDireccionesServicio.PROGRESO"))
			{
				Utilidades.showLayoutWithText(progressBar, progressText, extras.getString("MENSAJELOADING"));
			}
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// The receiver is registered in onResume and unregistered in onPause, so broadcasts are
		// only handled while the screen is in the foreground. A new receiver is created on each
		// resume.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.ralvitro.qeapp.LibretaDireccionesServicio.PROGRESO");
		filter.addAction("com.ralvitro.qeapp.LibretaDireccionesServicio.FIN");
		filter.addAction("com.ralvitro.qeapp.LibretaDireccionesServicio.ERROR");
		progressReceiver = new ProgressUpdateReceiver();
		registerReceiver(progressReceiver, filter);
	}

    private void loadUnits()
    {
    	// The units list is replaced, so the spinner adapter is rebuilt on every load.
    	units = dbController.getLoeItems(userId);

    	setupUnitsSpinner();
    }

    private void loadRecipients()
    {    	
    	//Obtenemos de la base de datos todos los destinatarios que podemos seleccionar para enviar el mensaje de mensajería y agregamos cada uno a la lista correspondiente
    	usersItems.clear();
    	groupsItems.clear();
    	functionsItems.clear();
    	parentsItems.clear();
    	ArrayList<DireccionItem> loeItems = dbController.getLibretaDirecciones(sessionData.getCID());
    	for(DireccionItem item : loeItems)
    	{
	      // Type codes are 0 users, 1 parents, 3 groups and 4 functions. Any other code is
	      // dropped. A null TIPO throws on unboxing.
	      switch (item.getTIPO().intValue())
	      {
	        case 0:
	          usersItems.add(item);
	          break;
	        case 1:
	          parentsItems.add(item);
	          break;
	        case 3:
	          groupsItems.add(item);
	          break;
	        case 4:
	          functionsItems.add(item);
	          break;
	      }
    	}

    	setupLists();
    	
    	//Si no hay usuarios en la libreta de direcciones se solicita su descarga
    	if (usersItems.size()==0 && !addressBookRequested)
    	{
    		addressBookRequested = true;
    		Intent intent=new Intent(context, LibretaDireccionesServicio.class);
			intent.putExtra("CID", sessionData.getCID());
			intent.putExtra("IDESQUEMA", sessionData.getIDESQUEMA());
			intent.putExtra("YEAR", sessionData.getYEAR());
			intent.putExtra("IDPADRE", userId);
			intent.putExtra("URLSERVLETS", baseUrl);
			
			this.startService(intent);
    	}
    }

    /**
	 * Método que detecta los gestos de zoom con los dedos en la pantalla y notifica el evento al método onScale del {@link PinchZoomListener}
	 */
	@Override public boolean dispatchTouchEvent(MotionEvent ev)
	{
		// The children handle the event first so taps and typing keep working. The result of super
		// is discarded, and the scale detector's result is returned instead.
		super.dispatchTouchEvent(ev);
	    return scaleDetector.onTouchEvent(ev);
	}

	@Override public boolean onTouchEvent(MotionEvent ev)
	{
		scaleDetector.onTouchEvent(ev);
		return true;
	}

	/**
	 * Abre el selector de ficheros del sistema para elegir uno o varios ficheros adjuntos
	 */
	public void openFilePicker()
	{
		Intent intent = new Intent();
		intent.setType("*/*").addCategory(Intent.CATEGORY_OPENABLE);
		
		// EXTRA_ALLOW_MULTIPLE exists from API 18 on. Older versions can only pick one file.
		if(Build.VERSION.SDK_INT >= 18)
		{
			intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
		}
		intent.setAction(Intent.ACTION_GET_CONTENT);
		// Request code 2 is the code checked in onActivityResult.
		startActivityForResult(Intent.createChooser(intent,
				"Seleccione un fichero "), 2);		
	}

	/**
	 * Recupera el resultado de la actividad de explorador de archivos y obtiene la ruta del fichero seleccionado.
	 */
	@Override public void onActivityResult(final int requestCode, final int resultCode, final Intent data)
	{
		if (resultCode == RESULT_OK && requestCode == 2)
		{
			// A single selection arrives in getData. With multiple selection getData is null and
			// the files come in ClipData.
			if(data.getData() != null)
			{
				fileLoader.load(data.getData(), Build.VERSION.SDK_INT);
			}
			else if(Build.VERSION.SDK_INT >= 16 /* ClipData está disponible desde API 16 (Jelly Bean) */)
			{
				handleClipData(data);
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onBackPressed()
	{
		// overridePendingTransition is called after finish so the exit animation is applied.
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	/**
	 * Devuelve el resultado a la actividad que abrió esta pantalla y la cierra
	 */
	final void finishWithResult()
	{
    	// The launching intent is reused as the result data.
    	Intent data = getIntent();
		data.putExtra("RESULTADO",3);
		data.putExtra("ESTADO", 0);
		setResult(RESULT_OK, data);
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	
	private void buildAttachmentsJson()
	{
		//Prepara los adjuntos del mensaje en un JSONArray de objetos JSONObject
        Map<String,String> objectData = new HashMap<>();
    	attachmentsJson = new JSONArray();
		for(AdjuntoItem item : attachmentItems)
		{			
			objectData.put("EXTENSION", item.getEXTENSION());
			objectData.put("TAMANIO", item.getTAMANIO());
			objectData.put("NOMBRE", item.getNOMBRE());
			JSONObject dstData = new JSONObject(objectData);
			attachmentsJson.put(dstData);
		}
	}
	
	private void addRecipientsJson(List<DireccionItem> recipientsItems)
	{
		//Agrega al JSONArray de destinatarios los elementos obtenidos de la base de datos a partir de los indicados
		ArrayList<DireccionItem> namedRecipients = dbController.getLoeDirecciones(recipientsItems, sessionData.getCID());
        Map<String,String> objectData = new HashMap<>();

		for(DireccionItem item : namedRecipients)
		{			
			objectData.put("ID", String.valueOf(item.getID()));
			objectData.put("TIPO", String.valueOf(item.getTIPO()));
			objectData.put("NOMBRE", item.getNOMBRE());
			objectData.put("NOMBREVISIBLE", item.getNOMBREVISIBLE());
			
			JSONObject dstData = new JSONObject(objectData);
			// recipientsJson must already exist. It is only created in buildRecipientsJson, and
			// that method is the only caller of this one.
			recipientsJson.put(dstData);
		}
	}
	
	private void addUnnamedRecipientsJson(List<DireccionItem> unnamedRecipientsItems)
	{
    	//Los elementos de tipo 0 se agregan sin nombre; el resto se vuelve a resolver con addRecipientsJson
    	List<DireccionItem> recipientsWithoutLoe = new ArrayList<>();
		ArrayList<DireccionItem> namedRecipients = dbController.getLoeFiltered(unnamedRecipientsItems,sessionData.getCID());
        Map<String,String> objectData = new HashMap<>();

    	for(DireccionItem item : namedRecipients)
		{
			if(item.getTIPO() == 0)
			{
				objectData.put("ID", String.valueOf(item.getID()));
                objectData.put("TIPO", item.getTIPO().toString());
                objectData.put("NOMBRE","no name");
                objectData.put("NOMBREVISIBLE","no name");

				JSONObject dstData = new JSONObject(objectData);
				recipientsJson.put(dstData);
			}
			else
			{
				recipientsWithoutLoe.add(item);
			}
		}	
    	
    	if(recipientsWithoutLoe.size()>0)
    	{
    		addRecipientsJson(recipientsWithoutLoe);
    	}
	}
	
	private void buildRecipientsJson()
	{
		//Este método es el que crea el JSONArray de destinatarios con los selectedRecipients
		List<DireccionItem> namedRecipients = new ArrayList<>();
		List<DireccionItem> unNamedRecipients = new ArrayList<>();

    	if(selectedNames!=null)
    	{
    		// String.split drops trailing empty strings, so a list built as "Ana,Luis," yields
    		// just ["Ana", "Luis"]. Each name is trimmed and compared without case against
    		// NOMBREVISIBLE. A recipient is added once for every name that matches it, so repeated
    		// or shared visible names produce repeated entries.
    		String[] splittedNames = selectedNames.split(","); 
    		recipientsJson = new JSONArray();
	   		// One map is reused for every entry. The JSONObject(Map) constructor copies the
	   		// entries, and all four keys are overwritten on each pass, so no values leak between
	   		// entries.
	   		Map<String,String> objectData = new HashMap<>();
		    for (String name : splittedNames)
	   		{
		        for (DireccionItem item : selectedRecipients)
		        {
	   				if (name.trim().equalsIgnoreCase(item.getNOMBREVISIBLE().trim()))
	    			{
		        		//Los tipos 0 y 1 se agregan directamente; el resto se resuelve después a partir de la base de datos
		        		switch (item.getTIPO())
		        		{
		        			case 0:
		        			case 1:
		        				objectData.put("ID", item.getID().toString());
		        				objectData.put("TIPO", item.getTIPO().toString());
		        				objectData.put("NOMBRE", item.getNOMBRE());
		        				objectData.put("NOMBREVISIBLE", item.getNOMBREVISIBLE());
		        				JSONObject dstData = new JSONObject(objectData);
		        				recipientsJson.put(dstData);
		        				break;
		        			case 4:
		        				namedRecipients.add(item);
		        				break;
		        			default:
		        				unNamedRecipients.add(item);
		        				break;
		        		}
	    			}
		        }
	   		}
    	}

   		if(namedRecipients.size()>0)
   		{
   			addRecipientsJson(namedRecipients);
   		}

   		if(unNamedRecipients.size()>0)
   		{
   			addUnnamedRecipientsJson(unNamedRecipients);
   		}
    }
	
    private void checkPermissionAndPick()
    {
		// The read permission is requested at runtime from API 16 on. On older versions the picker
		// opens directly.
		if(Build.VERSION.SDK_INT >= 16)
		{
			//Si tenemos permisos en lectura, podemos adjuntar sin problema
			if(ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
			{
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
			}
			else
			{
				openFilePicker();
			}
		}
		else
		{
			openFilePicker();
		}
    }

	/**
	 * Recorre las cuatro listas y toma como destinatarios los elementos seleccionados
	 */
	final void collectSelectedRecipients()
	{
		StringBuilder names = new StringBuilder();
		// The selection is rebuilt from scratch from each adapter's SELECCIONADO flag, in the
		// order users, groups, functions, parents. The names end with a trailing comma, for
		// example "Ana,Luis,".
		selectedRecipients.clear();
		for (DireccionItem item : usersAdapter.getItems())
		{
			if (item.getSELECCIONADO().intValue() == 1)
			{
				selectedRecipients.add(item);
			}
		}
		for (DireccionItem item : groupsAdapter.getItems())
		{
			if (item.getSELECCIONADO().intValue() == 1)
			{
				selectedRecipients.add(item);
			}
		}
		for (DireccionItem item : functionsAdapter.getItems())
		{
			if (item.getSELECCIONADO().intValue() == 1)
			{
				selectedRecipients.add(item);
			}
		}
		for (DireccionItem item : parentsAdapter.getItems())
		{
			if (item.getSELECCIONADO().intValue() == 1)
			{
				selectedRecipients.add(item);
			}
		}
		for (DireccionItem item : selectedRecipients)
		{
			names.append(item.getNOMBREVISIBLE());
			names.append(",");
		}
		selectedNames = names.toString();
		recipientsField.setText(names.toString());
	}
	
	private void toggleRecipient(DireccionItem item)
	{
		// This toggles the flag and keeps selectedRecipients in step with it. The names and the
		// field are then rebuilt from the whole list.
		if(item.getSELECCIONADO()==0)
		{
			item.setSELECCIONADO(1);
    		selectedRecipients.add(item);
		}
		else
		{
			item.setSELECCIONADO(0);
    		selectedRecipients.remove(item);
		}
		selectedNames="";
		recipientsField.setText("");
		for (DireccionItem item1 : selectedRecipients)
    	{
			selectedNames=getString(R.string.concatenadosstringscoma, selectedNames,	item1.getNOMBREVISIBLE());
    		recipientsField.setText(getString(R.string.concatenadosstringscoma, recipientsField.getText().toString(),	item1.getNOMBREVISIBLE()));
    	}
	}

	final void hideRecipientsPanel()
	{
		if(listLayout.getVisibility() == View.VISIBLE)
		{
			listLayout.setVisibility(View.GONE);
			separatorView.setVisibility(View.GONE);
		}
	}
	
	private void showSizeExceeded()
	{
    	CustomInfoManager.show(context, context.getString(R.string.size_adjunto_excedido, sessionData.getMaxSizeFicheros()), CustomInfoManager.Duracion.LARGA);
	}
		
	private void showReadError()
	{
    	CustomInfoManager.show(context, context.getString(R.string.error_leer_fichero), CustomInfoManager.Duracion.CORTA);
	}

	private void toggleRecipientsPanel()
	{
		if(listLayout.getVisibility() == View.GONE)
		{
			listLayout.setVisibility(View.VISIBLE);
			separatorView.setVisibility(View.VISIBLE);
			// In single-panel mode the list and the text area replace each other. With two panels
			// both stay visible.
			if(!dualPanels)
			{
				textLayout.setVisibility(View.GONE);
			}
		}
		else
		{
			listLayout.setVisibility(View.GONE);
			separatorView.setVisibility(View.GONE);
			if(!dualPanels)
			{
				textLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	private void validateAndSend()
	{
		subject = subjectView.getText().toString();
		content = bodyView.getText().toString();

        //Para ocultar el teclado en caso de que estuviera activo
		if (getCurrentFocus() != null)
		{
			// The keyboard is hidden before the confirmation dialog is shown or the message is
			// sent.
			inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}

		// Only an exactly empty subject asks for confirmation. A subject made of spaces is sent as
		// it is.
		if("".equals(subject))
		{
			//Si el usuario no puso ningún asunto, pedimos confirmación antes de enviar
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
			alertDialogBuilder.setMessage(R.string.preguntanoasunto)
			.setTitle(R.string.tituloasunto);
			alertDialogBuilder.setPositiveButton(R.string.si, new SinAsuntoClickListener(this));
			alertDialogBuilder.setNegativeButton(R.string.no, new NuevoMensajeEmptyClickListener(this));

			//Creamos el AlertDialog a partir del AlertDialog.Builder
			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();
		}
		else
		{
			sendMessage();
		}
	}

	final void sendMessage()
	{
		//Generar los JSON arrays de destinatarios y adjuntos
		buildRecipientsJson();

		// attachmentsJson is rebuilt only when there are attachments. Otherwise it keeps its
		// previous value, which is null before the first build.
		if(attachmentItems!= null && attachmentItems.size() > 0)
		{
			buildAttachmentsJson();
		}

		// Sending requires at least one selected recipient, whatever ended up in recipientsJson.
		if(selectedRecipients.size()>0)
		{
	    	if (!Utilidades.isNetworkConnected(NuevoMensajeActivity.this))
			{
	    		Utilidades.showInternetError(this);
			}
	    	else
	    	{
	    		//Si hay adjuntos nuevos, primero se suben y después se envía el mensaje
	    		if(attachmentItems.size() > 0 && relatedMessageId == 0)
	    		{
					if(uploadTask == null)
					{
						uploadTask = new AttachmentUploadTask();
						uploadTask.execute();
					}
	    		}
	    		else
	    		{
					sendMessageRequest();
	    		}
			}
		}
		else
		{
			Utilidades.showSnackbar(coordinatorLayout, getString(R.string.nodestinatarios));
		}
	}

	private void sendMessageRequest()
	{
		Utilidades.showLayoutWithText(progressBar, progressText, "Enviando su mensaje. Por favor espere...");
		SendMensajeRequest request = new SendMensajeRequest(this, 1, baseUrl + "MensajesServlet", new EnviarMensajeResponseListener(this), new NuevoMensajeErrorListener(this));
		AppController.getInstance().addToRequestQueue(request, "tag_envio_mensaje", 0);  	        	
	}

	@TargetApi(16)
	private void handleClipData(final Intent data)
	{
		if(data.getClipData() != null)
		{
			ClipData clipData = data.getClipData();
			// Each URI is handed over separately, so every file produces its own callback and its
			// own size check.
			for(int i = 0; i < clipData.getItemCount(); i++)
			{
				Uri uri = clipData.getItemAt(i).getUri();
				fileLoader.load(uri, Build.VERSION.SDK_INT);
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.nuevo_mensaje, menu);
		// When replying, the address book option is hidden. With a related message, the attach
		// option is hidden.
		if(!"".equals(senderId) && senderId != null)
		{
			//Si se responde a un mensaje, se oculta la opción de la libreta de direcciones
			MenuItem item = menu.findItem(R.id.action_libretadirecciones);
			item.setVisible(false);
		}
		if(relatedMessageId != null && relatedMessageId>0)
		{
			MenuItem item = menu.findItem(R.id.action_adjuntar);
			item.setVisible(false);
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		switch(item.getItemId()) 
		{
			case R.id.action_enviarmensaje:
			{					
				validateAndSend();
				break;
			}
			case android.R.id.home:
			{
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				break;
			}
			case R.id.action_adjuntar:
			{
				checkPermissionAndPick();
				break;
			}
			case R.id.action_libretadirecciones:
			{
				toggleRecipientsPanel();
				break;
			}
			default: {break;}
		}

		// Returns false even for the items handled above.
		return false;
	}

	@Override
	protected void onPause()
	{

		super.onPause();
		AppController.getInstance().cancelAllRequests();
		try
		{
			// The receiver is set to null after unregistering, so a later onPause does not try to
			// unregister it twice. Any exception is only logged.
			if(progressReceiver != null)
			{
				unregisterReceiver(progressReceiver);
				progressReceiver = null;
			}
		}
		catch(Exception e)
		{
			Utilidades.logException(e);
		}
	}

	@Override
	public void onCopyProgress(int progress)
	{

	}

	@Override
	public void onCopyStarted()
	{

	}

	/**
	 * Recibe la ruta del fichero seleccionado y, si su tamaño está permitido, lo añade a la lista de adjuntos.
	 */
	@Override
	public void onPathResolved(String path, boolean isDriveFile, boolean isUnknownProvider, boolean isSuccessful, String reason)
	{
		if(path != null && isSuccessful)
		{
			try
			{
				selectedFilePath = path;
				if(selectedFilePath != null)
				{
					File newFile = new File(selectedFilePath);
					// Files over the size limit are rejected with a message that shows the
					// configured maximum.
					if(Utilidades.isFileSizeAllowed(newFile))
					{
						AdjuntoItem item = new AdjuntoItem();
						item.setNOMBRE(Utilidades.normalizeIdentifier(newFile.getName()));
						item.setPATH(selectedFilePath);
						try
						{
							// If the size cannot be formatted, the attachment is still added with
							// an empty size.
							item.setTAMANIO(Utilidades.formatFileSize(newFile.length()));
						}
						catch(Exception e)
						{
							item.setTAMANIO("");
						}
						item.setEXTENSION("." + Utilidades.getFileExtension(newFile));
						// This flag marks the file for upload in AttachmentUploadTask.
						item.setMODIFICABLE(true);
						attachmentItems.add(item);
						setupAttachments();
					}
					else
					{
						showSizeExceeded();
					}
				}
			}
			catch(Exception e)
			{
				showReadError();
			}
		}
		else
		{
			showReadError();
		}
	}
}
