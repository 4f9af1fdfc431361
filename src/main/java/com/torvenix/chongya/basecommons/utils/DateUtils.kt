package com.torvenix.chongya.basecommons.utils

import android.text.TextUtils
import com.torvenix.chongya.download.utils.DownloadUtils
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import java.util.Random

object DateUtils {
    /** 短时间格式字符串  */
    const val DT_SHORT = "yyyyMMdd"

    /** 长时间格式字符串  */
    const val DT_LONG = "yyyyMMddHHmmss"

    /** 标准日期格式  */
    const val FM = "yyyy-MM-dd"

    /** 标准日期时间格式 精确到秒  */
    const val SIMPLE = "yyyy-MM-dd HH:mm:ss"


    const val MILLIS_IN_SECOND = 1000L

    const val MILLIS_IN_MINUTE = 60 * 1000L

    const val MILLIS_IN_HOUR = 60 * 60 * 1000L

    const val MILLIS_IN_DAY = 24 * 60 * 60 * 1000L

    /**
     * This is 31 days, 2,678,400,000 ms, which is beyond Int range, so the trailing L is required.
     */
    const val MILLIS_IN_MONTH = 31 * 24 * 60 * 60 * 1000L

    /**
     * This is 372 days, 32,140,800,000 ms. The L on the last factor makes the product a Long,
     * while the earlier factors stay within Int range.
     */
    const val MILLIS_IN_YEAR = 372 * 24 * 60 * 60 * 1000L


    const val NEWTIME = "MM.dd"

    /** 星期名称，下标 0 为星期日  */
    internal val M_NAME = arrayOf("日", "一", "二", "三", "四", "五", "六")

    @Throws(ParseException::class)
    fun getTimeFormatText(date: String?): String = if (TextUtils.isEmpty(date)) {
        ""
    } else {
        getTimeFormatText(getDateByTimeStr(date))
    }

    /**
     * 当前时间是否在指定日期之后
     */
    fun after(date: Date?): Boolean {
        return Date().after(date)
    }

    fun checkDate(date: String?): Boolean {
        if (date == null) return false
        val formatter = SimpleDateFormat(FM)
        // Strict parsing rejects out-of-range fields such as month 13 or February 30, which would
        // otherwise roll over.
        formatter.isLenient = false
        try {
            formatter.parse(date)
            return true
        } catch (e: ParseException) {
            return false
        }
    }

    /**
     * 日期字符串转换成日期
     * @param date    日期字符串
     * @param pattern 日期字符串格式
     * @return 日期
     */
    @Throws(ParseException::class)
    fun getDateInstance(date: String?, pattern: String?): Date {
        return SimpleDateFormat(pattern).parse(date)
    }

    /**
     * 日期格式化
     * @param date   日期对象
     * @param format 目标日期格式
     * @return 格式化后的日期字符串
     */
    fun date2Str(date: Date?, format: SimpleDateFormat): String? {
        return if (date == null) null else format.format(date)
    }

    /**
     * 日期比较
     * @param dt1  需要比较的日期1
     * @param date 需要比较的日期2
     * @return 负整数, 零,正整数：如果dt1在date2之前，则返回一个负整数；如果dt1等于date2，则返回0；否则返回一个正整数
     */
    fun compareDate(dt1: Date, date: Date?): Int {
        return dt1.compareTo(date)
    }

    fun isSameDate(millis: Long, otherMillis: Long): Boolean {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = millis
        val otherCalendar = Calendar.getInstance()
        otherCalendar.timeInMillis = otherMillis
        return (calendar[Calendar.YEAR] == otherCalendar[Calendar.YEAR] && calendar[Calendar.MONTH] == otherCalendar[Calendar.MONTH] && calendar[Calendar.DAY_OF_MONTH] == otherCalendar[Calendar.DAY_OF_MONTH])
    }

    /**
     * 获取日期的日历对象
     * @param date    日期字符串
     * @param pattern 日期字符串对应的格式
     * @return 日历对象
     */
    @Throws(ParseException::class)
    fun getCalendarInstance(date: String?, pattern: String?): Calendar {
        val time = SimpleDateFormat(pattern).parse(date)
        val calendar = Calendar.getInstance()
        calendar.time = time
        return calendar
    }

