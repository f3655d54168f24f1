/*
 * Shows pages in a sheet that rises from the bottom of a translucent, title-less dialog. After the
 * first layout in each onStart, the panel slides up from an offset equal to its own height while
 * the outside fades in. Touches on the drag rect go to OSTouchFollowHelper, and a tap outside or a
 * call to dismiss() slides the panel out; only the panel's hidden callback actually closes the
 * dialog. setMainPage must run before showDetailPage or backToMainPage, and at most one detail
 * page is held at a time.
 */
package com.transsion.widgetsbottomsheet.bottomsheet

import android.animation.ValueAnimator
import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewTreeObserver
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import com.transsion.widgetsbottomsheet.animation.AnimHelper
import com.transsion.widgetsbottomsheet.animation.MultiAnimator
import com.transsion.widgetsbottomsheet.databinding.OsBottomSheetContainerBinding

/**
 * A bottom sheet over the activity: the panel slides up while the outside dims, follows a drag on
 * its drag rect, and slides out before the dialog closes. Pages go in with setMainPage and
 * showDetailPage.
 */
class OSBottomSheetDialog(activity: Activity) :
    Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar) {
    private val binding = OsBottomSheetContainerBinding.inflate(LayoutInflater.from(context))
    private val mTouchFollowHelper = OSTouchFollowHelper(activity, binding.dragPanel)
    private lateinit var mMainPage: OSPageView
    private var mDetailPage: OSPageView? = null
    private var mShowAnimator: ValueAnimator? = null

    init {
        setContentView(binding.root)
        binding.dragRect.setOnTouchListener { _, event -> mTouchFollowHelper.onTouch(event) }
        binding.touchOutside.setOnClickListener { dismiss() }
        binding.dragPanel.mOnHiddenCallBack = object : AnimHelper.AnimEndSimpleCallBack {
            override fun onAnimEnd() {
                // Calls Dialog's own dismiss, because this class's dismiss only starts the
                // slide-out; calling it here would start the slide-out again instead of closing.
                super@OSBottomSheetDialog.dismiss()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        val panel = binding.dragPanel
        panel.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // Laid out now, so the panel's height is known: it starts just below the screen.
                panel.viewTreeObserver.removeOnPreDrawListener(this)
                mShowAnimator = MultiAnimator.create(
                    SHOW_DURATION,
                    MultiAnimator.FloatProp(panel, View.TRANSLATION_Y, panel.height.toFloat(), 0f,
                        0f, SHOW_DURATION.toFloat(), DecelerateInterpolator()),
                    MultiAnimator.FloatProp(binding.touchOutside, View.ALPHA, 0f, 1f,
                        0f, SHOW_DURATION.toFloat(), LinearInterpolator())
                ).apply { start() }
                return true
            }
        })
    }

    fun setMainPage(page: OSPageView): OSBottomSheetDialog {
        mMainPage = page
        binding.panelContent.addView(page)
        return this
    }

    fun showDetailPage(page: OSPageView) {
        // A second detail page passed in while one is held is dropped and never added.
        if (mDetailPage != null) {
            return
        }
        mDetailPage = page
        binding.panelContent.addView(page)
        // AnimHelper takes the new height from the content's measured height.
        page.measure(
            MeasureSpec.makeMeasureSpec(binding.panelContent.width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        )
        AnimHelper.startEntryDetailAnimation(binding.dragPanel, mMainPage, page, true,
            object : AnimHelper.AnimEndSimpleCallBack {
                override fun onAnimEnd() {}
            })
    }

    fun backToMainPage() {
        // Does nothing when no detail page is held. The detail page stays in the content, and
        // mDetailPage stays set, until the back animation ends, so showDetailPage is still ignored
        // until then.
        val detailPage = mDetailPage ?: return
        AnimHelper.backFromDetailToMainAnimation(binding.dragPanel, detailPage, mMainPage, true,
            object : AnimHelper.AnimEndSimpleCallBack {
                override fun onAnimEnd() {
                    binding.panelContent.removeView(detailPage)
                    mDetailPage = null
                }
            })
    }

    fun setSupportGesture(support: Boolean) {
        // With false, drags on the drag rect no longer move the panel.
        mTouchFollowHelper.mSupportGesture = support
    }

    /** Slides the panel out; the dialog closes when the panel reports that it is hidden. */
    override fun dismiss() {
        // Cancelled so the show animation stops setting translation and alpha during the
        // slide-out. With velocity 0, the slide-out takes the full 300 ms from wherever the panel
        // currently is.
        mShowAnimator?.cancel()
        binding.dragPanel.gotoFinalPosAcc(0f)
    }

    companion object {
        private const val SHOW_DURATION = 300L
    }
}
