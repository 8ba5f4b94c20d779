/*
 * Draws one row of a prayer-time list: an icon string, the prayer name, a label shown only for the
 * next time, then the time text and an alarm icon. The constructor values are fixed for the
 * instance, and isNext alone decides which elements take primaryColor and bold weight. invoke is a
 * composable member extension on ColumnScope, so a caller needs both this instance and a
 * ColumnScope receiver in scope to call it.
 */
package com.example.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.NotificationsActive
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Holds ready-made display strings, so any time formatting is done by the caller before
 * construction.
 */
class PrayerTimeItemContent(
    private val icon: String,
    private val isNext: Boolean,
    private val primaryColor: Color,
    private val name: String,
    private val timeStr: String
) {
    /**
     * Recomposes only from the constructor values and the current MaterialTheme, since it reads no
     * other state.
     */
    @Composable
    operator fun ColumnScope.invoke() {
                        // SpaceBetween on a full-width row puts the name group at the start and
                        // the time group at the end, with any remaining width between them.
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(16.dp),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Names + Next Indicator
                            Row(
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // The icon is plain text at 24sp, so an emoji or a character is
                                // drawn, not a vector image.
                                Text(text = icon, fontSize = 24.sp)
                                Spacer(modifier = Modifier.width(16.dp))
                                
                                Column(
                                    verticalArrangement = Arrangement.Top,
                                    horizontalAlignment = Alignment.Start
                                ) {
                                    // For the next prayer the name uses primaryColor and bold; for
                                    // any other it uses the theme's onSurface colour at normal
                                    // weight.
                                    Text(
                                        text = name,
                                        color = if (isNext) primaryColor else MaterialTheme.colorScheme.onSurface,
                                        fontWeight = if (isNext) FontWeight.Bold else FontWeight.Normal,
                                        style = MaterialTheme.typography.titleMedium
                                    )
                                    // When this is false the label is left out of the composition
                                    // entirely, so non-next rows are one text line shorter.
                                    if (isNext) {
                                        Text(
                                            text = "Sonraki Vakit",
                                            color = primaryColor,
                                            fontWeight = FontWeight.Bold,
                                            style = MaterialTheme.typography.labelSmall
                                        )
                                    }
                                }
                            }

                            // Time + alarm icon
                            Row(
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // The time is bold in every row, and only its colour depends on
                                // isNext.
                                Text(
                                    text = timeStr,
                                    color = if (isNext) primaryColor else MaterialTheme.colorScheme.onSurface,
                                    fontWeight = FontWeight.Bold,
                                    style = MaterialTheme.typography.headlineSmall
                                )
                                Spacer(modifier = Modifier.width(12.dp))
                                // The alarm icon shows in every row; only its tint changes, gray
                                // unless isNext, and "Alarm" is its accessibility description.
                                Icon(
                                    imageVector = Icons.Default.NotificationsActive,
                                    contentDescription = "Alarm",
                                    modifier = Modifier.size(20.dp),
                                    tint = if (isNext) primaryColor else Color.Gray
                                )
                            }
                        }
    }
}
