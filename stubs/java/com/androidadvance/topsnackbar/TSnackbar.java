// Stand-in for the TSnackbar library (a snackbar shown at the top of the screen): the bar is a
// horizontal LinearLayout holding a TextView (id R.id.snackbar_text) with the message. show() adds
// it at the top of the window's content FrameLayout (android.R.id.content, found by walking up from
// the given view), replacing any bar still showing, and removes it after its duration.
package com.androidadvance.topsnackbar;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class TSnackbar {

    public static final int LENGTH_INDEFINITE = -2;
    public static final int LENGTH_SHORT = -1;
    public static final int LENGTH_LONG = 0;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static TSnackbar current;

    private final ViewGroup parent;
    private final LinearLayout view;
    private final TextView messageView;
    private final int duration;
    private final Runnable hide = this::dismiss;
    private int actionTextColor = Color.WHITE;

    private TSnackbar(ViewGroup parent, CharSequence text, int duration) {
        this.parent = parent;
        this.duration = duration;
        Context context = parent.getContext();
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());

        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.HORIZONTAL);
        view.setBackgroundColor(Color.parseColor("#323232"));
        view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));

        messageView = new TextView(context);
        messageView.setId(R.id.snackbar_text);
        messageView.setTextColor(Color.WHITE);
        messageView.setPadding(pad, pad, pad, pad);
        messageView.setText(text);
        view.addView(messageView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
    }

    public static TSnackbar make(View view, CharSequence text, int duration) {
        return new TSnackbar(findContentParent(view), text, duration);
    }

    private static ViewGroup findContentParent(View view) {
        FrameLayout fallback = null;
        View v = view;
        while (v != null) {
            if (v instanceof FrameLayout) {
                if (v.getId() == android.R.id.content) return (ViewGroup) v;
                fallback = (FrameLayout) v;
            }
            ViewParent p = v.getParent();
            v = p instanceof View ? (View) p : null;
        }
        if (fallback == null) {
            throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");
        }
        return fallback;
    }

    public TSnackbar setActionTextColor(int color) {
        // The bar shows no action button (setAction is not offered); the colour is only kept.
        actionTextColor = color;
        return this;
    }

    public View getView() {
        return view;
    }

    public void show() {
        if (view.getParent() != null) return;
        if (current != null && current != this) current.dismiss();
        current = this;
        parent.addView(view);
        if (duration != LENGTH_INDEFINITE) {
            long millis = duration == LENGTH_SHORT ? 1500 : duration == LENGTH_LONG ? 2750 : duration;
            MAIN.postDelayed(hide, millis);
        }
    }

    private void dismiss() {
        MAIN.removeCallbacks(hide);
        if (view.getParent() != null) parent.removeView(view);
        if (current == this) current = null;
    }
}
