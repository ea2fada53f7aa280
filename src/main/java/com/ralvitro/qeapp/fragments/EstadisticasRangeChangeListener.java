package com.ralvitro.qeapp.fragments;

import com.edmodo.rangebar.RangeBar;

/**
 * The range bar's thumbs are the grades 0 to 10: the range circle shows the share inside them,
 * by the student averages (single-grade instrument) or by each content/standard grade.
 */
class EstadisticasRangeChangeListener implements RangeBar.OnRangeBarChangeListener {
    final EstadisticasInstrumentoFragment fragment;

    EstadisticasRangeChangeListener(EstadisticasInstrumentoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex) {
        // Nothing to count until loadStatistics has read a grade sheet.
        if (fragment.estadillos == null || fragment.instrumentoSel == null)
            return;
        if (fragment.instrumentoSel.getNOTAUNICA() == 1)
            fragment.applyAvgRange(leftThumbIndex, rightThumbIndex);
        else
            fragment.applyContenidoRange(leftThumbIndex, rightThumbIndex);
    }
}
