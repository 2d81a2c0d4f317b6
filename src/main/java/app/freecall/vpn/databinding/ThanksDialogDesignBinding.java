/*
 * Binds a dialog layout with a MaterialCardView root holding a MaterialButton, an
 * AppCompatImageView and an AppCompatTextView. inflate produces the view tree and calls bind. bind
 * looks up the three children in a fixed order and returns a binding only when all are present;
 * otherwise it throws with the name of the first missing ID.
 */
package app.freecall.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.freecall.vpn.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public final class ThanksDialogDesignBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton btnGoBack;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AppCompatTextView tvMainMessage;

  private ThanksDialogDesignBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton btnGoBack, @NonNull AppCompatImageView ivClose,
      @NonNull AppCompatTextView tvMainMessage) {
    this.rootView = rootView;
    this.btnGoBack = btnGoBack;
    this.ivClose = ivClose;
    this.tvMainMessage = tvMainMessage;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ThanksDialogDesignBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ThanksDialogDesignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching by hand rather than through the inflater means the root view, not the parent, is
    // what bind receives. A true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.thanks_dialog_design, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThanksDialogDesignBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    missingId: {
      // Order of checks is btn_go_back, iv_close, then tv_main_message. With both the close icon
      // and the message absent, the exception names iv_close.
      id = R.id.btn_go_back;
      MaterialButton btnGoBack = ViewBindings.findChildViewById(rootView, id);
      if (btnGoBack == null) {
        break missingId;
      }

      id = R.id.iv_close;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tv_main_message;
      AppCompatTextView tvMainMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMainMessage == null) {
        break missingId;
      }

      // The cast assumes the root is a MaterialCardView, matching the type getRoot returns.
      return new ThanksDialogDesignBinding((MaterialCardView) rootView, btnGoBack, ivClose,
          tvMainMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
