/*
 * Gathers static helpers used across the app: date parsing, formatting and comparison on
 * dd/MM/yyyy and HH:mm text, string clean-up and HTML link wrapping, reads and writes of the
 * MisPreferenciasQe preferences file, snackbars and toasts, and thin wrappers around Glide,
 * Volley, Gson and Crashlytics. The class keeps no state of its own beyond the TAG constant;
 * shared state lives in the preferences file, in the TraspasoDatos object passed in or reached
 * through AppController, and in the database handed to handleDatabaseError. Several helpers feed
 * one another: getDayOfWeek relies on parseDate, openUrl on getMimeType, showErrorSnackbar on
 * getStackTraceString, getDeviceName on capitalize, and getPrivacyPolicy reads what
 * savePrivacyPolicy writes.
 */
package com.ralvitro.qeapp.utilidades;

import androidx.core.content.ContextCompat;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.crashlytics.android.Crashlytics;
import io.fabric.sdk.android.Fabric;
import jp.wasabeef.glide.transformations.CropCircleTransformation;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.ralvitro.qeapp.AppController;
import com.ralvitro.qeapp.R;
import com.ralvitro.qeapp.model.PoliticaPrivacidad;
import com.ralvitro.qeapp.model.TraspasoDatos;
import com.ralvitro.qeapp.sqllite.QualitasSQLiteHelper;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.net.UnknownHostException;
import java.text.Normalizer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.security.SecureRandom;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sqlcipher.database.SQLiteDatabase;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Every member is static, so callers use the class without creating an instance.
 */
public class Utilidades {

    /**
     * Also the fallback Volley request tag in addToRequestQueue when the caller passes a null or
     * empty tag.
     */
    public static final String TAG = "Utilidades";

    /**
     * The address of a host that the code names, or, where the setting qeapp.servidor (a system
     * property, such as http://127.0.0.1:8080/) names another server, the same path on that one.
     */
    public static String rutaServidor(String direccion) {
        // The property is read on every call, so a value set while the app runs applies to the
        // next address built.
        String servidor = System.getProperty("qeapp.servidor");
        if (servidor == null || servidor.isEmpty()) {
            return direccion;
        }
        return direccion.replaceFirst("^https?://[^/]+/", servidor);
    }

