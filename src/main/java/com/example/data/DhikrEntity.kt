package com.example.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One dhikr of the vird list. Field order is the column order that DhikrDao_Impl reads and binds;
 * the defaults are those BackupRestoreManager falls back to, and id 0 autogenerates.
 */
@Entity(tableName = "dhikrs")
data class DhikrEntity(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val title: String,
    val latinText: String = "",
    val arabicText: String = "",
    val turkishMeaning: String = "",
    val description: String = "",
    val targetCount: Int = 33,
    val currentCount: Int = 0,
    val thisSessionCount: Int = 0,
    val totalCount: Long = 0L,
    val totalDurationSeconds: Long = 0L,
    val lapCount: Int = 1,
    val category: String = "Genel",
    val isCustom: Boolean = false,
    val virdType: String = "Tespih",
    val boundTesbihat: String = "Yok",
    val intermediateWarningCount: Int = 33,
    val soundIntermediate: Boolean = false,
    val soundComplete: Boolean = false,
    val vibrateIntermediate: Boolean = true,
    val vibrateComplete: Boolean = true,
    val dailyReminderEnabled: Boolean = false,
    val reminderHour: Int = 9,
    val reminderMinute: Int = 0,
    val reminderDays: String = "1,2,3,4,5,6,7",
    val displayOrder: Int = 0,
    val createdAt: Long = System.currentTimeMillis(),
    val lastUpdated: Long = System.currentTimeMillis()
)
