/*
 * Settings screen that shows and saves the user's preferences: push notifications, which calendar
 * categories are shown, the calendar refresh interval, and the actions for updating data, clearing
 * the cache and backing up the local database. Calendar switch states are loaded from the shared
 * data source when the view is built and written back in onStop only if they differ from what is
 * stored. The push flag and the refresh interval live in the fragment's SharedPreferences. A
 * broadcast receiver, registered in onStart and removed in onStop, shows a blocking progress
 * dialog while the update service reports progress and closes it when the service reports
 * completion or an error.
 */
package com.ralvitro.qeapp;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import storage.cache.files.CacheFiles;

import com.ralvitro.qeapp.model.FiltroCalendario;
import com.ralvitro.qeapp.model.TraspasoDatos;
import com.ralvitro.qeapp.utilidades.Utilidades;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

public class SettingsFragment extends Fragment {

    SwitchCompat actasEvalSwitch;
    SwitchCompat actividadesSwitch;
    SwitchCompat complementariasSwitch;
    SwitchCompat acuerdosSwitch;
    SwitchCompat eventosEfSwitch;
    SwitchCompat festivosSwitch;
    SwitchCompat formacionesSwitch;
    SwitchCompat horarioSwitch;
    SwitchCompat reunionesSwitch;
    SwitchCompat tareasSwitch;
    /**
     * Private preferences file opened in onCreate; it holds the push notification flag under
     * NOTIPUSH and the calendar refresh minutes under INTERVALO_SINC_CALENDARIO.
     */
    SharedPreferences prefs;
    Integer cid;
    Integer year;
    Integer schemaId;
    Long userId = null;
    Context context;
    View rootView;
    String versionName = "";
    PackageInfo packageInfo = null;
    Integer pendingCount = 0;
    /**
     * Non-null only between onStart and onStop; onStart checks it for null so the receiver is
     * never registered twice.
     */
    ProgressUpdateReceiver progressReceiver;
    /**
     * Shared data source from the app controller; it supplies the session identifiers read in
     * onCreate and the stored calendar filter.
     */
    private TraspasoDatos dataSource = AppController.getInstance().getTraspasoDatos();
    private ImageButton bViewParameters;
    private TextView tiempoRefTextView;

