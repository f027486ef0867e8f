// Stand-in for the sweetedge helper library (not served): today's day, month (1 to 12) and year.
package sweetedge.calendar;

import java.util.Calendar;

public class PCalendar {

    public static int getDate() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    public static int getMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }
}
