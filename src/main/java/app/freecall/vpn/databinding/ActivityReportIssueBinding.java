/*
 * Gives the report issue form typed access to its three child views. inflate creates the tree,
 * optionally attaches it, and passes it to bind. bind resolves CommentsOutlinedTextField,
 * editTextTextBox and progress_layout in that order and throws, naming the first one absent. The
 * constructor is reached only after all three were found.
 */
package app.freecall.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.freecall.vpn.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Holds the views of R.layout.activity_report_issue, the report issue form: the issue field, its
 * outlined layout (for errors) and the progress overlay.
 */
public final class ActivityReportIssueBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextInputLayout CommentsOutlinedTextField;

  @NonNull
  public final TextInputEditText editTextTextBox;

  @NonNull
  public final RelativeLayout progressLayout;

  /**
   * Private, called only from bind once each view is non-null.
   */
  private ActivityReportIssueBinding(@NonNull RelativeLayout rootView,
      @NonNull TextInputLayout CommentsOutlinedTextField,
      @NonNull TextInputEditText editTextTextBox, @NonNull RelativeLayout progressLayout) {
    this.rootView = rootView;
    this.CommentsOutlinedTextField = CommentsOutlinedTextField;
    this.editTextTextBox = editTextTextBox;
    this.progressLayout = progressLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflate(inflater, null, false).
   */
  @NonNull
  public static ActivityReportIssueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReportIssueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached; the parent only supplies layout params.
    View root = inflater.inflate(R.layout.activity_report_issue, parent, false);
    // Needs a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReportIssueBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block and its ID is reported.
    int id;
    // If the outlined layout is absent, the block exits at once and the edit text is never looked
    // up.
    missingId: {
      id = R.id.CommentsOutlinedTextField;
      TextInputLayout CommentsOutlinedTextField = ViewBindings.findChildViewById(rootView, id);
      if (CommentsOutlinedTextField == null) {
        break missingId;
      }

      id = R.id.editTextTextBox;
      // The generic call casts to TextInputEditText on assignment, so a plain EditText with this
      // ID throws ClassCastException.
      TextInputEditText editTextTextBox = ViewBindings.findChildViewById(rootView, id);
      if (editTextTextBox == null) {
        break missingId;
      }

      id = R.id.progress_layout;
      RelativeLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast to pass.
      return new ActivityReportIssueBinding((RelativeLayout) rootView, CommentsOutlinedTextField,
          editTextTextBox, progressLayout);
    }
    // Resource name of the ID saved just before the break, used for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
