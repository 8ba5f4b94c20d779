/*
 * Inserts a custom copy of a dhikr with a suffixed title and zeroed counts, leaving the selection
 * unchanged.
 */
package com.example.ui

import com.example.data.DhikrEntity

internal suspend fun DhikrViewModel.duplicateDhikr(dhikr: DhikrEntity) {
    val copy = dhikr.copy(
        id = 0,
        title = "${dhikr.title} (Kopya)",
        isCustom = true,
        currentCount = 0,
        totalCount = 0,
        lastUpdated = System.currentTimeMillis()
    )
    repository.insert(copy)
}
