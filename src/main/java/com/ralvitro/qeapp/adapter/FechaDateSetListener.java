/*
 * Date picker callback for one row of UnidadesInstrumentosAdapter. It writes the chosen date into
 * the adapter's shared calendar and hands that calendar, a true flag and the row index to
 * updateFecha.
 */
package com.ralvitro.qeapp.adapter;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class FechaDateSetListener implements DatePickerDialog.OnDateSetListener {

    final UnidadesInstrumentosAdapter adapter;
    final int position;

    FechaDateSetListener(UnidadesInstrumentosAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onDateSet(DatePicker view, int mYear, int mMonth,
                          int mDay) {
        // The month arrives zero-based from DatePicker, which is the same base Calendar.set
        // expects, so it is passed through unchanged.
        adapter.cal.set(mYear, mMonth, mDay);
        adapter.updateFecha(adapter.cal, true, position);
    }
}
