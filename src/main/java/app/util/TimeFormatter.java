/*
 * Turns timestamps into short localized "time ago" text, and formats today's date, the current
 * time and durations. relativeTimeFrom parses a string with the shared dateTimeFormat and hands
 * the Date to relativeTime, which picks a unit from the millisecond gap and converts it with the
 * chained helpers, minutes to hours to days to months. Unit words are read from string resources
 * once, when the class loads, so the application must be set up before first use.
 */
package app.util;

import android.text.TextUtils;

import com.fastread.jisuymy.R;
import com.gallarex.booker.JiSuApplication;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeFormatter {

    /**
     * Read once at class load, so a later locale change through LanguageHelper does not change
     * these unit strings.
     */
    public static final String minuteUnit = JiSuApplication.getStringById(R.string.minutes);

    public static final String secondUnit= JiSuApplication.getStringById(R.string.seconds);

    public static final String hourUnit = JiSuApplication.getStringById(R.string.hours);

    public static final String dayUnit = JiSuApplication.getStringById(R.string.adys);

    public static final String monthUnit = JiSuApplication.getStringById(R.string
            .months);

    public static final String yearUnit = JiSuApplication.getStringById(R.string.years);

    /**
     * relativeTimeFrom parses with this shared format. formatNow formats with a new format of its
     * own, so this one keeps its pattern.
     */
    public static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Used by today() to print the date part only.
     */
    public static SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd");

    /**
     * A null or blank pattern falls back to date only, "yyyy-MM-dd". The pattern is applied to a
     * new format, and dateTimeFormat is left as it is.
     */
    public static String formatNow(String pattern){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        if(pattern==null || pattern.trim().equals("")){
            format.applyPattern("yyyy-MM-dd");
        }else{
            format.applyPattern(pattern);
        }
        return format.format(new Date());
    }

    /**
     * 计算与当前时间的差，返回以秒、分钟、小时、天、月或年表示的相对时间
     */
    public static String relativeTime(Date nowTime) {

        Date curDate = new Date();
        String currTimeStr = "";
        // Positive when nowTime is in the past; a future time gives a negative gap, which lands in
        // the seconds branch and is shown as 1 second.
        long minus = (curDate.getTime() - nowTime.getTime());


        // Bands: under 1 minute seconds, under 45 minutes minutes, under 24 hours hours, under 48
        // hours the yeterday string, under 30 days days, under 336 days months, else years.
        // Example: 12,000,000 ms is 200 minutes, so hoursBetween gives 3 and the text is "3" plus
        // hourUnit.
        if (minus < 1000 * 60) {
            //seconds
            long curR = (minus / 1000);
            if(curR<=0 ){
                curR = 1;
            }
            currTimeStr =  curR + secondUnit;
        } else if (minus < 1000 * 60 * 45) {
            //minute
            long min = minutesBetween(minus);
            if(min<=0 ){
                min = 1;
            }
            currTimeStr =  min + minuteUnit;
        }
        else if (minus < 1000 * 60 * 60 * 24) {
            //hour
            long hours = hoursBetween(minus);
            if(hours<=0){
                hours = 1;
            }
            currTimeStr = hours + hourUnit;
        } else if (minus < 1000 * 60 * 60 * 48) {
            //day
            currTimeStr = JiSuApplication.getStringById(R.string.yeterday);
        } else if (minus < 1000L * 60 * 60 * 24 * 30) {
            //day
            long days = daysBetween(minus);
            if(days<=0){
                days = 1;
            }
            currTimeStr = days + dayUnit;
        } else if (minus < 1000L * 60 * 60 * 24 * 336) {
            //month
            long month = monthsBetween(minus);
            // Months are 30-day blocks, so a gap of 100 days gives 100 / 30 = 3 months.
            if(month<=0){
                month = 1;
            }
             currTimeStr = month + monthUnit;
        } else {
            //year
            long days = daysBetween(minus);
            // Years are whole 365-day blocks: 400 days gives 1 and 730 gives 2. From 336 to 364
            // days the quotient is 0, which the clamp below raises to 1.
            long year = days / 365;
            if(year<=0){
                year = 1;
            }
            currTimeStr = year + yearUnit;
        }

        return currTimeStr;
    }



    public static long minutesBetween(long mills) {
        return mills / 1000 / 60;
    }

    public static long hoursBetween(long mills) {
        return minutesBetween(mills) / 60;
    }

    /**
     * 按30天的月份计算相差几月
     */
    public static long monthsBetween(long mills) {
        return daysBetween(mills) / 30;
    }

    public static long daysBetween(long mills) {
        return hoursBetween(mills) / 24;
    }

    public static String relativeTimeFrom(String time) {

        if (TextUtils.isEmpty(time)) {
            return "";
        }
        // Rewrites ISO-style text such as yyyy-MM-ddTHH:mm:ssZ into the space-separated pattern
        // dateTimeFormat expects; with the Z dropped, the time is read in the device's default
        // time zone.
        time = time.replaceAll("T", " ");
        time = time.replaceAll("Z", "");
        String currTimeStr = "";


        // A parse failure is swallowed, and the method returns the empty string.
        try {

            Date current = TimeFormatter.dateTimeFormat.parse(time);
            currTimeStr = relativeTime(current);
        } catch (Exception e) {
        }
        return currTimeStr;
    }

    /**
     * Example: 125000 ms is 125 seconds, giving "2:5"; the seconds are not zero-padded.
     */
    public static String formatDuration(long duration) {
        long seconds = duration / 1000;
        return seconds / 60 + ":" + seconds % 60;
    }

    public static String today(){
        Calendar cd = Calendar.getInstance();
        return dateFormat.format(cd.getTime());
    }
}
