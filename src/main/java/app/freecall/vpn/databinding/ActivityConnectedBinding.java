/*
 * Maps the connected summary layout onto seven typed view fields plus its root. inflate builds the
 * tree without attaching it, optionally adds it to a parent, and hands it to bind. bind looks up
 * each ID in turn and constructs the binding only when all seven were found.
 */
package app.freecall.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.freecall.vpn.R;

import com.google.android.material.button.MaterialButton;

/**
 * Holds the views of R.layout.activity_connected, the connected summary: duration, star rating,
 * rate and back controls and the progress overlay.
 */
public final class ActivityConnectedBinding implements ViewBinding {
  /**
   * The layout's top element, returned by getRoot as the concrete RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialButton btnGoBack;

  @NonNull
  public final MaterialButton btnRateUs;

  @NonNull
  public final ImageView ivBack;

  /**
   * A RelativeLayout below the root, kept separate from rootView even though both share a type.
   */
  @NonNull
  public final RelativeLayout progressLayout;

  @NonNull
  public final RatingBar ratingBar;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvRatingStars;

  /**
   * Private: only bind builds instances, and each argument has already been checked non-null.
   */
  private ActivityConnectedBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialButton btnGoBack, @NonNull MaterialButton btnRateUs,
      @NonNull ImageView ivBack, @NonNull RelativeLayout progressLayout,
      @NonNull RatingBar ratingBar, @NonNull TextView tvDuration, @NonNull TextView tvRatingStars) {
    this.rootView = rootView;
    this.btnGoBack = btnGoBack;
    this.btnRateUs = btnRateUs;
    this.ivBack = ivBack;
    this.progressLayout = progressLayout;
    this.ratingBar = ratingBar;
    this.tvDuration = tvDuration;
    this.tvRatingStars = tvRatingStars;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflate(inflater, null, false), which leaves the root detached.
   */
  @NonNull
  public static ActivityConnectedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConnectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached; the parent only supplies layout params.
    View root = inflater.inflate(R.layout.activity_connected, parent, false);
    // With attachToParent true, parent must not be null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException rather than returning null when a view is absent, so callers get
   * either a non-null binding or an exception.
   */
  @NonNull
  public static ActivityConnectedBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block and its ID is reported.
    int id;
    // Lookup order decides which ID is named. If both rating_bar and tv_duration are missing, the
    // message names rating_bar, which is checked fifth.
    missingId: {
      id = R.id.btn_go_back;
      MaterialButton btnGoBack = ViewBindings.findChildViewById(rootView, id);
      if (btnGoBack == null) {
        break missingId;
      }

      id = R.id.btn_rate_us;
      MaterialButton btnRateUs = ViewBindings.findChildViewById(rootView, id);
      if (btnRateUs == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.progress_layout;
      // The lookup is typed: a view with this ID but of another class fails on the implicit cast
      // at assignment, not on the null check.
      RelativeLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.rating_bar;
      RatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_rating_stars;
      TextView tvRatingStars = ViewBindings.findChildViewById(rootView, id);
      if (tvRatingStars == null) {
        break missingId;
      }

      // The root cast needs the layout's top element to be a RelativeLayout.
      return new ActivityConnectedBinding((RelativeLayout) rootView, btnGoBack, btnRateUs, ivBack,
          progressLayout, ratingBar, tvDuration, tvRatingStars);
    }
    // id still holds the ID set just before the failing break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
