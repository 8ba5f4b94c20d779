/*
 * Shows a modal settings dialog. Five on/off preferences and an Arabic text size are kept as local
 * draft values, seeded from a SettingsState. The drafts go out together through onUpdateSettings
 * only when the confirm button is pressed, and the dialog then closes. Closing it any other way
 * drops the drafts. The backup, restore and restore-default buttons call their own callbacks at
 * once and do not depend on the drafts. Test tags on the controls let UI tests find them.
 */
package com.example.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Slider
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.ui.SettingsState

/**
 * onUpdateSettings takes its values by position: sound, vibration, target alert, keep screen on,
 * dark theme, then font size in whole sp. Five arguments share the Boolean type, so a swapped pair
 * still compiles, and callers must keep this order. The three action callbacks default to empty
 * lambdas, so their buttons still render and do nothing when a caller omits them.
 */
@Composable
fun SettingsDialog(
    settingsState: SettingsState,
    onDismiss: () -> Unit,
    onUpdateSettings: (Boolean, Boolean, Boolean, Boolean, Boolean, Int) -> Unit,
    onBackupClick: () -> Unit = {},
    onRestoreClick: () -> Unit = {},
    onRestoreDefaultDhikrsClick: () -> Unit = {}
) {
    // remember with no keys reads settingsState only on the first composition. If settingsState
    // changes while the dialog stays shown, these drafts do not reset. The user's edits survive
    // recomposition until the dialog leaves composition.
    var sound by remember { mutableStateOf(settingsState.soundEnabled) }
    var vibration by remember { mutableStateOf(settingsState.vibrationEnabled) }
    var targetAlert by remember { mutableStateOf(settingsState.targetAlertEnabled) }
    var keepScreenOn by remember { mutableStateOf(settingsState.keepScreenOn) }
    var darkTheme by remember { mutableStateOf(settingsState.darkTheme) }
    // The size is held as a Float because Slider works in floats. It becomes an Int only for the
    // label and on save.
    var fontSize by remember { mutableFloatStateOf(settingsState.fontSizeSp.toFloat()) }

    // Only the confirm button commits: it calls onUpdateSettings first and onDismiss second.
    // onDismissRequest, fired by a tap outside or by back, calls only onDismiss, so edits made
    // since the dialog opened are lost. No dismiss button is supplied, so confirm is the only
    // button in the dialog's button slot.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            Button(
                onClick = {
                    onUpdateSettings(sound, vibration, targetAlert, keepScreenOn, darkTheme, fontSize.toInt())
                    onDismiss()
                },
                modifier = Modifier.testTag("save_settings_button")
            ) {
                Text("Kaydet")
            }
        },
        title = {
            Text("Ayarlar")
        },
        text = {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // Vibration
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The rows show vibration before sound, but onUpdateSettings takes sound
                    // first, so row order is no guide to argument order.
                    Text("Titreşim Geri Bildirimi")
                    Switch(
                        checked = vibration,
                        onCheckedChange = { vibration = it },
                        modifier = Modifier.testTag("vibration_switch")
                    )
                }

                // Sound
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text("Ses Efekti")
                    Switch(
                        checked = sound,
                        onCheckedChange = { sound = it },
                        modifier = Modifier.testTag("sound_switch")
                    )
                }

                // Target Alert
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text("Hedefe Ulaşınca Uyar")
                    Switch(
                        checked = targetAlert,
                        onCheckedChange = { targetAlert = it },
                        modifier = Modifier.testTag("target_alert_switch")
                    )
                }

                // Keep Screen On
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text("Ekranı Açık Tut")
                    Switch(
                        checked = keepScreenOn,
                        onCheckedChange = { keepScreenOn = it },
                        modifier = Modifier.testTag("keep_screen_on_switch")
                    )
                }

                // Dark Theme
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text("Koyu Tema (Gece Modu)")
                    Switch(
                        checked = darkTheme,
                        onCheckedChange = { darkTheme = it },
                        modifier = Modifier.testTag("dark_theme_switch")
                    )
                }

                Spacer(modifier = Modifier.height(6.dp))

                // Font size slider
                Text("Arapça Yazı Boyutu: ${fontSize.toInt()} sp")
                // steps = 10 adds ten stops between the ends, giving 12 positions spaced 20/11 ≈
                // 1.82 apart, and the slider snaps to them. toInt truncates, so the second
                // position, 17.82, is shown and saved as 17. Not every whole size from 16 to 36
                // can be picked; 36 is reached only at the right end.
                Slider(
                    value = fontSize,
                    onValueChange = { fontSize = it },
                    valueRange = 16f..36f,
                    steps = 10
                )

                // The divider separates the draft settings above from the immediate actions below.
                Divider(modifier = Modifier.padding(vertical = 4.dp))

                Text(
                    text = "\uD83D\uDCBE Yedekleme & Geri Yükleme",
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleSmall
                )
                
                // Each button gets weight 1f, so the two split the row width equally after the 8
                // dp gap.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // Backup and restore run their callbacks directly. They neither save the
                    // drafts nor close the dialog, so toggles changed but not yet saved stay
                    // pending.
                    OutlinedButton(
                        onClick = onBackupClick,
                        modifier = Modifier
                            .weight(1f)
                            .testTag("backup_button")
                    ) {
                        Text("Yedekle", style = MaterialTheme.typography.labelMedium)
                    }
                    OutlinedButton(
                        onClick = onRestoreClick,
                        modifier = Modifier
                            .weight(1f)
                            .testTag("restore_button")
                    ) {
                        Text("Geri Yükle", style = MaterialTheme.typography.labelMedium)
                    }
                }
                // Like backup and restore, this button fires at once, without committing drafts or
                // dismissing. The wrapping lambda behaves the same as passing the callback
                // reference.
                OutlinedButton(
                    onClick = { onRestoreDefaultDhikrsClick() },
                    modifier = Modifier
                        .fillMaxWidth()
                        .testTag("restore_default_package_button")
                ) {
                    Text("Dhikr Paketini Geri Al (Özgün)", fontWeight = FontWeight.SemiBold)
                }
            }
        }
    )
}
