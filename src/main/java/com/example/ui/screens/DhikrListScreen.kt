/*
 * Draws the dhikr list with a row of quick links to other screens, a toolbar, category filter
 * chips and a lazily built row per dhikr, each row with a drop-down of per-item actions. The
 * screen keeps no list data of its own: every change is forwarded through a callback, and it only
 * holds which dialog is open and for which dhikr. Menu items that need input (move to a position,
 * change category, rename) set one of those targets, which makes the matching dialog appear;
 * confirming or dismissing clears it. Restoring defaults first asks for confirmation, and a
 * first-run help dialog shows while firstTimeDismissed is false.
 */
package com.example.ui.screens

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Restore
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.SwapVert
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.CurrentScreen
import com.example.data.DhikrEntity
import com.example.ui.i18n.AppTranslations

@Composable
fun DhikrListScreen(
    dhikrs: List<DhikrEntity>,
    selectedCategory: String,
    lang: String,
    firstTimeDismissed: Boolean,
    onFirstTimeDismiss: (dontShowAgain: Boolean) -> Unit,
    onSelectCategory: (String) -> Unit,
    onSelectDhikr: (id: Int) -> Unit,
    onSettings: () -> Unit,
    onAddNew: () -> Unit,
    onResetAll: () -> Unit,
    onRestoreDefaults: () -> Unit,
    onToggleSort: () -> Unit,
    onEdit: (DhikrEntity) -> Unit,
    onDelete: (DhikrEntity) -> Unit,
    onToggleFavorite: (DhikrEntity) -> Unit,
    onMove: (fromIndex: Int, toIndex: Int) -> Unit,
    onResetOne: (DhikrEntity) -> Unit,
    onDuplicate: (DhikrEntity) -> Unit,
    onMoveUp: (DhikrEntity) -> Unit,
    onMoveDown: (DhikrEntity) -> Unit,
    onPin: (DhikrEntity) -> Unit,
    onSetCategory: (id: Int, category: String) -> Unit,
    onRename: (DhikrEntity, newTitle: String) -> Unit,
    fontSizeSp: Int,
    activeDhikrId: Int?,
    listState: LazyListState,
    onOpenStatistics: () -> Unit,
    onOpenCalendar: () -> Unit,
    onOpenEsma: () -> Unit,
    onShowHelp: () -> Unit,
    onHideHelp: () -> Unit,
    currentScreenIndex: Int,
    onNavigateToScreen: (index: Int) -> Unit
) {
    // Categories keep first-appearance order with duplicates removed, and they are recomputed only
    // when the dhikrs list instance changes.
    val categories = remember(dhikrs) { dhikrs.map { it.category }.distinct() }
    // "Hepsi" is the no-filter value and shows the whole list. Any other value keeps only the
    // dhikrs whose category matches it exactly.
    val visible = if (selectedCategory == "Hepsi") dhikrs else dhikrs.filter { it.category == selectedCategory }

    // Each of these drives one dialog. The flag opens the restore confirmation, and a non-null
    // target opens the move, category or rename dialog for that dhikr; setting it back to null
    // closes the dialog.
    var showRestoreConfirm by remember { mutableStateOf(false) }
    var moveTarget by remember { mutableStateOf<DhikrEntity?>(null) }
    var categoryTarget by remember { mutableStateOf<DhikrEntity?>(null) }
    var renameTarget by remember { mutableStateOf<DhikrEntity?>(null) }

    // Screens with a dedicated callback use it; the rest go through onNavigateToScreen.
    val quickLinks = listOf(
        CurrentScreen.Statistics to "tabStatistics",
        CurrentScreen.Calendar to "tabCalendar",
        CurrentScreen.EsmaulHusna to "tabEsma",
        CurrentScreen.PrayerTimes to "tabPrayer",
        CurrentScreen.KazaTracker to "tabKaza",
        CurrentScreen.Qibla to "tabQibla",
        CurrentScreen.IslamicDays to "tabCommunity"
    ).filter { it.first.ordinal != currentScreenIndex }

    Column(modifier = Modifier.fillMaxSize()) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .horizontalScroll(rememberScrollState())
                .padding(horizontal = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            // The filter above compares ordinals with currentScreenIndex, so the link to the
            // screen already shown is left out. Those same ordinals are what onNavigateToScreen
            // receives, so this depends on the declaration order of CurrentScreen.
            quickLinks.forEach { (screen, key) ->
                AssistChip(
                    onClick = {
                        when (screen) {
                            CurrentScreen.Statistics -> onOpenStatistics()
                            CurrentScreen.Calendar -> onOpenCalendar()
                            CurrentScreen.EsmaulHusna -> onOpenEsma()
                            else -> onNavigateToScreen(screen.ordinal)
                        }
                    },
                    label = { Text(AppTranslations.get(lang, key), fontSize = 12.sp) },
                    modifier = Modifier.testTag("quick_link_${screen.name}")
                )
            }
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 4.dp),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Add, reset all, sort, settings and help act at once through their callbacks. Only
            // restore defaults opens a confirmation first.
            IconButton(onClick = onAddNew, modifier = Modifier.testTag("list_add")) {
                Icon(Icons.Filled.Add, contentDescription = AppTranslations.get(lang, "addDhikr"))
            }
            IconButton(onClick = onResetAll, modifier = Modifier.testTag("list_reset_all")) {
                Icon(Icons.Filled.Refresh, contentDescription = AppTranslations.get(lang, "reset"))
            }
            // This only raises the flag; onRestoreDefaults runs from the dialog's confirm button.
            IconButton(onClick = { showRestoreConfirm = true }, modifier = Modifier.testTag("list_restore_defaults")) {
                Icon(Icons.Filled.Restore, contentDescription = AppTranslations.get(lang, "restoreDefaultDhikrs"))
            }
            IconButton(onClick = onToggleSort, modifier = Modifier.testTag("list_sort")) {
                Icon(Icons.Filled.SwapVert, contentDescription = "Sırala")
            }
            IconButton(onClick = onSettings, modifier = Modifier.testTag("list_settings")) {
                Icon(Icons.Filled.Settings, contentDescription = AppTranslations.get(lang, "settings"))
            }
            IconButton(onClick = onShowHelp, modifier = Modifier.testTag("list_help")) {
                Icon(Icons.Filled.Info, contentDescription = "Yardım")
            }
        }

        // "Hepsi" always comes first, and a real category with that same name is filtered out so
        // it does not get a second chip. Its label is translated, while other categories show
        // their own names.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .horizontalScroll(rememberScrollState())
                .padding(horizontal = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            (listOf("Hepsi") + categories.filter { it != "Hepsi" }).forEach { cat ->
                FilterChip(
                    selected = cat == selectedCategory,
                    onClick = { onSelectCategory(cat) },
                    label = { Text(if (cat == "Hepsi") AppTranslations.get(lang, "catAll") else cat) },
                    modifier = Modifier.testTag("category_chip_$cat")
                )
            }
        }

        // Weight 1f gives the list the height left after the three rows above. listState comes
        // from the caller, so the caller owns the scroll position.
        LazyColumn(
            state = listState,
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            // Rows are built only for the filtered list. The move, category and rename actions
            // only set a target here, which opens the matching dialog below.
            items(visible) { dhikr ->
                DhikrRow(
                    dhikr = dhikr,
                    isActive = dhikr.id == activeDhikrId,
                    lang = lang,
                    fontSizeSp = fontSizeSp,
                    onClick = { onSelectDhikr(dhikr.id) },
                    onEdit = { onEdit(dhikr) },
                    onDelete = { onDelete(dhikr) },
                    onToggleFavorite = { onToggleFavorite(dhikr) },
                    onReset = { onResetOne(dhikr) },
                    onDuplicate = { onDuplicate(dhikr) },
                    onMoveUp = { onMoveUp(dhikr) },
                    onMoveDown = { onMoveDown(dhikr) },
                    onPin = { onPin(dhikr) },
                    onMoveTo = { moveTarget = dhikr },
                    onSetCategory = { categoryTarget = dhikr },
                    onRename = { renameTarget = dhikr }
                )
            }
        }
    }

    // Confirming clears the flag before calling onRestoreDefaults. Dismissing by either the cancel
    // button or tapping outside only clears the flag.
    if (showRestoreConfirm) {
        AlertDialog(
            onDismissRequest = { showRestoreConfirm = false },
            title = { Text(AppTranslations.get(lang, "restoreConfirmTitle")) },
            text = { Text(AppTranslations.get(lang, "restoreConfirmMessage")) },
            confirmButton = {
                Button(
                    onClick = {
                        showRestoreConfirm = false
                        onRestoreDefaults()
                    },
                    modifier = Modifier.testTag("dialog_confirm")
                ) { Text(AppTranslations.get(lang, "apply")) }
            },
            dismissButton = {
                TextButton(onClick = { showRestoreConfirm = false }) { Text(AppTranslations.get(lang, "cancel")) }
            }
        )
    }

    // fromIndex is the position in the full dhikrs list, not the filtered one, and the field
    // starts with it 1-based. For example, the third dhikr opens showing "3", and the title gives
    // the valid range 1 to size.
    moveTarget?.let { target ->
        val fromIndex = dhikrs.indexOfFirst { it.id == target.id }
        TextInputDialog(
            title = "Sıraya Taşı (1 - ${dhikrs.size})",
            initial = (fromIndex + 1).toString(),
            numeric = true,
            lang = lang,
            onDismiss = { moveTarget = null },
            onConfirm = { text ->
                // The typed position is 1-based; onMove takes 0-based indices in the full list.
                val position = text.trim().toIntOrNull()
                if (position != null && fromIndex >= 0) {
                    // Out-of-range input is clamped: with 10 dhikrs, "15" moves to index 9 and "0"
                    // to index 0. Text that is not an integer, or a dhikr no longer in the list
                    // (fromIndex -1), closes the dialog without a move.
                    onMove(fromIndex, (position - 1).coerceIn(0, dhikrs.lastIndex))
                }
                moveTarget = null
            }
        )
    }

    // The dialog offers the existing categories plus free text. onSetCategory receives the dhikr's
    // id and the trimmed choice.
    categoryTarget?.let { target ->
        CategoryDialog(
            current = target.category,
            categories = categories,
            lang = lang,
            onDismiss = { categoryTarget = null },
            onConfirm = { cat ->
                onSetCategory(target.id, cat)
                categoryTarget = null
            }
        )
    }

    // Rename starts from the current title. Blank input closes the dialog without renaming;
    // otherwise the trimmed title is passed on.
    renameTarget?.let { target ->
        TextInputDialog(
            title = "Yeniden Adlandır",
            initial = target.title,
            numeric = false,
            lang = lang,
            onDismiss = { renameTarget = null },
            onConfirm = { text ->
                if (text.isNotBlank()) onRename(target, text.trim())
                renameTarget = null
            }
        )
    }

    // Both ways out of this dialog call onHideHelp after reporting the choice through
    // onFirstTimeDismiss.
    if (!firstTimeDismissed) {
        // The checkbox state lives only while this dialog is composed, so it starts unchecked each
        // time the dialog reappears.
        var dontShowAgain by remember { mutableStateOf(false) }
        // Tapping outside reports false whatever the checkbox shows; only the confirm button
        // passes the checked value.
        AlertDialog(
            onDismissRequest = {
                onFirstTimeDismiss(false)
                onHideHelp()
            },
            title = { Text(AppTranslations.get(lang, "firstTimeDialogTitle")) },
            text = {
                Column {
                    Text(AppTranslations.get(lang, "firstTimeDialogMessage"))
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Checkbox(
                            checked = dontShowAgain,
                            onCheckedChange = { dontShowAgain = it },
                            modifier = Modifier.testTag("dont_show_again_checkbox")
                        )
                        Text(AppTranslations.get(lang, "dontShowAgain"))
                    }
                }
            },
            confirmButton = {
                Button(
                    onClick = {
                        onFirstTimeDismiss(dontShowAgain)
                        onHideHelp()
                    },
                    modifier = Modifier.testTag("dialog_confirm")
                ) { Text(AppTranslations.get(lang, "understood")) }
            }
        )
    }
}

