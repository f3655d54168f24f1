/*
 * Turns a touch stream on the bottom sheet panel into live changes of its translationY and, on
 * release, a settle animation run by the panel. ACTION_DOWN starts a drag, and each ACTION_MOVE
 * shifts the panel by the finger delta, damped whenever the panel is above its resting translation
 * initTransY. ACTION_UP or ACTION_CANCEL chooses between gotoFinalPosAcc and gotoFinalPosSpring
 * from velocity and distance. A VelocityTracker is obtained lazily on the first event and recycled
 * at each release.
 */
package com.transsion.widgetsbottomsheet.bottomsheet

import android.app.Activity
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.ViewConfiguration
import kotlin.math.abs
import kotlin.math.pow

internal class OSTouchFollowHelper(
    activity: Activity, private val mPanel: OSBottomSheetPanel
) {
    var down = 0f
    var move = 0f
    var moveLast = 0f
    var moveDy = 0f
    var up = 0f
    var initTransY = 0f
    private var downOffset = 0f
    var dampingDy = 0f
    private var panelVisibleHeight = 0
    private var outsideViewMaxAlpha = 0f
    private var mVelocityTracker: VelocityTracker? = null
    private val mMaximumVelocity: Int

    var mSupportGesture: Boolean
    private var hasDown: Boolean

    init {
        // The resting position is the panel's translation when the helper is built; drags and
        // spring-backs are measured against it.
        initTransY = mPanel.translationY
        mSupportGesture = true
        hasDown = false
        val configuration = ViewConfiguration.get(
            activity
        )
        mMaximumVelocity = configuration.scaledMaximumFlingVelocity
    }

    private fun addVelocityTracker(event: MotionEvent) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain()
            mVelocityTracker?.clear()
        }
        mVelocityTracker!!.addMovement(event)
    }

    private fun removeVelocityTracker() {
        if (null != mVelocityTracker) {
            mVelocityTracker!!.clear()
            mVelocityTracker!!.recycle()
        }
        mVelocityTracker = null
    }

    private fun getVelocity(): Float {
        //计算速率
        mVelocityTracker!!.computeCurrentVelocity(1000, mMaximumVelocity.toFloat())
        //获取速率
        return mVelocityTracker!!.getYVelocity()
    }

    private fun dragStart(event: MotionEvent) {
        down = event.rawY
        moveLast = down
        moveDy = 0f
        dampingDy = 0f
        downOffset = 0f
        panelVisibleHeight = mPanel.mPanelVisibleHeight
        outsideViewMaxAlpha = 0.2f
        hasDown = true
    }

    /**
     * Always returns true, consuming the event; with gestures off it does nothing else.
     */
    fun onTouch(event: MotionEvent): Boolean {
        if (!mSupportGesture) {
            return true
        }
        addVelocityTracker(event)
        when (event.action) {
            MotionEvent.ACTION_DOWN -> dragStart(event)
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                hasDown = false
                up = event.rawY
                val upTransY = mPanel.translationY
                // Speed in px per second, capped at the system fling maximum. Its sign comes from
                // the direction of the last move step, not from the tracker, so positive means
                // downward.
                var velocityY = Math.abs(getVelocity())
                if (moveDy < 0) {
                    velocityY = velocityY * -1
                }
                // A fast downward release over 200 px/s goes to gotoFinalPosAcc, and a fast upward
                // one springs back to initTransY. A slow release more than half the visible height
                // below rest, e.g. 300px with a 500px panel, goes to gotoFinalPosAcc; otherwise
                // the panel springs back.
                if (velocityY > VELOCITY_DOWN_DIRECTION_THRESHOLD) {
                    mPanel.gotoFinalPosAcc(velocityY)
                } else if (velocityY < -VELOCITY_DOWN_DIRECTION_THRESHOLD) {
                    mPanel.gotoFinalPosSpring(velocityY, initTransY)
                } else {
                    if (upTransY > initTransY) {
                        if (upTransY - initTransY < panelVisibleHeight / 2f) {
                            mPanel.gotoFinalPosSpring(velocityY, initTransY)
                        } else {
                            mPanel.gotoFinalPosAcc(velocityY)
                        }
                    } else {
                        mPanel.gotoFinalPosSpring(velocityY, initTransY)
                    }
                }
                removeVelocityTracker()
            }

            MotionEvent.ACTION_MOVE -> {
                // A move without a prior down is treated as the drag start, so the first panel
                // shift happens on the next move.
                if (!hasDown) {
                    dragStart(event)
                    return true
                } else {
                    move = event.rawY
                    moveDy = move - moveLast
                    if (moveDy == 0f) {
                        return true
                    }
                    // Total drag since the start; the larger it is, the weaker the damping.
                    downOffset += moveDy
                    val curTransY = mPanel.translationY
                    val targetTransY = curTransY + moveDy
                    var adjustTransY = 0f
                    if (moveDy < 0) { // lift finger to move up
                        // Crossing above initTransY: the part down to initTransY is applied in
                        // full and only the overshoot is damped. For example, cur=init+30 and
                        // moveDy=-50 give an overshoot of 20, so the panel lands at init minus
                        // damp(20).
                        if (curTransY > initTransY && targetTransY < initTransY) {
                            val targetDyTop = Math.abs(targetTransY - initTransY)
                            val targetDyBottom = Math.abs(moveDy + targetDyTop)
                            dampingDy = computeDampingOffset(downOffset, targetDyTop)
                            adjustTransY = curTransY - targetDyBottom - dampingDy
                        } else if (curTransY < initTransY) {
                            dampingDy = computeDampingOffset(downOffset, moveDy)
                            adjustTransY = curTransY + dampingDy
                        } else {
                            adjustTransY = targetTransY
                        }
                    } else { // lift finger to move down
                        // Crossing below initTransY: the part still above it is damped and the
                        // part past it is applied in full. For example, cur=init-30 and moveDy=50
                        // give cur+20+damp(30).
                        if (curTransY < initTransY && targetTransY > initTransY) {
                            val targetDyBottom = Math.abs(targetTransY - initTransY)
                            val targetDyTop = Math.abs(moveDy - targetDyBottom)
                            dampingDy = computeDampingOffset(downOffset, targetDyTop)
                            adjustTransY = curTransY + targetDyBottom + dampingDy
                        } else if (curTransY < initTransY) {
                            dampingDy = computeDampingOffset(downOffset, moveDy)
                            adjustTransY = curTransY + dampingDy
                        } else {
                            adjustTransY = targetTransY
                        }
                    }
                    mPanel.setTranslationY(adjustTransY)
                    moveLast = move
                }
            }
        }
        return true
    }

    /**
     * factor = 0.4*(1-|offset|/1600)^4, so the panel follows 40% of dy at offset 0, 2.5% at offset
     * 800 and none at 1600.
     */
    private fun computeDampingOffset(offset: Float, dy: Float): Float {
        val inputValue = abs(offset)
        val factor = 0.4 * (1f - inputValue / 1600).toDouble().pow(4.0)
        return (dy * factor).toFloat()
    }

    companion object {
        private const val TAG = "OSTouchFollowHelper"
        private const val VELOCITY_DOWN_DIRECTION_THRESHOLD = 200
    }
}
