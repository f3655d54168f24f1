/*
 * Builds a new sheet on each tap of its only button. The sheet has a main page, whose close icon
 * dismisses it and whose button switches to a detail page, and that detail page, whose back icon
 * returns to the main page.
 */
package com.transsion.widgetsbottomsheet.example

import android.app.Activity
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import com.transsion.widgetsbottomsheet.bottomsheet.OSBottomSheetDialog
import com.transsion.widgetsbottomsheet.bottomsheet.OSPageView

/**
 * The README's example: a button opens the sheet with a main page, whose button shows a taller
 * detail page. The main page's close icon closes the sheet, the detail page's back icon returns.
 */
class ExampleActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(Button(this).apply {
            text = "Open sheet"
            setOnClickListener { openSheet() }
        })
    }

    private fun openSheet() {
        val sheet = OSBottomSheetDialog(this)
        // The detail page is built first so the main page's button can capture it; another tap on
        // that button while the detail page is shown is ignored by showDetailPage.
        val detail = OSPageView(this).setTitle("Details")
            .setOnTitleBackIconClickListener { sheet.backToMainPage() }
        detail.addView(TextView(this).apply {
            text = "A longer text that needs a taller page."
            minHeight = 300
        })
        val main = OSPageView(this).setTitle("Bottom sheet")
            .setOnTitleCloseIconClickListener { sheet.dismiss() }
        main.addView(Button(this).apply {
            text = "Show details"
            setOnClickListener { sheet.showDetailPage(detail) }
        })
        sheet.setMainPage(main).show()
    }
}
