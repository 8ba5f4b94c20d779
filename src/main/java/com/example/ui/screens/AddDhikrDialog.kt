/*
 * Collects a new dhikr entry in a modal dialog and hands it to the caller. Four text fields write
 * into state remembered by the composable. Save turns that state into trimmed strings and an Int
 * target, calls onAdd, and then calls onDismiss. Cancel, back and outside taps call only
 * onDismiss, so the typed input is dropped.
 */
package com.example.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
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
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.example.R

@Composable
fun AddDhikrDialog(
    onDismiss: () -> Unit,
    onAdd: (title: String, arabic: String, meaning: String, target: Int, category: String) -> Unit
) {
    var title by remember { mutableStateOf("") }
    var arabic by remember { mutableStateOf("") }
    var meaning by remember { mutableStateOf("") }
    // The target is kept as text so the field can be empty while the user edits it. It is only
    // converted to a number on save.
    var targetStr by remember { mutableStateOf("100") }
    // No field edits this, so every save passes "Zikir" as the category.
    var category by remember { mutableStateOf("Zikir") }

    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            Button(
                onClick = {
                    val t = targetStr.toIntOrNull() ?: 33
                    if (title.isNotBlank()) {
                        // The target is not trimmed because its field can only hold digits.
                        onAdd(title.trim(), arabic.trim(), meaning.trim(), t, category)
                        // onAdd runs before onDismiss, so the caller receives the entry while the
                        // dialog is still shown.
                        onDismiss()
                    }
                },
                modifier = Modifier.testTag("save_dhikr_button")
            ) {
                Text(stringResource(R.string.save), fontWeight = FontWeight.Bold)
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text(stringResource(R.string.cancel))
            }
        },
        title = {
            Text(stringResource(R.string.add_dhikr))
        },
        text = {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.Start
            ) {
                OutlinedTextField(
                    value = title,
                    onValueChange = { title = it },
                    label = { Text(stringResource(R.string.dhikr_title)) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .testTag("add_dhikr_title"),
                    singleLine = true
                )
                
                // Test tags on the fields and the save button let UI tests find them.
                OutlinedTextField(
                    value = targetStr,
                    onValueChange = { targetStr = it.filter { c -> c.isDigit() } },
                    label = { Text(stringResource(R.string.dhikr_target)) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .testTag("add_dhikr_target"),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    singleLine = true
                )
                
                // The Arabic and meaning fields are not single-line, so they accept multi-line
                // text.
                OutlinedTextField(
                    value = arabic,
                    onValueChange = { arabic = it },
                    label = { Text(stringResource(R.string.dhikr_arabic)) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .testTag("add_dhikr_arabic")
                )

                OutlinedTextField(
                    value = meaning,
                    onValueChange = { meaning = it },
                    label = { Text(stringResource(R.string.dhikr_meaning)) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .testTag("add_dhikr_meaning")
                )
            }
        }
    )
}
