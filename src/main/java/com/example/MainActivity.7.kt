package com.example

import androidx.activity.ComponentActivity
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.example.data.DhikrEntity

/**
 * Event handlers for the screens. Each one forwards to the view model reached through the activity
 * argument, or sets Compose state passed in by the caller, and keeps no state of its own.
 */
class MainActivity : ComponentActivity() {

    private fun onTabSelected(activity: MainActivity, tabIdx: Int) {
        activity.getViewModel().setActiveTab(tabIdx)
    }

    private fun onIncrementCount(activity: MainActivity) {
        activity.getViewModel().incrementCount()
    }

    private fun onDecrementCount(activity: MainActivity) {
        activity.getViewModel().decrementCount()
    }

    private fun onResetCount(activity: MainActivity) {
        activity.getViewModel().resetCount()
    }

    private fun onIncrementLap(activity: MainActivity) {
        activity.getViewModel().incrementLap()
    }

    private fun onSelectDhikr(activity: MainActivity, id: Int) {
        activity.getViewModel().selectDhikr(id)
    }

    private fun onBackRequested(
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
        // Nine Boolean states are passed in a row, so swapping two of them still compiles. The
        // order must match handleBack's parameters exactly.
        handleBack(
            screenBackStack,
            showEditScreen,
            dhikrToEdit,
            showCategoryFilterSheet,
            showHamburgerMenu,
            showSettingsDialog,
            showDesignDialog,
            showAddDialog,
            showHelpDialog,
            showAboutDialog,
            currentScreen
        )
    }

    // =============================================
    // Dialog triggers
    // =============================================

    private fun onOpenSettingsDialog(showSettingsDialog: MutableState<Boolean>) {
        // This only ever sets the flag to true; this handler never closes the dialog.
        setSettingsDialogShown(showSettingsDialog, true)
    }

    private fun onDontShowAgainChanged(activity: MainActivity, dontShowAgain: Boolean) {
        // The checkbox value is passed through as is, so unchecking sends false and the flag
        // follows the box both ways.
        activity.getViewModel().setFirstTimeDhikrListDismissed(dontShowAgain)
    }

    private fun onCategorySelected(activity: MainActivity, category: String) {
        activity.getViewModel().setSelectedCategory(category)
    }

    private fun onSelectDhikrAndOpenCounter(
        activity: MainActivity,
        screenBackStack: SnapshotStateList<CurrentScreen>,
        currentScreen: MutableState<CurrentScreen>,
        id: Int
    ) {
        // The selection is requested before the counter is pushed, so the counter is entered after
        // the choice has been handed over.
        activity.getViewModel().selectDhikr(id)
        navigateTo(screenBackStack, currentScreen, CurrentScreen.Counter)
    }

    private fun onSettingsRequested(showSettingsDialog: MutableState<Boolean>) {
        // This has the same effect as onOpenSettingsDialog.
        setSettingsDialogShown(showSettingsDialog, true)
    }

    private fun onAddNewDhikr(
        dhikrToEdit: MutableState<DhikrEntity?>,
        showEditScreen: MutableState<Boolean>
    ) {
        // Clearing to null first stops a dhikr left over from an earlier edit from reaching the
        // edit screen, so it opens for a new entry.
        setDhikrToEdit(dhikrToEdit, null)
        setEditScreenShown(showEditScreen, true)
    }

    private fun onResetAllDhikrCounts(activity: MainActivity) {
        activity.getViewModel().resetAllDhikrCounts()
    }

    private fun onDeleteAllDhikrs(activity: MainActivity) {
        // This runs at once with no confirmation here; any confirmation has to happen before this
        // handler is called.
        activity.getViewModel().deleteAllDhikrs()
    }

    private fun onRestoreDefaultDhikrs(activity: MainActivity) {
        // Like the delete-all handler, nothing here asks for confirmation.
        activity.getViewModel().restoreDefaultDhikrs()
    }

