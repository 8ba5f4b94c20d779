/*
 * Shows a scrollable help dialog whose text all comes from AppTranslations for the given language.
 * The body is built from three key prefixes, each giving a bold section title followed by its
 * description. Both the confirm button and an outside dismissal call onDismiss, and there is no
 * separate dismiss button.
 */
package com.example.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.ui.i18n.AppTranslations

@Composable
fun HelpDialog(lang: String, primaryColor: Color, onDismiss: () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = {
            Text(
                text = AppTranslations.get(lang, "helpGuideTitle"),
                color = primaryColor,
                fontWeight = FontWeight.Bold
            )
        },
        text = {
            Column(
                modifier = Modifier.verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Each prefix forms two keys by appending "Title" and "Desc", so "helpVird" reads
                // "helpVirdTitle" and "helpVirdDesc". Sections appear in list order, and adding
                // one means adding a prefix here with both keys available.
                listOf("helpZikirmatik", "helpVird", "helpIos").forEach { prefix ->
                    Text(
                        text = AppTranslations.get(lang, prefix + "Title"),
                        color = primaryColor,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.titleSmall
                    )
                    Text(
                        text = AppTranslations.get(lang, prefix + "Desc"),
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            }
        },
        confirmButton = {
            Button(
                onClick = onDismiss,
                colors = ButtonDefaults.buttonColors(containerColor = primaryColor),
                modifier = Modifier.testTag("help_understood")
            ) {
                Text(AppTranslations.get(lang, "understood"))
            }
        }
    )
}
