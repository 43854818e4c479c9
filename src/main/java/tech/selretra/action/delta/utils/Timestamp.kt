package tech.selretra.action.delta.utils

import kotlin.time.Clock
import kotlin.time.ExperimentalTime
import kotlin.time.Instant
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import kotlinx.datetime.format.Padding
import kotlinx.datetime.format.char

/**
 * 跨平台时间戳工具函数
 * 基于 kotlinx.datetime 库实现
 *
 * 特性：
 * - 支持 Long 秒级时间戳与 LocalDateTime 的转换
 * - 智能日期格式化：当年日期显示月份，非当年显示完整日期
 * - 完整的日期时间处理：支持时区、格式化等功能
 */

// 时间格式常量定义
val YYYY_MM_DD_HH_MM_FORMAT = LocalDateTime.Format {
    // year() is not fixed to four digits here; years beyond four digits get a sign, so the full
    // format only lines up for years 0000 to 9999.
    year()                              // 完整年份 (4位数字)
    char('-')                           // 日期分隔符
    monthNumber(Padding.ZERO)           // 月份 (2位，不足补0)
    char('-')                           // 日期分隔符
    dayOfMonth(Padding.ZERO)            // 日 (2位，不足补0)
    char(' ')                           // 日期和时间之间的空格
    hour(Padding.ZERO)                  // 小时 (2位，不足补0)
    char(':')                           // 时间分隔符
    minute(Padding.ZERO)                // 分钟 (2位，不足补0)
}

/**
 * 月份格式化器（MM-DD HH:mm）
 * 用于显示月份和日期（适用于当年消息）
 */
val MM_DD_HH_MM_FORMAT = LocalDateTime.Format {
    // No year field, so this format cannot be parsed back into a LocalDateTime; use it for display
    // only.
    monthNumber(Padding.ZERO)           // 月份 (2位，不足补0)
    char('-')                           // 日期分隔符
    dayOfMonth(Padding.ZERO)            // 日 (2位，不足补0)
    char(' ')                           // 日期和时间之间的空格
    hour(Padding.ZERO)                  // 小时 (2位，不足补0)
    char(':')                           // 时间分隔符
    minute(Padding.ZERO)                // 分钟 (2位，不足补0)
}

/**
 * 将时间戳（秒级）转换为 Instant 对象
 * @return Instant 对象
 */
@OptIn(ExperimentalTime::class)
fun Long.toInstant(): Instant = Instant.fromEpochSeconds(this)

/**
 * 将时间戳（秒级）转换为 LocalDateTime 对象
 *
 * @param timeZone 时区，默认使用系统默认时区
 * @return LocalDateTime 对象
 */
@OptIn(ExperimentalTime::class)
fun Long.toLocalDateTime(timeZone: TimeZone = TimeZone.currentSystemDefault()): LocalDateTime =
    this.toInstant().toLocalDateTime(timeZone)

/**
 * 将时间戳（秒级）转换为 LocalDateTime 对象（使用 UTC 时区）
 *
 * @return LocalDateTime 对象
 */
fun Long.toLocalDateTimeUtc(): LocalDateTime = this.toInstant().toLocalDateTime(TimeZone.UTC)

/**
 * 获取当前系统年份
 *
 * @return 当前年份（整数）
 */
@OptIn(ExperimentalTime::class)
private fun getCurrentYear(timeZone: TimeZone = TimeZone.currentSystemDefault()): Int {
    // The clock is read on every call, so two calls around New Year's midnight can pick different
    // formats for the same timestamp.
    return Clock.System.now().toLocalDateTime(timeZone).year
}

/**
 * 将秒级时间戳转换为智能日期时间格式化字符串
 *
 * 智能判断逻辑：
 * 1. 如果是当年的日期，只显示"月-日 时:分"，例如："12-01 13:13"
 * 2. 如果不是当年的日期，显示完整格式"年-月-日 时:分"，例如："2024-02-01 13:13"
 *
 * @param timeZone 时区，默认使用系统默认时区
 * @return 智能格式化的时间字符串
 */
