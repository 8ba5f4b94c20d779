/*
 * Reads backup data from the URI and, when a result comes back, hands it to the activity's view
 * model to restore; a toast reports either outcome.
 */
package com.example

import android.content.Context
import android.net.Uri
import android.widget.Toast
import com.example.data.BackupRestoreManager

/**
 * Performs the restore of all backup data from the specified URI.
 */
suspend fun restoreFromUri(
    context: Context,
    uri: Uri,
    activity: MainActivity
) {
    val backupData = BackupRestoreManager.readBackupFromUri(context, uri)
    // Only a non-null result reaches the view model; on null, this function restores nothing.
    if (backupData != null) {
        activity.viewModel.restoreBackupData(backupData)
        Toast.makeText(context, "✅ Verileriniz ve ayarlarınız başarıyla geri yüklendi!", Toast.LENGTH_LONG).show()
    } else {
        Toast.makeText(context, "❌ Geçersiz veya bozuk yedek dosyası.", Toast.LENGTH_SHORT).show()
    }
}
