package com.example.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.example.ui.i18n.AppTranslations

private val presetColors = listOf("#1E88E5", "#00897B", "#43A047", "#8E24AA", "#E53935", "#F4511E", "#6D4C41", "#37474F")

/**
 * Picks the primary colour (a preset or a "#RRGGBB" code) and light or dark mode. Nothing changes
 * until apply; an invalid code keeps apply disabled.
 */
@Composable
fun DesignColorDialog(
    primaryHex: String,
    darkTheme: Boolean,
    lang: String,
    onDismiss: () -> Unit,
    onApply: (String, Boolean) -> Unit
) {
    var hex by remember { mutableStateOf(primaryHex) }
    var dark by remember { mutableStateOf(darkTheme) }
    val isValid = Regex("#[0-9A-Fa-f]{6}").matches(hex)

    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(AppTranslations.get(lang, "colorDesign")) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    presetColors.forEach { preset ->
                        Box(
                            Modifier
                                .size(28.dp)
                                .background(Color(android.graphics.Color.parseColor(preset)), CircleShape)
                                .border(if (preset.equals(hex, ignoreCase = true)) 3.dp else 0.dp, Color.Black, CircleShape)
                                .clickable { hex = preset }
                                .testTag("design_swatch_${preset.drop(1)}")
                        )
                    }
                }
                OutlinedTextField(
                    value = hex,
                    onValueChange = { hex = it.trim() },
                    label = { Text(AppTranslations.get(lang, "customHex")) },
                    isError = !isValid,
                    singleLine = true,
                    modifier = Modifier.testTag("design_hex_input")
                )
                Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    FilterChip(selected = !dark, onClick = { dark = false }, label = { Text(AppTranslations.get(lang, "lightMode")) }, modifier = Modifier.testTag("design_light"))
                    FilterChip(selected = dark, onClick = { dark = true }, label = { Text(AppTranslations.get(lang, "darkMode")) }, modifier = Modifier.testTag("design_dark"))
                }
            }
        },
        confirmButton = {
            Button(
                onClick = {
                    onApply(hex.uppercase(), dark)
                    onDismiss()
                },
                enabled = isValid,
                modifier = Modifier.testTag("design_apply")
            ) { Text(AppTranslations.get(lang, "apply")) }
        },
        dismissButton = {
            TextButton(onClick = onDismiss, modifier = Modifier.testTag("design_cancel")) { Text(AppTranslations.get(lang, "cancel")) }
        }
    )
}
