/*
 * Binds the views of the os_bottom_sheet_container layout to typed final fields, so callers reach
 * the sheet container, drag panel, drag and pull areas, content frame and outside-touch view
 * without repeated lookups. Both inflate overloads inflate the layout and pass the root to bind.
 * bind resolves each required ID in a fixed order and throws on the first one that is absent, so a
 * constructed binding never holds a null field.
 */
package com.transsion.widgetsbottomsheet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.transsion.widgetsbottomsheet.R;
import com.transsion.widgetsbottomsheet.bottomsheet.OSBottomSheetContainer;
import com.transsion.widgetsbottomsheet.bottomsheet.OSBottomSheetPanel;

public final class OsBottomSheetContainerBinding implements ViewBinding {
  @NonNull
  private final OSBottomSheetContainer rootView;

  @NonNull
  public final OSBottomSheetContainer container;

  @NonNull
  public final OSBottomSheetPanel dragPanel;

  @NonNull
  public final FrameLayout dragRect;

  @NonNull
  public final FrameLayout panelContent;

  @NonNull
  public final View pullRect;

  @NonNull
  public final View touchOutside;

  /**
   * Private because instances come only from bind, which has already checked every argument for
   * null.
   */
  private OsBottomSheetContainerBinding(@NonNull OSBottomSheetContainer rootView,
      @NonNull OSBottomSheetContainer container, @NonNull OSBottomSheetPanel dragPanel,
      @NonNull FrameLayout dragRect, @NonNull FrameLayout panelContent, @NonNull View pullRect,
      @NonNull View touchOutside) {
    this.rootView = rootView;
    this.container = container;
    this.dragPanel = dragPanel;
    this.dragRect = dragRect;
    this.panelContent = panelContent;
    this.pullRect = pullRect;
    this.touchOutside = touchOutside;
  }

  @Override
  @NonNull
  public OSBottomSheetContainer getRoot() {
    return rootView;
  }

  @NonNull
  public static OsBottomSheetContainerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not resolved against a parent and the view
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OsBottomSheetContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed but not attached here, so it still supplies layout params; a true
    // attachToParent needs a non-null parent or addView fails.
    View root = inflater.inflate(R.layout.os_bottom_sheet_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OsBottomSheetContainerBinding bind(@NonNull View rootView) {
    String missingId;
    // missingId is set before each lookup so a break reports that name; since lookups run in
    // order, the first absent ID wins, e.g. with dragRect and pullRect both absent the message
    // names dragRect.
    missingId: {
      missingId = "container";
      OSBottomSheetContainer container = rootView.findViewById(R.id.container);
      if (container == null) {
        break missingId;
      }

      missingId = "dragPanel";
      OSBottomSheetPanel dragPanel = rootView.findViewById(R.id.drag_panel);
      if (dragPanel == null) {
        break missingId;
      }

      missingId = "dragRect";
      FrameLayout dragRect = rootView.findViewById(R.id.drag_rect);
      if (dragRect == null) {
        break missingId;
      }

      missingId = "panelContent";
      FrameLayout panelContent = rootView.findViewById(R.id.panel_content);
      if (panelContent == null) {
        break missingId;
      }

      missingId = "pullRect";
      View pullRect = rootView.findViewById(R.id.pull_rect);
      if (pullRect == null) {
        break missingId;
      }

      missingId = "touchOutside";
      View touchOutside = rootView.findViewById(R.id.touch_outside);
      if (touchOutside == null) {
        break missingId;
      }

      // Throws ClassCastException if the bound root is not an OSBottomSheetContainer.
      return new OsBottomSheetContainerBinding((OSBottomSheetContainer) rootView, container,
          dragPanel, dragRect, panelContent, pullRect, touchOutside);
    }
    // Reached only through a break, with missingId naming the failed field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
