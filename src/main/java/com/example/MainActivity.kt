package com.example

import android.content.Context
import android.net.Uri
import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import com.example.data.DhikrEntity
import com.example.data.HistoryEntity
import com.example.ui.SettingsState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class MainActivity : ComponentActivity() {

    /**
     * Each of these helpers reads State.value. A read made during composition registers the caller
     * to recompose when that value changes.
     */
    private fun readAllDhikrs(allDhikrs: State<List<DhikrEntity>>) = allDhikrs.value

    private fun readActiveDhikr(activeDhikr: State<DhikrEntity?>) = activeDhikr.value

    private fun readSelectedCategory(selectedCategory: State<String>) = selectedCategory.value

    private fun readCategories(categories: State<List<String>>) = categories.value

    private fun readFirstTimeDhikrListDismissed(firstTimeDhikrListDismissed: State<Boolean>) = firstTimeDhikrListDismissed.value

    private fun readActiveTab(activeTab: State<Int>) = activeTab.value

    private fun readSettingsState(settingsState: State<SettingsState>) = settingsState.value

    private fun readDurationSeconds(durationSeconds: State<Int>) = durationSeconds.value

    private fun readCompassAzimuth(compassAzimuth: State<Float>) = compassAzimuth.value

    private fun readAllHistory(allHistory: State<List<HistoryEntity>>) = allHistory.value

    private fun readTargetReachedDialog(targetReachedDialog: State<Boolean>) = targetReachedDialog.value

    private fun readKazaCounts(kazaCounts: State<Map<String, Int>>) = kazaCounts.value

    private fun readSelectedCity(selectedCity: State<String>) = selectedCity.value

    private fun readQiblaDirection(qiblaDirection: State<Float>) = qiblaDirection.value

    private fun readReminderDialogTitle(reminderDialogTitle: State<String>) = reminderDialogTitle.value

    private fun readCurrentScreen(currentScreen: MutableState<CurrentScreen>) = currentScreen.value

    /**
     * The write helpers assign MutableState.value, and every composable that read the old value
     * recomposes.
     */
    private fun writeCurrentScreen(currentScreen: MutableState<CurrentScreen>, screen: CurrentScreen) {
        currentScreen.value = screen
    }

    /**
     * Navigate to a new screen, pushing the current screen onto the back stack.
     * Does nothing when the new screen is already the current screen.
     */
    private fun navigateTo(screenBackStack: SnapshotStateList<CurrentScreen>, currentScreen: MutableState<CurrentScreen>, newScreen: CurrentScreen) {
        // Navigating to the screen already showing changes nothing, so the same screen is never
        // pushed onto itself. From Counter, navigateTo(List) twice leaves the stack as [Counter],
        // and one back press returns to Counter.
        if (readCurrentScreen(currentScreen) != newScreen) {
            // The old screen must be pushed before it is overwritten on the next line, or the
            // value pushed would be the new screen.
            screenBackStack.add(readCurrentScreen(currentScreen))
            writeCurrentScreen(currentScreen, newScreen)
        }
    }

    private fun readShowSettingsDialog(showSettingsDialog: MutableState<Boolean>) = showSettingsDialog.value

    private fun writeShowSettingsDialog(showSettingsDialog: MutableState<Boolean>, value: Boolean) {
        showSettingsDialog.value = value
    }

    private fun readShowDesignDialog(showDesignDialog: MutableState<Boolean>) = showDesignDialog.value

    private fun writeShowDesignDialog(showDesignDialog: MutableState<Boolean>, value: Boolean) {
        showDesignDialog.value = value
    }

    private fun readShowAddDialog(showAddDialog: MutableState<Boolean>) = showAddDialog.value

    private fun writeShowAddDialog(showAddDialog: MutableState<Boolean>, value: Boolean) {
        showAddDialog.value = value
    }

    private fun readShowHelpDialog(showHelpDialog: MutableState<Boolean>) = showHelpDialog.value

    private fun writeShowHelpDialog(showHelpDialog: MutableState<Boolean>, value: Boolean) {
        showHelpDialog.value = value
    }

    private fun readShowAboutDialog(showAboutDialog: MutableState<Boolean>) = showAboutDialog.value

    private fun writeShowAboutDialog(showAboutDialog: MutableState<Boolean>, value: Boolean) {
        showAboutDialog.value = value
    }

    private fun readShowHamburgerMenu(showHamburgerMenu: MutableState<Boolean>) = showHamburgerMenu.value

    private fun writeShowHamburgerMenu(showHamburgerMenu: MutableState<Boolean>, value: Boolean) {
        showHamburgerMenu.value = value
    }

    private fun readShowCategoryFilterSheet(showCategoryFilterSheet: MutableState<Boolean>) = showCategoryFilterSheet.value

    private fun writeShowCategoryFilterSheet(showCategoryFilterSheet: MutableState<Boolean>, value: Boolean) {
        showCategoryFilterSheet.value = value
    }

    private fun readDhikrToEdit(dhikrToEdit: MutableState<DhikrEntity?>) = dhikrToEdit.value

    private fun writeDhikrToEdit(dhikrToEdit: MutableState<DhikrEntity?>, entity: DhikrEntity?) {
        dhikrToEdit.value = entity
    }

    private fun readShowEditScreen(showEditScreen: MutableState<Boolean>) = showEditScreen.value

    private fun writeShowEditScreen(showEditScreen: MutableState<Boolean>, value: Boolean) {
        showEditScreen.value = value
    }

    private fun readFontControlOffsetX(fontControlOffsetX: MutableState<Float>) = fontControlOffsetX.value

    private fun writeFontControlOffsetX(fontControlOffsetX: MutableState<Float>, value: Float) {
        fontControlOffsetX.value = value
    }

    private fun readFontControlOffsetY(fontControlOffsetY: MutableState<Float>) = fontControlOffsetY.value

    private fun writeFontControlOffsetY(fontControlOffsetY: MutableState<Float>, value: Float) {
        fontControlOffsetY.value = value
    }

    // Closes the topmost open overlay; otherwise pops the back stack,
    // and with an empty stack switches between Counter and List.
    private fun handleBack(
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
        currentScreen: MutableState<CurrentScreen>
    ) {
        // Exactly one branch runs per press, so only the first open overlay in this order closes.
        // With both the edit screen and the settings dialog open, the first press closes only the
        // edit screen and a second press closes settings. Screen navigation is reached only once
        // every overlay listed here is closed, and no branch finishes the activity, so back never
        // exits from here.
        when {
            readShowEditScreen(showEditScreen) -> {
                writeShowEditScreen(showEditScreen, false)
                // The edit screen and the entity being edited are reset together, so dhikrToEdit
                // is null whenever the edit screen has been closed this way.
                writeDhikrToEdit(dhikrToEdit, null)
            }
            readShowCategoryFilterSheet(showCategoryFilterSheet) -> writeShowCategoryFilterSheet(showCategoryFilterSheet, false)
            readShowHamburgerMenu(showHamburgerMenu) -> writeShowHamburgerMenu(showHamburgerMenu, false)
            readShowSettingsDialog(showSettingsDialog) -> writeShowSettingsDialog(showSettingsDialog, false)
            readShowDesignDialog(showDesignDialog) -> writeShowDesignDialog(showDesignDialog, false)
            readShowAddDialog(showAddDialog) -> writeShowAddDialog(showAddDialog, false)
            readShowHelpDialog(showHelpDialog) -> writeShowHelpDialog(showHelpDialog, false)
            readShowAboutDialog(showAboutDialog) -> writeShowAboutDialog(showAboutDialog, false)
            // The isNotEmpty guard keeps lastIndex at 0 or above for removeAt.
            screenBackStack.isNotEmpty() -> {
                // Pops the newest entry, so screens come back in reverse order of navigation.
                // Stack [Counter, List] returns to List first, then to Counter.
                val previous = screenBackStack.removeAt(screenBackStack.lastIndex)
                writeCurrentScreen(currentScreen, previous)
            }
            // With an empty stack, any screen other than Counter falls back to Counter.
            readCurrentScreen(currentScreen) != CurrentScreen.Counter -> {
                writeCurrentScreen(currentScreen, CurrentScreen.Counter)
            }
            else -> {
                // With an empty stack and Counter showing, back switches to List. Repeated presses
                // then alternate between List and Counter.
                writeCurrentScreen(currentScreen, CurrentScreen.List)
            }
        }
    }

    private fun handleBackPressed(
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
        currentScreen: MutableState<CurrentScreen>
    ) {
        // Passes its arguments to handleBack unchanged and in the same order, so both functions
        // always take the same parameter list.
        handleBack(
            screenBackStack, showEditScreen, dhikrToEdit,
            showCategoryFilterSheet, showHamburgerMenu, showSettingsDialog,
            showDesignDialog, showAddDialog, showHelpDialog,
            showAboutDialog, currentScreen
        )
    }

    private fun onBackupPicked(
        coroutineScope: CoroutineScope,
        context: Context,
        allDhikrs: State<List<DhikrEntity>>,
        allHistory: State<List<HistoryEntity>>,
        kazaCounts: State<Map<String, Int>>,
        settingsState: State<SettingsState>,
        uri: Uri?
    ) {
        // A null uri means the picker returned no document, and nothing is launched. The backup
        // runs in a coroutine on coroutineScope, not inside the result callback.
        if (uri != null) coroutineScope.launch { backupFromUri(context, uri, allDhikrs, allHistory, kazaCounts, settingsState) }
    }

    private fun onRestorePicked(
        coroutineScope: CoroutineScope,
        context: Context,
        activity: MainActivity,
        uri: Uri?
    ) {
        // Same null rule as onBackupPicked. The restore runs in a coroutine on coroutineScope with
        // the activity passed through.
        if (uri != null) coroutineScope.launch { restoreFromUri(context, uri, activity) }
    }

    private fun onNotificationPermission(granted: Boolean) {}

    /**
     * Intended as the body of a DisposableEffect. It reads keepScreenOn once per run of the
     * effect.
     */
    private fun keepScreenOnEffect(
        activity: MainActivity,
        settingsState: State<SettingsState>,
        scope: DisposableEffectScope
    ): DisposableEffectResult {
        // The flag is set or cleared each time the effect runs, so turning keepScreenOn off
        // removes a flag that an earlier run added.
        if (readSettingsState(settingsState).keepScreenOn) {
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
        // Nothing is undone on dispose, so the window keeps whichever flag state was applied last.
        return scope.onDispose { }
    }

    @Composable
    private fun appContent(
        customDensity: Density,
        primaryColor: Long,
        lang: String,
        screenBackStack: SnapshotStateList<CurrentScreen>,
        currentScreen: MutableState<CurrentScreen>,
        showEditScreen: MutableState<Boolean>,
        dhikrToEdit: MutableState<DhikrEntity?>,
        showCategoryFilterSheet: MutableState<Boolean>,
        showHamburgerMenu: MutableState<Boolean>,
        showSettingsDialog: MutableState<Boolean>,
        showDesignDialog: MutableState<Boolean>,
        showAddDialog: MutableState<Boolean>,
        showHelpDialog: MutableState<Boolean>,
        showAboutDialog: MutableState<Boolean>,
        context: Context,
        selectedCategory: State<String>,
        activity: MainActivity,
        dhikrListState: LazyListState,
        settingsState: State<SettingsState>,
        backupLauncher: ManagedActivityResultLauncher<*, *>,
        restoreLauncher: ManagedActivityResultLauncher<*, *>,
        activeDhikr: State<DhikrEntity?>,
        allDhikrs: State<List<DhikrEntity>>,
        activeTab: State<Int>,
        durationSeconds: State<Int>,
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
        reminderDialogTitle: State<String>
    ) {
        // Every composable inside appContentBody sees customDensity instead of the system density,
        // so its dp and sp sizes convert to pixels with that value. With a density of 3.0, 10.dp
        // lays out as 30 px.
        CompositionLocalProvider(LocalDensity provides customDensity) {
            appContentBody(
                primaryColor = primaryColor,
                lang = lang,
                screenBackStack = screenBackStack,
                currentScreen = currentScreen,
                showEditScreen = showEditScreen,
                dhikrToEdit = dhikrToEdit,
                showCategoryFilterSheet = showCategoryFilterSheet,
                showHamburgerMenu = showHamburgerMenu,
                showSettingsDialog = showSettingsDialog,
                showDesignDialog = showDesignDialog,
                showAddDialog = showAddDialog,
                showHelpDialog = showHelpDialog,
                showAboutDialog = showAboutDialog,
                context = context,
                selectedCategory = selectedCategory,
                activity = activity,
                dhikrListState = dhikrListState,
                settingsState = settingsState,
                backupLauncher = backupLauncher,
                restoreLauncher = restoreLauncher,
                activeDhikr = activeDhikr,
                allDhikrs = allDhikrs,
                activeTab = activeTab,
                durationSeconds = durationSeconds,
                firstTimeDhikrListDismissed = firstTimeDhikrListDismissed,
                allHistory = allHistory,
                selectedCity = selectedCity,
                kazaCounts = kazaCounts,
                compassAzimuth = compassAzimuth,
                qiblaDirection = qiblaDirection,
                fontControlOffsetX = fontControlOffsetX,
                fontControlOffsetY = fontControlOffsetY,
                categories = categories,
                targetReachedDialog = targetReachedDialog,
                reminderDialogTitle = reminderDialogTitle
            )
        }
    }
}
