package com.example

import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.ui.i18n.AppTranslations

class MainActivity : ComponentActivity() {

    /**
     * Draws only the icon and label; it has no click handling, so any share action must be
     * attached by the caller. Both parts are white, so it needs a dark or coloured background
     * behind it.
     */
    @Composable
    private fun shareAppRow(lang: String) {
        // The Row has no width modifier, so it wraps its content, and Arrangement.Start only
        // matters if a caller stretches it.
        Row(
            modifier = Modifier
                .padding(horizontal = 10.dp, vertical = 4.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                Icons.Default.Share,
                contentDescription = "Paylaş",
                modifier = Modifier.size(13.dp),
                tint = Color.White
            )
            Spacer(Modifier.width(4.dp))
            // The label comes from AppTranslations under the "shareApp" key for the given lang.
            Text(
                text = AppTranslations.get(lang, "shareApp"),
                color = Color.White,
                fontSize = 11.sp,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.labelSmall
            )
        }
    }

    /**
     * State holders are passed rather than their values, so reads happen inside boxContent and
     * writes through the MutableState parameters reach the caller's state.
     */
    @Composable
    private fun ScaffoldContent(
        innerPadding: PaddingValues,
        lang: String,
        dhikrListState: LazyListState,
        primaryColor: Long,
        settingsState: androidx.compose.runtime.State<com.example.data.SettingsEntity?>,
        context: android.content.Context,
        backupLauncher: androidx.activity.compose.ManagedActivityResultLauncher<String, android.net.Uri?>,
        restoreLauncher: androidx.activity.compose.ManagedActivityResultLauncher<String, android.net.Uri?>,
        currentScreen: androidx.compose.runtime.MutableState<String>,
        activeDhikr: androidx.compose.runtime.State<com.example.data.DhikrEntity?>,
        allDhikrs: androidx.compose.runtime.State<List<com.example.data.DhikrEntity>>,
        activeTab: androidx.compose.runtime.State<Int>,
        durationSeconds: androidx.compose.runtime.State<Int>,
        screenBackStack: androidx.compose.runtime.snapshots.SnapshotStateList<String>,
        showEditScreen: androidx.compose.runtime.MutableState<Boolean>,
        dhikrToEdit: androidx.compose.runtime.MutableState<com.example.data.DhikrEntity?>,
        showCategoryFilterSheet: androidx.compose.runtime.MutableState<Boolean>,
        showHamburgerMenu: androidx.compose.runtime.MutableState<Boolean>,
        showSettingsDialog: androidx.compose.runtime.MutableState<Boolean>,
        showDesignDialog: androidx.compose.runtime.MutableState<Boolean>,
        showAddDialog: androidx.compose.runtime.MutableState<Boolean>,
        showHelpDialog: androidx.compose.runtime.MutableState<Boolean>,
        showAboutDialog: androidx.compose.runtime.MutableState<Boolean>,
        selectedCategory: androidx.compose.runtime.State<String?>,
        firstTimeDhikrListDismissed: androidx.compose.runtime.State<Boolean>,
        allHistory: androidx.compose.runtime.State<List<com.example.data.HistoryEntity>>,
        selectedCity: androidx.compose.runtime.State<com.example.data.CityEntity?>,
        kazaCounts: androidx.compose.runtime.State<com.example.data.KazaCountEntity?>,
        compassAzimuth: androidx.compose.runtime.State<Float>,
        qiblaDirection: androidx.compose.runtime.State<Float>,
        fontControlOffsetX: androidx.compose.runtime.MutableState<Float>,
        fontControlOffsetY: androidx.compose.runtime.MutableState<Float>,
        categories: androidx.compose.runtime.State<List<String>>,
        targetReachedDialog: androidx.compose.runtime.State<Pair<String, String>?>,
        reminderDialogTitle: androidx.compose.runtime.State<String?>
    ) {
        // padding comes after fillMaxSize, so the constraints seen inside are the full area minus
        // innerPadding.
        androidx.compose.foundation.layout.BoxWithConstraints(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
        ) {
            // Arguments are positional and in the same order as this function's parameters, so
            // boxContent's signature must keep that order. The BoxWithConstraints scope goes last
            // so boxContent can read the measured maxWidth and maxHeight.
            boxContent(this@MainActivity, lang, dhikrListState, primaryColor, settingsState, context, backupLauncher, restoreLauncher, currentScreen, activeDhikr, allDhikrs, activeTab, durationSeconds, screenBackStack, showEditScreen, dhikrToEdit, showCategoryFilterSheet, showHamburgerMenu, showSettingsDialog, showDesignDialog, showAddDialog, showHelpDialog, showAboutDialog, selectedCategory, firstTimeDhikrListDismissed, allHistory, selectedCity, kazaCounts, compassAzimuth, qiblaDirection, fontControlOffsetX, fontControlOffsetY, categories, targetReachedDialog, reminderDialogTitle, this@BoxWithConstraints)
        }
    }

}
