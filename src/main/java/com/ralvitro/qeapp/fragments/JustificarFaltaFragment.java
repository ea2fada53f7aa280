/*
 * Shows the dialog for justifying, annotating or deleting an absence, chosen by the arguments it
 * gets. onCreateDialog reads the arguments, binds every view, picks one of three layouts and sets
 * the date label. Clicks on the date open showDatePicker, and the picker's FechaSetListener sends
 * the chosen day back through updateFecha. The Aceptar, Cancelar and spinner listeners receive
 * this fragment and read its package-visible fields.
 */
package com.ralvitro.qeapp.fragments;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.ralvitro.qeapp.R;
import com.ralvitro.qeapp.model.JustificarFaltaListener;
import com.ralvitro.qeapp.utilidades.Utilidades;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class JustificarFaltaFragment extends androidx.fragment.app.DialogFragment {
    CoordinatorLayout coordinatorLayout;
    TextView descripcionText;
    View descripcionView;
    TextView motivoText;
    Spinner motivosSpinner;
    TextView justificacionText;
    View spinnerView;
    TextView justificacion2Text;
    View checkView;
    TextView borrarText;
    LinearLayout layoutUno;
    LinearLayout layoutDos;
    LinearLayout layoutTres;
    TextView fechaView;
    CheckBox smsCheckBox;
    /**
     * Set in onCreateDialog to the current time; showDatePicker needs it, so it must not run
     * before the dialog is built.
     */
    Calendar calendar = null;
    /**
     * year, month and day hold the date shown in fechaView, with month zero-based as Calendar
     * gives it.
     */
    int year;
    int month;
    int day;
    Date fecha = null;
    String fechaJustificante = "";
    String justificante = "";

    private boolean justifico = false;
    String[] motivos = null;
    Bundle args;

    /**
     * The instance is retained, so its fields survive a configuration change along with the
     * dialog.
     */
    public JustificarFaltaFragment() {
        this.setRetainInstance(true);
    }

    public void showDatePicker(final View view) {
        // The picker always opens at the calendar field's date, which is the moment onCreateDialog
        // ran, not at the date shown in fechaView.
        final DatePickerDialog dp = new DatePickerDialog(getActivity(), new FechaSetListener(this), this.calendar.get(Calendar.YEAR), this.calendar.get(Calendar.MONTH), this.calendar.get(Calendar.DAY_OF_MONTH));

        dp.show();
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        this.calendar = Calendar.getInstance(Locale.ITALY);

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final LayoutInflater inflater = getActivity().getLayoutInflater();
        final View view = inflater.inflate(R.layout.dialog_fragment_justificar_faltas, null);

        this.year = this.calendar.get(Calendar.YEAR);
        this.month = this.calendar.get(Calendar.MONTH);
        this.day = this.calendar.get(Calendar.DAY_OF_MONTH);

        fechaView = (TextView) view.findViewById(R.id.fechaJust);
        motivosSpinner = (Spinner) view.findViewById(R.id.spnMotivos);
        justificacionText = (TextView) view.findViewById(R.id.txtJustificacion);
        smsCheckBox = (CheckBox) view.findViewById(R.id.chkNoEnviarSms);
        layoutDos = (LinearLayout) view.findViewById(R.id.lnyDos);
        layoutUno = (LinearLayout) view.findViewById(R.id.lnyUno);
        layoutTres = (LinearLayout) view.findViewById(R.id.lnyTres);
        descripcionText = (TextView) view.findViewById(R.id.txtDescripcion);
        descripcionView = view.findViewById(R.id.viewDescripcion);
        motivoText = (TextView) view.findViewById(R.id.txtMotivo);
        coordinatorLayout = (CoordinatorLayout) view.findViewById(R.id.coordinatorlayout1);
        spinnerView = view.findViewById(R.id.viewSpinner);
        justificacion2Text = (TextView) view.findViewById(R.id.txtJustificacion2);
        checkView = view.findViewById(R.id.viewCheck1);
        borrarText = (TextView) view.findViewById(R.id.txtPreguntaBorrar);

        // getArguments must not be null here: each flag below is read from it with no check.
        args = this.getArguments();

        this.justifico = args.getBoolean("JUSTIFICO");
        this.fechaJustificante = args.getString("FECHAJUSTIFICANTE");
        this.justificante = args.getString("JUSTIFICANTE");

        // A local calendar separate from the field, used only to parse the saved justification
        // date.
        Calendar calendar = Calendar.getInstance();

        SimpleDateFormat fechaFormateada = new SimpleDateFormat("dd/MM/yyyy", Locale.ITALY);

        // Only a non-empty, non-null date replaces today's date. If parsing fails, the local
        // calendar keeps the current time, so today's date is shown.
        if (!"".equals(fechaJustificante) && fechaJustificante != null) {
            try {
                fecha = fechaFormateada.parse(fechaJustificante);
                calendar.setTime(fecha);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            this.year = calendar.get(Calendar.YEAR);
            this.month = calendar.get(Calendar.MONTH);
            this.day = calendar.get(Calendar.DAY_OF_MONTH);
        }

        // Three modes: an incidence of 3 or more with BORRAR at 0 shows the observation
        // description only. BORRAR at 1 shows just the delete question, even for high incidences.
        // Any other case is a plain justification.
        if (args.getInt("INCIDENCIA") >= 3 && args.getInt("BORRAR") == 0) {
            layoutDos.setVisibility(View.GONE);
            layoutUno.setVisibility(View.GONE);
            descripcionText.setVisibility(View.VISIBLE);
            descripcionView.setVisibility(View.VISIBLE);

            builder.setTitle(R.string.observacion);
        } else if (args.getInt("BORRAR") == 1) {
            layoutTres.setVisibility(View.GONE);
            justificacionText.setVisibility(View.GONE);
            motivoText.setVisibility(View.GONE);
            spinnerView.setVisibility(View.GONE);
            justificacion2Text.setVisibility(View.GONE);
            checkView.setVisibility(View.GONE);
            motivosSpinner.setVisibility(View.GONE);
            borrarText.setVisibility(View.VISIBLE);

            builder.setTitle(R.string.borrarfalta);
        } else {
            builder.setTitle(R.string.justificacion);
        }

        justificacionText.setText(this.justificante);
        justificacionText.invalidate();

        // Only INTSMSCONNECTED equal to 1 leaves the box unchecked; any other value, missing keys
        // included, checks it.
        if (args.getInt("INTSMSCONNECTED") == 1) {
            smsCheckBox.setChecked(false);
        } else {
            smsCheckBox.setChecked(true);
        }

        // Month is shifted by one for display and nothing is zero-padded: MONTH 2 and DAY_OF_MONTH
        // 5 show as "5/3/" followed by the year.
        this.fechaView.setText(new StringBuilder().append(this.day).append("/").append(this.month + 1).append("/").append(this.year));

        this.fechaView.setOnClickListener(new JustificarFaltaClickListener(this));
        this.motivosSpinner.setOnItemSelectedListener(new JustificarFaltaItemSelectedListener(this));

        // Without the JUSTIFICO permission no Aceptar button is added, so the dialog can only be
        // cancelled.
        if (this.justifico) {
            builder.setPositiveButton(R.string.aceptar, new JustificarFaltaAceptarListener(this));
        } else {
            Utilidades.showSnackbar(this.coordinatorLayout, "No puede modificar");
        }

        builder.setNegativeButton(R.string.cancelar, new JustificarFaltaCancelarListener(this));
        builder.setView(view);

        return builder.create();
    }

    /** Back (or a touch outside) leaves the dialog as Cancelar does. */
    @Override
    public void onCancel(final DialogInterface dialog) {
        super.onCancel(dialog);
        JustificarFaltaListener.getInstance().cancelar(false);
    }

    /**
     * Takes the picked date and copies year, month and day before writing the label, so the fields
     * and the label stay in step.
     */
    public void updateFecha(final Calendar calendar) {
        this.year = calendar.get(Calendar.YEAR);
        this.month = calendar.get(Calendar.MONTH);
        this.day = calendar.get(Calendar.DAY_OF_MONTH);

        fechaView.setText(new StringBuilder().append(this.day).append("/").append(this.month + 1).append("/").append(this.year));
    }
}
