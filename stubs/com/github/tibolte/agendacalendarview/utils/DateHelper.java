/*
 * Stand-in for the date helper of the agendacalendarview library, which no registry here serves:
 * the three calls the app makes, as plain calendar arithmetic in the default time zone.
 */
package com.github.tibolte.agendacalendarview.utils;

import java.util.Calendar;
import java.util.Date;

public class DateHelper {

    /**
     * The given day at 00:00:00.000.
     */
    public static Date getStartOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * The given day at 23:59:59.999.
     */
    public static Date getEndOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(getStartOfDay(date));
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MILLISECOND, -1);
        return calendar.getTime();
    }

    public static Date dateByAddingMinutes(int minutes, Date date) {
        return new Date(date.getTime() + minutes * 60000L);
    }
}
