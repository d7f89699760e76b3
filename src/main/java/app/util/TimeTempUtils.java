/*
 * Formats temperatures, durations, paces and date labels for display, and steps day, week, month
 * and year labels forward and back. The temperature methods read the unit setting through
 * PrefsHelper and convert Celsius with getFahrenheit, which rounds through DecimalFormattwo. Week
 * labels take the form "Monday~Sunday" in yyyy-MM-dd: data_week and data_week_ build them, and
 * data_week_add and data_week_less move the first date by seven days and pass it back through
 * data_week_. Most date methods catch their parse errors, print them and fall back to the input,
 * "00:00:00", null or DateUtils.getDay for the current time. Utils keeps one static click time
 * shared by every caller.
 */
package app.util;

import android.content.Context;
import android.util.Log;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeTempUtils {
    /**
     * Public, static and mutable, so its value lasts for the process and any code can replace it.
     * Nothing here sets it, so it starts as null.
     */
    public static String updateToken;
    //根据温度单位设置,显示摄氏度还是华氏度
    public static String getzhuan(String cen, Context context) {
        // Only "0" and "1" are compared, and any other stored value gets the Celsius suffix. The
        // Celsius text is returned as given. With setting "1", "25" becomes 25 × 1.8 + 32 = 77,
        // shown as "77℉".
        String seting = PrefsHelper.getTemperature(context).toString();
        if (seting.equals("0")) {
            return cen + "°";
        } else if (seting.equals("1")) {
            String add = getFahrenheit(cen);
            return add + "℉";
        } else {
            return cen + "°";
        }
    }
    /**
     * Makes the same choice as getzhuan for a pair: with setting "1", "20" and "30" give
     * "68℉/86℉". A value that Double.parseDouble rejects throws only on the Fahrenheit branch,
     * since the Celsius branches never parse.
     */
    public static String getzhuanhuan(String one, String two, Context context) {
        String seting = PrefsHelper.getTemperature(context).toString();
        if (seting.equals("0")) {
            return one + "°/" + two + "°";
        } else if (seting.equals("1")) {
            String add = getFahrenheit(one);
            String add1 = getFahrenheit(two);
            return add + "℉/" + add1 + "℉";
        } else {
            return one + "°/" + two + "°";
        }
    }
    //华氏度转摄氏度
    public static String getcentigrade(String cen) {
        // The result is not rounded: "212" gives "100.0" and "100" gives "37.77777777777778". A
        // non-numeric string throws NumberFormatException to the caller.
        double add = (Double.parseDouble(cen) - 32) * 5 / 9;
        return "" + add;
    }
    //摄氏度转华氏度
    public static String getFahrenheit(String cen) {
        // Rounded by DecimalFormattwo, so trailing zeros are dropped: "36.6" gives "97.88" and
        // "20" gives "68".
        double add = Double.parseDouble(cen) * 1.8 + 32;
        return "" + DecimalFormattwo(add);
    }
    //去小数点
    public static String DecimalFormat(double d) {
        String pi = null;
        try {
            // The pattern "#" keeps no fraction digits, and DecimalFormat rounds half-even by
            // default, so 2.5 gives "2", 3.5 gives "4" and 2.6 gives "3". The result is logged
            // either way and is null only if format threw.
            pi = new DecimalFormat("#").format(d).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i("DecimalFormat", "DecimalFormat: "+pi);
        return pi;
    }
    //保留两位小数
    public static String DecimalFormattwo(double d) {
        String pi = null;
        try {
            // Keeps up to two fraction digits, half-even, with trailing zeros dropped: 1.234 gives
            // "1.23", 1.5 gives "1.5" and 2.0 gives "2". The decimal separator comes from the
            // default locale's symbols, because the pattern constructor uses them.
            pi = new DecimalFormat("#.##").format(d).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pi;
    }
    //手机语言为中文时返回true
    public static Boolean automap(Context context) {
        // Only the language part of the locale is compared, so every Chinese region variant
        // returns true. Any other language returns false, never null.
        String language = context.getResources().getConfiguration().locale.getLanguage();
        if (language.equals("zh")) {
            return true;
        } else {
            return false;
        }
    }
    //计算两个时间之间的相差的小时秒

    /**
     * @param start 开始时间，格式 "yyyy-MM-dd HH:mm:ss"
     * @param end 结束时间，格式 "yyyy-MM-dd HH:mm:ss"
     * @return 输出格式为 "时:分:秒"的字符串
     */
    public static String getTime(String start, String end ) {
        // Both strings are parsed with this one pattern in the default time zone. A new formatter
        // is made on each call, so nothing is shared between calls.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//定义格式，不显示毫秒

        Date now = null;
        Date date = null;
        try {
            now = df.parse(end);//获取结束时间
            date= df.parse(start);//获取开始时间
            long l = now.getTime() - date.getTime();
            //获取两个时间的毫秒时间差异
            long s = l / 1000 % 60;//秒
            long m = l / 60000 % 60;//分
            long h = l / (60 * 60 * 1000) % 24;//小时
            // Traced: a start of 10:00:00 and an end of 12:05:30 the next day give l = 93930000
            // ms, so s = 30, m = 1565 % 60 = 5, h = 26 % 24 = 2 and d = 1. The hour text below
            // rebuilds 1 × 24 + 2 = 26.
            long d = l / (24 * 60 * 60 * 1000);//天
            // Printed to standard output without newlines, not through Log; the return value does
            // not depend on it.
            System.out.print("两个时间相差：");
            System.out.print(d + " 天, ");
            System.out.print(h + " 小时, ");
            System.out.print(m + " 分钟, ");
            System.out.print(s + " 秒.");
            String hString = (d * 24 + h)+"";
            String mString = m+"";
            String SString = s+"";
            // Single-digit parts get a leading zero, so 1 h 5 m 0 s gives "01:05:00". Whole days
            // are counted as hours, so 26 hours gives "26:00:00". If end is before start, the parts go negative.
            String yuString=
                    (hString.length()==1?"0"+hString:hString)+":"+
                    (mString.length()==1?"0"+mString:mString)+":"+
                    (SString.length()==1?"0"+SString:SString);
            return yuString;//输出结果
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "00:00:00";
    }

    //传入分钟返回小时分钟
    public static String minConvertHourMinSecond(Integer minutes) {
        String date = "";
        // A null argument skips everything and returns the empty string.
        if (minutes != null) {
            //分钟,天
            Integer day, min;
            //小时
            Integer hour;
            //秒
            Integer sec;
            //天
            day = minutes / (24 * 60);
            //小时
            hour = minutes / 60 - day * 24;
            // For a non-negative input, both branches end with hour equal to minutes / 60 and min
            // equal to the remainder. On this branch the days are folded back into hours, so hours
            // are not capped at 23.
            if (day > 0) {
                hour = hour + day * 24;
                //分钟
                min = minutes - hour * 60;
                //秒
                sec = (minutes - min - hour * 60) / 60;
            } else {
                //分钟
                min = minutes - hour * 60 - day * 24 * 60;
                //秒
                sec = (minutes - min - hour * 60) / 60;
            }
            String houerString = hour < 10 ? "0" + hour : hour + "";
            String mianString = min < 10 ? "0" + min : min + "";
            String secoundString = sec < 10 ? "0" + sec : sec + "";
            // The positional arguments give hours, then minutes. 125 gives "02h05min". 1500 gives
            // day 1 and hour 1 + 24 = 25 with min 0, so "25h00min". Three-digit hours keep every
            // digit: 6000 gives "100h00min".
            date = String.format("%1$sh%2$smin", houerString, mianString);
        }
        return date;
    }
    /**
     * Runs the same split as minConvertHourMinSecond but returns only the whole hours as an int:
     * 125 gives "02", parsed to 2, and 1500 gives 25. With null the string stays empty and
     * Integer.parseInt throws NumberFormatException.
     */
    public static int minConvertHourMinSecond1(Integer minutes) {
        String date = "";
        if (minutes != null) {
            //分钟,天
            Integer day, min;
            //小时
            Integer hour;
            //秒
            Integer sec;
            //天
            day = minutes / (24 * 60);
            //小时
            hour = minutes / 60 - day * 24;
            if (day > 0) {
                hour = hour + day * 24;
                //分钟
                min = minutes - hour * 60;
                //秒
                sec = (minutes - min - hour * 60) / 60;
            } else {
                //分钟
                min = minutes - hour * 60 - day * 24 * 60;
                //秒
                sec = (minutes - min - hour * 60) / 60;
            }
            String houerString = hour < 10 ? "0" + hour : hour + "";
            String mianString = min < 10 ? "0" + min : min + "";
            String secoundString = sec < 10 ? "0" + sec : sec + "";
            date = String.format("%1$s", houerString);
        }
        return Integer.parseInt(date);
    }
    //返回今天所在周的周一到周日
    public static String data_week() {
        SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd");
        try {
            String date = DateUtils.getDay(System.currentTimeMillis());
            // The string from DateUtils.getDay is re-parsed with yyyy-MM-dd, so the calendar
            // starts at midnight of that day. If it does not match, the catch returns
            // DateUtils.getDay again: a single day without "~".
            Date back = simple.parse(date);
            Calendar cal = Calendar.getInstance();
            cal.setTime(back);
            if(1 == cal.get(Calendar.DAY_OF_WEEK)){
                cal.add(Calendar.DATE, -1);
            }
            System.out.println("要计算日期为:" + simple.format(cal.getTime()));
            // 判断要计算的日期是否是周日，如果是则减一天计算周六的，否则会出问题，计算到下一周去了
            cal.setFirstDayOfWeek(Calendar.MONDAY);// 设置一个星期的第一天，按中国的习惯一个星期的第一天是星期一
            int day = cal.get(Calendar.DAY_OF_WEEK); // 获得当前日期是一个星期的第几天
            // After setFirstDayOfWeek, DAY_OF_WEEK still numbers SUNDAY as 1 through SATURDAY as
            // 7, and MONDAY is 2, so the shift is 2 minus the day. A Wednesday (4) goes back 2
            // days and a Saturday (7) back 5, while an unshifted Sunday (1) would go forward 1
            // into the next week, which the earlier Sunday step avoids.
            cal.add(Calendar.DATE, cal.getFirstDayOfWeek() - day); // 根据日历的规则，给当前日期减去星期几与一个星期第一天的差值
            String monday = simple.format(cal.getTime()).toString();
            // Six days after that Monday is the Sunday that closes the label, so a successful call
            // joins two dates with "~" to span seven days inclusive.
            cal.add(Calendar.DATE, 6);
            String sunday = simple.format(cal.getTime()).toString();
            return (monday+"~"+sunday);
        } catch (Exception e) {
            e.printStackTrace();
            return DateUtils.getDay(System.currentTimeMillis());
        }

    }
//根据传入的时间 计算传入时间这周的周一到周日
    public static String data_week_(String time,String getDay) {
        SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd");
        try {
            String date = time;
            // Works like data_week but starts from the given yyyy-MM-dd date. The second argument
            // is the label to return when the computed week has not begun yet.
            Date back = simple.parse(date);
            Calendar cal = Calendar.getInstance();
            cal.setTime(back);
            if(1 == cal.get(Calendar.DAY_OF_WEEK)){
                cal.add(Calendar.DATE, -1);
            }
            System.out.println("要计算日期为:" + simple.format(cal.getTime()));
            // 判断要计算的日期是否是周日，如果是则减一天计算周六的，否则会出问题，计算到下一周去了
            cal.setFirstDayOfWeek(Calendar.MONDAY);// 设置一个星期的第一天，按中国的习惯一个星期的第一天是星期一
            int day = cal.get(Calendar.DAY_OF_WEEK); // 获得当前日期是一个星期的第几天
            cal.add(Calendar.DATE, cal.getFirstDayOfWeek() - day); // 根据日历的规则，给当前日期减去星期几与一个星期第一天的差值
            String monday = simple.format(cal.getTime()).toString();
            cal.add(Calendar.DATE, 6);
            String sunday = simple.format(cal.getTime()).toString();
            //周一晚于今天时返回传入的原字符串
            if(simple.parse(monday).after(simple.parse(data_day()))){
                return getDay;
            }else{
                return (monday+"~"+sunday);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // A parse failure of the given date or of today's string falls back to a single day,
            // not a week range.
            return DateUtils.getDay(System.currentTimeMillis());
        }

    }
    //将2020-02-02~2020-02-04转成2020-02-02
    public static String data_week(String stringweek) {
        // Only the text before the first "~" is kept and round-tripped through yyyy-MM-dd, which
        // zero-pads a single-digit month or day. Without "~", or when that text fails to parse,
        // the input comes back unchanged.
        if(stringweek.contains("~")){
            try {
                String substring = stringweek.substring(0, stringweek.indexOf("~"));
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                return format.format(format.parse(substring));
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        return stringweek;
    }
    //传入 2020-02-02~2020-02-04的格式add
    public static String data_week_add(String stringweek) {
        if(stringweek.contains("~")){
            try {
                String substring = stringweek.substring(0, stringweek.indexOf("~"));
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                Date date = format.parse(substring);
                // Only the start date moves, by seven days. data_week_ recomputes the whole week
                // from it, so an input whose end is not six days after its start still comes back
                // as a full Monday-to-Sunday week. Passing stringweek as the second argument makes
                // a step past the current week return the input.
                Date date1 = DateUtils.addDay(date, 7);
                String s = format.format(date1);
                //再调用data_week_改为2020-02-02~2020-02-04格式
                return data_week_(s,stringweek);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        return stringweek;
    }
    //传入 2020-02-02~2020-02-04的格式数据 less
    public static String data_week_less(String stringweek) {
        if(stringweek.contains("~")){
            try {
                String substring = stringweek.substring(0, stringweek.indexOf("~"));
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                Date date = format.parse(substring);
                // Seven days back. data_week_ still returns the input unchanged when the Monday it
                // computes lies after today.
                Date date1 = DateUtils.addDay(date, -7);
                String s = format.format(date1);
                //再调用data_week_改为2020-02-02~2020-02-04格式
                return data_week_(s,stringweek);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        return stringweek;
    }
    //格式化后的今天日期
    public static String data_day() {
        return DateUtils.getDay(System.currentTimeMillis());
    }
    //日期基础上加1
    public static String data_day_add(String stringday) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Date parse = format.parse(stringday);
            // On success the day moves by one through DateUtils.addDay. A string that does not
            // parse as yyyy-MM-dd gives DateUtils.getDay for the current time, not the input.
            Date date = DateUtils.addDay(parse, 1);
            return format.format(date);
        }catch (Exception e){
            e.printStackTrace();
        }
        return DateUtils.getDay(System.currentTimeMillis());
    }
    //日期基础上-1
    public static String data_day_less(String stringday) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Date parse = format.parse(stringday);
            // Same as data_day_add with a step of -1, including the fallback.
            Date date = DateUtils.addDay(parse, -1);
            return format.format(date);
        }catch (Exception e){
            e.printStackTrace();
        }
        return DateUtils.getDay(System.currentTimeMillis());
    }

    //返回今年月
    public static String data_month() {
        return DateUtils.getmonth(System.currentTimeMillis());
    }

    //月份基础上顺延
    public static String data_month_add(String stringmonth) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
            // Parsing yyyy-MM leaves the date on the first of that month before DateUtils.addMonth
            // moves it, and only year and month are formatted back. A failure returns
            // DateUtils.getDay for the current time.
            Date parse = format.parse(stringmonth);
            Date date = DateUtils.addMonth(parse, 1);
            return format.format(date);
        }catch (Exception e){
            e.printStackTrace();
        }
        return DateUtils.getDay(System.currentTimeMillis());
    }
    //月份基础上逆序
    public static String data_month_less(String stringmonth) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
            Date parse = format.parse(stringmonth);
            // Same as data_month_add with a step of -1, including the fallback.
            Date date = DateUtils.addMonth(parse, -1);

            return format.format(date);
        }catch (Exception e){
            e.printStackTrace();
        }
        return DateUtils.getDay(System.currentTimeMillis());
    }
    //返回今年年
    public static String data_year(){
        return DateUtils.getyeas(System.currentTimeMillis());
    }
    //年基础上顺延
    public static String data_year_add(String stringmonth) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy");
            Date parse = format.parse(stringmonth);
            // A year step is 12 months passed to DateUtils.addMonth. Parsing yyyy leaves the date
            // at the start of January, and only the year is formatted back.
            Date date = DateUtils.addMonth(parse, 12);
            return format.format(date);
        }catch (Exception e){
            e.printStackTrace();
        }
        return DateUtils.getDay(System.currentTimeMillis());
    }
    //年基础上逆序
    public static String data_year_less(String stringmonth) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy");
            Date parse = format.parse(stringmonth);
            // Steps back 12 months; otherwise the same as data_year_add.
            Date date = DateUtils.addMonth(parse, -12);

            return format.format(date);
        }catch (Exception e){
            e.printStackTrace();
        }
        return DateUtils.getDay(System.currentTimeMillis());
    }
    //带时间转指定格式
    public static String timeinit(String FeedingEndTime, String MM) {
        String startFeedingEndTime = null;
        try {
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date d1 = sdf1.parse(FeedingEndTime);
            // The second argument is the output pattern, so "HH:mm" keeps only the time of day. An
            // invalid pattern throws IllegalArgumentException here, which the catch also turns
            // into returning the input unchanged.
            sdf1 = new SimpleDateFormat(MM);
            startFeedingEndTime = sdf1.format(d1);
        } catch (Exception e) {
            Log.i("timeinit格式化时间发生错误",
                    "timeinit: " + e + "错误" + FeedingEndTime);
            startFeedingEndTime = FeedingEndTime;
        }

        return startFeedingEndTime;
    }

    //不带时间转指定格式
    public static String timeinitno(String FeedingEndTime, String MM) {
        String startFeedingEndTime = null;
        try {
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
            // Same as timeinit for input with no time part. Output patterns that include hours
            // show 00, since the parsed time is midnight.
            Date d1 = sdf1.parse(FeedingEndTime);
            sdf1 = new SimpleDateFormat(MM);
            startFeedingEndTime = sdf1.format(d1);
        } catch (Exception e) {
            Log.i("timeinit格式化时间发生错误",
                    "timeinit: " + e + "错误" + FeedingEndTime);
            startFeedingEndTime = FeedingEndTime;
        }

        return startFeedingEndTime;
    }
    //把日期转时间戳long
    public static Long timeStampDate(String time) {

        /*** 把日期格式转换成时间戳*/
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Milliseconds since the epoch, read in the default time zone. A failure returns null,
            // so a caller that unboxes the Long to long gets a NullPointerException.
            Date date = sdf.parse(time);
            long ts = date.getTime();
            return ts;
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("将日期格式转换成时间戳cuowu", "main: " + e);
            return null;
        }
    }
    //把日期转时间戳long
    public static Long timeStampYearDate(String time) {

        /*** 把日期格式转换成时间戳*/
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // Date-only variant: the result is midnight of that day in the default time zone, with
            // the same null on failure.
            Date date = sdf.parse(time);
            long ts = date.getTime();
            return ts;
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("将日期格式转换成时间戳cuowu", "main: " + e);
            return null;
        }
    }
    /*
     * 将时间戳转换为时间
     */
    public static String timeStamp2Date(String seconds) {
        // Parsed outside the try, so a non-numeric string throws NumberFormatException to the
        // caller. DateFormat.format treats a Number as milliseconds since the epoch, so "86400000"
        // is one day after the epoch. The format-parse-format round trip yields that day as
        // yyyy-MM-dd in the default time zone.
        Long timestamp = Long.parseLong(seconds);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String date = null;
        try {
            date = sdf.format(sdf.parse(sdf.format(timestamp)));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public static class Utils {
        private static long lastClickTime;
        private final static int MIN_CLICK_DELAY_TIME = 1500;

        public static boolean isFastClick() {
            long time = System.currentTimeMillis();
            // True when at least 1500 ms have passed since the previous call, and true on the
            // first call, since lastClickTime starts at 0. The time is stored on every call, even
            // one that returns false, so taps 1000 ms apart keep returning false. Because the
            // field is static, one caller's tap also affects every other caller.
            boolean flag = (time - lastClickTime) >= MIN_CLICK_DELAY_TIME;
            lastClickTime = time;
            return flag;
        }
    }

    /**
     * The label of the current period on a history screen's tab: day (0), week (1), month (2) or
     * year (3).
     */
    public static String data_current(int tab) {
        // Any tab other than 0, 1 or 2, negative values included, gives the year label.
        return tab == 0 ? data_day() : tab == 1 ? data_week() : tab == 2 ? data_month() : data_year();
    }

    /**
     * A pace of the given minutes per distance unit as the workout screens show it, minutes and
     * seconds: 6 gives "06'00" and 6.5 gives "06'30".
     */
    public static String pace(double minutes) {
        // Math.round to whole seconds rounds half up, so 6.999 minutes is 419.94 s, rounded to 420
        // and shown as "07'00". Minutes are not wrapped into hours, so 75 gives "75'00". Locale.US
        // keeps the digits ASCII whatever the device locale.
        long seconds = Math.round(minutes * 60);
        return String.format(Locale.US, "%02d'%02d", seconds / 60, seconds % 60);
    }
}
