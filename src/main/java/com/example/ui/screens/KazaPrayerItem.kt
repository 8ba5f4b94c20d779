/*
 * Immutable value pairing an id and titleTr with a Compose Color and icon.
 */
package com.example.ui.screens

import androidx.compose.ui.graphics.Color

data class KazaPrayerItem(
    val id: String,
    val titleTr: String,
    val color: Color,
    val icon: String
)
