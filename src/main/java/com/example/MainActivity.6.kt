package com.example

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.example.data.DhikrEntity
import com.example.data.HistoryEntity
import com.example.ui.SettingsState
import com.example.ui.components.CategoryFilterSheet
import com.example.ui.components.HamburgerMenuSheet
import com.example.ui.screens.AboutDialog
import com.example.ui.screens.AddDhikrDialog
import com.example.ui.screens.DesignColorDialog
import com.example.ui.screens.DhikrCounterScreen
import com.example.ui.screens.DhikrListScreen
import com.example.ui.screens.EditDhikrScreen
import com.example.ui.screens.EsmaulHusnaScreen
import com.example.ui.screens.HelpDialog
import com.example.ui.screens.HistoryCalendarScreen
import com.example.ui.screens.IslamicDaysScreen
import com.example.ui.screens.KazaTrackerScreen
import com.example.ui.screens.PrayerTimesScreen
import com.example.ui.screens.QiblaScreen
import com.example.ui.screens.SettingsDialog
import com.example.ui.screens.StatisticsScreen

/**
 * Only the root content composable of this activity is here; every list, flag and counter it reads
 * arrives as State, so each change redraws only the readers.
 */
class MainActivity : ComponentActivity() {
    /**
     * Content drawn inside the root box: the active screen, the floating font
     * controls and the dialogs and sheets shown on top of it.
     */
    @Composable
    private fun BoxWithConstraintsScope.MainContent(
        lang: String,
        lazyListState: LazyListState,
        primaryColor: Color,
        settingsState: State<SettingsState>,
        context: Context,
        backupLauncher: ManagedActivityResultLauncher<String?, Unit?>,
        restoreLauncher: ManagedActivityResultLauncher<String?, Unit?>,
        currentScreen: MutableState<CurrentScreen>,
        activeDhikr: State<DhikrEntity?>,
        allDhikrs: State<List<DhikrEntity>>,
        activeTab: State<Int>,
        durationSeconds: State<Int>,
        screenBackStack: SnapshotStateList<CurrentScreen>,
        showEditScreen: MutableState<Boolean>,
        dhikrToEdit: MutableState<DhikrEntity?>,
        showCategoryFilterSheet: MutableState<Boolean>,
        showHamburgerMenu: MutableState<Boolean>,
        showSettingsDialog: MutableState<Boolean>,
        showDesignDialog: MutableState<Boolean>,
        showAddDialog: MutableState<Boolean>,
        showHelpDialog: MutableState<Boolean>,
        showAboutDialog: MutableState<Boolean>,
        selectedCategory: State<String?>,
        firstTimeDhikrListDismissed: State<Boolean>,
        allHistory: State<List<HistoryEntity>>,
        selectedCity: State<String>,
        kazaCounts: State<Map<String, Int>>,
        compassAzimuth: State<Float>,
        qiblaDirection: State<Float>,
        fontControlOffsetX: MutableState<Float>,
        fontControlOffsetY: MutableState<Float>,
        categories: State<List<String>>,
        targetReachedDialog: State<Boolean>,
        reminderDialogTitle: State<String?>,
    ) {
        // On wide screens cap the app width and center it instead of
        // letting every screen stretch across the full window width.
        val isWideScreen = maxWidth >= 600.dp
        // Example: a 900dp window gets a 680dp column with 110dp empty on each side. A 500dp
        // window falls below the 600dp threshold and fills the whole box. The align() call is only
        // possible because this runs with a BoxWithConstraintsScope receiver.
        val contentModifier = if (isWideScreen) {
            Modifier
                .widthIn(max = 680.dp)
                .fillMaxHeight()
                .align(Alignment.TopCenter)
        } else {
            Modifier.fillMaxSize()
        }

        // Children of this Box are drawn in declaration order. The active screen comes first, then
        // the font controls, then the dialogs and sheets, so each later item sits on top of the
        // earlier ones. Moving the screen below the dialogs would hide the dialogs behind it.
        Box(modifier = contentModifier, contentAlignment = Alignment.TopStart) {
            // Reading currentScreen.value here makes the screen switch recompose whenever the
            // value changes. The when has no else branch, so adding a CurrentScreen entry fails to
            // compile until it gets a branch.
            when (currentScreen.value) {
                CurrentScreen.Counter -> DhikrCounterScreen(
                    activeDhikr.value,
                    allDhikrs.value,
                    activeTab.value,
                    durationSeconds.value,
                    settingsState.value,
                    { incrementCount(it) },
                    { resetCount() },
                    { undoCount() },
                    { nextDhikr() },
                    { previousDhikr() },
                    { changeTab(it) },
                    {
                        // Every screen's back callback passes the same back stack, overlay flags
                        // and currentScreen to handleBack, so back behaves the same from every
                        // screen.
                        handleBack(
                            screenBackStack, showEditScreen, dhikrToEdit, showCategoryFilterSheet,
                            showHamburgerMenu, showSettingsDialog, showDesignDialog, showAddDialog,
                            showHelpDialog, showAboutDialog, currentScreen
                        )
                    },
                    { showSettingsDialog.value = true }
                )
                // The final callback turns an index into a screen through CurrentScreen.values().
                // An index outside the enum's range throws instead of navigating.
                CurrentScreen.List -> DhikrListScreen(
                    allDhikrs.value,
                    selectedCategory.value,
                    lang,
                    firstTimeDhikrListDismissed.value,
                    { setFirstTimeDhikrListDismissed(it) },
                    { selectCategory(it) },
                    {
                        // The dhikr is selected before navigating, so the Counter screen appears
                        // only after the active entry has changed.
                        selectDhikr(it)
                        navigateTo(screenBackStack, currentScreen, CurrentScreen.Counter)
                    },
                    { showSettingsDialog.value = true },
                    {
                        // The entry is cleared before opening the editor, so EditDhikrScreen
                        // receives null rather than whichever entry was edited last.
                        dhikrToEdit.value = null
                        showEditScreen.value = true
                    },
                    { resetAllCounters() },
                    { restoreDefaultDhikrs() },
                    { toggleSortOrder() },
                    {
                        // The tapped entry is stored first, so the editor opens with that entry
                        // instead of an empty form.
                        dhikrToEdit.value = it
                        showEditScreen.value = true
                    },
                    { deleteDhikr(it) },
                    { toggleFavorite(it) },
                    { from, to -> moveDhikr(from, to) },
                    { resetDhikr(it) },
                    { duplicateDhikr(it) },
                    { moveDhikrUp(it) },
                    { moveDhikrDown(it) },
                    { pinDhikr(it) },
                    { id, category -> setDhikrCategory(id, category) },
                    { dhikr, name -> renameDhikr(dhikr, name) },
                    settingsState.value.fontSizeSp,
                    activeDhikr.value?.id,
                    lazyListState,
                    { navigateTo(screenBackStack, currentScreen, CurrentScreen.Statistics) },
                    { navigateTo(screenBackStack, currentScreen, CurrentScreen.Calendar) },
                    { navigateTo(screenBackStack, currentScreen, CurrentScreen.EsmaulHusna) },
                    { showHelpDialog.value = true },
                    { showHelpDialog.value = false },
                    1,
                    { navigateTo(screenBackStack, currentScreen, CurrentScreen.values()[it]) }
                )
                CurrentScreen.Statistics -> StatisticsScreen(
                    allDhikrs.value,
                    allHistory.value,
                    activeDhikr.value,
                    lang,
                    primaryColor,
                    {
                        selectDhikr(it)
                        navigateTo(screenBackStack, currentScreen, CurrentScreen.Counter)
                    },
                    { refreshStatistics() },
                    { clearHistory() }
                )
                CurrentScreen.EsmaulHusna -> EsmaulHusnaScreen(
                    lang,
                    primaryColor,
                    settingsState.value.soundEnabled,
                    settingsState.value.vibrationEnabled,
                    {
                        handleBack(
                            screenBackStack, showEditScreen, dhikrToEdit, showCategoryFilterSheet,
                            showHamburgerMenu, showSettingsDialog, showDesignDialog, showAddDialog,
                            showHelpDialog, showAboutDialog, currentScreen
                        )
                    },
                    { arabic, transliteration, meaning, target ->
                        addDhikrFromName(arabic, transliteration, meaning, target)
                        // Adding the name and navigating both happen in one callback, so the new
                        // entry is shown on the Counter screen right away.
                        navigateTo(screenBackStack, currentScreen, CurrentScreen.Counter)
                    }
                )
                CurrentScreen.PrayerTimes -> PrayerTimesScreen(
                    lang,
                    primaryColor,
                    selectedCity.value,
                    { setCity(it) },
                    {
                        handleBack(
                            screenBackStack, showEditScreen, dhikrToEdit, showCategoryFilterSheet,
                            showHamburgerMenu, showSettingsDialog, showDesignDialog, showAddDialog,
                            showHelpDialog, showAboutDialog, currentScreen
                        )
                    }
                )
                CurrentScreen.KazaTracker -> KazaTrackerScreen(
                    lang,
                    primaryColor,
                    kazaCounts.value,
                    { name, value -> changeKaza(name, value) },
                    { fajr, dhuhr, asr, maghrib, isha, witr, fasting ->
                        changeKazaAll(fajr, dhuhr, asr, maghrib, isha, witr, fasting)
                    },
                    { resetKaza() },
                    {
                        handleBack(
                            screenBackStack, showEditScreen, dhikrToEdit, showCategoryFilterSheet,
                            showHamburgerMenu, showSettingsDialog, showDesignDialog, showAddDialog,
                            showHelpDialog, showAboutDialog, currentScreen
                        )
                    }
                )
                CurrentScreen.Qibla -> QiblaScreen(
                    compassAzimuth.value,
                    qiblaDirection.value,
                    {
                        handleBack(
                            screenBackStack, showEditScreen, dhikrToEdit, showCategoryFilterSheet,
                            showHamburgerMenu, showSettingsDialog, showDesignDialog, showAddDialog,
                            showHelpDialog, showAboutDialog, currentScreen
                        )
                    }
                )
                CurrentScreen.Calendar -> HistoryCalendarScreen(
                    allHistory.value,
                    { openDay() },
                    {
                        handleBack(
                            screenBackStack, showEditScreen, dhikrToEdit, showCategoryFilterSheet,
                            showHamburgerMenu, showSettingsDialog, showDesignDialog, showAddDialog,
                            showHelpDialog, showAboutDialog, currentScreen
                        )
                    }
                )
                CurrentScreen.IslamicDays -> IslamicDaysScreen(
                    lang,
                    primaryColor,
                    {
                        handleBack(
                            screenBackStack, showEditScreen, dhikrToEdit, showCategoryFilterSheet,
                            showHamburgerMenu, showSettingsDialog, showDesignDialog, showAddDialog,
                            showHelpDialog, showAboutDialog, currentScreen
                        )
                    }
                )
            }

            // Floating font controls that can be dragged around.
            Surface(
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .offset {
                        // The lambda form of offset reads the state during placement. Dragging
                        // therefore moves the controls without recomposing the screen. The stored
                        // values are pixels, and toInt() truncates the fractional part, for
                        // example 12.7 becomes 12.
                        IntOffset(
                            fontControlOffsetX.value.toInt(),
                            fontControlOffsetY.value.toInt()
                        )
                    }
                    .padding(end = 8.dp)
                    .pointerInput(Unit) {
                        // With the key Unit, the gesture detector starts once and is never
                        // restarted. It writes straight into the MutableState holders, so no stale
                        // value is captured. consume() marks each move as handled, so handlers
                        // that check for consumption ignore it.
                        detectDragGestures { change, dragAmount ->
                            change.consume()
                            // dragAmount is the change since the last event, and it accumulates.
                            // Dragging 30px right and then 10px up adds 30 to X and subtracts 10
                            // from Y.
                            fontControlOffsetX.value += dragAmount.x
                            fontControlOffsetY.value += dragAmount.y
                        }
                    }
                    .testTag("floating_font_controls"),
                shape = RoundedCornerShape(20.dp),
                color = MaterialTheme.colorScheme.surface.copy(alpha = 0.95f),
                border = BorderStroke(1.dp, primaryColor.copy(alpha = 0.35f)),
                shadowElevation = 6.dp
            ) {
                // The controls read the current settings, so the value they show follows every
                // settings change.
                FontControls(primaryColor = primaryColor, settings = settingsState.value)
            }

            // Modular Dialogs / Sheets
            if (showHamburgerMenu.value) {
                // The theme toggle negates the current darkTheme value, so each tap flips it.
                // Navigation from this sheet goes through navigateTo, which updates the back
                // stack.
                HamburgerMenuSheet(
                    { showHamburgerMenu.value = false },
                    primaryColor,
                    settingsState.value,
                    lang,
                    categories.value,
                    selectedCategory.value,
                    { selectCategory(it) },
                    { addCategory(it) },
                    { oldName, newName -> renameCategory(oldName, newName) },
                    { deleteCategory(it) },
                    { setLanguage(it) },
                    { setDarkTheme(!settingsState.value.darkTheme) },
                    { toggleSound() },
                    { toggleVibration() },
                    { navigateTo(screenBackStack, currentScreen, it) },
                    {
                        dhikrToEdit.value = null
                        showEditScreen.value = true
                    },
                    { showDesignDialog.value = true },
                    { showSettingsDialog.value = true },
                    { showHelpDialog.value = true },
                    { showAboutDialog.value = true },
                    { shareApp(context, lang) }
                )
            }

            // The final callback assigns currentScreen directly, so nothing is pushed onto
            // screenBackStack for this switch.
            if (showCategoryFilterSheet.value) {
                CategoryFilterSheet(
                    { showCategoryFilterSheet.value = false },
                    primaryColor,
                    lang,
                    categories.value,
                    selectedCategory.value,
                    allDhikrs.value,
                    { selectCategory(it) },
                    { addCategory(it) },
                    { oldName, newName -> renameCategory(oldName, newName) },
                    { deleteCategory(it) },
                    { currentScreen.value = CurrentScreen.List }
                )
            }

            // Cancel and save both hide the editor and clear dhikrToEdit. Either way, the next
            // open starts from whatever value is set at that point.
            if (showEditScreen.value) {
                EditDhikrScreen(
                    dhikrToEdit.value,
                    categories.value,
                    { addCategory(it) },
                    {
                        showEditScreen.value = false
                        dhikrToEdit.value = null
                    },
                    {
                        // The entry is saved before the editor closes and before dhikrToEdit is
                        // cleared.
                        saveDhikr(it)
                        showEditScreen.value = false
                        dhikrToEdit.value = null
                    }
                )
            }

            // The current colour and dark mode are passed in as starting values. Nothing changes
            // until applyDesign is called.
            if (showDesignDialog.value) {
                DesignColorDialog(
                    settingsState.value.primaryHex,
                    settingsState.value.darkTheme,
                    lang,
                    { showDesignDialog.value = false },
                    { hex, darkMode -> applyDesign(hex, darkMode) }
                )
            }

            if (showSettingsDialog.value) {
                SettingsDialog(
                    settingsState.value,
                    { showSettingsDialog.value = false },
                    { soundEnabled, vibrationEnabled, darkTheme, keepScreenOn, remindersEnabled, fontSizeSp ->
                        changeSettings(soundEnabled, vibrationEnabled, darkTheme, keepScreenOn, remindersEnabled, fontSizeSp)
                    },
                    {
                        // The dialog is closed before the backup launcher starts, so it is not
                        // still showing when the picker returns.
                        showSettingsDialog.value = false
                        launchBackup(backupLauncher)
                    },
                    {
                        // The same order applies to restore: the dialog closes first, then the
                        // launcher starts.
                        showSettingsDialog.value = false
                        launchRestore(restoreLauncher)
                    },
                    {
                        // Settings are reset before the dialog closes, so the reset finishes
                        // before the dialog disappears.
                        resetSettings(context)
                        showSettingsDialog.value = false
                    }
                )
            }

            if (showAddDialog.value) {
                AddDhikrDialog(
                    { showAddDialog.value = false },
                    { arabic, transliteration, meaning, target, category ->
                        addDhikr(arabic, transliteration, meaning, target, category)
                        // After adding, currentScreen is set directly rather than through
                        // navigateTo, so this switch adds no back-stack entry.
                        currentScreen.value = CurrentScreen.Counter
                    }
                )
            }

            if (showHelpDialog.value) {
                HelpDialog(
                    lang,
                    primaryColor,
                    { showHelpDialog.value = false }
                )
            }

            if (showAboutDialog.value) {
                AboutDialog(
                    lang,
                    primaryColor,
                    { showAboutDialog.value = false }
                )
            }

            // The dialog stays visible as long as targetReachedDialog is true. Tapping outside it
            // and pressing the button both call dismissTargetReached.
            if (targetReachedDialog.value) {
                AlertDialog(
                    onDismissRequest = { dismissTargetReached() },
                    confirmButton = {
                        Button(
                            onClick = ::dismissTargetReached,
                            colors = ButtonDefaults.buttonColors(containerColor = primaryColor)
                        ) {
                            Text("Alhamdulillah")
                        }
                    },
                    title = { Text("🌟 مبارك! تم إكمال هدف الورد.") },
                    text = { Text("Daily target reached. May Allah accept it!") }
                )
            }

            // The reminder dialog shows whenever a title is present and uses that title as its
            // body. Start dismisses it and then switches to the Counter screen. The close button
            // and tapping outside only dismiss it.
            reminderDialogTitle.value?.let { reminderTitle ->
                AlertDialog(
                    onDismissRequest = { dismissReminder() },
                    confirmButton = {
                        Button(
                            onClick = {
                                dismissReminder()
                                currentScreen.value = CurrentScreen.Counter
                            },
                            colors = ButtonDefaults.buttonColors(containerColor = primaryColor)
                        ) {
                            Text("Start")
                        }
                    },
                    dismissButton = {
                        TextButton(onClick = { dismissReminder() }) {
                            Text("إغلاق")
                        }
                    },
                    title = { Text("It is time for your Dhikr remembrance.") },
                    text = { Text(reminderTitle) }
                )
            }
        }
    }
}
