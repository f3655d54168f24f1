/*
 * Drives OSBottomSheetDialog in Robolectric through its show animation, page switches, drags on
 * the drag rect and taps outside. Touch events carry a running clock, so the spacing between
 * events decides whether a release counts as slow or as a fling. Idling the main looper finishes
 * every animation before the asserts run.
 */
package com.transsion.widgetsbottomsheet.bottomsheet

import android.app.Activity
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.transsion.widgetsbottomsheet.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class OSBottomSheetDialogTest {
    private lateinit var activity: Activity
    private lateinit var dialog: OSBottomSheetDialog
    private lateinit var mainPage: OSPageView
    /**
     * Looked up on each use, so these follow the new dialog after showSheet runs again.
     */
    private val panel get() = dialog.requireViewById<OSBottomSheetPanel>(R.id.drag_panel)
    private val dragRect get() = dialog.requireViewById<View>(R.id.drag_rect)
    private val touchOutside get() = dialog.requireViewById<View>(R.id.touch_outside)

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    /**
     * Content of a fixed height makes the page's height equal to the title bar plus contentHeight.
     */
    private fun page(title: String, contentHeight: Int) = OSPageView(activity).setTitle(title).apply {
        addView(View(activity), ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, contentHeight))
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun showSheet() {
        dialog = OSBottomSheetDialog(activity)
        mainPage = page("Main", 300)
        dialog.setMainPage(mainPage).show()
        idle()
    }

    /**
     * Event time in ms. Each touch advances it by dt, so moves 100 ms apart read as slow and moves
     * 10 ms apart read as a fling.
     */
    private var time = 0L

    private fun touch(action: Int, y: Float, dt: Long = 100) {
        time += dt
        val event = MotionEvent.obtain(0, time, action, 10f, y, 0)
        dragRect.dispatchTouchEvent(event)
        event.recycle()
    }

    /** Holds the finger still at [y] before the lift, so the release is slow. */
    private fun release(y: Float) {
        touch(MotionEvent.ACTION_MOVE, y)
        touch(MotionEvent.ACTION_MOVE, y)
        touch(MotionEvent.ACTION_UP, y, 0)
        idle()
    }

    /**
     * The drag starts at y 100, so the drag distance is to - 100.
     */
    private fun slowDrag(to: Float) {
        touch(MotionEvent.ACTION_DOWN, 100f)
        touch(MotionEvent.ACTION_MOVE, to)
        release(to)
    }

    @Test
    fun showSlidesThePanelUpWhileTheOutsideDims() {
        // With frames paused, animations advance only as idleFor moves the clock: 30 steps of 16
        // ms make 480 ms, which outlasts the 300 ms show.
        ShadowChoreographer.setPaused(true)
        showSheet()
        val steps = (1..30).map {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            panel.translationY
        }
        assertTrue(dialog.isShowing)
        assertTrue(steps.first() > panel.height / 2f)
        assertTrue(steps.zipWithNext().all { (a, b) -> b <= a })
        assertEquals(0f, steps.last())
        assertEquals(1f, touchOutside.alpha)
    }

    @Test
    fun detailPageSwitchesInAndBack() {
        showSheet()
        val detail = page("Detail", 400)
        val other = page("Other", 100)
        dialog.showDetailPage(detail)
        // Ignored while detail is held, so other is never added.
        dialog.showDetailPage(other)
        idle()
        assertNull(other.parent)
        assertEquals(View.GONE, mainPage.visibility)
        assertEquals(View.VISIBLE, detail.visibility)
        assertEquals(1f, detail.alpha)
        assertEquals(dragRect.height + detail.height, panel.height)

        dialog.backToMainPage()
        idle()
        assertNull(detail.parent)
        assertEquals(View.VISIBLE, mainPage.visibility)
        assertEquals(dragRect.height + mainPage.height, panel.height)
    }

    @Test
    fun dragFollowsBelowRestIsDampedAboveAndSpringsBack() {
        showSheet()
        touch(MotionEvent.ACTION_DOWN, 500f)
        touch(MotionEvent.ACTION_MOVE, 600f)
        // Below rest, the panel follows the finger one to one: 600 - 500.
        assertEquals(100f, panel.translationY)
        // One step crosses the rest position: the 100 px below it follow, the 10 above are damped.
        touch(MotionEvent.ACTION_MOVE, 490f)
        assertTrue(panel.translationY < 0f && panel.translationY > -10f)
        release(490f)
        assertEquals(0f, panel.translationY)
        assertTrue(dialog.isShowing)

        dialog.setSupportGesture(false)
        // With gestures off, a 300 px drag leaves the panel at rest.
        slowDrag(400f)
        assertEquals(0f, panel.translationY)
    }

    @Test
    fun releaseUnderHalfSpringsBackWhilePastHalfOrAFlingCloses() {
        showSheet()
        // A slow release at 40 % of the panel's height springs back. At 60 %, the panel slides out
        // by its full height and the dialog closes.
        slowDrag(100f + panel.height * 0.4f)
        assertEquals(0f, panel.translationY)
        assertTrue(dialog.isShowing)

        slowDrag(100f + panel.height * 0.6f)
        assertEquals(panel.height.toFloat(), panel.translationY)
        assertFalse(dialog.isShowing)

        showSheet()
        // This drag is only 100 px, less than half of a panel that holds a 300 px page, but 50 px
        // per 10 ms makes it a fling that closes the sheet.
        touch(MotionEvent.ACTION_DOWN, 100f)
        touch(MotionEvent.ACTION_MOVE, 150f, 10)
        touch(MotionEvent.ACTION_MOVE, 200f, 10)
        touch(MotionEvent.ACTION_UP, 200f, 0)
        idle()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun tapOutsideSlidesThePanelOutAndCloses() {
        showSheet()
        val screen = dialog.window!!.decorView
        val tap = { y: Float ->
            for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
                screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10f, y, 0))
            }
        }
        // Near the bottom, the tap lands on the panel and the sheet stays open. Near the top, it
        // hits the outside, and the dialog keeps showing until idle has run the slide-out.
        tap(screen.height - 10f)
        idle()
        assertTrue(dialog.isShowing)
        tap(10f)
        assertTrue(dialog.isShowing)
        idle()
        assertEquals(panel.height.toFloat(), panel.translationY)
        assertFalse(dialog.isShowing)
    }
}
