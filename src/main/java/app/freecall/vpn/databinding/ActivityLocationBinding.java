/*
 * Gives typed access to the location screen: a search EditText, a MaterialCardView, a menu icon,
 * the location RecyclerView and the toolbar, under a RelativeLayout root. inflate builds the tree
 * from R.layout.activity_location and passes its root to bind, which resolves the five children by
 * ID in field order. Any missing child stops binding with a NullPointerException naming it, so a
 * returned object holds no null view.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.freecall.vpn.R;

import com.google.android.material.card.MaterialCardView;

public final class ActivityLocationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageView ivMenu;

  @NonNull
  public final RecyclerView rvLocation;

  @NonNull
  public final MaterialCardView searchView;

  @NonNull
  public final RelativeLayout toolbarLocation;

  private ActivityLocationBinding(@NonNull RelativeLayout rootView, @NonNull EditText etSearch,
      @NonNull ImageView ivMenu, @NonNull RecyclerView rvLocation,
      @NonNull MaterialCardView searchView, @NonNull RelativeLayout toolbarLocation) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.ivMenu = ivMenu;
    this.rvLocation = rvLocation;
    this.searchView = searchView;
    this.toolbarLocation = toolbarLocation;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the layout root itself for bind, not parent;
    // attaching is done afterwards only when asked.
    View root = inflater.inflate(R.layout.activity_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLocationBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block and its ID is reported.
    int id;
    // id is assigned before each lookup, so a break leaves it naming the view that was not found,
    // for example search_view when the card is absent.
    missingId: {
      id = R.id.et_search;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.iv_menu;
      ImageView ivMenu = ViewBindings.findChildViewById(rootView, id);
      if (ivMenu == null) {
        break missingId;
      }

      id = R.id.rv_location;
      RecyclerView rvLocation = ViewBindings.findChildViewById(rootView, id);
      if (rvLocation == null) {
        break missingId;
      }

      id = R.id.search_view;
      MaterialCardView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.toolbar_location;
      RelativeLayout toolbarLocation = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLocation == null) {
        break missingId;
      }

      // The root is cast only here, after all five lookups succeed; a root that is not a
      // RelativeLayout throws ClassCastException.
      return new ActivityLocationBinding((RelativeLayout) rootView, etSearch, ivMenu, rvLocation,
          searchView, toolbarLocation);
    }
    // Builds a readable name of the form package:id/et_search from the numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
