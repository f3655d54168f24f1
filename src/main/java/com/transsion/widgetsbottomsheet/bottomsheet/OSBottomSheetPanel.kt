/*
 * Moves the sheet's panel to an end position after a drag. It either slides the panel out of sight
 * with acceleration and then reports it, or sends it back to a target offset with an overshoot.
 * Only one such move runs at a time, and starting a new one silently replaces the previous one.
 */
package com.transsion.widgetsbottomsheet.bottomsheet

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.LinearLayout
import com.transsion.widgetsbottomsheet.animation.AnimHelper
import kotlin.math.abs

/**
 * The sheet's panel: the drag rect above the page content. OSTouchFollowHelper moves it and, on
 * release, sends it out of sight with gotoFinalPosAcc or back to rest with gotoFinalPosSpring.
 */
class OSBottomSheetPanel @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /** The height as laid out; it follows the page switch's height change. */
    val mPanelVisibleHeight: Int
        get() = height

    /** Told once gotoFinalPosAcc has moved the panel out of sight. */
    var mOnHiddenCallBack: AnimHelper.AnimEndSimpleCallBack? = null

    /**
     * The final move started last, kept so that the next move can replace it.
     */
    private var mAnimator: Animator? = null

    init {
        orientation = VERTICAL
    }

    /**
     * Slides the panel down out of sight, accelerating: 300 ms from a standstill, quicker for a
     * faster fling. Then mOnHiddenCallBack is told.
     */
    fun gotoFinalPosAcc(velocityY: Float) {
        // Ends at an offset equal to the panel's height, moving it down by its whole height from
        // rest; it starts from whatever offset a drag left.
        val anim = ObjectAnimator.ofFloat(this, View.TRANSLATION_Y, height.toFloat())
        // A faster release gives a shorter slide, whatever its direction: velocity 0 gives 300 ms,
        // 1000 gives 150 ms, and 3000 gives 75 ms.
        anim.duration = (ACC_DURATION * 1000f / (1000f + abs(velocityY))).toLong()
        anim.interpolator = AccelerateInterpolator()
        anim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                mOnHiddenCallBack?.onAnimEnd()
            }
        })
        start(anim)
    }

    /**
     * Springs the panel back to finalTransY, overshooting it a little before it settles there. The
     * settle takes the same time whatever the release speed velocityY.
     */
    fun gotoFinalPosSpring(velocityY: Float, finalTransY: Float) {
        val anim = ObjectAnimator.ofFloat(this, View.TRANSLATION_Y, finalTransY)
        anim.duration = SPRING_DURATION
        anim.interpolator = OvershootInterpolator()
        start(anim)
    }

    private fun start(anim: Animator) {
        // A new final move replaces one still running; the old one reports nothing.
        mAnimator?.removeAllListeners()
        mAnimator?.cancel()
        mAnimator = anim
        anim.start()
    }

    companion object {
        private const val ACC_DURATION = 300f
        private const val SPRING_DURATION = 350L
    }
}
