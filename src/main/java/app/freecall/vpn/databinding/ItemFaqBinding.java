/*
 * Binds the item_faq layout, whose root is a LinearLayout, and keeps an ImageView, a LinearLayout,
 * a RelativeLayout and two MaterialTextViews found by id. Both inflate methods hand the new tree
 * to bind. bind checks the five ids in a fixed order and builds the object only if all of them are
 * present; otherwise it throws a NullPointerException that names the first missing id.
 */
package app.freecall.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.freecall.vpn.R;

import com.google.android.material.textview.MaterialTextView;

public final class ItemFaqBinding implements ViewBinding {
  /**
   * The root here is a LinearLayout, not a RelativeLayout, so getRoot returns LinearLayout and
   * bind casts to it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView arrowIcon;

  @NonNull
  public final LinearLayout llAnsView;

  @NonNull
  public final RelativeLayout rlQuestion;

  /**
   * tvAns and tvQuestion must be MaterialTextViews, or subclasses, in the layout; a plain TextView
   * at either id makes the assignment in bind fail.
   */
  @NonNull
  public final MaterialTextView tvAns;

  @NonNull
  public final MaterialTextView tvQuestion;

  private ItemFaqBinding(@NonNull LinearLayout rootView, @NonNull ImageView arrowIcon,
      @NonNull LinearLayout llAnsView, @NonNull RelativeLayout rlQuestion,
      @NonNull MaterialTextView tvAns, @NonNull MaterialTextView tvQuestion) {
    this.rootView = rootView;
    this.arrowIcon = arrowIcon;
    this.llAnsView = llAnsView;
    this.rlQuestion = rlQuestion;
    this.tvAns = tvAns;
    this.tvQuestion = tvQuestion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFaqBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With a parent and attachToParent false, the root gets layout params from parent but is not
   * added to it; with true, parent must not be null.
   */
  @NonNull
  public static ItemFaqBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_faq, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFaqBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    // The lookups run in the order arrow_icon, llAnsView, rlQuestion, tvAns, tvQuestion; if both
    // llAnsView and tvAns are missing, only llAnsView is reported.
    missingId: {
      id = R.id.arrow_icon;
      ImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (arrowIcon == null) {
        break missingId;
      }

      id = R.id.llAnsView;
      LinearLayout llAnsView = ViewBindings.findChildViewById(rootView, id);
      if (llAnsView == null) {
        break missingId;
      }

      id = R.id.rlQuestion;
      RelativeLayout rlQuestion = ViewBindings.findChildViewById(rootView, id);
      if (rlQuestion == null) {
        break missingId;
      }

      id = R.id.tvAns;
      MaterialTextView tvAns = ViewBindings.findChildViewById(rootView, id);
      if (tvAns == null) {
        break missingId;
      }

      id = R.id.tvQuestion;
      MaterialTextView tvQuestion = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestion == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; the cast throws ClassCastException if
      // rootView is not a LinearLayout.
      return new ItemFaqBinding((LinearLayout) rootView, arrowIcon, llAnsView, rlQuestion, tvAns,
          tvQuestion);
    }
    // Builds the message from the full resource name of the id whose lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
