/*
 * Gives typed access to the meme editor screen: a toolbar with a back icon and forward button, an
 * editor layout and tutorial views of custom types, and a progress bar with its container, all
 * under a RelativeLayout root. inflate builds the tree from R.layout.activity_meme_editor and
 * passes the root to bind. bind takes the container field from the root itself, then resolves the
 * eight other children by ID in field order. A missing child stops binding with a
 * NullPointerException naming its ID, so a returned object never holds a null view.
 */
package app.freecall.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.freecall.memeParent.customView.ResizableImageView;
import app.freecall.memeParent.customView.SquareLinearLayoutView;
import app.freecall.vpn.R;

import com.google.android.material.button.MaterialButton;

public final class ActivityMemeEditorBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView; it is obtained by casting the root, so it has no ID and can never be
   * the view reported missing.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final ResizableImageView editorTutorial;

  @NonNull
  public final MaterialButton forwardButtonImage;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout linlaHeaderProgress;

  @NonNull
  public final SquareLinearLayoutView memeEditorLayout;

  @NonNull
  public final LinearLayout memeEditorTutorial;

  @NonNull
  public final ProgressBar pbHeaderProgress;

  @NonNull
  public final RelativeLayout toolbar;

  /**
   * Private, so instances come only from bind after every lookup has been checked.
   */
  private ActivityMemeEditorBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout container, @NonNull ResizableImageView editorTutorial,
      @NonNull MaterialButton forwardButtonImage, @NonNull ImageView ivBack,
      @NonNull LinearLayout linlaHeaderProgress, @NonNull SquareLinearLayoutView memeEditorLayout,
      @NonNull LinearLayout memeEditorTutorial, @NonNull ProgressBar pbHeaderProgress,
      @NonNull RelativeLayout toolbar) {
    this.rootView = rootView;
    this.container = container;
    this.editorTutorial = editorTutorial;
    this.forwardButtonImage = forwardButtonImage;
    this.ivBack = ivBack;
    this.linlaHeaderProgress = linlaHeaderProgress;
    this.memeEditorLayout = memeEditorLayout;
    this.memeEditorTutorial = memeEditorTutorial;
    this.pbHeaderProgress = pbHeaderProgress;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMemeEditorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMemeEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root that bind casts, not parent;
    // any attaching happens afterwards by addView.
    View root = inflater.inflate(R.layout.activity_meme_editor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMemeEditorBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block and its ID is reported.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a RelativeLayout throws
      // ClassCastException at once; id is still unassigned here, which Java allows because every
      // break below comes after an assignment to id.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.editor_tutorial;
      ResizableImageView editorTutorial = ViewBindings.findChildViewById(rootView, id);
      if (editorTutorial == null) {
        break missingId;
      }

      id = R.id.forwardButtonImage;
      MaterialButton forwardButtonImage = ViewBindings.findChildViewById(rootView, id);
      if (forwardButtonImage == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.linlaHeaderProgress;
      LinearLayout linlaHeaderProgress = ViewBindings.findChildViewById(rootView, id);
      if (linlaHeaderProgress == null) {
        break missingId;
      }

      id = R.id.memeEditorLayout;
      SquareLinearLayoutView memeEditorLayout = ViewBindings.findChildViewById(rootView, id);
      if (memeEditorLayout == null) {
        break missingId;
      }

      // This tutorial panel is a separate LinearLayout from the editor_tutorial view looked up
      // above; each has its own ID and is checked on its own.
      id = R.id.meme_editor_tutorial;
      LinearLayout memeEditorTutorial = ViewBindings.findChildViewById(rootView, id);
      if (memeEditorTutorial == null) {
        break missingId;
      }

      id = R.id.pbHeaderProgress;
      ProgressBar pbHeaderProgress = ViewBindings.findChildViewById(rootView, id);
      if (pbHeaderProgress == null) {
        break missingId;
      }

      id = R.id.toolbar;
      RelativeLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as container.
      return new ActivityMemeEditorBinding((RelativeLayout) rootView, container, editorTutorial,
          forwardButtonImage, ivBack, linlaHeaderProgress, memeEditorLayout, memeEditorTutorial,
          pbHeaderProgress, toolbar);
    }
    // getResourceName gives a name of the form package:id/toolbar when, for instance, the toolbar
    // is the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
