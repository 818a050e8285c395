/*
 * Supplies date and money formatters shared across the app, helpers that format or parse dates
 * through them, and a check for a live network connection. Each formatter sits in a ThreadLocal,
 * so every thread builds its own SimpleDateFormat or DecimalFormat on its first get() and reuses
 * it. This matters because those classes keep mutable state while they format or parse. The public
 * static fields are built once, when the class loads, by the factory methods above them, and the
 * helper methods fetch the current thread's instance. Patterns with a UTC zone read and write UTC
 * fields, and the rest use the device's default zone and locale.
 */
package com.lornevan.fmhmobile.library;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.NonNull;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class ResourceHelpers {
    @NonNull
    public static ThreadLocal<DateFormat> createDateFormatWithEmptyHours() {
        return new ThreadLocal<DateFormat>() {
            @Override
            protected DateFormat initialValue() {
                return new SimpleDateFormat("yyyy-MM-dd'T'00:00:00");
            }
        };
    }

    @NonNull
    private static ThreadLocal<DateFormat> createDateFormatNoZone() {
        return new ThreadLocal<DateFormat>() {
            @Override
            protected DateFormat initialValue() {
                return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            }
        };
    }

    @NonNull
    private static ThreadLocal<DateFormat> createDateFormatWithTimeZone() {
        return new ThreadLocal<DateFormat>() {
            @Override
            protected DateFormat initialValue() {
                // The Z suffix means UTC, so the time is read and written in UTC.
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
                df.setTimeZone(TimeZone.getTimeZone("UTC"));
                return df;
            }
        };
    }

    /**
     * Seven fraction digits, as the web service writes them: S counts milliseconds, not fractions,
     * so the milliseconds are written with four zeros after them, and digits past the
     * milliseconds are dropped before parsing.
     */
    private static class SevenDigitFractionFormat extends SimpleDateFormat {
        SevenDigitFractionFormat(String pattern) {
            super(pattern);
        }

        /**
         * Asks the parent to record where the millisecond digits end, then inserts four zeros at
         * that point. For example, 56.789 seconds is written as 56.7890000.
         */
        @Override
        public StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition pos) {
            FieldPosition fraction = new FieldPosition(DateFormat.MILLISECOND_FIELD);
            super.format(date, toAppendTo, fraction);
            return toAppendTo.insert(fraction.getEndIndex(), "0000");
        }

        /**
         * The regex keeps a dot and the three digits after it and drops any further digits, so
         * .1234567 becomes .123 and S reads only the milliseconds. Text with exactly three
         * fraction digits has nothing to drop and passes through unchanged.
         */
        @Override
        public Date parse(String text, ParsePosition pos) {
            return super.parse(text.replaceFirst("(\\.\\d{3})\\d+", "$1"), pos);
        }
    }

    /**
     * An unquoted Z writes the numeric offset of the default zone after the seven fraction digits,
     * such as -0500, and parsing applies the offset it reads.
     */
    @NonNull
    private static ThreadLocal<DateFormat> createDateFormatWithTimeZoneMS() {
        return new ThreadLocal<DateFormat>() {
            @Override
            protected DateFormat initialValue() {
                return new SevenDigitFractionFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
            }
        };
    }

    /**
     * No zone designator appears in the text, so the wall time is both written and read as UTC.
     */
    @NonNull
    private static ThreadLocal<DateFormat> createDateFormatWithUtcMS() {
        return new ThreadLocal<DateFormat>() {
            @Override
            protected DateFormat initialValue() {
                DateFormat df = new SevenDigitFractionFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
                df.setTimeZone(TimeZone.getTimeZone("UTC"));
                return df;
            }
        };
    }

    /**
     * Like the midnight format above, except that the date written is the calendar day in UTC,
     * which can differ from the local day near midnight.
     */
    @NonNull
    public static ThreadLocal<DateFormat> createDateFormatWithEmptyHoursUTC() {
        return new ThreadLocal<DateFormat>() {
            @Override
            protected DateFormat initialValue() {
                DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'00:00:00");
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                return sdf;
            }
        };
    }

    /**
     * MMM takes its month abbreviation from the default locale, so the text changes with the
     * device language.
     */
    @NonNull
    public static ThreadLocal<DateFormat> createDateToAbbreviatedDateNoTime(){
        return new ThreadLocal<DateFormat>(){
            @Override
            protected DateFormat initialValue() {
                return new SimpleDateFormat("dd-MMM-yyyy");
            }
        };
    }

    @NonNull
    public static ThreadLocal<DateFormat> createDateToAbbreviatedDateNoTimeUTC(){
        return new ThreadLocal<DateFormat>(){
            @Override
            protected DateFormat initialValue() {
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                return  sdf;
            }
        };
    }

    /**
     * The spaces and the pipe are not pattern letters, so they are copied into the output as
     * written between the date and the time.
     */
    @NonNull
    public static ThreadLocal<DateFormat> createDateToAbbreviatedDateSeparatedTime(){
        return new ThreadLocal<DateFormat>(){
            @Override
            protected DateFormat initialValue() {
                return new SimpleDateFormat("dd-MMM-yyyy | h:mm a");
            }
        };
    }

    @NonNull
    public static ThreadLocal<DateFormat> createDateToAbbreviatedDateTime(){
        return new ThreadLocal<DateFormat>(){
            @Override
            protected DateFormat initialValue() {
                return new SimpleDateFormat("dd-MMM-yyyy h:mm a");
            }
        };
    }

    /**
     * Month and day are both zero-padded to two digits. dateToStringWithFormat(Date) later removes
     * a leading zero from the month.
     */
    @NonNull
    private static ThreadLocal<DateFormat> createDefaultDateFormatter() {
        return new ThreadLocal<DateFormat>() {
            @Override
            protected DateFormat initialValue() {
                return new SimpleDateFormat("MM/dd/yyyy");
            }
        };
    }

    /**
     * The unquoted Z writes and reads a numeric offset such as +0000 directly after the seconds,
     * in the default zone.
     */
    private static ThreadLocal<DateFormat> createISODateTimeWithOffset(){
        return new ThreadLocal<DateFormat>() {
            @Override
            protected DateFormat initialValue() {
                return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
            }
        };
    }

    /**
     * The pattern forces at least one integer digit and exactly two decimals, with no grouping. So
     * 5 becomes 5.00, and 0.125 becomes 0.12 under DecimalFormat's default half-even rounding. The
     * decimal separator comes from the default locale.
     */
    @NonNull
    public static ThreadLocal<DecimalFormat> createMoneyFormat() {
        return new ThreadLocal<DecimalFormat>() {
            @Override
            protected DecimalFormat initialValue() {
                return new DecimalFormat("#0.00");
            }
        };
    }

    /**
     * Locale.US fixes the month name and the AM/PM marker to English whatever the device language.
     */
    @NonNull
    private static ThreadLocal<DateFormat> createMonthDayYearTimeFormatter() {
        return new ThreadLocal<DateFormat>() {
            @Override
            protected DateFormat initialValue() {
                return new SimpleDateFormat("MMM dd, yyyy h:mm:ss a",Locale.US);
            }
        };
    }

    /**
     * The date and time fields are read in UTC. The month is not padded but the day is, so a
     * single-digit month gives a shorter string.
     */
    @NonNull
    private static ThreadLocal<DateFormat> createSlashyWithTimeUTC() {
        return new ThreadLocal<DateFormat>() {
            @Override
            protected DateFormat initialValue() {
                DateFormat df = new SimpleDateFormat("M/dd/yyyy h:mm a", Locale.US);
                df.setTimeZone(TimeZone.getTimeZone("UTC"));
                return df;
            }
        };
    }

    @NonNull
    private static ThreadLocal<DateFormat> createTextStyleDateFormatter() {
        return new ThreadLocal<DateFormat>() {
            @Override
            protected DateFormat initialValue() {
                return new SimpleDateFormat("EEEE, MMMM d, yyyy");
            }
        };
    }

    @NonNull
    private static ThreadLocal<DateFormat> createTextStyleDateNoWeekdayFormatter() {
        return new ThreadLocal<DateFormat>() {
            @Override
            protected DateFormat initialValue() {
                return new SimpleDateFormat("MMMM d, yyyy");
            }
        };
    }

    @NonNull
    private static ThreadLocal<DateFormat> createTextStyleFullDateFormatter() {
        return new ThreadLocal<DateFormat>() {
            @Override
            protected DateFormat initialValue() {
                return new SimpleDateFormat("EEEE, MMMM dd, yyyy h:mm a",Locale.US);
            }
        };
    }

    @NonNull
    public static ThreadLocal<DateFormat> createTimeFormat(){
        return new ThreadLocal<DateFormat>(){
            @Override
            protected DateFormat initialValue() {
                return new SimpleDateFormat("h:mm a",Locale.US);
            }
        };
    }

    /**
     * HH gives a 24-hour clock from 00 to 23, and the fields are read in the default zone.
     */
    @NonNull
    public static ThreadLocal<DateFormat> createTimeSpanFormat() {
        return new ThreadLocal<DateFormat>() {
            @Override
            protected DateFormat initialValue() {
                return new SimpleDateFormat("HH:mm:ss");
            }
        };
    }

    @NonNull
    private static ThreadLocal<DateFormat> createUtcDateFormat() {
        return new ThreadLocal<DateFormat>() {
            @Override
            protected DateFormat initialValue() {
                DateFormat sdf = new SimpleDateFormat("M/dd/yyyy", Locale.US);
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                return sdf;
            }
        };
    }

    /**
     * The Z here is a quoted literal and the fraction has three digits, unlike the seven-digit
     * formats above, so any other offset written in the text is not applied when parsing.
     */
    @NonNull
    public static ThreadLocal<DateFormat> createUtcLongDateFormat(){
        return new ThreadLocal<DateFormat>(){
            @Override
            protected DateFormat initialValue() {
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                df.setTimeZone(TimeZone.getTimeZone("UTC"));
                return df;
            }
        };
    }

    /**
     * These fields are initialised in textual order when the class loads. Each one calls its
     * factory only once, and then hands out per-thread instances.
     */
    public static ThreadLocal<DateFormat> dateFormatMDYT = createMonthDayYearTimeFormatter();

    public static ThreadLocal<DateFormat> dateFormatWithTimeZoneMS = createDateFormatWithTimeZoneMS();

    public static ThreadLocal<DateFormat> dateFormatWithUtcMs = createDateFormatWithUtcMS();

    public static ThreadLocal<DateFormat> dateFormatWithTimeZone = createDateFormatWithTimeZone();

    public static ThreadLocal<DateFormat> dateFormatNoZone = createDateFormatNoZone();

    public static ThreadLocal<DateFormat> defaultDateFormatter = createDefaultDateFormatter();

    public static ThreadLocal<DateFormat> textStyleDateFormatter = createTextStyleDateFormatter();

    public static ThreadLocal<DateFormat> textStyleDateNoWeekdayFormatter = createTextStyleDateNoWeekdayFormatter();

    public static ThreadLocal<DateFormat> textStyleFullDateFormatter = createTextStyleFullDateFormatter();

    public static ThreadLocal<DateFormat> dateSlashWithTimeUTCFormatter = createSlashyWithTimeUTC();

    private static ThreadLocal<DateFormat> utcDateFormat = createUtcDateFormat();

    public static ThreadLocal<DateFormat> isoOffsetDateTime = createISODateTimeWithOffset();

    public static ThreadLocal<DateFormat> dateFormatEmptyHours = createDateFormatWithEmptyHours();

    public static ThreadLocal<DateFormat> dateToAbbreviatedDateNoTime = createDateToAbbreviatedDateNoTime();

    public static ThreadLocal<DateFormat> dateToAbbreviatedDateNoTimeUTC = createDateToAbbreviatedDateNoTimeUTC();

    public static ThreadLocal<DateFormat> dateFormatEmptyHoursUTC = createDateFormatWithEmptyHoursUTC();

    public static ThreadLocal<DateFormat> dateToAbbreviatedDateTime = createDateToAbbreviatedDateTime();

    public static ThreadLocal<DateFormat> dateToAbbreviatedDateSeparatedTime = createDateToAbbreviatedDateSeparatedTime();

    public static ThreadLocal<DateFormat> utcLongDateFormat = createUtcLongDateFormat();

    public static ThreadLocal<DateFormat> timeFormat = createTimeFormat();

    public static ThreadLocal<DateFormat> timeSpanFormat = createTimeSpanFormat();

    public static ThreadLocal<DecimalFormat> moneyFormat = createMoneyFormat();

    /**
     * The \n in the pattern is a real newline character, which SimpleDateFormat copies as literal
     * text. The result therefore has two lines: the weekday abbreviation, then the day and the
     * month.
     */
    public static final ThreadLocal<DateFormat> EEE_lf_DD_MMM = new ThreadLocal<DateFormat>() {
        @Override
        protected DateFormat initialValue() {
            return new SimpleDateFormat("EEE\ndd MMM");
        }
    };

    /**
     * %tl is the hour from 1 to 12 without padding, %tM is the two-digit minute, and %Tp is the
     * upper-case AM or PM. The zone label comes from the Calendar's own zone, so 9:05 in that zone
     * prints as 9:05 AM followed by its short zone name. No locale is passed, so the default
     * locale applies.
     */
    public static final String dateToStringTimeOnly(Calendar time) {
        return String.format("%1$tl:%1$tM %1$Tp %2$s",time, getDisplayStringForTz(time.getTime(), time.getTimeZone()));
    }

    /**
     * Wraps the Date in a Calendar set to the default zone, then hands it to the Calendar
     * overload, which prints the time without a zone label.
     */
    public static final String dateToStringTimeOnlyNoZone(Date time) {
        final Calendar c = Calendar.getInstance();
        c.setTime(time);
        return dateToStringTimeOnlyNoZone(c);
    }

    /**
     * Only the first character is checked, so only the month loses its zero. A month of 03 with a
     * day of 07 gives 3/07. A null or out-of-range date gives the empty string, which does not
     * start with 0 and is returned as it is.
     */
    public static String dateToStringWithFormat(Date d){
        String value = dateToStringWithFormat(d, defaultDateFormatter.get(),"");
        if (value.startsWith("0")) {
            value = value.substring(1);
        }
        return value;
    }

    /**
     * A Date carries no zone, so the Formatter reads the fields in the default zone, and the label
     * is taken from that same zone. Locale.US keeps the AM/PM marker in English.
     */
    public static final String dateToStringTimeOnly(Date time) {
        String tzLabel = getDisplayStringForTz(time, TimeZone.getDefault());
        return String.format(Locale.US,"%1$tl:%1$tM %1$Tp %2$s",time, tzLabel);
    }

    public static final String dateToStringTimeOnlyNoZone(Calendar time) {
        return String.format("%1$tl:%1$tM %1$Tp",time);
    }

    /**
     * A null date, or one whose millisecond value is not above Constants.MIN_DATE, yields the
     * caller's placeholder instead of formatted text.
     */
    public static final String dateToStringWithFormat(Date d, DateFormat sdf, String nullValue) {
        if (d != null && d.getTime() > Constants.MIN_DATE) {
            return sdf.format(d);
        }
        return nullValue;
    }

    /**
     * Whether the zone is in daylight time at the given instant decides between the standard and
     * daylight short names. The name is localised to the default locale.
     */
    public static String getDisplayStringForTz(Date time, TimeZone tz){
        return tz.getDisplayName(tz.inDaylightTime(time), TimeZone.SHORT);
    }

    public static String getDisplayStringLongForTz(Date time, TimeZone tz){
        return tz.getDisplayName(tz.inDaylightTime(time), TimeZone.LONG);
    }

    /**
     * Only the wifi and mobile network types are queried, so a connection over any other type
     * returns false.
     */
    public static boolean isOnline(Activity parentActivity) {
        ConnectivityManager cm = (ConnectivityManager) parentActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetworkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileNetworkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        // A device may lack one of the network types, in which case its info is null
        return ((wifiNetworkInfo != null && wifiNetworkInfo.isConnected())
                || (mobileNetworkInfo != null && mobileNetworkInfo.isConnected()));
    }

    /**
     * Both Calendars use the default zone, so times of 23:30 and 00:30 on consecutive local days
     * differ in DAY_OF_YEAR and count as different days. The year is compared too, so the same
     * day-of-year in different years also returns false.
     */
    public static boolean isTheSameDay(Date today, Date other){
        Calendar t = Calendar.getInstance();
        Calendar o = Calendar.getInstance();
        t.setTime(today);
        o.setTime(other);
        return t.get(Calendar.YEAR) == o.get(Calendar.YEAR) && t.get(Calendar.DAY_OF_YEAR) == o.get(Calendar.DAY_OF_YEAR);
    }

    @NonNull
    public static String dateToDate_Month(Date date) {
        return EEE_lf_DD_MMM.get().format(date);
    }

    public static final String dateToStringWithUtcFormat(Date d){
        return dateToStringWithFormat(d, utcDateFormat.get(),"");
    }

    /**
     * The date part uses defaultDateFormatter directly, without dropping the month's leading zero.
     * The output has the form 03/07/yyyy 9:05 AM (zone), and the hour and the zone follow the
     * default zone.
     */
    public static final String dateToStringYearTimeAndZone(Date time) {
        String tzLabel = getDisplayStringForTz(time, TimeZone.getDefault());
        return String.format(Locale.US, "%1$s %2$tl:%2$tM %2$Tp (%3$s)",dateToStringWithFormat(time, defaultDateFormatter.get(), ""), time, tzLabel);
    }

    /**
     * Sets the Calendar passed in to UTC, and the caller's object keeps that zone afterwards. The
     * instant itself does not change, so 09:05:00 at UTC-5 prints as 14:05:00Z.
     */
    public static final String dateToTextFormatWithTimeZone(Calendar time) {
        time.setTimeZone(TimeZone.getTimeZone("UTC"));
        return String.format("%1$tY-%1$tm-%1$tdT%1$tH:%1$tM:%1$tSZ", time);
    }

    /**
     * Writes the UTC calendar day as midnight text, then parses that text as midnight in the
     * default zone. So 22:00 on one day at UTC-5, which is 03:00 UTC on the next day, returns
     * local midnight of that next day.
     */
    public static final Date dateToUTCDateNoTime(Date date) {
        try{
            String result = dateFormatEmptyHoursUTC.get().format(date);
            return dateFormatEmptyHours.get().parse(result);
        } catch(ParseException e){
            // The text comes from a pattern that matches the parser's, and any ParseException is
            // rethrown unchanged without being declared. The throw keyword lets the compiler see
            // that the method ends here.
            throw ResourceHelpers.<RuntimeException>sneakyThrow(e);
        }
    }

    public static String toAbbreviatedDateNoTime(Date date){
        return dateToAbbreviatedDateNoTime.get().format(date);
    }

    public static final String toDateWithEmptyHours(Date d) {
        return dateFormatEmptyHours.get().format(d);
    }

    /**
     * Uses the current thread's money format, so the result always has two decimals, such as 12.50
     * for 12.5.
     */
    public static String toMoneyFormat(double amount){
        return moneyFormat.get().format(amount);
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site and erased at run time, so the cast
        // performs no check. The original checked exception propagates unchanged, and the method
        // never returns normally.
        throw (T) thrown;
    }
}
