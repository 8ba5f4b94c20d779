/*
 * Runs the whole user interface of a dhikr counter app from one Compose activity. onCreate gets a
 * DhikrViewModel, collects its StateFlows into Compose State and keeps navigation and overlay
 * flags in remembered state. Those holders are passed down through appContent, MainScreenScaffold,
 * ScaffoldContent and MainContent, where currentScreen picks the screen to draw and each show flag
 * decides whether a dialog or sheet sits on top. Most screen changes go through navigateTo, which
 * pushes the screen being left onto screenBackStack. The system back press, the top bar back
 * button and the back callbacks handed to screens all run handleBack, which closes one overlay
 * before it pops the stack. User actions come back as lambdas that call small forwarding helpers,
 * most of which pass the request to the ViewModel or its repository, so new data reaches the
 * screens only through the collected flows.
 */
package com.example

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.outlined.HelpOutline
import androidx.compose.material.icons.outlined.Menu
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.example.data.BackupRestoreManager
import com.example.data.DhikrEntity
import com.example.data.HistoryEntity
import com.example.ui.DhikrViewModel
import com.example.ui.SettingsState
import com.example.ui.components.CategoryFilterSheet
import com.example.ui.components.HamburgerMenuSheet
import com.example.ui.i18n.AppTranslations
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
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Holds no UI state of its own apart from viewModel. Everything else is created inside setContent,
 * so the private helpers below receive the state holders they read or change as parameters.
 */
