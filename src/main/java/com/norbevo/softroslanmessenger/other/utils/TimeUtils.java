/*
 * Converts between date strings, epoch milliseconds and Calendar values for display. It parses a
 * pattern into millis, formats call times, compares days and turns elapsed time into a count with
 * a localized unit. Every method is static and keeps no state. Each formatter is created per call
 * with the default locale and time zone.
 */
package com.norbevo.softroslanmessenger.other.utils;

import android.content.Context;
import android.text.TextUtils;

import com.norbevo.softroslanmessenger.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    public static final String DATETIME_PATTERN = "yyyy-MM-dd HH:mm:ss zzz";
    public static final String RECENT_CALL_DATE_PATTERN = "MM/dd/yy";
    public static final String NEW_RECENT_CALL_DATE_PATTERN = "dd MMM HH:mm:ss";

    /**
     * Method for converting date to long format
     */
    public static long convertDateStringToMilliseconds(String datetime, String pattern) {
        // Stays 0 for null, empty or unparseable input, so such input comes back as the epoch.
        long time = 0;
        SimpleDateFormat dateFormatUTC = new SimpleDateFormat(pattern, Locale.getDefault());
        if(!TextUtils.isEmpty(datetime)) {
            try {
                Date dateUTC = dateFormatUTC.parse(datetime);
                time = dateUTC.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return time;
    }

    public static String convertDatefoRecentCall(String caltime) {
        SimpleDateFormat formatter = new SimpleDateFormat(NEW_RECENT_CALL_DATE_PATTERN, Locale.getDefault());

        // Long.valueOf throws NumberFormatException on null or non-numeric text; the number is
        // read as epoch milliseconds and shown as day, short month name and 24-hour time with
        // seconds.
        long dateInMillis = Long.valueOf(caltime);
        Date date = new Date(dateInMillis);
        return formatter.format(date);
    }


    public static boolean isSameDay(Calendar cal1, Calendar cal2) {
        // Compares only year and day of year, so the time of day is ignored; the two calendars'
        // time zones are not reconciled.
        return (cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)
                && cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR));
    }

    public static boolean isYesterday(Calendar cal) {
        Calendar now = Calendar.getInstance();

        // Calendar rolls the year over, so on the first day of a year this moves now to the last
        // day of the previous year before comparing.
        now.add(Calendar.DAY_OF_YEAR, -1); // get yesterday
        return (cal.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && cal.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR));
    }

    public static String getDateString(Calendar datetime) {
        Calendar currentDateTime = Calendar.getInstance();
        boolean isSameYear = datetime.get(Calendar.YEAR) == currentDateTime.get(Calendar.YEAR);

        // The year prefix appears only for other years: day 7 of the current year gives "7
        // <month>", while another year gives "<year>, 7 <month>".
        return (isSameYear ? "" : datetime.get(Calendar.YEAR) + ", ") +
                datetime.get(Calendar.DATE) + " " +
                datetime.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault());
    }

    public static String getTimeString(Calendar datetime) {
        int hour = datetime.get(Calendar.HOUR_OF_DAY);
        int minutes = datetime.get(Calendar.MINUTE);
        // Zero-pads both fields: hour 7 and minute 5 give "07:05".
        return (hour > 9 ? hour : "0" + hour) + ":" + (minutes > 9 ? minutes : "0" + minutes);
    }

    /**
     * Method for converting currentDate in millis to
     * readable values: mins hours days month year
     * @param dateInMillis
     */
    public static String convertMillisToUsableFormat(long dateInMillis, Context context) {
        // Integer division truncates before Math.round, so 119,999 ms counts as 1 minute; a
        // timestamp less than a minute in the future also gives 0 and "just now".
        long differenceInMins = Math.round((System.currentTimeMillis() - dateInMillis) / 60000);
        long amount = differenceInMins;
        String unit = " " + context.getResources().getString(R.string.item_contact_chats_time_unit_min);

        if(differenceInMins == 0) return context.getResources().getString(R.string.item_contact_chats_just_now_received);

        // Thresholds are strict and each step truncates: 60 minutes stays "60 min", 3000 minutes
        // gives 50 hours and then 2 days, a month is 30 days and a year is 12 months.
        if(amount > 60) {
            amount = Math.round(amount / 60);
            unit = " " + context.getResources().getString(R.string.item_contact_chats_time_unit_hour);

            if(amount > 24) {
                amount = Math.round(amount / 24);
                unit =  " " + context.getResources().getString(R.string.item_contact_chats_time_unit_day);

                if(amount > 30) {
                    amount = Math.round(amount / 30);
                    unit = " " + context.getResources().getString(R.string.item_contact_chats_time_unit_month);

                    if(amount > 12) {
                        amount = Math.round(amount / 12);
                        unit = " " + context.getResources().getString(R.string.item_contact_chats_time_unit_year);
                    }
                }
            }
        }

        return amount + unit;
    }

}