    /**
     * Four of the ten switches are hidden, but they still load and save their values, so stored
     * flags for those categories are kept as they are.
     */
    private void initCalendarSwitches() {
        // Oculto esta funcionalidad
        eventosEfSwitch.setVisibility(View.GONE);
        complementariasSwitch.setVisibility(View.GONE);
        actasEvalSwitch.setVisibility(View.GONE);
        actividadesSwitch.setVisibility(View.GONE);

        // Keeps the two switches linked: turning the timetable off clears activities, and turning
        // activities on sets the timetable, so activities can only be on while the timetable is
        // on.
        horarioSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!isChecked) {
                actividadesSwitch.setChecked(false);
            }
        });

        actividadesSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                horarioSwitch.setChecked(true);
            }
        });
        // Loading runs after the listeners are attached, so loaded values pass through the
        // coupling. For example, stored activities=true and timetable=false: activities on first
        // turns the timetable on, then the stored false turns it off, which clears activities, so
        // both end up off.
        loadCalendarSettings();
    }

    @SuppressLint("StringFormatInvalid")
    private void showRefreshIntervalDialog() {
        // The picker offers whole minutes from 0 to 120; 0 means the calendar refreshes
        // immediately.
        final NumberPicker np = new NumberPicker(getActivity());
        np.setMaxValue(120);
        np.setMinValue(0);

        // Starts from the stored value, or 30 minutes if none has been saved yet.
        int currentIntervalValue = prefs.getInt("INTERVALO_SINC_CALENDARIO", 30); // 0 si es inmediato
        np.setValue(currentIntervalValue);

        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setView(np);
        dialog.setTitle(getString(R.string.tiempo_refresco));
        dialog.setMessage(getString(R.string.selecciona_tiempo_refresco));

        // Only the accept button saves; cancel closes the dialog without changing the preference
        // or the label.
        dialog.setPositiveButton(getString(R.string.aceptar), (dialog1, which) -> saveSyncInterval(np.getValue()));
        dialog.setNegativeButton(getString(R.string.cancelar), (dialog12, which) -> {});

        dialog.create();
        dialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opts this fragment into the options menu so onCreateOptionsMenu is called.
        this.setHasOptionsMenu(true);
        prefs = getActivity().getSharedPreferences("MisPreferenciasQe", Context.MODE_PRIVATE);
        context = getActivity();
        cid = dataSource.getCID();
        year = dataSource.getYEAR();
        schemaId = dataSource.getIDESQUEMA();
        userId = dataSource.getIDUSUARIO();
        try {
            // The version name read here is shown in the version text view built in onCreateView.
            packageInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(getActivity(), R.string.errorversion, Toast.LENGTH_SHORT).show();
        }
        versionName = packageInfo.versionName;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Removes items already in the menu before inflating, so the menu holds only this
        // fragment's menu resource.
        menu.clear();
        inflater.inflate(R.menu.menu, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_settings, container, false);
        SwitchCompat notificationSwitch =  rootView.findViewById(R.id.chkNotificacion);
        Spinner SpinIdiomas=  rootView.findViewById(R.id.CmbIdioma);
        TextView versionText =  rootView.findViewById(R.id.txtVersion);
        Button updatebutton =  rootView.findViewById(R.id.btnActualiza);
        bViewParameters = rootView.findViewById(R.id.btViewParameters);
        Button btnBorraCache = rootView.findViewById(R.id.btnBorraCache);
        RelativeLayout refreshLayout = rootView.findViewById(R.id.btnTiempoRefresco);
        tiempoRefTextView = rootView.findViewById(R.id.txtTiempoRefresco);

        actasEvalSwitch = rootView.findViewById(R.id.chkCalActasEvaluacion);
        actividadesSwitch = rootView.findViewById(R.id.chkCalActividades);
        complementariasSwitch = rootView.findViewById(R.id.chkCalActividadesComplementarias);
        acuerdosSwitch = rootView.findViewById(R.id.chkCalAcuerdos);
        eventosEfSwitch = rootView.findViewById(R.id.chkCalEventosEF);
        festivosSwitch = rootView.findViewById(R.id.chkCalFestivos);
        formacionesSwitch = rootView.findViewById(R.id.chkCalFormaciones);
        horarioSwitch = rootView.findViewById(R.id.chkCalHorario);
        reunionesSwitch = rootView.findViewById(R.id.chkCalReuniones);
        tareasSwitch = rootView.findViewById(R.id.chkCalTareas);

        // Must run after all ten switch fields are assigned above, since it sets listeners on them
        // and loads their checked states.
        initCalendarSwitches();

        // The notification switch starts on when the preference has never been saved, because the
        // default is true.
        if (prefs.getBoolean("NOTIPUSH", true)) {
            notificationSwitch.setChecked(true);
        } else {
            notificationSwitch.setChecked(false);
        }
        versionText.setText(versionName);

        refreshLayout.setOnClickListener(v -> showRefreshIntervalDialog());
        // These listeners are given the fragment, so they can call its package-level helpers such
        // as savePreference, clearCache or requestBackupPermission.
        versionText.setOnClickListener(new SettingsTapListener(this));
        notificationSwitch.setOnCheckedChangeListener(new SettingsPushSwitchListener(this));
        updatebutton.setOnClickListener(new ConfirmarActualizacionListener(this));
        bViewParameters.setOnClickListener(new EmailParamsListener(this));
        btnBorraCache.setOnClickListener(new SettingsActionListener(this));

        return rootView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Request code 1 is the one passed by requestBackupPermission; the backup runs only if
            // the first requested permission was granted.
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    backupDatabase();
                } else {
                    Toast.makeText(context, R.string.errorpermisionadjuntodescarga, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Listens for the update service's progress, finish and error actions; all three go to the
        // same receiver, which tells them apart by action.
        if (progressReceiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.ralvitro.qeapp.ActualizarServicio.PROGRESO");
            filter.addAction("com.ralvitro.qeapp.ActualizarServicio.FIN");
            filter.addAction("com.ralvitro.qeapp.ActualizarServicio.ERROR");
            progressReceiver = new ProgressUpdateReceiver();
            getActivity().registerReceiver(progressReceiver, filter);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
            // Saving here, and not on every toggle, means switch changes reach the data source
            // only when the fragment stops.
            saveCalendarSettings();
        // Unregistering is wrapped so that a failure is only logged; the field is reset so the
        // next onStart registers again.
        try {
            if (progressReceiver != null) {
                getActivity().unregisterReceiver(progressReceiver);
                progressReceiver = null;
            }
        } catch (Exception e) {
            Utilidades.logException(e);
        }

    }

    private void updateRefreshIntervalText() {
        int currentIntervalValue = prefs.getInt("INTERVALO_SINC_CALENDARIO", 30);
        setRefreshIntervalText(currentIntervalValue);
    }

    private void loadCalendarSettings() {
        FiltroCalendario calendarSettings = dataSource.getConfiguracionCalendario(context);
        // If no filter is stored, the switches keep their layout defaults, but the refresh label
        // is still filled in.
        if (calendarSettings != null) {
            actasEvalSwitch.setChecked(calendarSettings.getBoActasEval());
            actividadesSwitch.setChecked(calendarSettings.getBoActividades());
            complementariasSwitch.setChecked(calendarSettings.getBoActComp());
            acuerdosSwitch.setChecked(calendarSettings.getBoAcuerdReu());
            eventosEfSwitch.setChecked(calendarSettings.getBoEventosEf());
            festivosSwitch.setChecked(calendarSettings.getBoFestivos());
            formacionesSwitch.setChecked(calendarSettings.getBoActForm());
            horarioSwitch.setChecked(calendarSettings.getBoAsignaturas());
            reunionesSwitch.setChecked(calendarSettings.getBoReuniones());
            tareasSwitch.setChecked(calendarSettings.getBoTareasPend());
        }
        updateRefreshIntervalText();
    }

    /**
     * The permission prompt appears only when both write and read are missing; if either one is
     * already granted, the backup runs at once without asking.
     */
    final void requestBackupPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if ((ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                    && (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                requestPermissions(
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                        1);
            } else {
                backupDatabase();
            }
        } else {
            backupDatabase();
        }
    }

    private void backupDatabase() {
        try {
            // The copy goes into the app-specific Downloads folder of external storage; if that
            // folder is not writable, nothing is copied and no message is shown.
            File sd = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            File data = Environment.getDataDirectory();
            if (sd.canWrite()) {
                String currentDBPath = context.getDatabasePath("DBQualitas64.db").getPath();
                String backupDBPathName = "backupname.db";
                File currentDB = new File(currentDBPath);
                File backupDB = new File(sd, backupDBPathName);
                if (currentDB.exists()) {
                    // Copies the whole database file in one channel transfer starting at offset 0;
                    // try-with-resources closes both channels even if the copy fails.
                    try (FileChannel src = new FileInputStream(currentDB).getChannel();
                         FileChannel dst = new FileOutputStream(backupDB).getChannel()) {
                        dst.transferFrom(src, 0, src.size());
                    }
                } else {
                    Toast.makeText(context,"",Toast.LENGTH_SHORT).show();
                }

                // The parameters button is shown after any attempt made with a writable folder,
                // whether or not the database file existed.
                bViewParameters.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            Utilidades.logException(e);
            Toast.makeText(context, R.string.error_generico, Toast.LENGTH_SHORT).show();
        }
    }

    private void saveCalendarSettings() {
        // Builds a new filter from all ten switches, including the hidden ones, so their loaded
        // values are written back unchanged.
        FiltroCalendario nCal = new FiltroCalendario();

        nCal.setBoActasEval(actasEvalSwitch.isChecked());
        nCal.setBoActividades(actividadesSwitch.isChecked());
        nCal.setBoActComp(complementariasSwitch.isChecked());
        nCal.setBoAcuerdReu(acuerdosSwitch.isChecked());
        nCal.setBoEventosEf(eventosEfSwitch.isChecked());
        nCal.setBoFestivos(festivosSwitch.isChecked());
        nCal.setBoActForm(formacionesSwitch.isChecked());
        nCal.setBoAsignaturas(horarioSwitch.isChecked());
        nCal.setBoReuniones(reunionesSwitch.isChecked());
        nCal.setBoTareasPend(tareasSwitch.isChecked());

        // Compares against the stored filter and writes only when something changed, so stopping
        // the fragment with no edits causes no write.
        if (nCal.hayCambios(dataSource.getConfiguracionCalendario(context))) {
            dataSource.setConfiguracionCalendario(context, nCal);
        }
    }

    private void setRefreshIntervalText(int time) {
        String refreshTimeLabel;
        // Picks the label form: 0 gives the immediate label, 1 the singular minute string, and any
        // other value the plural string with the number, for example 45 gives the plural label
        // with 45.
        if (time == 0) {
            refreshTimeLabel = getString(R.string.inmediato);
        } else if (time == 1) {
            refreshTimeLabel = getString(R.string.un_minuto, time);
        } else {
            refreshTimeLabel = getString(R.string.n_minutos, time);
        }
        tiempoRefTextView.setText(refreshTimeLabel);
    }

    final void savePreference(String key, boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        // apply writes the preference in the background and returns at once.
        editor.apply();
    }

    void clearCache(Context context) {
        try {
            File dir = CacheFiles.getCacheDir(context);
            // The same success message is shown whether or not a cache directory existed. An
            // exception is only logged, so the user then sees no message.
            if (dir != null && dir.isDirectory()) {
                deleteRecursively(dir);
                Toast.makeText(context, R.string.cachelimpia, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, R.string.cachelimpia, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Log.d("Error cache", SettingsFragment.class.getSimpleName(), e);
        }
    }

    /**
     * Deletes depth-first, because a directory can be deleted only once it is empty. It stops at
     * the first child that fails and returns false, leaving the remaining entries and the
     * directory in place. A plain file skips the loop and is deleted directly.
     */
    private boolean deleteRecursively(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (String aChildren : children) {
                boolean success = deleteRecursively(new File(dir, aChildren));
                if (!success) {
                    return false;
                }
            }
        }
        try {
            return dir != null && dir.delete();
        } catch (Exception e) {
            Log.d("Eliminar directorio", "SettingFragment", e);
            return false;
        }
    }

    private void saveSyncInterval(int time) {
        SharedPreferences.Editor editor = prefs.edit();
        // commit writes synchronously, so the value is stored before the label is updated.
        editor.putInt("INTERVALO_SINC_CALENDARIO", time).commit();
        setRefreshIntervalText(time);
    }

    /**
     * Inner class, so it is tied to this fragment; it keeps at most one progress dialog, held in
     * the progress field, for the time it is registered.
     */
    public class ProgressUpdateReceiver extends BroadcastReceiver {

        private ProgressDialog progress;

        @Override
        public void onReceive(Context context, Intent intent) {

            if ("com.ralvitro.qeapp.ActualizarServicio.PROGRESO".equals(intent.getAction())) {

                // Repeated progress broadcasts reuse the open dialog and do not stack new ones;
                // the dialog cannot be cancelled, so it stays until a finish or error broadcast
                // arrives.
                if (progress == null) {
                    progress = new ProgressDialog(context);
                    progress.setMessage("Actualizando datos. Por favor espere...");
                    progress.setIndeterminate(true);
                    progress.setCancelable(false);
                    progress.show();
                }
            } else if ("com.ralvitro.qeapp.ActualizarServicio.FIN".equals(intent.getAction()))
            {
                if (progress != null) {
                    progress.dismiss();
                    progress = null;
                }
                Toast.makeText(context,R.string.updateok ,Toast.LENGTH_SHORT).show();
            } else {
                if (progress != null) {
                    progress.dismiss();
                    progress = null;
                }
                Toast.makeText(context, R.string.error_generico,Toast.LENGTH_SHORT).show();
            }
        }
    }
}
