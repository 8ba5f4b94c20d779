package com.example

import androidx.activity.ComponentActivity
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.example.data.BackupRestoreManager
import com.example.data.DhikrEntity

class MainActivity : ComponentActivity()

private fun dismissCategoryFilterSheet(showCategoryFilterSheet: MutableState<Boolean>) {
    showCategoryFilterSheet.value = false
}

private fun selectCategory(activity: MainActivity, cat: String) {
    activity.viewModel.setSelectedCategory(cat)
}

private fun onAddCategory(activity: MainActivity, name: String) {
    activity.viewModel.addCategory(name)
}

private fun onRenameCategory(activity: MainActivity, oldName: String, newName: String) {
    activity.viewModel.renameCategory(oldName, newName)
}

private fun onRemoveCategory(activity: MainActivity, name: String) {
    activity.viewModel.removeCategory(name)
}

private fun showListScreen(currentScreen: MutableState<CurrentScreen>) {
    currentScreen.value = CurrentScreen.List
}

private fun onAddCategoryInDialog(activity: MainActivity, name: String) {
    activity.viewModel.addCategory(name)
}

private fun closeEditScreen(
    showEditScreen: MutableState<Boolean>,
    dhikrToEdit: MutableState<DhikrEntity?>
) {
    showEditScreen.value = false
    // The selection is reset to null so that no entity stays selected once the screen closes.
    dhikrToEdit.value = null
}

private fun onSaveDhikr(
    activity: MainActivity,
    showEditScreen: MutableState<Boolean>,
    dhikrToEdit: MutableState<DhikrEntity?>,
    updatedEntity: DhikrEntity
) {
    // The entity is handed to the view model first; then the edit screen closes and its selection
    // is cleared.
    activity.viewModel.saveDetailedDhikr(updatedEntity)
    showEditScreen.value = false
    dhikrToEdit.value = null
}

private fun dismissDesignDialog(showDesignDialog: MutableState<Boolean>) {
    showDesignDialog.value = false
}

private fun onThemeChanged(activity: MainActivity, hex: String, dark: Boolean) {
    activity.viewModel.updateThemeAndHex(hex, dark)
}

private fun dismissSettingsDialog(showSettingsDialog: MutableState<Boolean>) {
    showSettingsDialog.value = false
}

private fun onSettingsChanged(
    activity: MainActivity,
    sound: Boolean,
    vib: Boolean,
    alert: Boolean,
    screen: Boolean,
    dark: Boolean,
    fontSp: Int
) {
    activity.viewModel.updateSettings(sound, vib, alert, screen, dark, fontSp)
}

private fun onBackupClicked(
    backupLauncher: androidx.activity.compose.ManagedActivityResultLauncher<String, android.net.Uri?>,
    showSettingsDialog: MutableState<Boolean>
) {
    // Settings closes before the file picker launches, so it is not left open behind the picker.
    showSettingsDialog.value = false
    val suggestedName = BackupRestoreManager.generateBackupFileName()
    // The launcher takes a String input, which is passed as the suggested name for the new backup
    // file.
    backupLauncher.launch(suggestedName)
}

private fun onRestoreClicked(
    restoreLauncher: androidx.activity.compose.ManagedActivityResultLauncher<Array<String>, android.net.Uri?>,
    showSettingsDialog: MutableState<Boolean>
) {
    showSettingsDialog.value = false
    restoreLauncher.launch(arrayOf("application/json", "text/*", "*/*"))
}

private fun onRestoreDefaults(
    activity: MainActivity,
    context: android.content.Context,
    showSettingsDialog: MutableState<Boolean>
) {
    showSettingsDialog.value = false
    // The toast is shown right after this call returns, within the same click.
    activity.viewModel.restoreDefaultDhikrs()
    android.widget.Toast.makeText(
        context,
        "✅ Yeşilvadi zikir paketi (126 zikir) yüklendi!",
        android.widget.Toast.LENGTH_LONG
    ).show()
}

private fun dismissAddDialog(showAddDialog: MutableState<Boolean>) {
    showAddDialog.value = false
}

private fun onAddCustomDhikr(
    activity: MainActivity,
    currentScreen: MutableState<CurrentScreen>,
    title: String,
    arabic: String,
    meaning: String,
    target: Int,
    cat: String
) {
    activity.viewModel.addCustomDhikr(title, arabic, meaning, target, cat)
    // After a custom entry is added, the view switches to the Counter screen.
    currentScreen.value = CurrentScreen.Counter
}

private fun dismissHelpDialog(showHelpDialog: MutableState<Boolean>) {
    showHelpDialog.value = false
}

private fun dismissAboutDialog(showAboutDialog: MutableState<Boolean>) {
    showAboutDialog.value = false
}

@Composable
private fun TargetReachedButton(activity: MainActivity, primaryColor: androidx.compose.ui.graphics.Color) {
    // Remembered per activity, so recomposition reuses the same click lambda.
    val onClick = remember(activity) {
        { activity.viewModel.dismissTargetReachedDialog() }
    }
    Button(
        onClick = onClick,
        colors = ButtonDefaults.buttonColors(containerColor = primaryColor),
        content = { Text("Tamam") }
    )
}

private fun onDismissTargetReached(activity: MainActivity) {
    activity.viewModel.dismissTargetReachedDialog()
}

@Composable
private fun ReminderText(title: String) {
    Text(
        "Belirlediğiniz vakit geldi:\n\n" +
                "\"$title\"\n\n" +
                "Zikrinizi çekmek ve hedefinizi tamamlamak için şimdi başlayabilirsiniz."
    )
}

@Composable
private fun ReminderDismissButton(activity: MainActivity) {
    val onClick = remember(activity) {
        { activity.viewModel.dismissReminderDialog() }
    }
    OutlinedButton(
        onClick = onClick,
        content = { Text("Daha Sonra") }
    )
}

@Composable
private fun ReminderConfirmButton(
    activity: MainActivity,
    primaryColor: androidx.compose.ui.graphics.Color,
    currentScreen: MutableState<CurrentScreen>
) {
    // The click lambda survives recompositions and is rebuilt only when activity changes, so it
    // keeps the currentScreen state it captured when it was built.
    val onClick = remember(activity) {
        {
            // The reminder is dismissed before the screen switches to Counter.
            activity.viewModel.dismissReminderDialog()
            currentScreen.value = CurrentScreen.Counter
        }
    }
    Button(
        onClick = onClick,
        colors = ButtonDefaults.buttonColors(containerColor = primaryColor),
        content = { Text("Zikre Başla") }
    )
}

private fun dismissReminderDialog(activity: MainActivity) {
    activity.viewModel.dismissReminderDialog()
}
