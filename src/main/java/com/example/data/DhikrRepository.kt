/*
 * Wraps the dhikr and history DAOs in one class. It exposes live Flows of both tables and suspend
 * functions that write through to them. Inserts and restores assign displayOrder values so that
 * new rows sort after existing ones. restoreDefaultDhikrs merges in defaults by skipping any that
 * match an existing title or Arabic text, while restoreFromBackupList replaces every row. The
 * optional context is used only when building the default list.
 */
package com.example.data

import android.content.Context
import kotlinx.coroutines.flow.Flow

class DhikrRepository(
    private val dhikrDao: DhikrDao,
    private val historyDao: HistoryDao,
    private val context: Context? = null
) {
    val allDhikrs: Flow<List<DhikrEntity>> = dhikrDao.getAllDhikrs()
    val allHistory: Flow<List<HistoryEntity>> = historyDao.getAllHistory()

    fun getDhikrById(id: Int): Flow<DhikrEntity?> = dhikrDao.getDhikrById(id)
    suspend fun getDhikrByIdDirect(id: Int): DhikrEntity? = dhikrDao.getDhikrByIdDirect(id)

    /**
     * A displayOrder of 0 counts as unset and becomes max + 1, so with an existing maximum of 4
     * the new row gets 5, and on an empty table (null maximum) it gets 1.
     */
    suspend fun insert(dhikr: DhikrEntity): Long {
        val maxOrder = dhikrDao.getMaxDisplayOrder() ?: 0
        val dhikrWithOrder = if (dhikr.displayOrder == 0) dhikr.copy(displayOrder = maxOrder + 1) else dhikr
        return dhikrDao.insertDhikr(dhikrWithOrder)
    }
    
    /**
     * Unlike insert, the fallback insert keeps the entity's own displayOrder, even if it is 0.
     */
    suspend fun update(dhikr: DhikrEntity) {
        val rowsUpdated = dhikrDao.updateDhikr(dhikr)
        // Nothing was updated: the row doesn't exist yet, so insert it
        if (rowsUpdated == 0) {
            dhikrDao.insertDhikr(dhikr)
        }
    }
    
    suspend fun updateCounts(id: Int, count: Int, thisSessionCount: Int, lapCount: Int, incrementTotal: Long = 0, elapsedSeconds: Long = 0) {
        dhikrDao.updateCounts(id, count, thisSessionCount, lapCount, incrementTotal, elapsedSeconds)
    }
    
    suspend fun resetCount(id: Int) {
        dhikrDao.resetCount(id)
    }
    
    suspend fun resetAllCounts() {
        dhikrDao.resetAllCounts()
    }

    suspend fun resetAllStatistics() {
        dhikrDao.resetAllStatistics()
        historyDao.clearHistory()
    }
    
    suspend fun deleteAllDhikrs() {
        dhikrDao.deleteAllDhikrs()
    }

    suspend fun restoreDefaultDhikrs() {
        val defaults = DefaultDhikrsData.getAllDefaultDhikrs(context)
        
        val existing = dhikrDao.getAllDhikrsList()
        // Titles match ignoring case and surrounding spaces, while Arabic text is only trimmed;
        // blank values are dropped so an empty field never counts as a match.
        val existingTitles = existing.map { it.title.trim().lowercase() }.filter { it.isNotBlank() }.toSet()
        val existingArabics = existing.map { it.arabicText.trim() }.filter { it.isNotBlank() }.toSet()
        
        val maxOrder = dhikrDao.getMaxDisplayOrder() ?: 0
        // Numbering continues after the current maximum, e.g. a maximum of 3 gives the added
        // defaults 4, 5, 6 in list order.
        var currentOrder = maxOrder + 1
        
        val toInsert = mutableListOf<DhikrEntity>()
        
        // Only add defaults whose title or Arabic text isn't already present
        for (default in defaults) {
            val title = default.title.trim().lowercase()
            val arabicText = default.arabicText.trim()
            
            val duplicateTitle = existingTitles.contains(title)
            val duplicateArabic = arabicText.isNotBlank() && existingArabics.contains(arabicText)
            
            if (!duplicateTitle && !duplicateArabic) {
                // The sets are not updated inside the loop, so defaults are checked only against
                // rows that existed before the call.
                toInsert.add(default.copy(id = 0, displayOrder = currentOrder++))
            }
        }
        
        if (toInsert.isNotEmpty()) {
            dhikrDao.insertDhikrs(toInsert)
        }
    }

    suspend fun restoreFromBackupList(dhikrs: List<DhikrEntity>) {
        // All rows are removed first. Positive orders are kept as given, and only non-positive
        // ones are numbered from 1 upward, so orders [2, 0, 0] become [2, 1, 2].
        dhikrDao.deleteAllDhikrs()
        var currentOrder = 1
        val processed = dhikrs.map {
            val order = if (it.displayOrder > 0) it.displayOrder else currentOrder++
            it.copy(id = 0, displayOrder = order)
        }
        dhikrDao.insertDhikrs(processed)
    }

    suspend fun delete(dhikr: DhikrEntity) {
        dhikrDao.deleteDhikr(dhikr)
    }

    suspend fun addHistory(history: HistoryEntity) {
        historyDao.insertHistory(history)
    }

    suspend fun updateDisplayOrder(id: Int, order: Int) {
        dhikrDao.updateDisplayOrder(id, order)
    }

    suspend fun clearHistory() {
        historyDao.clearHistory()
    }

    /**
     * Nothing is written unless the caller reports a first launch and the table has no rows; the
     * starter entries are then numbered 1, 2, 3 and so on.
     */
    suspend fun prepopulateDefaultDhikrsIfEmpty(isFirstLaunch: Boolean) {
        if (isFirstLaunch) {
            val count = dhikrDao.getDhikrCount()
            if (count == 0) {
                var order = 1
                val starterDhikrs = DefaultDhikrsData.starterDhikrs.map {
                    it.copy(id = 0, displayOrder = order++)
                }
                dhikrDao.insertDhikrs(starterDhikrs)
            }
        }
    }
}