fun Long.toFormattedDateTimeString(timeZone: TimeZone = TimeZone.currentSystemDefault()): String {
    // The timestamp is in seconds; passing milliseconds gives a year far in the future and so
    // always the full format.
    val time = this.toLocalDateTime(timeZone)
    // The current year must use the same zone as the timestamp, or a time near New Year can be
    // judged in the wrong year.
    val currentYear = getCurrentYear(timeZone)

    // 判断是否为当年日期
    return if (time.year == currentYear) {
        // 当年显示：月-日 时:分
        MM_DD_HH_MM_FORMAT.format(time)
    } else {
        // 不同年正常显示：年-月-日 时:分
        YYYY_MM_DD_HH_MM_FORMAT.format(time)
    }
}

/**
 * 将秒级时间戳转换为智能日期时间格式化字符串（使用 UTC 时区）
 *
 * 智能判断逻辑：
 * 1. 如果是当年的日期，只显示"月-日 时:分"，例如："12-01 13:13"
 * 2. 如果不是当年的日期，显示完整格式"年-月-日 时:分"，例如："2024-02-01 13:13"
 *
 * @return 智能格式化的时间字符串
 */
fun Long.toFormattedDateTimeStringUtc(): String {
    val time = this.toLocalDateTimeUtc()
    // Both sides use UTC, so the local zone never affects which format is chosen.
    val currentYear = getCurrentYear(TimeZone.UTC)

    // 判断是否为当年日期
    return if (time.year == currentYear) {
        // 当年显示：月-日 时:分
        MM_DD_HH_MM_FORMAT.format(time)
    } else {
        // 不同年正常显示：年-月-日 时:分
        YYYY_MM_DD_HH_MM_FORMAT.format(time)
    }
}

/**
 * 强制显示完整日期时间格式（无论是否是当年）
 *
 * @param timeZone 时区，默认使用系统默认时区
 * @return 完整的年-月-日 时:分 格式字符串
 */
fun Long.toFullFormattedDateTimeString(timeZone: TimeZone = TimeZone.currentSystemDefault()): String {
    // No year check, so output always starts with the year, e.g. "2024-02-01 13:13".
    val time = this.toLocalDateTime(timeZone)
    return YYYY_MM_DD_HH_MM_FORMAT.format(time)
}

/**
 * 扩展函数：直接对 LocalDateTime 进行智能格式化
 *
 * @param timeZone 时区，默认使用系统默认时区
 * @return 智能格式化的时间字符串
 */
fun LocalDateTime.toSmartFormat(timeZone: TimeZone = TimeZone.currentSystemDefault()): String {
    // The zone only decides today's year; this value is already local and is not converted.
    val currentYear = getCurrentYear(timeZone)

    // With timeZone UTC+8 at 2025-01-01 02:00 local, the UTC year is still 2024, so a 2024 value
    // shows as "MM-dd HH:mm".
    return if (this.year == currentYear) {
        // 当年显示：月-日 时:分
        MM_DD_HH_MM_FORMAT.format(this)
    } else {
        // 不同年正常显示：年-月-日 时:分
        YYYY_MM_DD_HH_MM_FORMAT.format(this)
    }
}

/**
 * 将 LocalDateTime 转换为标准的时间字符串格式（yyyy-MM-dd HH:mm）
 *
 * @return 标准格式的时间字符串
 */
fun LocalDateTime.toYearMonthDayHourMinute(): String = YYYY_MM_DD_HH_MM_FORMAT.format(this)

/**
 * 将时间戳转换为时间字符串
 *
 * @param timeZone 时区，默认使用系统默认时区
 * @return 智能格式化的时间字符串
 */
fun Long.toLocalDateTimeString(timeZone: TimeZone = TimeZone.currentSystemDefault()): String {
    // Same output as toFormattedDateTimeString, including the year check against the current
    // clock.
    return this.toFormattedDateTimeString(timeZone) // 使用智能格式化
}
