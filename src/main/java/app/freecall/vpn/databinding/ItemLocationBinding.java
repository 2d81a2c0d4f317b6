/*
 * Binds item_location: a LinearLayout root with an ImageView, a TextView and a MaterialTextView
 * found by id. It follows the same inflate-then-bind path as the other bindings, throwing a
 * NullPointerException that names the first id bind cannot find.
 */
package app.freecall.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.freecall.vpn.R;

import com.google.android.material.textview.MaterialTextView;

public final class ItemLocationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivFlag;

  /**
   * ivType is held as a TextView, so the view at R.id.ivType must be a TextView or a subclass, not
   * an ImageView.
   */
  @NonNull
  public final TextView ivType;

  @NonNull
  public final MaterialTextView tvName;

  private ItemLocationBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivFlag,
      @NonNull TextView ivType, @NonNull MaterialTextView tvName) {
    this.rootView = rootView;
    this.ivFlag = ivFlag;
    this.ivType = ivType;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, then attaches only when attachToParent is true, which requires parent to
    // be non-null.
    View root = inflater.inflate(R.layout.item_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLocationBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    // The ids mix naming styles (iv_flag, ivType, tv_name) and are checked in that order; the
    // first one that is missing is the one reported.
    missingId: {
      id = R.id.iv_flag;
      ImageView ivFlag = ViewBindings.findChildViewById(rootView, id);
      if (ivFlag == null) {
        break missingId;
      }

      id = R.id.ivType;
      TextView ivType = ViewBindings.findChildViewById(rootView, id);
      if (ivType == null) {
        break missingId;
      }

      id = R.id.tv_name;
      MaterialTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed; rootView must be a LinearLayout for the cast
      // to pass.
      return new ItemLocationBinding((LinearLayout) rootView, ivFlag, ivType, tvName);
    }
    // id holds the failed lookup, which getResourceName turns into its package:id/entry name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
