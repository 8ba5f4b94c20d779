/*
 * Room data-access interface for the dhikr_history table: inserts one session row, streams every
 * row newest first as a Flow, deletes all rows and counts them.
 */
package com.example.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface HistoryDao {
    @Insert
    suspend fun insertHistory(history: HistoryEntity)

    @Query("SELECT * FROM dhikr_history ORDER BY timestamp DESC")
    fun getAllHistory(): Flow<List<HistoryEntity>>

    @Query("DELETE FROM dhikr_history")
    suspend fun clearHistory()

    @Query("SELECT COUNT(*) FROM dhikr_history")
    suspend fun getHistoryCount(): Int
}
