package com.example.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.data.EsmaItem
import com.example.ui.i18n.AppTranslations

@Composable
fun EsmaTargetLabel(esma: EsmaItem, lang: String) {
    // Wraps over as many lines as needed: the virtue says how to recite the name, so none of it is cut.
    Text(
        text = "🎯 ${AppTranslations.get(lang, "target")}: ${esma.ebced} • ${esma.virtue}",
        style = MaterialTheme.typography.labelSmall,
        color = Color(0xFFE65100),
        fontWeight = FontWeight.SemiBold,
        modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp)
    )
}
