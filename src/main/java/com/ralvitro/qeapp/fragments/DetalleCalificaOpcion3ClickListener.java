/*
 * Click handler that passes the digit "3" to the insertDigit method of the DetalleCalificaFragment
 * it was created with.
 */
package com.ralvitro.qeapp.fragments;

import android.view.View;

class DetalleCalificaOpcion3ClickListener implements View.OnClickListener
{

    final DetalleCalificaFragment fragment;

    DetalleCalificaOpcion3ClickListener(DetalleCalificaFragment detallecalificafragment)
    {
        fragment = detallecalificafragment;
    }

    @Override
    public void onClick(View view)
    {
        fragment.insertDigit("3");
    }
}
