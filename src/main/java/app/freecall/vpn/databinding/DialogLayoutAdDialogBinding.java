/*
 * Binds dialog_layout_ad_dialog, keeping references to its LinearLayout root and its tv_message
 * text view. Inflation through either overload reaches bind, which needs tv_message present;
 * without it a NullPointerException carrying the ID's resource name is thrown and no binding is
 * made.
 */
package app.freecall.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.freecall.vpn.R;

/** A ViewBinding class. */
public final class DialogLayoutAdDialogBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView tvMessage;

  private DialogLayoutAdDialogBinding(LinearLayout rootView, TextView tvMessage) {
    this.rootView = rootView;
    this.tvMessage = tvMessage;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as calling the three-argument form with a null parent and no attachment.
   */
  public static DialogLayoutAdDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogLayoutAdDialogBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent only shapes layout params here; addView attaches the root when asked and needs a
    // non-null parent then.
    View root = inflater.inflate(R.layout.dialog_layout_ad_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogLayoutAdDialogBinding bind(View rootView) {
    TextView tvMessage = ViewBindings.findChildViewById(rootView, R.id.tv_message);
    if (tvMessage == null) {
      String missingId = rootView.getResources().getResourceName(R.id.tv_message);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // A root that is not a LinearLayout fails this cast with ClassCastException.
    return new DialogLayoutAdDialogBinding((LinearLayout) rootView, tvMessage);
  }
}
