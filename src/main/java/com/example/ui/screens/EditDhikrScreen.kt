/*
 * Shows a full-screen dialog that edits an existing dhikr or, when dhikr is null, builds a new
 * custom one. Every field is held as local Compose state, seeded from the entity or from defaults.
 * Numeric fields stay as digit-only strings until Save parses them, applies defaults and clamps
 * them into a copy of the entity. Categories come from the caller and new ones go back through
 * onAddCategory, while the reminder time and weekday chips appear only while the reminder switch
 * is on. Nothing reaches the caller until Save passes the title check; Cancel and outside
 * dismissal both call onCancel.
 */
package com.example.ui.screens

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.example.R
import com.example.data.DhikrEntity

/**
 * Weekday chip labels in Monday-first order. A label's index plus one is the day number stored in
 * reminderDays, so reordering this list changes which days get saved.
 */
private val dayLabels = listOf("Pzt", "Sal", "Çar", "Per", "Cum", "Cmt", "Paz")

/**
 * State is remembered without a key, so the fields are seeded from dhikr only on first
 * composition. A different dhikr passed to the same dialog instance later leaves the fields as
 * they were.
 */
@Composable
fun EditDhikrScreen(dhikr: DhikrEntity?, categories: List<String>, onAddCategory: (String) -> Unit, onCancel: () -> Unit, onSave: (DhikrEntity) -> Unit) {
    var title by remember { mutableStateOf(dhikr?.title ?: "") }
    var arabic by remember { mutableStateOf(dhikr?.arabicText ?: "") }
    var latin by remember { mutableStateOf(dhikr?.latinText ?: "") }
    var meaning by remember { mutableStateOf(dhikr?.turkishMeaning ?: "") }
    var description by remember { mutableStateOf(dhikr?.description ?: "") }
    // A new dhikr starts the target at 33; from here on the value lives as text, and only Save
    // turns it back into a number.
    var targetStr by remember { mutableStateOf((dhikr?.targetCount ?: 33).toString()) }
    var category by remember { mutableStateOf(dhikr?.category ?: "Zikir") }
    var newCategory by remember { mutableStateOf("") }
    // Seeded with 33 for a new dhikr; like the target, the string is parsed only on Save.
    var intermediateStr by remember { mutableStateOf((dhikr?.intermediateWarningCount ?: 33).toString()) }
    var soundIntermediate by remember { mutableStateOf(dhikr?.soundIntermediate ?: false) }
    var vibrateIntermediate by remember { mutableStateOf(dhikr?.vibrateIntermediate ?: true) }
    var reminderEnabled by remember { mutableStateOf(dhikr?.dailyReminderEnabled ?: false) }
    // The reminder time defaults to 9:00 for a new dhikr; hour and minute are edited as text and
    // clamped only when saving.
    var hourStr by remember { mutableStateOf((dhikr?.reminderHour ?: 9).toString()) }
    var minuteStr by remember { mutableStateOf((dhikr?.reminderMinute ?: 0).toString()) }
    // reminderDays is a comma-separated list of day numbers. Each piece is trimmed and non-numeric
    // pieces are dropped, so "1, 3,x" becomes {1, 3}. A new dhikr starts with all seven days
    // selected.
    var days by remember {
        mutableStateOf((dhikr?.reminderDays ?: "1,2,3,4,5,6,7").split(",").mapNotNull { it.trim().toIntOrNull() }.toSet())
    }
    // Set only by a Save attempt with a blank title and cleared by the next title edit, so the
    // error text and red outline vanish as soon as the user types.
    var titleError by remember { mutableStateOf(false) }

    // usePlatformDefaultWidth = false lifts the platform's dialog width limit, which lets the
    // Surface below fill the whole screen.
    Dialog(onDismissRequest = onCancel, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                Text(
                    text = if (dhikr == null) "Yeni Zikir" else "Zikri Düzenle",
                    style = MaterialTheme.typography.titleLarge,
                    fontWeight = FontWeight.Bold
                )

                OutlinedTextField(
                    value = title,
                    onValueChange = { title = it; titleError = false },
                    label = { Text(stringResource(R.string.dhikr_title)) },
                    isError = titleError,
                    modifier = Modifier.fillMaxWidth().testTag("edit_title"),
                    singleLine = true
                )
                OutlinedTextField(
                    value = arabic,
                    onValueChange = { arabic = it },
                    label = { Text(stringResource(R.string.dhikr_arabic)) },
                    modifier = Modifier.fillMaxWidth().testTag("edit_arabic")
                )
                OutlinedTextField(
                    value = latin,
                    onValueChange = { latin = it },
                    label = { Text("Okunuşu") },
                    modifier = Modifier.fillMaxWidth().testTag("edit_latin")
                )
                OutlinedTextField(
                    value = meaning,
                    onValueChange = { meaning = it },
                    label = { Text(stringResource(R.string.dhikr_meaning)) },
                    modifier = Modifier.fillMaxWidth().testTag("edit_meaning")
                )
                OutlinedTextField(
                    value = description,
                    onValueChange = { description = it },
                    label = { Text("Açıklama") },
                    modifier = Modifier.fillMaxWidth().testTag("edit_description")
                )
                OutlinedTextField(
                    value = targetStr,
                    onValueChange = { targetStr = it.filter { c -> c.isDigit() } },
                    label = { Text(stringResource(R.string.dhikr_target)) },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    modifier = Modifier.fillMaxWidth().testTag("edit_target"),
                    singleLine = true
                )

                // Category
                Text("Kategori", style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.Bold)
                Row(
                    modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()),
                    horizontalArrangement = Arrangement.spacedBy(6.dp)
                ) {
                    // The "Hepsi" entry is left out of the chips, so it can never be chosen as
                    // this dhikr's category even when the caller's list contains it.
                    categories.filter { it != "Hepsi" }.forEach { cat ->
                        FilterChip(
                            selected = category == cat,
                            onClick = { category = cat },
                            label = { Text(cat) }
                        )
                    }
                }
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    OutlinedTextField(
                        value = newCategory,
                        onValueChange = { newCategory = it },
                        label = { Text("Yeni kategori") },
                        modifier = Modifier.weight(1f),
                        singleLine = true
                    )
                    // The trimmed name is reported to the caller and selected at once, but its
                    // chip shows only after the caller adds it to categories. Blank or
                    // whitespace-only input does nothing, and the field is cleared only when a
                    // name was added.
                    OutlinedButton(onClick = {
                        val name = newCategory.trim()
                        if (name.isNotBlank()) {
                            onAddCategory(name)
                            category = name
                            newCategory = ""
                        }
                    }) {
                        Text("Ekle")
                    }
                }

                // Intermediate warning
                OutlinedTextField(
                    value = intermediateStr,
                    onValueChange = { intermediateStr = it.filter { c -> c.isDigit() } },
                    label = { Text("Ara uyarı sayısı") },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    modifier = Modifier.fillMaxWidth(),
                    singleLine = true
                )
                SwitchRow("Ara uyarıda ses", soundIntermediate) { soundIntermediate = it }
                SwitchRow("Ara uyarıda titreşim", vibrateIntermediate) { vibrateIntermediate = it }

                // Daily reminder
                SwitchRow("Günlük hatırlatıcı", reminderEnabled, Modifier.testTag("edit_reminder_switch")) { reminderEnabled = it }
                // The time and day controls are composed only while the switch is on. Their state
                // survives switching off, and Save writes the hour, minute and days either way.
                if (reminderEnabled) {
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        OutlinedTextField(
                            value = hourStr,
                            onValueChange = { hourStr = it.filter { c -> c.isDigit() }.take(2) },
                            label = { Text("Saat (0-23)") },
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                            modifier = Modifier.weight(1f).testTag("edit_reminder_hour"),
                            singleLine = true
                        )
                        OutlinedTextField(
                            value = minuteStr,
                            onValueChange = { minuteStr = it.filter { c -> c.isDigit() }.take(2) },
                            label = { Text("Dakika (0-59)") },
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                            modifier = Modifier.weight(1f).testTag("edit_reminder_minute"),
                            singleLine = true
                        )
                    }
                    Row(
                        modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()),
                        horizontalArrangement = Arrangement.spacedBy(4.dp)
                    ) {
                        // Day numbers are 1 (Monday) .. 7 (Sunday)
                        dayLabels.forEachIndexed { index, label ->
                            val day = index + 1
                            FilterChip(
                                selected = day in days,
                                onClick = { days = if (day in days) days - day else days + day },
                                label = { Text(label) }
                            )
                        }
                    }
                }

                if (titleError) {
                    Text("Zikir adı gerekli", color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall)
                }
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End)
                ) {
                    TextButton(onClick = onCancel, modifier = Modifier.testTag("edit_cancel")) {
                        Text(stringResource(R.string.cancel))
                    }
                    Button(
                        onClick = {
                            if (title.isBlank()) {
                                titleError = true
                            } else {
                                val t = title.trim()
                                // An existing dhikr is copied, so every field not listed here,
                                // such as its identity, is kept. A new one starts from
                                // DhikrEntity's defaults with isCustom = true, and the copy then
                                // overwrites the listed fields.
                                val entity = (dhikr ?: DhikrEntity(title = t, isCustom = true)).copy(
                                    title = t,
                                    arabicText = arabic.trim(),
                                    latinText = latin.trim(),
                                    turkishMeaning = meaning.trim(),
                                    description = description.trim(),
                                    targetCount = targetStr.toIntOrNull()?.takeIf { it > 0 } ?: 33,
                                    category = category,
                                    intermediateWarningCount = intermediateStr.toIntOrNull() ?: 0,
                                    soundIntermediate = soundIntermediate,
                                    vibrateIntermediate = vibrateIntermediate,
                                    dailyReminderEnabled = reminderEnabled,
                                    reminderHour = (hourStr.toIntOrNull() ?: 9).coerceIn(0, 23),
                                    reminderMinute = (minuteStr.toIntOrNull() ?: 0).coerceIn(0, 59),
                                    reminderDays = days.sorted().joinToString(","),
                                    lastUpdated = System.currentTimeMillis()
                                )
                                // This screen does not hide itself after saving; what happens next
                                // is up to the caller.
                                onSave(entity)
                            }
                        },
                        modifier = Modifier.testTag("edit_save")
                    ) {
                        Text(stringResource(R.string.save), fontWeight = FontWeight.Bold)
                    }
                }
            }
        }
    }
}

/**
 * Places a label and a switch across the full width. switchModifier goes on the Switch only, so
 * tags such as edit_reminder_switch target the control itself rather than the row.
 */
@Composable
private fun SwitchRow(label: String, checked: Boolean, switchModifier: Modifier = Modifier, onChange: (Boolean) -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(label, style = MaterialTheme.typography.bodyMedium)
        Switch(checked = checked, onCheckedChange = onChange, modifier = switchModifier)
    }
}
