/*
 * Wraps a category choice as a no-argument callback that reports the category, opens the list,
 * then dismisses.
 */
package com.example.ui.components

internal class CategorySelectAction(
    private val onCategorySelected: (String) -> Unit,
    private val category: String,
    private val onNavigateToList: () -> Unit,
    private val onDismiss: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onCategorySelected.invoke(category)
        onNavigateToList.invoke()
        onDismiss.invoke()
    }
}
