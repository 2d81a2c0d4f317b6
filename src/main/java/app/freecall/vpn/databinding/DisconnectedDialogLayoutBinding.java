/*
 * Binds disconnected_dialog_layout, exposing its LinearLayout root, the ok_btn button and the
 * tv_message text view. Either inflate overload hands the inflated tree to bind, which looks up
 * the button and then the message view and returns a binding only when both exist; otherwise it
 * throws a NullPointerException naming the first missing ID.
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
public final class DisconnectedDialogLayoutBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final AppCompatButton okBtn;

  public final TextView tvMessage;

  private DisconnectedDialogLayoutBinding(LinearLayout rootView, AppCompatButton okBtn,
      TextView tvMessage) {
    this.rootView = rootView;
    this.okBtn = okBtn;
    this.tvMessage = tvMessage;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached, with no parent to supply layout params.
   */
  public static DisconnectedDialogLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent with attachment off applies its layout params to the root; attachToParent true
   * then adds the root, requiring parent to be non-null.
   */
  public static DisconnectedDialogLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.disconnected_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DisconnectedDialogLayoutBinding bind(View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its ID.
    int id;
    // With ok_btn present and tv_message missing, id is set to R.id.tv_message and control jumps
    // past the return to the throw.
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

      return new DisconnectedDialogLayoutBinding((LinearLayout) rootView, okBtn, tvMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
