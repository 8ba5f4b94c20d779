/*
 * Copies a dhikr into a category as a new custom entry with cleared counts, then selects it and
 * stores its id in preferences.
 */
package com.example.ui

import com.example.data.DhikrEntity

internal suspend fun DhikrViewModel.copyDhikrToCategory(dhikr: DhikrEntity, newCategory: String) {
    // Copying into the same category, compared case-insensitively, adds a suffix to tell the copy
    // from its source; other categories keep the title.
    val title = if (dhikr.category.equals(newCategory, ignoreCase = true)) {
        "${dhikr.title} (Kopya)"
    } else {
        dhikr.title
    }
    val copy = dhikr.copy(
        id = 0,
        title = title,
        category = newCategory,
        isCustom = true,
        currentCount = 0,
        totalCount = 0,
        lastUpdated = System.currentTimeMillis()
    )
    val newId = repository.insert(copy).toInt()
    _selectedDhikrId.value = newId
    // Save selected ID in SharedPreferences
    prefs.edit().putInt("selected_dhikr_id", newId).apply()
}
