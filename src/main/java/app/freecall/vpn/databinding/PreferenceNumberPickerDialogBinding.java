/*
 * Wraps a layout whose root is a LinearLayout containing a NumberPicker and a message TextView,
 * exposing both as final fields. inflate builds the view tree and hands it to bind. bind finds
 * each child, stops at the first one it cannot find, and only constructs the binding once every
 * lookup has succeeded.
 */
package app.freecall.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.freecall.vpn.R;

public final class PreferenceNumberPickerDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NumberPicker numberPicker;

  @NonNull
  public final TextView textDialogMessage;

  private PreferenceNumberPickerDialogBinding(@NonNull LinearLayout rootView,
      @NonNull NumberPicker numberPicker, @NonNull TextView textDialogMessage) {
    this.rootView = rootView;
    this.numberPicker = numberPicker;
    this.textDialogMessage = textDialogMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreferenceNumberPickerDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to derive the root's layout parameters from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreferenceNumberPickerDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.preference_number_picker_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreferenceNumberPickerDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    missingId: {
      // The picker is looked up first, so if both children are absent the exception names
      // number_picker.
      id = R.id.number_picker;
      NumberPicker numberPicker = ViewBindings.findChildViewById(rootView, id);
      if (numberPicker == null) {
        break missingId;
      }

      id = R.id.text_dialog_message;
      TextView textDialogMessage = ViewBindings.findChildViewById(rootView, id);
      if (textDialogMessage == null) {
        break missingId;
      }

      // Reaching this line means both lookups succeeded. The cast assumes the root is a
      // LinearLayout and throws ClassCastException if it is not.
      return new PreferenceNumberPickerDialogBinding((LinearLayout) rootView, numberPicker,
          textDialogMessage);
    }
    // Only reached through a break, with id still holding the lookup that returned null.
    // getResourceName turns that ID into a readable package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
