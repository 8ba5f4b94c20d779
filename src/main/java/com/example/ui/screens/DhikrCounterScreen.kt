/*
 * Renders the counting screen for one dhikr purely from passed-in state: the caller owns the
 * counts, timer and tab index, and each control only reports back through a callback. From top to
 * bottom it draws a header with the title and list position, a tabbed text card, a row of five
 * stats, a large tap area that calls onIncrement, and a row of previous, undo, reset and next
 * controls. A null activeDhikr keeps the header, stats and controls but replaces the tabs and card
 * with a hint, and the numbers fall back to zero. The private StatItem lays out one labelled value
 * as an equal-width cell of the stats row.
 */
package com.example.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.automirrored.filled.Undo
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.data.DhikrEntity
import com.example.ui.SettingsState
import com.example.ui.i18n.AppTranslations

@Composable
fun DhikrCounterScreen(
    activeDhikr: DhikrEntity?,
    allDhikrs: List<DhikrEntity>,
    activeTab: Int,
    durationSeconds: Int,
    settings: SettingsState,
    onIncrement: () -> Unit,
    onReset: () -> Unit,
    onUndo: () -> Unit,
    onNext: () -> Unit,
    onPrevious: () -> Unit,
    onTabChange: (Int) -> Unit,
    onBack: () -> Unit,
    onSettings: () -> Unit
) {
    val lang = settings.selectedLanguage
    // The parsed color is remembered per primaryHex, so parseColor runs again only when that
    // setting changes. parseColor throws IllegalArgumentException for a string it cannot read, and
    // then a fixed fallback color is used instead of failing the composition.
    val primaryColor = remember(settings.primaryHex) {
        try {
            Color(android.graphics.Color.parseColor(settings.primaryHex))
        } catch (e: IllegalArgumentException) {
            Color(0xFF1E88E5)
        }
    }
    // TabRow indexes its tab positions with the selected index, so it must stay in 0..3.
    val tab = activeTab.coerceIn(0, 3)
    // Without an active dhikr, count and target both read as 0, so the stats and tap area still
    // render.
    val count = activeDhikr?.currentCount ?: 0
    val target = activeDhikr?.targetCount ?: 0
    // Remaining never goes negative: target 33 with count 40 gives 0, not -7, so counting past the
    // target just shows nothing left.
    val remaining = (target - count).coerceAtLeast(0)
    // Elapsed seconds become zero-padded minutes and seconds, e.g. 125 gives "02:05". Minutes are
    // not wrapped into hours, so 3725 gives "62:05".
    val timer = "%02d:%02d".format(durationSeconds / 60, durationSeconds % 60)
    // The dhikr is found by id rather than by equality, so a changed copy of the same dhikr still
    // matches. -1 means there is no active dhikr or it is missing from allDhikrs, and then the
    // position label is hidden.
    val position = if (activeDhikr == null) -1 else allDhikrs.indexOfFirst { it.id == activeDhikr.id }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack, modifier = Modifier.testTag("counter_back")) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Geri")
            }
            Text(
                text = activeDhikr?.title ?: AppTranslations.get(lang, "tabCounter"),
                modifier = Modifier.weight(1f),
                color = primaryColor,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleLarge,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )
            if (position >= 0) {
                // Shows a 1-based position: index 2 in a list of 5 reads "3 / 5".
                Text(
                    text = "${position + 1} / ${allDhikrs.size}",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.labelMedium
                )
            }
            IconButton(onClick = onSettings, modifier = Modifier.testTag("counter_settings")) {
                Icon(Icons.Default.Settings, contentDescription = AppTranslations.get(lang, "settings"), tint = primaryColor)
            }
        }

        if (activeDhikr == null) {
            Text(
                text = "Listede zikir yok. Vird listesinden bir zikir ekleyin.",
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
        } else {
            // The key order fixes the tab indices that onTabChange reports and that the when below
            // maps to fields (0 latinText, 1 arabicText, 2 turkishMeaning, 3 description).
            // Reordering one means reordering the other.
            val tabKeys = listOf("subTabVird", "subTabArabic", "subTabMeaning", "subTabDesc")
            TabRow(selectedTabIndex = tab, contentColor = primaryColor) {
                tabKeys.forEachIndexed { index, key ->
                    Tab(
                        selected = tab == index,
                        onClick = { onTabChange(index) },
                        modifier = Modifier.testTag("counter_tab_$index"),
                        text = { Text(AppTranslations.get(lang, key), maxLines = 1, overflow = TextOverflow.Ellipsis) },
                        selectedContentColor = primaryColor,
                        unselectedContentColor = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                }
            }
            val text = when (tab) {
                0 -> activeDhikr.latinText
                1 -> activeDhikr.arabicText
                2 -> activeDhikr.turkishMeaning
                else -> activeDhikr.description
            }
            // Arabic is shown at the chosen size; the other texts a little smaller.
            val textSize = if (tab == 1) settings.fontSizeSp else (settings.fontSizeSp - 4).coerceAtLeast(12)
            // The card and the tap area below split the column's leftover height 0.8 to 1.2
            // through weight.
            Card(modifier = Modifier.fillMaxWidth().weight(0.8f)) {
                // Blank text shows "-" so the card is never empty, and text taller than the card
                // scrolls inside it. Line height is 1.4 times the size, so 20sp text sits on 28sp
                // lines. With fontSizeSp 14, the non-Arabic tabs compute 10, which is raised to
                // the floor of 12.
                Text(
                    text = text.ifBlank { "-" },
                    modifier = Modifier
                        .fillMaxWidth()
                        .verticalScroll(rememberScrollState())
                        .padding(16.dp),
                    fontSize = textSize.sp,
                    lineHeight = (textSize * 1.4f).sp,
                    textAlign = TextAlign.Center
                )
            }
        }

        // Each StatItem takes weight 1f, so the five stats share the width equally whatever the
        // length of their text.
        Row(modifier = Modifier.fillMaxWidth()) {
            StatItem(AppTranslations.get(lang, "target"), target.toString(), primaryColor)
            StatItem(AppTranslations.get(lang, "remaining"), remaining.toString(), primaryColor)
            StatItem(AppTranslations.get(lang, "thisSession"), (activeDhikr?.thisSessionCount ?: 0).toString(), primaryColor)
            StatItem(AppTranslations.get(lang, "lap"), (activeDhikr?.lapCount ?: 0).toString(), primaryColor)
            StatItem(AppTranslations.get(lang, "timer"), timer, primaryColor)
        }

        // The whole rounded surface is the tap target for onIncrement, tinted with the primary
        // color at 12% alpha. Its 1.2f weight gives it the larger share of height. With no active
        // dhikr it is the only weighted child, so it fills all the leftover space.
        Surface(
            onClick = onIncrement,
            modifier = Modifier
                .fillMaxWidth()
                .weight(1.2f)
                .testTag("counter_tap_area"),
            shape = RoundedCornerShape(24.dp),
            color = primaryColor.copy(alpha = 0.12f)
        ) {
            Box(contentAlignment = Alignment.Center) {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Text(
                        text = count.toString(),
                        modifier = Modifier.testTag("counter_count"),
                        color = primaryColor,
                        fontSize = 72.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Spacer(modifier = Modifier.height(4.dp))
                    Text(
                        text = "/ $target",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.titleMedium
                    )
                }
            }
        }

        // Undo and reset each take weight 1f between the fixed-size arrows, so they split the
        // middle space equally, and their labels ellipsize on narrow widths.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            IconButton(onClick = onPrevious, modifier = Modifier.testTag("counter_previous")) {
                Icon(Icons.AutoMirrored.Filled.KeyboardArrowLeft, contentDescription = "Önceki", tint = primaryColor)
            }
            OutlinedButton(onClick = onUndo, modifier = Modifier.weight(1f).testTag("counter_undo")) {
                Icon(Icons.AutoMirrored.Filled.Undo, contentDescription = null, tint = primaryColor)
                Text(" Geri Al", color = primaryColor, maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
            Spacer(modifier = Modifier.width(8.dp))
            OutlinedButton(onClick = onReset, modifier = Modifier.weight(1f).testTag("counter_reset")) {
                Icon(Icons.Default.Refresh, contentDescription = null, tint = primaryColor)
                Text(" " + AppTranslations.get(lang, "reset"), color = primaryColor, maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
            IconButton(onClick = onNext, modifier = Modifier.testTag("counter_next")) {
                Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = "Sonraki", tint = primaryColor)
            }
        }
    }
}

/**
 * Declared on RowScope so that Modifier.weight is available here. The label is kept to one
 * ellipsized line, with the value drawn bold in the primary color beneath it.
 */
@Composable
private fun RowScope.StatItem(label: String, value: String, primaryColor: Color) {
    Column(modifier = Modifier.weight(1f), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(
            label,
            style = MaterialTheme.typography.labelSmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
        Text(value, fontWeight = FontWeight.Bold, color = primaryColor)
    }
}
