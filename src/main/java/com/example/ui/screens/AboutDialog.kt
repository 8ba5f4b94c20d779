package com.example.ui.screens

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.ui.i18n.AppTranslations

@Composable
fun AboutDialog(lang: String, primaryColor: Color, onDismiss: () -> Unit) {
    val context = LocalContext.current
    AlertDialog(
        onDismissRequest = onDismiss,
        title = {
            Text(
                text = AppTranslations.get(lang, "aboutDialogTitle"),
                color = primaryColor,
                fontWeight = FontWeight.Bold
            )
        },
        text = {
            Column(
                modifier = Modifier.verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(6.dp)
            ) {
                Text(AppTranslations.get(lang, "aboutDevLabel"), fontWeight = FontWeight.Bold)
                Text(AppTranslations.get(lang, "aboutDevValue"))
                Text(AppTranslations.get(lang, "aboutContactLabel"), fontWeight = FontWeight.Bold)
                Text(AppTranslations.get(lang, "aboutContactEmail"), color = primaryColor)
                Text(
                    text = AppTranslations.get(lang, "aboutPrayer"),
                    fontStyle = FontStyle.Italic,
                    style = MaterialTheme.typography.bodyMedium
                )

                Divider(modifier = Modifier.padding(vertical = 4.dp))

                Text(
                    text = AppTranslations.get(lang, "privacyPolicyTitle"),
                    color = primaryColor,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleSmall
                )
                Text(AppTranslations.get(lang, "privacyPolicyDesc"), style = MaterialTheme.typography.bodySmall)
                OutlinedButton(
                    onClick = {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(AppTranslations.get(lang, "privacyPolicyUrl")))
                        try {
                            context.startActivity(intent)
                        } catch (e: ActivityNotFoundException) {
                            // No browser on the device: nothing to open.
                        }
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .testTag("about_privacy_button")
                ) {
                    Text(AppTranslations.get(lang, "privacyPolicyBtn"))
                }

                Text(
                    text = AppTranslations.get(lang, "copyrightFooter"),
                    color = Color.Gray,
                    style = MaterialTheme.typography.labelSmall
                )
            }
        },
        confirmButton = {
            Button(
                onClick = onDismiss,
                colors = ButtonDefaults.buttonColors(containerColor = primaryColor),
                modifier = Modifier.testTag("about_close")
            ) {
                Text("Kapat")
            }
        }
    )
}
