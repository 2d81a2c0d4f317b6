/*
 * Binds dialog_authenticate_layout to typed fields for its RelativeLayout root, the
 * ll_top_dialog_device container, the ok_btn button and the tvMain text view. Inflation by either
 * overload ends in bind, which resolves the three children in declaration order and constructs the
 * binding only when all are found; otherwise it throws a NullPointerException naming the first
 * missing ID.
 */
package app.freecall.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.freecall.vpn.R;

/** A ViewBinding class. */
public final class DialogAuthenticateLayoutBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final LinearLayout llTopDialogDevice;

  public final AppCompatButton okBtn;

  public final TextView tvMain;

  private DialogAuthenticateLayoutBinding(RelativeLayout rootView,
      LinearLayout llTopDialogDevice, AppCompatButton okBtn, TextView tvMain) {
    this.rootView = rootView;
    this.llTopDialogDevice = llTopDialogDevice;
    this.okBtn = okBtn;
    this.tvMain = tvMain;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form that inflates detached, with no parent container.
   */
  public static DialogAuthenticateLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent supplies layout params during inflation even though the view is not attached
   * there; it is added only when attachToParent is true.
   */
  public static DialogAuthenticateLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_authenticate_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogAuthenticateLayoutBinding bind(View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its ID.
    int id;
    // Reaching the code after this block means a lookup failed, so id holds the ID of the first
    // missing view; if llTopDialogDevice and okBtn exist but tvMain does not, the message names
    // tvMain.
    missingId: {
      LinearLayout llTopDialogDevice = ViewBindings.findChildViewById(rootView, R.id.ll_top_dialog_device);
      if (llTopDialogDevice == null) {
        id = R.id.ll_top_dialog_device;
        break missingId;
      }

      AppCompatButton okBtn = ViewBindings.findChildViewById(rootView, R.id.ok_btn);
      if (okBtn == null) {
        id = R.id.ok_btn;
        break missingId;
      }

      TextView tvMain = ViewBindings.findChildViewById(rootView, R.id.tvMain);
      if (tvMain == null) {
        id = R.id.tvMain;
        break missingId;
      }

      // Casting the root assumes the layout's top element is a RelativeLayout.
      return new DialogAuthenticateLayoutBinding((RelativeLayout) rootView, llTopDialogDevice,
          okBtn, tvMain);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
