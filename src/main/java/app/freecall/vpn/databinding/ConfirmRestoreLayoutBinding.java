/*
 * Wraps the inflated confirm_restore_layout view tree with direct references to its root
 * LinearLayout and its yes_btn button. Both inflate overloads funnel into bind, which does the one
 * ID lookup and builds the instance, so every binding returned here has a non-null button.
 */
package app.freecall.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.freecall.vpn.R;

/** A ViewBinding class. */
public final class ConfirmRestoreLayoutBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final AppCompatButton yesBtn;

  private ConfirmRestoreLayoutBinding(LinearLayout rootView, AppCompatButton yesBtn) {
    this.rootView = rootView;
    this.yesBtn = yesBtn;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is left
   * detached.
   */
  public static ConfirmRestoreLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ConfirmRestoreLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflation never attaches here; when attachToParent is true the view is added afterwards, so
    // parent must then be non-null.
    View root = inflater.inflate(R.layout.confirm_restore_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ConfirmRestoreLayoutBinding bind(View rootView) {
    AppCompatButton yesBtn = ViewBindings.findChildViewById(rootView, R.id.yes_btn);
    if (yesBtn == null) {
      String missingId = rootView.getResources().getResourceName(R.id.yes_btn);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast fails with ClassCastException if the bound view is not a LinearLayout.
    return new ConfirmRestoreLayoutBinding((LinearLayout) rootView, yesBtn);
  }
}
