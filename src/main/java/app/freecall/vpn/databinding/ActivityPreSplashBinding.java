/*
 * Binds the activity_pre_splash layout by turning its root RelativeLayout and nine required
 * children into public final references: three MaterialButton fields, two ImageView fields, a
 * RelativeLayout and three MaterialTextView fields. The two inflate overloads both reach bind,
 * which looks each child up by ID in declaration order and throws on the first one absent. A
 * returned instance therefore always has every field set.
 */
package app.freecall.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.freecall.vpn.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

public final class ActivityPreSplashBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Named exactly like R.id.ImageViewCross, keeping the leading capital that no other field here
   * has.
   */
  @NonNull
  public final ImageView ImageViewCross;

  @NonNull
  public final MaterialButton buttonCancel;

  @NonNull
  public final MaterialButton buttonContinue;

  @NonNull
  public final MaterialButton buttonQuit;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final RelativeLayout rlPopup;

  @NonNull
  public final MaterialTextView tvAppName;

  @NonNull
  public final MaterialTextView tvBottomText;

  @NonNull
  public final MaterialTextView tvMainText;

  /**
   * Stores references without checks. Only bind calls this, after proving each argument non-null.
   */
  private ActivityPreSplashBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ImageViewCross, @NonNull MaterialButton buttonCancel,
      @NonNull MaterialButton buttonContinue, @NonNull MaterialButton buttonQuit,
      @NonNull ImageView logo, @NonNull RelativeLayout rlPopup,
      @NonNull MaterialTextView tvAppName, @NonNull MaterialTextView tvBottomText,
      @NonNull MaterialTextView tvMainText) {
    this.rootView = rootView;
    this.ImageViewCross = ImageViewCross;
    this.buttonCancel = buttonCancel;
    this.buttonContinue = buttonContinue;
    this.buttonQuit = buttonQuit;
    this.logo = logo;
    this.rlPopup = rlPopup;
    this.tvAppName = tvAppName;
    this.tvBottomText = tvBottomText;
    this.tvMainText = tvMainText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPreSplashBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a tree attached to no parent, so its root still has to be placed somewhere, for
    // example through setContentView(getRoot()).
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPreSplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so root is the layout's own RelativeLayout and not the
    // parent.
    View root = inflater.inflate(R.layout.activity_pre_splash, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException on this line.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPreSplashBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in a fixed order. If both buttonQuit and logo are missing, id still holds
    // R.id.buttonQuit when the block is left, so only that name appears in the exception.
    missingId: {
      id = R.id.ImageViewCross;
      ImageView ImageViewCross = ViewBindings.findChildViewById(rootView, id);
      if (ImageViewCross == null) {
        break missingId;
      }

      id = R.id.buttonCancel;
      MaterialButton buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.buttonContinue;
      MaterialButton buttonContinue = ViewBindings.findChildViewById(rootView, id);
      if (buttonContinue == null) {
        break missingId;
      }

      id = R.id.buttonQuit;
      MaterialButton buttonQuit = ViewBindings.findChildViewById(rootView, id);
      if (buttonQuit == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      // Resource names with underscores, such as rl_popup and tv_app_name, map to camelCase locals
      // and fields.
      id = R.id.rl_popup;
      RelativeLayout rlPopup = ViewBindings.findChildViewById(rootView, id);
      if (rlPopup == null) {
        break missingId;
      }

      id = R.id.tv_app_name;
      MaterialTextView tvAppName = ViewBindings.findChildViewById(rootView, id);
      if (tvAppName == null) {
        break missingId;
      }

      id = R.id.tvBottomText;
      MaterialTextView tvBottomText = ViewBindings.findChildViewById(rootView, id);
      if (tvBottomText == null) {
        break missingId;
      }

      id = R.id.tvMainText;
      MaterialTextView tvMainText = ViewBindings.findChildViewById(rootView, id);
      if (tvMainText == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a RelativeLayout; any other type throws
      // ClassCastException here, after every child was found.
      return new ActivityPreSplashBinding((RelativeLayout) rootView, ImageViewCross, buttonCancel,
          buttonContinue, buttonQuit, logo, rlPopup, tvAppName, tvBottomText, tvMainText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing the unchecked NullPointerException means callers need no try block. A layout edit
    // that drops a child fails here at bind time rather than at the view's first use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
