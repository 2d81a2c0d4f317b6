/*
 * Binds a dialog layout rooted at a RelativeLayout, with a LinearLayout, an AppCompatButton, and
 * title and message TextViews. inflate creates the tree and passes it to bind, which checks four
 * children one after another. Only when all four are found does bind build the binding, so callers
 * can use every field without null checks.
 */
package app.freecall.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.freecall.vpn.R;

public final class RewardCancelDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llOk;

  @NonNull
  public final AppCompatButton okBtn;

  @NonNull
  public final TextView tvMessageDialog;

  @NonNull
  public final TextView tvTitleDialog;

  private RewardCancelDialogLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout llOk, @NonNull AppCompatButton okBtn,
      @NonNull TextView tvMessageDialog, @NonNull TextView tvTitleDialog) {
    this.rootView = rootView;
    this.llOk = llOk;
    this.okBtn = okBtn;
    this.tvMessageDialog = tvMessageDialog;
    this.tvTitleDialog = tvTitleDialog;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RewardCancelDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is not attached and receives no container-specific
    // layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RewardCancelDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.reward_cancel_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RewardCancelDialogLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    missingId: {
      // Checks run ll_ok, ok_btn, tv_message_dialog, then tv_title_dialog. If both text views are
      // missing, the reported ID is tv_message_dialog, because the first failure ends the search.
      id = R.id.ll_ok;
      LinearLayout llOk = ViewBindings.findChildViewById(rootView, id);
      if (llOk == null) {
        break missingId;
      }

      id = R.id.ok_btn;
      AppCompatButton okBtn = ViewBindings.findChildViewById(rootView, id);
      if (okBtn == null) {
        break missingId;
      }

      id = R.id.tv_message_dialog;
      TextView tvMessageDialog = ViewBindings.findChildViewById(rootView, id);
      if (tvMessageDialog == null) {
        break missingId;
      }

      id = R.id.tv_title_dialog;
      TextView tvTitleDialog = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleDialog == null) {
        break missingId;
      }

      // All four lookups succeeded by this point. The cast requires the inflated root to be a
      // RelativeLayout.
      return new RewardCancelDialogLayoutBinding((RelativeLayout) rootView, llOk, okBtn,
          tvMessageDialog, tvTitleDialog);
    }
    // id holds whichever of the four lookups failed, because each check assigns it just before
    // searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