    /**
     * 获取两个日历间隔
     * @param   date1
     * @param   parrent1
     * @param   date2
     * @param   parrent2
     * @param   diffField  Calendar对象支持的单位 如Calendar.Day
     * @return  两个日历的日期差
     */
    @Throws(ParseException::class)
    fun diffDate(
        date1: String?, parrent1: String?,
        date2: String?, parrent2: String?, diffField: Int
    ): Int {
        val c1: Calendar = getCalendarInstance(date1, parrent1)
        val c2: Calendar = getCalendarInstance(date2, parrent2)
        val t1 = c1.timeInMillis
        val t2 = c2.timeInMillis
        val diff = t2 - t1
        // Integer division truncates toward zero, so 119 seconds is reported as 1 minute.
        return when (diffField) {
            Calendar.MILLISECOND -> diff.toInt()
            Calendar.SECOND -> {
                (diff / MILLIS_IN_SECOND).toInt()
            }
            Calendar.MINUTE -> {
                (diff / MILLIS_IN_MINUTE).toInt()
            }
            Calendar.HOUR_OF_DAY -> {
                (diff / MILLIS_IN_HOUR).toInt()
            }
            Calendar.DAY_OF_MONTH -> {
                (diff / MILLIS_IN_DAY).toInt()
            }
            Calendar.DAY_OF_YEAR,
            Calendar.MONTH,
            Calendar.YEAR -> {
                // 此方法无法确定天数，如果你想支持到月数的话，自己开动脑筋
                throw UnsupportedOperationException()
            }
            else -> throw IllegalArgumentException("日历参数 $diffField 是不被支持")
        }
    }

    /**
     * 将毫秒数格式化为 天/小时/分钟/秒 的描述
     * @param mss 毫秒数
     * @return 格式化后的字符串
     */
    fun formatDuring(mss: Long): String {
        // Each unit takes the remainder left by the larger unit. For example, 90,061,000 ms is 1
        // day, 1 hour, 1 minute and 1 second.
        val days = mss / MILLIS_IN_DAY
        val hours = mss % MILLIS_IN_DAY / MILLIS_IN_HOUR
        val minutes = mss % MILLIS_IN_HOUR / MILLIS_IN_MINUTE
        val seconds = mss % MILLIS_IN_MINUTE / MILLIS_IN_SECOND
        val builder = StringBuilder("")
        // Zero units are omitted, so any input below 1000 ms, including a negative one, gives an
        // empty string.
        if (days > 0L) {
            builder.append("$days 天")
        }
        if (hours > 0L) {
            builder.append("$hours 小时")
        }
        if (minutes > 0L) {
            builder.append("$minutes 分钟")
        }
        if (seconds > 0L) {
            builder.append("$seconds 秒")
        }
        return builder.toString()
    }

