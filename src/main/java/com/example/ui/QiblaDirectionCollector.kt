package com.example.ui

import com.example.data.PrayerTimeCalculator
import kotlinx.coroutines.flow.FlowCollector

// Maps each emitted city name to the qibla direction of that city
class QiblaDirectionCollector(private val downstream: FlowCollector<Float>) :
    FlowCollector<String> {
    override suspend fun emit(value: String) {
        val city = PrayerTimeCalculator.getCity(value)
        val qibla =
            PrayerTimeCalculator.calculateQiblaDirection(city.latitude, city.longitude)
        downstream.emit(qibla)
    }
}
