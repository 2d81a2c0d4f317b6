/*
 * Wraps the account layout in typed fields. inflate creates the view tree and hands it to bind,
 * which finds the five child views in a fixed order and passes them to the private constructor. A
 * binding exists only when all five were found, so its fields never hold null. The first ID that
 * can't be found ends the lookup with a NullPointerException naming it.
 */
package app.freecall.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.freecall.vpn.R;

import com.google.android.material.button.MaterialButton;

/**
 * Holds the views of R.layout.activity_account, the account screen: type and expiry rows (counted
 * taps) and the buy premium button.
 */
public final class ActivityAccountBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialButton btnBuyPremium;

  @NonNull
  public final LinearLayout llAccountType;

  @NonNull
  public final LinearLayout llExpiry;

  @NonNull
  public final TextView tvExpiry;

  @NonNull
  public final TextView tvType;

  /**
   * Only bind calls this, after checking that each argument is non-null.
   */
  private ActivityAccountBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialButton btnBuyPremium, @NonNull LinearLayout llAccountType,
      @NonNull LinearLayout llExpiry, @NonNull TextView tvExpiry, @NonNull TextView tvType) {
    this.rootView = rootView;
    this.btnBuyPremium = btnBuyPremium;
    this.llAccountType = llAccountType;
    this.llExpiry = llExpiry;
    this.tvExpiry = tvExpiry;
    this.tvType = tvType;
  }

  /**
   * Returns the RelativeLayout itself rather than a plain View, so callers get the concrete root
   * type.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): no parent, and nothing is attached.
   */
  @NonNull
  public static ActivityAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached; the parent only supplies layout params.
    View root = inflater.inflate(R.layout.activity_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccountBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block and its ID is reported.
    int id;
    // Checks run in the order btn_buy_premium, ll_account_type, ll_expiry, tv_expiry, tv_type. If
    // both tv_expiry and tv_type are missing, only tv_expiry is reported.
    missingId: {
      id = R.id.btn_buy_premium;
      // findChildViewById searches below the root and gives null when no view matches the ID.
      MaterialButton btnBuyPremium = ViewBindings.findChildViewById(rootView, id);
      if (btnBuyPremium == null) {
        break missingId;
      }

      id = R.id.ll_account_type;
      LinearLayout llAccountType = ViewBindings.findChildViewById(rootView, id);
      if (llAccountType == null) {
        break missingId;
      }

      id = R.id.ll_expiry;
      LinearLayout llExpiry = ViewBindings.findChildViewById(rootView, id);
      if (llExpiry == null) {
        break missingId;
      }

      id = R.id.tv_expiry;
      TextView tvExpiry = ViewBindings.findChildViewById(rootView, id);
      if (tvExpiry == null) {
        break missingId;
      }

      id = R.id.tv_type;
      TextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      // Casts the root; a view that is not a RelativeLayout throws ClassCastException here.
      return new ActivityAccountBinding((RelativeLayout) rootView, btnBuyPremium, llAccountType,
          llExpiry, tvExpiry, tvType);
    }
    // Reached only through a break, with id holding the ID that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
