/*
 * Drives several view properties from one ValueAnimator. create makes a linear 0→1 animator of the
 * total duration. UpdateListener turns its progress into elapsed time and gives each FloatProp its
 * own delay, duration and easing within that span.
 */
package com.transsion.widgetsbottomsheet.animation

import android.animation.ValueAnimator
import android.util.Property
import android.view.View
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator

object MultiAnimator {
    /**
     * Delay and duration use the same units as the animator's duration. value holds the last
     * result written to the target.
     */
    class FloatProp(val mTarget: View, val mProperty: Property<View, Float>, val mStart: Float, end: Float, delay: Float, duration: Float, interpolator: Interpolator) {
        var value: Float = mStart
        val mEnd: Float = end
        val mDelay: Float = delay
        val mDuration: Float = duration
        val mInterpolator: Interpolator = interpolator
    }

    class UpdateListener(vararg floatProp: FloatProp) : ValueAnimator.AnimatorUpdateListener {
        private val mFloatProps = ArrayList<FloatProp>()

        init {
            mFloatProps.addAll(floatProp)
        }

        override fun onAnimationUpdate(animator: ValueAnimator) {
            val percent = animator.animatedFraction
            val currentPlayTime = percent * animator.duration
            // Walked from last to first, so if two props set the same property, the one listed
            // first wins.
            for (i in mFloatProps.size - 1 downTo 0) {
                val prop = mFloatProps[i]
                // Example: with a total of 300, delay 100 and duration 100, fraction 0.5 gives an
                // elapsed time of 150 and 0.5 before easing. Before the delay the prop stays at
                // mStart; after delay plus duration it holds mEnd.
                var newPercent = Math.max(0.0f, currentPlayTime - prop.mDelay) / prop.mDuration
                newPercent = Math.min(1f, newPercent)
                newPercent = prop.mInterpolator.getInterpolation(newPercent)
                prop.value = prop.mEnd * newPercent + prop.mStart * (1 - newPercent)
                prop.mProperty.set(prop.mTarget, prop.value)
            }
        }
    }

    private val LINEAR: Interpolator = LinearInterpolator()

    fun create(totalDuration: Long, vararg floatProp: FloatProp): ValueAnimator {
        return ValueAnimator.ofFloat(0f, 1f).apply {
            duration = totalDuration
            // Linear timing keeps elapsed time proportional to the fraction, and each prop's own
            // interpolator shapes its curve.
            interpolator = LINEAR
            addUpdateListener(UpdateListener(*floatProp))
        }
    }
}
