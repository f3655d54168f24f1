/*
 * Checks that a single MultiAnimator seeks each property using that property's own delay, duration
 * and interpolator.
 */
package com.transsion.widgetsbottomsheet.animation

import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.LinearInterpolator
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MultiAnimatorTest {
    @Test
    fun eachPropertyKeepsItsOwnDelayDurationAndInterpolator() {
        val a = View(RuntimeEnvironment.getApplication())
        val b = View(RuntimeEnvironment.getApplication())
        val animator = MultiAnimator.create(
            300,
            MultiAnimator.FloatProp(a, View.TRANSLATION_X, 0f, 100f, 0f, 100f, LinearInterpolator()),
            MultiAnimator.FloatProp(b, View.ALPHA, 1f, 0f, 100f, 200f, AccelerateInterpolator())
        )
        // At 50 ms, a is halfway to 100; b is still before its 100 ms delay, so it keeps its start
        // value.
        animator.currentPlayTime = 50
        assertEquals(50f, a.translationX, 0.01f)
        assertEquals(1f, b.alpha, 0.01f)
        // At 200 ms, a is clamped at its end value of 100. b is halfway through its 100 to 300 ms
        // window, and AccelerateInterpolator squares 0.5 to 0.25, so alpha is 1 - 0.25.
        animator.currentPlayTime = 200
        assertEquals(100f, a.translationX, 0.01f)
        assertEquals(0.75f, b.alpha, 0.01f)
        animator.currentPlayTime = 300
        assertEquals(0f, b.alpha, 0.01f)
    }
}