/**
 * Draws one list entry. Tapping the surface selects the dhikr, and the overflow button opens a
 * menu whose items each call one of the given callbacks.
 */
@Composable
private fun DhikrRow(
    dhikr: DhikrEntity,
    isActive: Boolean,
    lang: String,
    fontSizeSp: Int,
    onClick: () -> Unit,
    onEdit: () -> Unit,
    onDelete: () -> Unit,
    onToggleFavorite: () -> Unit,
    onReset: () -> Unit,
    onDuplicate: () -> Unit,
    onMoveUp: () -> Unit,
    onMoveDown: () -> Unit,
    onPin: () -> Unit,
    onMoveTo: () -> Unit,
    onSetCategory: () -> Unit,
    onRename: () -> Unit
) {
    // Each row keeps its own open flag, so only the tapped row's menu expands.
    var menuOpen by remember { mutableStateOf(false) }
    // The active dhikr is drawn on primaryContainer and the others on surfaceVariant. The test tag
    // carries the id so a row can be located by id.
    Surface(
        onClick = onClick,
        shape = RoundedCornerShape(12.dp),
        color = if (isActive) MaterialTheme.colorScheme.primaryContainer else MaterialTheme.colorScheme.surfaceVariant,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp)
            .testTag("dhikr_row_${dhikr.id}")
    ) {
        Row(
            modifier = Modifier.padding(start = 12.dp, top = 8.dp, bottom = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The star and the favorite-toggle menu label both follow isCustom. The star therefore
            // shows on exactly the rows whose menu offers removal from favorites.
            if (dhikr.isCustom) {
                Icon(Icons.Filled.Star, contentDescription = "Favori", tint = Color(0xFFFFC107), modifier = Modifier.size(18.dp))
                Spacer(Modifier.width(6.dp))
            }
            Column(modifier = Modifier.weight(1f)) {
                // Title size is 70% of the chosen font size, so 20 gives 14sp.
                Text(
                    text = dhikr.title,
                    fontSize = (fontSizeSp * 0.7f).sp,
                    fontWeight = if (isActive) FontWeight.Bold else FontWeight.SemiBold
                )
                Text(
                    text = "${dhikr.currentCount} / ${dhikr.targetCount}",
                    style = MaterialTheme.typography.labelMedium,
                    color = Color.Gray
                )
            }
            if (isActive) {
                Icon(
                    Icons.Filled.CheckCircle,
                    contentDescription = "Aktif",
                    tint = MaterialTheme.colorScheme.primary,
                    modifier = Modifier.size(20.dp)
                )
            }
            Box {
                IconButton(onClick = { menuOpen = true }, modifier = Modifier.testTag("dhikr_menu_${dhikr.id}")) {
                    Icon(Icons.Filled.MoreVert, contentDescription = "Menü")
                }
                // Each action is a triple of test tag, label and callback. Every item closes the
                // menu before running its callback, so a callback that opens a dialog does not
                // leave the menu expanded.
                DropdownMenu(expanded = menuOpen, onDismissRequest = { menuOpen = false }) {
                    val actions = listOf(
                        Triple("dhikr_action_edit", "Düzenle", onEdit),
                        Triple("dhikr_action_delete", "Sil", onDelete),
                        Triple("dhikr_action_favorite", if (dhikr.isCustom) "Favorilerden Çıkar" else "Favorilere Ekle", onToggleFavorite),
                        Triple("dhikr_action_reset", AppTranslations.get(lang, "reset"), onReset),
                        Triple("dhikr_action_duplicate", "Çoğalt", onDuplicate),
                        Triple("dhikr_action_up", "Yukarı Taşı", onMoveUp),
                        Triple("dhikr_action_down", "Aşağı Taşı", onMoveDown),
                        Triple("dhikr_action_pin", "En Üste Sabitle", onPin),
                        Triple("dhikr_action_move", "Sıraya Taşı", onMoveTo),
                        Triple("dhikr_action_category", "Kategori Değiştir", onSetCategory),
                        Triple("dhikr_action_rename", "Yeniden Adlandır", onRename)
                    )
                    actions.forEach { (tag, label, action) ->
                        DropdownMenuItem(
                            text = { Text(label) },
                            onClick = {
                                menuOpen = false
                                action()
                            },
                            modifier = Modifier.testTag(tag)
                        )
                    }
                }
            }
        }
    }
}

