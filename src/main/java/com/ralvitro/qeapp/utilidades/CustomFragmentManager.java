package com.ralvitro.qeapp.utilidades;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import java.lang.ref.WeakReference;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.ralvitro.qeapp.R;

/**
 * Cambia la pantalla (fragment) que muestra el menú principal en su contenedor frame_container.
 */
public class CustomFragmentManager {

    /** Las pantallas del menú, con la clase de su fragment. */
    public enum Screen {
        HOME("com.ralvitro.qeapp.HomeFragment"),
        MENSAJES("com.ralvitro.qeapp.MensajesFragment"),
        MIS_ALUMNOS("com.ralvitro.qeapp.MisAlumnosFragment"),
        CALIFICACIONES("com.ralvitro.qeapp.CalificacionesFragment"),
        PARTE_ANOTACIONES("com.ralvitro.qeapp.ParteIncidenciasFragment"),
        MIS_TAREAS("com.ralvitro.qeapp.MisTareasFragment"),
        ENTREVISTAS("com.ralvitro.qeapp.EntrevistasFragment"),
        REUNIONES("com.ralvitro.qeapp.ReunionesFragment"),
        CONTROL_LABORAL("com.ralvitro.qeapp.ControlLaboralFragment"),
        AJUSTES("com.ralvitro.qeapp.SettingsFragment");

        final String fragmentClass;

        Screen(String fragmentClass) {
            this.fragmentClass = fragmentClass;
        }
    }

    private static CustomFragmentManager instance;
    private WeakReference<FragmentActivity> activityRef;

    public static synchronized CustomFragmentManager getInstance() {
        if (instance == null) {
            instance = new CustomFragmentManager();
        }
        return instance;
    }

    /** Muestra la pantalla en el contenedor del menú. */
    public void showScreen(Activity activity, Screen screen, Bundle args) {
        FragmentActivity fragmentActivity = (FragmentActivity) activity;
        activityRef = new WeakReference<>(fragmentActivity);
        FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
        Fragment fragment = fragmentManager.getFragmentFactory().instantiate(activity.getClassLoader(), screen.fragmentClass);
        fragment.setArguments(args);
        fragmentManager.beginTransaction()
                .replace(R.id.frame_container, fragment, screen.name())
                .addToBackStack(screen.name())
                .commit();
    }

    /**
     * The screen's view is gone for good (another screen, Back), not for a turn. Its detail pane stays in the activity's
     * fragment manager, its frame gone with the view, and a turn would stop on it if it is retained. Not retained, a turn
     * restores it without its frame, as the panes that are never retained are.
     */
    public static void releasePane(Fragment screen, int frameId) {
        if (!screen.requireActivity().isChangingConfigurations()) {
            Fragment pane = screen.requireActivity().getSupportFragmentManager().findFragmentById(frameId);
            if (pane != null) {
                pane.setRetainInstance(false);
            }
        }
    }

    /**
     * A screen made again by a turn under another screen gets no view, and its fields are restored only with one. While
     * no view has read the state it was made again with (view, one the screen keeps from onCreateView, is null), that
     * state is handed on as it is (true), not the screen's empty fields.
     */
    public static boolean handOnState(View view, Bundle state, Bundle outState) {
        if (view != null || state == null) {
            return false;
        }
        outState.putAll(state);
        return true;
    }

    /** Vuelve a la pantalla anterior del menú. */
    public void goBack() {
        FragmentActivity current = activityRef != null ? activityRef.get() : null;
        if (current != null && !current.isDestroyed()) {
            current.getSupportFragmentManager().popBackStack();
        }
    }
}
