/*
 * Lists the names from EsmaulHusnaData for the current language, with an accent-insensitive
 * search, and opens a detail dialog when a name is tapped. The list is filtered on every
 * recomposition from the remembered names and the current query. Each card click plays the
 * optional tap feedback before running the detail action built for that item. The dialog is driven
 * by a single nullable state holder. It shows whenever the holder has a value, and it clears the
 * holder on close or after passing the chosen name to onAddName.
 */
package com.example.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.data.EsmaItem
import com.example.data.EsmaulHusnaData
import com.example.ui.SoundVibrationManager
import com.example.ui.i18n.AppTranslations

/**
 * Lowercases, decomposes to NFD and strips every combining mark, so "Er-Rahmân" and "er-rahman"
 * compare equal. Kotlin's lowercase() is locale-independent, so a capital dotted İ becomes "i"
 * plus a combining dot; the dot is then removed, leaving a plain "i".
 */
private fun String.plain() =
    java.text.Normalizer.normalize(lowercase(), java.text.Normalizer.Form.NFD).replace(Regex("\\p{Mn}+"), "")

@Composable
fun EsmaulHusnaScreen(
    lang: String,
    primaryColor: Color,
    soundEnabled: Boolean,
    vibrationEnabled: Boolean,
    onBack: () -> Unit,
    onAddName: (arabic: String, transliteration: String, meaning: String, target: Int) -> Unit
) {
    val context = LocalContext.current
    // Reloaded only when lang changes; the filter below runs on this remembered list.
    val names = remember(lang) { EsmaulHusnaData.getNames(lang) }
    var query by remember { mutableStateOf("") }
    // Kept as a MutableState object rather than a delegated var, so the holder itself can be
    // passed to OpenEsmaDetailAction.
    val esmaForDetailDialog = remember { mutableStateOf<EsmaItem?>(null) }

    // Accents are ignored, so "rahman" finds "Er-Rahmân".
    val q = query.trim().plain()
    // A blank query shows the full list. Numbers match as substrings of their digits, so "1" also
    // matches 10 through 19, 21 and so on.
    val filtered = if (q.isEmpty()) names else names.filter {
        it.name.plain().contains(q) || it.meaning.plain().contains(q) || it.number.toString().contains(q)
    }

    Column(modifier = Modifier.fillMaxSize().padding(16.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Geri Dön", tint = primaryColor)
            }
            Text(
                text = AppTranslations.get(lang, "tabEsma"),
                style = MaterialTheme.typography.headlineSmall,
                fontWeight = FontWeight.Bold,
                color = primaryColor
            )
        }

        OutlinedTextField(
            value = query,
            onValueChange = { query = it },
            placeholder = { Text(AppTranslations.get(lang, "searchPlaceholder")) },
            leadingIcon = { Icon(Icons.Filled.Search, contentDescription = null) },
            singleLine = true,
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 8.dp)
                .testTag("esma_search")
        )

        LazyColumn(
            verticalArrangement = Arrangement.spacedBy(8.dp),
            contentPadding = PaddingValues(bottom = 16.dp)
        ) {
            // Items are keyed by number, so numbers must be unique within the list. The keys also
            // keep each card's identity as the filter changes.
            items(filtered, key = { it.number }) { esma ->
                val openDetail = OpenEsmaDetailAction(esma, esmaForDetailDialog)
                // Sound and vibration run only when their flags are on, and both happen before the
                // detail action.
                Card(
                    onClick = {
                        if (soundEnabled) SoundVibrationManager.playTapSound(context)
                        if (vibrationEnabled) SoundVibrationManager.vibrateTap(context)
                        openDetail()
                    },
                    shape = RoundedCornerShape(12.dp),
                    modifier = Modifier
                        .fillMaxWidth()
                        .testTag("esma_item_${esma.number}")
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(12.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = "${esma.number}.",
                            fontWeight = FontWeight.Bold,
                            color = primaryColor
                        )
                        Spacer(modifier = Modifier.width(12.dp))
                        Column(modifier = Modifier.weight(1f)) {
                            Text(text = esma.name, fontWeight = FontWeight.Bold)
                            Text(
                                text = esma.meaning,
                                style = MaterialTheme.typography.bodySmall,
                                maxLines = 2
                            )
                        }
                        Spacer(modifier = Modifier.width(8.dp))
                        Text(
                            text = esma.arabicText,
                            style = MaterialTheme.typography.titleLarge,
                            color = primaryColor
                        )
                    }
                }
            }
        }
    }

    // Read once into a local so the smart cast to non-null holds for the whole dialog body.
    val esma = esmaForDetailDialog.value
    if (esma != null) {
        // Tapping outside, the close button and the add button all set the holder back to null,
        // which removes the dialog on the next recomposition.
        AlertDialog(
            onDismissRequest = { esmaForDetailDialog.value = null },
            title = { Text("${esma.number}. ${esma.name}") },
            text = {
                Column(
                    modifier = Modifier.verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    Text(
                        text = esma.arabicText,
                        style = MaterialTheme.typography.headlineMedium,
                        color = primaryColor,
                        modifier = Modifier.align(Alignment.CenterHorizontally)
                    )
                    Text(text = esma.meaning, fontWeight = FontWeight.SemiBold)
                    Text(text = esma.description, style = MaterialTheme.typography.bodyMedium)
                    EsmaTargetLabel(esma)
                }
            },
            confirmButton = {
                Button(
                    onClick = {
                        // The name (not the translated meaning) is the dhikr's title, so the same
                        // name always finds the same dhikr; the ebced value is its target.
                        onAddName(esma.arabicText, esma.name, esma.meaning, esma.ebced)
                        esmaForDetailDialog.value = null
                    },
                    colors = ButtonDefaults.buttonColors(containerColor = primaryColor),
                    modifier = Modifier.testTag("esma_add_button")
                ) {
                    Text("Bu İsmi Zikret")
                }
            },
            dismissButton = {
                TextButton(
                    onClick = { esmaForDetailDialog.value = null },
                    modifier = Modifier.testTag("esma_dialog_close")
                ) {
                    Text(AppTranslations.get(lang, "cancel"))
                }
            }
        )
    }
}
