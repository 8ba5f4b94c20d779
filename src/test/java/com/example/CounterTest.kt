/*
 * Launches the real MainActivity under Robolectric at a fixed phone-sized configuration and checks
 * the counter screen both on screen and in the rows read back through the DAO. Writes reach the
 * database and the UI asynchronously, so every check waits on a condition for up to 10 s instead
 * of reading right after a click. The tests expect the starter list in its default order with zero
 * counts, and resetDatabase runs after each test.
 */
package com.example

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.unit.sp
import com.example.data.AppDatabase
import com.example.data.DefaultDhikrsData
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Issue 4: the Counter screen counts into the database, steps through the list and shows the texts. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class CounterTest {
    /**
     * The rule launches MainActivity before each test and exposes it as rule.activity.
     */
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * The tests address the starters by index, expecting the first two rows to be starters[0] and
     * starters[1] in that order.
     */
    private val starters = DefaultDhikrsData.starterDhikrs

    @After
    fun tearDown() = resetDatabase()

    /**
     * Succeeds once at least one node shows the text and fails the test after 10 s.
     */
    private fun waitForText(text: String) =
        rule.waitUntil(10_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    // The count sits inside the clickable tap area, which merges it away.
    private fun count() = rule.onNodeWithTag("counter_count", useUnmergedTree = true)

    /**
     * Reads straight from the DAO with runBlocking. first() in the checks below relies on the
     * list's order putting starters[0] first.
     */
    private fun dbList() = runBlocking { AppDatabase.getDatabase(rule.activity).dhikrDao().getAllDhikrsList() }

    /** Taps [tag] and waits until the database and the screen hold [expected]; the next tap builds on the stored count. */
    private fun tap(tag: String, expected: Int) {
        // After the click, this waits for both the stored row and the displayed count, since
        // either can lag behind the other.
        rule.onNodeWithTag(tag).performClick()
        rule.waitUntil(10_000) {
            dbList().first().currentCount == expected && runCatching { count().assertTextEquals("$expected") }.isSuccess
        }
    }

    @Test
    fun tapsAreStoredUndoLowersAndNextPreviousStepThroughTheList() {
        // Three taps take the first row to 3 and leave the second at 0, so taps reach only the
        // active dhikr.
        waitForText(starters[0].title)
        tap("counter_tap_area", 1)
        tap("counter_tap_area", 2)
        tap("counter_tap_area", 3)
        assertEquals(listOf(3, 0), dbList().take(2).map { it.currentCount })
        // Undo lowers 3 to 2.
        tap("counter_undo", 2)
        // Two taps before Room re-emits the row both count.
        rule.runOnUiThread { repeat(2) { rule.activity.viewModel.incrementCount() } }
        // Starting from 2, the two direct increments must give 4, not 3.
        rule.waitUntil(10_000) { dbList().first().currentCount == 4 && runCatching { count().assertTextEquals("4") }.isSuccess }

        // Moving next shows starters[1] with its own count of 0 and the text "2 / 7".
        rule.onNodeWithTag("counter_next").performClick()
        waitForText(starters[1].title)
        count().assertTextEquals("0")
        rule.onNodeWithText("2 / 7").assertExists()

        // Moving back restores starters[0] together with its stored count of 4.
        rule.onNodeWithTag("counter_previous").performClick()
        waitForText(starters[0].title)
        count().assertTextEquals("4")
        // At the first dhikr, previous stays put.
        rule.onNodeWithTag("counter_previous").performClick()
        // No text changes here, so the test waits for idle and then checks that the first title is
        // still shown.
        rule.waitForIdle()
        rule.onNodeWithText(starters[0].title).assertExists()
    }

    @Test
    fun reachingTheTargetShowsTheDialogOnce() {
        waitForText(starters[0].title)
        // Lowers the first row's target to 2 through the view model, then waits until "/ 2"
        // appears on screen.
        rule.activity.viewModel.saveDetailedDhikr(dbList().first().copy(targetCount = 2))
        rule.waitUntil(10_000) { rule.onAllNodesWithText("/ 2").fetchSemanticsNodes().isNotEmpty() }

        // Tap 1 stays below the target; tap 2 reaches it and opens the dialog, which is closed by
        // clicking its text; tap 3 goes past the target and must not reopen it.
        tap("counter_tap_area", 1)
        rule.onNodeWithText("Alhamdulillah").assertDoesNotExist()
        tap("counter_tap_area", 2)
        rule.onNodeWithText("Alhamdulillah").performClick()
        rule.onNodeWithText("Alhamdulillah").assertDoesNotExist()
        tap("counter_tap_area", 3)
        rule.onNodeWithText("Alhamdulillah").assertDoesNotExist()
    }

    @Test
    fun tabsShowTheDhikrsTextsAndAPlusEnlargesThem() {
        val first = starters[0]
        waitForText(first.latinText)
        // Each tab shows one field of the first dhikr; the Arabic tab hides the Latin text that
        // was shown at start.
        rule.onNodeWithTag("counter_tab_1").performClick()
        rule.onNodeWithText(first.arabicText).assertExists()
        rule.onNodeWithText(first.latinText).assertDoesNotExist()
        rule.onNodeWithTag("counter_tab_2").performClick()
        rule.onNodeWithText(first.turkishMeaning).assertExists()
        rule.onNodeWithTag("counter_tab_3").performClick()
        rule.onNodeWithText(first.description).assertExists()

        rule.onNodeWithTag("counter_tab_1").performClick()
        // The Arabic text must be drawn at the settings font size, and one press of the global
        // plus must add exactly 2 sp to both the setting and the rendered text.
        val size = rule.activity.viewModel.settingsState.value.fontSizeSp
        assertEquals(size.sp, fontSizeOf(first.arabicText))
        rule.onNodeWithTag("global_font_increase").performClick()
        assertEquals(size + 2, rule.activity.viewModel.settingsState.value.fontSizeSp)
        assertEquals((size + 2).sp, fontSizeOf(first.arabicText))
    }

    /**
     * Runs the node's GetTextLayoutResult semantics action, which appends the text's layout to the
     * list. single() requires exactly one layout, and the font size is read from that layout's
     * resolved style.
     */
    private fun fontSizeOf(text: String): androidx.compose.ui.unit.TextUnit {
        val layouts = mutableListOf<TextLayoutResult>()
        rule.onNodeWithText(text).fetchSemanticsNode().config[SemanticsActions.GetTextLayoutResult].action!!(layouts)
        return layouts.single().layoutInput.style.fontSize
    }
}
