package com.example.ui

// Flow of qibla directions derived from a flow of city names
class QiblaDirectionFlow(private val cityNames: kotlinx.coroutines.flow.Flow<String>) :
    kotlinx.coroutines.flow.Flow<Float> {
    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<Float>) {
        // Each city name is converted and forwarded as it arrives, with nothing buffered.
        cityNames.collect(QiblaDirectionCollector(collector))
    }
}
