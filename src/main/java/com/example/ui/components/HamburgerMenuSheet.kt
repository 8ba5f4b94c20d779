package com.example.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.CurrentScreen
import com.example.ui.SettingsState
import com.example.ui.i18n.AppTranslations

private val menuItems = listOf(
    HamburgerMenuItem("menuCounter", "menuCounterSub", "📿", CurrentScreen.Counter),
    HamburgerMenuItem("menuList", "menuListSub", "📋", CurrentScreen.List),
    HamburgerMenuItem("menuStatistics", "menuStatisticsSub", "📈", CurrentScreen.Statistics),
    HamburgerMenuItem("menuEsma", "menuEsmaSub", "✨", CurrentScreen.EsmaulHusna),
    HamburgerMenuItem("menuPrayer", "menuPrayerSub", "🕌", CurrentScreen.PrayerTimes),
    HamburgerMenuItem("menuIslamicDays", "menuIslamicDaysSub", "📆", CurrentScreen.IslamicDays),
    HamburgerMenuItem("menuQibla", "menuQiblaSub", "🧭", CurrentScreen.Qibla),
    HamburgerMenuItem("menuKaza", "menuKazaSub", "📊", CurrentScreen.KazaTracker),
    HamburgerMenuItem("menuCalendar", "menuCalendarSub", "📅", CurrentScreen.Calendar),
    HamburgerMenuItem("menuAdd", "menuAddSub", "➕", actionType = "ADD"),
    HamburgerMenuItem("menuTheme", "menuThemeSub", "🎨", actionType = "DESIGN"),
    HamburgerMenuItem("menuSettings", "menuSettingsSub", "⚙️", actionType = "SETTINGS"),
    HamburgerMenuItem("menuHelp", "menuHelpSub", "❓", actionType = "HELP"),
    HamburgerMenuItem("menuIosGuide", "menuIosGuideSub", "📱", actionType = "HELP"),
    HamburgerMenuItem("menuAbout", "menuAboutSub", "ℹ️", actionType = "ABOUT"),
    HamburgerMenuItem("shareApp", "shareMessage", "📤", actionType = "SHARE")
)

