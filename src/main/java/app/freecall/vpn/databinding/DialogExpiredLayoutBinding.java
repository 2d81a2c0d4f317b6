/*
 * Binds dialog_expired_layout to fields for its RelativeLayout root, the btn_ok button and the
 * tv_message text view. Both inflate overloads end in bind, which requires both children, checking
 * the button first, and builds the binding only when each is present.
 */
package app.freecall.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.freecall.vpn.R;

/** A ViewBinding class. */
public final class DialogExpiredLayoutBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final AppCompatButton btnOk;

  public final TextView tvMessage;

  private DialogExpiredLayoutBinding(RelativeLayout rootView, AppCompatButton btnOk,
      TextView tvMessage) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.tvMessage = tvMessage;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static DialogExpiredLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent without attaching, then adds the view to parent only if attachToParent
   * is true; in that case parent must not be null.
   */
  public static DialogExpiredLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_expired_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogExpiredLayoutBinding bind(View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its ID.
    int id;
    // If both btn_ok and tv_message are missing, only btn_ok is reported, since its lookup comes
    // first and breaks out before the second runs.
    missingId: {
      AppCompatButton btnOk = ViewBindings.findChildViewById(rootView, R.id.btn_ok);
      if (btnOk == null) {
        id = R.id.btn_ok;
        break missingId;
      }

      TextView tvMessage = ViewBindings.findChildViewById(rootView, R.id.tv_message);
      if (tvMessage == null) {
        id = R.id.tv_message;
        break missingId;
      }

      // Throws ClassCastException instead of the missing-view error if the root is not a
      // RelativeLayout.
      return new DialogExpiredLayoutBinding((RelativeLayout) rootView, btnOk, tvMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
