/*
 * Binds the activity_premium_connect layout, whose root is a DrawerLayout, to seventeen public
 * final view fields. Sixteen of them are children found by ID. The seventeenth, drawerLayout, is
 * the root itself, so it and getRoot return the same object. Both inflate overloads end in bind,
 * which checks each child in a fixed order and either returns a full instance or throws
 * NullPointerException naming the first missing ID.
 */
package app.freecall.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.freecall.vpn.R;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.textview.MaterialTextView;

public final class ActivityPremiumConnectBinding implements ViewBinding {
  /**
   * Typed as DrawerLayout, so bind's casts require the layout's top element to be a DrawerLayout.
   */
  @NonNull
  private final DrawerLayout rootView;

  /**
   * A LottieAnimationView from the Lottie library, and the only field here not typed with a
   * platform, AndroidX or Material class.
   */
  @NonNull
  public final LottieAnimationView animationView;

  /**
   * Holds the same object as rootView, giving public access to it as a field as well as through
   * getRoot.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final ImageView ivLocation;

  @NonNull
  public final ImageView ivMenu;

  @NonNull
  public final LinearLayout llLocation;

  @NonNull
  public final LinearLayout llTopView;

  @NonNull
  public final LinearLayout llUpgrade;

  @NonNull
  public final LinearLayout llViewPremium;

  @NonNull
  public final LinearLayout llVolume;

  @NonNull
  public final RelativeLayout rlTopViewBg;

  @NonNull
  public final RelativeLayout toolbarMain;

  @NonNull
  public final RelativeLayout toolbarUpgrade;

  @NonNull
  public final TextView tvAppName;

  @NonNull
  public final TextView tvAppName1;

  @NonNull
  public final MaterialTextView tvDownVol;

  @NonNull
  public final MaterialTextView tvUpVol;

  @NonNull
  public final TextView tvUserType;

  /**
   * Receives the root twice, once as rootView and once as drawerLayout; the argument order must
   * match the call at the end of bind.
   */
  private ActivityPremiumConnectBinding(@NonNull DrawerLayout rootView,
      @NonNull LottieAnimationView animationView, @NonNull DrawerLayout drawerLayout,
      @NonNull ImageView ivLocation, @NonNull ImageView ivMenu, @NonNull LinearLayout llLocation,
      @NonNull LinearLayout llTopView, @NonNull LinearLayout llUpgrade,
      @NonNull LinearLayout llViewPremium, @NonNull LinearLayout llVolume,
      @NonNull RelativeLayout rlTopViewBg, @NonNull RelativeLayout toolbarMain,
      @NonNull RelativeLayout toolbarUpgrade, @NonNull TextView tvAppName,
      @NonNull TextView tvAppName1, @NonNull MaterialTextView tvDownVol,
      @NonNull MaterialTextView tvUpVol, @NonNull TextView tvUserType) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.drawerLayout = drawerLayout;
    this.ivLocation = ivLocation;
    this.ivMenu = ivMenu;
    this.llLocation = llLocation;
    this.llTopView = llTopView;
    this.llUpgrade = llUpgrade;
    this.llViewPremium = llViewPremium;
    this.llVolume = llVolume;
    this.rlTopViewBg = rlTopViewBg;
    this.toolbarMain = toolbarMain;
    this.toolbarUpgrade = toolbarUpgrade;
    this.tvAppName = tvAppName;
    this.tvAppName1 = tvAppName1;
    this.tvDownVol = tvDownVol;
    this.tvUpVol = tvUpVol;
    this.tvUserType = tvUserType;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPremiumConnectBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a tree attached to no parent; its root still has to be placed, for example through
    // setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPremiumConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, so root is the DrawerLayout itself and not the parent passed
    // in.
    View root = inflater.inflate(R.layout.activity_premium_connect, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPremiumConnectBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The order of lookups decides the message. If ll_volume and tv_user_type are both absent, the
    // exception names ll_volume.
    missingId: {
      id = R.id.animationView;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      // Not searched by ID, so this step cannot break out of the block. A root of another type
      // throws ClassCastException here instead.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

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

      id = R.id.ll_location;
      LinearLayout llLocation = ViewBindings.findChildViewById(rootView, id);
      if (llLocation == null) {
        break missingId;
      }

      id = R.id.ll_top_view;
      LinearLayout llTopView = ViewBindings.findChildViewById(rootView, id);
      if (llTopView == null) {
        break missingId;
      }

      id = R.id.ll_upgrade;
      LinearLayout llUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (llUpgrade == null) {
        break missingId;
      }

      id = R.id.ll_view_premium;
      LinearLayout llViewPremium = ViewBindings.findChildViewById(rootView, id);
      if (llViewPremium == null) {
        break missingId;
      }

      id = R.id.ll_volume;
      LinearLayout llVolume = ViewBindings.findChildViewById(rootView, id);
      if (llVolume == null) {
        break missingId;
      }

      id = R.id.rl_top_view_bg;
      RelativeLayout rlTopViewBg = ViewBindings.findChildViewById(rootView, id);
      if (rlTopViewBg == null) {
        break missingId;
      }

      // toolbar_main is also the ID looked up in the post-splash binding. IDs are shared across
      // layouts, but this lookup only searches this tree.
      id = R.id.toolbar_main;
      RelativeLayout toolbarMain = ViewBindings.findChildViewById(rootView, id);
      if (toolbarMain == null) {
        break missingId;
      }

      id = R.id.toolbar_upgrade;
      RelativeLayout toolbarUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (toolbarUpgrade == null) {
        break missingId;
      }

      id = R.id.tvAppName;
      TextView tvAppName = ViewBindings.findChildViewById(rootView, id);
      if (tvAppName == null) {
        break missingId;
      }

      // Bound to R.id.tvAppName_, a different ID from the R.id.tvAppName used for tvAppName, so
      // both views must exist in this layout.
      id = R.id.tvAppName_;
      TextView tvAppName1 = ViewBindings.findChildViewById(rootView, id);
      if (tvAppName1 == null) {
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

      // Last lookup. Passing it means every child required by the constructor has been found.
      id = R.id.tv_user_type;
      TextView tvUserType = ViewBindings.findChildViewById(rootView, id);
      if (tvUserType == null) {
        break missingId;
      }

      // drawerLayout and the cast rootView are the same object, filling two constructor slots.
      return new ActivityPremiumConnectBinding((DrawerLayout) rootView, animationView, drawerLayout,
          ivLocation, ivMenu, llLocation, llTopView, llUpgrade, llViewPremium, llVolume,
          rlTopViewBg, toolbarMain, toolbarUpgrade, tvAppName, tvAppName1, tvDownVol, tvUpVol,
          tvUserType);
    }
    // Turns the numeric ID left in id into a readable resource name, for example one ending in
    // id/iv_menu when only that child is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
