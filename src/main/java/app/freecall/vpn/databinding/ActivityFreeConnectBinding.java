/*
 * Gives typed access to the main connect screen, whose top element is a DrawerLayout, through 24
 * public fields, among them a connect image, two Lottie animations, three buttons, an ad area with
 * a ShimmerFrameLayout, location and volume rows, update and status text views and the toolbar.
 * inflate builds the tree from R.layout.activity_free_connect and hands the root to bind. bind
 * resolves 23 of the fields by ID in declaration order and takes the drawer field from the root
 * itself. Any missing child aborts binding with a NullPointerException that names its resource, so
 * a returned object never holds a null view.
 */
package app.freecall.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.freecall.vpn.R;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

public final class ActivityFreeConnectBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final ImageView ImageViewConnect;

  @NonNull
  public final LottieAnimationView animationViewConnect;

  @NonNull
  public final LottieAnimationView animationViewWait;

  @NonNull
  public final MaterialButton buttonNoThanks;

  @NonNull
  public final MaterialButton buttonUpdate;

  @NonNull
  public final MaterialButton buttonUpgrade;

  /**
   * Refers to the same DrawerLayout object as rootView; it is not a child view and gets no ID
   * lookup.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final FrameLayout flNativeAd;

  @NonNull
  public final ImageView ivLocation;

  @NonNull
  public final ImageView ivMenu;

  @NonNull
  public final ConstraintLayout layoutAd;

  @NonNull
  public final RelativeLayout layoutMiddle;

  @NonNull
  public final RelativeLayout layoutRateUs;

  @NonNull
  public final RelativeLayout layoutUpdate;

  @NonNull
  public final LinearLayout llLocation;

  @NonNull
  public final LinearLayout llVolume;

  @NonNull
  public final ShimmerFrameLayout shimmerViewContainer;

  @NonNull
  public final MaterialTextView textViewUpdateDetails;

  @NonNull
  public final MaterialTextView textViewUpdateHeading;

  @NonNull
  public final MaterialTextView textViewVPNStatus;

  @NonNull
  public final RelativeLayout toolbarMain;

  @NonNull
  public final TextView tvAppName;

  @NonNull
  public final MaterialTextView tvDownVol;

  @NonNull
  public final MaterialTextView tvUpVol;

  /**
   * Private, so instances come only from bind, which has already null-checked every argument it
   * passes in; the constructor itself only stores references.
   */
  private ActivityFreeConnectBinding(@NonNull DrawerLayout rootView,
      @NonNull ImageView ImageViewConnect, @NonNull LottieAnimationView animationViewConnect,
      @NonNull LottieAnimationView animationViewWait, @NonNull MaterialButton buttonNoThanks,
      @NonNull MaterialButton buttonUpdate, @NonNull MaterialButton buttonUpgrade,
      @NonNull DrawerLayout drawerLayout, @NonNull FrameLayout flNativeAd,
      @NonNull ImageView ivLocation, @NonNull ImageView ivMenu,
      @NonNull ConstraintLayout layoutAd, @NonNull RelativeLayout layoutMiddle,
      @NonNull RelativeLayout layoutRateUs, @NonNull RelativeLayout layoutUpdate,
      @NonNull LinearLayout llLocation, @NonNull LinearLayout llVolume,
      @NonNull ShimmerFrameLayout shimmerViewContainer,
      @NonNull MaterialTextView textViewUpdateDetails,
      @NonNull MaterialTextView textViewUpdateHeading,
      @NonNull MaterialTextView textViewVPNStatus, @NonNull RelativeLayout toolbarMain,
      @NonNull TextView tvAppName, @NonNull MaterialTextView tvDownVol,
      @NonNull MaterialTextView tvUpVol) {
    this.rootView = rootView;
    this.ImageViewConnect = ImageViewConnect;
    this.animationViewConnect = animationViewConnect;
    this.animationViewWait = animationViewWait;
    this.buttonNoThanks = buttonNoThanks;
    this.buttonUpdate = buttonUpdate;
    this.buttonUpgrade = buttonUpgrade;
    this.drawerLayout = drawerLayout;
    this.flNativeAd = flNativeAd;
    this.ivLocation = ivLocation;
    this.ivMenu = ivMenu;
    this.layoutAd = layoutAd;
    this.layoutMiddle = layoutMiddle;
    this.layoutRateUs = layoutRateUs;
    this.layoutUpdate = layoutUpdate;
    this.llLocation = llLocation;
    this.llVolume = llVolume;
    this.shimmerViewContainer = shimmerViewContainer;
    this.textViewUpdateDetails = textViewUpdateDetails;
    this.textViewUpdateHeading = textViewUpdateHeading;
    this.textViewVPNStatus = textViewVPNStatus;
    this.toolbarMain = toolbarMain;
    this.tvAppName = tvAppName;
    this.tvDownVol = tvDownVol;
    this.tvUpVol = tvUpVol;
  }

  /**
   * Returns the DrawerLayout type rather than plain View, so callers can use drawer methods on the
   * root without casting.
   */
  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFreeConnectBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, so the root gets no parent layout params and the caller
    // must place getRoot into a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFreeConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout's own DrawerLayout root rather than
    // parent, which bind needs to cast; attaching, if asked for, is done afterwards with addView.
    View root = inflater.inflate(R.layout.activity_free_connect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // When attachToParent is true the root is added before bind runs, so a bind failure leaves the
    // root already inside parent.
    return bind(root);
  }

  @NonNull
  public static ActivityFreeConnectBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block and its ID is reported.
    int id;
    // Each step sets id before its lookup, so whenever a null check breaks out, id already names
    // the view that failed; setting it after the lookup would report the previous view instead.
    missingId: {
      id = R.id.ImageViewConnect;
      ImageView ImageViewConnect = ViewBindings.findChildViewById(rootView, id);
      if (ImageViewConnect == null) {
        break missingId;
      }

      id = R.id.animationViewConnect;
      LottieAnimationView animationViewConnect = ViewBindings.findChildViewById(rootView, id);
      if (animationViewConnect == null) {
        break missingId;
      }

      id = R.id.animationViewWait;
      LottieAnimationView animationViewWait = ViewBindings.findChildViewById(rootView, id);
      if (animationViewWait == null) {
        break missingId;
      }

      id = R.id.buttonNoThanks;
      MaterialButton buttonNoThanks = ViewBindings.findChildViewById(rootView, id);
      if (buttonNoThanks == null) {
        break missingId;
      }

      id = R.id.buttonUpdate;
      MaterialButton buttonUpdate = ViewBindings.findChildViewById(rootView, id);
      if (buttonUpdate == null) {
        break missingId;
      }

      id = R.id.buttonUpgrade;
      MaterialButton buttonUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (buttonUpgrade == null) {
        break missingId;
      }

      // The drawer is the root itself, so this step needs no lookup and cannot break out; id still
      // holds buttonUpgrade's ID here. A root of another type throws ClassCastException at this
      // cast, before the later lookups run.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      // Lookups resume here in field order; each later one that fails reports its own ID, for
      // example tv_up_vol if only the last view is absent.
      id = R.id.fl_native_ad;
      FrameLayout flNativeAd = ViewBindings.findChildViewById(rootView, id);
      if (flNativeAd == null) {
        break missingId;
      }

      id = R.id.iv_location;
      ImageView ivLocation = ViewBindings.findChildViewById(rootView, id);
      if (ivLocation == null) {
        break missingId;
      }

      id = R.id.iv_menu;
      ImageView ivMenu = ViewBindings.findChildViewById(rootView, id);
      if (ivMenu == null) {
        break missingId;
      }

      id = R.id.layoutAd;
      ConstraintLayout layoutAd = ViewBindings.findChildViewById(rootView, id);
      if (layoutAd == null) {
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

      id = R.id.layoutUpdate;
      RelativeLayout layoutUpdate = ViewBindings.findChildViewById(rootView, id);
      if (layoutUpdate == null) {
        break missingId;
      }

      id = R.id.ll_location;
      LinearLayout llLocation = ViewBindings.findChildViewById(rootView, id);
      if (llLocation == null) {
        break missingId;
      }

      id = R.id.ll_volume;
      LinearLayout llVolume = ViewBindings.findChildViewById(rootView, id);
      if (llVolume == null) {
        break missingId;
      }

      id = R.id.shimmer_view_container;
      ShimmerFrameLayout shimmerViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (shimmerViewContainer == null) {
        break missingId;
      }

      id = R.id.textViewUpdateDetails;
      MaterialTextView textViewUpdateDetails = ViewBindings.findChildViewById(rootView, id);
      if (textViewUpdateDetails == null) {
        break missingId;
      }

      id = R.id.textViewUpdateHeading;
      MaterialTextView textViewUpdateHeading = ViewBindings.findChildViewById(rootView, id);
      if (textViewUpdateHeading == null) {
        break missingId;
      }

      id = R.id.textViewVPNStatus;
      MaterialTextView textViewVPNStatus = ViewBindings.findChildViewById(rootView, id);
      if (textViewVPNStatus == null) {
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

      id = R.id.tv_down_vol;
      MaterialTextView tvDownVol = ViewBindings.findChildViewById(rootView, id);
      if (tvDownVol == null) {
        break missingId;
      }

      id = R.id.tv_up_vol;
      MaterialTextView tvUpVol = ViewBindings.findChildViewById(rootView, id);
      if (tvUpVol == null) {
        break missingId;
      }

      // Reached only when all 23 lookups found a view; the root object is passed twice, once as
      // rootView and once as drawerLayout.
      return new ActivityFreeConnectBinding((DrawerLayout) rootView, ImageViewConnect,
          animationViewConnect, animationViewWait, buttonNoThanks, buttonUpdate, buttonUpgrade,
          drawerLayout, flNativeAd, ivLocation, ivMenu, layoutAd, layoutMiddle, layoutRateUs,
          layoutUpdate, llLocation, llVolume, shimmerViewContainer, textViewUpdateDetails,
          textViewUpdateHeading, textViewVPNStatus, toolbarMain, tvAppName, tvDownVol, tvUpVol);
    }
    // Reached only through a break; getResourceName turns the numeric id into a readable name of
    // the form package:id/ll_volume when, say, the volume row is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so callers of inflate and bind need no try block and a layout
    // missing any required view fails at the bind call.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
