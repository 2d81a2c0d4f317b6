/*
 * Binds the split tunneling settings layout to five typed child views and its root. inflate
 * creates the tree, optionally adds it to a parent and passes it to bind. bind resolves btn_save,
 * cl_search, et_search, iv_clear_focus and recycler_view in that order. It builds the binding only
 * when every lookup succeeds, and otherwise throws a NullPointerException that names the first
 * missing ID.
 */
package app.freecall.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.freecall.vpn.R;

/**
 * Holds the views of R.layout.activity_split_tunneling_settings, the split tunneling settings:
 * search box, app list and the save button (selected = changes to save).
 */
public final class ActivitySplitTunnelingSettingsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Declared as AppCompatButton, so the layout's btn_save must be that class or a subclass for the
   * lookup cast to pass.
   */
  @NonNull
  public final AppCompatButton btnSave;

  @NonNull
  public final ConstraintLayout clSearch;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageView ivClearFocus;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Private; bind calls it with all five views already checked.
   */
  private ActivitySplitTunnelingSettingsBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton btnSave, @NonNull ConstraintLayout clSearch,
      @NonNull EditText etSearch, @NonNull ImageView ivClearFocus,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.clSearch = clSearch;
    this.etSearch = etSearch;
    this.ivClearFocus = ivClearFocus;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * No parent: the root gets no layout params from one and stays detached.
   */
  @NonNull
  public static ActivitySplitTunnelingSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplitTunnelingSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached; the parent only supplies layout params.
    View root = inflater.inflate(R.layout.activity_split_tunneling_settings, parent, false);
    // parent must be non-null when this branch runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplitTunnelingSettingsBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block and its ID is reported.
    int id;
    // Each step sets id first, so a break at recycler_view leaves id pointing to recycler_view for
    // the message.
    missingId: {
      id = R.id.btn_save;
      AppCompatButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.cl_search;
      ConstraintLayout clSearch = ViewBindings.findChildViewById(rootView, id);
      if (clSearch == null) {
        break missingId;
      }

      id = R.id.et_search;
      // EditText covers subclasses too, so an AppCompatEditText under this ID passes.
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.iv_clear_focus;
      ImageView ivClearFocus = ViewBindings.findChildViewById(rootView, id);
      if (ivClearFocus == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The single exit that returns a binding; it casts the root to RelativeLayout.
      return new ActivitySplitTunnelingSettingsBinding((RelativeLayout) rootView, btnSave, clSearch,
          etSearch, ivClearFocus, recyclerView);
    }
    // Reached only via break, turning id into its package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
