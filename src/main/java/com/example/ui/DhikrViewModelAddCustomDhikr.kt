/*
 * Inserts a new dhikr flagged as custom from the given fields, then makes its newly returned row
 * id the selected dhikr.
 */
package com.example.ui

import com.example.data.DhikrEntity

internal suspend fun DhikrViewModel.addCustomDhikr(
    title: String,
    arabic: String,
    meaning: String,
    target: Int,
    category: String
) {
    val newDhikr = DhikrEntity(
        title = title,
        arabicText = arabic,
        turkishMeaning = meaning,
        targetCount = target,
        category = category,
        isCustom = true
    )
    // The insert result is narrowed to Int to match the selected-id state.
    val newId = repository.insert(newDhikr).toInt()
    _selectedDhikrId.value = newId
}
