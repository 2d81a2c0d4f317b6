/*
 * A ClickableSpan that draws its text blue without an underline. When clicked, it opens one of two
 * fixed web pages through a browser chooser. The page is picked by matching the span's text
 * against two fixed labels, and any other text does nothing.
 */
package app.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class MyClickableSpan extends ClickableSpan {

    String text;
    Context context;

    public MyClickableSpan(String text, Context context) {
        this.text = text;
        this.context = context;
    }

    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
        ds.setColor(Color.BLUE);
    }

    public void onClick(View widget) {
        // The match is exact and case-sensitive, so text that differs in case or spacing opens
        // nothing.
        if (text.equals("Terms of Service")) {
            gotoTermsOfService();
        } else if (text.equals("Privacy Policy")) {
            gotoPrivacyPolicy();
        }
    }

    private void gotoPrivacyPolicy() {

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app-site.example/privacy-policy/"));
        Intent chooserIntent = Intent.createChooser(intent, "Choose Your Browser to open link");
        // The check runs on the plain VIEW intent, not the chooser, so startActivity is reached
        // only when some installed app can handle the URL; otherwise the click is silently
        // ignored.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(chooserIntent);
        }

    }

    private void gotoTermsOfService() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app-site.example/terms-conditions/"));
        Intent chooserIntent = Intent.createChooser(intent, "Choose Your Browser to open link");
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(chooserIntent);
        }
    }

}
