/*
 * Binds the activity_premium layout, exposing its root RelativeLayout and nineteen required
 * children as typed public final fields. Sixteen children come in four parallel sets keyed by One,
 * Three, Six and Twelve: a package ImageView, a processed ImageView, an item_*_month LinearLayout
 * and a tv_*_title MaterialTextView. The other three are imageViewPremium, the iv_back image and
 * the toolbar_premium layout. Both inflate overloads reach bind, which checks the children one by
 * one and throws naming the first missing ID, so any returned instance has all nineteen fields
 * set.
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

public final class ActivityPremiumBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * First of four ImageView fields that differ only in their One, Six, Three or Twelve suffix.
   * Each suffix also appears on one Processed image, one item layout and one title, giving four
   * sets of four views.
   */
  @NonNull
  public final ImageView imageViewPackageOne;

  @NonNull
  public final ImageView imageViewPackageSix;

  @NonNull
  public final ImageView imageViewPackageThree;

  @NonNull
  public final ImageView imageViewPackageTwelve;

  @NonNull
  public final ImageView imageViewPremium;

  @NonNull
  public final ImageView imageViewProcessedOne;

  @NonNull
  public final ImageView imageViewProcessedSix;

  @NonNull
  public final ImageView imageViewProcessedThree;

  @NonNull
  public final ImageView imageViewProcessedTwelve;

  /**
   * Bound from snake_case IDs such as item_one_month, while the image fields above come from
   * camelCase IDs like imageViewPackageOne; both forms end up as camelCase field names.
   */
  @NonNull
  public final LinearLayout itemOneMonth;

  @NonNull
  public final LinearLayout itemSixMonth;

  @NonNull
  public final LinearLayout itemThreeMonth;

  @NonNull
  public final LinearLayout itemTwelveMonth;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RelativeLayout toolbarPremium;

  @NonNull
  public final MaterialTextView tvOneTitle;

  @NonNull
  public final MaterialTextView tvSixTitle;

  @NonNull
  public final MaterialTextView tvThreeTitle;

  @NonNull
  public final MaterialTextView tvTwelveTitle;

  /**
   * Takes nineteen view arguments plus the root, and their order must match the call in bind. Many
   * share the ImageView type, so swapping two would still compile but bind the wrong view to a
   * field.
   */
  private ActivityPremiumBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageViewPackageOne, @NonNull ImageView imageViewPackageSix,
      @NonNull ImageView imageViewPackageThree, @NonNull ImageView imageViewPackageTwelve,
      @NonNull ImageView imageViewPremium, @NonNull ImageView imageViewProcessedOne,
      @NonNull ImageView imageViewProcessedSix, @NonNull ImageView imageViewProcessedThree,
      @NonNull ImageView imageViewProcessedTwelve, @NonNull LinearLayout itemOneMonth,
      @NonNull LinearLayout itemSixMonth, @NonNull LinearLayout itemThreeMonth,
      @NonNull LinearLayout itemTwelveMonth, @NonNull ImageView ivBack,
      @NonNull RelativeLayout toolbarPremium, @NonNull MaterialTextView tvOneTitle,
      @NonNull MaterialTextView tvSixTitle, @NonNull MaterialTextView tvThreeTitle,
      @NonNull MaterialTextView tvTwelveTitle) {
    this.rootView = rootView;
    this.imageViewPackageOne = imageViewPackageOne;
    this.imageViewPackageSix = imageViewPackageSix;
    this.imageViewPackageThree = imageViewPackageThree;
    this.imageViewPackageTwelve = imageViewPackageTwelve;
    this.imageViewPremium = imageViewPremium;
    this.imageViewProcessedOne = imageViewProcessedOne;
    this.imageViewProcessedSix = imageViewProcessedSix;
    this.imageViewProcessedThree = imageViewProcessedThree;
    this.imageViewProcessedTwelve = imageViewProcessedTwelve;
    this.itemOneMonth = itemOneMonth;
    this.itemSixMonth = itemSixMonth;
    this.itemThreeMonth = itemThreeMonth;
    this.itemTwelveMonth = itemTwelveMonth;
    this.ivBack = ivBack;
    this.toolbarPremium = toolbarPremium;
    this.tvOneTitle = tvOneTitle;
    this.tvSixTitle = tvSixTitle;
    this.tvThreeTitle = tvThreeTitle;
    this.tvTwelveTitle = tvTwelveTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPremiumBinding inflate(@NonNull LayoutInflater inflater) {
    // Yields a tree with no parent; the caller still has to place getRoot() somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPremiumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the next step so that root is this layout's RelativeLayout, which bind
    // then searches.
    View root = inflater.inflate(R.layout.activity_premium, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPremiumBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Children are checked in the order written, not by position on screen. With imageViewPremium
    // and iv_back both missing, the message names imageViewPremium because it is searched first.
    missingId: {
      id = R.id.imageViewPackageOne;
      ImageView imageViewPackageOne = ViewBindings.findChildViewById(rootView, id);
      if (imageViewPackageOne == null) {
        break missingId;
      }

      id = R.id.imageViewPackageSix;
      ImageView imageViewPackageSix = ViewBindings.findChildViewById(rootView, id);
      if (imageViewPackageSix == null) {
        break missingId;
      }

      id = R.id.imageViewPackageThree;
      ImageView imageViewPackageThree = ViewBindings.findChildViewById(rootView, id);
      if (imageViewPackageThree == null) {
        break missingId;
      }

      id = R.id.imageViewPackageTwelve;
      ImageView imageViewPackageTwelve = ViewBindings.findChildViewById(rootView, id);
      if (imageViewPackageTwelve == null) {
        break missingId;
      }

      id = R.id.imageViewPremium;
      ImageView imageViewPremium = ViewBindings.findChildViewById(rootView, id);
      if (imageViewPremium == null) {
        break missingId;
      }

      id = R.id.imageViewProcessedOne;
      ImageView imageViewProcessedOne = ViewBindings.findChildViewById(rootView, id);
      if (imageViewProcessedOne == null) {
        break missingId;
      }

      id = R.id.imageViewProcessedSix;
      ImageView imageViewProcessedSix = ViewBindings.findChildViewById(rootView, id);
      if (imageViewProcessedSix == null) {
        break missingId;
      }

      id = R.id.imageViewProcessedThree;
      ImageView imageViewProcessedThree = ViewBindings.findChildViewById(rootView, id);
      if (imageViewProcessedThree == null) {
        break missingId;
      }

      id = R.id.imageViewProcessedTwelve;
      ImageView imageViewProcessedTwelve = ViewBindings.findChildViewById(rootView, id);
      if (imageViewProcessedTwelve == null) {
        break missingId;
      }

      // findChildViewById searches descendants of rootView at any depth but not rootView itself,
      // so these containers may be nested anywhere below the root.
      id = R.id.item_one_month;
      LinearLayout itemOneMonth = ViewBindings.findChildViewById(rootView, id);
      if (itemOneMonth == null) {
        break missingId;
      }

      id = R.id.item_six_month;
      LinearLayout itemSixMonth = ViewBindings.findChildViewById(rootView, id);
      if (itemSixMonth == null) {
        break missingId;
      }

      id = R.id.item_three_month;
      LinearLayout itemThreeMonth = ViewBindings.findChildViewById(rootView, id);
      if (itemThreeMonth == null) {
        break missingId;
      }

      id = R.id.item_twelve_month;
      LinearLayout itemTwelveMonth = ViewBindings.findChildViewById(rootView, id);
      if (itemTwelveMonth == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      // Unlike the item containers, the toolbar is a RelativeLayout; a view of another type under
      // this ID would not match the declared local type.
      id = R.id.toolbar_premium;
      RelativeLayout toolbarPremium = ViewBindings.findChildViewById(rootView, id);
      if (toolbarPremium == null) {
        break missingId;
      }

      id = R.id.tv_one_title;
      MaterialTextView tvOneTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvOneTitle == null) {
        break missingId;
      }

      id = R.id.tv_six_title;
      MaterialTextView tvSixTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSixTitle == null) {
        break missingId;
      }

      id = R.id.tv_three_title;
      MaterialTextView tvThreeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvThreeTitle == null) {
        break missingId;
      }

      id = R.id.tv_twelve_title;
      MaterialTextView tvTwelveTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTwelveTitle == null) {
        break missingId;
      }

      // Reached only after all nineteen lookups succeed. Casting rootView assumes a RelativeLayout
      // root, and any other type fails here with ClassCastException.
      return new ActivityPremiumBinding((RelativeLayout) rootView, imageViewPackageOne,
          imageViewPackageSix, imageViewPackageThree, imageViewPackageTwelve, imageViewPremium,
          imageViewProcessedOne, imageViewProcessedSix, imageViewProcessedThree,
          imageViewProcessedTwelve, itemOneMonth, itemSixMonth, itemThreeMonth, itemTwelveMonth,
          ivBack, toolbarPremium, tvOneTitle, tvSixTitle, tvThreeTitle, tvTwelveTitle);
    }
    // Resolves the stored numeric ID to its full resource name, for example one ending in
    // id/tv_twelve_title if only that title is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
