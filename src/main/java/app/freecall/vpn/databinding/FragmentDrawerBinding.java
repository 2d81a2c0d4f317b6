/*
 * Inflates the fragment_drawer layout and keeps a final, typed reference to each of its twenty-two
 * looked-up views, plus the RelativeLayout root. Callers either use one of the two inflate
 * methods, which both end in bind, or call bind directly on a view tree they already have. bind
 * looks up each id in a fixed order and builds the object only when every lookup succeeds, so a
 * constructed instance never holds a null view. The first id that cannot be found stops the
 * lookups and is reported by its resource name in a NullPointerException.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.freecall.vpn.R;

public final class FragmentDrawerBinding implements ViewBinding {
  /**
   * Holds the view passed to bind and is exposed only through getRoot; bind casts it to
   * RelativeLayout, so the layout's top-level element has to be one.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Every public view field is final and set once by the constructor from bind's lookups, so each
   * holds the view found under its id at bind time, even if the tree changes later.
   */
  @NonNull
  public final LinearLayout drawerMenu;

  @NonNull
  public final RelativeLayout drawerTop;

  @NonNull
  public final ImageView ivMenu;

  /**
   * The nine layoutDum fields are LinearLayouts and the nine rl fields are RelativeLayouts; if a
   * view's type in the layout no longer matches its field type, the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final LinearLayout layoutDumAbout;

  @NonNull
  public final LinearLayout layoutDumFaq;

  @NonNull
  public final LinearLayout layoutDumLikeUs;

  @NonNull
  public final LinearLayout layoutDumMeme;

  @NonNull
  public final LinearLayout layoutDumReport;

  @NonNull
  public final LinearLayout layoutDumRewards;

  @NonNull
  public final LinearLayout layoutDumShare;

  @NonNull
  public final LinearLayout layoutDumSplit;

  @NonNull
  public final LinearLayout layoutDumprivacyPolicy;

  @NonNull
  public final RelativeLayout rlAbout;

  @NonNull
  public final RelativeLayout rlFaq;

  @NonNull
  public final RelativeLayout rlLikeUs;

  @NonNull
  public final RelativeLayout rlMemeCreator;

  @NonNull
  public final RelativeLayout rlMyAccount;

  @NonNull
  public final RelativeLayout rlPrivacyPolicy;

  @NonNull
  public final RelativeLayout rlReport;

  @NonNull
  public final RelativeLayout rlShare;

  @NonNull
  public final RelativeLayout rlSplitTunneling;

  @NonNull
  public final TextView tvAppNameDrawer;

  /**
   * Private, so instances come only from bind, which passes each argument only after checking that
   * it is non-null.
   */
  private FragmentDrawerBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout drawerMenu,
      @NonNull RelativeLayout drawerTop, @NonNull ImageView ivMenu,
      @NonNull LinearLayout layoutDumAbout, @NonNull LinearLayout layoutDumFaq,
      @NonNull LinearLayout layoutDumLikeUs, @NonNull LinearLayout layoutDumMeme,
      @NonNull LinearLayout layoutDumReport, @NonNull LinearLayout layoutDumRewards,
      @NonNull LinearLayout layoutDumShare, @NonNull LinearLayout layoutDumSplit,
      @NonNull LinearLayout layoutDumprivacyPolicy, @NonNull RelativeLayout rlAbout,
      @NonNull RelativeLayout rlFaq, @NonNull RelativeLayout rlLikeUs,
      @NonNull RelativeLayout rlMemeCreator, @NonNull RelativeLayout rlMyAccount,
      @NonNull RelativeLayout rlPrivacyPolicy, @NonNull RelativeLayout rlReport,
      @NonNull RelativeLayout rlShare, @NonNull RelativeLayout rlSplitTunneling,
      @NonNull TextView tvAppNameDrawer) {
    this.rootView = rootView;
    this.drawerMenu = drawerMenu;
    this.drawerTop = drawerTop;
    this.ivMenu = ivMenu;
    this.layoutDumAbout = layoutDumAbout;
    this.layoutDumFaq = layoutDumFaq;
    this.layoutDumLikeUs = layoutDumLikeUs;
    this.layoutDumMeme = layoutDumMeme;
    this.layoutDumReport = layoutDumReport;
    this.layoutDumRewards = layoutDumRewards;
    this.layoutDumShare = layoutDumShare;
    this.layoutDumSplit = layoutDumSplit;
    this.layoutDumprivacyPolicy = layoutDumprivacyPolicy;
    this.rlAbout = rlAbout;
    this.rlFaq = rlFaq;
    this.rlLikeUs = rlLikeUs;
    this.rlMemeCreator = rlMemeCreator;
    this.rlMyAccount = rlMyAccount;
    this.rlPrivacyPolicy = rlPrivacyPolicy;
    this.rlReport = rlReport;
    this.rlShare = rlShare;
    this.rlSplitTunneling = rlSplitTunneling;
    this.tvAppNameDrawer = tvAppNameDrawer;
  }

  /**
   * Returns the same view that bind received, typed as RelativeLayout through the covariant
   * return.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and no attachment, so the inflated root gets no layout params from a parent,
   * because the inflater has none to derive them from.
   */
  @NonNull
  public static FragmentDrawerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the parent only supplies the root's
    // layout params; the explicit addView below does the attaching.
    View root = inflater.inflate(R.layout.fragment_drawer, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // The freshly inflated tree goes through the same checks as any tree passed to bind directly.
    return bind(root);
  }

  /**
   * Works on any view tree, not only one from inflate, provided every id below is present under
   * rootView and rootView is a RelativeLayout.
   */
  @NonNull
  public static FragmentDrawerBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    // Each step sets id before its lookup, so after a break, id still names the view that was not
    // found.
    missingId: {
      id = R.id.drawer_menu;
      // findChildViewById searches the views below rootView, not rootView itself.
      LinearLayout drawerMenu = ViewBindings.findChildViewById(rootView, id);
      if (drawerMenu == null) {
        break missingId;
      }

      // Lookups run in the order written. For example, if both drawer_top and rl_faq are absent,
      // the break at drawer_top ends the block, and only drawer_top is reported.
      id = R.id.drawer_top;
      RelativeLayout drawerTop = ViewBindings.findChildViewById(rootView, id);
      if (drawerTop == null) {
        break missingId;
      }

      id = R.id.iv_menu;
      ImageView ivMenu = ViewBindings.findChildViewById(rootView, id);
      if (ivMenu == null) {
        break missingId;
      }

      id = R.id.layoutDumAbout;
      LinearLayout layoutDumAbout = ViewBindings.findChildViewById(rootView, id);
      if (layoutDumAbout == null) {
        break missingId;
      }

      id = R.id.layoutDumFaq;
      LinearLayout layoutDumFaq = ViewBindings.findChildViewById(rootView, id);
      if (layoutDumFaq == null) {
        break missingId;
      }

      id = R.id.layoutDumLikeUs;
      LinearLayout layoutDumLikeUs = ViewBindings.findChildViewById(rootView, id);
      if (layoutDumLikeUs == null) {
        break missingId;
      }

      id = R.id.layoutDumMeme;
      LinearLayout layoutDumMeme = ViewBindings.findChildViewById(rootView, id);
      if (layoutDumMeme == null) {
        break missingId;
      }

      id = R.id.layoutDumReport;
      LinearLayout layoutDumReport = ViewBindings.findChildViewById(rootView, id);
      if (layoutDumReport == null) {
        break missingId;
      }

      id = R.id.layoutDumRewards;
      LinearLayout layoutDumRewards = ViewBindings.findChildViewById(rootView, id);
      if (layoutDumRewards == null) {
        break missingId;
      }

      id = R.id.layoutDumShare;
      LinearLayout layoutDumShare = ViewBindings.findChildViewById(rootView, id);
      if (layoutDumShare == null) {
        break missingId;
      }

      id = R.id.layoutDumSplit;
      LinearLayout layoutDumSplit = ViewBindings.findChildViewById(rootView, id);
      if (layoutDumSplit == null) {
        break missingId;
      }

      // The id is spelled layoutDumprivacy_policy, while the field is layoutDumprivacyPolicy, so a
      // search of the layout must use the id's spelling.
      id = R.id.layoutDumprivacy_policy;
      LinearLayout layoutDumprivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (layoutDumprivacyPolicy == null) {
        break missingId;
      }

      id = R.id.rl_about;
      RelativeLayout rlAbout = ViewBindings.findChildViewById(rootView, id);
      if (rlAbout == null) {
        break missingId;
      }

      id = R.id.rl_faq;
      RelativeLayout rlFaq = ViewBindings.findChildViewById(rootView, id);
      if (rlFaq == null) {
        break missingId;
      }

      id = R.id.rl_like_us;
      RelativeLayout rlLikeUs = ViewBindings.findChildViewById(rootView, id);
      if (rlLikeUs == null) {
        break missingId;
      }

      id = R.id.rl_meme_creator;
      RelativeLayout rlMemeCreator = ViewBindings.findChildViewById(rootView, id);
      if (rlMemeCreator == null) {
        break missingId;
      }

      id = R.id.rl_my_account;
      RelativeLayout rlMyAccount = ViewBindings.findChildViewById(rootView, id);
      if (rlMyAccount == null) {
        break missingId;
      }

      id = R.id.rl_privacy_policy;
      RelativeLayout rlPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (rlPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.rl_report;
      RelativeLayout rlReport = ViewBindings.findChildViewById(rootView, id);
      if (rlReport == null) {
        break missingId;
      }

      id = R.id.rl_share;
      RelativeLayout rlShare = ViewBindings.findChildViewById(rootView, id);
      if (rlShare == null) {
        break missingId;
      }

      id = R.id.rl_split_tunneling;
      RelativeLayout rlSplitTunneling = ViewBindings.findChildViewById(rootView, id);
      if (rlSplitTunneling == null) {
        break missingId;
      }

      id = R.id.tv_app_name_drawer;
      TextView tvAppNameDrawer = ViewBindings.findChildViewById(rootView, id);
      if (tvAppNameDrawer == null) {
        break missingId;
      }

      // Reached only when all twenty-two lookups returned non-null; the cast throws
      // ClassCastException if rootView is any other type.
      return new FragmentDrawerBinding((RelativeLayout) rootView, drawerMenu, drawerTop, ivMenu,
          layoutDumAbout, layoutDumFaq, layoutDumLikeUs, layoutDumMeme, layoutDumReport,
          layoutDumRewards, layoutDumShare, layoutDumSplit, layoutDumprivacyPolicy, rlAbout, rlFaq,
          rlLikeUs, rlMemeCreator, rlMyAccount, rlPrivacyPolicy, rlReport, rlShare, rlSplitTunneling,
          tvAppNameDrawer);
    }
    // Reached only through a break. getResourceName returns the full name in package:type/entry
    // form, for example one ending in id/drawer_top.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by that name, so callers get an exception instead
    // of a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
