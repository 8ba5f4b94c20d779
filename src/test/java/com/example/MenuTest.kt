/*
 * UI tests for the menu's dialogs: settings, language, design, help, about, and backup with
 * restore. The extension helpers below work on the compose rule. waitFor drains Robolectric's main
 * looper before each check, and openMenuItem opens the menu, waits for the item, scrolls to it and
 * taps it. MenuBackupTest answers the system document pickers by sending results back through the
 * shadow activity, with streams registered on the shadow content resolver in place of real files.
 * Both classes reset the database after every test.
 */
package com.example

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.WindowManager
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.rules.ActivityScenarioRule
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.example.data.HistoryEntity
import com.example.ui.i18n.AppTranslations
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.StandardTestDispatcher
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * Names the type that createAndroidComposeRule<MainActivity>() returns, so the helpers can extend
 * it.
 */
private typealias MainRule = AndroidComposeTestRule<ActivityScenarioRule<MainActivity>, MainActivity>

/**
 * Idling the main looper inside every check lets work posted to it, such as toasts and results
 * delivered on the main thread, run before the condition is read. The wait fails after 10 seconds.
 */
private fun MainRule.waitFor(what: () -> Boolean) = waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); what() }

/**
 * Expects the hamburger button to be on screen, since the menu is opened by tapping it.
 */
private fun MainRule.openMenuItem(tag: String) {
    onNodeWithTag("top_hamburger_button").performClick()
    // The item is polled instead of asserted at once because it appears only once the menu has
    // composed.
    waitFor { onAllNodesWithTag(tag).fetchSemanticsNodes().isNotEmpty() }
    // Items lower in the menu have to be scrolled into view before the tap.
    onNodeWithTag(tag).performScrollTo().performClick()
    waitForIdle()
}

@RunWith(AndroidJUnit4::class)
class MenuTest {
    @get:Rule val composeRule = createAndroidComposeRule<MainActivity>()

    /**
     * A getter, not a stored val, so after the activity is recreated it returns the new activity's
     * view model. The language test depends on this when it checks oldVm !== vm.
     */
    private val vm get() = composeRule.activity.viewModel

    @After fun tearDown() = resetDatabase()

