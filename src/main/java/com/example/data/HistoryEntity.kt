/*
 * Room row for one finished dhikr session; id is generated on insert when left 0, and timestamp
 * defaults to creation time in epoch milliseconds.
 */
package com.example.data

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "dhikr_history")
data class HistoryEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val dhikrId: Int,
    val dhikrTitle: String,
    val countCompleted: Int,
    val durationSeconds: Int,
    val timestamp: Long = System.currentTimeMillis()
)
