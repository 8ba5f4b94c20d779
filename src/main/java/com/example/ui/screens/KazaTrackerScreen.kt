/*
 * Shows counts of missed prayers and fasting days and turns every edit into a callback, holding no
 * counts of its own. Counts arrive through kazaCounts, keyed by the ids in kazaItems, with any
 * missing key read as 0. The plus and minus buttons call onUpdate with a delta of +1 or -1, and
 * the bulk dialog sends all seven numbers at once through onSetAll. The reset button reaches
 * onReset only after a confirmation dialog. The only local state is the two dialog flags and the
 * dialog's text inputs, so the displayed numbers change only when the caller passes a new map.
 */
package com.example.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.FilledTonalIconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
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
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.ui.i18n.AppTranslations

// Same keys and order as the view model's kaza map.
private val kazaItems = listOf(
    KazaPrayerItem("sabah", "Sabah Namazı", Color(0xFFFF9800), "🌅"),
    KazaPrayerItem("ogle", "Öğle Namazı", Color(0xFFFFC107), "☀️"),
    KazaPrayerItem("ikindi", "İkindi Namazı", Color(0xFF8BC34A), "🌤️"),
    KazaPrayerItem("aksam", "Akşam Namazı", Color(0xFFE91E63), "🌇"),
    KazaPrayerItem("yatsi", "Yatsı Namazı", Color(0xFF3F51B5), "🌙"),
    KazaPrayerItem("vitr", "Vitir Vacibi", Color(0xFF9C27B0), "✨"),
    KazaPrayerItem("oruc", "Oruç", Color(0xFF009688), "🍽️")
)

/**
 * The summary, per-item counters and both dialogs are all drawn from kazaCounts on every
 * recomposition. Nothing here clamps or checks the values passed to the callbacks.
 */
