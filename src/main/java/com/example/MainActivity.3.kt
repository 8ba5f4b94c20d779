package com.example

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.example.ui.i18n.AppTranslations

class MainActivity : ComponentActivity() {

    /**
     * Only ever sets the flag to true. Closing the dialog is handled elsewhere.
     */
    private fun openHelpDialog(showHelpDialogDelegate: MutableState<Boolean>) {
        setShowHelpDialog(showHelpDialogDelegate, true)
    }

    /**
     * Tab labels are looked up by key in lang on every recomposition, so a language change
     * relabels the tabs without restarting the activity.
     */
    @Composable
    private fun screenContent(
        primaryColor: Color,
        lang: String,
        currentScreenDelegate: MutableState<CurrentScreen>,
        screenBackStack: SnapshotStateList<CurrentScreen>,
        context: Context,
        showCategoryFilterSheetDelegate: MutableState<Boolean>,
        selectedCategoryDelegate: State<String?>
    ) {
        // Bottom Navigation Tabs Row
        Column(modifier = Modifier.fillMaxWidth().background(MaterialTheme.colorScheme.surface)) {
            // Nine fixed-width tabs do not fit narrow screens, so the row scrolls sideways.
            // rememberScrollState keeps the scroll offset across recompositions, so a tab tap does
            // not jump the row back to the start.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .horizontalScroll(rememberScrollState())
                    .padding(horizontal = 8.dp, vertical = 6.dp),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Each tab is highlighted only while currentScreenOf returns its own screen, so
                // exactly one tab is active at a time. Every handler gets both the back stack and
                // the current screen state, so tab switches can be undone with back navigation.
                NavTabButton(
                    label = AppTranslations.get(lang, "tabCounter"),
                    icon = "📿",
                    isActive = currentScreenOf(currentScreenDelegate) == CurrentScreen.Counter,
                    primaryColor = primaryColor,
                    onClick = { onCounterTab(screenBackStack, currentScreenDelegate) }
                )
                NavTabButton(
                    label = AppTranslations.get(lang, "tabList"),
                    icon = "📋",
                    isActive = currentScreenOf(currentScreenDelegate) == CurrentScreen.List,
                    primaryColor = primaryColor,
                    onClick = { onListTab(screenBackStack, currentScreenDelegate) }
                )
                NavTabButton(
                    label = AppTranslations.get(lang, "tabStatistics"),
                    icon = "📈",
                    isActive = currentScreenOf(currentScreenDelegate) == CurrentScreen.Statistics,
                    primaryColor = primaryColor,
                    onClick = { onStatisticsTab(screenBackStack, currentScreenDelegate) }
                )
                NavTabButton(
                    label = AppTranslations.get(lang, "tabEsma"),
                    icon = "✨",
                    isActive = currentScreenOf(currentScreenDelegate) == CurrentScreen.EsmaulHusna,
                    primaryColor = primaryColor,
                    onClick = { onEsmaulHusnaTab(screenBackStack, currentScreenDelegate) }
                )
                NavTabButton(
                    label = AppTranslations.get(lang, "tabPrayer"),
                    icon = "🕌",
                    isActive = currentScreenOf(currentScreenDelegate) == CurrentScreen.PrayerTimes,
                    primaryColor = primaryColor,
                    onClick = { onPrayerTab(screenBackStack, currentScreenDelegate) }
                )
                NavTabButton(
                    label = AppTranslations.get(lang, "tabCommunity"),
                    icon = "📆",
                    isActive = currentScreenOf(currentScreenDelegate) == CurrentScreen.IslamicDays,
                    primaryColor = primaryColor,
                    onClick = { onCommunityTab(screenBackStack, currentScreenDelegate) }
                )
                NavTabButton(
                    label = AppTranslations.get(lang, "tabQibla"),
                    icon = "🧭",
                    isActive = currentScreenOf(currentScreenDelegate) == CurrentScreen.Qibla,
                    primaryColor = primaryColor,
                    onClick = { onQiblaTab(screenBackStack, currentScreenDelegate) }
                )
                NavTabButton(
                    label = AppTranslations.get(lang, "tabKaza"),
                    icon = "📊",
                    isActive = currentScreenOf(currentScreenDelegate) == CurrentScreen.KazaTracker,
                    primaryColor = primaryColor,
                    onClick = { onKazaTab(screenBackStack, currentScreenDelegate) }
                )
                NavTabButton(
                    label = AppTranslations.get(lang, "tabCalendar"),
                    icon = "📅",
                    isActive = currentScreenOf(currentScreenDelegate) == CurrentScreen.Calendar,
                    primaryColor = primaryColor,
                    onClick = { onCalendarTab(screenBackStack, currentScreenDelegate) }
                )
            }
            // navigationBarsPadding insets the body by the system navigation bar height, so its
            // content is not drawn under the bar. The 0.92 alpha lets a little of the surface
            // colour behind show through the primary colour.
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .navigationBarsPadding(),
                color = primaryColor.copy(alpha = 0.92f)
            ) {
                // The body gets the filter-sheet state to write and the selected category only to
                // read, so it cannot change the category directly.
                screenContentBody(context, lang, showCategoryFilterSheetDelegate, selectedCategoryDelegate)
            }
        }
    }

}
