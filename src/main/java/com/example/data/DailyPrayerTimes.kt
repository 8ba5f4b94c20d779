/*
 * Plain value holder for one calendar day: numeric day, month and year, weekday text, six time
 * strings, and an isToday flag that defaults to false.
 */
package com.example.data

data class DailyPrayerTimes(
    val day: Int,
    val month: Int,
    val year: Int,
    val weekDay: String,
    val imsakTime: String,
    val gunesTime: String,
    val ogleTime: String,
    val ikindiTime: String,
    val aksamTime: String,
    val yatsiTime: String,
    val isToday: Boolean = false
)
