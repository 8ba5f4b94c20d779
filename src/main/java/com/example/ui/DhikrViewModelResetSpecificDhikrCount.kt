/*
 * Resets a dhikr's count, first saving any progress it had as a history entry.
 */
package com.example.ui

import com.example.data.DhikrEntity
import com.example.data.HistoryEntity

internal suspend fun DhikrViewModel.resetSpecificDhikrCount(dhikr: DhikrEntity) {
    // A zero count is not logged, so resetting an empty counter adds no history row; duration is
    // stored as 0.
    if (dhikr.currentCount > 0) {
        repository.addHistory(
            HistoryEntity(
                dhikrId = dhikr.id,
                dhikrTitle = dhikr.title,
                countCompleted = dhikr.currentCount,
                durationSeconds = 0
            )
        )
    }
    repository.resetCount(dhikr.id)
}
