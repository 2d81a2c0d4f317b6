/*
 * Binds a layout made of a single TextView, so the root and the rowtext field are the same view
 * and no child lookup is done.
 */
package app.freecall.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.freecall.vpn.R;

public final class RowBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView rowtext;

  private RowBinding(@NonNull TextView rootView, @NonNull TextView rowtext) {
    this.rootView = rootView;
    this.rowtext = rowtext;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowBinding bind(@NonNull View rootView) {
    // Casting null never throws, so without this check a null view would pass through the casts
    // below. The binding would then hold nulls despite its NonNull fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView fails here with ClassCastException. The same object is then
    // stored as both root and rowtext.
    TextView rowtext = (TextView) rootView;

    return new RowBinding((TextView) rootView, rowtext);
  }
}
