/*
 * On Android 13 and later, asks for notification permission; then, if the launching intent names a
 * dhikr, selects it and shows the Counter screen.
 */
package com.example

import android.Manifest
import android.os.Build
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState

/**
 * Requests notification permission and opens a specific dhikr if requested via intent.
 */
suspend fun launchNotificationPermissionAndOpenDhikr(
    notificationPermissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    activity: MainActivity,
    currentScreen: MutableState<CurrentScreen>
) {
    // Only API 33 (TIRAMISU) and above have POST_NOTIFICATIONS as a runtime permission.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
    }
    // -1 is returned when the extra is absent, so it means no dhikr was requested.
    val incomingDhikrId = activity.intent.getIntExtra("EXTRA_DHIKR_ID", -1)
    if (incomingDhikrId != -1) {
        activity.viewModel.selectDhikr(incomingDhikrId)
        currentScreen.value = CurrentScreen.Counter
    }
}