    private fun onEditDhikr(
        dhikrToEdit: MutableState<DhikrEntity?>,
        showEditScreen: MutableState<Boolean>,
        dhikr: DhikrEntity
    ) {
        // Unlike onAddNewDhikr, the dhikr to edit is never null here.
        setDhikrToEdit(dhikrToEdit, dhikr)
        setEditScreenShown(showEditScreen, true)
    }

    private fun onResetDhikrCount(activity: MainActivity, dhikr: DhikrEntity) {
        activity.getViewModel().resetSpecificDhikrCount(dhikr)
    }

    private fun onDuplicateDhikr(activity: MainActivity, dhikr: DhikrEntity) {
        activity.getViewModel().duplicateDhikr(dhikr)
    }

    /**
     * Both arguments are Int, so swapping id and newOrder compiles and passes an order value as an
     * id.
     */
    private fun onChangeDhikrOrder(activity: MainActivity, id: Int, newOrder: Int) {
        activity.getViewModel().changeDhikrOrder(id, newOrder)
    }

    private fun onMoveDhikrUp(activity: MainActivity, dhikr: DhikrEntity) {
        activity.getViewModel().moveDhikrUp(dhikr)
    }

    private fun onMoveDhikrDown(activity: MainActivity, dhikr: DhikrEntity) {
        activity.getViewModel().moveDhikrDown(dhikr)
    }

    private fun onMoveDhikrToTop(activity: MainActivity, dhikr: DhikrEntity) {
        activity.getViewModel().moveDhikrToTop(dhikr)
    }

    private fun onMoveDhikrToBottom(activity: MainActivity, dhikr: DhikrEntity) {
        activity.getViewModel().moveDhikrToBottom(dhikr)
    }

    private fun onDeleteDhikr(activity: MainActivity, dhikr: DhikrEntity) {
        activity.getViewModel().deleteDhikr(dhikr)
    }

    private fun onMoveDhikrToCategory(activity: MainActivity, id: Int, cat: String) {
        // Moving needs only the id, while copying below passes the whole entity.
        activity.getViewModel().moveDhikrToCategory(id, cat)
    }

    private fun onCopyDhikrToCategory(activity: MainActivity, dhikr: DhikrEntity, cat: String) {
        activity.getViewModel().copyDhikrToCategory(dhikr, cat)
    }

    private fun onOpenQibla(
        screenBackStack: SnapshotStateList<CurrentScreen>,
        currentScreen: MutableState<CurrentScreen>
    ) {
        navigateTo(screenBackStack, currentScreen, CurrentScreen.Qibla)
    }

    private fun onOpenIslamicDays(
        screenBackStack: SnapshotStateList<CurrentScreen>,
        currentScreen: MutableState<CurrentScreen>
    ) {
        navigateTo(screenBackStack, currentScreen, CurrentScreen.IslamicDays)
    }

    private fun onOpenCalendar(
        screenBackStack: SnapshotStateList<CurrentScreen>,
        currentScreen: MutableState<CurrentScreen>
    ) {
        navigateTo(screenBackStack, currentScreen, CurrentScreen.Calendar)
    }

    private fun onOpenHelp(showHelpDialog: MutableState<Boolean>) {
        setHelpDialogShown(showHelpDialog, true)
    }

    private fun onShowHelp(showHelpDialog: MutableState<Boolean>) {
        // This has the same effect as onOpenHelp.
        setHelpDialogShown(showHelpDialog, true)
    }

    /**
     * Maps a menu index to a screen: 0 List, 3 Qibla, 4 IslamicDays, 5 Calendar. For example, 1,
     * 2, 6 and -1 all land on List.
     */
    private fun onNavigateByIndex(
        screenBackStack: SnapshotStateList<CurrentScreen>,
        currentScreen: MutableState<CurrentScreen>,
        idx: Int
    ) {
        // Indices without a screen of their own fall back to the list
        when(idx) {
            0 -> navigateTo(screenBackStack, currentScreen, CurrentScreen.List)
            3 -> navigateTo(screenBackStack, currentScreen, CurrentScreen.Qibla)
            4 -> navigateTo(screenBackStack, currentScreen, CurrentScreen.IslamicDays)
            5 -> navigateTo(screenBackStack, currentScreen, CurrentScreen.Calendar)
            else -> navigateTo(screenBackStack, currentScreen, CurrentScreen.List)
        }
    }

