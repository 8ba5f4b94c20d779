/*
 * Renders an esma's ebced value and virtue as one orange, semi-bold small label, joined by a
 * bullet.
 */
package com.example.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.example.data.EsmaItem

/**
 * Reads only the item passed in.
 */
@Composable
fun EsmaTargetLabel(esma: EsmaItem) {
    // Text too long for the width is cut to one line ending in an ellipsis rather than wrapping.
    Text(
        text = "🎯 Hedef: ${esma.ebced} • ${esma.virtue}",
        style = MaterialTheme.typography.labelSmall,
        color = Color(0xFFE65100),
        fontWeight = FontWeight.SemiBold,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
        modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp)
    )
}
