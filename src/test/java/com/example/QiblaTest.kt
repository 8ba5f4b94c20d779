/*
 * Checks that the qibla dial, turning from 330° to 0°, takes the short way across north. A test
 * button turns the compass. Eleven taps reach 330°, so each tap adds 30°, and the twelfth tap
 * wraps to 0°. The clock is then stepped one frame at a time, and "Tam Kıble" must never appear on
 * the way.
 */
package com.example

import androidx.compose.ui.MotionDurationScale
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Issue 19: the qibla dial turns the short way across north. Animations run 20 times slower, so each frame moves a few degrees. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class QiblaTest {
    @OptIn(ExperimentalTestApi::class)
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>(object : MotionDurationScale {
        // The rule applies this scale to the composition's animations.
        override val scaleFactor = 20f
    })

    @After
    fun tearDown() = resetDatabase()

    @Test
    fun turningFrom330To0DoesNotSweepPastQibla() {
        rule.onNodeWithText("Kıble").performScrollTo().performClick()
        repeat(11) { rule.onNodeWithTag("rotate_compass_test_button").performClick() }
        rule.onNodeWithText("Telefon Açısı: 330°", substring = true).assertExists()

        // With auto-advance off, the animation moves only when the test steps the clock, so every
        // intermediate frame can be checked.
        rule.mainClock.autoAdvance = false
        rule.onNodeWithTag("rotate_compass_test_button").performClick()
        var aligned = false
        // 400 frames cover the slowed animation. The flag stays true once set, so a single frame
        // showing the text fails the test.
        repeat(400) {
            rule.mainClock.advanceTimeByFrame()
            aligned = aligned || rule.onAllNodesWithText("Tam Kıble", substring = true).fetchSemanticsNodes().isNotEmpty()
        }
        assertFalse("the dial passed the qibla angle", aligned)
        // The dial must still end at 0°.
        rule.onNodeWithText("Telefon Açısı: 0°", substring = true).assertExists()
    }
}