class MainActivity : ComponentActivity() {
    /**
     * Assigned in onCreate before setContent and read by composables, callbacks and the file-level
     * helpers after the class, which receive the activity and call activity.viewModel. Internal
     * visibility is what lets those file-level functions reach it. ViewModelProvider scoped to
     * this activity hands back the same DhikrViewModel instance when the activity is recreated
     * after a configuration change.
     */
    internal lateinit var viewModel: DhikrViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Has to run before setContent, because the content lambda reads viewModel on its first
        // composition, and reading a lateinit property before assignment throws
        // UninitializedPropertyAccessException.
        viewModel = ViewModelProvider(this)[DhikrViewModel::class.java]
        setContent {
            // collectAsState without an initial value is the StateFlow overload, so each State
            // starts at the flow's current value and is updated on every emission. Only the State
            // objects are passed down, so a new value recomposes just the scopes that read .value,
            // not this whole block.
            val allDhikrs = viewModel.allDhikrs.collectAsState()
            val allHistory = viewModel.allHistory.collectAsState()
            val activeDhikr = viewModel.activeDhikr.collectAsState()
            val selectedCategory = viewModel.selectedCategory.collectAsState()
            val categories = viewModel.categories.collectAsState()
            val firstTimeDhikrListDismissed = viewModel.firstTimeDhikrListDismissed.collectAsState()
            val activeTab = viewModel.activeTab.collectAsState()
            val settingsState = viewModel.settingsState.collectAsState()
            val durationSeconds = viewModel.durationSeconds.collectAsState()
            val compassAzimuth = viewModel.compassAzimuth.collectAsState()
            val targetReachedDialog = viewModel.targetReachedDialog.collectAsState()
            val kazaCounts = viewModel.kazaCounts.collectAsState()
            val selectedCity = viewModel.selectedCity.collectAsState()
            val qiblaDirection = viewModel.qiblaDirection.collectAsState()
            val reminderDialogTitle = viewModel.reminderDialogTitle.collectAsState()

            // Navigation and overlay flags live here instead of in the ViewModel. remember keeps
            // them only while this composition lives, so a fresh composition starts on Counter
            // with an empty back stack and every dialog and sheet closed.
            val currentScreen = remember { mutableStateOf(CurrentScreen.Counter) }
            // Holds the screens the user left through navigateTo, oldest first, and handleBack
            // removes the last entry. Because it is a snapshot list, adding or removing entries
            // recomposes its readers, such as the top bar's back button check.
            val screenBackStack = remember { mutableStateListOf<CurrentScreen>() }
            // showEditScreen shows EditDhikrScreen, and dhikrToEdit is the entry handed to it, or
            // null when it is opened without one. The callbacks below set and clear the two as a
            // pair.
            val showEditScreen = remember { mutableStateOf(false) }
            val dhikrToEdit = remember { mutableStateOf<DhikrEntity?>(null) }
            val showCategoryFilterSheet = remember { mutableStateOf(false) }
            val showHamburgerMenu = remember { mutableStateOf(false) }
            val showSettingsDialog = remember { mutableStateOf(false) }
            val showDesignDialog = remember { mutableStateOf(false) }
            val showAddDialog = remember { mutableStateOf(false) }
            val showHelpDialog = remember { mutableStateOf(false) }
            val showAboutDialog = remember { mutableStateOf(false) }
            // Drag offset of the floating font controls, in pixels. Keeping it as Float lets
            // sub-pixel drag steps add up: three moves of 0.4 px reach 1.2 px and show as 1 px,
            // where rounding each step to Int would leave the offset at 0.
            val fontControlOffsetX = remember { mutableStateOf(0f) }
            val fontControlOffsetY = remember { mutableStateOf(0f) }
            // Created at this level rather than inside DhikrListScreen. The list's scroll position
            // is therefore still held while another screen is showing, and it is there again when
            // the list comes back.
            val dhikrListState = rememberLazyListState()
            // This is the activity's context. It is used for the restore defaults toast, the share
            // chooser and the backup and restore coroutines.
            val context = LocalContext.current
            // Bound to this composition, so backup and restore coroutines launched from it are
            // cancelled if the composition is disposed before they finish.
            val coroutineScope = rememberCoroutineScope()

            // rememberLauncherForActivityResult must be called during composition, which is why
            // the launchers are made here and passed down. CreateDocument receives the suggested
            // file name from onBackupClicked. It hands back the Uri the user picked, or null when
            // the save dialog is cancelled, and onBackupPicked ignores null.
            val backupLauncher = rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument("application/json")) {
                onBackupPicked(coroutineScope, context, allDhikrs, allHistory, kazaCounts, settingsState, it)
            }
            // OpenDocument receives the list of accepted MIME types from onRestoreClicked. Inside
            // this lambda, this is the MainActivity, which is passed on so restoreFromUri gets the
            // activity.
            val restoreLauncher = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) {
                onRestorePicked(coroutineScope, context, this, it)
            }
            val notificationPermissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) {
                onNotificationPermission(it)
            }
            // Keyed on Unit, so it runs once when this composition starts and is not restarted by
            // later recompositions. notificationPermissionLauncher is created above it, so it is
            // already registered when the effect runs.
            LaunchedEffect(Unit) {
                launchNotificationPermissionAndOpenDhikr(notificationPermissionLauncher, this@MainActivity, currentScreen)
            }
            // Always enabled, so every system back press is handled by handleBack instead of the
            // activity's default back handling. The arguments go through handleBackPressed in the
            // same order handleBack takes them.
            BackHandler {
                handleBackPressed(
                    screenBackStack, showEditScreen, dhikrToEdit, showCategoryFilterSheet, showHamburgerMenu,
                    showSettingsDialog, showDesignDialog, showAddDialog, showHelpDialog, showAboutDialog, currentScreen
                )
            }
            // Keyed on keepScreenOn alone. The window flag is set or cleared again when that
            // setting flips, and other settings changes do not rerun it.
            DisposableEffect(settingsState.value.keepScreenOn) { keepScreenOnEffect(this@MainActivity, settingsState, this) }

            // parseColor accepts strings such as #RRGGBB or #AARRGGBB and throws
            // IllegalArgumentException for text it cannot read, so primaryHex has to hold a value
            // in one of those forms. A new primaryHex or darkTheme recomputes the color scheme and
            // recolors everything inside MaterialTheme.
            val primaryColor = Color(android.graphics.Color.parseColor(settingsState.value.primaryHex))
            // Only the primary role is replaced. Every other color role keeps the default of the
            // chosen light or dark scheme.
            val colorScheme = if (settingsState.value.darkTheme) darkColorScheme(primary = primaryColor) else lightColorScheme(primary = primaryColor)
            MaterialTheme(colorScheme = colorScheme) {
                // Arguments are positional, so this list must stay in appContent's parameter
                // order. Here, this is the MainActivity, passed as the activity parameter.
                appContent(
                    LocalDensity.current, primaryColor, settingsState.value.selectedLanguage, screenBackStack, currentScreen,
                    showEditScreen, dhikrToEdit, showCategoryFilterSheet, showHamburgerMenu, showSettingsDialog, showDesignDialog,
                    showAddDialog, showHelpDialog, showAboutDialog, context, selectedCategory, this, dhikrListState, settingsState,
                    backupLauncher, restoreLauncher, activeDhikr, allDhikrs, activeTab, durationSeconds, firstTimeDhikrListDismissed,
                    allHistory, selectedCity, kazaCounts, compassAzimuth, qiblaDirection, fontControlOffsetX, fontControlOffsetY,
                    categories, targetReachedDialog, reminderDialogTitle
                )
            }
        }
    }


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

    private fun readReminderDialogTitle(reminderDialogTitle: State<String?>) = reminderDialogTitle.value

    private fun readCurrentScreen(currentScreen: MutableState<CurrentScreen>) = currentScreen.value

    private fun writeCurrentScreen(currentScreen: MutableState<CurrentScreen>, screen: CurrentScreen) {
        currentScreen.value = screen
    }

    /**
     * Navigate to a new screen, pushing the current screen onto the back stack.
     * Does nothing when the new screen is already the current screen.
     */
    private fun navigateTo(screenBackStack: SnapshotStateList<CurrentScreen>, currentScreen: MutableState<CurrentScreen>, newScreen: CurrentScreen) {
        // Pushes the screen being left, so repeated trips stack up. From Counter with an empty
        // stack, navigateTo(List) gives stack [Counter] on List, and then navigateTo(Counter)
        // gives [Counter, List] on Counter. Tapping the tab of the screen already showing changes
        // nothing and adds no entry.
        if (readCurrentScreen(currentScreen) != newScreen) {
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
        when {
            // Overlays are checked before screens and in this fixed order, so one press closes
            // only the first open one. With the help dialog and the hamburger menu both open, the
            // first press closes the menu and the second closes help.
            readShowEditScreen(showEditScreen) -> {
                writeShowEditScreen(showEditScreen, false)
                // The entry is cleared too, so the editor's next opening starts from whatever its
                // opener sets, not from the entry it last showed.
                writeDhikrToEdit(dhikrToEdit, null)
            }
            readShowCategoryFilterSheet(showCategoryFilterSheet) -> writeShowCategoryFilterSheet(showCategoryFilterSheet, false)
            readShowHamburgerMenu(showHamburgerMenu) -> writeShowHamburgerMenu(showHamburgerMenu, false)
            readShowSettingsDialog(showSettingsDialog) -> writeShowSettingsDialog(showSettingsDialog, false)
            readShowDesignDialog(showDesignDialog) -> writeShowDesignDialog(showDesignDialog, false)
            readShowAddDialog(showAddDialog) -> writeShowAddDialog(showAddDialog, false)
            readShowHelpDialog(showHelpDialog) -> writeShowHelpDialog(showHelpDialog, false)
            readShowAboutDialog(showAboutDialog) -> writeShowAboutDialog(showAboutDialog, false)
            // Pops the most recent entry: on Statistics with stack [Counter, List], back shows
            // List and leaves [Counter]. Popping pushes nothing, so back only ever shrinks the
            // stack.
            screenBackStack.isNotEmpty() -> {
                val previous = screenBackStack.removeAt(screenBackStack.lastIndex)
                writeCurrentScreen(currentScreen, previous)
            }
            // Reached with an empty stack on a screen other than Counter, such as List after the
            // else branch below, or after the filter sheet set List directly. It returns to
            // Counter.
            readCurrentScreen(currentScreen) != CurrentScreen.Counter -> {
                writeCurrentScreen(currentScreen, CurrentScreen.Counter)
            }
            else -> {
                // On Counter with an empty stack and nothing open, the screen becomes List without
                // Counter being pushed. The next back then lands in the branch above and returns
                // to Counter.
                writeCurrentScreen(currentScreen, CurrentScreen.List)
            }
        }
    }

    /**
     * Entry point used by BackHandler. It forwards everything unchanged, so the system back press
     * and the in-app back buttons behave the same.
     */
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
        handleBack(
            screenBackStack, showEditScreen, dhikrToEdit,
            showCategoryFilterSheet, showHamburgerMenu, showSettingsDialog,
            showDesignDialog, showAddDialog, showHelpDialog,
            showAboutDialog, currentScreen
        )
    }

    /**
     * uri is null when the user cancels the save dialog, and then nothing happens. The State
     * holders, not their values, go into the coroutine, so backupToUri reads them when it runs
     * rather than at the moment the file was picked.
     */
    private fun onBackupPicked(
        coroutineScope: CoroutineScope,
        context: Context,
        allDhikrs: State<List<DhikrEntity>>,
        allHistory: State<List<HistoryEntity>>,
        kazaCounts: State<Map<String, Int>>,
        settingsState: State<SettingsState>,
        uri: Uri?
    ) {
        if (uri != null) coroutineScope.launch { backupToUri(context, uri, allDhikrs, allHistory, kazaCounts, settingsState) }
    }

    /**
     * Same pattern as onBackupPicked: a cancelled picker gives null and nothing starts. Otherwise
     * restoreFromUri runs in a coroutine on the composition's scope, with the activity passed
     * along.
     */
    private fun onRestorePicked(
        coroutineScope: CoroutineScope,
        context: Context,
        activity: MainActivity,
        uri: Uri?
    ) {
        if (uri != null) coroutineScope.launch { restoreFromUri(context, uri, activity) }
    }

    private fun onNotificationPermission(granted: Boolean) {}

    /**
     * Called by DisposableEffect each time keepScreenOn changes. DisposableEffect requires its
     * block to end with an onDispose result, which this returns with an empty body.
     */
    private fun keepScreenOnEffect(
        activity: MainActivity,
        settingsState: State<SettingsState>,
        scope: DisposableEffectScope
    ): DisposableEffectResult {
        // FLAG_KEEP_SCREEN_ON keeps the display on only while this window is visible. Clearing the
        // flag gives back the normal screen timeout.
        if (readSettingsState(settingsState).keepScreenOn) {
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
        return scope.onDispose { }
    }

    /**
     * Wraps MainScreenScaffold in a CompositionLocalProvider for the density and passes every
     * other argument on by name.
     */
    @Composable
    private fun appContent(
        customDensity: Density,
        primaryColor: Color,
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
        backupLauncher: ManagedActivityResultLauncher<String, Uri?>,
        restoreLauncher: ManagedActivityResultLauncher<Array<String>, Uri?>,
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
        reminderDialogTitle: State<String?>
    ) {
        // Every composable inside MainScreenScaffold sees customDensity instead of the system density,
        // so its dp and sp sizes convert to pixels with that value. With a density of 3.0, 10.dp
        // lays out as 30 px.
        CompositionLocalProvider(LocalDensity provides customDensity) {
            MainScreenScaffold(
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

    /**
     * TopAppBar is marked experimental in Material 3, hence the opt-in.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    private fun MainTopBar(primaryColor: Color, lang: String, screenBackStack: SnapshotStateList<CurrentScreen>, currentScreen: MutableState<CurrentScreen>, showEditScreen: MutableState<Boolean>, dhikrToEdit: MutableState<DhikrEntity?>, showCategoryFilterSheet: MutableState<Boolean>, showHamburgerMenu: MutableState<Boolean>, showSettingsDialog: MutableState<Boolean>, showDesignDialog: MutableState<Boolean>, showAddDialog: MutableState<Boolean>, showHelpDialog: MutableState<Boolean>, showAboutDialog: MutableState<Boolean>) {
        // The title is the translated appName, cut to one line with an ellipsis, since the back
        // and menu icons take space at its start.
        TopAppBar(
            title = {
                Text(
                    text = AppTranslations.get(lang, "appName"),
                    color = Color.White,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleMedium,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            },
            navigationIcon = {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // No back button on the root counter screen
                    if (!(currentScreen.value == CurrentScreen.Counter && screenBackStack.isEmpty())) {
                        // Reads currentScreen.value and screenBackStack during composition, so the
                        // button appears or disappears as soon as either changes. It calls
                        // handleBack directly, with the same effect as the system back press,
                        // including closing an open overlay first.
                        IconButton(
                            onClick = { handleBack(screenBackStack, showEditScreen, dhikrToEdit, showCategoryFilterSheet, showHamburgerMenu, showSettingsDialog, showDesignDialog, showAddDialog, showHelpDialog, showAboutDialog, currentScreen) },
                            modifier = Modifier.testTag("top_back_button")
                        ) {
                            Icon(
                                imageVector = Icons.AutoMirrored.Outlined.ArrowBack,
                                contentDescription = null,
                                tint = Color.White
                            )
                        }
                    }
                    // Only raises the flag. MainContent draws HamburgerMenuSheet while
                    // showHamburgerMenu is true, and the sheet's close callback or handleBack
                    // lowers it again.
                    IconButton(
                        onClick = { showHamburgerMenu.value = true },
                        modifier = Modifier.testTag("top_hamburger_button")
                    ) {
                        Icon(
                            imageVector = Icons.Outlined.Menu,
                            contentDescription = null,
                            tint = Color.White
                        )
                    }
                }
            },
            actions = {
                IconButton(
                    onClick = { openHelpDialog(showHelpDialog) },
                    modifier = Modifier.testTag("top_help_button")
                ) {
                    Icon(
                        imageVector = Icons.Outlined.HelpOutline,
                        contentDescription = null,
                        tint = Color.White
                    )
                }
            },
            colors = TopAppBarDefaults.topAppBarColors(containerColor = primaryColor)
        )
    }

    /**
     * Arranges the top bar, the bottom navigation with its footer, and the current content in a
     * Material Scaffold, passing the state holders on unchanged.
     */
    @Composable
    private fun MainScreenScaffold(primaryColor: Color, lang: String, screenBackStack: SnapshotStateList<CurrentScreen>, currentScreen: MutableState<CurrentScreen>, showEditScreen: MutableState<Boolean>, dhikrToEdit: MutableState<DhikrEntity?>, showCategoryFilterSheet: MutableState<Boolean>, showHamburgerMenu: MutableState<Boolean>, showSettingsDialog: MutableState<Boolean>, showDesignDialog: MutableState<Boolean>, showAddDialog: MutableState<Boolean>, showHelpDialog: MutableState<Boolean>, showAboutDialog: MutableState<Boolean>, context: android.content.Context, selectedCategory: State<String>, activity: MainActivity, dhikrListState: androidx.compose.foundation.lazy.LazyListState, settingsState: State<SettingsState>, backupLauncher: androidx.activity.compose.ManagedActivityResultLauncher<String, Uri?>, restoreLauncher: androidx.activity.compose.ManagedActivityResultLauncher<Array<String>, Uri?>, activeDhikr: State<DhikrEntity?>, allDhikrs: State<List<DhikrEntity>>, activeTab: State<Int>, durationSeconds: State<Int>, firstTimeDhikrListDismissed: State<Boolean>, allHistory: State<List<HistoryEntity>>, selectedCity: State<String>, kazaCounts: State<Map<String, Int>>, compassAzimuth: State<Float>, qiblaDirection: State<Float>, fontControlOffsetX: MutableState<Float>, fontControlOffsetY: MutableState<Float>, categories: State<List<String>>, targetReachedDialog: State<Boolean>, reminderDialogTitle: State<String?>) {
                // Scaffold measures the top and bottom bars first and gives the content lambda
                // their sizes as scaffoldPadding. ScaffoldContent applies that padding so screens
                // are not drawn under either bar.
                Scaffold(
                    topBar = { MainTopBar(primaryColor, lang, screenBackStack, currentScreen, showEditScreen, dhikrToEdit, showCategoryFilterSheet, showHamburgerMenu, showSettingsDialog, showDesignDialog, showAddDialog, showHelpDialog, showAboutDialog) },
                    bottomBar = {
                        bottomNavigationBar(primaryColor, lang, currentScreen, screenBackStack, context, showCategoryFilterSheet, selectedCategory)
                    }
                ) { scaffoldPadding ->
                    ScaffoldContent(scaffoldPadding, lang, dhikrListState, primaryColor, settingsState, context, backupLauncher, restoreLauncher, currentScreen, activeDhikr, allDhikrs, activeTab, durationSeconds, screenBackStack, showEditScreen, dhikrToEdit, showCategoryFilterSheet, showHamburgerMenu, showSettingsDialog, showDesignDialog, showAddDialog, showHelpDialog, showAboutDialog, selectedCategory, firstTimeDhikrListDismissed, allHistory, selectedCity, kazaCounts, compassAzimuth, qiblaDirection, fontControlOffsetX, fontControlOffsetY, categories, targetReachedDialog, reminderDialogTitle)
                }
    }

    /**
     * Used by the top bar's help action. It only sets the flag, and MainContent shows HelpDialog
     * while the flag is true.
     */
    private fun openHelpDialog(showHelpDialog: MutableState<Boolean>) {
        writeShowHelpDialog(showHelpDialog, true)
    }

    /**
     * Draws two stacked parts on the surface color: a row of nine navigation tabs and, below it,
     * the footer with the category filter and share buttons.
     */
    @Composable
    private fun bottomNavigationBar(
        primaryColor: Color,
        lang: String,
        currentScreen: MutableState<CurrentScreen>,
        screenBackStack: SnapshotStateList<CurrentScreen>,
        context: Context,
        showCategoryFilterSheet: MutableState<Boolean>,
        selectedCategory: State<String>
    ) {
        // Bottom Navigation Tabs Row
        Column(modifier = Modifier.fillMaxWidth().background(MaterialTheme.colorScheme.surface)) {
            // horizontalScroll lets the nine tabs run past the right edge on narrow screens and be
            // scrolled into view, instead of being squeezed to fit. Its scroll state is remembered
            // here, so the position survives recompositions of the bar.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .horizontalScroll(rememberScrollState())
                    .padding(horizontal = 8.dp, vertical = 6.dp),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Each tab is highlighted only while readCurrentScreen returns its own screen, so
                // exactly one tab is active at a time. Every handler gets both the back stack and
                // the current screen state, so tab switches can be undone with back navigation.
                NavTabButton(
                    label = AppTranslations.get(lang, "tabCounter"),
                    icon = "📿",
                    isActive = readCurrentScreen(currentScreen) == CurrentScreen.Counter,
                    primaryColor = primaryColor,
                    onClick = { navigateToCounter(screenBackStack, currentScreen) }
                )
                NavTabButton(
                    label = AppTranslations.get(lang, "tabList"),
                    icon = "📋",
                    isActive = readCurrentScreen(currentScreen) == CurrentScreen.List,
                    primaryColor = primaryColor,
                    onClick = { navigateToList(screenBackStack, currentScreen) }
                )
                NavTabButton(
                    label = AppTranslations.get(lang, "tabStatistics"),
                    icon = "📈",
                    isActive = readCurrentScreen(currentScreen) == CurrentScreen.Statistics,
                    primaryColor = primaryColor,
                    onClick = { navigateToStatistics(screenBackStack, currentScreen) }
                )
                NavTabButton(
                    label = AppTranslations.get(lang, "tabEsma"),
                    icon = "✨",
                    isActive = readCurrentScreen(currentScreen) == CurrentScreen.EsmaulHusna,
                    primaryColor = primaryColor,
                    onClick = { navigateToEsmaulHusna(screenBackStack, currentScreen) }
                )
                NavTabButton(
                    label = AppTranslations.get(lang, "tabPrayer"),
                    icon = "🕌",
                    isActive = readCurrentScreen(currentScreen) == CurrentScreen.PrayerTimes,
                    primaryColor = primaryColor,
                    onClick = { navigateToPrayerTimes(screenBackStack, currentScreen) }
                )
                NavTabButton(
                    label = AppTranslations.get(lang, "tabCommunity"),
                    icon = "📆",
                    isActive = readCurrentScreen(currentScreen) == CurrentScreen.IslamicDays,
                    primaryColor = primaryColor,
                    onClick = { navigateToIslamicDays(screenBackStack, currentScreen) }
                )
                NavTabButton(
                    label = AppTranslations.get(lang, "tabQibla"),
                    icon = "🧭",
                    isActive = readCurrentScreen(currentScreen) == CurrentScreen.Qibla,
                    primaryColor = primaryColor,
                    onClick = { navigateToQibla(screenBackStack, currentScreen) }
                )
                NavTabButton(
                    label = AppTranslations.get(lang, "tabKaza"),
                    icon = "📊",
                    isActive = readCurrentScreen(currentScreen) == CurrentScreen.KazaTracker,
                    primaryColor = primaryColor,
                    onClick = { navigateToKazaTracker(screenBackStack, currentScreen) }
                )
                NavTabButton(
                    label = AppTranslations.get(lang, "tabCalendar"),
                    icon = "📅",
                    isActive = readCurrentScreen(currentScreen) == CurrentScreen.Calendar,
                    primaryColor = primaryColor,
                    onClick = { navigateToCalendar(screenBackStack, currentScreen) }
                )
            }
            // navigationBarsPadding adds the height of the system navigation bar below the footer,
            // so its buttons stay above that bar. An alpha of 0.92 lets the background show
            // slightly through the primary color.
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .navigationBarsPadding(),
                color = primaryColor.copy(alpha = 0.92f)
            ) {
                footerBar(context, lang, showCategoryFilterSheet, selectedCategory)
            }
        }
    }

    /**
     * Each wrapper fixes the target screen of one tab and goes through navigateTo. A tab tap
     * therefore pushes the screen being left onto the back stack, and a tap on the tab already
     * showing does nothing.
     */
    private fun navigateToCounter(stack: SnapshotStateList<CurrentScreen>, current: MutableState<CurrentScreen>) =
        navigateTo(stack, current, CurrentScreen.Counter)

    private fun navigateToList(stack: SnapshotStateList<CurrentScreen>, current: MutableState<CurrentScreen>) =
        navigateTo(stack, current, CurrentScreen.List)

    private fun navigateToStatistics(stack: SnapshotStateList<CurrentScreen>, current: MutableState<CurrentScreen>) =
        navigateTo(stack, current, CurrentScreen.Statistics)

    private fun navigateToEsmaulHusna(stack: SnapshotStateList<CurrentScreen>, current: MutableState<CurrentScreen>) =
        navigateTo(stack, current, CurrentScreen.EsmaulHusna)

    private fun navigateToPrayerTimes(stack: SnapshotStateList<CurrentScreen>, current: MutableState<CurrentScreen>) =
        navigateTo(stack, current, CurrentScreen.PrayerTimes)

    private fun navigateToIslamicDays(stack: SnapshotStateList<CurrentScreen>, current: MutableState<CurrentScreen>) =
        navigateTo(stack, current, CurrentScreen.IslamicDays)

    private fun navigateToQibla(stack: SnapshotStateList<CurrentScreen>, current: MutableState<CurrentScreen>) =
        navigateTo(stack, current, CurrentScreen.Qibla)

    private fun navigateToKazaTracker(stack: SnapshotStateList<CurrentScreen>, current: MutableState<CurrentScreen>) =
        navigateTo(stack, current, CurrentScreen.KazaTracker)

    private fun navigateToCalendar(stack: SnapshotStateList<CurrentScreen>, current: MutableState<CurrentScreen>) =
        navigateTo(stack, current, CurrentScreen.Calendar)

    // Footer with the category filter button and the share button.
    @Composable
    private fun footerBar(context: Context, lang: String, showCategoryFilterSheet: MutableState<Boolean>, selectedCategory: State<String>) {
        // SpaceBetween puts the filter button at the start and the share button at the end,
        // whatever the width.
        Row(Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 4.dp), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
// Opens CategoryFilterSheet by raising its flag. The label shows the translated dhikrListFilters
// text while the selected category equals the literal "Hepsi", and the category's own name
// otherwise. It is clipped to one line with an ellipsis, so a long name cannot push the share
// button away.
Surface(onClick = { writeShowCategoryFilterSheet(showCategoryFilterSheet, true) }, modifier = Modifier.testTag("footer_filter_button"), shape = RoundedCornerShape(10.dp), color = Color.White.copy(alpha = .25f)) { Row(Modifier.padding(horizontal = 10.dp, vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) { Text("🗂️", fontSize = 12.sp); Spacer(Modifier.width(4.dp)); Text(if (readSelectedCategory(selectedCategory) == "Hepsi") AppTranslations.get(lang, "dhikrListFilters") else readSelectedCategory(selectedCategory), style = MaterialTheme.typography.labelSmall, color = Color.White, fontSize = 11.sp, fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis) } }
// remember(context, lang) keeps the same click lambda until the context or the language changes,
// so recompositions of the footer do not hand the Surface a new lambda each time.
Surface(onClick = remember(context, lang) { { shareApp(context, lang) } }, modifier = Modifier.testTag("footer_share_button"), shape = RoundedCornerShape(10.dp), color = Color.White.copy(alpha = .22f)) { shareAppRow(lang) }
        }
    }

    /**
     * Label row of the footer share button. It uses the same shareApp translation key that
     * shareApp uses as the chooser title.
     */
    @Composable
    private fun shareAppRow(lang: String) {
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
     * State holders are passed rather than their values, so reads happen inside MainContent and
     * writes through the MutableState parameters reach the caller's state.
     */
    @Composable
    private fun ScaffoldContent(
        innerPadding: PaddingValues,
        lang: String,
        dhikrListState: LazyListState,
        primaryColor: Color,
        settingsState: androidx.compose.runtime.State<SettingsState>,
        context: android.content.Context,
        backupLauncher: androidx.activity.compose.ManagedActivityResultLauncher<String, android.net.Uri?>,
        restoreLauncher: androidx.activity.compose.ManagedActivityResultLauncher<Array<String>, android.net.Uri?>,
        currentScreen: androidx.compose.runtime.MutableState<CurrentScreen>,
        activeDhikr: androidx.compose.runtime.State<com.example.data.DhikrEntity?>,
        allDhikrs: androidx.compose.runtime.State<List<com.example.data.DhikrEntity>>,
        activeTab: androidx.compose.runtime.State<Int>,
        durationSeconds: androidx.compose.runtime.State<Int>,
        screenBackStack: androidx.compose.runtime.snapshots.SnapshotStateList<CurrentScreen>,
        showEditScreen: androidx.compose.runtime.MutableState<Boolean>,
        dhikrToEdit: androidx.compose.runtime.MutableState<com.example.data.DhikrEntity?>,
        showCategoryFilterSheet: androidx.compose.runtime.MutableState<Boolean>,
        showHamburgerMenu: androidx.compose.runtime.MutableState<Boolean>,
        showSettingsDialog: androidx.compose.runtime.MutableState<Boolean>,
        showDesignDialog: androidx.compose.runtime.MutableState<Boolean>,
        showAddDialog: androidx.compose.runtime.MutableState<Boolean>,
        showHelpDialog: androidx.compose.runtime.MutableState<Boolean>,
        showAboutDialog: androidx.compose.runtime.MutableState<Boolean>,
        selectedCategory: androidx.compose.runtime.State<String>,
        firstTimeDhikrListDismissed: androidx.compose.runtime.State<Boolean>,
        allHistory: androidx.compose.runtime.State<List<com.example.data.HistoryEntity>>,
        selectedCity: androidx.compose.runtime.State<String>,
        kazaCounts: androidx.compose.runtime.State<Map<String, Int>>,
        compassAzimuth: androidx.compose.runtime.State<Float>,
        qiblaDirection: androidx.compose.runtime.State<Float>,
        fontControlOffsetX: androidx.compose.runtime.MutableState<Float>,
        fontControlOffsetY: androidx.compose.runtime.MutableState<Float>,
        categories: androidx.compose.runtime.State<List<String>>,
        targetReachedDialog: androidx.compose.runtime.State<Boolean>,
        reminderDialogTitle: androidx.compose.runtime.State<String?>
    ) {
        // The padding is applied before BoxWithConstraints measures. maxWidth and maxHeight seen
        // by MainContent are therefore the space between the top bar and the bottom navigation,
        // not the whole window.
        androidx.compose.foundation.layout.BoxWithConstraints(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
        ) {
            // Arguments are positional and in the same order as this function's parameters, so
            // MainContent's signature must keep that order. It runs as an extension of the
            // BoxWithConstraints scope, so it can read the measured maxWidth and maxHeight.
            MainContent(lang, dhikrListState, primaryColor, settingsState, context, backupLauncher, restoreLauncher, currentScreen, activeDhikr, allDhikrs, activeTab, durationSeconds, screenBackStack, showEditScreen, dhikrToEdit, showCategoryFilterSheet, showHamburgerMenu, showSettingsDialog, showDesignDialog, showAddDialog, showHelpDialog, showAboutDialog, selectedCategory, firstTimeDhikrListDismissed, allHistory, selectedCity, kazaCounts, compassAzimuth, qiblaDirection, fontControlOffsetX, fontControlOffsetY, categories, targetReachedDialog, reminderDialogTitle)
        }
    }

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
        backupLauncher: ManagedActivityResultLauncher<String, Uri?>,
        restoreLauncher: ManagedActivityResultLauncher<Array<String>, Uri?>,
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
        selectedCategory: State<String>,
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
        // With a 900 dp wide area, the content is at most 680 dp wide and centered, leaving 110 dp
        // on each side; at 599 dp it fills the whole area. align comes from the BoxWithConstraints
        // scope that this function extends.
        val contentModifier = if (isWideScreen) {
            Modifier
                .widthIn(max = 680.dp)
                .fillMaxHeight()
                .align(Alignment.TopCenter)
        } else {
            Modifier.fillMaxSize()
        }

        // TopStart places each screen at the top left of the possibly capped area. The floating
        // font controls align themselves to CenterEnd inside the same box, so on wide screens they
        // sit at the edge of the centered column, not at the edge of the window.
        Box(modifier = contentModifier, contentAlignment = Alignment.TopStart) {
            // Reading currentScreen.value here makes this box recompose whenever the screen
            // changes. Only the matching screen composable is drawn, and the previous one leaves
            // composition along with any state it remembered itself.
            when (currentScreen.value) {
                // Arguments are positional. The lambdas, in order, increment, reset and decrement
                // the count, step to the next and previous dhikr, select a tab, go back and open
                // settings, so their order must follow DhikrCounterScreen's parameters.
                CurrentScreen.Counter -> DhikrCounterScreen(
                    activeDhikr.value,
                    allDhikrs.value,
                    activeTab.value,
                    durationSeconds.value,
                    settingsState.value,
                    { onIncrementCount(this@MainActivity) },
                    { onResetCount(this@MainActivity) },
                    { onDecrementCount(this@MainActivity) },
                    { nextDhikr() },
                    { previousDhikr() },
                    { onTabSelected(this@MainActivity, it) },
                    {
                        // Uses the same handler as the system back press, so an in-screen back
                        // closes an open overlay before it changes the screen.
                        handleBack(
                            screenBackStack, showEditScreen, dhikrToEdit, showCategoryFilterSheet,
                            showHamburgerMenu, showSettingsDialog, showDesignDialog, showAddDialog,
                            showHelpDialog, showAboutDialog, currentScreen
                        )
                    },
                    { showSettingsDialog.value = true }
                )
                // Positional as well. activeDhikr.value?.id is null when no entry is active. The
                // last callback turns an index back into a screen with CurrentScreen.values()[it],
                // the same ordinal numbering as the CurrentScreen.List.ordinal passed before it,
                // so reordering the enum's entries changes which screen an index opens.
                CurrentScreen.List -> DhikrListScreen(
                    allDhikrs.value,
                    selectedCategory.value,
                    lang,
                    firstTimeDhikrListDismissed.value,
                    { onDontShowAgainChanged(this@MainActivity, it) },
                    { selectCategory(this@MainActivity, it) },
                    {
                        // The active entry is changed first and the screen second. From List with
                        // an empty stack, this leaves [List] on the stack, so back from the
                        // counter returns to the list.
                        onSelectDhikr(this@MainActivity, it)
                        navigateTo(screenBackStack, currentScreen, CurrentScreen.Counter)
                    },
                    { showSettingsDialog.value = true },
                    {
                        // A null entry with the editor flag raised opens EditDhikrScreen without
                        // an existing dhikr, the same pair that the hamburger menu's add action
                        // sets.
                        dhikrToEdit.value = null
                        showEditScreen.value = true
                    },
                    { onResetAllDhikrCounts(this@MainActivity) },
                    { onRestoreDefaultDhikrs(this@MainActivity) },
                    { toggleSortOrder() },
                    {
                        // Passing the tapped entry opens the editor with that dhikr. The pair is
                        // cleared again by cancel, save or handleBack.
                        dhikrToEdit.value = it
                        showEditScreen.value = true
                    },
                    { onDeleteDhikr(this@MainActivity, it) },
                    { toggleFavorite(it) },
                    { from, to -> moveDhikr(from, to) },
                    { onResetDhikrCount(this@MainActivity, it) },
                    { onDuplicateDhikr(this@MainActivity, it) },
                    { onMoveDhikrUp(this@MainActivity, it) },
                    { onMoveDhikrDown(this@MainActivity, it) },
                    { onMoveDhikrToTop(this@MainActivity, it) },
                    { id, category -> onMoveDhikrToCategory(this@MainActivity, id, category) },
                    { dhikr, name -> renameDhikr(dhikr, name) },
                    settingsState.value.fontSizeSp,
                    activeDhikr.value?.id,
                    lazyListState,
                    { navigateTo(screenBackStack, currentScreen, CurrentScreen.Statistics) },
                    { navigateTo(screenBackStack, currentScreen, CurrentScreen.Calendar) },
                    { navigateTo(screenBackStack, currentScreen, CurrentScreen.EsmaulHusna) },
                    { showHelpDialog.value = true },
                    { showHelpDialog.value = false },
                    CurrentScreen.List.ordinal,
                    { navigateTo(screenBackStack, currentScreen, CurrentScreen.values()[it]) }
                )
                // Statistics receives the history and the active entry. Choosing an entry there
                // selects it and opens the counter with Statistics pushed, so back returns to the
                // statistics.
                CurrentScreen.Statistics -> StatisticsScreen(
                    allDhikrs.value,
                    allHistory.value,
                    activeDhikr.value,
                    lang,
                    primaryColor,
                    {
                        onSelectDhikr(this@MainActivity, it)
                        navigateTo(screenBackStack, currentScreen, CurrentScreen.Counter)
                    },
                    { onResetStatistics(this@MainActivity) },
                    { onClearHistory(this@MainActivity) }
                )
                // The pick callback receives (arabic, transliteration, meaning, target), but
                // onEsmaSelected takes the name first. Transliteration is therefore passed as the
                // name and arabic second; swapping them would store the Arabic text as the name.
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
                        onEsmaSelected(this@MainActivity, screenBackStack, currentScreen, transliteration, arabic, meaning, target)
                        // onEsmaSelected has already made Counter current, so this call finds the
                        // screen unchanged and pushes nothing. The stack keeps a single
                        // EsmaulHusna entry.
                        navigateTo(screenBackStack, currentScreen, CurrentScreen.Counter)
                    }
                )
                // The city is shown from selectedCity.value. Choosing one only asks the ViewModel
                // to store it, and the new name arrives back through the collected flow.
                CurrentScreen.PrayerTimes -> PrayerTimesScreen(
                    lang,
                    primaryColor,
                    selectedCity.value,
                    { onCitySelected(this@MainActivity, it) },
                    {
                        handleBack(
                            screenBackStack, showEditScreen, dhikrToEdit, showCategoryFilterSheet,
                            showHamburgerMenu, showSettingsDialog, showDesignDialog, showAddDialog,
                            showHelpDialog, showAboutDialog, currentScreen
                        )
                    }
                )
                // onKazaUpdate forwards the second value to updateKazaCount as its delta. The
                // batch callback's seven counts, fajr through fasting, are passed on by position,
                // so their order must match setKazaCountsBatch.
                CurrentScreen.KazaTracker -> KazaTrackerScreen(
                    lang,
                    primaryColor,
                    kazaCounts.value,
                    { name, value -> onKazaUpdate(this@MainActivity, name, value) },
                    { fajr, dhuhr, asr, maghrib, isha, witr, fasting ->
                        onKazaBatchSet(this@MainActivity, fajr, dhuhr, asr, maghrib, isha, witr, fasting)
                    },
                    { onResetKazaCounts(this@MainActivity) },
                    {
                        handleBack(
                            screenBackStack, showEditScreen, dhikrToEdit, showCategoryFilterSheet,
                            showHamburgerMenu, showSettingsDialog, showDesignDialog, showAddDialog,
                            showHelpDialog, showAboutDialog, currentScreen
                        )
                    }
                )
                // Both angles are read from State here, so each new compass reading recomposes
                // this scope.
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
                // Receives only the language, the color and back, and reads no ViewModel state.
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
                        // The offset lambda runs during placement, so a drag moves the controls
                        // without recomposing the Box. The values are pixels, and toInt truncates,
                        // so 12.7 becomes 12 and -0.9 becomes 0.
                        IntOffset(
                            fontControlOffsetX.value.toInt(),
                            fontControlOffsetY.value.toInt()
                        )
                    }
                    .padding(end = 8.dp)
                    .pointerInput(Unit) {
                        // pointerInput keyed on Unit starts this gesture loop once and keeps it
                        // through recompositions. It still sees current offsets because it
                        // captures the MutableState objects, not their values. consume() marks
                        // each move as used, so handlers below the controls do not also react to
                        // the drag.
                        detectDragGestures { change, dragAmount ->
                            change.consume()
                            // dragAmount is the movement since the last event, in pixels. A drag
                            // of 30 px left and 10 px down from (0, 0) leaves the offset at (-30,
                            // 10) from the CenterEnd position.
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
                // The buttons inside act on the ViewModel directly. The size label reads
                // settingsState, so it changes when the ViewModel emits new settings.
                FontSizeControls(primaryColor = primaryColor, settingsState = settingsState)
            }

            // Modular Dialogs / Sheets
            if (showHamburgerMenu.value) {
                // Positional arguments again. Close, color, settings, language, categories and the
                // selected one come first. Then come the category, language, theme, sound and
                // vibration actions and navigation to a chosen screen through navigateTo. Last are
                // the actions that open the editor, design, settings, help and about, and the
                // share action.
                HamburgerMenuSheet(
                    { showHamburgerMenu.value = false },
                    primaryColor,
                    settingsState.value,
                    lang,
                    categories.value,
                    selectedCategory.value,
                    { selectCategory(this@MainActivity, it) },
                    { onAddCategory(it) },
                    { oldName, newName -> onRenameCategory(oldName, newName) },
                    { onRemoveCategory(it) },
                    { onSetLanguage(it) },
                    { onApplyTheme(settingsState) },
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

            // Each flag is checked on its own, so several overlays can be composed at once.
            // handleBack closes them one at a time in its own order.
            if (showCategoryFilterSheet.value) {
                // The callback that shows the list sets currentScreen directly instead of calling
                // navigateTo. The screen being left is therefore not pushed, and back will not
                // return to it.
                CategoryFilterSheet(
                    { showCategoryFilterSheet.value = false },
                    primaryColor,
                    lang,
                    categories.value,
                    selectedCategory.value,
                    allDhikrs.value,
                    { selectCategory(this@MainActivity, it) },
                    { onAddCategory(it) },
                    { oldName, newName -> onRenameCategory(oldName, newName) },
                    { onRemoveCategory(it) },
                    { currentScreen.value = CurrentScreen.List }
                )
            }

            if (showEditScreen.value) {
                // Opens the editor over the current screen. Cancelling clears both the flag and
                // the entry. Saving goes through onSaveDhikr, which hands the entity to
                // saveDetailedDhikr and closes the editor the same way.
                EditDhikrScreen(
                    dhikrToEdit.value,
                    categories.value,
                    { onAddCategory(it) },
                    {
                        showEditScreen.value = false
                        dhikrToEdit.value = null
                    },
                    {
                        onSaveDhikr(this@MainActivity, showEditScreen, dhikrToEdit, it)
                        showEditScreen.value = false
                        dhikrToEdit.value = null
                    }
                )
            }

            // The current colour and dark mode are passed in as starting values. Nothing changes
            // until onApply is called.
            if (showDesignDialog.value) {
                // Applying calls onThemeChanged, which stores the hex and dark mode in one
                // updateThemeAndHex call. The new settings then flow back into settingsState, and
                // setContent rebuilds the color scheme from them.
                DesignColorDialog(
                    settingsState.value.primaryHex,
                    settingsState.value.darkTheme,
                    lang,
                    { showDesignDialog.value = false },
                    { hex, darkMode -> onThemeChanged(this@MainActivity, hex, darkMode) }
                )
            }

            if (showSettingsDialog.value) {
                // The change callback hands its six values to onSettingsChanged in the same order,
                // which passes them on to updateSettings by position. Backup and restore first
                // hide the dialog and then launch the system file picker through the launchers
                // made in setContent.
                SettingsDialog(
                    settingsState.value,
                    { showSettingsDialog.value = false },
                    { soundEnabled, vibrationEnabled, targetAlertEnabled, keepScreenOn, darkTheme, fontSizeSp ->
                        onSettingsChanged(this@MainActivity, soundEnabled, vibrationEnabled, targetAlertEnabled, keepScreenOn, darkTheme, fontSizeSp)
                    },
                    {
                        showSettingsDialog.value = false
                        onBackupClicked(backupLauncher, showSettingsDialog)
                    },
                    {
                        showSettingsDialog.value = false
                        onRestoreClicked(restoreLauncher, showSettingsDialog)
                    },
                    {
                        // The context is passed so onRestoreDefaults can show its toast after
                        // asking for the default entries.
                        onRestoreDefaults(this@MainActivity, context, showSettingsDialog)
                        showSettingsDialog.value = false
                    }
                )
            }

            if (showAddDialog.value) {
                // Adding calls onAddCustomDhikr, which passes the five values on to addCustomDhikr
                // and sets currentScreen to Counter directly, so no back stack entry is pushed.
                AddDhikrDialog(
                    { showAddDialog.value = false },
                    { title, arabic, meaning, target, category ->
                        onAddCustomDhikr(this@MainActivity, currentScreen, title, arabic, meaning, target, category)
                        currentScreen.value = CurrentScreen.Counter
                    }
                )
            }

            // Help and About take only the language and color, and close by lowering their own
            // flag.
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
            // and pressing the button both call onDismissTargetReached.
            if (targetReachedDialog.value) {
                // Visibility follows the ViewModel's targetReachedDialog flow, not local state, so
                // the dialog closes only once the ViewModel emits false.
                AlertDialog(
                    onDismissRequest = { onDismissTargetReached(this@MainActivity) },
                    confirmButton = {
                        Button(
                            onClick = { onDismissTargetReached(this@MainActivity) },
                            colors = ButtonDefaults.buttonColors(containerColor = primaryColor)
                        ) {
                            Text("Alhamdulillah")
                        }
                    },
                    title = { Text("🌟 مبارك! تم إكمال هدف الورد.") },
                    text = { Text("Daily target reached. May Allah accept it!") }
                )
            }

            // Shown while reminderDialogTitle holds a title, and let hands the non-null title to
            // the dialog's text. Start dismisses and sets currentScreen to Counter directly,
            // without pushing the current screen. The close button and a tap outside only dismiss.
            reminderDialogTitle.value?.let { reminderTitle ->
                AlertDialog(
                    onDismissRequest = { dismissReminderDialog(this@MainActivity) },
                    confirmButton = {
                        Button(
                            onClick = {
                                dismissReminderDialog(this@MainActivity)
                                currentScreen.value = CurrentScreen.Counter
                            },
                            colors = ButtonDefaults.buttonColors(containerColor = primaryColor)
                        ) {
                            Text("Start")
                        }
                    },
                    dismissButton = {
                        TextButton(onClick = { dismissReminderDialog(this@MainActivity) }) {
                            Text("إغلاق")
                        }
                    },
                    title = { Text("It is time for your Dhikr remembrance.") },
                    text = { Text(reminderTitle) }
                )
            }
        }
    }


    /**
     * Most helpers from here on take the activity and forward a single call to activity.viewModel,
     * so each UI callback maps onto one ViewModel method. The ones that also change screens call
     * navigateTo after the ViewModel call.
     */
    private fun onTabSelected(activity: MainActivity, tabIdx: Int) {
        activity.viewModel.setActiveTab(tabIdx)
    }

    private fun onIncrementCount(activity: MainActivity) {
        activity.viewModel.incrementCount()
    }

    private fun onDecrementCount(activity: MainActivity) {
        activity.viewModel.decrementCount()
    }

    private fun onResetCount(activity: MainActivity) {
        activity.viewModel.resetCount()
    }

    private fun onIncrementLap(activity: MainActivity) {
        activity.viewModel.incrementLap()
    }

    /**
     * Used by the list and statistics screens right before navigateTo(Counter).
     */
    private fun onSelectDhikr(activity: MainActivity, id: Int) {
        activity.viewModel.selectDhikr(id)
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
        writeShowSettingsDialog(showSettingsDialog, true)
    }

    /**
     * The value from the list screen is stored as firstTimeDhikrListDismissed and comes back to
     * DhikrListScreen through the collected flow.
     */
    private fun onDontShowAgainChanged(activity: MainActivity, dontShowAgain: Boolean) {
        activity.viewModel.setFirstTimeDhikrListDismissed(dontShowAgain)
    }

    private fun onCategorySelected(activity: MainActivity, category: String) {
        activity.viewModel.setSelectedCategory(category)
    }

    private fun onSelectDhikrAndOpenCounter(
        activity: MainActivity,
        screenBackStack: SnapshotStateList<CurrentScreen>,
        currentScreen: MutableState<CurrentScreen>,
        id: Int
    ) {
        activity.viewModel.selectDhikr(id)
        navigateTo(screenBackStack, currentScreen, CurrentScreen.Counter)
    }

    private fun onSettingsRequested(showSettingsDialog: MutableState<Boolean>) {
        writeShowSettingsDialog(showSettingsDialog, true)
    }

    private fun onAddNewDhikr(
        dhikrToEdit: MutableState<DhikrEntity?>,
        showEditScreen: MutableState<Boolean>
    ) {
        writeDhikrToEdit(dhikrToEdit, null)
        writeShowEditScreen(showEditScreen, true)
    }

    /**
     * Resets the counts of all entries, unlike onResetDhikrCount, which resets only the entry it
     * is given.
     */
    private fun onResetAllDhikrCounts(activity: MainActivity) {
        activity.viewModel.resetAllDhikrCounts()
    }

    private fun onDeleteAllDhikrs(activity: MainActivity) {
        activity.viewModel.deleteAllDhikrs()
    }

    /**
     * Also reached from the settings dialog through onRestoreDefaults, which adds a toast.
     */
    private fun onRestoreDefaultDhikrs(activity: MainActivity) {
        activity.viewModel.restoreDefaultDhikrs()
    }

    private fun onEditDhikr(
        dhikrToEdit: MutableState<DhikrEntity?>,
        showEditScreen: MutableState<Boolean>,
        dhikr: DhikrEntity
    ) {
        writeDhikrToEdit(dhikrToEdit, dhikr)
        writeShowEditScreen(showEditScreen, true)
    }

    private fun onResetDhikrCount(activity: MainActivity, dhikr: DhikrEntity) {
        activity.viewModel.resetSpecificDhikrCount(dhikr)
    }

    private fun onDuplicateDhikr(activity: MainActivity, dhikr: DhikrEntity) {
        activity.viewModel.duplicateDhikr(dhikr)
    }

    private fun onChangeDhikrOrder(activity: MainActivity, id: Int, newOrder: Int) {
        activity.viewModel.changeDhikrOrder(id, newOrder)
    }

    /**
     * Up, down and to the top pass the whole entity to the ViewModel, which decides the new order.
     * Drag reordering and sort reversal instead compute every position themselves in moveDhikr and
     * toggleSortOrder.
     */
    private fun onMoveDhikrUp(activity: MainActivity, dhikr: DhikrEntity) {
        activity.viewModel.moveDhikrUp(dhikr)
    }

    private fun onMoveDhikrDown(activity: MainActivity, dhikr: DhikrEntity) {
        activity.viewModel.moveDhikrDown(dhikr)
    }

    private fun onMoveDhikrToTop(activity: MainActivity, dhikr: DhikrEntity) {
        activity.viewModel.moveDhikrToTop(dhikr)
    }

    private fun onMoveDhikrToBottom(activity: MainActivity, dhikr: DhikrEntity) {
        activity.viewModel.moveDhikrToBottom(dhikr)
    }

    private fun onDeleteDhikr(activity: MainActivity, dhikr: DhikrEntity) {
        activity.viewModel.deleteDhikr(dhikr)
    }

    /**
     * Takes the entry's id rather than the entity, matching the (id, category) callback from
     * DhikrListScreen.
     */
    private fun onMoveDhikrToCategory(activity: MainActivity, id: Int, cat: String) {
        activity.viewModel.moveDhikrToCategory(id, cat)
    }

    private fun onCopyDhikrToCategory(activity: MainActivity, dhikr: DhikrEntity, cat: String) {
        activity.viewModel.copyDhikrToCategory(dhikr, cat)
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
        writeShowHelpDialog(showHelpDialog, true)
    }

    private fun onShowHelp(showHelpDialog: MutableState<Boolean>) {
        writeShowHelpDialog(showHelpDialog, true)
    }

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
        activity.viewModel.selectDhikr(id)
        navigateTo(screenBackStack, currentScreen, CurrentScreen.Counter)
    }

    /**
     * Statistics has two separate actions: this one calls clearAllHistory, while onResetStatistics
     * calls resetAllStatistics.
     */
    private fun onClearHistory(activity: MainActivity) {
        activity.viewModel.clearAllHistory()
    }

    private fun onResetStatistics(activity: MainActivity) {
        activity.viewModel.resetAllStatistics()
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

    /**
     * Forwards the transliteration as the name, before the Arabic text. It then switches to
     * Counter and pushes the Esma screen, so back leads there.
     */
    private fun onEsmaSelected(
        activity: MainActivity,
        screenBackStack: SnapshotStateList<CurrentScreen>,
        currentScreen: MutableState<CurrentScreen>,
        name: String,
        arabic: String,
        meaning: String,
        target: Int
    ) {
        activity.viewModel.selectOrAddEsma(name, arabic, meaning, target)
        navigateTo(screenBackStack, currentScreen, CurrentScreen.Counter)
    }

    /**
     * Stored through the ViewModel; PrayerTimesScreen receives it back as selectedCity.
     */
    private fun onCitySelected(activity: MainActivity, city: String) {
        activity.viewModel.setSelectedCity(city)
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

    /**
     * delta is the value the Kaza screen passes with the key, and updateKazaCount receives both
     * unchanged.
     */
    private fun onKazaUpdate(activity: MainActivity, key: String, delta: Int) {
        activity.viewModel.updateKazaCount(key, delta)
    }

    /**
     * The seven counts go to setKazaCountsBatch in this order. The names differ from those in the
     * screen's lambda, so only position ties each prayer to its count.
     */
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
        activity.viewModel.setKazaCountsBatch(morning, noon, asr, sunset, isha, vitr, fast)
    }

    private fun onResetKazaCounts(activity: MainActivity) {
        activity.viewModel.resetAllKazaCounts()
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
        activity.viewModel.clearAllHistory()
    }

    private fun onSystemBack(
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
        handleBack(
            screenBackStack, showEditScreen, dhikrToEdit, showCategoryFilterSheet, showHamburgerMenu,
            showSettingsDialog, showDesignDialog, showAddDialog, showHelpDialog, showAboutDialog, currentScreen
        )
    }

    private fun onNavigateBack(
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
        handleBack(
            screenBackStack, showEditScreen, dhikrToEdit, showCategoryFilterSheet, showHamburgerMenu,
            showSettingsDialog, showDesignDialog, showAddDialog, showHelpDialog, showAboutDialog, currentScreen
        )
    }

    private fun computeFontControlOffset(
        fontControlOffsetX: MutableState<Float>,
        fontControlOffsetY: MutableState<Float>,
        density: Density
    ): IntOffset {
        return IntOffset(fontControlOffsetX.value.toInt(), fontControlOffsetY.value.toInt())
    }

    /**
     * A column of increase, current size and decrease. Both buttons call the activity's viewModel
     * directly.
     */
    @Composable
    private fun FontSizeControls(
        settingsState: State<SettingsState>,
        primaryColor: Color
    ) {
        Column(
            modifier = Modifier.padding(4.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(2.dp)
        ) {
            IconButton(
                onClick = { viewModel.increaseFontSize() },
                modifier = Modifier
                    .size(32.dp)
                    .testTag("global_font_increase")
            ) {
                Text("A+", color = primaryColor, fontSize = 12.sp, fontWeight = FontWeight.ExtraBold)
            }
            // Shows the stored fontSizeSp. After a tap, the number changes only when the ViewModel
            // emits the new settings.
            Text(settingsState.value.fontSizeSp.toString(), color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 10.sp, fontWeight = FontWeight.Bold)
            IconButton(
                onClick = { viewModel.decreaseFontSize() },
                modifier = Modifier
                    .size(32.dp)
                    .testTag("global_font_decrease")
            ) {
                Text("A-", color = primaryColor, fontSize = 11.sp, fontWeight = FontWeight.Bold)
            }
        }
    }

    private fun onOpenSettings(showSettingsDialog: MutableState<Boolean>) { showSettingsDialog.value = true }
    private fun onOpenAbout(showAboutDialog: MutableState<Boolean>) { showAboutDialog.value = true }
    private fun onShareApp(context: Context, lang: String) { shareApp(context, lang) }
    private fun onHideHamburgerMenu(showHamburgerMenu: MutableState<Boolean>) { showHamburgerMenu.value = false }
    private fun onSelectCategory(category: String) { viewModel.setSelectedCategory(category) }
    /**
     * These one-argument helpers serve the menu and filter sheets. Inside the class, calls like
     * onAddCategory(it) resolve to them, because the file-level versions with the same names also
     * require the activity.
     */
    private fun onAddCategory(category: String) { viewModel.addCategory(category) }
    private fun onRenameCategory(oldN: String, newN: String) { viewModel.renameCategory(oldN, newN) }
    private fun onRemoveCategory(category: String) { viewModel.removeCategory(category) }
    private fun onSetLanguage(language: String) { viewModel.setLanguage(language) }

    // Toggles dark mode while keeping the current primary colour.
    private fun onApplyTheme(settingsState: State<SettingsState>) {
        // With primaryHex kept, a darkTheme of false becomes true and true becomes false, so each
        // tap on the menu's theme action flips the scheme.
        viewModel.updateThemeAndHex(settingsState.value.primaryHex, !settingsState.value.darkTheme)
    }

    private fun onSelectScreen(
        screenBackStack: SnapshotStateList<CurrentScreen>,
        currentScreen: MutableState<CurrentScreen>,
        screen: CurrentScreen
    ) {
        navigateTo(screenBackStack, currentScreen, screen)
    }

    private fun onOpenAddDhikr(dhikrToEdit: MutableState<DhikrEntity?>, showEditScreen: MutableState<Boolean>) {
        dhikrToEdit.value = null
        showEditScreen.value = true
    }

    private fun onOpenDesignDialog(showDesignDialog: MutableState<Boolean>) { showDesignDialog.value = true }
    private fun onIncreaseFontSize() { viewModel.increaseFontSize() }
    private fun onDecreaseFontSize() { viewModel.decreaseFontSize() }

    // Next and previous select the neighbouring dhikr in the list's order and stop at its ends.
    private fun nextDhikr() = selectNeighbour(1)

    private fun previousDhikr() = selectNeighbour(-1)

    private fun selectNeighbour(step: Int) {
        val list = viewModel.allDhikrs.value
        // indexOfFirst gives -1 when no entry is active or the active one is not in the list. Step
        // 1 then looks at index 0 and selects the first entry, while step -1 looks at -2 and
        // selects nothing.
        val index = list.indexOfFirst { it.id == viewModel.activeDhikr.value?.id }
        // With ids [4, 7, 9] and 7 active, step 1 selects 9 and step -1 selects 4. With 9 active,
        // step 1 asks for index 3, getOrNull returns null and the selection stays.
        list.getOrNull(index + step)?.let { viewModel.selectDhikr(it.id) }
    }

    /**
     * Reads the current flag from the ViewModel's settings and passes only its negation as a named
     * argument, so every other parameter of updateSettings takes its default.
     */
    private fun toggleSound() = viewModel.updateSettings(sound = !viewModel.settingsState.value.soundEnabled)

    private fun toggleVibration() = viewModel.updateSettings(vibration = !viewModel.settingsState.value.vibrationEnabled)

    // The calendar shows the opened day's entries itself; the activity has nothing to add.
    private fun openDay() {}

    // isCustom is the column that stands for a favourite. Both save the row without changing the
    // active dhikr.
    private fun toggleFavorite(dhikr: DhikrEntity) {
        // copy keeps the id and every other field, so the update targets the same row with only
        // the flag flipped. lifecycleScope ties the write to the activity's lifecycle, so it is
        // cancelled if the activity is destroyed first.
        lifecycleScope.launch { viewModel.repository.update(dhikr.copy(isCustom = !dhikr.isCustom)) }
    }

    private fun renameDhikr(dhikr: DhikrEntity, name: String) {
        // Same pattern with only the title replaced; the new name is stored as given.
        lifecycleScope.launch { viewModel.repository.update(dhikr.copy(title = name)) }
    }

    // Rewrites displayOrder as 1..n after moving one entry from one index to another.
    private fun moveDhikr(from: Int, to: Int) {
        val list = viewModel.allDhikrs.value.toMutableList()
        // Both indexes are checked against the list before it changes. After removeAt the list is
        // one shorter, and add accepts any index up to its size, so every valid to still fits.
        if (from !in list.indices || to !in list.indices) return
        // Moving from 0 to 2 in [A, B, C, D]: removeAt(0) leaves [B, C, D], and add(2, A) gives
        // [B, C, A, D].
        list.add(to, list.removeAt(from))
        // Every entry gets one changeDhikrOrder call, even entries whose position did not change.
        // In the example, B, C, A and D get 1, 2, 3 and 4.
        list.forEachIndexed { index, dhikr -> viewModel.changeDhikrOrder(dhikr.id, index + 1) }
    }

    // Reverses the shown order, so a second toggle restores the first one.
    private fun toggleSortOrder() {
        val list = viewModel.allDhikrs.value
        // With [A, B, C], A gets 3, B gets 2 and C gets 1. Every entry is rewritten, with one
        // ViewModel call each.
        list.forEachIndexed { index, dhikr -> viewModel.changeDhikrOrder(dhikr.id, list.size - index) }
    }

    /**
     * The active tab gets the primary color with a white label, and the others use surfaceVariant
     * and onSurfaceVariant. maxLines = 1 keeps each label on one line, so all tabs share a height.
     */
    @Composable
    private fun NavTabButton(label: String, icon: String, isActive: Boolean, primaryColor: Color, onClick: () -> Unit) {
        Surface(
            onClick = onClick,
            shape = RoundedCornerShape(12.dp),
            color = if (isActive) primaryColor else MaterialTheme.colorScheme.surfaceVariant
        ) {
            Column(Modifier.padding(horizontal = 10.dp, vertical = 4.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                Text(icon, fontSize = 14.sp)
                Text(label, fontSize = 10.sp, color = if (isActive) Color.White else MaterialTheme.colorScheme.onSurfaceVariant, maxLines = 1)
            }
        }
    }
}

private fun dismissCategoryFilterSheet(showCategoryFilterSheet: MutableState<Boolean>) {
    showCategoryFilterSheet.value = false
}

/**
 * File-level, so the list, the hamburger menu and the category filter sheet can call it with the
 * activity. The new category comes back through selectedCategory.
 */
private fun selectCategory(activity: MainActivity, cat: String) {
    activity.viewModel.setSelectedCategory(cat)
}

private fun onAddCategory(activity: MainActivity, name: String) {
    activity.viewModel.addCategory(name)
}

private fun onRenameCategory(activity: MainActivity, oldName: String, newName: String) {
    activity.viewModel.renameCategory(oldName, newName)
}

private fun onRemoveCategory(activity: MainActivity, name: String) {
    activity.viewModel.removeCategory(name)
}

private fun showListScreen(currentScreen: MutableState<CurrentScreen>) {
    currentScreen.value = CurrentScreen.List
}

private fun onAddCategoryInDialog(activity: MainActivity, name: String) {
    activity.viewModel.addCategory(name)
}

private fun closeEditScreen(
    showEditScreen: MutableState<Boolean>,
    dhikrToEdit: MutableState<DhikrEntity?>
) {
    showEditScreen.value = false
    dhikrToEdit.value = null
}

/**
 * Saves through saveDetailedDhikr and closes the editor, clearing the entry so the next opening
 * does not reuse it.
 */
private fun onSaveDhikr(
    activity: MainActivity,
    showEditScreen: MutableState<Boolean>,
    dhikrToEdit: MutableState<DhikrEntity?>,
    updatedEntity: DhikrEntity
) {
    activity.viewModel.saveDetailedDhikr(updatedEntity)
    showEditScreen.value = false
    dhikrToEdit.value = null
}

private fun dismissDesignDialog(showDesignDialog: MutableState<Boolean>) {
    showDesignDialog.value = false
}

/**
 * Stores the color and dark mode in one call, so they change together.
 */
private fun onThemeChanged(activity: MainActivity, hex: String, dark: Boolean) {
    activity.viewModel.updateThemeAndHex(hex, dark)
}

private fun dismissSettingsDialog(showSettingsDialog: MutableState<Boolean>) {
    showSettingsDialog.value = false
}

/**
 * The six values go to updateSettings by position, so their order here must match its first six
 * parameters.
 */
private fun onSettingsChanged(
    activity: MainActivity,
    sound: Boolean,
    vibration: Boolean,
    targetAlert: Boolean,
    keepScreenOn: Boolean,
    darkTheme: Boolean,
    fontSizeSp: Int
) {
    activity.viewModel.updateSettings(sound, vibration, targetAlert, keepScreenOn, darkTheme, fontSizeSp)
}

/**
 * The name from generateBackupFileName is only a suggestion shown in the system save dialog, and
 * the user may change it. The picked Uri comes back to the backupLauncher callback in setContent,
 * which calls onBackupPicked.
 */
private fun onBackupClicked(
    backupLauncher: androidx.activity.compose.ManagedActivityResultLauncher<String, android.net.Uri?>,
    showSettingsDialog: MutableState<Boolean>
) {
    showSettingsDialog.value = false
    val suggestedName = BackupRestoreManager.generateBackupFileName()
    backupLauncher.launch(suggestedName)
}

private fun onRestoreClicked(
    restoreLauncher: androidx.activity.compose.ManagedActivityResultLauncher<Array<String>, android.net.Uri?>,
    showSettingsDialog: MutableState<Boolean>
) {
    showSettingsDialog.value = false
    restoreLauncher.launch(arrayOf("application/json", "text/*", "*/*"))
}

/**
 * Hides settings, asks the ViewModel for the default entries and shows a long toast with a fixed
 * message right after the request.
 */
private fun onRestoreDefaults(
    activity: MainActivity,
    context: android.content.Context,
    showSettingsDialog: MutableState<Boolean>
) {
    showSettingsDialog.value = false
    activity.viewModel.restoreDefaultDhikrs()
    android.widget.Toast.makeText(
        context,
        "✅ Yeşilvadi zikir paketi (126 zikir) yüklendi!",
        android.widget.Toast.LENGTH_LONG
    ).show()
}

private fun dismissAddDialog(showAddDialog: MutableState<Boolean>) {
    showAddDialog.value = false
}

/**
 * Adds the entry with the given values and then sets currentScreen to Counter directly, without
 * pushing anything onto the back stack.
 */
private fun onAddCustomDhikr(
    activity: MainActivity,
    currentScreen: MutableState<CurrentScreen>,
    title: String,
    arabic: String,
    meaning: String,
    target: Int,
    cat: String
) {
    activity.viewModel.addCustomDhikr(title, arabic, meaning, target, cat)
    currentScreen.value = CurrentScreen.Counter
}

private fun dismissHelpDialog(showHelpDialog: MutableState<Boolean>) {
    showHelpDialog.value = false
}

private fun dismissAboutDialog(showAboutDialog: MutableState<Boolean>) {
    showAboutDialog.value = false
}

@Composable
private fun TargetReachedButton(activity: MainActivity, primaryColor: androidx.compose.ui.graphics.Color) {
    val onClick = remember(activity) {
        { activity.viewModel.dismissTargetReachedDialog() }
    }
    Button(
        onClick = onClick,
        colors = ButtonDefaults.buttonColors(containerColor = primaryColor),
        content = { Text("Tamam") }
    )
}

/**
 * Shared by the dialog's button and a tap outside it.
 */
private fun onDismissTargetReached(activity: MainActivity) {
    activity.viewModel.dismissTargetReachedDialog()
}

@Composable
private fun ReminderText(title: String) {
    Text(
        "Belirlediğiniz vakit geldi:\n\n" +
                "\"$title\"\n\n" +
                "Zikrinizi çekmek ve hedefinizi tamamlamak için şimdi başlayabilirsiniz."
    )
}

@Composable
private fun ReminderDismissButton(activity: MainActivity) {
    val onClick = remember(activity) {
        { activity.viewModel.dismissReminderDialog() }
    }
    OutlinedButton(
        onClick = onClick,
        content = { Text("Daha Sonra") }
    )
}

@Composable
private fun ReminderConfirmButton(
    activity: MainActivity,
    primaryColor: androidx.compose.ui.graphics.Color,
    currentScreen: MutableState<CurrentScreen>
) {
    val onClick = remember(activity) {
        {
            activity.viewModel.dismissReminderDialog()
            currentScreen.value = CurrentScreen.Counter
        }
    }
    Button(
        onClick = onClick,
        colors = ButtonDefaults.buttonColors(containerColor = primaryColor),
        content = { Text("Zikre Başla") }
    )
}

/**
 * Used by all three ways out of the reminder dialog: the start button, the close button and a tap
 * outside.
 */
private fun dismissReminderDialog(activity: MainActivity) {
    activity.viewModel.dismissReminderDialog()
}

/**
 * Opens the system share sheet with the shareMessage text of the given language.
 */
fun shareApp(context: Context, lang: String) {
    // ACTION_SEND with text/plain lets any app that accepts shared text receive the translated
    // shareMessage.
    val send = Intent(Intent.ACTION_SEND)
        .setType("text/plain")
        .putExtra(Intent.EXTRA_TEXT, AppTranslations.get(lang, "shareMessage"))
    // createChooser makes the system show its picker every time, titled with the shareApp
    // translation. FLAG_ACTIVITY_NEW_TASK lets the chooser start even when context is not an
    // activity.
    context.startActivity(Intent.createChooser(send, AppTranslations.get(lang, "shareApp")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}
