// Stand-in for Caldroid's com.roomorama.caldroid.CaldroidFragment (the served 3.0.1 is built on the
// old support library and can't be hosted by androidx activities): the called members, as an
// androidx Fragment showing a month grid whose dates take the background drawable and text color
// the caller gives for them. Arguments: "month" (1 to 12), "year" and "startDayOfWeek" (a
// java.util.Calendar day, such as MONDAY); missing ones default to this month, starting on Sunday.
package com.roomorama.caldroid;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CaldroidFragment extends Fragment {
    public static final int MONDAY = Calendar.MONDAY;

    private static final int TEXT_COLOR = 0xDE000000;
    private static final int OTHER_MONTH_TEXT_COLOR = 0x61000000;

    /** Keyed by dayKey(date). */
    private final Map<Integer, Drawable> backgrounds = new HashMap<>();
    private final Map<Integer, Integer> textColorRes = new HashMap<>();
    /** First day of the month shown. */
    private Calendar month;
    private int startDayOfWeek = Calendar.SUNDAY;
    private TextView title;
    private TextView[][] cells;
    private LinearLayout[] rows;

    /**
     * Can be called before the fragment is shown; the grid picks it up when it is built. A null
     * date is ignored.
     */
    public void setBackgroundDrawableForDate(Drawable drawable, Date date) {
        if (date != null) {
            backgrounds.put(dayKey(date), drawable);
            refreshView();
        }
    }

    /**
     * The color is a resource id (R.color...), read when the grid is drawn.
     */
    public void setTextColorForDate(int textColorRes, Date date) {
        if (date != null) {
            this.textColorRes.put(dayKey(date), textColorRes);
            refreshView();
        }
    }

    /**
     * Reads the arguments the first time the view is built; a rebuilt view keeps the month the
     * user paged to.
     */
    private void readArguments() {
        Calendar today = Calendar.getInstance();
        int monthNumber = today.get(Calendar.MONTH) + 1;
        int year = today.get(Calendar.YEAR);
        Bundle args = getArguments();
        if (args != null) {
            monthNumber = args.getInt("month", monthNumber);
            year = args.getInt("year", year);
            startDayOfWeek = args.getInt("startDayOfWeek", startDayOfWeek);
        }
        month = Calendar.getInstance();
        month.clear();
        month.set(year, monthNumber - 1, 1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (month == null) {
            readArguments();
        }
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout header = new LinearLayout(inflater.getContext());
        header.setGravity(Gravity.CENTER_VERTICAL);
        TextView previous = text(inflater, "\u2039", 20);
        previous.setOnClickListener(v -> moveMonth(-1));
        title = text(inflater, "", 18);
        TextView next = text(inflater, "\u203A", 20);
        next.setOnClickListener(v -> moveMonth(1));
        int buttonSize = dp(root, 48);
        header.addView(previous, new LinearLayout.LayoutParams(buttonSize, buttonSize));
        header.addView(title, new LinearLayout.LayoutParams(0, buttonSize, 1f));
        header.addView(next, new LinearLayout.LayoutParams(buttonSize, buttonSize));
        root.addView(header);

        LinearLayout names = new LinearLayout(inflater.getContext());
        String[] shortNames = new DateFormatSymbols(Locale.getDefault()).getShortWeekdays();
        for (int i = 0; i < 7; i++) {
            // Calendar numbers the days from SUNDAY = 1 to SATURDAY = 7.
            TextView name = text(inflater, shortNames[(startDayOfWeek - 1 + i) % 7 + 1], 12);
            name.setTextColor(OTHER_MONTH_TEXT_COLOR);
            names.addView(name, new LinearLayout.LayoutParams(0, dp(root, 24), 1f));
        }
        root.addView(names);

        rows = new LinearLayout[6];
        cells = new TextView[6][7];
        for (int r = 0; r < 6; r++) {
            rows[r] = new LinearLayout(inflater.getContext());
            for (int c = 0; c < 7; c++) {
                cells[r][c] = text(inflater, "", 14);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, dp(root, 44), 1f);
                params.setMargins(1, 1, 1, 1);
                rows[r].addView(cells[r][c], params);
            }
            root.addView(rows[r]);
        }
        refreshView();
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        title = null;
        cells = null;
        rows = null;
    }

    private void moveMonth(int months) {
        month.add(Calendar.MONTH, months);
        refreshView();
    }

    /**
     * Fills the grid from the first day of the month's first week; rows past the month are hidden.
     * Does nothing until the view exists.
     */
    private void refreshView() {
        if (cells == null || month == null) {
            return;
        }
        String monthTitle = new SimpleDateFormat("LLLL yyyy", Locale.getDefault()).format(month.getTime());
        title.setText(monthTitle.isEmpty() ? monthTitle : monthTitle.substring(0, 1).toUpperCase(Locale.getDefault()) + monthTitle.substring(1));
        int offset = (month.get(Calendar.DAY_OF_WEEK) - startDayOfWeek + 7) % 7;
        int rowCount = (offset + month.getActualMaximum(Calendar.DAY_OF_MONTH) + 6) / 7;
        int todayKey = dayKey(new Date());
        Calendar date = (Calendar) month.clone();
        date.add(Calendar.DAY_OF_MONTH, -offset);
        for (int r = 0; r < 6; r++) {
            rows[r].setVisibility(r < rowCount ? View.VISIBLE : View.GONE);
            for (int c = 0; c < 7; c++) {
                int key = dayKey(date.getTime());
                boolean inMonth = date.get(Calendar.MONTH) == month.get(Calendar.MONTH);
                TextView cell = cells[r][c];
                cell.setText(String.valueOf(date.get(Calendar.DAY_OF_MONTH)));
                cell.setTypeface(null, key == todayKey ? Typeface.BOLD : Typeface.NORMAL);
                Integer colorRes = textColorRes.get(key);
                cell.setTextColor(colorRes != null ? ContextCompat.getColor(cell.getContext(), colorRes)
                        : inMonth ? TEXT_COLOR : OTHER_MONTH_TEXT_COLOR);
                cell.setBackground(copyOf(backgrounds.get(key), cell));
                date.add(Calendar.DAY_OF_MONTH, 1);
            }
        }
    }

    /**
     * Each cell gets its own copy, since one drawable can't be the background of two views.
     */
    private static Drawable copyOf(Drawable drawable, View cell) {
        if (drawable == null) {
            return null;
        }
        Drawable.ConstantState state = drawable.getConstantState();
        return state != null ? state.newDrawable(cell.getResources()).mutate() : drawable;
    }

    private static TextView text(LayoutInflater inflater, String text, int sizeSp) {
        TextView view = new TextView(inflater.getContext());
        view.setGravity(Gravity.CENTER);
        view.setTextColor(TEXT_COLOR);
        view.setTextSize(sizeSp);
        view.setText(text);
        return view;
    }

    private static int dp(View view, int value) {
        return Math.round(value * view.getResources().getDisplayMetrics().density);
    }

    /**
     * yyyymmdd of the date in the default time zone, so any time of a day gives the same key.
     */
    private static int dayKey(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.YEAR) * 10000 + (calendar.get(Calendar.MONTH) + 1) * 100
                + calendar.get(Calendar.DAY_OF_MONTH);
    }
}
