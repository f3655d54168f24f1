/*
 * Checks OSPageView's title bar, icon listeners and visibility setters. It also checks that adding
 * a view replaces the page's content while the bar stays first.
 */
package com.transsion.widgetsbottomsheet.bottomsheet

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.transsion.widgetsbottomsheet.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "xhdpi")
class OSPageViewTest {
    @Test
    fun titleBarFollowsTheIconsAndContentIsReplaced() {
        val page = OSPageView(RuntimeEnvironment.getApplication())
        val bar = page.getChildAt(0)
        val title = page.requireViewById<TextView>(R.id.tv_title)
        val back = page.requireViewById<ImageView>(R.id.img_back)
        val close = page.requireViewById<ImageView>(R.id.img_close)
        val margins = { (title.layoutParams as LinearLayout.LayoutParams).let { it.marginStart to it.marginEnd } }

        page.setTitle("Settings")
        assertEquals("Settings", title.text.toString())
        page.setTitle(android.R.string.ok)
        // android.R.string.ok resolves to OK in the default locale, and setting the title alone
        // shows no icon.
        assertEquals("OK", title.text.toString())
        assertEquals(View.GONE, back.visibility)
        assertEquals(View.GONE, close.visibility)

        var clicks = 0
        page.setOnTitleBackIconClickListener { clicks++ }
        assertEquals(View.VISIBLE, back.visibility)
        // xhdpi has density 2, so these are 16 and 24 dp. Beside a visible back icon, the title's
        // start margin is 16 dp; with no close icon beside it, its end margin is 24 dp.
        assertEquals(32 to 48, margins())
        page.setOnTitleCloseIconClickListener { clicks += 10 }
        // With both icons shown, both margins are 16 dp; with neither shown, as below, both are 24
        // dp.
        assertEquals(32 to 32, margins())
        back.performClick()
        close.performClick()
        // The back listener adds 1 and the close listener adds 10, so 11 means each listener fired
        // exactly once.
        assertEquals(11, clicks)
        page.setCloseIconVisibility(false)
        assertEquals(View.GONE, close.visibility)
        page.setBackIconVisibility(false)
        assertEquals(48 to 48, margins())

        page.showTitle(false)
        assertEquals(View.GONE, bar.visibility)
        page.setTitleLayoutVisible(true)
        assertEquals(View.VISIBLE, bar.visibility)

        // Each addView replaces the content view, so first is detached and the page keeps only the
        // bar and second.
        val first = View(page.context)
        val second = View(page.context)
        page.addView(first)
        page.addView(second, ViewGroup.LayoutParams(10, 10))
        assertEquals(2, page.childCount)
        assertSame(bar, page.getChildAt(0))
        assertSame(second, page.getContentView())
        assertSame(second, page.getChildAt(1))
        assertNull(first.parent)
    }
}
