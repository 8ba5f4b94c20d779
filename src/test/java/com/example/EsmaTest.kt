/*
 * Drives MainActivity under Robolectric through the names screen: adding a name as a dhikr,
 * scrolling and searching the full list, and showing the chosen language. Expected values come
 * from EsmaulHusnaData.getNames rather than literals. The item tags are numbered from 1, while
 * list indexes start at 0. cleanUp clears the view model's prefs and calls resetDatabase after
 * each test.
 */
package com.example

import android.os.Looper
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import com.example.data.AppDatabase
import com.example.data.EsmaulHusnaData
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Issue 7: the Esmâ-ül Hüsnâ screen lists, searches and adds the 99 names as dhikrs. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class EsmaTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @After
    fun cleanUp() {
        // commit() writes the cleared prefs synchronously, so a language set in one test does not
        // carry into the next.
        rule.activity.viewModel.prefs.edit().clear().commit()
        resetDatabase()
    }

    /**
     * The label can match more than one node, so the first match is clicked; the search field
     * confirms that the screen opened.
     */
    private fun openEsma(tab: String = "Esmâ-ül Hüsnâ") {
        rule.onAllNodesWithText(tab)[0].performClick()
        rule.onNodeWithTag("esma_search").assertExists()
    }

    /**
     * Counts the composed nodes whose test tag begins with "esma_item_", which after a search is
     * the number of matching names.
     */
    private fun items() = rule.onAllNodes(SemanticsMatcher("esma item") {
        it.config.getOrNull(SemanticsProperties.TestTag)?.startsWith("esma_item_") == true
    }).fetchSemanticsNodes().size

    private fun esmaDhikrs() = runBlocking {
        AppDatabase.getDatabase(rule.activity).dhikrDao().getAllDhikrsList().filter { it.category == "Esmâ-ül Hüsnâ" }
    }

    /**
     * Pumps the main looper for about 1 s (50 rounds of 20 ms) so pending database work finishes.
     */
    private fun settle() = repeat(50) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }

    @Test
    fun choosingANameAddsItOnceAndOpensTheCounter() {
        // Index 1 is the name whose row is tagged esma_item_2.
        val rahman = EsmaulHusnaData.getNames("tr")[1]
        // Waits for the seeded rows before taking the baseline count.
        rule.waitUntil(5000) { runBlocking { AppDatabase.getDatabase(rule.activity).dhikrDao().getDhikrCount() } > 0 }
        val before = esmaDhikrs().size
        // The same name is added twice, and each time the counter screen must open and show it.
        repeat(2) {
            openEsma()
            rule.onNodeWithTag("esma_item_2").performClick()
            rule.onNodeWithTag("esma_add_button").performClick()
            rule.onNodeWithTag("counter_tap_area").assertExists()
            rule.waitUntil(15_000) { rule.onAllNodesWithText(rahman.name).fetchSemanticsNodes().isNotEmpty() }
            settle()
        }
        val added = esmaDhikrs().filter { it.title == rahman.name }
        // Only one row may exist for the name, with its ebced as the target and its Arabic text,
        // and it must be the active dhikr.
        assertEquals(1, added.size)
        assertEquals(before + 1, esmaDhikrs().size)
        assertEquals(rahman.ebced, added[0].targetCount)
        assertEquals(rahman.arabicText, added[0].arabicText)
        assertEquals(added[0].id, rule.activity.viewModel.activeDhikr.value?.id)
    }

    @Test
    fun listsAllNamesAndSearchNarrowsThem() {
        openEsma()
        // Index 98 of the data is the row tagged esma_item_99, reached by scrolling the list.
        rule.onNode(hasScrollToNodeAction()).performScrollToNode(hasTestTag("esma_item_99"))
        rule.onNodeWithText(EsmaulHusnaData.getNames("tr")[98].name).assertExists()

        // "99" must leave exactly one row, "rahman" must match row 2 but not row 1, and "xyzq"
        // must match nothing.
        rule.onNodeWithTag("esma_search").performTextReplacement("99")
        assertEquals(1, items())
        rule.onNodeWithTag("esma_item_99").assertExists()
        rule.onNodeWithTag("esma_search").performTextReplacement("rahman")
        rule.onNodeWithTag("esma_item_2").assertExists()
        rule.onNodeWithTag("esma_item_1").assertDoesNotExist()
        rule.onNodeWithTag("esma_search").performTextReplacement("xyzq")
        assertEquals(0, items())
    }

    @Test
    fun showsTheChosenLanguage() {
        // The tab label changes with the language, so the English label is clicked.
        rule.runOnUiThread { rule.activity.viewModel.setLanguage("en") }
        openEsma("Asma-ul Husna")
        val en = EsmaulHusnaData.getNames("en")[1]
        rule.onNodeWithText(en.meaning).assertExists()
        rule.onNodeWithText(EsmaulHusnaData.getNames("tr")[1].meaning).assertDoesNotExist()
        rule.onNodeWithTag("esma_item_2").performClick()
        // The English ebced and virtue must appear in the dialog, and closing it must remove the
        // add button.
        rule.onNodeWithText("Hedef: ${en.ebced} • ${en.virtue}", substring = true).assertExists()
        rule.onNodeWithTag("esma_dialog_close").performClick()
        rule.onNodeWithTag("esma_add_button").assertDoesNotExist()
    }
}
