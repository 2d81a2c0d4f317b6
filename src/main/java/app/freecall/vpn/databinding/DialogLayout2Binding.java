/*
 * Binds dialog_layout_2, holding its LinearLayout root and the single tv_message text view. The
 * inflate overloads pass the inflated root to bind, which either finds tv_message and builds the
 * binding or throws a NullPointerException naming that ID.
 */
package app.freecall.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.freecall.vpn.R;

/** A ViewBinding class. */
public final class DialogLayout2Binding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView tvMessage;

  private DialogLayout2Binding(LinearLayout rootView, TextView tvMessage) {
    this.rootView = rootView;
    this.tvMessage = tvMessage;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static DialogLayout2Binding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogLayout2Binding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Attachment is deferred so the explicit addView below decides it; with attachToParent true a
    // null parent would throw there.
    View root = inflater.inflate(R.layout.dialog_layout_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogLayout2Binding bind(View rootView) {
    TextView tvMessage = ViewBindings.findChildViewById(rootView, R.id.tv_message);
    if (tvMessage == null) {
      String missingId = rootView.getResources().getResourceName(R.id.tv_message);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root must be a LinearLayout for this cast to succeed.
    return new DialogLayout2Binding((LinearLayout) rootView, tvMessage);
  }
}
