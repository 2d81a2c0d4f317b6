/*
 * Binds dialog_layout, giving typed access to its LinearLayout root and the tv_message text view.
 * Both inflate overloads delegate to bind, the single place where the child lookup happens, so a
 * returned binding always has a non-null tvMessage.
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
public final class DialogLayoutBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView tvMessage;

  private DialogLayoutBinding(LinearLayout rootView, TextView tvMessage) {
    this.rootView = rootView;
    this.tvMessage = tvMessage;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static DialogLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachment off, then calls addView only when attachToParent is true, so parent
   * may be null only when that flag is false.
   */
  public static DialogLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogLayoutBinding bind(View rootView) {
    TextView tvMessage = ViewBindings.findChildViewById(rootView, R.id.tv_message);
    if (tvMessage == null) {
      // The resource name, not the raw integer ID, goes into the exception message.
      String missingId = rootView.getResources().getResourceName(R.id.tv_message);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Throws ClassCastException if the root is not a LinearLayout.
    return new DialogLayoutBinding((LinearLayout) rootView, tvMessage);
  }
}