    private fun onSelectDhikrFromList(
        activity: MainActivity,
        screenBackStack: SnapshotStateList<CurrentScreen>,
        currentScreen: MutableState<CurrentScreen>,
        id: Int
    ) {
        activity.getViewModel().selectDhikr(id)
        navigateTo(screenBackStack, currentScreen, CurrentScreen.Counter)
    }

    private fun onClearHistory(activity: MainActivity) {
        activity.getViewModel().clearAllHistory()
    }

    private fun onResetStatistics(activity: MainActivity) {
        activity.getViewModel().resetAllStatistics()
    }

    private fun onBackFromStatistics(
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
        // This is the same call as onBackRequested, so back from statistics follows the same rules
        // as any other back request.
        handleBack(
            screenBackStack,
            showEditScreen,
            dhikrToEdit,
            showCategoryFilterSheet,
            showHamburgerMenu,
            showSettingsDialog,
            showDesignDialog,
            showAddDialog,
            showHelpDialog,
            showAboutDialog,
            currentScreen
        )
    }

    private fun onEsmaSelected(
        activity: MainActivity,
        screenBackStack: SnapshotStateList<CurrentScreen>,
        currentScreen: MutableState<CurrentScreen>,
        name: String,
        arabic: String,
        meaning: String,
        target: Int
    ) {
        // All four values go to the view model before the counter screen is pushed.
        activity.getViewModel().selectOrAddEsma(name, arabic, meaning, target)
        navigateTo(screenBackStack, currentScreen, CurrentScreen.Counter)
    }

    private fun onCitySelected(activity: MainActivity, city: String) {
        activity.getViewModel().setSelectedCity(city)
    }

    private fun onBackFromCity(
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
        // This is the same call as onBackRequested; leaving the city screen gets no special
        // handling.
        handleBack(
            screenBackStack,
            showEditScreen,
            dhikrToEdit,
            showCategoryFilterSheet,
            showHamburgerMenu,
            showSettingsDialog,
            showDesignDialog,
            showAddDialog,
            showHelpDialog,
            showAboutDialog,
            currentScreen
        )
    }

    private fun onKazaUpdate(activity: MainActivity, key: String, delta: Int) {
        // The delta is passed unchanged; its sign and range are left to updateKazaCount.
        activity.getViewModel().updateKazaCount(key, delta)
    }

    private fun onKazaBatchSet(
        activity: MainActivity,
        morning: Int,
        noon: Int,
        asr: Int,
        sunset: Int,
        isha: Int,
        vitr: Int,
        fast: Int
    ) {
        // The seven counts are passed by position, so this order must match setKazaCountsBatch's
        // parameter order. A swap still compiles.
        activity.getViewModel().setKazaCountsBatch(morning, noon, asr, sunset, isha, vitr, fast)
    }

    private fun onResetKazaCounts(activity: MainActivity) {
        activity.getViewModel().resetAllKazaCounts()
    }

    private fun onBackFromKaza(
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
        // This is the same call as onBackRequested; leaving the kaza screen gets no special
        // handling.
        handleBack(
            screenBackStack,
            showEditScreen,
            dhikrToEdit,
            showCategoryFilterSheet,
            showHamburgerMenu,
            showSettingsDialog,
            showDesignDialog,
            showAddDialog,
            showHelpDialog,
            showAboutDialog,
            currentScreen
        )
    }

    private fun onBackFromSettings(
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
        // This is the same call as onBackRequested; leaving settings gets no special handling.
        handleBack(
            screenBackStack,
            showEditScreen,
            dhikrToEdit,
            showCategoryFilterSheet,
            showHamburgerMenu,
            showSettingsDialog,
            showDesignDialog,
            showAddDialog,
            showHelpDialog,
            showAboutDialog,
            currentScreen
        )
    }

    private fun onClearHistoryConfirmed(activity: MainActivity) {
        // This is the same call as onClearHistory; this handler does no confirming itself.
        activity.getViewModel().clearAllHistory()
    }
}
