/*
 * Gives typed access to the three child views of the subscribe screen's layout, whose root is a
 * RelativeLayout. Both inflate overloads inflate the layout and pass the root to bind, which looks
 * up each view by ID in a fixed order. bind stops at the first view it cannot find and throws a
 * NullPointerException naming that ID, so a binding exists only when all three views are present.
 * Callers take the views from the public fields and the root from getRoot.
 */
package app.freecall.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.freecall.vpn.R;

import com.google.android.material.textview.MaterialTextView;

/**
 * Holds the views of R.layout.activity_subscribe, the subscribe screen: plan title, price and the
 * terms text.
 */
public final class ActivitySubscribeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView textViewMain;

  @NonNull
  public final MaterialTextView tvOnePrice;

  @NonNull
  public final MaterialTextView tvOneTitle;

  /**
   * Private, so bind is the only way to build an instance, and it does so only after finding every
   * view.
   */
  private ActivitySubscribeBinding(@NonNull RelativeLayout rootView, @NonNull TextView textViewMain,
      @NonNull MaterialTextView tvOnePrice, @NonNull MaterialTextView tvOneTitle) {
    this.rootView = rootView;
    this.textViewMain = textViewMain;
    this.tvOnePrice = tvOnePrice;
    this.tvOneTitle = tvOneTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySubscribeBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false, so the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySubscribeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached; the parent only supplies layout params.
    View root = inflater.inflate(R.layout.activity_subscribe, parent, false);
    // attachToParent requires a non-null parent; with a null one, addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySubscribeBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block and its ID is reported.
    int id;
    // id is set before each lookup, so after a break it still holds the ID that failed. For
    // example, if tv_one_price is absent, the block exits with id equal to R.id.tv_one_price.
    missingId: {
      id = R.id.textViewMain;
      TextView textViewMain = ViewBindings.findChildViewById(rootView, id);
      if (textViewMain == null) {
        break missingId;
      }

      id = R.id.tv_one_price;
      MaterialTextView tvOnePrice = ViewBindings.findChildViewById(rootView, id);
      if (tvOnePrice == null) {
        break missingId;
      }

      id = R.id.tv_one_title;
      MaterialTextView tvOneTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvOneTitle == null) {
        break missingId;
      }

      // The cast needs the root to be the layout's RelativeLayout; any other view type throws
      // ClassCastException here.
      return new ActivitySubscribeBinding((RelativeLayout) rootView, textViewMain, tvOnePrice,
          tvOneTitle);
    }
    // getResourceName turns the numeric ID into its resource name, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
