/*
 * Formats, parses and shifts dates and durations with SimpleDateFormat and Calendar, and turns
 * millisecond or second counts into clock-style or single-unit text. Each call builds its own
 * formatter in the default locale and time zone, apart from the UK-locale parse in covertTToDate,
 * so no state is shared between calls. The parsing helpers fail in different ways: plusDay throws
 * ParseException, dateToMills and strDate2Long print the trace and return 0, and covertTToDate
 * returns null. getSurplusMills builds on dateToMills, and its millisecond difference is the kind
 * of value getSurplusTime formats.
 */
package com.android.develop.utils

import android.widget.TextView
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object TimeUtils {

    //获取本周 第一天
    fun setToFirstDay(calendar: Calendar, firstDay: Int) {
        // firstDay must be one of Calendar's day-of-week constants (SUNDAY..SATURDAY); the loop
        // moves the passed calendar back one day at a time, at most six steps, and keeps its time
        // of day.
        while (calendar[Calendar.DAY_OF_WEEK] != firstDay) {
            calendar.add(Calendar.DATE, -1)
        }
    }

    //获取当前日
    fun getOnlyCurrentDay(): String {
        // Day of month as two digits, e.g. "07".
        return SimpleDateFormat("dd").format(Date())
    }

    //获取当前日期
    fun getCurrentDay(): String {
        return SimpleDateFormat("yyyy-MM-dd").format(Date())
    }

    //获取当前时间
    fun getCurrentDate(): String {
        return SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())
    }

    /**
     * Same pattern as getCurrentDay, applied to the given date instead of now.
     */
    fun getDateStrByDate(date: Date): String {
        return SimpleDateFormat("yyyy-MM-dd").format(date)
    }

    //将时间 加 num 天，返回时间字符串
    @Throws(ParseException::class)
    fun plusDay(num: Int, newDate: String): String {
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        // Throws ParseException when the text does not match the pattern; @Throws makes that
        // visible to Java callers.
        val date = format.parse(newDate)
        //日历
        val calendar = Calendar.getInstance()
        //设置日历的时间，把一个新建Date实例交给date
        calendar.time = date
        //此方法将给日历字段加上指定的时间量。天数加 num
        calendar.add(Calendar.DAY_OF_MONTH, num)
        // Adding to DAY_OF_MONTH rolls over into the next month or year, and a negative num goes
        // back; the output uses the input pattern, so it can be fed back in.
        return format.format(calendar.time)
    }

    //将当前时间 加 num 天，返回时间字符串
    fun plusDay2(num: Int): String {
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        //日历
        val calendar = Calendar.getInstance()
        //此方法将给日历字段加上指定的时间量。天数加 num
        calendar.add(Calendar.DAY_OF_MONTH, num)
        // Same as plusDay but starts from the current time.
        return format.format(calendar.time)
    }

    //当前系统时间的年份
    fun currentYear(): Int {
        // Formats the year as text and parses it back; "MM" in currentMonth gives "03", which
        // becomes 3.
        return long2strDate("yyyy", System.currentTimeMillis()).toInt()
    }

    //当前系统时间的月份
    fun currentMonth(): Int {
        return long2strDate("MM", System.currentTimeMillis()).toInt()
    }

    //日期转换为字符串
    fun long2strDate(formatDate: String, date: Long): String {
        val format = SimpleDateFormat(formatDate)
        return format.format(Date(date))
    }


    /**
     * 播放器时长转换
     */

    fun getPlayerTime(totalTimeMills: Int): String {
        var totalTimeMills = totalTimeMills
        // Integer division drops the milliseconds: 3,725,000 ms becomes 3725 s, which gives h=1,
        // min=2, s=5 and " 1:02:05"; 125,000 ms gives "02:05".
        totalTimeMills = totalTimeMills / 1000
        val str: String
        if (totalTimeMills >= 60 * 60) {
            val h = totalTimeMills / 3600
            val m = totalTimeMills % 3600
            val min = m / 60
            val s = m % 60
            // %2d pads the hour with a space rather than a zero.
            str = String.format("%2d:%02d:%02d", h, min, s)
        } else {
            val min = totalTimeMills / 60
            val s = totalTimeMills % 60
            str = String.format("%02d:%02d", min, s)
        }
        return str
    }

    /**
     * millsTime 毫秒数  返回 天
     */
    fun getSpaceDay(millsTime: Long): Int = (millsTime / (1000 * 86400)).toInt()

    /**
     * 日期转换成毫秒
     */
    fun dateToMills(date: String): Long {
        val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        // Stays 0 when parsing fails.
        var mill = 0L
        try {
            val parsed = formatter.parse(date)
            mill = parsed.time
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return mill
    }

    /**
     * 获取剩余的毫秒数
     */
    fun getSurplusMills(date: String): Long {
        // An empty string gives 0, but an unparseable non-empty string gives 0 minus now, a large
        // negative value.
        if (date.isEmpty()) {
            return 0L
        }
        val abortMils = dateToMills(date)
        return (abortMils - System.currentTimeMillis())
    }

    /**
     * 获取倒计时字符串
     */
    fun getSurplusTime(surplusMills: Long): String {
        // 90,061,000 ms is 90061 s: day=1, hour=1, minute=1, second=1, giving "01:01:01:01";
        // negative input gives negative fields.
        val surplusTime = (surplusMills / 1000).toInt()
        val day = surplusTime / 86400
        val hour = surplusTime % 86400 / 3600
        val minute = surplusTime % 3600 / 60
        val second = surplusTime % 60

        // Under 10 days the day is zero-padded; otherwise it is printed as is, with no upper
        // bound.
        if (day < 10) {
            return String.format("%02d:%02d:%02d:%02d", day, hour, minute, second)
        } else {
            return "${day}:${String.format("%02d:%02d:%02d", hour, minute, second)}"
        }
    }

    /**
     * 设值时间相关类型
     * @param seconds 秒数
     */
    fun setStudyTime(seconds: Int, countTv: TextView, countTipTv: TextView) {
        // Comparisons are strict, so exactly 86400 s shows "24 hr" and exactly 3600 s shows "60
        // min"; 90000 s shows "1 day" because the division truncates.
        if (seconds > 24 * 60 * 60) {
            countTv.text = "${(seconds / (24 * 60 * 60))}"
            countTipTv.text = "day"
        } else if (seconds > 60 * 60) {
            countTv.text = "${(seconds / (60 * 60))}"
            countTipTv.text = "hr"
        } else if (seconds > 60) {
            countTv.text = "${(seconds / (60))}"
            countTipTv.text = "min"
        } else {
            countTv.text = "${(seconds)}"
            countTipTv.text = "sec"
        }
    }

    fun getRecordTime(currentMillis: Long): String {
        // 3,725,000 ms gives "01:02:05"; under one hour the hour field is dropped and the minutes
        // stay below 60.
        val times = (currentMillis / 1000).toInt()
        val second = times % 60
        val minute = times / 60 % 60
        val hour = times / 3600
        return if (hour > 0) {
            String.format("%02d:%02d:%02d", hour, minute, second)
        } else {
            String.format("%02d:%02d", minute, second)
        }
    }

    @JvmStatic
    fun covertTToDate(dateTime: String?): String? {
        var format: DateFormat? = null
        var date: Date? = null
        var date2: Date? = null
        try {
            // If either parse throws ParseException, format stays null and the method returns
            // null; otherwise the parsed date comes out as yyyy-MM-dd.
            date = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(dateTime)
            date2 = SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.UK).parse(date.toString())
            format = SimpleDateFormat("yyyy-MM-dd")
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return format?.format(date2)
    }

    /**
     * 字符串 -> Long
     */
    fun strDate2Long(formatDate: String?, date: String?): Long {
        // Returns 0 when parse throws ParseException.
        val format = SimpleDateFormat(formatDate)
        var ret = 0L
        try {
            ret = format.parse(date).time
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return ret
    }
}
