/*
 * Binds connect_dialog_layout, exposing its RelativeLayout root, the ok_btn button and the message
 * and title text views. Both inflate overloads pass the freshly inflated root to bind, which
 * checks the three required children in the order button, message, title. It either returns a
 * complete binding or throws, so callers never see a binding with a null field.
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
public final class ConnectDialogLayoutBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final AppCompatButton okBtn;

  public final TextView tvMessageDialog;

  public final TextView tvTitleDialog;

  private ConnectDialogLayoutBinding(RelativeLayout rootView, AppCompatButton okBtn,
      TextView tvMessageDialog, TextView tvTitleDialog) {
    this.rootView = rootView;
    this.okBtn = okBtn;
    this.tvMessageDialog = tvMessageDialog;
    this.tvTitleDialog = tvTitleDialog;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ConnectDialogLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent to inflate while forcing attachment off lets its layout params be applied to
   * the root without adding it; the explicit addView then attaches only on request, and a null
   * parent with attachToParent true would throw there.
   */
  public static ConnectDialogLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.connect_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ConnectDialogLayoutBinding bind(View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its ID.
    int id;
    // The return inside this labeled block skips the throw below; only a break reaches it, and
    // every break assigns id first. For example, with ok_btn present but tv_message_dialog absent,
    // id becomes that ID and the exception message ends with its full resource name.
    missingId: {
      AppCompatButton okBtn = ViewBindings.findChildViewById(rootView, R.id.ok_btn);
      if (okBtn == null) {
        id = R.id.ok_btn;
        break missingId;
      }

      TextView tvMessageDialog = ViewBindings.findChildViewById(rootView, R.id.tv_message_dialog);
      if (tvMessageDialog == null) {
        id = R.id.tv_message_dialog;
        break missingId;
      }

      TextView tvTitleDialog = ViewBindings.findChildViewById(rootView, R.id.tv_title_dialog);
      if (tvTitleDialog == null) {
        id = R.id.tv_title_dialog;
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top view is not a RelativeLayout.
      return new ConnectDialogLayoutBinding((RelativeLayout) rootView, okBtn, tvMessageDialog,
          tvTitleDialog);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
