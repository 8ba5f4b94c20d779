package com.example.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.data.DhikrEntity
import com.example.ui.i18n.AppTranslations

private val categoryIcons = mapOf(
    "Hepsi" to "🗂️", "Namaz" to "🕌", "Zikir" to "📿", "Esmâ-ül Hüsnâ" to "✨", "Salavat" to "🌹",
    "İstiğfar" to "🤲", "Dua" to "🤲", "Ayet" to "📖", "Sure" to "📖", "Yolculuk" to "🧭", "Özel" to "⭐"
)

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CategoryFilterSheet(onDismiss: () -> Unit, primaryColor: Color, lang: String, categories: List<String>, selectedCategory: String, dhikrs: List<DhikrEntity>, onSelectCategory: (String) -> Unit, onAddCategory: (String) -> Unit, onRenameCategory: (String, String) -> Unit, onDeleteCategory: (String) -> Unit, onShowList: () -> Unit) {
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // Written by the item's edit button, read by the edit dialog below.
    val categoryToManage: MutableState<String?> = remember { mutableStateOf(null) }
    val editCategoryInput = remember { mutableStateOf("") }
    val showEditDialog = remember { mutableStateOf(false) }
    var newCategory by remember { mutableStateOf("") }

    ModalBottomSheet(onDismissRequest = onDismiss, sheetState = sheetState) {
        Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp).padding(bottom = 24.dp)) {
            Text(
                text = AppTranslations.get(lang, "dhikrListFilters"),
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.Bold,
                color = primaryColor,
                modifier = Modifier.padding(bottom = 8.dp)
            )
            Column(modifier = Modifier.weight(1f, fill = false).verticalScroll(rememberScrollState())) {
                categories.forEach { category ->
                    val count = if (category == "Hepsi") dhikrs.size else dhikrs.count { it.category == category }
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable(onClick = CategorySelectAction(onSelectCategory, category, onShowList, onDismiss))
                            .testTag("category_sheet_item_$category")
                    ) {
                        CategoryFilterSheetItemContent(
                            categoryIcons[category] ?: "📁",
                            category == selectedCategory,
                            primaryColor,
                            category,
                            count,
                            categoryToManage,
                            editCategoryInput,
                            showEditDialog
                        )
                    }
                }
            }
            Row(
                modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                OutlinedTextField(
                    value = newCategory,
                    onValueChange = { newCategory = it },
                    label = { Text("Yeni kategori") },
                    singleLine = true,
                    modifier = Modifier.weight(1f).testTag("category_add_input")
                )
                Button(
                    onClick = {
                        if (newCategory.isNotBlank()) {
                            onAddCategory(newCategory.trim())
                            newCategory = ""
                        }
                    },
                    colors = ButtonDefaults.buttonColors(containerColor = primaryColor),
                    modifier = Modifier.testTag("category_add_button")
                ) {
                    Text("Ekle")
                }
            }
        }
    }

    val managed = categoryToManage.value
    if (showEditDialog.value && managed != null) {
        val close = {
            showEditDialog.value = false
            categoryToManage.value = null
        }
        AlertDialog(
            onDismissRequest = close,
            title = { Text("Kategoriyi Düzenle") },
            text = {
                OutlinedTextField(
                    value = editCategoryInput.value,
                    onValueChange = { editCategoryInput.value = it },
                    label = { Text("Kategori adı") },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth().testTag("category_edit_input")
                )
            },
            confirmButton = {
                Button(
                    onClick = {
                        val newName = editCategoryInput.value.trim()
                        if (newName.isNotBlank()) {
                            if (newName != managed) onRenameCategory(managed, newName)
                            close()
                        }
                    },
                    modifier = Modifier.testTag("category_rename_button")
                ) {
                    Text("Yeniden Adlandır")
                }
            },
            dismissButton = {
                Row {
                    TextButton(
                        onClick = {
                            onDeleteCategory(managed)
                            close()
                        },
                        modifier = Modifier.testTag("category_delete_button")
                    ) {
                        Text("Sil", color = MaterialTheme.colorScheme.error)
                    }
                    TextButton(onClick = close) {
                        Text("İptal")
                    }
                }
            }
        )
    }
}
