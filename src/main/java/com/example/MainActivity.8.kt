package com.example

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

class MainActivity : ComponentActivity() {
    /**
     * Both system back and in-app back call handleBack with identical arguments, so the two always
     * behave the same; change the shared function, not one caller.
     */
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

    /**
     * Offsets are truncated toward zero rather than rounded, e.g. 12.7 and -3.9 become 12 and -3;
     * density is not applied, so the values pass through as given.
     */
    private fun computeFontControlOffset(
        fontControlOffsetX: MutableState<Float>,
        fontControlOffsetY: MutableState<Float>,
        density: Density
    ): IntOffset {
        return IntOffset(fontControlOffsetX.value.toInt(), fontControlOffsetY.value.toInt())
    }

    /**
     * Vertical stack: A+ on top, the current size in the middle, A- below. The test tags are how
     * UI tests find the two buttons, so keep them stable.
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
            // Reading settingsState.value here makes this composable recompose whenever the font
            // size changes, so the number stays current.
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
    private fun onOpenHelp(showHelpDialog: MutableState<Boolean>) { showHelpDialog.value = true }
    private fun onOpenAbout(showAboutDialog: MutableState<Boolean>) { showAboutDialog.value = true }
    private fun onShareApp(context: Context, lang: String) { shareApp(context, lang) }
    private fun onHideHamburgerMenu(showHamburgerMenu: MutableState<Boolean>) { showHamburgerMenu.value = false }
    private fun onSelectCategory(category: String) { viewModel.setSelectedCategory(category) }
    private fun onAddCategory(category: String) { viewModel.addCategory(category) }
    private fun onRenameCategory(oldN: String, newN: String) { viewModel.renameCategory(oldN, newN) }
    private fun onRemoveCategory(category: String) { viewModel.removeCategory(category) }
    private fun onSetLanguage(language: String) { viewModel.setLanguage(language) }

    // Toggles dark mode while keeping the current primary colour.
    private fun onApplyTheme(settingsState: State<SettingsState>) {
        viewModel.updateThemeAndHex(settingsState.value.primaryHex, !settingsState.value.darkTheme)
    }

    /**
     * The back stack and the current screen are passed together so navigateTo can update both in
     * one place and keep them in step.
     */
    private fun onSelectScreen(
        screenBackStack: SnapshotStateList<CurrentScreen>,
        currentScreen: MutableState<CurrentScreen>,
        screen: CurrentScreen
    ) {
        navigateTo(screenBackStack, currentScreen, screen)
    }

    /**
     * The entry is cleared before the screen is shown. Otherwise the screen could open holding the
     * last edited entry instead of a blank one.
     */
    private fun onOpenAddDhikr(dhikrToEdit: MutableState<DhikrEntity?>, showEditScreen: MutableState<Boolean>) {
        dhikrToEdit.value = null
        showEditScreen.value = true
    }

    private fun onOpenDesignDialog(showDesignDialog: MutableState<Boolean>) { showDesignDialog.value = true }
    /**
     * These call the same view-model methods as the buttons in FontSizeControls, so both paths
     * change the same setting.
     */
    private fun onIncreaseFontSize() { viewModel.increaseFontSize() }
    private fun onDecreaseFontSize() { viewModel.decreaseFontSize() }
}
