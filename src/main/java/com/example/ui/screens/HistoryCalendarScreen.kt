/*
 * Shows a month calendar of recorded history, with a summary and an entry list for the selected
 * day. History entries are grouped by local calendar date once per history list, and that map
 * drives both the day markers and the selected day's totals. Month paging and day selection are
 * local state; tapping a day selects it and then calls onOpenDay, which receives no date. The
 * screen is one LazyColumn: header, month switcher, grid and day summary come first, followed by
 * one row per entry of the selected day.
 */
package com.example.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.example.data.HistoryEntity
import com.example.ui.i18n.AppTranslations
import java.time.Instant
import java.time.LocalDate
import java.time.YearMonth
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

@Composable
fun HistoryCalendarScreen(
    history: List<HistoryEntity>,
    onOpenDay: () -> Unit,
    onBack: () -> Unit
) {
    // Captured once, so it does not advance if the screen stays open past midnight. It seeds both
    // the shown month and the selected day.
    val today = remember { LocalDate.now(ZoneId.systemDefault()) }
    var month by remember { mutableStateOf(YearMonth.from(today)) }
    var selectedDay by remember { mutableStateOf(today) }

    // Epoch-millisecond timestamps are converted in the device's current zone, so a change of zone
    // can move an entry near midnight to another day. The map is rebuilt only when the history
    // list instance changes.
    val byDay = remember(history) {
        val zone = ZoneId.systemDefault()
        history.groupBy { Instant.ofEpochMilli(it.timestamp).atZone(zone).toLocalDate() }
    }
    val monthFormat = remember { DateTimeFormatter.ofPattern("MMMM yyyy", Locale.forLanguageTag("tr")) }
    // A day with no entries gives an empty list rather than null.
    val dayEntries = byDay[selectedDay].orEmpty()
    val primary = MaterialTheme.colorScheme.primary

    // Weeks start on Monday: DayOfWeek.value is 1 for Monday, so that many minus one blank cells.
    val leadingBlanks = month.atDay(1).dayOfWeek.value - 1
    // For example, a 31-day month starting on a Wednesday gets 2 leading nulls plus 31 dates, 33
    // cells in all.
    val cells: List<LocalDate?> = List(leadingBlanks) { null } + (1..month.lengthOfMonth()).map { month.atDay(it) }
    // chunked(7) leaves a short last week, 5 cells in the example above. That week is padded with
    // nulls to 7 so every row has seven equal-weight boxes, giving five rows.
    val weeks = cells.chunked(7).map { it + List(7 - it.size) { null } }

    LazyColumn(modifier = Modifier.fillMaxSize().testTag("calendar_list")) {
        item {
            Row(
                modifier = Modifier.fillMaxWidth().padding(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                IconButton(onClick = onBack, modifier = Modifier.testTag("calendar_back")) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Geri")
                }
                // The title always uses the "tr" translation, whatever language the rest of the
                // app uses.
                Text(
                    text = AppTranslations.get("tr", "calendarTitle"),
                    style = MaterialTheme.typography.titleLarge,
                    fontWeight = FontWeight.Bold
                )
            }
        }

        item {
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Paging changes only the shown month and keeps selectedDay, so the summary below
                // can describe a day outside the visible grid.
                IconButton(onClick = { month = month.minusMonths(1) }, modifier = Modifier.testTag("calendar_prev")) {
                    Icon(Icons.AutoMirrored.Filled.KeyboardArrowLeft, contentDescription = "Önceki Ay")
                }
                Text(
                    text = month.format(monthFormat),
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.testTag("calendar_month_label")
                )
                IconButton(onClick = { month = month.plusMonths(1) }, modifier = Modifier.testTag("calendar_next")) {
                    Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = "Sonraki Ay")
                }
            }
        }

        item {
            Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp)) {
                Row(modifier = Modifier.fillMaxWidth()) {
                    // Header labels run Monday to Sunday to match the Monday-first cell order
                    // built above.
                    listOf("Pzt", "Sal", "Çar", "Per", "Cum", "Cmt", "Paz").forEach {
                        Text(
                            text = it,
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.labelSmall,
                            modifier = Modifier.weight(1f)
                        )
                    }
                }
                weeks.forEach { week ->
                    Row(modifier = Modifier.fillMaxWidth()) {
                        week.forEach { day ->
                            Box(
                                modifier = Modifier.weight(1f).height(40.dp).padding(2.dp),
                                contentAlignment = Alignment.Center
                            ) {
                                if (day != null) {
                                    // A day is marked when at least one history entry falls on
                                    // that local date.
                                    val marked = byDay.containsKey(day)
                                    val selected = day == selectedDay
                                    Box(
                                        modifier = Modifier
                                            .fillMaxSize()
                                            .clip(CircleShape)
                                            .background(
                                                when {
                                                    // Selection takes precedence over the marker tint,
                                                    // and today's ring is drawn on top of either.
                                                    selected -> primary
                                                    marked -> primary.copy(alpha = 0.2f)
                                                    else -> MaterialTheme.colorScheme.surface
                                                }
                                            )
                                            .then(
                                                if (day == today) Modifier.border(2.dp, primary, CircleShape)
                                                else Modifier
                                            )
                                            .then(
                                                if (marked) Modifier.semantics { stateDescription = "marked" }
                                                else Modifier
                                            )
                                            .clickable {
                                                // The day is selected before onOpenDay runs, so the
                                                // summary already shows that day when the callback
                                                // fires.
                                                selectedDay = day
                                                onOpenDay()
                                            }
                                            .testTag("calendar_day_$day"),
                                        contentAlignment = Alignment.Center
                                    ) {
                                        Text(
                                            text = day.dayOfMonth.toString(),
                                            color = if (selected) MaterialTheme.colorScheme.onPrimary
                                            else MaterialTheme.colorScheme.onSurface,
                                            fontWeight = if (marked) FontWeight.Bold else FontWeight.Normal
                                        )
                                        // The dot is skipped on the selected day, where the
                                        // primary background would hide a primary-coloured dot.
                                        if (marked && !selected) {
                                            Box(
                                                modifier = Modifier
                                                    .align(Alignment.BottomCenter)
                                                    .padding(bottom = 4.dp)
                                                    .size(4.dp)
                                                    .clip(CircleShape)
                                                    .background(primary)
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        item {
            Column(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
                // The selected date is formatted with a Turkish-locale pattern, like the month
                // label above.
                Text(
                    text = selectedDay.format(DateTimeFormatter.ofPattern("d MMMM yyyy", Locale.forLanguageTag("tr"))),
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.Bold
                )
                Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                    Text("Toplam:")
                    // Counts are summed as Long, so a busy day's total cannot overflow Int during
                    // the addition.
                    Text(
                        text = dayEntries.sumOf { it.countCompleted.toLong() }.toString(),
                        fontWeight = FontWeight.Bold,
                        modifier = Modifier.testTag("calendar_day_sum")
                    )
                    // Durations are summed as Long for the same reason before they are formatted.
                    Text("· Süre: " + formatDuration(dayEntries.sumOf { it.durationSeconds.toLong() }))
                }
                if (dayEntries.isEmpty()) {
                    Text("Bu gün için kayıt yok", style = MaterialTheme.typography.bodyMedium)
                }
            }
        }

        // Entries appear in the order they hold in history. No key is given, so rows are
        // identified by position.
        items(dayEntries) { entry ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 4.dp)
                    .testTag("calendar_day_entry"),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(entry.dhikrTitle, modifier = Modifier.weight(1f))
                Text(entry.countCompleted.toString(), fontWeight = FontWeight.Bold, color = primary)
                Text(
                    text = formatDuration(entry.durationSeconds.toLong()),
                    modifier = Modifier.padding(start = 12.dp),
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
    }
}
