/*
 * Renders one row of a category filter sheet: the icon text, the category name with its record
 * count, and trailing controls on the right. Selection only changes styling and adds a check
 * badge, and the row itself handles no clicks. The three MutableState holders are never read here.
 * They are passed to EditCategoryAction, whose returned lambda becomes the edit button's click
 * handler, so this row shares that state with whatever observes it.
 */
package com.example.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun ColumnScope.CategoryFilterSheetItemContent(catIcon: String, isSelected: Boolean, primaryColor: Color, category: String, count: Int, categoryToManage: MutableState<String?>, editCategoryInput: MutableState<String>, showEditDialog: MutableState<Boolean>) {
    // SpaceBetween pushes the trailing controls to the right edge. The left group takes weight 1f,
    // so a long name wraps inside the remaining width instead of pushing the badge and edit button
    // out.
    Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
                modifier = Modifier.weight(1f),
                verticalAlignment = Alignment.CenterVertically
        ) {
            // catIcon is shown as plain text at 20sp, not loaded as an image.
            Text(
                    text = catIcon,
                    fontSize = 20.sp,
                    modifier = Modifier.padding(end = 12.dp)
            )
            Column {
                // Selected rows get Bold in the primary color and others get SemiBold in
                // onSurface, so selection stays visible apart from the badge.
                Text(
                        text = category,
                        style = MaterialTheme.typography.bodyLarge,
                        fontWeight = if (isSelected) FontWeight.Bold else FontWeight.SemiBold,
                        color = if (isSelected) primaryColor else MaterialTheme.colorScheme.onSurface
                )
                // The count is inserted as is with no plural handling, so 0 and 1 read the same
                // way. Selected rows tint this line with the primary color at 0.8 alpha.
                Text(
                        text = "$count kayıtlı zikir / dua",
                        style = MaterialTheme.typography.labelSmall,
                        color = if (isSelected) primaryColor.copy(alpha = 0.8f) else Color.Gray,
                        fontSize = 11.sp
                )
            }
        }

        Row(
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.CenterVertically
        ) {
            if (isSelected) {
                // A 24dp circle with 4dp padding leaves a 16dp check icon, matching the edit
                // icon's size.
                Surface(
                        shape = CircleShape,
                        color = primaryColor,
                        modifier = Modifier.size(24.dp),
                        content = {
                            Icon(
                                    imageVector = Icons.Filled.Check,
                                    contentDescription = "Seçildi",
                                    tint = Color.White,
                                    modifier = Modifier.padding(4.dp)
                            )
                        }
                )
            }

            // The catch-all category cannot be edited
            if (category != "Hepsi") {
                // EditCategoryAction runs during composition on every recomposition, and only the
                // lambda it returns runs on click. The exclusion test is an exact, case-sensitive
                // string match.
                IconButton(
                        onClick = EditCategoryAction(category, categoryToManage, editCategoryInput, showEditDialog),
                        modifier = Modifier.size(28.dp),
                        content = {
                            Icon(
                                    imageVector = Icons.Filled.Edit,
                                    contentDescription = "Kategori Ayarları",
                                    tint = Color.Gray,
                                    modifier = Modifier.size(16.dp)
                            )
                        }
                )
            }
        }
    }
}
