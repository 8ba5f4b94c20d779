/*
 * Robolectric UI tests of the list screen. Each test starts from the list that openList opens and
 * ends with resetDatabase, so the next test sees only the starter dhikrs again. Rows are found by
 * their dhikr_row_<id> tags and checked against what dbList reads from storage, so a step passes
 * only when the screen and the database agree. Waits poll for up to 10 seconds because Room
 * queries and recomposition land asynchronously.
 */
package com.example

import androidx.compose.ui.test.getUnclippedBoundsInRoot
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import com.example.data.AppDatabase
import com.example.data.DefaultDhikrsData
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Issue 5: the vird list opens a dhikr, adds one through the editor, filters by category and reorders. */
@RunWith(RobolectricTestRunner::class)
// Wider than 320dp, Robolectric never gets idle with a text field in a dialog (robolectric#8460).
@Config(qualifiers = "w320dp-h891dp-xxhdpi")
class ListTest {
    /**
     * Each test launches MainActivity through this rule. The helpers below read rule.activity, so
     * they work only after that launch.
     */
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Expected titles and categories come from the starter data instead of literals. The tests
     * assume the database holds exactly these dhikrs in this order, seven of them as the
     * blank-title test checks.
     */
    private val starters = DefaultDhikrsData.starterDhikrs

    /**
     * The reset runs after every test, so one test's inserts, moves and filters never reach the
     * next.
     */
    @After
    fun tearDown() = resetDatabase()

    /**
     * Blocks the test thread on the DAO query. The list comes back in stored order, which the
     * reorder test compares with the order on screen.
     */
    private fun dbList() = runBlocking { AppDatabase.getDatabase(rule.activity).dhikrDao().getAllDhikrsList() }

    /**
     * Queries all matching nodes, so a missing text returns false instead of throwing. That is
     * what lets it sit inside waitUntil.
     */
    private fun shows(text: String) = rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /** Titles of the rows on screen, top to bottom. */
    private fun shownOrder() = dbList().filter { rule.onAllNodesWithTag("dhikr_row_${it.id}").fetchSemanticsNodes().isNotEmpty() }
        .sortedBy { rule.onNodeWithTag("dhikr_row_${it.id}").getUnclippedBoundsInRoot().top.value }.map { it.title }

    /**
     * Runs before each test. It first waits for the first starter title, then opens the list and
     * waits for the second starter title, so every test starts with rows on screen.
     */
    @Before
    fun openList() {
        rule.waitUntil(10_000) { shows(starters[0].title) }
        rule.onNodeWithText("Vird Listesi").performClick()
        // A dialog appears after the tap, and its confirm button has to be pressed before the rows
        // show.
        rule.onNodeWithTag("dialog_confirm").performClick()
        rule.waitUntil(10_000) { shows(starters[1].title) }
    }

    @Test
    fun choosingADhikrOpensTheCounterOnIt() {
        // Row tags carry database ids, so the id of the second stored dhikr is read to find its
        // row.
        rule.onNodeWithTag("dhikr_row_${dbList()[1].id}").performClick()
        rule.onNodeWithTag("counter_tap_area").assertExists()
        // The missing list_add button shows that the list screen was left, not only covered.
        rule.onNodeWithTag("list_add").assertDoesNotExist()
        // Waits for the counter text "2 / 7" before checking the title.
        rule.waitUntil(10_000) { shows("2 / 7") }
        rule.onNodeWithText(starters[1].title).assertExists()
    }

