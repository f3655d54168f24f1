/*
 * Runs the cross-fade between two bottom-sheet pages. Each public entry builds a fresh AnimatorSet
 * with three parts: a fade-out of the page being left, a delayed fade-in of the page being shown,
 * and optionally a height tween of the drag container. It then plays them together. The shared
 * mAnimatorSet stops transitions from overlapping, because a call made while the previous set
 * still runs is dropped. Listeners on each animator call animFinish, which resets view state and
 * fires the caller's callback when the incoming page's fade ends or is cancelled.
 */
package com.transsion.widgetsbottomsheet.animation

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.Interpolator
import android.view.animation.PathInterpolator

import com.transsion.widgetsbottomsheet.bottomsheet.OSPageView

object AnimHelper {

    private const val TAG = "AnimHelper"
    /**
     * Holds the set last started by either entry method. Only its isRunning state is read, to
     * refuse a new transition while one is still playing.
     */
    private var mAnimatorSet: AnimatorSet? = AnimatorSet()

    /**
     * Main Page start WidgetDetail animation
     */
    fun startEntryDetailAnimation(dragView: View, hideView: OSPageView, showView: OSPageView,changeHeight: Boolean, callBack: AnimEndSimpleCallBack) {
        // A request made during a running transition is ignored, not queued. The caller's callback
        // then fires only for the transition already playing.
        if (null != mAnimatorSet) { 
            if (mAnimatorSet!!.isRunning) {
                return
            }
        }
        // Zeroed before the set starts, matching the value the delayed fade-in starts from.
        showView.alpha = 0f
        mAnimatorSet = AnimatorSet()
        val bounceAnims = ArrayList<Animator>()
        // Timeline with the constants below: the old page fades out over 0–150 ms, the new page
        // fades in over 100–450 ms, and the optional height tween runs over 0–350 ms, so the set
        // ends at 450 ms.
        bounceAnims.add(animateCellHide(hideView, WIDGET_LIST_HIDE_DURATION.toLong(), null))
        bounceAnims.add(
                animateCellShow(
                        showView,
                        WIDGET_DETAIL_SHOW_DURATION.toLong(),
                        WIDGET_DETAIL_SHOW_DELAY.toLong(),
                        callBack
                )
        )
        if (changeHeight) {
            bounceAnims.add(
                    animateHeightChange(
                            dragView,
                            showView,
                            hideView,
                            WIDGET_DETAIL_SHOW_DURATION.toLong(),
                            0,
                            null
                    )
            )
        }
        mAnimatorSet!!.playTogether(bounceAnims)
        mAnimatorSet!!.start()
    }

    /**
     * Widget Detail Page back to Main Page animation
     */
    fun backFromDetailToMainAnimation(
            dragView: View,
            hideView: OSPageView,
            showView: OSPageView,
            changeHeight: Boolean,
            callBack: AnimEndSimpleCallBack
    ) {
        if (null != mAnimatorSet) { 
            if (mAnimatorSet!!.isRunning) {
                return
            }
        }
        // Same sequence as the entry transition; which page hides and which shows is decided by
        // the arguments the caller passes.
        showView.alpha = 0f
        mAnimatorSet = AnimatorSet()
        val bounceAnims = ArrayList<Animator>()
        bounceAnims.add(animateCellHide(hideView, WIDGET_LIST_HIDE_DURATION.toLong(), null))
        bounceAnims.add(
                animateCellShow(
                        showView,
                        WIDGET_DETAIL_SHOW_DURATION.toLong(),
                        WIDGET_DETAIL_SHOW_DELAY.toLong(),
                        callBack
                )
        )
        if (changeHeight) {
            bounceAnims.add(
                    animateHeightChange(
                            dragView,
                            showView,
                            hideView,
                            WIDGET_DETAIL_SHOW_DURATION.toLong(),
                            0,
                            null
                    )
            )
        }
        mAnimatorSet!!.playTogether(bounceAnims)
        mAnimatorSet!!.start()
    }

    /**
     * The first curve eases in and out and drives both fades. The second starts fast and settles
     * slowly and drives the height tween.
     */
    private val WIDGET_ITEM_ALPHA: Interpolator = PathInterpolator(0.33f, 0f, 0.66f, 1f)
    private val WIDGET_ITEM_TRANS: Interpolator = PathInterpolator(0.25f, 0f, 0f, 1f)
    private const val WIDGET_LIST_HIDE_DURATION = 150
    private const val WIDGET_DETAIL_SHOW_DURATION = 350
    private const val WIDGET_DETAIL_SHOW_DELAY = 100
    /**
     * Selectors for animFinish. Only TYPE_HIDE and TYPE_SHOW are passed within this file.
     */
    private const val TYPE_HIDE = 0
    private const val TYPE_SHOW = 1
    private const val TYPE_TRANSX = 2
    private const val TYPE_TRANSY = 3
    private const val TYPE_SCALEX = 4
    private const val TYPE_SCALEY = 5

