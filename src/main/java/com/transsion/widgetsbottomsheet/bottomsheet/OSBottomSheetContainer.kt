package com.transsion.widgetsbottomsheet.bottomsheet

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Root of the sheet's layout: the dim outside below, the drag panel at the bottom above it.
 */
class OSBottomSheetContainer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr)