    @Test
    fun theEditorSavesANewDhikrAndRefusesABlankTitle() {
        rule.onNodeWithTag("list_add").performClick()
        // Three spaces instead of an empty field check that a whitespace-only title is refused
        // too.
        rule.onNodeWithTag("edit_title").performTextReplacement("   ")
        // performScrollTo brings the save button into view first, since on the 320dp-wide screen
        // it can sit below the visible part of the editor.
        rule.onNodeWithTag("edit_save").performScrollTo().performClick()
        rule.onNodeWithText("Zikir adı gerekli").assertExists()
        rule.onNodeWithTag("edit_title").assertExists()
        // The count stays at the seven starters, so the refused save inserted nothing.
        assertEquals(7, dbList().size)

        rule.onNodeWithTag("edit_title").performTextReplacement("Sübhanallah")
        rule.onNodeWithTag("edit_target").performTextReplacement("11")
        rule.onNodeWithTag("edit_save").performScrollTo().performClick()
        // The title field disappearing shows that the editor closed after a valid save.
        rule.onNodeWithTag("edit_title").assertDoesNotExist()
        rule.waitUntil(10_000) { shows("Sübhanallah") }
        rule.onNodeWithText("0 / 11").assertExists()
        val saved = dbList()
        assertEquals(8, saved.size)
        // The new dhikr is expected last in stored order, with the typed target "11" stored as the
        // number 11.
        assertEquals("Sübhanallah" to 11, saved.last().title to saved.last().targetCount)
    }

    @Test
    fun categoryChipsAndTheFilterSheetShowOnlyThatCategory() {
        rule.onNodeWithTag("category_chip_Namaz").performClick()
        // Waits until the second starter's row is gone, so shownOrder runs after the filter has
        // taken effect.
        rule.waitUntil(10_000) { !shows(starters[1].title) }
        // Expects the first starter to be the only one in the Namaz category.
        assertEquals(listOf(starters[0].title), shownOrder())

        rule.onNodeWithTag("footer_filter_button").performClick()
        rule.onNodeWithTag("category_sheet_item_Zikir").performClick()
        rule.waitUntil(10_000) { shows(starters[1].title) }
        // The expected rows are the starters whose category is Zikir, kept in starter order.
        assertEquals(starters.filter { it.category == "Zikir" }.map { it.title }, shownOrder())

        rule.onNodeWithTag("category_chip_Hepsi").performClick()
        rule.waitUntil(10_000) { shows(starters[0].title) }
        // The Hepsi chip brings every row back, in starter order.
        assertEquals(starters.map { it.title }, shownOrder())
    }

    @Test
    fun moveDownMoveToPositionAndSortChangeTheShownOrder() {
        val titles = starters.map { it.title }
        // The ids are taken before any move, so ids[0] and ids.last() still name the original
        // first and last dhikrs after reordering.
        val ids = dbList().map { it.id }
        rule.onNodeWithTag("dhikr_menu_${ids[0]}").performClick()
        rule.onNodeWithTag("dhikr_action_down").performClick()
        // Moving the first dhikr down swaps it with the second. For starters A..G the order
        // becomes B, A, C, D, E, F, G.
        val down = listOf(titles[1], titles[0]) + titles.drop(2)
        rule.waitUntil(10_000) { shownOrder() == down }
        // The new order has to be stored as well as shown.
        assertEquals(down, dbList().map { it.title })

        // The typed position is 1-based: the last dhikr typed to 1 goes first.
        rule.onNodeWithTag("dhikr_menu_${ids.last()}").performClick()
        rule.onNodeWithTag("dhikr_action_move").performClick()
        rule.onNodeWithTag("dialog_input").performTextReplacement("1")
        rule.onNodeWithTag("dialog_confirm").performClick()
        // G goes to the front and the rest keep their order: G, B, A, C, D, E, F.
        val moved = listOf(titles.last()) + down.dropLast(1)
        rule.waitUntil(10_000) { shownOrder() == moved }

        rule.onNodeWithTag("list_sort").performClick()
        // Sorting is expected to reverse the current order exactly, giving F, E, D, C, A, B, G,
        // and the next line checks that the database holds it too.
        rule.waitUntil(10_000) { shownOrder() == moved.reversed() }
        assertTrue(dbList().map { it.title } == moved.reversed())
    }
}
