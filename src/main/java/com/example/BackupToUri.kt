/*
 * Snapshots the current values of four Compose State holders, turns them into a single backup JSON
 * through BackupRestoreManager, writes that JSON to the given URI and reports the outcome with a
 * toast.
 */
package com.example

import android.content.Context
import android.net.Uri
import android.widget.Toast
import androidx.compose.runtime.State
import com.example.data.BackupRestoreManager
import com.example.data.DhikrEntity
import com.example.data.HistoryEntity
import com.example.ui.SettingsState

/**
 * Performs the backup of all dhikrs, history, kaza counts, and settings to the specified URI.
 */
suspend fun backupToUri(
    context: Context,
    uri: Uri,
    allDhikrs: State<List<DhikrEntity>>,
    allHistory: State<List<HistoryEntity>>,
    kazaCounts: State<Map<String, Int>>,
    settingsState: State<SettingsState>
) {
    // Each State is read once, before serialization, so the backup reflects the values at call
    // time and ignores later updates.
    val list = allDhikrs.value
    val listHistory = allHistory.value
    val counts = kazaCounts.value
    val settings = settingsState.value
    val json = BackupRestoreManager.createBackupJson(list, listHistory, counts, settings)
    val success = BackupRestoreManager.writeJsonToUri(context, uri, json)
    // The write's boolean result picks the toast: long for success, short for failure.
    if (success) {
        Toast.makeText(context, "✅ Yedekleme başarıyla kaydedildi!", Toast.LENGTH_LONG).show()
    } else {
        Toast.makeText(context, "❌ Yedek kaydedilirken bir hata oluştu.", Toast.LENGTH_SHORT).show()
    }
}
