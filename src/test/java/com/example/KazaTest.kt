/*
 * Runs the kaza tracker on MainActivity and checks each displayed count, the total and the days
 * against Int values stored in the view model's prefs under "kaza_" plus a key. openKaza runs
 * before every test, opening the screen and requiring a total of 0. cleanUp clears those prefs and
 * calls resetDatabase afterwards.
 */
package com.example

import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Issue 9: the kaza tracker counts missed prayers and fasts, sets them all at once and resets them. */
@RunWith(RobolectricTestRunner::class)
// A width over 320dp makes a dialog holding a text field never idle under Robolectric (its issue 8460).
@Config(qualifiers = "w320dp-h891dp-xxhdpi")
class KazaTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * The order of these seven keys lines up with the values in the set-all test.
     */
    private val keys = listOf("sabah", "ogle", "ikindi", "aksam", "yatsi", "vitr", "oruc")
    /**
     * A getter, so each use reads the prefs of the current activity's view model.
     */
    private val prefs get() = rule.activity.viewModel.prefs

    @Before
    fun openKaza() {
        // The entry can be off-screen, so it is scrolled into view before it is clicked.
        rule.onAllNodesWithText("Kaza Takibi")[0].performScrollTo().performClick()
        rule.onNodeWithTag("kaza_total").assertTextEquals("0")
    }

    @After
    fun cleanUp() {
        prefs.edit().clear().commit()
        resetDatabase()
    }

    private fun tap(tag: String) = rule.onNodeWithTag(tag).performScrollTo().performClick()

    @Test
    fun plusAndMinusCountAndPersist() {
        // Minus at 0 stays at 0; then +1, +1, −1 gives 1, and the total follows. An untouched key
        // reads 0 rather than the default -1, so all keys are stored.
        tap("kaza_minus_ikindi")
        rule.onNodeWithTag("kaza_count_ikindi").assertTextEquals("0")
        tap("kaza_plus_ikindi")
        tap("kaza_plus_ikindi")
        tap("kaza_minus_ikindi")
        rule.onNodeWithTag("kaza_count_ikindi").assertTextEquals("1")
        rule.onNodeWithTag("kaza_total").assertTextEquals("1")
        assertEquals(1, prefs.getInt("kaza_ikindi", -1))
        assertEquals(0, prefs.getInt("kaza_sabah", -1))
    }

    @Test
    fun setAllShowsCountsTotalAndDaysThenResetZeroesThem() {
        tap("kaza_set_all")
        // These add up to 10+20+30+40+50+5+7 = 162, the expected total, and the days value must
        // read 50.
        val values = listOf(10, 20, 30, 40, 50, 5, 7)
        keys.zip(values).forEach { (k, v) -> rule.onNodeWithTag("kaza_input_$k").performTextReplacement("$v") }
        rule.onNodeWithTag("kaza_set_all_confirm").performClick()
        keys.zip(values).forEach { (k, v) ->
            rule.onNodeWithTag("kaza_count_$k").assertTextEquals("$v")
            assertEquals(v, prefs.getInt("kaza_$k", -1))
        }
        rule.onNodeWithTag("kaza_total").assertTextEquals("162")
        rule.onNodeWithTag("kaza_days").assertTextEquals("50")

        // Reset goes through a confirmation, after which every count, the total and the days must
        // be 0 both on screen and in prefs.
        tap("kaza_reset")
        rule.onNodeWithTag("kaza_reset_confirm").performClick()
        keys.forEach {
            rule.onNodeWithTag("kaza_count_$it").assertTextEquals("0")
            assertEquals(0, prefs.getInt("kaza_$it", -1))
        }
        rule.onNodeWithTag("kaza_total").assertTextEquals("0")
        rule.onNodeWithTag("kaza_days").assertTextEquals("0")
    }
}
