package com.solbeTro.util;

import android.annotation.SuppressLint;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Utility class for date and time operations.
 */
@SuppressLint("SimpleDateFormat")
public class DateUtils {

    /**
     * Converts Arabic/Persian numerals to English numerals.
     *
     * @param value the string containing potentially non-English numerals
     * @return string with English numerals
     */
    public static String convertToEnglishDigits(String value) {
        // Each character maps to exactly one character, so the output has the input's length.
        // Characters outside the two ranges below are copied unchanged.
        char[] digits = new char[value.length()];

        for (int i = 0; i < value.length(); i++) {
            int ascii = value.charAt(i);
            // Each ten-character range is shifted onto '0'..'9'. For example 1632 - 1584 = 48
            // ('0'), 1641 - 1584 = 57 ('9'), and 1776 - 1728 = 48 ('0').
            if (ascii >= 1632 && ascii <= 1641) {
                ascii = ascii - 1584;
            } else if (ascii >= 1776 && ascii <= 1785) {
                ascii = ascii - 1728;
            }
            digits[i] = (char) ascii;
        }

        return new String(digits);
    }

    /**
     * Formats a time string to include timezone offset.
     *
     * @param time time in hh:mm a format
     * @return formatted time with timezone offset in HH:mm:ssZ format
     */
    public static String formatTimeWithOffset(String time) {
        // This pattern has no locale, so the AM/PM marker is parsed with the device's default
        // locale. Today's date is prepended so that the date part of the pattern matches.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm a");
        Date result;

        try {
            result = formatter.parse(getCurrentDate() + " " + time);
        } catch (ParseException e) {
            e.printStackTrace();
            result = null;
        }

        formatter = new SimpleDateFormat("HH:mm:ss", new Locale("en"));
        // On success "10:30 PM" becomes "22:30:00" plus the offset. If parsing fails, the raw
        // input is returned with the offset appended.
        return (result != null ? formatter.format(result) : time) + getTimezoneOffset();
    }

    /**
     * Converts a date from display format (dd MMM yyyy) to ISO format (yyyy-MM-dd).
     *
     * @param displayDate date in dd MMM yyyy format
     * @return date in yyyy-MM-dd format
     */
    public static String convertDisplayDateToIso(String displayDate) {
        SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy");
        Date result;

        try {
            result = formatter.parse(displayDate);
        } catch (ParseException e) {
            e.printStackTrace();
            // Unparsable input is returned unchanged rather than null.
            return displayDate;
        }

        // The English locale keeps the ISO output in ASCII digits whatever the device locale is.
        formatter = new SimpleDateFormat("yyyy-MM-dd", new Locale("en"));
        return result != null ? formatter.format(result) : displayDate;
    }

