// Stand-in for the TSnackbar library's R class: its snackbar_text id is the app's
// R.id.snackbar_text, which the stand-in TSnackbar gives to the bar's TextView.
package com.androidadvance.topsnackbar;

public final class R {
    private R() {
    }

    public static final class id {
        public static final int snackbar_text = app.freecall.vpn.R.id.snackbar_text;

        private id() {
        }
    }
}
