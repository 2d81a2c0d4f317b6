/*
 * Binds a dialog layout with a RelativeLayout root, an AppCompatButton and a message TextView.
 * Both inflate overloads funnel into bind. bind resolves the two children in turn and either
 * returns a binding holding all three views or throws a NullPointerException naming the first
 * child it could not find.
 */
package app.freecall.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.freecall.vpn.R;

public final class PremiumDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton okBtn;

  @NonNull
  public final TextView tvMessageDialog;

  private PremiumDialogLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton okBtn, @NonNull TextView tvMessageDialog) {
    this.rootView = rootView;
    this.okBtn = okBtn;
    this.tvMessageDialog = tvMessageDialog;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PremiumDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PremiumDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to the inflater. The view is added to the parent only when asked,
    // which means attachToParent set to true requires a non-null parent.
    View root = inflater.inflate(R.layout.premium_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PremiumDialogLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    missingId: {
      // The button is checked before the message text. A missing button ends the search, so the
      // text view is then never tried.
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

      // The root is cast without a check, so a root view that is not a RelativeLayout fails here
      // with ClassCastException.
      return new PremiumDialogLayoutBinding((RelativeLayout) rootView, okBtn, tvMessageDialog);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
