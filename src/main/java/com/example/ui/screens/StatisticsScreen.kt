/*
 * Renders a scrolling statistics page from the dhikr and history lists the caller passes in: a
 * card of summed totals, two buttons that reset or clear data, one tappable row per dhikr and one
 * row per history entry. The screen keeps no data of its own except which confirmation dialog is
 * open. Selecting, resetting and clearing all go out through the callbacks, so the lists change
 * only when the caller recomposes the screen with new ones. Each of the two buttons only sets
 * pendingAction; the AlertDialog composed after the list calls the matching callback once the user
 * confirms. Every duration shown goes through formatDuration.
 */
package com.example.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.data.DhikrEntity
import com.example.data.HistoryEntity
import com.example.ui.i18n.AppTranslations
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Draws the whole page from its arguments. A null activeDhikr leaves every row unhighlighted. lang
 * is passed to AppTranslations.get for some labels, while other labels are fixed literals.
 */
@Composable
fun StatisticsScreen(
    dhikrs: List<DhikrEntity>,
    history: List<HistoryEntity>,
    activeDhikr: DhikrEntity?,
    lang: String,
    primaryColor: Color,
    onSelectDhikr: (id: Int) -> Unit,
    onResetStatistics: () -> Unit,
    onClearHistory: () -> Unit
) {
    // "reset" or "clear" while its confirmation dialog is open, null otherwise.
    var pendingAction by remember { mutableStateOf<String?>(null) }

    // These sums are recomputed on every recomposition from the lists passed in; for example,
    // dhikrs with totals 33 and 99 show 132.
    val totalCount = dhikrs.sumOf { it.totalCount }
    val totalSeconds = dhikrs.sumOf { it.totalDurationSeconds }
    // Each countCompleted is widened to Long, so the sum uses Long arithmetic rather than Int;
    // entries of 33 and 7 give 40.
    val historySum = history.sumOf { it.countCompleted.toLong() }
    // Remembered so that one formatter serves every history row across recompositions. The fixed
    // pattern and Turkish locale keep the day.month.year layout whatever the device locale is, and
    // the time zone is the JVM default.
    val dateFormat = remember { SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.forLanguageTag("tr")) }

    // The test tag lets UI tests locate and scroll this list.
    LazyColumn(
        modifier = Modifier.fillMaxSize().testTag("stats_list"),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        item {
            Text(
                text = AppTranslations.get(lang, "tabStatistics"),
                style = MaterialTheme.typography.headlineSmall,
                fontWeight = FontWeight.Bold,
                color = primaryColor,
                modifier = Modifier.padding(16.dp)
            )
        }

        item {
            Card(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
                Column(
                    modifier = Modifier.padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(4.dp)
                ) {
                    // This label is a literal string, while the timer line below is looked up
                    // through AppTranslations.
                    StatLine("Toplam Zikir") {
                        Text(
                            text = totalCount.toString(),
                            fontWeight = FontWeight.Bold,
                            color = primaryColor,
                            modifier = Modifier.testTag("stats_total_count")
                        )
                    }
                    StatLine(AppTranslations.get(lang, "timer")) {
                        Text(formatDuration(totalSeconds), fontWeight = FontWeight.Bold)
                    }
                    // The number of records and the sum of their counts are different figures:
                    // three entries of 33 show 3 here and 99 on the next line.
                    StatLine("Kayıt Sayısı") {
                        Text(history.size.toString(), fontWeight = FontWeight.Bold)
                    }
                    StatLine("Kayıtlardaki Toplam") {
                        Text(
                            text = historySum.toString(),
                            fontWeight = FontWeight.Bold,
                            modifier = Modifier.testTag("stats_history_sum")
                        )
                    }
                }
            }
        }

        item {
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Neither button changes data; each only opens the confirmation dialog by setting
                // pendingAction.
                OutlinedButton(
                    onClick = { pendingAction = "reset" },
                    modifier = Modifier.weight(1f).testTag("stats_reset_button")
                ) {
                    Text("İstatistikleri Sıfırla")
                }
                OutlinedButton(
                    onClick = { pendingAction = "clear" },
                    modifier = Modifier.weight(1f).testTag("stats_clear_button")
                ) {
                    Text("Geçmişi Temizle")
                }
            }
        }

        item {
            Text(
                text = "Zikirler",
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp)
            )
        }

        // No key is given, so rows are identified by their position in dhikrs.
        items(dhikrs) { dhikr ->
            val isActive = dhikr.id == activeDhikr?.id
            // A click only reports the id. The highlight border and check mark move only when the
            // caller passes a different activeDhikr, because isActive compares ids and is false
            // for every row when activeDhikr is null.
            Surface(
                onClick = { onSelectDhikr(dhikr.id) },
                shape = RoundedCornerShape(12.dp),
                border = if (isActive) BorderStroke(2.dp, primaryColor) else null,
                tonalElevation = 1.dp,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .testTag("stats_dhikr_${dhikr.id}")
            ) {
                Column(modifier = Modifier.padding(12.dp)) {
                    Text(
                        text = if (isActive) "✓ ${dhikr.title}" else dhikr.title,
                        fontWeight = if (isActive) FontWeight.Bold else FontWeight.Normal,
                        color = if (isActive) primaryColor else MaterialTheme.colorScheme.onSurface,
                        style = MaterialTheme.typography.titleSmall
                    )
                    // For example, a dhikr with total 120, 300 seconds and 12 of 33 shows "Toplam:
                    // 120 · <timer>: 00:05:00 · 12 / 33".
                    Text(
                        text = "Toplam: ${dhikr.totalCount} · ${AppTranslations.get(lang, "timer")}: " +
                            formatDuration(dhikr.totalDurationSeconds) + " · " +
                            "${dhikr.currentCount} / ${dhikr.targetCount}",
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }
        }

        item {
            Text(
                text = "Geçmiş",
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp)
            )
        }

        // With an empty history this single placeholder row is added, and the items call below
        // adds nothing.
        if (history.isEmpty()) {
            item {
                Text(
                    text = "Henüz kayıt yok",
                    style = MaterialTheme.typography.bodyMedium,
                    modifier = Modifier.padding(horizontal = 16.dp)
                )
            }
        }

        // Shown in the order given (the caller passes them newest first).
        items(history) { entry ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 4.dp)
                    .testTag("stats_history_item"),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) lets the title and date take the remaining width, so the count column
                // on the right keeps the width of its content.
                Column(modifier = Modifier.weight(1f)) {
                    Text(entry.dhikrTitle, style = MaterialTheme.typography.bodyMedium)
                    Text(
                        text = dateFormat.format(Date(entry.timestamp)),
                        style = MaterialTheme.typography.bodySmall
                    )
                }
                Column(horizontalAlignment = Alignment.End) {
                    Text(entry.countCompleted.toString(), fontWeight = FontWeight.Bold, color = primaryColor)
                    Text(
                        text = formatDuration(entry.durationSeconds.toLong()),
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }
        }
    }

    // The dialog is composed only while pendingAction is non-null, and let captures its value for
    // all the lambdas. Any value other than "reset" is handled as clearing. Confirming sets
    // pendingAction to null before calling the callback, so the dialog closes in either case, and
    // dismissing or cancelling closes it without calling anything.
    pendingAction?.let { action ->
        AlertDialog(
            onDismissRequest = { pendingAction = null },
            title = { Text(if (action == "reset") "İstatistikler sıfırlansın mı?" else "Geçmiş temizlensin mi?") },
            text = {
                Text(
                    if (action == "reset") "Tüm zikirlerin toplam sayıları ve süreleri sıfırlanacaktır."
                    else "Tüm geçmiş kayıtları silinecektir."
                )
            },
            confirmButton = {
                Button(
                    onClick = {
                        pendingAction = null
                        if (action == "reset") onResetStatistics() else onClearHistory()
                    },
                    modifier = Modifier.testTag("stats_confirm")
                ) {
                    // The reset label comes from AppTranslations, while the clear label is a fixed
                    // literal.
                    Text(if (action == "reset") AppTranslations.get(lang, "reset") else "Temizle")
                }
            },
            dismissButton = {
                TextButton(onClick = { pendingAction = null }) {
                    Text(AppTranslations.get(lang, "cancel"))
                }
            }
        )
    }
}

/**
 * One summary row: the label at the start and the caller's value composable pushed to the end by
 * SpaceBetween.
 */
@Composable
private fun StatLine(label: String, value: @Composable () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(label, style = MaterialTheme.typography.bodyMedium)
        value()
    }
}

/** Seconds as HH:MM:SS; the calendar shares it. */
internal fun formatDuration(seconds: Long): String =
    String.format(Locale.ROOT, "%02d:%02d:%02d", seconds / 3600, (seconds % 3600) / 60, seconds % 60)
