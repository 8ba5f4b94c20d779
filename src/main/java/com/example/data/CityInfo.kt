/*
 * Holds a city's name, coordinates and time zone, defaulting to Istanbul time in Türkiye.
 */
package com.example.data

data class CityInfo(
    val name: String,
    val latitude: Double,
    val longitude: Double,
    val timeZoneId: String = "Europe/Istanbul",
    val country: String = "Türkiye"
)
