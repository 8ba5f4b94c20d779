package com.example

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.view.WindowManager
import android.view.WindowManagerGlobal
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.SemanticsNodeInteractionCollection
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import org.junit.Assert.fail
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app and replays the steps in the system property `steps` (separated by `;`):
 * `tag:NAME` taps the node with that test tag, `text:LABEL` taps the node showing that text,
 * `type:TAG=some text` replaces the text of the field with that tag, `back` presses system back.
 * After the start and each step: a PNG in target/screens/NN-<step>.png and one line of the texts on screen.
 *
 *   mvn -q -o test -Dtest=StartApp -Dsteps="text:Vird Listesi;back"
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// 320dp wide: under Robolectric a dialog holding a text field never goes idle on wider screens.
@Config(qualifiers = "w320dp-h891dp-xxhdpi")
class StartApp {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private val outDir = File("target/screens")

    @Test
    fun start() {
        outDir.mkdirs()
        outDir.listFiles()?.forEach { it.delete() }
        val steps = System.getProperty("steps").orEmpty().split(';').map { it.trim() }.filter { it.isNotEmpty() }
        settle()
        record(0, "start")
        steps.forEachIndexed { i, step ->
            perform(i + 1, step)
            settle()
            record(i + 1, step)
        }
    }

    private fun perform(n: Int, step: String) {
        when {
            step == "back" -> rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
            step.startsWith("tag:") -> single(n, step, rule.onAllNodesWithTag(step.removePrefix("tag:"))).scrolledTo().performClick()
            step.startsWith("text:") -> single(n, step, rule.onAllNodesWithText(step.removePrefix("text:"))).scrolledTo().performClick()
            step.startsWith("type:") && "=" in step -> {
                val (tag, text) = step.removePrefix("type:").split("=", limit = 2)
                single(n, step, rule.onAllNodesWithTag(tag)).performTextReplacement(text)
            }
            else -> stop(n, step, "unknown step (use tag:NAME, text:LABEL, type:TAG=text or back)")
        }
    }

    /** The first matching node; a step that matches nothing stops the run. */
    private fun single(n: Int, step: String, nodes: SemanticsNodeInteractionCollection): SemanticsNodeInteraction {
        val count = nodes.fetchSemanticsNodes().size
        if (count == 0) stop(n, step, "nothing on screen matches")
        if (count > 1) println("%02d %s: %d nodes match, tapping the first".format(n, step, count))
        return nodes[0]
    }

    /** Scrolls a node into view first where it sits in a scrolling row or list (the tab row). */
    private fun SemanticsNodeInteraction.scrolledTo() = apply { runCatching { performScrollTo() } }

    private fun stop(n: Int, step: String, why: String): Nothing {
        println("%02d %s: FAILED, %s. Texts on screen: %s".format(n, step, why, texts()))
        fail("step '$step': $why")
        throw AssertionError()
    }

    /** Waits for idle, lets Room's background queries land and dialogs/sheets finish animating. */
    private fun settle() {
        repeat(5) {
            rule.waitForIdle()
            Thread.sleep(50)
            rule.mainClock.advanceTimeBy(200)
        }
        rule.waitForIdle()
    }

    private fun texts(): String {
        val out = mutableListOf<String>()
        fun walk(node: SemanticsNode) {
            node.config.getOrNull(SemanticsProperties.Text)?.forEach { out += it.text }
            node.config.getOrNull(SemanticsProperties.EditableText)?.let { out += it.text }
            node.children.forEach { walk(it) }
        }
        rule.onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes().forEach { walk(it) }
        return out.filter { it.isNotBlank() }.joinToString(" | ")
    }

    private fun record(n: Int, step: String) {
        val decor = rule.activity.window.decorView
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        rule.runOnUiThread {
            decor.draw(canvas)
            for (view in WindowManagerGlobal.getInstance().windowViews) {
                if (view === decor || !view.isShown || view.width == 0) continue
                val params = view.layoutParams as? WindowManager.LayoutParams
                if (params != null && params.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND != 0) {
                    canvas.drawColor(Color.argb((params.dimAmount * 255).toInt(), 0, 0, 0))
                }
                drawCentred(canvas, view, bitmap)
            }
        }
        val name = "%02d-%s.png".format(n, step.replace(Regex("[^\\p{L}\\p{N}_.-]+"), "_"))
        File(outDir, name).outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("%02d %s: %s".format(n, step, texts()))
    }

    private fun drawCentred(canvas: Canvas, view: View, bitmap: Bitmap) {
        val save = canvas.save()
        canvas.translate((bitmap.width - view.width) / 2f, (bitmap.height - view.height) / 2f)
        view.draw(canvas)
        canvas.restoreToCount(save)
    }
}