@Composable
fun KazaTrackerScreen(
    lang: String,
    primaryColor: Color,
    kazaCounts: Map<String, Int>,
    onUpdate: (key: String, delta: Int) -> Unit,
    onSetAll: (fajr: Int, dhuhr: Int, asr: Int, maghrib: Int, isha: Int, witr: Int, fasting: Int) -> Unit,
    onReset: () -> Unit,
    onBack: () -> Unit
) {
    // Dialog visibility is held in remember, so it survives recomposition but starts closed again
    // whenever the screen re-enters composition.
    var showSetAllDialog by remember { mutableStateOf(false) }
    var showResetDialog by remember { mutableStateOf(false) }

    // Only ids listed in kazaItems are summed; other keys in the map are ignored. For example,
    // sabah 10, ogle 4 and oruc 30 give a total of 44 and, on the next line, 30 estimated days.
    val total = kazaItems.sumOf { kazaCounts[it.id] ?: 0 }
    // One of each prayer and one fasting day made up per day, so the largest single debt sets the days.
    val estimatedDays = kazaItems.maxOf { kazaCounts[it.id] ?: 0 }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Geri Dön", tint = primaryColor)
            }
            Spacer(modifier = Modifier.width(4.dp))
            Text(
                text = AppTranslations.get(lang, "kazaTitle"),
                color = primaryColor,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleLarge
            )
        }

        // Summary: total debts and estimated days
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(16.dp),
            colors = CardDefaults.cardColors(containerColor = primaryColor.copy(alpha = 0.12f))
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Column(modifier = Modifier.weight(1f)) {
                    Text(AppTranslations.get(lang, "totalKaza"), style = MaterialTheme.typography.labelMedium)
                    Text(
                        text = total.toString(),
                        color = primaryColor,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.headlineMedium,
                        modifier = Modifier.testTag("kaza_total")
                    )
                }
                // Right-aligned so the day count sits opposite the total in the same summary card.
                Column(modifier = Modifier.weight(1f), horizontalAlignment = Alignment.End) {
                    Text(AppTranslations.get(lang, "estimatedDays"), style = MaterialTheme.typography.labelMedium)
                    Row(verticalAlignment = Alignment.Bottom) {
                        Text(
                            text = estimatedDays.toString(),
                            color = primaryColor,
                            fontWeight = FontWeight.Bold,
                            style = MaterialTheme.typography.headlineMedium,
                            modifier = Modifier.testTag("kaza_days")
                        )
                        Spacer(modifier = Modifier.width(4.dp))
                        // The unit label is fixed Turkish text, while the captions above it go
                        // through AppTranslations.
                        Text("gün", style = MaterialTheme.typography.bodyMedium)
                    }
                }
            }
        }

        // Cards follow kazaItems order, so the minus, count and plus tags appear in the same order
        // as the bulk dialog fields.
        kazaItems.forEach { item ->
            val count = kazaCounts[item.id] ?: 0
            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(12.dp),
                colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface)
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 12.dp, vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(text = item.icon, fontSize = 24.sp)
                    Spacer(modifier = Modifier.width(12.dp))
                    Text(
                        text = item.titleTr,
                        color = item.color,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.titleMedium,
                        modifier = Modifier.weight(1f)
                    )
                    // This sends -1 even when the shown count is 0; whether the stored count may
                    // drop below zero is decided by onUpdate.
                    FilledTonalIconButton(
                        onClick = { onUpdate(item.id, -1) },
                        modifier = Modifier.testTag("kaza_minus_${item.id}")
                    ) {
                        Text("−", fontSize = 20.sp, fontWeight = FontWeight.Bold)
                    }
                    Text(
                        text = count.toString(),
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.titleLarge,
                        modifier = Modifier
                            .padding(horizontal = 8.dp)
                            .testTag("kaza_count_${item.id}")
                    )
                    // Each press sends a delta of 1. The new number appears only after the caller
                    // updates kazaCounts and recomposes this screen.
                    FilledTonalIconButton(
                        onClick = { onUpdate(item.id, 1) },
                        modifier = Modifier.testTag("kaza_plus_${item.id}")
                    ) {
                        Text("+", fontSize = 20.sp, fontWeight = FontWeight.Bold)
                    }
                }
            }
        }

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Opens the bulk dialog instead of applying anything; values are sent only from that
            // dialog's confirm button.
            Button(
                onClick = { showSetAllDialog = true },
                colors = ButtonDefaults.buttonColors(containerColor = primaryColor),
                modifier = Modifier
                    .weight(1f)
                    .testTag("kaza_set_all")
            ) {
                Text("Toplu Ayarla")
            }
            // Opens a confirmation first, so a single tap cannot clear the counts.
            OutlinedButton(
                onClick = { showResetDialog = true },
                modifier = Modifier
                    .weight(1f)
                    .testTag("kaza_reset")
            ) {
                Text(AppTranslations.get(lang, "reset"))
            }
        }
    }

    // The remembered inputs live inside this branch, so closing the dialog drops them. The next
    // opening reseeds from whatever kazaCounts holds then, and edits made before a cancel are
    // lost.
    if (showSetAllDialog) {
        // Seeded once from the current counts when the dialog opens.
        val inputs = remember {
            kazaItems.map { mutableStateOf((kazaCounts[it.id] ?: 0).toString()) }
        }
        // Tapping outside or Cancel closes without calling onSetAll, leaving the counts untouched.
        // On confirm, onSetAll receives the seven values by position: v[0] for sabah through v[6]
        // for oruc, matching its fajr to fasting parameters. Reordering kazaItems would change
        // which count goes to which parameter.
        AlertDialog(
            onDismissRequest = { showSetAllDialog = false },
            title = { Text("Toplu Ayarla") },
            text = {
                Column(
                    modifier = Modifier.verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.spacedBy(6.dp)
                ) {
                    // inputs[index] pairs with kazaItems[index]. Non-digit characters are removed
                    // on every change, so a typed "-5" becomes "5" and "1,5" becomes "15"; the
                    // field never holds a sign or separator.
                    kazaItems.forEachIndexed { index, item ->
                        OutlinedTextField(
                            value = inputs[index].value,
                            onValueChange = { text -> inputs[index].value = text.filter { it.isDigit() } },
                            label = { Text("${item.icon} ${item.titleTr}") },
                            singleLine = true,
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                            modifier = Modifier
                                .fillMaxWidth()
                                .testTag("kaza_input_${item.id}")
                        )
                    }
                }
            },
            confirmButton = {
                Button(
                    onClick = {
                        // Empty or too large input counts as 0.
                        val v = inputs.map { it.value.toIntOrNull() ?: 0 }
                        onSetAll(v[0], v[1], v[2], v[3], v[4], v[5], v[6])
                        showSetAllDialog = false
                    },
                    colors = ButtonDefaults.buttonColors(containerColor = primaryColor),
                    modifier = Modifier.testTag("kaza_set_all_confirm")
                ) {
                    Text("Kaydet")
                }
            },
            dismissButton = {
                TextButton(onClick = { showSetAllDialog = false }) {
                    Text(AppTranslations.get(lang, "cancel"))
                }
            }
        )
    }

    // Confirming runs onReset before closing the dialog. Cancelling or tapping outside only closes
    // it.
    if (showResetDialog) {
        AlertDialog(
            onDismissRequest = { showResetDialog = false },
            title = { Text("Tüm kaza sayıları sıfırlansın mı?") },
            text = { Text("Bütün namaz ve oruç kaza sayıları 0 olacaktır.") },
            confirmButton = {
                Button(
                    onClick = {
                        onReset()
                        showResetDialog = false
                    },
                    colors = ButtonDefaults.buttonColors(containerColor = primaryColor),
                    modifier = Modifier.testTag("kaza_reset_confirm")
                ) {
                    Text(AppTranslations.get(lang, "reset"))
                }
            },
            dismissButton = {
                TextButton(onClick = { showResetDialog = false }) {
                    Text(AppTranslations.get(lang, "cancel"))
                }
            }
        )
    }
}
