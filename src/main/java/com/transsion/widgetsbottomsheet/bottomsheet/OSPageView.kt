/*
 * Shows a page made of a title bar, inflated once from the title binding, followed by the content
 * view added to this vertical layout. Every addView call clears the layout, re-adds the title bar
 * first and then the new child, so the page holds at most one content view, which getContentView
 * returns. Clicks on the back and close icons reach the listener fields through handlers set in
 * reset. Any change to an icon's visibility recomputes the title's side margins.
 */
package com.transsion.widgetsbottomsheet.bottomsheet

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.transsion.widgetsbottomsheet.R
import com.transsion.widgetsbottomsheet.databinding.OsBottomSheetTitleBinding
import com.transsion.widgetslib.util.Utils

class OSPageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
    , defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {
    private var mOnCloseIconClickListener: OnClickListener? = null
    private var mOnBackIconClickListener: OnClickListener? = null
    /**
     * Inflated on first use, which happens in init through reset; the same title bar instance is
     * re-added after every removeAllViews.
     */
    private val mDataBinding by lazy {
        OsBottomSheetTitleBinding.inflate(LayoutInflater.from(context))
    }

    init {
        orientation = VERTICAL
        reset()
        setBackgroundColor(resources.getColor(R.color.os_altitude_secondary_color, null))
    }

    /**
     * Clears all children, including any earlier content view, then puts the title bar back as the
     * first child. It calls super.addView so the overridden addView below is not entered and
     * mContentView is not replaced by the title bar.
     */
    private fun reset() {
        removeAllViews()
        super.addView(mDataBinding.root)
        // The handlers read the listener fields at click time, so listeners set later take effect
        // without binding again.
        mDataBinding.imgBack.setOnClickListener {
            mOnBackIconClickListener?.onClick(it)
        }
        mDataBinding.imgClose.setOnClickListener {
            mOnCloseIconClickListener?.onClick(it)
        }
    }

    /**
     * set PageView Title
     *
     * @param title
     */
    fun setTitle(title: String): OSPageView {
        mDataBinding.tvTitle.text = title
        return this
    }

    /**
     * set PageView Title
     *
     * @param titleResId
     */
    fun setTitle(titleResId: Int): OSPageView {
        mDataBinding.tvTitle.setText(titleResId)
        return this
    }

    /**
     * show Title when  show page
     *
     * @param showTitle
     */
    fun showTitle(showTitle: Boolean): OSPageView {
        mDataBinding.root.visibility = if (showTitle) VISIBLE else GONE
        return this
    }

    /**
     * set onclick listener of close icon of title and show the close icon
     *
     * @param onTitleClickListener
     */
    fun setOnTitleCloseIconClickListener(onTitleClickListener: OnClickListener): OSPageView {
        mOnCloseIconClickListener = onTitleClickListener
        mDataBinding.imgClose.visibility = VISIBLE
        resetTitleMargin()
        return this
    }

    /**
     * set onclick listener of back icon of title and show the back icon
     *
     * @param onTitleClickListener onTitleClickListener
     */
    fun setOnTitleBackIconClickListener(onTitleClickListener: OnClickListener?): OSPageView {
        // A null listener still shows the back icon; clicks on it then do nothing.
        mOnBackIconClickListener = onTitleClickListener
        mDataBinding.imgBack.visibility = VISIBLE
        resetTitleMargin()
        return this
    }

    /**
     * set the closed icon visibility.
     */
    fun setCloseIconVisibility(show: Boolean) {
        mDataBinding.imgClose.visibility = if (show) VISIBLE else GONE
        resetTitleMargin()
    }

    /**
     * Gives the title 16dp on a side whose icon is visible and 24dp otherwise; for example, back
     * shown and close hidden yields start 16dp and end 24dp. Assigning layoutParams back makes the
     * view apply the change.
     */
    private fun resetTitleMargin() {
        val layoutParams: LayoutParams = mDataBinding.tvTitle.layoutParams as LayoutParams
        if (mDataBinding.imgBack.visibility == VISIBLE) {
            layoutParams.marginStart = Utils.dp2px(context, 16)
        } else {
            layoutParams.marginStart = Utils.dp2px(context, 24)
        }
        if (mDataBinding.imgClose.visibility == VISIBLE) {
            layoutParams.marginEnd = Utils.dp2px(context, 16)
        } else {
            layoutParams.marginEnd = Utils.dp2px(context, 24)
        }
        mDataBinding.tvTitle.layoutParams = layoutParams
    }

    /**
     * set the back icon visibility.
     */
    fun setBackIconVisibility(show: Boolean): OSPageView {
        mDataBinding.imgBack.visibility = if (show) VISIBLE else GONE
        resetTitleMargin()
        return this
    }

    private var mContentView: View? = null
    /**
     * Records the child as the page content and rebuilds the layout, dropping any previous
     * content, so the title stays on top.
     */
    override fun addView(child: View?) {
        mContentView = child
        reset()
        super.addView(child)
    }

    override fun addView(child: View?, params: ViewGroup.LayoutParams?) {
        mContentView = child
        reset()
        super.addView(child, params)
    }

    fun getContentView(): View? {
        return mContentView
    }

    /**
     * Same effect as showTitle: hides the whole title bar, icons included, with GONE so it takes
     * no space.
     */
    fun setTitleLayoutVisible(visible: Boolean): OSPageView {
        if (visible) {
            mDataBinding.root.visibility = VISIBLE
        } else {
            mDataBinding.root.visibility = GONE
        }
        return this
    }
}
