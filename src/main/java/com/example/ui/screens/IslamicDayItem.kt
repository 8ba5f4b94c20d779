/*
 * Immutable value for one dated entry with titles per language; titleFr, icon, isPast and
 * isNextUpcoming have defaults and may be omitted.
 */
package com.example.ui.screens

data class IslamicDayItem(
    val id: Int,
    val year: Int,
    val isoDate: String,
    val titleTr: String,
    val titleDe: String,
    val titleEn: String,
    val titleFr: String = "",
    val hijriDate: String,
    val miladiDate: String,
    val dayOfWeek: String,
    val description: String,
    val icon: String = "🌙",

    val isPast: Boolean = false,
    val isNextUpcoming: Boolean = false
)
