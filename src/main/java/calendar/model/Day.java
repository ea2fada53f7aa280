// One day cell of the CustomCalendar widget: the day the user tapped is kept as a Day and read
// back with CustomCalendar.getSelectedDay().
package calendar.model;

import calendar.widget.model.day.CalendarDate;

import java.util.Calendar;

public class Day {
    private final int year;
    private final int month;
    private final int day;

    /**
     * The month is zero-based, as in java.util.Calendar: January is 0.
     */
    public Day(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    /**
     * The day the calendar points at, read from its year, month and day-of-month fields.
     */
    public static Day of(Calendar calendar) {
        return new Day(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    public int getYear() {
        return year;
    }

    /**
     * Zero-based, as in java.util.Calendar.
     */
    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public CalendarDate toCalendarDate() {
        return new CalendarDate(year, month, day);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Day)) {
            return false;
        }
        Day other = (Day) o;
        return year == other.year && month == other.month && day == other.day;
    }

    @Override
    public int hashCode() {
        return (year * 12 + month) * 31 + day;
    }
}