/**
 * The app menu: every page and tool, the language, the dark mode, sound and vibration switches and
 * the categories. Each entry closes the sheet after doing what it names.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HamburgerMenuSheet(
    onDismiss: () -> Unit,
    primaryColor: Color,
    settings: SettingsState,
    lang: String,
    categories: List<String>,
    selectedCategory: String,
    onSelectCategory: (String) -> Unit,
    onAddCategory: (String) -> Unit,
    onRenameCategory: (String, String) -> Unit,
    onDeleteCategory: (String) -> Unit,
    onSetLanguage: (String) -> Unit,
    onToggleDarkMode: () -> Unit,
    onToggleSound: () -> Unit,
    onToggleVibration: () -> Unit,
    onNavigate: (CurrentScreen) -> Unit,
    onAddDhikr: () -> Unit,
    onDesign: () -> Unit,
    onSettings: () -> Unit,
    onHelp: () -> Unit,
    onAbout: () -> Unit,
    onShare: () -> Unit
) {
    var newCategory by remember { mutableStateOf("") }
    var categoryToManage by remember { mutableStateOf<String?>(null) }
    var editInput by remember { mutableStateOf("") }

    ModalBottomSheet(onDismissRequest = onDismiss, sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)) {
        Column(Modifier.fillMaxWidth().verticalScroll(rememberScrollState()).padding(horizontal = 16.dp, vertical = 8.dp)) {
            Text(AppTranslations.get(lang, "menuTitle"), fontWeight = FontWeight.Bold, fontSize = 18.sp, color = primaryColor)
            Text(AppTranslations.get(lang, "menuSubtitle"), style = MaterialTheme.typography.bodySmall, color = Color.Gray)

            Spacer(Modifier.padding(4.dp))
            Text(AppTranslations.get(lang, "allPages"), fontWeight = FontWeight.Bold)
            menuItems.forEach { item ->
                Row(
                    Modifier.fillMaxWidth().clickable {
                        when (item.actionType) {
                            "ADD" -> onAddDhikr()
                            "DESIGN" -> onDesign()
                            "SETTINGS" -> onSettings()
                            "HELP" -> onHelp()
                            "ABOUT" -> onAbout()
                            "SHARE" -> onShare()
                            else -> item.screenTarget?.let(onNavigate)
                        }
                        onDismiss()
                    }.padding(vertical = 8.dp).testTag("menu_item_${item.titleKey}"),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(item.iconStr, fontSize = 20.sp)
                    Spacer(Modifier.width(12.dp))
                    Column {
                        Text(AppTranslations.get(lang, item.titleKey), fontWeight = FontWeight.SemiBold)
                        Text(AppTranslations.get(lang, item.subtitleKey), style = MaterialTheme.typography.labelSmall, color = Color.Gray, maxLines = 1)
                    }
                }
            }

            HorizontalDivider()
            Text(AppTranslations.get(lang, "quickTools"), fontWeight = FontWeight.Bold, modifier = Modifier.padding(vertical = 6.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                listOf("tr", "de", "en", "fr").forEach { code ->
                    FilterChip(
                        selected = settings.selectedLanguage == code,
                        onClick = { onSetLanguage(code) },
                        label = { Text(code.uppercase()) },
                        modifier = Modifier.testTag("menu_lang_$code")
                    )
                }
            }
            MenuSwitch(AppTranslations.get(lang, "darkMode"), settings.darkTheme, onToggleDarkMode, "menu_dark_switch")
            MenuSwitch("🔊", settings.soundEnabled, onToggleSound, "menu_sound_switch")
            MenuSwitch("📳", settings.vibrationEnabled, onToggleVibration, "menu_vibration_switch")

            HorizontalDivider()
            Text(AppTranslations.get(lang, "dhikrListFilters"), fontWeight = FontWeight.Bold, modifier = Modifier.padding(vertical = 6.dp))
            categories.forEach { category ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        (if (category == selectedCategory) "✔ " else "") + (if (category == "Hepsi") AppTranslations.get(lang, "catAll") else category),
                        color = if (category == selectedCategory) primaryColor else MaterialTheme.colorScheme.onSurface,
                        modifier = Modifier.weight(1f).clickable {
                            onSelectCategory(category)
                            onNavigate(CurrentScreen.List)
                            onDismiss()
                        }.padding(vertical = 6.dp).testTag("menu_category_$category")
                    )
                    // The view model never renames or removes these two.
                    if (category != "Hepsi" && category != "Özel") {
                        TextButton(onClick = { categoryToManage = category; editInput = category }) { Text("✏️") }
                    }
                }
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                OutlinedTextField(
                    value = newCategory,
                    onValueChange = { newCategory = it },
                    singleLine = true,
                    modifier = Modifier.weight(1f).testTag("menu_category_add_input")
                )
                TextButton(
                    onClick = { onAddCategory(newCategory); newCategory = "" },
                    modifier = Modifier.testTag("menu_category_add_button")
                ) { Text("➕") }
            }
            Spacer(Modifier.padding(12.dp))
        }
    }

    categoryToManage?.let { category ->
        AlertDialog(
            onDismissRequest = { categoryToManage = null },
            title = { Text(category) },
            text = { OutlinedTextField(value = editInput, onValueChange = { editInput = it }, singleLine = true, modifier = Modifier.testTag("menu_category_edit_input")) },
            confirmButton = {
                TextButton(onClick = { onRenameCategory(category, editInput); categoryToManage = null }) { Text(AppTranslations.get(lang, "apply")) }
            },
            dismissButton = {
                TextButton(onClick = { onDeleteCategory(category); categoryToManage = null }) { Text("🗑️") }
            }
        )
    }
}

@Composable
private fun MenuSwitch(label: String, checked: Boolean, onToggle: () -> Unit, tag: String) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(label, modifier = Modifier.weight(1f))
        Switch(checked = checked, onCheckedChange = { onToggle() }, modifier = Modifier.testTag(tag))
    }
}
