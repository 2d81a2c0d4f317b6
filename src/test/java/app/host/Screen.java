/*
 * Renders a window's view tree as the text a user would see. visible walks the shown views
 * depth-first, name turns an id into its resource entry name, and find and print build on both.
 * print passes twice over one visible list: it first counts each name, then numbers a name only if
 * it occurs more than once. describe picks a single text form per widget type, and q quotes and
 * shortens that text.
 */
package app.host;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.google.android.material.textfield.TextInputLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Reads a window's view tree the way a user sees it: shown views only, in tree order. */
final class Screen {
    private Screen() {}

    /** Views that are shown (VISIBLE up to an attached root), in tree order. */
    static List<View> visible(View root) {
        List<View> out = new ArrayList<>();
        // isShown requires the root and all its ancestors to be visible and attached; walk then
        // prunes every subtree that is not VISIBLE.
        if (root != null && root.isShown()) walk(root, out);
        return out;
    }

    private static void walk(View v, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        out.add(v);
        if (v instanceof ViewGroup g) for (int i = 0; i < g.getChildCount(); i++) walk(g.getChildAt(i), out);
    }

    /** The view id's resource entry name, or null. */
    static String name(View v) {
        int id = v.getId();
        // A resource id carries its package in the top byte, for example 0x7f in 0x7f0a0012, so
        // ids below 0x01000000 have no entry name.
        if (id == View.NO_ID || (id >>> 24) == 0) return null; // no id, or a generated one
        try {
            return v.getResources().getResourceEntryName(id);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    /** Shown views of the window whose id is named {@code name}. */
    static List<View> find(View root, String name) {
        List<View> hits = new ArrayList<>();
        for (View v : visible(root)) if (name.equals(name(v))) hits.add(v);
        return hits;
    }

    /** One line per view that shows something, "[id #n] text"; #n counts repeated ids (1-based). */
    static void print(View root, StringBuilder sb) {
        Map<String, Integer> total = new HashMap<>(), seen = new HashMap<>();
        List<View> views = visible(root);
        // Counting first lets the suffix depend on the total before any line is written.
        for (View v : views) { String n = name(v); if (n != null) total.merge(n, 1, Integer::sum); }
        for (View v : views) {
            String n = name(v), d = describe(v, n != null);
            if (d == null) continue;
            sb.append("  ");
            if (n != null) {
                // merge returns the updated count, so the first view with a repeated name gets #1.
                int k = seen.merge(n, 1, Integer::sum);
                sb.append('[').append(n).append(total.get(n) > 1 ? " #" + k : "").append("] ");
            }
            sb.append(d).append(v.isEnabled() ? "" : " (disabled)").append('\n');
        }
    }

    private static String describe(View v, boolean named) {
        if (v instanceof EditText e) {
            CharSequence hint = e.getHint();
            // The search climbs through the parents and stops at the first non-null hint,
            // typically the one held by an enclosing TextInputLayout.
            for (ViewParent p = e.getParent(); hint == null && p != null; p = p.getParent())
                if (p instanceof TextInputLayout til) hint = til.getHint();
            return "edit " + q(e.getText()) + (hint == null ? "" : " hint " + q(hint))
                    + (e.getError() == null ? "" : " error " + q(e.getError()));
        }
        // CompoundButton is a Button subclass and EditText is a TextView subclass, so the more
        // specific checks must come first.
        if (v instanceof CompoundButton c) return (c.isChecked() ? "[x] " : "[ ] ") + q(c.getText());
        if (v instanceof Button b) return "button " + q(b.getText());
        if (v instanceof TextView t) {
            if (t.getText().length() > 0) return q(t.getText()) + (t.isClickable() ? " (clickable)" : "");
            // An empty TextView is listed only when it is named and clickable.
            return named && t.isClickable() ? "(clickable)" : null;
        }
        if (v instanceof WebView w) return "web " + w.getUrl();
        if (!named) return null;
        if (v instanceof ProgressBar) return "(progress)";
        if (v.isClickable()) {
            CharSequence cd = v.getContentDescription();
            return "(" + (v instanceof ImageView ? "image" : v.getClass().getSimpleName())
                    + (cd == null ? "" : " " + q(cd)) + ", clickable)";
        }
        return null;
    }

    static String q(CharSequence s) {
        String t = String.valueOf(s).replace("\n", " | ");
        // Newlines become " | " so each view stays on one line, and a 200-character text keeps its
        // first 160 characters plus "...".
        return '"' + (t.length() > 160 ? t.substring(0, 160) + "..." : t) + '"';
    }
}
