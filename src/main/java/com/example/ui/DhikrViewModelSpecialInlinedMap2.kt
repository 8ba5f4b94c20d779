package com.example.ui

import com.example.data.PrayerTimeCalculator
import kotlinx.coroutines.flow.FlowCollector

// Maps each emitted city name to the qibla direction of that city
class SpecialInlinedMap2<T>(private val unsafeFlow: FlowCollector<Float>) :
    FlowCollector<T> {
    override suspend fun emit(value: T) {
        // A non-String value throws ClassCastException here, but SpecialInlinedMap only ever
        // passes Strings.
        val cityName = value as String
        val liveCity = PrayerTimeCalculator.getCity(cityName)
        val qibla =
            PrayerTimeCalculator.calculateQiblaDirection(liveCity.latitude, liveCity.longitude)
        unsafeFlow.emit(qibla)
    }
}
