/*
 * Gates app start on acceptance of the terms. A user who already agreed goes straight to
 * SplashActivity; otherwise the terms screen is shown with linked phrases in its bottom text.
 * Agreeing through the continue button stores and saves the flag before moving on, so later
 * launches skip the screen. The close icon opens a quit/cancel popup instead of leaving directly.
 */
package app.freecall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.freecall.vpn.databinding.ActivityPreSplashBinding;
import app.utils.MyClickableSpan;
import app.utils.UserDefaults;

import com.google.firebase.analytics.FirebaseAnalytics;

public class PreSplashActivity extends AppCompatActivity {

    private ActivityPreSplashBinding binding;
    private View view;
    private FirebaseAnalytics mFirebaseAnalytics;
    UserDefaults defaults;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityPreSplashBinding.inflate(getLayoutInflater());
        view = binding.getRoot();
        setContentView(view);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        defaults = new UserDefaults(getApplicationContext());

        if (defaults.isAgreedOnTerms()) {
            gotoSplash();
        } else {
            init();
        }

    }

    private void init() {
        setBottomText();

        binding.ImageViewCross.setOnClickListener(view -> binding.rlPopup.setVisibility(View.VISIBLE));
        binding.buttonQuit.setOnClickListener(view -> finish());
        binding.buttonCancel.setOnClickListener(view -> binding.rlPopup.setVisibility(View.GONE));

        binding.buttonContinue.setOnClickListener(view -> {
            // save() follows the setter so the flag persists, and isAgreedOnTerms in onCreate
            // reads it on the next launch.
            defaults.setAgreedOnTerms(true);
            defaults.save();
            gotoSplash();
        });
    }


    private void setBottomText() {
        SpannableStringBuilder ssbBottomText = new SpannableStringBuilder("");
        ssbBottomText.append("For more information, please read our ");
        // startPos is read just before each phrase is appended, so each span covers exactly its
        // own phrase. For example, "Terms of Service" spans characters 38 to 54, after the
        // 38-character lead-in.
        addClickableText(ssbBottomText, ssbBottomText.length(), "Terms of Service", "Terms of Service");
        ssbBottomText.append(" and ");
        addClickableText(ssbBottomText, ssbBottomText.length(), "Privacy Policy", "Privacy Policy");

        // set text to textView
        binding.tvBottomText.setMovementMethod(LinkMovementMethod.getInstance());
        // The movement method set just above lets taps reach the ClickableSpans; without it the
        // phrases render but do not respond.
        binding.tvBottomText.setText(ssbBottomText);
    }

    private void addClickableText(SpannableStringBuilder ssb, int startPos, String clickableText, String toastText) {
        ssb.append(clickableText);
        ClickableSpan clickableSpan = new MyClickableSpan(toastText, PreSplashActivity.this);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing over text appended afterwards, so "
        // and " does not become part of the first link.
        ssb.setSpan(clickableSpan, startPos, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private void gotoSplash() {
        startActivity(new Intent(this, SplashActivity.class));
        finish();
    }


    public void dunnyClick(View view) {
    }
}
