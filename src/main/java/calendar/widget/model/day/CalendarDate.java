// A plain calendar date (year, zero-based month, day of month) as the calendar widget hands it
// over; HomeFragment turns it into a java.util.Date.
package calendar.widget.model.day;

public class CalendarDate {
    private final int year;
    private final int month;
    private final int day;

    /**
     * The month is zero-based, as in java.util.Calendar: January is 0.
     */
    public CalendarDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    /**
     * Zero-based, so it can be passed to Calendar.set as it is.
     */
    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }
}
