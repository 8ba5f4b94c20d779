/*
 * Drives MainActivity under Robolectric to check the statistics screen and the history calendar
 * against counts made in the same test. countTwoDhikrs taps the first two dhikrs from the view
 * model 3 and 2 times, resetting each, so later checks expect two history items and a sum of 5.
 * Each step waits on semantics nodes because counts appear only after they are stored. After every
 * test resetDatabase drops the static database and view-model factory so the next test starts
 * empty.
 */
package com.example

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performScrollToNode
import java.time.LocalDate
import java.time.YearMonth
import java.time.format.DateTimeFormatter
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Issue 6: statistics (history, sum, reset, clear, open a dhikr) and the history calendar. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class StatisticsTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @After
    fun after() = resetDatabase()

    /**
     * Searches the unmerged tree, so a tag or text inside a merged node still matches, and times
     * out after five seconds.
     */
    private fun waitFor(matcher: SemanticsMatcher) =
        rule.waitUntil(5000) { rule.onAllNodes(matcher, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Counts only nodes currently composed; lazy lists compose just the visible rows, which is why
     * the tests scroll before counting.
     */
    private fun countTag(tag: String) = rule.onAllNodesWithTag(tag).fetchSemanticsNodes().size

    /** Taps the counter [times] times (waiting for each to land in Room), then resets it. */
    private fun countAndReset(times: Int) {
        for (i in 1..times) {
            rule.onNodeWithTag("counter_tap_area").performClick()
            // Waits for the displayed count to equal i, so a tap is not sent before the previous
            // one has shown up.
            waitFor(hasTestTag("counter_count") and hasText("$i"))
        }
        rule.onNodeWithTag("counter_reset").performClick()
        // The reset is what closes the session and adds one history item with the count reached.
        waitFor(hasTestTag("counter_count") and hasText("0"))
    }

    /** Counts 3 on the first dhikr and 2 on the second, resetting each; returns their titles. */
    private fun countTwoDhikrs(): List<String> {
        // waitForIdle inside the poll lets pending work settle before reading the list, which must
        // hold at least two seeded dhikrs.
        rule.waitUntil(10_000) { rule.waitForIdle(); rule.activity.viewModel.allDhikrs.value.size >= 2 }
        val titles = rule.activity.viewModel.allDhikrs.value.take(2).map { it.title }
        waitFor(hasText(titles[0]))
        countAndReset(3)
        // Moves the counter to the second dhikr, whose title is awaited next.
        rule.onNodeWithTag("counter_next").performClick()
        waitFor(hasText(titles[1]))
        countAndReset(2)
        return titles
    }

    /**
     * Scrolls the label into view first, so a tab outside the visible part of its container can
     * still be clicked.
     */
    private fun openTab(label: String) = rule.onNodeWithText(label).performScrollTo().performClick()

    @Test
    fun statisticsShowHistoryAndSumAndClearAndResetEmptyThem() {
        val titles = countTwoDhikrs()
        openTab("İstatistikler")
        val list = rule.onNodeWithTag("stats_list")
        // Scrolls the history into composition on each poll until both items exist, one per reset
        // in countTwoDhikrs.
        rule.waitUntil(5000) { list.performScrollToNode(hasTestTag("stats_history_item")); countTag("stats_history_item") == 2 }
        titles.forEach { rule.onNode(hasTestTag("stats_history_item") and hasAnyDescendant(hasText(it))).assertExists() }
        list.performScrollToIndex(0)
        // History sum is 3 + 2 = 5, and the total count also starts at 5.
        rule.onNodeWithTag("stats_history_sum").assertTextEquals("5")
        rule.onNodeWithTag("stats_total_count").assertTextEquals("5")

        // Clearing empties the history (sum 0, empty message, no items) but leaves the total count
        // at 5.
        rule.onNodeWithTag("stats_clear_button").performClick()
        rule.onNodeWithTag("stats_confirm").performClick()
        waitFor(hasTestTag("stats_history_sum") and hasText("0"))
        rule.onNodeWithTag("stats_total_count").assertTextEquals("5")
        list.performScrollToNode(hasText("Henüz kayıt yok"))
        assertEquals(0, countTag("stats_history_item"))

        list.performScrollToIndex(0)
        // Resetting is a separate action that brings the total count to 0.
        rule.onNodeWithTag("stats_reset_button").performClick()
        rule.onNodeWithTag("stats_confirm").performClick()
        waitFor(hasTestTag("stats_total_count") and hasText("0"))
    }

    @Test
    fun choosingADhikrRowOpensTheCounterOnIt() {
        val vm = rule.activity.viewModel
        rule.waitUntil(10_000) { rule.waitForIdle(); vm.allDhikrs.value.size >= 2 }
        val second = vm.allDhikrs.value[1]
        waitFor(hasText(vm.allDhikrs.value[0].title))
        openTab("İstatistikler")
        rule.onNodeWithTag("stats_list").performScrollToNode(hasTestTag("stats_dhikr_${second.id}"))
        rule.onNodeWithTag("stats_dhikr_${second.id}").performClick()
        waitFor(hasTestTag("counter_tap_area"))
        rule.onNodeWithTag("stats_list").assertDoesNotExist()
        waitFor(hasText(second.title))
        // The view model's active dhikr must match, not just the title on screen.
        assertEquals(second.id, vm.activeDhikr.value?.id)
    }

    @Test
    fun calendarMarksTodayShowsItsEntriesAndChangesMonth() {
        countTwoDhikrs()
        openTab("Takvim")
        val today = LocalDate.now()
        // Picks another day in the same month: the 1st, or the 2nd when today is the 1st, so both
        // cells sit in the grid shown first.
        val otherDay = if (today.dayOfMonth == 1) today.plusDays(1) else today.withDayOfMonth(1)
        // Day cells report their mark through the state description; the tag embeds the ISO form
        // of the date.
        val marked = SemanticsMatcher.expectValue(SemanticsProperties.StateDescription, "marked")
        waitFor(hasTestTag("calendar_day_$today") and marked)
        rule.onNodeWithTag("calendar_day_$otherDay").assert(marked.not())

        rule.onNodeWithTag("calendar_day_$otherDay").performClick()
        // An unmarked day shows a sum of 0 and no entries.
        rule.onNodeWithTag("calendar_day_sum").assertTextEquals("0")
        assertEquals(0, countTag("calendar_day_entry"))
        rule.onNodeWithTag("calendar_day_$today").performClick()
        rule.onNodeWithTag("calendar_list").performScrollToNode(hasTestTag("calendar_day_entry"))
        // Today holds the two sessions from countTwoDhikrs, summing to 5.
        assertEquals(2, countTag("calendar_day_entry"))
        rule.onNodeWithTag("calendar_list").performScrollToIndex(0)
        rule.onNodeWithTag("calendar_day_sum").assertTextEquals("5")

        // The label is expected in Turkish "month year" form, built the same way for each month
        // shown.
        val format = DateTimeFormatter.ofPattern("MMMM yyyy", Locale.forLanguageTag("tr"))
        val month = YearMonth.from(today)
        rule.onNodeWithTag("calendar_month_label").assertTextEquals(month.format(format))
        rule.onNodeWithTag("calendar_prev").performClick()
        rule.onNodeWithTag("calendar_month_label").assertTextEquals(month.minusMonths(1).format(format))
        // Today's cell is absent from the previous month's grid.
        rule.onNodeWithTag("calendar_day_$today").assertDoesNotExist()
        // The first click returns to the current month and the second moves to the next.
        rule.onNodeWithTag("calendar_next").performClick()
        rule.onNodeWithTag("calendar_next").performClick()
        rule.onNodeWithTag("calendar_month_label").assertTextEquals(month.plusMonths(1).format(format))

        // The calendar's back control returns to the counter.
        rule.onNodeWithTag("calendar_back").performClick()
        waitFor(hasTestTag("counter_tap_area"))
    }
}
