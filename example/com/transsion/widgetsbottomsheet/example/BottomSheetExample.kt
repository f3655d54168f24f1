/*
 * Drives the example activity through Robolectric the way a user would. It taps the open button,
 * then the sheet's buttons and icons, finding each by its text or content description. After each
 * tap it prints the panel's height and offset, whether the outside is dimmed, and each visible
 * page's title, icons and content. Every tap idles the main looper, so the sheet's animations and
 * posted work have finished before anything is printed.
 */
package com.transsion.widgetsbottomsheet.example

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.transsion.widgetsbottomsheet.R
import com.transsion.widgetsbottomsheet.bottomsheet.OSPageView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Runs ExampleActivity as a user would, tapping what shows, and prints the sheet after each step.
 * Not part of the test run: `mvn -B -q test -Dtest=BottomSheetExample`.
 */
@RunWith(RobolectricTestRunner::class)
class BottomSheetExample {
    private fun tap(root: View, label: String) {
        val found = ArrayList<View>()
        // Matches on text or content description; the search skips views that are not visible, so
        // hidden icons and hidden pages never match.
        root.findViewsWithText(found, label,
            View.FIND_VIEWS_WITH_TEXT or View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)
        // single() throws if the label matches no visible view or more than one.
        found.single().performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun show(step: String, root: View) {
        println("== $step")
        // Once the close slide-out ends, the dialog is dismissed and its window is removed, which
        // detaches this root; that is how a closed sheet is detected.
        if (!root.isAttachedToWindow) {
            println("sheet closed")
            return
        }
        val panel = root.requireViewById<View>(R.id.drag_panel)
        val outside = root.requireViewById<View>(R.id.touch_outside)
        println("panel: ${panel.height} px tall, ${panel.translationY} px below rest; outside dimmed: ${outside.alpha == 1f}")
        val content = root.requireViewById<ViewGroup>(R.id.panel_content)
        for (i in 0 until content.childCount) {
            val page = content.getChildAt(i) as OSPageView
            if (page.visibility != View.VISIBLE) continue
            val title = page.requireViewById<TextView>(R.id.tv_title).text
            val icons = listOf(R.id.img_back, R.id.img_close).map { page.requireViewById<View>(it) }
                .filter { it.visibility == View.VISIBLE }.map { it.contentDescription }
            val body = page.getContentView() as TextView
            println("page \"$title\", icons $icons, content \"${body.text}\" (${body.height} px)")
        }
    }

    @Test
    fun run() {
        val activity = Robolectric.buildActivity(ExampleActivity::class.java).setup().get()
        tap(activity.window.decorView, "Open sheet")
        val root = ShadowDialog.getLatestDialog().window!!.decorView
        show("opened", root)
        tap(root, "Show details")
        show("after Show details", root)
        tap(root, "Back")
        show("after Back", root)
        tap(root, "Close")
        show("after Close", root)
    }
}
