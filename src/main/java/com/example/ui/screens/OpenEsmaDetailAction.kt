package com.example.ui.screens

import androidx.compose.runtime.MutableState
import com.example.data.EsmaItem

// Shows the detail dialog for the given esma by storing it in the dialog state.
class OpenEsmaDetailAction(
    private val esma: EsmaItem,
    private val esmaForDetailDialog: MutableState<EsmaItem?>
) : (() -> Unit) {
    override fun invoke() {
        // Writing the state makes composables that read it recompose; this action never clears it.
        esmaForDetailDialog.value = esma
    }
}
