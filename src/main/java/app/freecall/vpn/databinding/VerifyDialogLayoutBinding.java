/*
 * Binds a verification dialog layout rooted at a LinearLayout, with six AppCompatEditText digit
 * fields, an AppCompatButton and a TextView. inflate builds the tree and defers to bind. bind
 * checks all eight children in sequence and builds the binding only when none is missing, so every
 * public field is non-null on a returned instance.
 */
package app.freecall.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.freecall.vpn.R;

public final class VerifyDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The digit fields are declared in alphabetical order of their names, not in digit order. The
   * constructor and bind take them in that same order.
   */
  @NonNull
  public final AppCompatEditText etDigitFive;

  @NonNull
  public final AppCompatEditText etDigitFour;

  @NonNull
  public final AppCompatEditText etDigitOne;

  @NonNull
  public final AppCompatEditText etDigitSix;

  @NonNull
  public final AppCompatEditText etDigitThree;

  @NonNull
  public final AppCompatEditText etDigitTwo;

  @NonNull
  public final AppCompatButton okBtn;

  @NonNull
  public final TextView tvSentMail;

  private VerifyDialogLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatEditText etDigitFive, @NonNull AppCompatEditText etDigitFour,
      @NonNull AppCompatEditText etDigitOne, @NonNull AppCompatEditText etDigitSix,
      @NonNull AppCompatEditText etDigitThree, @NonNull AppCompatEditText etDigitTwo,
      @NonNull AppCompatButton okBtn, @NonNull TextView tvSentMail) {
    this.rootView = rootView;
    this.etDigitFive = etDigitFive;
    this.etDigitFour = etDigitFour;
    this.etDigitOne = etDigitOne;
    this.etDigitSix = etDigitSix;
    this.etDigitThree = etDigitThree;
    this.etDigitTwo = etDigitTwo;
    this.okBtn = okBtn;
    this.tvSentMail = tvSentMail;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VerifyDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, leaving the root unattached and without container-derived layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VerifyDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment happens by hand only when requested, so attachToParent set to true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.verify_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VerifyDialogLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    missingId: {
      // Lookups run five, four, one, six, three, two. For example, if et_digit_one and
      // et_digit_two are both absent, the exception names et_digit_one, since one is checked third
      // and two sixth.
      id = R.id.et_digit_five;
      AppCompatEditText etDigitFive = ViewBindings.findChildViewById(rootView, id);
      if (etDigitFive == null) {
        break missingId;
      }

      id = R.id.et_digit_four;
      AppCompatEditText etDigitFour = ViewBindings.findChildViewById(rootView, id);
      if (etDigitFour == null) {
        break missingId;
      }

      id = R.id.et_digit_one;
      AppCompatEditText etDigitOne = ViewBindings.findChildViewById(rootView, id);
      if (etDigitOne == null) {
        break missingId;
      }

      id = R.id.et_digit_six;
      AppCompatEditText etDigitSix = ViewBindings.findChildViewById(rootView, id);
      if (etDigitSix == null) {
        break missingId;
      }

      id = R.id.et_digit_three;
      AppCompatEditText etDigitThree = ViewBindings.findChildViewById(rootView, id);
      if (etDigitThree == null) {
        break missingId;
      }

      id = R.id.et_digit_two;
      AppCompatEditText etDigitTwo = ViewBindings.findChildViewById(rootView, id);
      if (etDigitTwo == null) {
        break missingId;
      }

      // The button and the sent-mail text are checked only after all six digit fields have been
      // found.
      id = R.id.ok_btn;
      AppCompatButton okBtn = ViewBindings.findChildViewById(rootView, id);
      if (okBtn == null) {
        break missingId;
      }

      id = R.id.tv_sent_mail;
      TextView tvSentMail = ViewBindings.findChildViewById(rootView, id);
      if (tvSentMail == null) {
        break missingId;
      }

      // The six digit arguments share one type, so passing them in the wrong order would still
      // compile and silently bind the wrong fields. This call must follow the constructor's
      // parameter order exactly.
      return new VerifyDialogLayoutBinding((LinearLayout) rootView, etDigitFive, etDigitFour,
          etDigitOne, etDigitSix, etDigitThree, etDigitTwo, okBtn, tvSentMail);
    }
    // Only reached through a break, with id naming the first of the eight lookups that returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
