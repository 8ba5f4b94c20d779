package com.example.data

/**
 * Prayer times are kept as preformatted strings, and isToday defaults to false.
 */
data class DailyPrayerTimes(
    val dayOfMonth: Int,
    val month: Int,
    val year: Int,
    val dayName: String,
    val imsak: String,
    val gunes: String,
    val ogle: String,
    val ikindi: String,
    val aksam: String,
    val yatsi: String,
    val isToday: Boolean = false
)
