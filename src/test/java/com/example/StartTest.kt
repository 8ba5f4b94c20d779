/*
 * Launches MainActivity under Robolectric on a fixed phone-sized screen and checks the first
 * screen is the counter with the first seeded dhikr and its top buttons. It then checks that the
 * tab labelled "Vird Listesi" replaces the counter with the list, and that a system back press
 * brings back the counter on the same dhikr.
 */
package com.example

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Issue 2: the app starts on the Counter with the first starter dhikr; the list tab and back work. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class StartTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private val firstDhikr = "Namaz Tesbihatı"

    @After
    fun tearDown() = resetDatabase()

    /**
     * Polls for up to five seconds until some node shows the text, since the counter's title need
     * not be composed the moment the activity starts.
     */
    private fun waitForText(text: String) =
        rule.waitUntil(5000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun startsOnCounterAndListTabReturnsWithBack() {
        waitForText(firstDhikr)
        rule.onNodeWithTag("counter_tap_area").assertExists()
        rule.onNodeWithTag("top_hamburger_button").assertIsDisplayed()
        rule.onNodeWithTag("top_help_button").assertIsDisplayed()

        rule.onNodeWithText("Vird Listesi").performClick()
        rule.onNodeWithTag("list_add").assertExists()
        rule.onNodeWithTag("counter_tap_area").assertDoesNotExist()

        // The back dispatcher belongs to the activity, so the press is posted to the UI thread
        // rather than made from the test thread.
        rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
        rule.onNodeWithTag("list_add").assertDoesNotExist()
        rule.onNodeWithTag("counter_tap_area").assertExists()
        rule.onNodeWithText(firstDhikr).assertIsDisplayed()
    }
}
