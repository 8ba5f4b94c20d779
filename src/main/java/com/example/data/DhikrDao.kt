/*
 * Room data access for the dhikrs table: Flow queries that re-emit when the table changes,
 * one-shot suspend reads and writes, display-order maintenance, and reset statements of increasing
 * scope. Both list queries sort by displayOrder and break ties by id.
 */
package com.example.data

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface DhikrDao {
    @Query("SELECT * FROM dhikrs ORDER BY displayOrder ASC, id ASC")
    fun getAllDhikrs(): Flow<List<DhikrEntity>>

    @Query("SELECT * FROM dhikrs WHERE id = :id LIMIT 1")
    fun getDhikrById(id: Int): Flow<DhikrEntity?>

    /**
     * Suspend counterpart of getDhikrById, for reading once inside a coroutine without collecting
     * a Flow.
     */
    @Query("SELECT * FROM dhikrs WHERE id = :id LIMIT 1")
    suspend fun getDhikrByIdDirect(id: Int): DhikrEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertDhikr(dhikr: DhikrEntity): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertDhikrs(dhikrs: List<DhikrEntity>)

    @Update
    suspend fun updateDhikr(dhikr: DhikrEntity): Int

    @Delete
    suspend fun deleteDhikr(dhikr: DhikrEntity)

    @Query("DELETE FROM dhikrs")
    suspend fun deleteAllDhikrs()

    @Query("SELECT * FROM dhikrs ORDER BY displayOrder ASC, id ASC")
    suspend fun getAllDhikrsList(): List<DhikrEntity>

    @Query("SELECT COUNT(*) FROM dhikrs")
    suspend fun getDhikrCount(): Int

    /**
     * MIN and MAX yield null on an empty table, which is why the return type is a nullable Int.
     */
    @Query("SELECT MIN(displayOrder) FROM dhikrs")
    suspend fun getMinDisplayOrder(): Int?

    @Query("SELECT MAX(displayOrder) FROM dhikrs")
    suspend fun getMaxDisplayOrder(): Int?

    @Query("UPDATE dhikrs SET displayOrder = :order WHERE id = :id")
    suspend fun updateDisplayOrder(id: Int, order: Int)

    /**
     * Clears current progress and timestamps but keeps sessionCount and the elapsed totals;
     * resetAllStatistics below also zeroes those lifetime fields.
     */
    @Query("UPDATE dhikrs SET currentCount = 0, thisSessionCount = 0, lapCount = 0, elapsedSeconds = 0, sessionStartTimestamp = 0, completionTimestamp = 0")
    suspend fun resetAllCounts()

    @Query("UPDATE dhikrs SET currentCount = 0, thisSessionCount = 0, lapCount = 0, elapsedSeconds = 0, sessionCount = 0, totalElapsedSeconds = 0, totalElapsedSecondsLong = 0, sessionStartTimestamp = 0, completionTimestamp = 0")
    suspend fun resetAllStatistics()

    @Query("UPDATE dhikrs SET currentCount = 0, thisSessionCount = 0, lapCount = 0, elapsedSeconds = 0, sessionStartTimestamp = 0, completionTimestamp = 0 WHERE id = :id")
    suspend fun resetCount(id: Int)

    /**
     * Overwrites the three counters, adds the deltas to sessionCount and to both total elapsed
     * columns, and sets sessionStartTimestamp to timestamp, which defaults to now; the
     * elapsedSeconds column itself is left unchanged. Example: totalElapsedSeconds 120 with
     * elapsedSeconds 30 becomes 150, while the default deltas of zero add nothing.
     */
    @Query("UPDATE dhikrs SET currentCount = :count, thisSessionCount = :thisSessionCount, lapCount = :lapCount, sessionCount = sessionCount + :incrementTotal, totalElapsedSeconds = totalElapsedSeconds + :elapsedSeconds, totalElapsedSecondsLong = totalElapsedSecondsLong + :elapsedSeconds, sessionStartTimestamp = :timestamp WHERE id = :id")
    suspend fun updateCounts(
        id: Int, 
        count: Int, 
        thisSessionCount: Int, 
        lapCount: Int, 
        incrementTotal: Long = 0L,
        elapsedSeconds: Long = 0L,
        timestamp: Long = System.currentTimeMillis()
    )
}
