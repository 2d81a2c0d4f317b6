/*
 * Binds error_dialog_layout, holding its LinearLayout root, the ok_btn button and the tv_message
 * text view. The inflate overloads both finish in bind, which checks the button before the message
 * view and constructs the binding only if both are found, so no field of a returned binding is
 * null.
 */
package app.freecall.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.freecall.vpn.R;

/** A ViewBinding class. */
public final class ErrorDialogLayoutBinding implements ViewBinding {
  /**
   * The view given to bind, cast to LinearLayout and returned by getRoot.
   */
  private final LinearLayout rootView;

  public final AppCompatButton okBtn;

  public final TextView tvMessage;

  private ErrorDialogLayoutBinding(LinearLayout rootView, AppCompatButton okBtn,
      TextView tvMessage) {
    this.rootView = rootView;
    this.okBtn = okBtn;
    this.tvMessage = tvMessage;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ErrorDialogLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ErrorDialogLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflation never attaches; the view is added to parent below only when attachToParent is
    // true, and parent must then be non-null.
    View root = inflater.inflate(R.layout.error_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ErrorDialogLayoutBinding bind(View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its ID.
    int id;
    // The return inside this block bypasses the throw; each break sets id, so a missing ok_btn is
    // reported even if tv_message is also absent.
    missingId: {
      AppCompatButton okBtn = ViewBindings.findChildViewById(rootView, R.id.ok_btn);
      if (okBtn == null) {
        id = R.id.ok_btn;
        break missingId;
      }

      TextView tvMessage = ViewBindings.findChildViewById(rootView, R.id.tv_message);
      if (tvMessage == null) {
        id = R.id.tv_message;
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a LinearLayout.
      return new ErrorDialogLayoutBinding((LinearLayout) rootView, okBtn, tvMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
