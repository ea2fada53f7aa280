package com.ralvitro.qeapp.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.volley.Request;
import com.ralvitro.qeapp.AppController;
import com.ralvitro.qeapp.MensajesFragment;
import com.ralvitro.qeapp.R;
import com.ralvitro.qeapp.model.TraspasoDatos;
import com.ralvitro.qeapp.sqllite.controllers.SqlLiteServicioController;
import com.ralvitro.qeapp.utilidades.CustomFragmentManager;

/**
 * Pantalla principal: un menú lateral que abre cada pantalla de la app en frame_container (la de inicio
 * primero), cierre de sesión (DELANDROID) y salida pulsando atrás dos veces.
 */
public class MenuActivity extends AppCompatActivity implements MensajesFragment.OnIntLeidosListener {

    Context context;
    SharedPreferences preferences;
    SharedPreferences.Editor prefsEditor;
    TraspasoDatos sessionData = AppController.getInstance().getTraspasoDatos();
    SqlLiteServicioController dbController;
    ProgressDialog progressDialog;
    boolean exitPending = false;
    String gcmRegId;
    Integer idEsquema;
    DrawerLayout drawerLayout;
    ListView drawerList;
    TextView titleView;
    TextView subtitleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        context = this;
        preferences = getSharedPreferences("MisPreferenciasQe", MODE_PRIVATE);
        dbController = sessionData.getDbController(context);
        gcmRegId = preferences.getString("regId", "");
        idEsquema = sessionData.getIDESQUEMA();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleView = (TextView) toolbar.findViewById(R.id.txtTitulo);
        subtitleView = (TextView) toolbar.findViewById(R.id.txtSubtitulo);
        subtitleView.setText(preferences.getString("NOMBRE", ""));
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerList = (ListView) findViewById(R.id.list_slidermenu);
        drawerList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.nav_drawer_items)));
        drawerList.setOnItemClickListener((parent, view, position, id) -> {
            drawerLayout.closeDrawers();
            displayView(position);
        });
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.app_name, R.string.app_name);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        if (savedInstanceState == null) {
            // A tapped message notification (NOTIFICACION_PKG) opens the messages, which open that message.
            displayView(getIntent().hasExtra("NOTIFICACION_PKG") ? CustomFragmentManager.Screen.MENSAJES.ordinal() : 0);
        } else {
            // Re-created (a turn of the phone): the toolbar keeps what it showed.
            titleView.setText(savedInstanceState.getCharSequence("TITULO"));
            subtitleView.setText(savedInstanceState.getCharSequence("SUBTITULO"));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putCharSequence("TITULO", titleView.getText());
        outState.putCharSequence("SUBTITULO", subtitleView.getText());
    }

    /** The screen's name from the drawer, and the teacher's name under it until the screen writes its own. */
    public void showTitle(int position) {
        titleView.setText(getResources().getStringArray(R.array.nav_drawer_items)[position]);
        subtitleView.setText(preferences.getString("NOMBRE", ""));
        subtitleView.setVisibility(View.VISIBLE);
    }

    /** Abre la pantalla de la posición del menú; la última cierra la sesión. */
    private void displayView(int position) {
        CustomFragmentManager.Screen[] screens = CustomFragmentManager.Screen.values();
        if (position < screens.length) {
            showTitle(position);
            CustomFragmentManager.getInstance().showScreen(this, screens[position], getIntent().getExtras());
            // A tapped notification's message is handed to the first screen only (getExtras is a copy).
            getIntent().removeExtra("NOTIFICACION_PKG");
        } else {
            logout();
        }
    }

    /** The messages' unread count: the list shows it in the toolbar's subtitle; the drawer has no counter. */
    @Override
    public void onUnreadChanged(int i) {
    }

    private void logout() {
        progressDialog = ProgressDialog.show(context, "", getString(R.string.cerrandosesion), true, false);
        UnregisterDeviceRequest request = new UnregisterDeviceRequest(this, Request.Method.POST,
                sessionData.getURLSERVLETS() + "GCMNotification",
                new MenuLogoutListener(this), new MenuErrorListener(this));
        AppController.getInstance().addToRequestQueue(request, "tag_logout");
    }

    void startDataTask() {
        new LogoutAsyncTask(this).execute();
    }

    /** A screen that asks through this activity (PermissionManager) gets the answer: the screen shown. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        androidx.fragment.app.Fragment shown = getSupportFragmentManager().findFragmentById(R.id.frame_container);
        if (shown != null) {
            shown.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    void sendRegistrationToServer(String token) {
        gcmRegId = token;
        preferences.edit().putString("regId", token).apply();
    }

    @Override
    public void onBackPressed() {
        // An open drawer closes first (as a pick does), and the screen under it stays.
        if (drawerLayout.isDrawerOpen(drawerList)) {
            drawerLayout.closeDrawers();
            return;
        }
        int screens = getSupportFragmentManager().getBackStackEntryCount();
        if (screens > 1) {
            // A screen's entry is named after its Screen and the title goes back with it; a pane's entry has no name, and
            // closing it shows the screen's title again, except beside the messages' list, which names its tray itself.
            if (getSupportFragmentManager().getBackStackEntryAt(screens - 1).getName() != null
                    || !(getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof MensajesFragment)) {
                String previous = null;
                for (int i = screens - 2; previous == null; i--) {
                    previous = getSupportFragmentManager().getBackStackEntryAt(i).getName();
                }
                showTitle(CustomFragmentManager.Screen.valueOf(previous).ordinal());
            }
            getSupportFragmentManager().popBackStack();
            return;
        }
        if (exitPending) {
            finish();
            return;
        }
        exitPending = true;
        Toast.makeText(context, R.string.pulsarsalir, Toast.LENGTH_SHORT).show();
        new Handler(Looper.getMainLooper()).postDelayed(new MenuResetRunnable(this), 2000);
    }
}
