/*
 * Click handler that passes the digit "2" to the insertDigit method of the DetalleCalificaFragment
 * it was created with.
 */
package com.ralvitro.qeapp.fragments;

import android.view.View;

class DetalleCalificaOpcion2ClickListener implements View.OnClickListener
{
    final DetalleCalificaFragment fragment;

    DetalleCalificaOpcion2ClickListener(DetalleCalificaFragment detallecalificafragment)
    {
        fragment = detallecalificafragment;
    }

    @Override
    public void onClick(View view)
    {
        fragment.insertDigit("2");
    }
}
