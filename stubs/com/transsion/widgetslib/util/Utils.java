// Stand-in for the widgets library's Utils, which is not served: only what this library calls.
package com.transsion.widgetslib.util;

import android.content.Context;

public final class Utils {
  private Utils() {
  }

  /** Converts dp to whole pixels with the display density, rounded to the nearest pixel. */
  public static int dp2px(Context context, int dp) {
    return Math.round(dp * context.getResources().getDisplayMetrics().density);
  }
}
