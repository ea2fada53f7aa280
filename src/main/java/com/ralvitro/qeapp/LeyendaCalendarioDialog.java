/*
 * Dialog that shows the calendar legend. It pairs each string in the leyenda_calendario array with
 * the icon at the same index in leyenda_iconos. It wraps each pair as a NavDrawerItem row, shows
 * the rows through LeyendaDialogAdapter and titles the dialog with the leyenda string.
 */
package com.ralvitro.qeapp;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import com.ralvitro.qeapp.adapter.LeyendaDialogAdapter;
import com.ralvitro.qeapp.model.NavDrawerItem;

import java.util.ArrayList;

public class LeyendaCalendarioDialog extends DialogFragment {
    private ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.leyenda_calendario_dialog,container);
        listView = (ListView) view.findViewById(R.id.lstLeyendaDialog);

        String[] leyenda = getResources().getStringArray(R.array.leyenda_calendario);

        TypedArray icons = getResources().obtainTypedArray(R.array.leyenda_iconos);

        ArrayList<NavDrawerItem> list = new ArrayList<>();
        // The loop is driven by the label array. An icon entry that is not a resource reference
        // gives the default -1 as its id.
        for (int i = 0; i < leyenda.length; i++) {
            list.add(new NavDrawerItem(leyenda[i],icons.getResourceId(i,-1)));
        }
        // The TypedArray is recycled only after every id has been read, because it must not be
        // read after recycle.
        icons.recycle();
        LeyendaDialogAdapter adapter = new LeyendaDialogAdapter(getActivity(),list);
        listView.setAdapter(adapter);
        getDialog().setTitle(getResources().getString(R.string.leyenda));
        return view;
    }
}
