/*
 * Binds the item_installed_app layout, whose root is a ConstraintLayout, and keeps a CheckBox, an
 * AppCompatImageView and an AppCompatTextView found by id. inflate passes the new tree to bind.
 * bind returns an instance only when all three ids resolve, and otherwise throws a
 * NullPointerException that names the first missing one.
 */
package app.freecall.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.freecall.vpn.R;

public final class ItemInstalledAppBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox checkBox;

  /**
   * Typed with AppCompat classes, so the layout must hold an AppCompatImageView and an
   * AppCompatTextView, or subclasses, at these ids.
   */
  @NonNull
  public final AppCompatImageView ivInstalledAppLogo;

  @NonNull
  public final AppCompatTextView tvInstalledAppName;

  private ItemInstalledAppBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox checkBox,
      @NonNull AppCompatImageView ivInstalledAppLogo,
      @NonNull AppCompatTextView tvInstalledAppName) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.ivInstalledAppLogo = ivInstalledAppLogo;
    this.tvInstalledAppName = tvInstalledAppName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInstalledAppBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInstalledAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching; the root is added to parent only below, and only when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_installed_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInstalledAppBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    // Checked in the order checkBox, ivInstalledAppLogo, tvInstalledAppName; a break leaves id set
    // to the one that failed.
    missingId: {
      id = R.id.checkBox;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.ivInstalledAppLogo;
      AppCompatImageView ivInstalledAppLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivInstalledAppLogo == null) {
        break missingId;
      }

      id = R.id.tvInstalledAppName;
      AppCompatTextView tvInstalledAppName = ViewBindings.findChildViewById(rootView, id);
      if (tvInstalledAppName == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a ConstraintLayout, matching getRoot's return
      // type.
      return new ItemInstalledAppBinding((ConstraintLayout) rootView, checkBox, ivInstalledAppLogo,
          tvInstalledAppName);
    }
    // Only reached after a break; the exception message carries the missing view's full resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
