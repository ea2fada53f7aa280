/*
 * Handles a tap on a task row. It moves the SELECTED highlight to the tapped task, then opens a
 * detail screen chosen by TIPOTAREA. In two-pane mode it swaps a fragment into the detail frame,
 * passing the ids and the task as arguments. Otherwise it stores the task in sharedData and starts
 * an activity for a result. Type 0 opens the new-task screen and type 1 the comment screen. Type 2
 * passes the outer check but only shows a not-implemented toast, and any other type shows a
 * snackbar.
 */
package com.ralvitro.qeapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.ralvitro.qeapp.activities.TareaComentarioActivity;
import com.ralvitro.qeapp.activities.TareaNuevaActivity;
import com.ralvitro.qeapp.fragments.TareaComentarioFragment;
import com.ralvitro.qeapp.fragments.TareaNuevaFragment;
import com.ralvitro.qeapp.model.TareaItem;
import com.ralvitro.qeapp.utilidades.Utilidades;

class MisTareasItemClickListener implements AdapterView.OnItemClickListener {

    final MisTareasFragment fragment;

    MisTareasItemClickListener(MisTareasFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View item, int i, long id) {

        // Clears the flag on the previously selected task, so that after notifyDataSetChanged only
        // the tapped row is drawn as selected.
        if (fragment.selectedTarea != null) fragment.selectedTarea.setSELECTED(0);
        fragment.selectedTarea = (TareaItem) adapterView.getItemAtPosition(i);
        // The tapped position is kept in lastOption.
        fragment.lastOption = i;
        fragment.selectedTarea.setSELECTED(1);
        fragment.tareasAdapter.notifyDataSetChanged();

        // Types 0, 1 and 2 pass this check. For example, type 2 reaches the default branch of the
        // switch below, and type 3 goes to the snackbar in the else.
        if (fragment.selectedTarea.getTIPOTAREA() == 0 || fragment.selectedTarea.getTIPOTAREA() == 1 || fragment.selectedTarea.getTIPOTAREA() == 2) { // De momento solo doy acceso a estas tareas

            if (fragment.dualPane) {
                androidx.fragment.app.Fragment fragmentoDetalle = null;
                Bundle parametros;
                parametros = new Bundle();
                parametros.putLong("IDPADRE", fragment.idPadre);
                parametros.putInt("CID", fragment.cid);
                parametros.putInt("YEAR", fragment.year);
                parametros.putInt("IDESQUEMA", fragment.idEsquema);
                // The task travels as a Parcelable, alongside the parent, centre, year and scheme
                // ids taken from the fragment.
                parametros.putParcelable("TAREASELECCIONADA", fragment.selectedTarea);

                switch (fragment.selectedTarea.getTIPOTAREA()) {

                    case 0:
                        fragmentoDetalle = new TareaNuevaFragment();
                        break;

                    case 1:
                        fragmentoDetalle = new TareaComentarioFragment();
                        break;

                    // Within the 0–2 range allowed above, only type 2 lands here. fragmentoDetalle
                    // then stays null, so no transaction is made.
                    default: // el resto de tareas no esta disponible desde el movil
                        Toast.makeText(fragment.context, "Acción no implementada aún.", Toast.LENGTH_LONG).show();
                }
                if (fragmentoDetalle != null) {
                    fragmentoDetalle.setArguments(parametros); // formateo los argumentos y se los meto al fragment
                    FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
                    transaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out);
                    transaction.replace(R.id.framelayout_mistareas_detalle, fragmentoDetalle);
                    // Adding to the back stack lets Back restore the previous content of the
                    // detail frame.
                    transaction.addToBackStack(null); // El fragmento se puede restablecer añadiéndolo a la pila de vuelta que administra la actividad
                    transaction.commit();
                }
            } else {
                Intent intent = null;
                // In single-pane mode the task is passed through sharedData rather than intent
                // extras. It is stored even for type 2, where no activity starts.
                fragment.sharedData.setTareaSeleccionada(fragment.selectedTarea);
                switch (fragment.selectedTarea.getTIPOTAREA()) {

                    case 0:
                        intent = new Intent(fragment.context, TareaNuevaActivity.class);
                        break;

                    case 1:
                        intent = new Intent(fragment.context, TareaComentarioActivity.class);
                        break;

                    default: // el resto de tareas no esta disponible desde el movil
                        Toast.makeText(fragment.context, "Acción no implementada aún.", Toast.LENGTH_LONG).show();
                }
                if (intent != null) {
                    // Started with request code 0, so the result comes back to this fragment's
                    // onActivityResult.
                    fragment.startActivityForResult(intent, 0);
                    // Called right after starting the activity so the slide-in animation replaces
                    // the default transition.
                    fragment.getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }
        }
        else {
            Utilidades.showSnackbar(fragment.coordinatorLayout, "No es posible tratar esta tarea de momento.");
        }
    }
}
