/*
 * Checks that the sheet and title bindings inflate the expected view tree. It also checks that
 * bind reports, by name, the first required view it cannot find.
 */
package com.transsion.widgetsbottomsheet.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BindingsTest {
    private val inflater get() = LayoutInflater.from(RuntimeEnvironment.getApplication())

    @Test
    fun bindingsHoldTheirLayoutsAndNameAMissingView() {
        val sheet = OsBottomSheetContainerBinding.inflate(inflater)
        // The container is the root itself. The outside and the panel sit directly under the root,
        // and the drag rect and the content sit under the panel.
        assertSame(sheet.root, sheet.container)
        assertSame(sheet.root, sheet.touchOutside.parent)
        assertSame(sheet.root, sheet.dragPanel.parent)
        assertSame(sheet.dragPanel, sheet.dragRect.parent)
        assertSame(sheet.dragPanel, sheet.panelContent.parent)
        assertSame(sheet.dragRect, sheet.pullRect.parent)

        val title = OsBottomSheetTitleBinding.inflate(inflater)
        assertEquals(LinearLayout.HORIZONTAL, title.root.orientation)
        assertEquals(listOf(title.imgBack, title.tvTitle, title.imgClose),
            (0 until title.root.childCount).map(title.root::getChildAt))

        (sheet.pullRect.parent as ViewGroup).removeView(sheet.pullRect)
        // bind looks the views up by ID again, so with the pull rect removed it throws a
        // NullPointerException that names the missing view.
        val noHandle = assertThrows(NullPointerException::class.java) {
            OsBottomSheetContainerBinding.bind(sheet.root)
        }
        assertEquals("Missing required view with ID: pullRect", noHandle.message)
        // In an empty layout, imgBack is the first view looked up, so it is the one named.
        val empty = assertThrows(NullPointerException::class.java) {
            OsBottomSheetTitleBinding.bind(LinearLayout(RuntimeEnvironment.getApplication()))
        }
        assertEquals("Missing required view with ID: imgBack", empty.message)
    }
}
