/*
 * Shows a fixed screen telling the user that the installed version must be updated. It has a title
 * and subtitle in the toolbar and an HTML message whose links can be tapped. Nothing is loaded or
 * sent; onCreate only sets up views.
 */
package com.ralvitro.qeapp.activities;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ralvitro.qeapp.R;
import com.ralvitro.qeapp.utilidades.Utilidades;

public class ActualizacionRequeridaActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_actualizacion_requerida);

        TextView lbDetalle = (TextView) findViewById(R.id.lbTxtDetalleMActualizacion);
        lbDetalle.setMovementMethod(LinkMovementMethod.getInstance()); // A tap on the address starts mail.

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar may be absent from the layout. In that case no support action bar is set and
        // the title views are skipped.
        if (toolbar != null) {
            setSupportActionBar(toolbar);

            // Precondition: txtTitulo and txtSubtitulo exist inside the toolbar. If either is
            // missing, setText throws.
            TextView txtTitulo = (TextView) toolbar.findViewById(R.id.txtTitulo);
            TextView txtSubtitulo = (TextView) toolbar.findViewById(R.id.txtSubtitulo);

            txtTitulo.setText("Actualizaci\u00f3n");
            txtSubtitulo.setText("Necesario que actualice su versi\u00f3n");

            // The default title is blanked so that only the custom title views show text.
            if (getSupportActionBar() != null)
                getSupportActionBar().setTitle("");
        }

        // Html.fromHtml with a flags argument exists only from API 24 (N), so older devices use
        // the one-argument form. Both branches pass the same text through linkifyHtml first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            lbDetalle.setText(Html.fromHtml(Utilidades.linkifyHtml("<p>La versi\u00f3n de la que dispone est\u00e1 desactualizada y es necesario que la actualice.<br> Dir\u00edjase a su aplicaci\u00f3n <b>Google Play Store</b> y compruebe que tiene disponible la descarga.</p><p> Si no le aparece para descargar la actualizaci\u00f3n deber\u00e1 forzar a que la aplicaci\u00f3n de <b>Google Play Store</b> recargue datos para que pueda descargar la nueva versi\u00f3n. <br /> Esto lo puede hacer entrando en Ajustes/Aplicaciones  y buscando en el listado la aplicaci\u00f3n <b>Google Play Store</b>, seleccionela y borre datos de cach\u00e9. </p> <p>Si a\u00fan asi no puede descargarla puede escribirnos a <b>desarrollo.android@empresa.example</b> y estaremos encantados de poder ayudarle. </p> <p>Atentamente Empresa Ejemplo.</p>"), Html.FROM_HTML_MODE_LEGACY));
        }
        else {
            lbDetalle.setText(Html.fromHtml(Utilidades.linkifyHtml("<p>La versi\u00f3n de la que dispone est\u00e1 desactualizada y es necesario que la actualice.<br> Dir\u00edjase a su aplicaci\u00f3n <b>Google Play Store</b> y compruebe que tiene disponible la descarga.</p><p> Si no le aparece para descargar la actualizaci\u00f3n deber\u00e1 forzar a que la aplicaci\u00f3n de <b>Google Play Store</b> recargue datos para que pueda descargar la nueva versi\u00f3n. <br /> Esto lo puede hacer entrando en Ajustes/Aplicaciones  y buscando en el listado la aplicaci\u00f3n <b>Google Play Store</b>, seleccionela y borre datos de cach\u00e9. </p> <p>Si a\u00fan asi no puede descargarla puede escribirnos a <b>desarrollo.android@empresa.example</b> y estaremos encantados de poder ayudarle. </p> <p>Atentamente Empresa Ejemplo.</p>")));
        }
    }
}
