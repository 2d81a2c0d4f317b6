/*
 * Turns the activity_post_splash layout into an object whose fields hold its root RelativeLayout
 * and seven required child views, so code that drives that screen uses typed references instead of
 * repeated ID lookups. Both inflate overloads end in bind, which searches the inflated tree for
 * each child in a fixed order. It either returns a fully populated instance or throws, naming the
 * first ID it could not find. Instances never change after the private constructor runs.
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

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

public final class ActivityPostSplashBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. Bind casts the given view to RelativeLayout, so a
   * layout with another top-level type fails with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialButton buttonContinue;

  @NonNull
  public final RelativeLayout layoutMiddle;

  @NonNull
  public final RelativeLayout layoutRateUs;

  @NonNull
  public final MaterialTextView textViewUpgradeToPremium;

  @NonNull
  public final RelativeLayout toolbarMain;

  @NonNull
  public final TextView tvAppName;

  @NonNull
  public final TextView tvLoadingAd;

  private ActivityPostSplashBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialButton buttonContinue, @NonNull RelativeLayout layoutMiddle,
      @NonNull RelativeLayout layoutRateUs, @NonNull MaterialTextView textViewUpgradeToPremium,
      @NonNull RelativeLayout toolbarMain, @NonNull TextView tvAppName,
      @NonNull TextView tvLoadingAd) {
    this.rootView = rootView;
    this.buttonContinue = buttonContinue;
    this.layoutMiddle = layoutMiddle;
    this.layoutRateUs = layoutRateUs;
    this.textViewUpgradeToPremium = textViewUpgradeToPremium;
    this.toolbarMain = toolbarMain;
    this.tvAppName = tvAppName;
    this.tvLoadingAd = tvLoadingAd;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPostSplashBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout parameters from XML are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPostSplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and adding by hand keeps the returned view as the
    // layout's own root. If the inflater attached it, the parent would be returned instead and
    // bind would search the wrong tree.
    View root = inflater.inflate(R.layout.activity_post_splash, parent, false);
    if (attachToParent) {
      // With attachToParent true the parent must be non-null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPostSplashBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step writes id before its lookup, so breaking out of this block leaves id set to the
    // first child that was not found, and later children are not searched.
    missingId: {
      id = R.id.buttonContinue;
      MaterialButton buttonContinue = ViewBindings.findChildViewById(rootView, id);
      if (buttonContinue == null) {
        break missingId;
      }

      id = R.id.layoutMiddle;
      RelativeLayout layoutMiddle = ViewBindings.findChildViewById(rootView, id);
      if (layoutMiddle == null) {
        break missingId;
      }

      id = R.id.layoutRateUs;
      RelativeLayout layoutRateUs = ViewBindings.findChildViewById(rootView, id);
      if (layoutRateUs == null) {
        break missingId;
      }

      id = R.id.textViewUpgradeToPremium;
      MaterialTextView textViewUpgradeToPremium = ViewBindings.findChildViewById(rootView, id);
      if (textViewUpgradeToPremium == null) {
        break missingId;
      }

      id = R.id.toolbar_main;
      RelativeLayout toolbarMain = ViewBindings.findChildViewById(rootView, id);
      if (toolbarMain == null) {
        break missingId;
      }

      id = R.id.tvAppName;
      TextView tvAppName = ViewBindings.findChildViewById(rootView, id);
      if (tvAppName == null) {
        break missingId;
      }

      id = R.id.tv_loading_ad;
      TextView tvLoadingAd = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadingAd == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded, which is why every field can be NonNull.
      return new ActivityPostSplashBinding((RelativeLayout) rootView, buttonContinue, layoutMiddle,
          layoutRateUs, textViewUpgradeToPremium, toolbarMain, tvAppName, tvLoadingAd);
    }
    // Converts the numeric ID into its resource name so the message names the view; for example,
    // it ends in id/tv_loading_ad when only that child is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