    @Test
    fun savingSettingsWithOnlyKeepScreenOnSwitchedOffChangesOnlyThat() {
        // Non-default values are set first, so the final check can see that saving from the dialog
        // keeps them and changes only keepScreenOn.
        vm.updateSettings(vibration = false, darkTheme = true, fontSizeSp = 26)
        composeRule.waitForIdle()
        val window = composeRule.activity.window
        // Precondition: the keep-screen-on flag is set on the window before the dialog is used.
        assertTrue(window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0)
        val before = vm.settingsState.value

        composeRule.openMenuItem("menu_item_menuSettings")
        composeRule.onNodeWithTag("keep_screen_on_switch").performClick()
        composeRule.onNodeWithTag("save_settings_button").performClick()
        composeRule.waitForIdle()

        // Comparing with a copy that differs only in keepScreenOn requires every other field to be
        // unchanged. A dialog that wrote back other values of its own would fail here.
        assertEquals(before.copy(keepScreenOn = false), vm.settingsState.value)
        // The window flag has to be cleared too, not only the stored setting.
        assertEquals(0, window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    @Test
    fun choosingEnglishRelabelsTabsAndMenuAndSurvivesRestart() {
        // Both labels are read from AppTranslations, so neither language is hard-coded in the
        // test.
        val trList = AppTranslations.get("tr", "tabList")
        val enList = AppTranslations.get("en", "tabList")
        composeRule.waitFor { composeRule.onAllNodesWithText(trList).fetchSemanticsNodes().isNotEmpty() }

        composeRule.onNodeWithTag("top_hamburger_button").performClick()
        // The language entry is tapped right after the menu opens, without the polling that
        // openMenuItem does.
        composeRule.onNodeWithTag("menu_lang_en").performScrollTo().performClick()
        composeRule.waitForIdle()

        composeRule.waitFor { composeRule.onAllNodesWithText(enList).fetchSemanticsNodes().isNotEmpty() }
        // No Turkish tab label may remain, so every label has to be replaced, not just one added.
        assertTrue(composeRule.onAllNodesWithText(trList).fetchSemanticsNodes().isEmpty())
        composeRule.onNodeWithTag("menu_category_Hepsi").assertTextEquals("✔ " + AppTranslations.get("en", "catAll"))
        // Expects one ✏️ node for every category except two. With five categories, for example,
        // three edit icons are expected.
        assertEquals(vm.categories.value.size - 2, composeRule.onAllNodesWithText("✏️").fetchSemanticsNodes().size)
        val prefs = composeRule.activity.getSharedPreferences("dijital_tespih_prefs", Context.MODE_PRIVATE)
        // The chosen language is stored under pref_language in the dijital_tespih_prefs file.
        assertEquals("en", prefs.getString("pref_language", null))
        val oldVm = vm
        // Clearing the view model store before recreating forces a new view model. The language
        // after restart then has to come back from storage, not from memory.
        composeRule.activity.viewModelStore.clear()
        composeRule.activityRule.scenario.recreate()
        // Proves the vm getter now reaches a new instance.
        assertTrue(oldVm !== vm)
        composeRule.waitFor { composeRule.onAllNodesWithText(enList).fetchSemanticsNodes().isNotEmpty() }
        assertEquals("en", vm.settingsState.value.selectedLanguage)
    }

    @Test
    fun designDialogAppliesSwatchOrTypedHexAndRejectsInvalidHex() {
        composeRule.openMenuItem("menu_item_menuTheme")
        // "#12345" has only five hex digits and "#GG0000" has characters that are not hex, so both
        // must leave Apply disabled.
        composeRule.onNodeWithTag("design_hex_input").performTextReplacement("#12345")
        composeRule.onNodeWithTag("design_apply").assertIsNotEnabled()
        composeRule.onNodeWithTag("design_hex_input").performTextReplacement("#GG0000")
        composeRule.onNodeWithTag("design_apply").assertIsNotEnabled()
        composeRule.onNodeWithTag("design_hex_input").performTextReplacement("#a1b2c3")
        composeRule.onNodeWithTag("design_dark").performClick()
        composeRule.onNodeWithTag("design_apply").assertIsEnabled().performClick()
        composeRule.waitForIdle()
        // Lowercase input is stored uppercased: "#a1b2c3" becomes "#A1B2C3".
        assertEquals("#A1B2C3", vm.settingsState.value.primaryHex)
        assertTrue(vm.settingsState.value.darkTheme)

        composeRule.openMenuItem("menu_item_menuTheme")
        // The swatch's tag names the colour without "#", while the stored value has it: 43A047
        // becomes "#43A047".
        composeRule.onNodeWithTag("design_swatch_43A047").performClick()
        composeRule.onNodeWithTag("design_apply").performClick()
        composeRule.waitForIdle()
        assertEquals("#43A047", vm.settingsState.value.primaryHex)
        // No design_apply node remains, so applying closed the dialog.
        assertTrue(composeRule.onAllNodesWithTag("design_apply").fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun helpAndAboutOpenFromMenuAndClose() {
        composeRule.openMenuItem("menu_item_menuHelp")
        composeRule.onNodeWithTag("help_understood").performClick()
        composeRule.waitForIdle()
        // The missing button shows that the help dialog closed.
        assertTrue(composeRule.onAllNodesWithTag("help_understood").fetchSemanticsNodes().isEmpty())

        composeRule.openMenuItem("menu_item_menuAbout")
        composeRule.onNodeWithTag("about_privacy_button").performScrollTo().performClick()
        // Robolectric records started activities instead of opening them. The sequence takes them
        // one at a time until the first ACTION_VIEW, skipping any others, and throws if there is
        // none.
        val view = generateSequence { shadowOf(composeRule.activity).nextStartedActivity }.first { it.action == Intent.ACTION_VIEW }
        // The URL is looked up under "tr", the language the app is in for this test.
        assertEquals(AppTranslations.get("tr", "privacyPolicyUrl"), view.dataString)
        composeRule.onNodeWithTag("about_close").performClick()
        composeRule.waitForIdle()
        assertTrue(composeRule.onAllNodesWithTag("about_close").fetchSemanticsNodes().isEmpty())
    }
}

/**
 * The backup and restore callbacks run in rememberCoroutineScope and show a Toast after their IO work. The default
 * test dispatcher resumes them on the IO thread (no Looper); a standard test dispatcher resumes them on the test
 * thread, as the UI dispatcher does in the app. The settings dialog does not scroll, so its backup buttons are
 * only on screen on a tall display.
 */
@OptIn(ExperimentalTestApi::class)
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class MenuBackupTest {
    /**
     * The dispatcher given to the rule runs the composition's coroutines, including the backup and
     * restore callbacks.
     */
    @get:Rule val composeRule = createAndroidComposeRule<MainActivity>(StandardTestDispatcher())

    private val vm get() = composeRule.activity.viewModel

    @After fun tearDown() = resetDatabase()

    /**
     * Takes recorded for-result launches until one has the given action, which throws if none
     * does. It then delivers RESULT_OK with the uri as data to the activity and returns the
     * intent, so the caller can check its title and type.
     */
    private fun answerPicker(action: String, uri: Uri): Intent {
        val shadow = shadowOf(composeRule.activity)
        val started = generateSequence { shadow.nextStartedActivityForResult }.first { it.intent.action == action }
        shadow.receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(uri))
        return started.intent
    }

    @Test
    fun backupThenRestoreIntoEmptiedAppBringsEverythingBack() {
        // Waits for the starter dhikrs to load, so first has a row to read.
        composeRule.waitFor { vm.allDhikrs.value.isNotEmpty() }
        val first = vm.allDhikrs.value.first()
        runBlocking {
            // Writes go straight through the repository inside runBlocking, so the counts and the
            // history entry exist before the backup without driving the UI.
            vm.repository.update(first.copy(currentCount = 7, totalCount = 40))
            vm.repository.addHistory(HistoryEntity(dhikrId = first.id, dhikrTitle = first.title, countCompleted = 33, durationSeconds = 60, timestamp = 1_700_000_000_000))
        }
        vm.updateKazaCount("sabah", 5)
        vm.updateSettings(sound = false, fontSizeSp = 30)
        vm.updateThemeAndHex("#8E24AA", true)
        // Waits until the flows show the writes. Without this, the snapshots taken next could hold
        // the old values.
        composeRule.waitFor { vm.allHistory.value.size == 1 && vm.allDhikrs.value.first().currentCount == 7 }
        // Ids are left out, so the comparison covers title, counts and display order.
        val dhikrs = vm.allDhikrs.value.map { listOf(it.title, it.currentCount, it.totalCount, it.displayOrder) }
        val settings = vm.settingsState.value

        // No provider backs this uri. Registering an output stream for it on the shadow resolver
        // captures whatever the app writes there.
        val uri = Uri.parse("content://com.example.test/backup.json")
        val doc = ByteArrayOutputStream()
        shadowOf(composeRule.activity.contentResolver).registerOutputStream(uri, doc)
        composeRule.openMenuItem("menu_item_menuSettings")
        composeRule.waitFor { composeRule.onAllNodesWithTag("backup_button").fetchSemanticsNodes().isNotEmpty() }
        composeRule.onNodeWithTag("backup_button").performClick()
        // The picker is answered only after the tap, because the app launches it in response to
        // that tap.
        val create = answerPicker(Intent.ACTION_CREATE_DOCUMENT, uri)
        // The suggested file name must be any prefix, then "_Backup_", then digits grouped
        // 4-2-2_2-2, then ".json".
        assertTrue(create.getStringExtra(Intent.EXTRA_TITLE)!!.matches(Regex(".+_Backup_\\d{4}-\\d{2}-\\d{2}_\\d{2}-\\d{2}\\.json")))
        assertEquals("application/json", create.type)
        // A toast starting with ✅ signals that the write finished. Reading doc before it could see
        // a partial stream.
        composeRule.waitFor { ShadowToast.getTextOfLatestToast()?.startsWith("✅") == true }
        assertTrue(doc.toString().contains(first.title))

        // Deletes all data and changes the settings and theme to other values, so the restore has
        // to put every one of them back.
        vm.deleteAllDhikrs()
        vm.clearAllHistory()
        vm.resetAllKazaCounts()
        vm.updateSettings(sound = true, fontSizeSp = 22)
        vm.updateThemeAndHex("#1E88E5", false)
        // Only dhikrs and history are awaited. The kaza counts and settings are compared only
        // after the restore.
        composeRule.waitFor { vm.allDhikrs.value.isEmpty() && vm.allHistory.value.isEmpty() }

        composeRule.openMenuItem("menu_item_menuSettings")
        composeRule.waitFor { composeRule.onAllNodesWithTag("restore_button").fetchSemanticsNodes().isNotEmpty() }
        composeRule.onNodeWithTag("restore_button").performClick()
        // The input stream is registered after the restore tap and before the picker is answered,
        // and it holds the exact bytes the backup wrote.
        shadowOf(composeRule.activity.contentResolver).registerInputStream(uri, ByteArrayInputStream(doc.toByteArray()))
        answerPicker(Intent.ACTION_OPEN_DOCUMENT, uri)
        composeRule.waitFor { vm.allDhikrs.value.size == dhikrs.size && vm.allHistory.value.isNotEmpty() }
        assertEquals(dhikrs, vm.allDhikrs.value.map { listOf(it.title, it.currentCount, it.totalCount, it.displayOrder) })
        val h = vm.allHistory.value.single()
        // The history entry must come back with every field intact, including the fixed timestamp.
        assertEquals(listOf(first.title, 33, 60, 1_700_000_000_000), listOf(h.dhikrTitle, h.countCompleted, h.durationSeconds, h.timestamp))
        assertEquals(5, vm.kazaCounts.value["sabah"])
        // The whole settings object must match, including sound, font size, theme colour and the
        // dark flag changed before the backup.
        assertEquals(settings, vm.settingsState.value)
    }
}
