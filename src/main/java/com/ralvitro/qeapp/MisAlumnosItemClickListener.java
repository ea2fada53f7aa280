package com.ralvitro.qeapp;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.FragmentTransaction;

import com.ralvitro.qeapp.activities.ControllerDetalleAlumnoActivity;
import com.ralvitro.qeapp.fragments.ControllerDetalleAlumnoFragment;
import com.ralvitro.qeapp.model.AlumnoItem;

/**
 * MisAlumnosItemClickListener — Maneja el clic en un alumno del listView.
 *
 * Si el layout es de dos paneles, carga el fragment
 * ControllerDetalleAlumnoFragment en framelayout_misalumnos_detalle.
 * Si es un panel, abre ControllerDetalleAlumnoActivity.
 */
class MisAlumnosItemClickListener implements AdapterView.OnItemClickListener {

    final MisAlumnosFragment misAlumnosFragment;

    MisAlumnosItemClickListener(MisAlumnosFragment lista) {
        this.misAlumnosFragment = lista;
    }

	@Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        /* Guardamos el alumno seleccionado */
        misAlumnosFragment.selectedAlumno = (AlumnoItem)misAlumnosFragment.listView.getAdapter().getItem(position);

        misAlumnosFragment.listView.setSelection(position);
        misAlumnosFragment.listView.setItemChecked(position, true);

        misAlumnosFragment.sharedData.setAlumnoSel(misAlumnosFragment.selectedAlumno);
        // The grades kept for the previously chosen student are not this one's.
        misAlumnosFragment.sharedData.setCalificacionItems(null);
        misAlumnosFragment.sharedData.setPOSICION(position);

        if(misAlumnosFragment.dualPane) {
            final ControllerDetalleAlumnoFragment controllerFragment = ControllerDetalleAlumnoFragment.newInstance(null);

            misAlumnosFragment.detailFrame.removeAllViews();

            final boolean wait = true;

            /* Esperamos a que el contenedor quede vacío */
            while (wait){
                final boolean cont = misAlumnosFragment.detailFrame.getChildCount() <= 0;
                if (cont) {
                    break;
                }
            }

            if (wait) {
                FragmentTransaction tx = misAlumnosFragment.fragmentManager.beginTransaction();
                tx.setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out);
                tx.replace(R.id.framelayout_misalumnos_detalle, controllerFragment);
                tx.addToBackStack(null);
                tx.commit();
            }
        } else {
            Intent intent = new Intent(misAlumnosFragment.getActivity(), ControllerDetalleAlumnoActivity.class);
            misAlumnosFragment.startActivity(intent);
            misAlumnosFragment.getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
	}

}
