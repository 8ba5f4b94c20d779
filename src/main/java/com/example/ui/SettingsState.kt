/*
 * Immutable settings snapshot whose defaults turn sound, vibration, alerts and keep-screen-on on
 * and dark theme off.
 */
package com.example.ui

data class SettingsState(
    val soundEnabled: Boolean = true,
    val vibrationEnabled: Boolean = true,
    val targetAlertEnabled: Boolean = true,
    val keepScreenOn: Boolean = true,
    val darkTheme: Boolean = false,
    val primaryHex: String = "#1E88E5",
    val selectedLanguage: String = "tr",
    val fontSizeSp: Int = 22
)
