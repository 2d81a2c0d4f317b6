/*
 * Binds dialog_data_layout, giving typed access to its RelativeLayout root, the
 * ll_top_dialog_device container, four text views for device ID, IP, status ID and URL, and the
 * yes_btn button. The inflate overloads produce the view tree and hand it to bind, which runs six
 * lookups in field order and returns a binding only when all succeed. Otherwise it throws a
 * NullPointerException naming the first absent ID, so a constructed binding holds no null fields.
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
public final class DialogDataLayoutBinding implements ViewBinding {
  /**
   * The same view passed to bind, cast to RelativeLayout; getRoot returns it.
   */
  private final RelativeLayout rootView;

  public final LinearLayout llTopDialogDevice;

  public final TextView tvDeviceID;

  public final TextView tvIP;

  public final TextView tvStatusID;

  public final TextView tvURL;

  public final AppCompatButton yesBtn;

  private DialogDataLayoutBinding(RelativeLayout rootView, LinearLayout llTopDialogDevice,
      TextView tvDeviceID, TextView tvIP, TextView tvStatusID, TextView tvURL,
      AppCompatButton yesBtn) {
    this.rootView = rootView;
    this.llTopDialogDevice = llTopDialogDevice;
    this.tvDeviceID = tvDeviceID;
    this.tvIP = tvIP;
    this.tvStatusID = tvStatusID;
    this.tvURL = tvURL;
    this.yesBtn = yesBtn;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent, leaving the root unattached and without parent-derived layout
   * params.
   */
  public static DialogDataLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogDataLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Attachment is always deferred to the addView below, which runs only when attachToParent is
    // true and then needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_data_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogDataLayoutBinding bind(View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its ID.
    int id;
    // The lookups stop at the first failure; for instance, if tvIP is missing, tvStatusID, tvURL
    // and yesBtn are never searched, id holds R.id.tvIP and the thrown message carries that ID's
    // resource name.
    missingId: {
      LinearLayout llTopDialogDevice = ViewBindings.findChildViewById(rootView, R.id.ll_top_dialog_device);
      if (llTopDialogDevice == null) {
        id = R.id.ll_top_dialog_device;
        break missingId;
      }

      TextView tvDeviceID = ViewBindings.findChildViewById(rootView, R.id.tvDeviceID);
      if (tvDeviceID == null) {
        id = R.id.tvDeviceID;
        break missingId;
      }

      TextView tvIP = ViewBindings.findChildViewById(rootView, R.id.tvIP);
      if (tvIP == null) {
        id = R.id.tvIP;
        break missingId;
      }

      TextView tvStatusID = ViewBindings.findChildViewById(rootView, R.id.tvStatusID);
      if (tvStatusID == null) {
        id = R.id.tvStatusID;
        break missingId;
      }

      TextView tvURL = ViewBindings.findChildViewById(rootView, R.id.tvURL);
      if (tvURL == null) {
        id = R.id.tvURL;
        break missingId;
      }

      AppCompatButton yesBtn = ViewBindings.findChildViewById(rootView, R.id.yes_btn);
      if (yesBtn == null) {
        id = R.id.yes_btn;
        break missingId;
      }

      // A root of the wrong type fails here with ClassCastException rather than the missing-view
      // exception.
      return new DialogDataLayoutBinding((RelativeLayout) rootView, llTopDialogDevice, tvDeviceID,
          tvIP, tvStatusID, tvURL, yesBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