    /**
     * Formats a date from ISO format (yyyy-MM-dd) to display format (dd MMM yyyy).
     *
     * @param date date in yyyy-MM-dd format
     * @return date in dd MMM yyyy format with English digits
     */
    public static String formatDisplayDate(String date) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date parsed;
        try {
            parsed = formatter.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            parsed = null;
        }
        // The month abbreviation follows the default locale. Only the digits are converted
        // afterwards, so the month name can stay localized.
        formatter = new SimpleDateFormat("dd MMM yyyy");
        return convertToEnglishDigits(parsed != null ? formatter.format(parsed) : date);
    }

    /**
     * Gets the current date in ISO format.
     *
     * @return current date in yyyy-MM-dd format
     */
    public static String getCurrentDate() {
        // The English locale gives ASCII digits, because other methods join this string to input
        // and re-parse it with yyyy-MM-dd patterns.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", new Locale("en"));
        return formatter.format(new Date());
    }

    /**
     * Parses an ISO date string into a Date object.
     *
     * @param date date in yyyy-MM-dd format
     * @return Date object
     */
    public static Date parseIsoDate(String date) {
        Date parsed;
        try {
            // SimpleDateFormat is lenient by default, so an out-of-range field such as month 13
            // rolls over instead of failing. Unparsable input yields null, which callers must
            // check.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", new Locale("en"));
            parsed = simpleDateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            parsed = null;
        }
        return parsed;
    }

    /**
     * Formats a Date object to ISO format string.
     *
     * @param date the Date to format
     * @return date in yyyy-MM-dd format
     */
    public static String formatIsoDate(Date date) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", new Locale("en"));
        // Null in gives null out.
        return date != null ? formatter.format(date) : null;
    }

    /**
     * Gets the day of month from an ISO date string.
     *
     * @param date date in yyyy-MM-dd format
     * @return day of month (01-31)
     */
    public static String getDayOfMonth(String date) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date result;

        try {
            result = formatter.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            result = null;
        }

        formatter = new SimpleDateFormat("dd", new Locale("en"));
        // If parsing fails, the whole input string is returned, not a two-digit day.
        return result != null ? formatter.format(result) : date;
    }

    /**
     * Gets the days of the month containing the given date as CalendarDay objects,
     * filtered by a comparison against today.
     *
     * @param currentDate any date within the target month
     * @return list of CalendarDay objects for the kept days of the month
     */
    public static ArrayList<CalendarDay> getCalendarDaysOfMonth(Date currentDate) {
        ArrayList<CalendarDay> datesList = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentDate);
        // Rewinding to day 1 and recording the month lets the loop walk every day until the month
        // changes.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        int currentMonth = calendar.get(Calendar.MONTH);

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", new Locale("en"));

        while (currentMonth == calendar.get(Calendar.MONTH)) {
            // Formatting to yyyy-MM-dd and parsing back drops the time of day carried over from
            // currentDate.
            if (!CalendarDay.from(
                parseIsoDateValue(formatter.format(calendar.getTime()))
            ).isBefore(
                CalendarDay.today()
            ))
                datesList.add(CalendarDay.from(parseIsoDateValue(formatter.format(calendar.getTime()))));
            // Adding one DATE rolls into the next month after the last day, which ends the loop.
            calendar.add(Calendar.DATE, 1);
        }
        return datesList;
    }

    /**
     * Returns the start time of a day with timezone offset.
     *
     * @return time string in HH:mm:ssZ format (e.g., 00:00:01+05:00)
     */
    public static String getDayStartTime() {
        // The offset is computed on every call and reflects the device zone at that moment.
        return "00:00:01" + getTimezoneOffset();
    }

    /**
     * Returns the end time of a day with timezone offset.
     *
     * @return time string in HH:mm:ssZ format (e.g., 23:59:59+05:00)
     */
    public static String getDayEndTime() {
        return "23:59:59" + getTimezoneOffset();
    }

    /**
     * Returns midnight time with timezone offset.
     *
     * @return time string in HH:mm:ssZ format (e.g., 00:00:00+05:00)
     */
    public static String getMidnightTime() {
        return "00:00:00" + getTimezoneOffset();
    }

    /**
     * Returns zero time (00:00:00) with timezone offset.
     *
     * @return time string in HH:mm:ssZ format (e.g., 00:00:00+05:00)
     */
    public static String getZeroTime() {
        return "00:00:00" + getTimezoneOffset();
    }

    /**
     * Gets the hour from a time string.
     *
     * @param time time in 24-hour format
     * @return hour string (00-23) with English digits
     */
    public static String getHourOfDay(String time) {
        // Input must be HH:mm:ss followed by an offset that XXX accepts. The hour is then rendered
        // in the default zone, so it differs from the input hour when the offsets differ.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ssXXX");
        Date result;

        try {
            result = formatter.parse(getCurrentDate() + " " + time);
        } catch (ParseException e) {
            e.printStackTrace();
            result = null;
        }

        formatter = new SimpleDateFormat("HH", new Locale("en"));
        return convertToEnglishDigits(result != null ? formatter.format(result) : time);
    }

    /**
     * Converts 12-hour format time to 24-hour format hour.
     *
     * @param time time in hh:mm a format
     * @return hour in 24-hour format (00-23)
     */
    public static String to24HourHour(String time) {
        // The AM/PM marker is parsed with the default locale. For example "10:30 PM" gives "22";
        // on failure the whole input is returned.
        SimpleDateFormat formatter = new SimpleDateFormat("hh:mm a");
        Date result;

        try {
            result = formatter.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            result = null;
        }

        formatter = new SimpleDateFormat("HH", new Locale("en"));
        return result != null ? formatter.format(result) : time;
    }

    /**
     * Gets the minutes from a 24-hour format time string.
     *
     * @param time time in HH:mm:ss format
     * @return minutes string (00-59)
     */
    public static String getMinutesOfTime(String time) {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        Date result;

        try {
            result = formatter.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            result = null;
        }

        formatter = new SimpleDateFormat("mm", new Locale("en"));
        // If parsing fails, the whole input is returned instead of two digits.
        return result != null ? formatter.format(result) : time;
    }

    /**
     * Gets the minutes from a 12-hour format time string.
     *
     * @param time time in hh:mm a format
     * @return minutes string (00-59)
     */
    public static String getMinutesFrom12HourTime(String time) {
        SimpleDateFormat formatter = new SimpleDateFormat("hh:mm a");
        Date result;

        try {
            result = formatter.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            result = null;
        }

        formatter = new SimpleDateFormat("mm", new Locale("en"));
        return result != null ? formatter.format(result) : time;
    }

    /**
     * Gets the month number from an ISO date string.
     *
     * @param date date in yyyy-MM-dd format
     * @return month number (01-12)
     */
    public static String getMonthOfDate(String date) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date result;

        try {
            result = formatter.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            result = null;
        }

        formatter = new SimpleDateFormat("MM", new Locale("en"));
        return result != null ? formatter.format(result) : date;
    }

    /**
     * Gets the month number from a display date string.
     *
     * @param date date in dd MMM yyyy format
     * @return month number (01-12)
     */
    public static String getMonthFromDisplayDate(String date) {
        SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy");
        Date result;

        try {
            result = formatter.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            result = null;
        }

        formatter = new SimpleDateFormat("MM", new Locale("en"));
        return result != null ? formatter.format(result) : date;
    }

    /**
     * Converts 24-hour format time to 12-hour format.
     *
     * @param time time in 24-hour format
     * @return time in hh:mm a format with English digits
     */
    public static String getTime12Hour(String time) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ssXXX");
        Date result;

        try {
            result = formatter.parse(getCurrentDate() + " " + time);
        } catch (ParseException e) {
            e.printStackTrace();
            result = null;
        }

        // The default locale may localize the AM/PM marker; only the digits are converted to
        // ASCII.
        formatter = new SimpleDateFormat("hh:mm a", Locale.getDefault());
        return convertToEnglishDigits(result != null ? formatter.format(result) : time);
    }

    /**
     * Parses an ISO date string into a Date object.
     *
     * @param date date in yyyy-MM-dd format
     * @return Date object
     */
    public static Date parseIsoDateValue(String date) {
        Date parsed;

        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", new Locale("en"));
            parsed = simpleDateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            parsed = null;
        }

        return parsed;
    }

    /**
     * Gets the month and year from an ISO date string.
     *
     * @param date date in yyyy-MM-dd format
     * @return month name and year in English digits
     */
    public static String getMonthYear(String date) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date result;

        try {
            result = formatter.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            result = null;
        }

        // The full month name follows the default locale.
        formatter = new SimpleDateFormat("MMMM yyyy");
        return convertToEnglishDigits(result != null ? formatter.format(result) : date);
    }

    /**
     * Normalizes date and time to a standard format.
     *
     * @param dateTime date and time string
     * @return normalized date and time in yyyy-MM-dd HH:mm format
     */
    public static String normalizeDateTime(String dateTime) {
        // The input needs an offset after the minutes. The output is in the default zone without
        // an offset, so the wall time shifts when the zones differ.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mmXXX");
        Date result;

        try {
            result = formatter.parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
            result = null;
        }

        formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm", new Locale("en"));
        return result != null ? formatter.format(result) : dateTime;
    }

    /**
     * Gets the GMT offset for the default time zone.
     *
     * @return offset in HH:mm format (e.g., "+05:00")
     */
    public static String getTimezoneOffset() {
        // The GMT zone affects only the Calendar. getTime() is just the current instant, and the
        // formatter renders it in the default zone.
        Date currentDate = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault()).getTime();
        SimpleDateFormat formatter = new SimpleDateFormat("Z", new Locale("en"));
        String offset = formatter.format(currentDate);
        // "Z" gives a sign and four digits, so "+0530" becomes "+05:30". It is the offset in
        // effect now, even when joined to another date.
        return offset.substring(0, 3) + ":" + offset.substring(3, 5);
    }

    /**
     * Gets the year from an ISO date string.
     *
     * @param date date in yyyy-MM-dd format
     * @return year in yyyy format
     */
    public static String getYear(String date) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date result;

        try {
            result = formatter.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            result = null;
        }

        formatter = new SimpleDateFormat("yyyy", new Locale("en"));
        return result != null ? formatter.format(result) : date;
    }

    /**
     * Checks if a time falls within a specified range.
     *
     * @param timeToCheck time to check in HH:mm:ss format
     * @param minTime     minimum time in HH:mm:ss format
     * @param maxTime     maximum time in HH:mm:ss format
     * @return true if time is within range (minimum inclusive, maximum exclusive), if timeToCheck is null
     *         or if the times cannot be parsed; false if minTime or maxTime is null or the time is outside
     */
    public static boolean isTimeInRange(String timeToCheck, String minTime, String maxTime) {
        // A null time counts as in range.
        if (timeToCheck == null) {
            return true;
        }

        // A missing bound counts as out of range.
        if (minTime == null || maxTime == null) {
            return false;
        }

        final SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss", new Locale("en"));
        try {
            Date toCheck = df.parse(timeToCheck);
            Date min = df.parse(minTime);
            Date max = df.parse(maxTime);

            if (toCheck != null) {
                // The range is half-open [min, max). When min is later than max, no time satisfies
                // it.
                return !toCheck.before(min) && !toCheck.after(max) && !toCheck.equals(max);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Reached on a parse failure, which also counts as in range.
        return true;
    }
}