    /**
     * Fades alpha to 0 from whatever alpha the view has now. On end or cancel, animFinish
     * collapses the view to GONE and restores its alpha.
     */
    private fun animateCellHide(view: View, duration: Long, callBack: AnimEndSimpleCallBack?): ValueAnimator {
        val bounceAnim = ObjectAnimator.ofPropertyValuesHolder(
                view,
                PropertyValuesHolder.ofFloat(
                        "alpha", 0f
                )
        )
        bounceAnim.duration = duration
        bounceAnim.interpolator = WIDGET_ITEM_ALPHA
        bounceAnim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {
                animFinish(view, TYPE_HIDE, callBack)
            }

            override fun onAnimationCancel(animation: Animator) {
                animFinish(view, TYPE_HIDE, callBack)
            }

            override fun onAnimationRepeat(animation: Animator) {

            }
        })
        return bounceAnim
    }

    /**
     * Fades alpha to 1 after a start delay. The caller's callback is attached here, so it fires
     * when this fade ends or is cancelled, which with the default timings is the last animator of
     * the set to finish.
     */
    private fun animateCellShow(
            view: View,
            duration: Long,
            delay: Long,
            callBack: AnimEndSimpleCallBack
    ): ValueAnimator {
        val bounceAnim = ObjectAnimator.ofPropertyValuesHolder(
                view,
                PropertyValuesHolder.ofFloat("alpha", 1f)
        )
        bounceAnim.duration = duration
        bounceAnim.interpolator = WIDGET_ITEM_ALPHA
        bounceAnim.startDelay = delay
        bounceAnim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                // Visibility switches only once the delay has elapsed. Alpha is forced to 0 again
                // so the fade starts from transparent.
                view.visibility = View.VISIBLE
                view.alpha = 0f
            }

            override fun onAnimationEnd(animation: Animator) {
                animFinish(view, TYPE_SHOW, callBack)
            }

            override fun onAnimationCancel(animation: Animator) {
                animFinish(view, TYPE_SHOW, callBack)
            }

            override fun onAnimationRepeat(animation: Animator) {

            }
        })
        return bounceAnim
    }

    /**
     * Tweens the container's layout height by the difference between the two pages' measured
     * content heights. For example, a drag view of 1000 px, shown content of 800 and hidden
     * content of 500 gives 1000 → 1300. A page with no content view counts as 0 high. Content
     * views must already be measured, or the difference comes from stale values.
     */
    private fun animateHeightChange(
            dragView: View,
            showView: OSPageView,
            hideView: OSPageView,
            duration: Long,
            delay: Long,
            callBack: AnimEndSimpleCallBack?
    ): ValueAnimator {
        val diffHeight =
                (showView.getContentView()?.measuredHeight
                        ?: 0) - (hideView.getContentView()?.measuredHeight ?: 0)
        val wrapper = HeightWrapper(dragView)
        val bounceAnim =
                ObjectAnimator.ofInt(wrapper, "height", dragView.height, dragView.height + diffHeight)
        bounceAnim.duration = duration
        bounceAnim.interpolator = WIDGET_ITEM_TRANS
        bounceAnim.startDelay = delay
        bounceAnim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {

            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }
        })
        return bounceAnim
    }

    /**
     * Exposes layoutParams.height as an animatable property. Each write requests a layout so the
     * new height applies on the next pass.
     */
    private class HeightWrapper(private val view: View) {
        var height: Int
            get() = view.layoutParams.height
            set(height) {
                view.layoutParams.height = height
                view.requestLayout()
            }
    }

    interface AnimEndSimpleCallBack {
        fun onAnimEnd()
    }

    /**
     * Resets the property the given animation changed back to its neutral value, then notifies the
     * caller; a null callback means reset only. TYPE_SHOW leaves the view as the fade left it.
     */
    internal fun animFinish(view: View, type: Int, callBack: AnimEndSimpleCallBack?) {
        when (type) {
            TYPE_HIDE -> {
                view.visibility = View.GONE
                view.alpha = 1f
            }
            TYPE_SHOW -> {

            }
            TYPE_TRANSX -> {
                view.translationX = 0f
            }
            TYPE_TRANSY -> {
                view.translationY = 0f
            }
            TYPE_SCALEX -> {
                view.scaleX = 1f
            }
            TYPE_SCALEY -> {
                view.scaleY = 1f
            }
        }

        if (callBack != null) {
            callBack.onAnimEnd()
        }
    }
}