    /**
     * 获取两个日期之间（包含首尾）的所有日期
     * @param startDate 开始日期 yyyy-MM-dd
     * @param endDate   结束日期 yyyy-MM-dd
     * @return 日期字符串列表
     */
    fun getBetweenTwoDate(startDate: String, endDate: String): List<String> {
        val list: MutableList<String> = ArrayList()
        try {
            // Here 2024-01-01 to 2024-01-03 gives days = 2. The list gets the start, then one
            // generated day from the loop, then the end, so three entries in total.
            val days = getYearToYearEndDay(startDate, endDate, FM)
            var date = getDateInstance(startDate, FM)
            if (days == 0L) {
                list.add(startDate)
            } else {
                list.add(startDate)
                for (i in 1 until days) {
                    date = Calendar.getInstance().apply { time = date; add(Calendar.DATE, 1) }.time
                    list.add(getDateFormat(date, FM))
                }
                list.add(endDate)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return list
    }

    /**
     * 获取日期的年
     * @param date    日期字符串
     * @param pattern 日期字符串对应的格式
     * @return 日期中的年字段
     */
    @Throws(ParseException::class)
    fun getYear(date: String?, pattern: String?): Int {
        val calendar: Calendar = getCalendarInstance(date, pattern)
        return calendar[Calendar.YEAR]
    }


    /**
     * 获取日期的月
     * @param date    日期字符串
     * @param pattern 日期字符串对应的格式
     * @return 日期中的月字段， 从1开始
     */
    @Throws(ParseException::class)
    fun getMonth(date: String?, pattern: String?): Int {
        val calendar: Calendar = getCalendarInstance(date, pattern)
        // Calendar.MONTH is zero-based, so one is added to give 1 to 12.
        return calendar[Calendar.MONTH] + 1
    }

    /**
     * 获取日期中的日
     * @param date    日期字符串
     * @param pattern 日期字符串对应的格式
     * @return 日期中的日字段
     */
    @Throws(ParseException::class)
    fun getDay(date: String?, pattern: String?): Int {
        val calendar: Calendar = getCalendarInstance(date, pattern)
        return calendar[Calendar.DATE]
    }


    /**
     * 获得某日期是当年的第几周
     * @param date
     * @param pattern
     * @return int
     */
    @Throws(ParseException::class)
    fun getWeekNumOfYear(date: String?, pattern: String?): Int {
        val calendar: Calendar = getCalendarInstance(date, pattern)
        return calendar[Calendar.WEEK_OF_YEAR]
    }

    /**
     * 获得某日期的星期几
     * @param
     * @param pattern
     * @return String
     */
    @Throws(ParseException::class)
    fun getWeekDayName(date: String?, pattern: String?): String {
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, and M_NAME starts with Sunday at index 0, hence
        // the minus one.
        val i = getWeekDay(date, pattern) - 1
        return "星期" + M_NAME[i]
    }

    @Throws(ParseException::class)
    fun getWeekDay(date: String?, pattern: String?): Int {
        val calendar: Calendar = getCalendarInstance(date, pattern)
        return calendar[Calendar.DAY_OF_WEEK]
    }

    /**
     * 获取某年的最大周数
     * @param year
     * @return int
     */
    fun getMaxWeekNumOfYear(year: Int): Int {
        val calendar: Calendar = GregorianCalendar()
        // With full weeks required, Dec 31 can never fall into the next year's week 1, so its week
        // number is this year's highest.
        calendar.set(year, Calendar.DECEMBER, 31, 23, 59, 59)
        return getWeekOfYear(calendar.time)
    }

    /**
     * 获取日期是当年的第几周，周一为每周第一天
     * @param date
     * @return int
     */
    fun getWeekOfYear(date: Date?): Int {
        val calendar: Calendar = GregorianCalendar()
        calendar.firstDayOfWeek = Calendar.MONDAY
        // Week 1 is the first full Monday-to-Sunday week of the year. Days before that week belong
        // to the previous year's last week.
        calendar.minimalDaysInFirstWeek = 7
        calendar.time = date
        return calendar[Calendar.WEEK_OF_YEAR]
    }


    /**
     * 在日期的指定字段上增加数量
     * @param d1
     * @param pattern
     * @param num
     * @param parent Calendar字段
     * @return String
     */
    @Throws(ParseException::class)
    fun addDate(d1: String?, pattern: String?, num: Int, parent: Int): String {
        val calendar: Calendar = getCalendarInstance(d1, pattern)
        // Calendar.add clamps the day to the target month's length, so "2024-01-31" plus one MONTH
        // gives "2024-02-29".
        calendar.add(parent, num)
        val sf = SimpleDateFormat(pattern)
        return sf.format(calendar.time)
    }

    /**
     * 在日期的指定字段上增加数量
     * @param date
     * @param pattern
     * @param num
     * @param parent Calendar字段
     * @return String
     */
    @Throws(ParseException::class)
    fun addDate(date: Date?, pattern: String?, num: Int, parent: Int): String {
        val cal = Calendar.getInstance()
        cal.time = date
        cal.add(parent, num)
        val sf = SimpleDateFormat(pattern)
        return sf.format(cal.time)
    }

    /**
     * 获取两个日期的间隔天数
     * @param d1
     * @param d2
     * @return long
     * @throws ParseException
     */
    @Throws(ParseException::class)
    fun getYearToYearEndDay(d1: String?, d2: String?, dateType: String?): Long {
        val sdf = SimpleDateFormat(dateType)
        val d1_Date = sdf.parse(d1)
        val d2_Date = sdf.parse(d2)
        // Each time is taken with its own zone offset, so a daylight-saving change in between
        // does not cost or add an hour.
        val diff = d2_Date.time + sdf.timeZone.getOffset(d2_Date.time) - d1_Date.time - sdf.timeZone.getOffset(d1_Date.time)
        // Integer division truncates. For example, 2024-01-01 to 2024-01-03 gives 2, and the
        // result is negative when d2 is earlier than d1.
        return diff / MILLIS_IN_DAY
    }

    /**
     * 根据年月取得当月最后一天
     * @param year
     * @param month
     * @return String
     */
    @Throws(ParseException::class)
    fun getYearMonthEndDay(year: Int, month: Int, pattern: String?): String {
        // The end day is computed from the month itself, e.g. year 2024 with month 2 gives 29. The
        // Calendar is not used for this.
        var endDay = 31
        when (month) {
            4, 6, 9, 11 -> endDay = 30
            2 -> endDay = if (isLeapYear(year)) 29 else 28
            else -> endDay = 31
        }
        // Hour, minute and second keep the current time, because only year, month and day are set.
        val cal = Calendar.getInstance()
        cal[Calendar.YEAR] = year
        cal[Calendar.MONTH] = month - 1
        cal[Calendar.DATE] = endDay
        val sf = SimpleDateFormat(pattern)
        return sf.format(cal.time)
    }

    /**
     * 根据年周取得当周周末日期
     * @param year
     * @param week
     * @param pattern
     * @return String
     */
    @Throws(ParseException::class)
    fun getYearWeekEndDay(year: Int, week: Int, pattern: String?): String {
        // Calendar.getInstance() takes its first day of week from the default locale, so the date
        // this yields depends on that locale.
        val cal = Calendar.getInstance()
        cal[Calendar.YEAR] = year
        cal[Calendar.WEEK_OF_YEAR] = week + 1
        //星期日是第一天
        cal[Calendar.DAY_OF_WEEK] = Calendar.SUNDAY
        val sf = SimpleDateFormat(pattern)
        return sf.format(cal.time)
    }

    /**
     * 根据年周取得当周周初日期
     * @param year
     * @param week
     * @param pattern
     * @return String
     */
    @Throws(ParseException::class)
    fun getYearWeekFirstDay(year: Int, week: Int, pattern: String?): String {
        // The resulting date depends on the default locale's first day of week, just as in
        // getYearWeekEndDay.
        val cal = Calendar.getInstance()
        cal[Calendar.YEAR] = year
        cal[Calendar.WEEK_OF_YEAR] = week
        //星期一是第一天
        cal[Calendar.DAY_OF_WEEK] = Calendar.MONDAY
        val sf = SimpleDateFormat(pattern)
        return sf.format(cal.time)
    }

    fun getDate(): String {
        val date = Date()
        val simpleDateFormat = SimpleDateFormat(DT_SHORT)
        return simpleDateFormat.format(date)
    }

    /**
     * 获取订单号时间部分 yyyyMMddHHmmss
     * @return String
     */
    fun getOrderNum(): String {
        val date = Date()
        // 14 digits for the current time.
        val df = SimpleDateFormat(DT_LONG)
        return df.format(date)
    }

    /**
     * 获取 0-999 的随机数字符串
     * @return String
     */
    fun getThree(): String {
        val rad = Random()
        // The result is not zero-padded, so 7 becomes "7" rather than "007".
        return Integer.toString(rad.nextInt(1000))
    }

    /**
     * 判断某年是否是闰年
     * @param year
     * @return boolean
     */
    @Throws(ParseException::class)
    fun isLeapYear(year: Int): Boolean {
        // Divisible by 4, except centuries unless divisible by 400: 1900 is not a leap year, 2000
        // is.
        return year % 4 == 0 && year % 100 != 0 || year % 400 == 0
    }

    fun isDateType(date: String?, pattern: String?): Boolean {
        val sdf = SimpleDateFormat(pattern)
        try {
            sdf.parse(date)
            return true
        } catch (e: ParseException) {
            return false
        }
    }

    fun setDateFormatTwo(
        date: String,
        s1: String,
        pattern1: String?
    ): String? {
        return try {
            var str: String = date
            // Conversion happens only when date and s1 agree on containing "-". Otherwise date is
            // returned unchanged, and the method returns null if parsing fails.
            if (!date.contains("-")) {
                if (!s1.contains("-")) str = setDateFormat(date, s1, pattern1)
            } else {
                if (s1.contains("-")) str = setDateFormat(date, s1, pattern1)
            }
            str
        } catch (e: ParseException) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 格式化时间日期
     * @param date
     * @param parrent1
     * @param parrent2
     * @return String 格式化之后的日期字符串
     */
    @Throws(ParseException::class)
    fun setDateFormat(
        date: String?,
        parrent1: String?,
        parrent2: String?
    ): String {
        var sdf = SimpleDateFormat(parrent1)
        val time = sdf.parse(date)
        sdf = SimpleDateFormat(parrent2)
        return sdf.format(time)
    }

    /**
     * 将日期转化为自定义格式
     *
     * @param time
     * @return
     */
    fun getTimestampString(time: String?): String {
        val formatter: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")
        // A failed parse leaves date null. The second try then returns an empty string if
        // formatting throws.
        var date: Date? = null
        try {
            date = formatter.parse(time)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return try {
            val format = SimpleDateFormat("HH:mm", Locale.CHINA)
            format.format(date)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }


    /**
     * 向前或者向后移动日历的月份 返回数据是带时分秒
     * @param date 日期，为null时使用当前日期
     * @param month 正整数向后移动月数 负整数为向前移动月数，为null时不移动
     * @return
     */
    fun getCalendarByDate(date: Date?, month: Int?): String {
        var date = date
        // A null date means now, and a null month means no shift.
        if (date == null) date = Date()
        val calendar: Calendar = Calendar.getInstance()
        calendar.time = date
        calendar.add(Calendar.MONTH, month?:0)
        val simpleDateFormat = SimpleDateFormat(SIMPLE)
        return simpleDateFormat.format(calendar.time)
    }

    /**
     * 得到一个格式后的日期字符串
     * @param
     * @param pattern
     * @return
     */
    fun getDateFormat(date: Date?, pattern: String?): String {
        val formatter = SimpleDateFormat(pattern)
        return formatter.format(date)
    }

    /**
     * 得到一个格式后的日期字符串
     * @param dateStr
     * @param pattern
     * @return
     * @throws ParseException
     */
    @Throws(ParseException::class)
    fun getDateFormat(dateStr: String?, pattern: String?): String {
        val formatter: DateFormat = SimpleDateFormat(pattern)
        // Parsing and formatting with the same pattern normalizes the text. For example,
        // "2024-1-5" with yyyy-MM-dd becomes "2024-01-05".
        val date = formatter.parse(dateStr)
        return formatter.format(date)
    }

    /**
     * 判断传入的时间 nowTime 是否在 startTime 和 endTime 的验证时间段内
     * @param nowTime
     * @param startTime
     * @param endTime
     * @return
     */
    fun isEffectiveDate(nowTime: Date, startTime: Date, endTime: Date): Boolean {
        var key = false
        // The equality checks make both bounds inclusive, while after/before alone are strict.
        if (nowTime.time == startTime.time || nowTime.time == endTime.time) {
            key = true
        } else {
            val currentDate = Calendar.getInstance()
            currentDate.time = nowTime
            val start = Calendar.getInstance()
            start.time = startTime
            val end = Calendar.getInstance()
            end.time = endTime
            if (currentDate.after(start) && currentDate.before(end)) {
                key = true
            }
        }
        return key
    }

    /**
     * 字符串转换成日期
     * @param strTime
     * @return
     * @throws ParseException
     */
    @Throws(ParseException::class)
    fun stringToDate(strTime: String?): Date {
        val sdf: DateFormat = SimpleDateFormat(FM)
        return sdf.parse(strTime)
    }

    /**
     * long转换成时间
     * @param time
     * @return
     */
    fun getDtLong(time: String?): String {
        val sdf: DateFormat =
            SimpleDateFormat(SIMPLE)
        val date = Date(DownloadUtils.getStringToLong(time, 0L))
        return sdf.format(date)
    }

    /**
     * 时间戳
     */
    fun getDateFormatter(timeStamp: Long): String {
        val date = Date(timeStamp)
        val sdf: DateFormat = SimpleDateFormat(
            SIMPLE
        )
        return sdf.format(date)
    }

    //1970-01-01 00:00:00毫秒数
    @Throws(ParseException::class)
    fun getMillisByTime(strTime: String?): Long {
        // The input must match "yyyy-MM-dd HH:mm:ss" as parsed by getDateByTimeStr.
        val date = getDateByTimeStr(strTime)
        val calendar = Calendar.getInstance()
        calendar.time = date
        return calendar.timeInMillis
    }

    /*
    *按指定格式返回当前时间
     */
    fun getDateByFormat(format: String?): String {
        val dateTime = Date()
        val formatter: DateFormat = SimpleDateFormat(format)
        return formatter.format(dateTime)
    }

    /**
     * 返回当前的日历
     * @return
     */
    fun getCurrentDate(): Calendar {
        val cal = Calendar.getInstance()
        val date = Date()
        cal.time = date
        return cal
    }

    fun timeFormat(time: String?): String {
        //设置时间格式
        val sdf: DateFormat = SimpleDateFormat(NEWTIME)
        var fmt = ""
        val tempDate: Date
        try {
            // The input must be yyyy-MM-dd. On a parse failure an empty string is returned.
            tempDate = SimpleDateFormat(FM).parse(time)
            //格式转换为MM.dd
            fmt = sdf.format(tempDate)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return fmt
    }

    /**
     * 时间转换成字符串
     * @param date
     * @param format
     * @return
     */
    fun toStringByFormat(date: Date?, format: String?): String {
        var sdf = SimpleDateFormat(format)
        return sdf.format(date)
    }

    /**
     * 得到月份
     * @return
     */
    fun getMonth(date: Date?): Int {
        val calendar = Calendar.getInstance()
        calendar.time = date
        // Calendar.MONTH is zero-based, so one is added here as well.
        return calendar[Calendar.MONTH] + 1
    }

    /*
     * 将字符串形式的时间转化为date类型的时间
     */
    @Throws(ParseException::class)
    fun getDateByTimeStr(timeStr: String?): Date {
        val sdf = SimpleDateFormat(SIMPLE)
        return sdf.parse(timeStr)
    }

    /**
     * 得到每周的每天   返回到 1--7，星期天为第一天
     * @param date
     * @return
     */
    fun getWeekDay(date: Date?): Int {
        val calendar = Calendar.getInstance()
        calendar.time = date
        return calendar[Calendar.DAY_OF_WEEK]
    }

    /**
     * 获得某日期的星期几
     * @param date
     * @return String
     */
    fun getWeekDayName(date: Date?): String {
        // This is shifted from 1-based DAY_OF_WEEK to the Sunday-first index of M_NAME.
        val i = getWeekDay(date) - 1
        return "星期" + M_NAME[i]
    }

    /**
     * 获得某日期是当年的第几周
     * @param date
     * @return int
     */
    fun getWeekNumOfYear(date: Date?): Int {
        val calendar = Calendar.getInstance()
        calendar.time = date
        return calendar[Calendar.WEEK_OF_YEAR]
    }

    /**
     * 得到年度
     * @return
     */
    fun getYear(date: Date?): Int {
        val calendar = Calendar.getInstance()
        calendar.time = date
        return calendar[Calendar.YEAR]
    }

    /**
     * 此函数计算两个日期的相差大概多少时间现在的时间为t1，现在的前两天就为（现在的时间-2天） 如果是以后时间，那正好相反
     */
    fun getTimeFormatText(date: Date?): String {
        var diff: Long = 0
        if (date == null) {
            return ""
        }
        diff = System.currentTimeMillis() - date.time
        // Thresholds are checked from largest to smallest and each is exclusive. For example, a
        // diff of 90 minutes gives "1个小时前", and a diff of exactly one minute still gives "刚刚". A
        // future date gives a negative diff and also falls through to "刚刚".
        // Between one and two days back, only a date on yesterday's day is labelled "昨天".
        return if (diff > MILLIS_IN_YEAR) {
            DateUtils.getDateFormat(date, "yyyy-MM-dd HH:mm")
        } else if (diff > (MILLIS_IN_DAY * 2) || (diff > MILLIS_IN_DAY && getDateFormat(date, FM) != addDate(Date(), FM, -1, Calendar.DATE))) {
            DateUtils.getDateFormat(date, "MM-dd HH:mm")
        } else if (diff > MILLIS_IN_DAY) {
            "昨天" + DateUtils.getDateFormat(date, "HH:mm")
        } else if (diff > MILLIS_IN_HOUR) {
            (diff / MILLIS_IN_HOUR).toString() + "个小时前"
        } else if (diff > MILLIS_IN_MINUTE) {
            (diff / MILLIS_IN_MINUTE).toString() + "分钟前"
        } else {
            "刚刚"
        }
    }
}
