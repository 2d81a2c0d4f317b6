/*
 * Binds the fragment_welcome_screen_acivity layout, either by inflating it or by taking an
 * existing tree. It looks up four child views by id and keeps them, together with the
 * RelativeLayout root, in final fields. Two of the views are held as ResizableImageView, so the
 * layout must declare that class, or a subclass, at those ids. A missing id aborts with a
 * NullPointerException that names it.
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

import app.freecall.memeParent.customView.ResizableImageView;
import app.freecall.vpn.R;

public final class FragmentWelcomeScreenAcivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as ResizableImageView; if the layout puts a plain ImageView at this id, the assignment
   * in bind throws ClassCastException.
   */
  @NonNull
  public final ResizableImageView welcomeScreenImage;

  @NonNull
  public final ImageView welcomeScreenSetting;

  @NonNull
  public final LinearLayout welcomeScreenTutorial;

  @NonNull
  public final ResizableImageView welcomeTutorial;

  private FragmentWelcomeScreenAcivityBinding(@NonNull RelativeLayout rootView,
      @NonNull ResizableImageView welcomeScreenImage, @NonNull ImageView welcomeScreenSetting,
      @NonNull LinearLayout welcomeScreenTutorial, @NonNull ResizableImageView welcomeTutorial) {
    this.rootView = rootView;
    this.welcomeScreenImage = welcomeScreenImage;
    this.welcomeScreenSetting = welcomeScreenSetting;
    this.welcomeScreenTutorial = welcomeScreenTutorial;
    this.welcomeTutorial = welcomeTutorial;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWelcomeScreenAcivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because otherwise addView is called on
   * it.
   */
  @NonNull
  public static FragmentWelcomeScreenAcivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the addView below is the only step that attaches the root.
    View root = inflater.inflate(R.layout.fragment_welcome_screen_acivity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWelcomeScreenAcivityBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    // The four lookups run in the order welcomeScreenImage, welcomeScreenSetting,
    // welcome_screen_tutorial, welcome_tutorial, and the first one that returns null is the one
    // reported.
    missingId: {
      id = R.id.welcomeScreenImage;
      ResizableImageView welcomeScreenImage = ViewBindings.findChildViewById(rootView, id);
      if (welcomeScreenImage == null) {
        break missingId;
      }

      id = R.id.welcomeScreenSetting;
      ImageView welcomeScreenSetting = ViewBindings.findChildViewById(rootView, id);
      if (welcomeScreenSetting == null) {
        break missingId;
      }

      id = R.id.welcome_screen_tutorial;
      LinearLayout welcomeScreenTutorial = ViewBindings.findChildViewById(rootView, id);
      if (welcomeScreenTutorial == null) {
        break missingId;
      }

      id = R.id.welcome_tutorial;
      ResizableImageView welcomeTutorial = ViewBindings.findChildViewById(rootView, id);
      if (welcomeTutorial == null) {
        break missingId;
      }

      // The cast requires the layout's top-level view to be a RelativeLayout.
      return new FragmentWelcomeScreenAcivityBinding((RelativeLayout) rootView, welcomeScreenImage,
          welcomeScreenSetting, welcomeScreenTutorial, welcomeTutorial);
    }
    // Each break follows its own assignment, so id holds the last id tried, which is the missing
    // one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