/**
 * A single-line prompt used for both move and rename. It hands back the raw text and leaves
 * parsing, trimming and validation to the caller.
 */
@Composable
private fun TextInputDialog(
    title: String,
    initial: String,
    numeric: Boolean,
    lang: String,
    onDismiss: () -> Unit,
    onConfirm: (String) -> Unit
) {
    // remember has no key, so the field takes initial only when the dialog enters composition. A
    // later change to initial does not reset text the user has already typed.
    var text by remember { mutableStateOf(initial) }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title) },
        text = {
            OutlinedTextField(
                value = text,
                onValueChange = { text = it },
                singleLine = true,
                keyboardOptions = if (numeric) KeyboardOptions(keyboardType = KeyboardType.Number) else KeyboardOptions.Default,
                modifier = Modifier
                    .fillMaxWidth()
                    .testTag("dialog_input")
            )
        },
        confirmButton = {
            Button(onClick = { onConfirm(text) }, modifier = Modifier.testTag("dialog_confirm")) {
                Text(AppTranslations.get(lang, "apply"))
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text(AppTranslations.get(lang, "cancel")) }
        }
    )
}

/**
 * Lets the user pick an existing category or type a new one; the radio buttons and the text field
 * share a single text state.
 */
@Composable
private fun CategoryDialog(
    current: String,
    categories: List<String>,
    lang: String,
    onDismiss: () -> Unit,
    onConfirm: (String) -> Unit
) {
    var text by remember { mutableStateOf(current) }
    // Confirming with blank text does nothing and keeps the dialog open, unlike rename, which
    // closes. Otherwise the trimmed text is passed to onConfirm.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Kategori Değiştir") },
        text = {
            Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
                // Choosing a radio button writes its name into the field. Typing a name that
                // matches no category leaves every radio unselected.
                categories.forEach { cat ->
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        RadioButton(
                            selected = text == cat,
                            onClick = { text = cat },
                            modifier = Modifier.testTag("category_option_$cat")
                        )
                        Text(cat)
                    }
                }
                OutlinedTextField(
                    value = text,
                    onValueChange = { text = it },
                    singleLine = true,
                    label = { Text("Kategori") },
                    modifier = Modifier
                        .fillMaxWidth()
                        .testTag("dialog_input")
                )
            }
        },
        confirmButton = {
            Button(
                onClick = { if (text.isNotBlank()) onConfirm(text.trim()) },
                modifier = Modifier.testTag("dialog_confirm")
            ) { Text(AppTranslations.get(lang, "apply")) }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text(AppTranslations.get(lang, "cancel")) }
        }
    )
}
