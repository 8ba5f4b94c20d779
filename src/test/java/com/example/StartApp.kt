package com.example

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.view.WindowManager
import android.view.WindowManagerGlobal
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.SemanticsNodeInteractionCollection
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.unit.toSize
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.Assert.fail
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * Starts the app and replays the steps in the system property `steps` (separated by `;`):
 * `tag:NAME` taps the node with that test tag, `text:LABEL` taps the node showing that text,
 * `desc:LABEL` taps the node with that content description (an icon), `type:TAG=some text` replaces
 * the text of the field with that tag, `back` presses system back, `pick:FILE` answers the document
 * picker that backup or restore opened with target/FILE.
 * After the start and each step: a PNG in target/screens/NN-<step>.png, one line of the texts on screen,
 * and a line for each new toast and each activity that the app started.
 *
 *   mvn -q -o test -Dtest=StartApp -Dsteps="text:Vird Listesi;back"
 */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// 320dp wide: under Robolectric a dialog holding a text field never goes idle on wider screens.
@Config(qualifiers = "w320dp-h891dp-xxhdpi")
class StartApp {
    @get:Rule
    // A standard dispatcher resumes the composition's coroutines on the main thread, as on a device
    // (a backup's toast after its write on Dispatchers.IO).
    val rule = createAndroidComposeRule<MainActivity>(StandardTestDispatcher())

    private val outDir = File("target/screens")
    private var toasts = 0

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
            step.startsWith("desc:") -> single(n, step, rule.onAllNodesWithContentDescription(step.removePrefix("desc:"))).scrolledTo().performClick()
            step.startsWith("type:") && "=" in step -> {
                val (tag, text) = step.removePrefix("type:").split("=", limit = 2)
                single(n, step, rule.onAllNodesWithTag(tag)).performTextReplacement(text)
            }
            step.startsWith("pick:") -> answerPicker(n, step, File("target", step.removePrefix("pick:")))
            else -> stop(n, step, "unknown step (use tag:NAME, text:LABEL, desc:LABEL, type:TAG=text, pick:FILE or back)")
        }
    }

    /** A backup's create-document picker gets a file to write, a restore's open-document picker the file to read. */
    private fun answerPicker(n: Int, step: String, file: File) {
        val shadow = shadowOf(rule.activity)
        val started = generateSequence { shadow.nextStartedActivityForResult }
            .firstOrNull { it.intent.action in listOf(Intent.ACTION_CREATE_DOCUMENT, Intent.ACTION_OPEN_DOCUMENT) }
            ?: stop(n, step, "no document picker is open")
        val uri = Uri.fromFile(file.absoluteFile)
        val resolver = shadowOf(rule.activity.contentResolver)
        if (started.intent.action == Intent.ACTION_CREATE_DOCUMENT) resolver.registerOutputStream(uri, file.outputStream())
        else if (file.exists()) resolver.registerInputStream(uri, file.inputStream())
        else stop(n, step, "${file.path} does not exist")
        rule.runOnUiThread { shadow.receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(uri)) }
    }

    /** The first matching node; a step that matches nothing stops the run. */
    private fun single(n: Int, step: String, nodes: SemanticsNodeInteractionCollection): SemanticsNodeInteraction {
        val count = nodes.fetchSemanticsNodes().size
        if (count == 0) stop(n, step, "nothing on screen matches")
        if (count > 1) println("%02d %s: %d nodes match, tapping the first".format(n, step, count))
        return nodes[0]
    }

    /**
     * Scrolls a node into view first where it sits in a scrolling row or list (the tab row). The scroll
     * runs on the composition's test dispatcher, so the clock is advanced for it.
     */
    private fun SemanticsNodeInteraction.scrolledTo() = apply {
        val node = fetchSemanticsNode()
        val scroller = generateSequence(node.parent) { it.parent }.firstOrNull { SemanticsActions.ScrollBy in it.config } ?: return@apply
        val (view, box) = scroller.boundsInRoot to Rect(node.positionInRoot, node.size.toSize())
        fun delta(lo: Float, hi: Float, viewLo: Float, viewHi: Float) = if (lo < viewLo) lo - viewLo else if (hi > viewHi) hi - viewHi else 0f
        val dx = delta(box.left, box.right, view.left, view.right)
        val dy = delta(box.top, box.bottom, view.top, view.bottom)
        if (dx != 0f || dy != 0f) rule.runOnUiThread { scroller.config[SemanticsActions.ScrollBy].action?.invoke(dx, dy) }
        rule.mainClock.advanceTimeBy(1000)
    }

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
        if (ShadowToast.shownToastCount() > toasts) println("   toast: " + ShadowToast.getTextOfLatestToast())
        toasts = ShadowToast.shownToastCount()
        // Robolectric records started activities instead of opening them; they come back newest first.
        val shadow = shadowOf(rule.activity)
        generateSequence { shadow.nextStartedActivity }.toList().asReversed().forEach { println("   started: " + describe(it)) }
    }

    /** The intent's action, the text a chooser shares and the data URI a view opens. */
    private fun describe(intent: Intent): String {
        val shared = intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)?.getStringExtra(Intent.EXTRA_TEXT)
        return listOfNotNull(intent.action, shared, intent.dataString).joinToString(" ")
    }

    private fun drawCentred(canvas: Canvas, view: View, bitmap: Bitmap) {
        val save = canvas.save()
        canvas.translate((bitmap.width - view.width) / 2f, (bitmap.height - view.height) / 2f)
        view.draw(canvas)
        canvas.restoreToCount(save)
    }
}
