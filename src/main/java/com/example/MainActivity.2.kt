package com.example

import android.net.Uri
import androidx.compose.foundation.layout.Row
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material.icons.outlined.HelpOutline
import androidx.compose.material.icons.outlined.Menu
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import com.example.ui.i18n.AppTranslations

/**
 * Takes MutableState holders rather than plain values so the click handlers can write the screen,
 * back stack and overlay flags directly.
 */
@Composable
private fun MainTopBar(primaryColor: Color, lang: String, screenBackStack: SnapshotStateList<CurrentScreen>, currentScreen: MutableState<CurrentScreen>, showEditScreen: MutableState<Boolean>, dhikrToEdit: MutableState<Dhikr?>, showCategoryFilterSheet: MutableState<Boolean>, showHamburgerMenu: MutableState<Boolean>, showSettingsDialog: MutableState<Boolean>, showDesignDialog: MutableState<Boolean>, showAddDialog: MutableState<Boolean>, showHelpDialog: MutableState<Boolean>, showAboutDialog: MutableState<Boolean>) {
    // The title is one line with an ellipsis, so a long translated app name cannot push the icons
    // out. White text assumes primaryColor stays dark enough behind it.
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
                    // handleBack gets the back stack, the current screen, every overlay flag and
                    // dhikrToEdit. A new overlay flag must be added to this call too, or back will
                    // not reach it.
                    IconButton(
                        onClick = { handleBack(screenBackStack, showEditScreen, dhikrToEdit, showCategoryFilterSheet, showHamburgerMenu, showSettingsDialog, showDesignDialog, showAddDialog, showHelpDialog, showAboutDialog, currentScreen) },
                        modifier = Modifier.testTag("top_back_button")
                    ) {
                        // The auto-mirrored arrow flips in right-to-left layouts, so it points the
                        // right way for RTL languages.
                        Icon(
                            imageVector = Icons.AutoMirrored.Outlined.ArrowBack,
                            contentDescription = null,
                            tint = Color.White
                        )
                    }
                }
                // The menu button shows on every screen, the root included. It only sets the flag
                // to true, so something else must clear it.
                IconButton(
                    onClick = { showHamburgerMenu.value = true },
                    modifier = Modifier.testTag("top_hamburger_button")
                ) {
                    // contentDescription is null on all three icons, so the testTag on each button
                    // is its only identifier. Renaming a tag breaks any lookup by it.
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
 * Most values arrive as State holders, so each child reads only the ones it uses and recomposes
 * only when those change.
 */
@Composable
private fun MainScreenScaffold(primaryColor: Color, lang: String, screenBackStack: SnapshotStateList<CurrentScreen>, currentScreen: MutableState<CurrentScreen>, showEditScreen: MutableState<Boolean>, dhikrToEdit: MutableState<Dhikr?>, showCategoryFilterSheet: MutableState<Boolean>, showHamburgerMenu: MutableState<Boolean>, showSettingsDialog: MutableState<Boolean>, showDesignDialog: MutableState<Boolean>, showAddDialog: MutableState<Boolean>, showHelpDialog: MutableState<Boolean>, showAboutDialog: MutableState<Boolean>, context: android.content.Context, selectedCategory: State<String?>, activity: MainActivity, dhikrListState: androidx.compose.foundation.lazy.LazyListState, settingsState: State<UserSettings>, backupLauncher: androidx.activity.compose.ManagedActivityResultLauncher<String, Uri?>, restoreLauncher: androidx.activity.compose.ManagedActivityResultLauncher<Array<String>, Uri?>, activeDhikr: State<Dhikr?>, allDhikrs: State<List<Dhikr>>, activeTab: State<Int>, durationSeconds: State<Int>, firstTimeDhikrListDismissed: State<Boolean>, allHistory: State<List<HistoryEntry>>, selectedCity: State<AppCity>, kazaCounts: State<KazaCount>, compassAzimuth: State<Float>, qiblaDirection: State<Float>, fontControlOffsetX: MutableState<Float>, fontControlOffsetY: MutableState<Float>, categories: State<List<String>>, targetReachedDialog: State<String?>, reminderDialogTitle: State<String?>) {
            // scaffoldPadding holds the space taken by the top and bottom bars. MainContent must
            // apply it, or content draws underneath them.
            Scaffold(
                topBar = { MainTopBar(primaryColor, lang, screenBackStack, currentScreen, showEditScreen, dhikrToEdit, showCategoryFilterSheet, showHamburgerMenu, showSettingsDialog, showDesignDialog, showAddDialog, showHelpDialog, showAboutDialog) },
                bottomBar = {
                    MainBottomBar(primaryColor, lang, currentScreen, screenBackStack, context, showCategoryFilterSheet, selectedCategory)
                }
            ) { scaffoldPadding ->
                MainContent(activity, lang, dhikrListState, primaryColor, settingsState, context, backupLauncher, restoreLauncher, currentScreen, activeDhikr, allDhikrs, activeTab, durationSeconds, screenBackStack, showEditScreen, dhikrToEdit, showCategoryFilterSheet, showHamburgerMenu, showSettingsDialog, showDesignDialog, showAddDialog, showHelpDialog, showAboutDialog, selectedCategory, firstTimeDhikrListDismissed, allHistory, selectedCity, kazaCounts, compassAzimuth, qiblaDirection, fontControlOffsetX, fontControlOffsetY, categories, targetReachedDialog, reminderDialogTitle, scaffoldPadding)
            }
}
