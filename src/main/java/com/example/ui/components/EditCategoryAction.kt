package com.example.ui.components

import androidx.compose.runtime.MutableState

internal class EditCategoryAction(
    private val category: String,
    private val categoryToManage: MutableState<String?>,
    private val editCategoryInput: MutableState<String>,
    private val showEditDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // Prefill the edit dialog with the chosen category and open it
        categoryToManage.value = category
        editCategoryInput.value = category
        // The flag is set last, so both fields already hold the category before the dialog is
        // shown.
        showEditDialog.value = true
    }
}
