package com.example

/**
 * Represents different screens available in the application.
 */
enum class CurrentScreen {
    /**
     * launchNotificationPermissionAndOpenDhikr switches to Counter when the launching intent
     * carries a dhikr ID.
     */
    Counter, List, Statistics, EsmaulHusna, PrayerTimes, KazaTracker, Qibla, Calendar, IslamicDays
}
