// Calendar widget of the home screen: a month grid that folds to the week of the chosen day and
// unfolds again, pages forward and back (by month when unfolded, by week when folded), keeps the
// day the user taps and reports what happens to a CalendarListener. The views are built in code.
package com.pelleno.customcalendar.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import calendar.model.Day;

import com.pelleno.customcalendar.view.ExpandIconView;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class CustomCalendar extends LinearLayout {

    /**
     * What the calendar reports. onDaySelect comes before onItemClick on a day tap, so
     * getSelectedDay() already returns the tapped day in both.
     */
    public interface CalendarListener {
        /** A day cell was tapped; the view is the cell. */
        void onItemClick(View view);

        /** The cells were filled again (after paging, folding or a tap). */
        void onDataUpdate();

        /** Paging while folded showed another week; the argument is its row in the month, from 0. */
        void onWeekChange(int week);

        /** Another month is shown. */
        void onMonthChange();

        /** The month title was tapped. */
        void onCalendarClick();

        /** A day was tapped and is now the selected day. */
        void onDaySelect();
    }

    private static final int ROWS = 6;
    private static final int TEXT_COLOR = 0xDE000000;
    private static final int OTHER_MONTH_TEXT_COLOR = 0x61000000;
    private static final int SELECTED_TEXT_COLOR = 0xFFFFFFFF;
    private static final int SELECTED_COLOR = 0xFF3F51B5;

    private final TextView title;
    private final LinearLayout grid;
    private final LinearLayout[] rows = new LinearLayout[ROWS];
    private final TextView[][] cells = new TextView[ROWS][7];
    private final ExpandIconView expandIcon;

    /** First day of the month shown. */
    private final Calendar month;
    private final int firstDayOfWeek;
    private Day selectedDay;
    /** Row of the month shown while folded. */
    private int weekRow;
    private boolean expanded = true;
    private CalendarListener listener;
    private View.OnTouchListener touchListener;
    private ValueAnimator heightAnimator;

    public CustomCalendar(Context context) {
        this(context, null);
    }

    public CustomCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        Calendar today = Calendar.getInstance();
        firstDayOfWeek = Calendar.MONDAY;
        selectedDay = Day.of(today);
        month = firstOfMonth(today.get(Calendar.YEAR), today.get(Calendar.MONTH));

        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        title = headerText("");
        title.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCalendarClick();
            }
        });
        header.addView(title, new LayoutParams(0, dp(48), 1f));
        addView(header, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        addView(weekDayNames(context), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(24)));

        grid = new LinearLayout(context);
        grid.setOrientation(VERTICAL);
        for (int r = 0; r < ROWS; r++) {
            rows[r] = new LinearLayout(context);
            for (int c = 0; c < 7; c++) {
                TextView cell = new TextView(context);
                cell.setGravity(Gravity.CENTER);
                cell.setOnClickListener(this::onCellClick);
                cells[r][c] = cell;
                rows[r].addView(cell, new LayoutParams(0, dp(40), 1f));
            }
            grid.addView(rows[r], new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        addView(grid, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        expandIcon = new ExpandIconView(context);
        expandIcon.setPadding(0, dp(6), 0, dp(6));
        expandIcon.setState(ExpandIconView.LESS, false);
        addView(expandIcon, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(24)));

        weekRow = rowOf(selectedDay);
        fillGrid();
    }

    public void setCalendarListener(CalendarListener listener) {
        this.listener = listener;
    }

    /**
     * The last day tapped or set; today until then.
     */
    public Day getSelectedDay() {
        return selectedDay;
    }

    /**
     * Selects the day and shows its month (its week while folded), as a tap does, with no onDaySelect.
     */
    public void setSelectedDay(Day day) {
        selectedDay = day;
        month.set(day.getYear(), day.getMonth(), 1);
        weekRow = rowOf(day);
        fillGrid();
    }

    /**
     * Unfolds to the whole month, animating the height over duration milliseconds.
     */
    public void expand(int duration) {
        fold(true, duration);
    }

    /**
     * Folds to one week: the selected day's if it is in the month shown, else the week last paged
     * to.
     */
    public void collapse(int duration) {
        if (expanded && rowOf(selectedDay) >= 0) {
            weekRow = rowOf(selectedDay);
        }
        fold(false, duration);
    }

    /**
     * The next month when unfolded, the next week when folded (moving to the next month after the
     * last week of this one).
     */
    public void showNext() {
        if (!expanded && weekRow + 1 < rowCount()) {
            weekRow++;
            fillGrid();
            notifyWeekChange();
            return;
        }
        // When the last row already holds days of next month, that week is row 0 of next month.
        boolean lastRowShared = (offset() + daysInMonth()) % 7 != 0;
        month.add(Calendar.MONTH, 1);
        weekRow = expanded ? rowInMonthOrFirst() : (lastRowShared ? 1 : 0);
        fillGrid();
        notifyMonthChange();
        if (!expanded) {
            notifyWeekChange();
        }
    }

    /**
     * The previous month when unfolded, the previous week when folded.
     */
    public void showPrevious() {
        if (!expanded && weekRow > 0) {
            weekRow--;
            fillGrid();
            notifyWeekChange();
            return;
        }
        // When row 0 holds days of last month, that week is the last row of last month.
        boolean firstRowShared = offset() > 0;
        month.add(Calendar.MONTH, -1);
        weekRow = expanded ? rowInMonthOrFirst() : rowCount() - (firstRowShared ? 2 : 1);
        fillGrid();
        notifyMonthChange();
        if (!expanded) {
            notifyWeekChange();
        }
    }

    /**
     * The listener also gets every touch of the children first, so a swipe that starts on a day
     * is seen; when it completes a swipe the children get a cancel instead, so no day is tapped.
     */
    @Override
    public void setOnTouchListener(View.OnTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (touchListener == null) {
            return super.dispatchTouchEvent(event);
        }
        if (touchListener.onTouch(this, event)) {
            MotionEvent cancel = MotionEvent.obtain(event);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(cancel);
            cancel.recycle();
            return true;
        }
        super.dispatchTouchEvent(event);
        // Keeps the gesture coming to the listener even when no child takes it.
        return true;
    }

    private void onCellClick(View cell) {
        Day day = (Day) cell.getTag();
        boolean monthChanged = day.getYear() != month.get(Calendar.YEAR) || day.getMonth() != month.get(Calendar.MONTH);
        setSelectedDay(day);
        if (monthChanged) {
            notifyMonthChange();
        }
        if (listener != null) {
            listener.onDaySelect();
            listener.onItemClick(cell);
        }
    }

    private void fold(boolean expand, int duration) {
        if (expanded == expand) {
            return;
        }
        expanded = expand;
        if (heightAnimator != null) {
            heightAnimator.cancel();
        }
        int startHeight = grid.getHeight();
        fillGrid();
        expandIcon.setState(expand ? ExpandIconView.LESS : ExpandIconView.MORE, true);
        animateGridHeight(startHeight, duration);
    }

    /**
     * Grows or shrinks the grid from startHeight to the height of its visible rows; without a
     * laid out grid or a duration the new rows simply show at the next layout.
     */
    private void animateGridHeight(int startHeight, int duration) {
        if (duration <= 0 || startHeight == 0 || grid.getWidth() == 0) {
            return;
        }
        grid.measure(MeasureSpec.makeMeasureSpec(grid.getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int endHeight = grid.getMeasuredHeight();
        final ViewGroup.LayoutParams params = grid.getLayoutParams();
        heightAnimator = ValueAnimator.ofInt(startHeight, endHeight);
        heightAnimator.setDuration(duration);
        heightAnimator.addUpdateListener(animation -> {
            params.height = (int) animation.getAnimatedValue();
            grid.requestLayout();
        });
        heightAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                grid.requestLayout();
            }
        });
        heightAnimator.start();
    }

    /**
     * Writes the days of the month shown into the cells, from the first day of its first week,
     * and shows the rows that belong to it (only weekRow while folded).
     */
    private void fillGrid() {
        int rowCount = rowCount();
        Day today = Day.of(Calendar.getInstance());
        Calendar date = (Calendar) month.clone();
        date.add(Calendar.DAY_OF_MONTH, -offset());
        for (int r = 0; r < ROWS; r++) {
            boolean visible = r < rowCount && (expanded || r == weekRow);
            rows[r].setVisibility(visible ? VISIBLE : GONE);
            for (int c = 0; c < 7; c++) {
                Day day = Day.of(date);
                boolean inMonth = date.get(Calendar.MONTH) == month.get(Calendar.MONTH);
                boolean selected = day.equals(selectedDay);
                TextView cell = cells[r][c];
                cell.setTag(day);
                cell.setText(String.valueOf(day.getDay()));
                cell.setTypeface(null, day.equals(today) ? Typeface.BOLD : Typeface.NORMAL);
                cell.setTextColor(selected ? SELECTED_TEXT_COLOR : inMonth ? TEXT_COLOR : OTHER_MONTH_TEXT_COLOR);
                cell.setBackground(selected ? selectedBackground() : null);
                date.add(Calendar.DAY_OF_MONTH, 1);
            }
        }
        title.setText(monthTitle());
        if (listener != null) {
            listener.onDataUpdate();
        }
    }

    private void notifyMonthChange() {
        if (listener != null) {
            listener.onMonthChange();
        }
    }

    private void notifyWeekChange() {
        if (listener != null) {
            listener.onWeekChange(weekRow);
        }
    }

    /**
     * Days of last month that open the first week.
     */
    private int offset() {
        return (month.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek + 7) % 7;
    }

    private int daysInMonth() {
        return month.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Weeks the month shown spans, from 4 to 6.
     */
    private int rowCount() {
        return (offset() + daysInMonth() + 6) / 7;
    }

    /**
     * The row of the day in the month shown, or -1 when it is in another month.
     */
    private int rowOf(Day day) {
        if (day.getYear() != month.get(Calendar.YEAR) || day.getMonth() != month.get(Calendar.MONTH)) {
            return -1;
        }
        return (offset() + day.getDay() - 1) / 7;
    }

    private int rowInMonthOrFirst() {
        return Math.max(rowOf(selectedDay), 0);
    }

    private String monthTitle() {
        String text = new SimpleDateFormat("LLLL yyyy", Locale.getDefault()).format(month.getTime());
        return text.isEmpty() ? text : text.substring(0, 1).toUpperCase(Locale.getDefault()) + text.substring(1);
    }

    private LinearLayout weekDayNames(Context context) {
        LinearLayout names = new LinearLayout(context);
        String[] shortNames = new DateFormatSymbols(Locale.getDefault()).getShortWeekdays();
        for (int i = 0; i < 7; i++) {
            // Calendar numbers the days from SUNDAY = 1 to SATURDAY = 7.
            int weekDay = (firstDayOfWeek - 1 + i) % 7 + 1;
            TextView name = new TextView(context);
            name.setGravity(Gravity.CENTER);
            name.setTextColor(OTHER_MONTH_TEXT_COLOR);
            name.setText(shortNames[weekDay]);
            names.addView(name, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }
        return names;
    }

    private TextView headerText(String text) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setTextColor(TEXT_COLOR);
        view.setTextSize(18);
        view.setText(text);
        return view;
    }

    private GradientDrawable selectedBackground() {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(SELECTED_COLOR);
        return circle;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private static Calendar firstOfMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, 1);
        return calendar;
    }
}
