/*
 * Binds dialog_device_id_layout, exposing its RelativeLayout root, the ll_top_dialog_device
 * container, the tvDeviceID text view and the yes_btn button. Either inflate overload passes the
 * inflated root to bind, which resolves the children in order and throws a NullPointerException
 * naming the first one it cannot find. The mainLayout field is not looked up; it is the root
 * itself.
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
public final class DialogDeviceIdLayoutBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final LinearLayout llTopDialogDevice;

  /**
   * Refers to the same object as rootView, so getRoot() and mainLayout are interchangeable.
   */
  public final RelativeLayout mainLayout;

  public final TextView tvDeviceID;

  public final AppCompatButton yesBtn;

  private DialogDeviceIdLayoutBinding(RelativeLayout rootView, LinearLayout llTopDialogDevice,
      RelativeLayout mainLayout, TextView tvDeviceID, AppCompatButton yesBtn) {
    this.rootView = rootView;
    this.llTopDialogDevice = llTopDialogDevice;
    this.mainLayout = mainLayout;
    this.tvDeviceID = tvDeviceID;
    this.yesBtn = yesBtn;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static DialogDeviceIdLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, when given, supplies layout params during inflation; the root is attached to it
   * only when attachToParent is true, which then requires a non-null parent.
   */
  public static DialogDeviceIdLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_device_id_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogDeviceIdLayoutBinding bind(View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its ID.
    int id;
    missingId: {
      LinearLayout llTopDialogDevice = ViewBindings.findChildViewById(rootView, R.id.ll_top_dialog_device);
      if (llTopDialogDevice == null) {
        id = R.id.ll_top_dialog_device;
        break missingId;
      }

      // No lookup is done for mainLayout because the root view fills that role, so it can never be
      // the missing ID; the cast throws ClassCastException if the root is not a RelativeLayout.
      RelativeLayout mainLayout = (RelativeLayout) rootView;

      TextView tvDeviceID = ViewBindings.findChildViewById(rootView, R.id.tvDeviceID);
      if (tvDeviceID == null) {
        id = R.id.tvDeviceID;
        break missingId;
      }

      AppCompatButton yesBtn = ViewBindings.findChildViewById(rootView, R.id.yes_btn);
      if (yesBtn == null) {
        id = R.id.yes_btn;
        break missingId;
      }

      return new DialogDeviceIdLayoutBinding((RelativeLayout) rootView, llTopDialogDevice,
          mainLayout, tvDeviceID, yesBtn);
    }
    // Only reached through a break, so id is set; a missing tvDeviceID, for example, gives a
    // message ending in its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