    /**
     * Loads foto into imageView through Glide as a circle-cropped image, showing the noimagen
     * drawable while it loads and when loading fails; nothing happens when the view is null or
     * that drawable can't be resolved.
     */
    public static void loadImage(Context context, String foto, ImageView imageView) {

        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.noimagen);
        if (imageView != null && drawable != null) {
            // The request is built from the view's own context; the passed context is used only
            // for the drawables and the crop transformation.
            DrawableTypeRequest<String> req = Glide.with(imageView.getContext()).load(foto);
            req.placeholder(drawable);
            req.centerCrop();
            req.crossFade();
            req.bitmapTransform(new CropCircleTransformation(context));
            req.error(ContextCompat.getDrawable(context, R.drawable.noimagen));
            // RESULT stores the transformed, circle-cropped image on disk, so a cache hit skips
            // decoding and cropping again.
            req.diskCacheStrategy(DiskCacheStrategy.RESULT);
            req.into(new ImageViewTarget(imageView));
        }
    }

    // Keeps the first character and shifts the rest by 2 (numeric first character) or 3
    public static String shiftText(String text) {
        int desplazamiento;
        StringBuilder result = new StringBuilder();

        int longitud = text.length();

        if (text == null || ("").equals(text)) {
            return result.toString();
        }
        // The first character is copied as is and also decides the shift for all the others.
        result.append(text.charAt(0));

        desplazamiento = 3;

        // A leading '-' counts as non-numeric here, because isNumeric rejects a lone minus sign,
        // so it leads to a shift of 3.
        if (isNumeric(String.valueOf(text.charAt(0)))) {
            desplazamiento = 2;
        }

        for (int i = 1; i < longitud; i++) {
            // Each later char code is raised by the shift and written back as that code point:
            // "a1b" gives "a4e" (shift 3, since 'a' is not a digit) and "1ab" gives "1cd" (shift
            // 2).
            result.append(String.valueOf(Character.toChars(text.charAt(i) + desplazamiento)));
        }

        return result.toString();
    }

    /**
     * Draws each of the size characters independently and uniformly from the 62 letters and digits
     * with SecureRandom; size 0 gives an empty string and a negative size makes the array
     * allocation throw.
     */
    public static String generateRandomString(int size) {
        SecureRandom random = new SecureRandom();
        char[] chars = new char[size];
        String AB = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        for (int i = 0; i < size; i++) {
            int randomIndex = random.nextInt(AB.length());
            char randomChar = AB.charAt(randomIndex);
            chars[i] = randomChar;
        }
        return new String(chars);
    }

    /**
     * Tells whether now falls in the window from 15 December to 8 January across the turn of the
     * year, with both bounds parsed as midnight in the default time zone.
     */
    public static boolean isWithinCourseYear() {

        Date fechaDesde = new Date();
        Date fechaHasta = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.ITALY);
        Calendar fechaHoy = Calendar.getInstance();
        Calendar dateDesde = Calendar.getInstance();
        Calendar dateHasta = Calendar.getInstance();

        try {
            int anio = dateDesde.get(Calendar.YEAR);
            // In January the window began the previous December, so the start year steps back: on
            // 3 January of year Y the window runs from 15/12/(Y-1) to 08/01/Y, and on 20 December
            // of year Y from 15/12/Y to 08/01/(Y+1).
            if (fechaHoy.get(Calendar.MONTH) == Calendar.JANUARY) {
                anio--;
            }
            fechaDesde = sdf.parse("15/12/" + anio);
            fechaHasta = sdf.parse("08/01/" + (anio + 1));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        dateDesde.setTime(fechaDesde);
        dateHasta.setTime(fechaHasta);

        // With both bounds at midnight, the check holds from just after the start of 15 December
        // through all of 7 January; the equals tests match only at those exact midnight instants.
        return (fechaHoy.before(dateHasta) && fechaHoy.after(dateDesde)) ||
                fechaHoy.equals(dateDesde) || fechaHoy.equals(dateHasta);

    }

    public static void showInternetError(Context context) {
        Toast.makeText(context, R.string.errorInternet, Toast.LENGTH_SHORT).show();
    }

    /**
     * A saved user is a non-zero long under ID; a missing key reads as 0 and so as no user, which
     * is also the state after clearSessionData removes ID.
     */
    public static boolean hasSavedUser(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("MisPreferenciasQe", Context.MODE_PRIVATE);
        boolean existeUsuario = Long.valueOf(preferences.getLong("ID", 0)).compareTo(0L) != 0;
        Log.d("Existe usuario: ", String.valueOf(existeUsuario));

        return existeUsuario;
    }

    /**
     * The three listed home addresses map to tenant ora1 and any other to colegiosqe; a null
     * argument makes the string switch throw.
     */
    public static String getTenantName(String homeColegio) {
        String colegio = "colegiosqe";
        switch (homeColegio) {
            case "http://203.0.113.141/WebApp/":
            case "http://203.0.113.142:8301/WebApp/":
            case "http://192.168.1.222:10000/WebApp/":
                colegio = "ora1";
                break;
            default:
                break;
        }

        return colegio;
    }

    /**
     * Returns true only when an active network exists and is in the CONNECTED state, so a network
     * still connecting counts as offline.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Activity.CONNECTIVITY_SERVICE);

        NetworkInfo ni = cm.getActiveNetworkInfo();

        return ni != null && ni.getState() == NetworkInfo.State.CONNECTED;
    }

    /**
     * Accepts an optional leading minus followed by one or more characters that Character.isDigit
     * accepts, with no length limit: "-12" and "007" pass, while "", "-", "1.5" and "+3" fail.
     */
    public static boolean isNumeric(String cad) {

        if (cad == null || cad.isEmpty()) return false;

        int i = 0;
        if (cad.charAt(0) == '-') {
            if (cad.length() > 1)
                i++;
            else
                return false;
        }
        for (; i < cad.length(); i++) {
            if (!Character.isDigit(cad.charAt(i))) {
                return false;
            }
        }

        return true;
    }

    /**
     * NFD splits accented letters into base letter plus combining mark, and the next pattern drops
     * the marks as non-ASCII; then anything but ASCII letters, digits and dots goes and the rest
     * is lowercased, so "Ñandú 1.B" becomes "nandu1.b".
     */
    public static String normalizeIdentifier(String str) {

        String nfdNormalizedString = Normalizer.normalize(str, Normalizer.Form.NFD);
        Pattern pattern = Pattern.compile("\\P{ASCII}+");
        str = pattern.matcher(nfdNormalizedString).replaceAll("");

        pattern = Pattern.compile("[^a-zA-Z0-9.]");
        Matcher matcher = pattern.matcher(str);
        str = matcher.replaceAll("");

        return str.toLowerCase();
    }

    /**
     * Left-pads with zeros to at least six characters and adds a leading # unless the text holds
     * one anywhere, so "ff" becomes "#0000ff"; a null input stays null, as StringUtils.leftPad
     * returns null for it.
     */
    public static String toHexColor(String pHexColor) {
        pHexColor = StringUtils.leftPad(pHexColor, 6, "0");
        if ((pHexColor != null) && (!pHexColor.contains("#"))) {
            pHexColor = String.format("#%s", pHexColor);
        }
        return pHexColor;
    }

    public static String linkifyHtml(String body) {
        String linkedBody = body;
        if ((body != null) && (!body.isEmpty())) {
            try {
                // url with out http
                String urlNoProtocolRegex = String.format("(%s)(?!(.(?!<a))*<\\/a)", Patterns.WEB_URL.pattern());
                // email address
                String emailAddressRegex = String.format("(%s)(?!(.(?!<a))*<\\/a)", Patterns.EMAIL_ADDRESS.pattern());
                // E-mail addresses are wrapped first; the lookahead in the web-address pattern
                // then skips text already inside those new mailto anchors.
                linkedBody = body.replaceAll(emailAddressRegex, "<a href=\"mailto:$1\">$1</a>")
                        .replaceAll(urlNoProtocolRegex, "<a href=\"$1\">$1</a>");

            } catch (Exception e) {
                Utilidades.logException(e);
            }
        }

        if ((linkedBody != null) && (!linkedBody.isEmpty())) {
            try {
                // Jsoup.parse wraps the fragment in html, head and body elements, so outerHtml
                // returns a full document, not just the input fragment.
                Document doc = Jsoup.parse(linkedBody);

                // links without protocol get http://; mailto: links keep theirs
                Elements links = doc.select("a");
                for (Element link : links) {
                    String aHref = link.attr("href");
                    if ((aHref != null) && (!aHref.isEmpty()) && (!aHref.contains("http://")) && (!aHref.contains("https://")) && (!aHref.startsWith("mailto:"))) {
                        aHref = String.format("http://%s", aHref);
                        link.attr("href", aHref);
                    }
                }

                body = doc.outerHtml();
            } catch (Exception e) {
                Utilidades.logException(e);
            }
        }

        // Null or empty input is returned unchanged, since both passes are skipped.
        return body;
    }

    /**
     * Parses dd/MM/yyyy in the default locale and time zone; null, empty or unparsable text gives
     * null, and SimpleDateFormat's default lenient mode rolls an out-of-range day 32 of January
     * over to 1 February.
     */
    public static Date parseDate(String fecha) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        Date date = null;
        if ((fecha != null) && (!fecha.isEmpty())) {
            try {
                date = sdf.parse(fecha);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        return date;
    }

    /**
     * Uppercases only the first character and leaves the rest as given; null or empty gives an
     * empty string rather than null.
     */
    private static String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    /**
     * Counts minutes since local midnight, so 14:35 gives 14*60+35 = 875; a null date gives 0, the
     * same value as exactly midnight.
     */
    public static int getMinutesOfDay(Date date) {

        try {
            if (date != null) {
                Calendar c = Calendar.getInstance();
                c.setTime(date);
                return c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
            }
        } catch (Exception e) {
            return 0;
        }

        return 0;
    }

    public static String formatHourMinute(Date fecha) {
        String fechaformateada = null;
        if (fecha != null) {
            // HH is the 24-hour clock, so 14:35 stays 14:35; null in gives null out.
            SimpleDateFormat formato = new SimpleDateFormat("HH:mm");
            fechaformateada = formato.format(fecha);
        }
        return fechaformateada;
    }


    public static String formatDate(Date fecha) {
        String fechaformateada = null;
        if (fecha != null) {
            // Same pattern as parseDate, so formatDate(parseDate(s)) gives back s for a valid
            // zero-padded dd/MM/yyyy date; null gives null.
            SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy");
            fechaformateada = formato.format(fecha);
        }
        return fechaformateada;
    }

    public static String formatMinutes(Integer minutes) {
        String fechaformateada = null;
        if (minutes != null) {
            SimpleDateFormat formato = new SimpleDateFormat("HH:mm");
            Calendar calendar = Calendar.getInstance();
            // clear() leaves every field unset, so the time is built from the epoch day at local
            // midnight plus the given minutes; lenient rollover turns 125 into 02:05 and wraps
            // 1500 (25 hours) to 01:00.
            calendar.clear();
            calendar.set(Calendar.MINUTE, minutes);
            fechaformateada = formato.format(calendar.getTime());
        }
        return fechaformateada;
    }


    // Day of week with Monday as 0 and Sunday as 6
    public static Integer getDayOfWeek(String dateIn) {
        Integer dayWeek = null;
        try {
            Calendar c = Calendar.getInstance();
            // A null from parseDate makes setTime throw, and the catch then leaves the result
            // null.
            c.setTime(parseDate(dateIn));
            // Calendar numbers Sunday 1 to Saturday 7; subtracting 1 and adding 6 modulo 7 moves
            // Monday to 0, so Monday (2) gives (1+6)%7 = 0 and Sunday (1) gives 6%7 = 6.
            dayWeek = ((c.get(Calendar.DAY_OF_WEEK) - 1) + 6) % 7;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dayWeek;
    }
    public static String getNowAsString() {
        Date fechaActual = new Date();

        // Gives today's date as dd/MM/yyyy in the default time zone; the locale affects only the
        // formatting rules.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.ITALY);
        try {
            sdf.format(fechaActual);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sdf.format(fechaActual);
    }

    /**
     * Loads a typeface from the app's assets and stores it, through reflection, in the static
     * field of Typeface named fieldName, so later reads of that field get the loaded font.
     */
    public static void setFontFromAsset(Context context, String fieldName, String assetPath) {
        Typeface customTypeface = Typeface.createFromAsset(context.getAssets(), assetPath);
        setStaticTypeface(fieldName, customTypeface);
    }

    /**
     * An unknown field name or blocked access is printed and otherwise ignored, leaving the field
     * as it was.
     */
    private static void setStaticTypeface(String fieldName, Typeface typeface) {
        try {
            Field staticField = Typeface.class.getDeclaredField(fieldName);
            staticField.setAccessible(true);
            staticField.set(null, typeface);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes children depth-first before their directory, since a non-empty directory can't be
     * deleted; the first child that fails stops the walk and the result is false.
     */
    private static boolean deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory != null && fileOrDirectory.isDirectory()) {
            for (String child : fileOrDirectory.list()) {
                if (!deleteRecursive(new File(fileOrDirectory, child))) {
                    return false;
                }
            }
        }
        return fileOrDirectory.delete();
    }

    /**
     * Returns the installed versionCode as text, "Erro context" for a null context, and an empty
     * string when the package lookup fails.
     */
    public static String getAppVersionCode(Context context) {

        String strNumVersion = "";
        try {
            strNumVersion = context != null ?
                    String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode) : "Erro context";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return strNumVersion;
    }

    /**
     * Reads back what savePrivacyPolicy stored under TAG_POLITICA_PRIVACIDAD; a missing or empty
     * value gives null.
     */
    public static PoliticaPrivacidad getPrivacyPolicy(Context context) {

        PoliticaPrivacidad policyPrivacidad = null;
        SharedPreferences preferences = context.getSharedPreferences("MisPreferenciasQe", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = preferences.getString("TAG_POLITICA_PRIVACIDAD", "");
        if (!json.isEmpty()) {
            try {
                policyPrivacidad = new PoliticaPrivacidad();
                // When Gson throws, this assignment never happens, so the empty object built on
                // the previous line is what gets returned.
                policyPrivacidad = gson.fromJson(json, PoliticaPrivacidad.class);
            } catch (Exception e) {
                Log.e("DOSA", e.getMessage());
            }
        }

        return policyPrivacidad;
    }
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // When the model text already begins with the maker name it is used alone; otherwise maker
        // and model are joined, so maker "abc" and model "X1" give "Abc X1".
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    public static void logException(Throwable ex) {
        // Does nothing unless Fabric.isInitialized() returns true, so the exception is otherwise dropped.
        if (Fabric.isInitialized()) {
            Crashlytics.logException(ex);
        }
    }

    /**
     * Looks up the type from the URL's extension through MimeTypeMap; a URL with no known
     * extension gives null, which openUrl passes on as the intent type.
     */
    public static String getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type;
    }

    public static String getFileExtension(File archivo) {
        String extension = null;
        String fileName = archivo.getName();
        int i = fileName.lastIndexOf('.');

        // Requires a dot that is neither first nor last, so "Foto.JPG" gives "jpg" while
        // ".nomedia" and "name." give null.
        if (i > 0 && i < fileName.length() - 1) {
            extension = fileName.substring(i + 1).toLowerCase();
        }
        return extension;
    }

    public static void hideLayout(RelativeLayout layout) {
        if (layout != null) {
            // GONE also frees the layout's space, unlike INVISIBLE.
            layout.setVisibility(View.GONE);
        }
    }

    public static void showLayoutWithText(RelativeLayout layout, TextView textView, String texto) {
        if (layout != null) {
            if (layout.getVisibility() == View.GONE) {
                layout.setVisibility(View.VISIBLE);
            }
        }
        // The text is set even when layout is null, so textView must never be null here.
        textView.setText(texto);
    }

    /**
     * Truncates to 00:00:00.000 in the default time zone; with endOfDay it bounds one whole local
     * day.
     */
    public static Date startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        return calendar.getTime();
    }

    /**
     * Sets the last millisecond of the day, 23:59:59.999, so an inclusive comparison up to it
     * covers the full day.
     */
    public static Date endOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);

        return calendar.getTime();
    }

    /**
     * Returns null if either date is null rather than the other date; for equal dates date1 is
     * returned.
     */
    public static Date maxDate(Date date1, Date date2) {
        Date newDate = null;
        if ((date1 != null) && (date2 != null)) {
            if (date1.before(date2)) {
                newDate = date2;
            } else {
                newDate = date1;
            }
        }

        return newDate;
    }

    /**
     * Returns null if either date is null; for equal dates date2 is returned, since
     * date1.before(date2) is false.
     */
    public static Date minDate(Date date1, Date date2) {
        Date newDate = null;
        if ((date1 != null) && (date2 != null)) {
            if (date1.before(date2)) {
                newDate = date1;
            } else {
                newDate = date2;
            }
        }

        return newDate;
    }

    /**
     * Uses integer division throughout, so sizes round down: 1536 bytes gives "1 KB" and 3,000,000
     * bytes gives "2 MB" (3,000,000/1024 = 2929, 2929/1024 = 2); under 1024 bytes the raw count
     * with B is kept, and a null size throws on unboxing.
     */
    public static String formatFileSize(Long size) {

        String hrSize = size + " B";

        if (size/1024 > 0) {
            long k = size/1024;
            hrSize = Math.round(k) + " KB";
            k = k / 1024;
            if (k >= 1) {
                hrSize = Math.round(k) + " MB";
            }
        }

        return hrSize;
    }

    public static String removeGroupSuffix(String category) {

        if (category != null) {
            try {
                // Cuts at the first "GR", so "ESO1GRA" gives "ESO1", text without GR comes back
                // whole, and text starting with GR becomes empty.
                category = category.substring(0, category.contains("GR") ? category.indexOf("GR") : category.length());
            } catch (Exception e) {
            }
        }

        return category;
    }

    /**
     * Compares the class's fully qualified name against each running service the ActivityManager
     * reports and stops at the first match.
     */
    public static boolean isServiceRunning(Class<?> serviceClass, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                Log.i("Service already", "running " + service.service.getClassName() );
                return true;
            }
        }
        Log.i("Service not", "running");
        return false;
    }

    public static boolean isErrorResponse(JSONObject jsonResponse) {
        if (jsonResponse != null) {
            try {
                // An error is signalled by ERROR equal to 1. A missing or non-integer ERROR counts
                // as no error, while a null response counts as one.
                if (jsonResponse.getInt("ERROR") != 1) {
                    return false;
                }
            } catch (JSONException e) {
                return false;
            }
        }
        return true;
    }

    /**
     * No snackbar appears when getStackTraceString returns empty, which happens for a null
     * throwable or a cause chain holding an UnknownHostException; otherwise the ENVIAR action
     * passes the trace text and context to SendErrorMailListener.
     */
    public static void showErrorSnackbar(CoordinatorLayout coordinatorLayout, Throwable ex, Context context, String texto) {

        String cadenaError = Utilidades.getStackTraceString(ex);
        if (!("").equals(cadenaError)) {
            Snackbar.make(coordinatorLayout, texto, Snackbar.LENGTH_LONG)
                    .setAction("ENVIAR", new SendErrorMailListener(cadenaError, context))
                    .show();
        }
    }

    public static void showSnackbar(CoordinatorLayout coordinatorLayout, String texto) {

        Snackbar.make(coordinatorLayout, texto, Snackbar.LENGTH_LONG)
                .show();
    }

    public static void showExitSnackbar(CoordinatorLayout coordinatorLayout, String texto, Activity activity) {

        // LENGTH_INDEFINITE keeps the bar on screen until it is dismissed or its Salir action runs
        // FinishOnClickListener with the activity.
        Snackbar.make(coordinatorLayout, texto, Snackbar.LENGTH_INDEFINITE)
                .setAction("Salir", new FinishOnClickListener(activity))
                .show();
    }

    public static String getStackTraceString(Throwable tr) {
        if (tr == null) {
            return "";
        }
        // Walks the whole cause chain first, so a failed host lookup anywhere in it yields an
        // empty string rather than a trace.
        Throwable t = tr;
        while (t != null) {
            if (t instanceof UnknownHostException) {
                return "";
            }
            t = t.getCause();
        }
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        // Otherwise the full trace of tr, causes included, is printed into the string buffer.
        tr.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }

    public static String nullToEmpty(String campo) {
        String nullToEmpty = "";
        // Only the literal four-letter text "null" maps to empty; a real null reference is
        // returned as null.
        if (!"null".equals(campo)) {
            nullToEmpty = campo;
        }
        return nullToEmpty;
    }


    public static boolean checkPlayServices(Activity activity) {
        final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(activity);


        // Only SUCCESS gives true; an error the user can resolve first shows the platform dialog,
        // whose outcome returns to the activity under request code 9000, and other errors return
        // false with no dialog.
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                apiAvailability.getErrorDialog(activity, resultCode,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            }
            return false;
        }
        return true;
    }

    public static void clearCache(Context applicationContext) {
        try {
            File photoCacheDir = Glide.getPhotoCacheDir(applicationContext);
            // The toast below is shown whether or not the directory existed; only an exception
            // skips it.
            if (photoCacheDir != null && photoCacheDir.isDirectory()) {
                deleteRecursive(photoCacheDir);
            }
            Toast.makeText(applicationContext, R.string.cachelimpia, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Log.d("Error cache", "SettingsFragment", e);
        }
    }

    // Resets the table when the error comes from a missing table or column
    public static void handleDatabaseError(Throwable ex, String table, String dataId, Context context, SQLiteDatabase db) {

        // Log.getStackTraceString includes the message and every cause, so SQLite errors wrapped
        // in other exceptions are still found by the text search below.
        String stackTrace = Log.getStackTraceString(ex);

        if (Fabric.isInitialized()) {
            Utilidades.logException(ex);
        }

        // Log.getStackTraceString returns empty for a null throwable or one caused by
        // UnknownHostException, which skips the reset.
        if (!("").equals(stackTrace)) {
            if ((stackTrace.indexOf("no such table:") != -1) || (stackTrace.indexOf("has no column named") != -1)) {
                QualitasSQLiteHelper qualitasSQLiteHelper;
                qualitasSQLiteHelper = QualitasSQLiteHelper.getInstance(context);
                // The table reset is the one the caller names, not the one in the error text, so
                // callers must pass the table they were working on.
                qualitasSQLiteHelper.resetTable(db, table);
            }
        }
    }

    public static void removeNotificationExtra(Bundle extras) {
        if (extras != null) {
            extras.remove("NOTIFICACION_PKG");
        }
    }

    public static <T> void addToRequestQueue(RequestQueue requestQueue, Request<T> req, String tag) {
        // The tag lets the queue cancel matching requests later; a null or empty tag falls back to
        // TAG.
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        // A 40-second first timeout and 2 retries; Volley grows the timeout by the backoff
        // multiplier on each retry, so with its default multiplier of 1 the attempts wait 40, 80
        // and 160 seconds.
        req.setRetryPolicy(new DefaultRetryPolicy(
                40000,
                2,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(req);
    }

    public static Boolean savePrivacyPolicy(Context context, PoliticaPrivacidad policyPrivacidad) {
        // The write and synchronous commit sit in finally, so true is returned even when
        // serialization failed.
        Boolean policy_saved = false;

        SharedPreferences preferences = context.getSharedPreferences("MisPreferenciasQe", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = preferences.edit();
        Gson gson = new Gson();
        String json = null;
        try {
            json = gson.toJson(policyPrivacidad);
        } catch (Exception e) {
            Log.e("DOSA", e.getMessage());
        } finally {
            // An empty value is stored when the policy could not be serialized
            prefsEditor.putString("TAG_POLITICA_PRIVACIDAD", json != null ? json : "");
            prefsEditor.commit();
            policy_saved = true;
        }

        return policy_saved;
    }

    /**
     * Removes the session keys from the given preferences with a synchronous commit, including ID,
     * which makes hasSavedUser false, and the stored privacy policy; then resets the TraspasoDatos
     * fields to zero, empty text or null. Keys not listed here stay in the file.
     */
    public static void clearSessionData(TraspasoDatos traspasoDatos, SharedPreferences preferences) {

        SharedPreferences.Editor editor = preferences.edit();
        editor.remove("USUARIO");
        editor.remove("PASSWORD");
        editor.remove("ID");
        editor.remove("IDPADRE");
        editor.remove("NOMBRE");
        editor.remove("MOVIL");
        editor.remove("ESTADO");
        editor.remove("MINUTOS");
        editor.remove("DIASSINCAMBIAR");
        editor.remove("IMAGEN");
        editor.remove("YEAR");
        editor.remove("CID");
        editor.remove("IDESQUEMA");
        editor.remove("NUMNOTIFICA");
        editor.remove("TEXTNOTIFICA");
        editor.remove("CAMBIOCURSO");
        editor.remove("PREMIUM");
        editor.remove("RECORDAR_PASS");
        editor.remove("REGIDINSERVER");
        editor.remove("regId");
        editor.remove("regIdAnterior");
        editor.remove("VERSIONAPP");
        editor.remove("TAG_POLITICA_PRIVACIDAD");
        editor.commit();

        traspasoDatos.setIDUSUARIO(0L);
        traspasoDatos.setUSUARIO("");
        traspasoDatos.setPASSWORD("");
        traspasoDatos.setIDESQUEMA(0);
        traspasoDatos.setNOMBRE("");
        traspasoDatos.setYEAR(0);
        traspasoDatos.setCID(0);
        traspasoDatos.setNOMBRE("");
        traspasoDatos.setIMAGEN("");
        traspasoDatos.setREGID("");
        traspasoDatos.setAlumnosItem(null);
        traspasoDatos.setAsignaturaItemSel(null);
        traspasoDatos.setAlumnoSel(null);
        traspasoDatos.setCalificacionItems(null);
        traspasoDatos.setReunionItems(null);
        traspasoDatos.setEstadillosItems(null);
        traspasoDatos.setInstrumentoSel(null);
        traspasoDatos.setUsuItem(null);

    }

    public static Integer parseIntOrDefault(CharSequence value, Integer defaultValue) {
        Integer intValue;
        if ((value == null) || (value.toString().isEmpty())) {
            intValue = defaultValue;
        } else {
            // Spaces anywhere are removed before parsing, so "1 234" gives 1234; null or empty
            // gives defaultValue, but text made only of spaces or holding any other non-digit
            // throws NumberFormatException.
            intValue = Integer.valueOf(value.toString().replace(" ", "").trim());
        }
        return intValue;
    }

    public static Integer firstNonNullInt(Integer value, Integer defaultValue) {
        Integer intValue;
        if (value == null) {
            intValue = defaultValue;
        } else {
            intValue = value;
        }
        return intValue;
    }

    public static String defaultIfNull(String value, String defaultValue) {
        return (value == null) ? defaultValue : value;
    }

    /**
     * Returns an empty string when Gson throws; a null object gives the text "null", as Gson
     * writes for null.
     */
    public static String toJson(Object objectToConvert) {
        String json = "";
        Gson gson = new Gson();
        try {
            json = gson.toJson(objectToConvert);
        } catch (Exception e) {
            Log.e("DOSA", e.getMessage());
        }
        return json;
    }

    public static String toStringOrDefault(CharSequence value, String defaultValue) {
        String stringValue = null;
        if (value == null) {
            stringValue = defaultValue;
        } else {
            stringValue = value.toString();
        }
        return stringValue;
    }

    public static void openUrl(Context context, String url) {
        try {
            // A typed view intent is tried first so an app handling the file's MIME type can open
            // it; if none resolves, a plain view intent on the URL alone is started.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(url), getMimeType(url));
            PackageManager packageManager = context.getPackageManager();
            if (intent.resolveActivity(packageManager) != null) {
                ((Activity)context).startActivity(intent);
            } else {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                ((Activity)context).startActivity(i);
            }
        } catch (Exception e) {
            // Any failure, including a context that is not an Activity or no app able to view the
            // URL, ends in this short message.
            CustomInfoManager.show(context,
                    context.getString(R.string.error_abrir_ficher_web),
                    CustomInfoManager.Duracion.CORTA);
        }
    }

    public static Boolean isFileSizeAllowed(File file) {
        // The limit in megabytes comes from the app-wide TraspasoDatos held by AppController.
        return isFileSizeWithinLimit(file, AppController.getInstance().getTraspasoDatos().getMaxSizeFicheros());
    }

    public static Boolean isFileSizeWithinLimit(File file, int mbMaxSize) {
        Boolean allowed = false;

        // A null file or a limit of 0 or less gives false; the comparison is inclusive, so with a
        // 5 MB limit a file of exactly 5,242,880 bytes passes.
        if ((file != null) && (mbMaxSize > 0)) {
            try {
                long maxBytes = mbMaxSize * 1024 * 1024;
                if (file.length() <= maxBytes) {
                    allowed = true;
                }
            } catch (Exception e) {

            }
        }

        return allowed;
    }

    public static boolean isDateInRange(Date startDate, Date endDate) {
        boolean inRange = false;

        Date today = new Date();

        if ((startDate != null) && (endDate != null)) {
            // Compares against the current instant, not the current day, so a range ending at
            // midnight today already excludes the rest of today; startOfDay and endOfDay values
            // give whole-day bounds.
            inRange = ((startDate.equals(today) || (startDate.before(today))) && (endDate.equals(today) || (endDate.after(today))));
        }

        return inRange;
    }

    public static String joinPath(Object... paths) {
        String fullPath = "";

        if (paths != null) {
            for(int i = 0; i < paths.length; i++) {
                String str = (paths[i] instanceof String) ? (String)paths[i] : String.valueOf(paths[i]);
                fullPath += str + ((i < (paths.length - 1)) && (!str.endsWith("/")) ? "/" : "");
            }
        }

        fullPath = fullPath.replaceAll("(?<!(http:|https:))/+", "/");

        return fullPath;
    }
}
