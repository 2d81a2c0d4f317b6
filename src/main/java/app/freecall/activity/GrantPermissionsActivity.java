package app.freecall.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.VpnService;
import android.os.Bundle;
import android.util.Log;

import app.freecall.service.OpenVpnService;

/**
 * Asks for the VPN consent, then starts OpenVpnService with the profile UUID the connect screen
 * passed under "<package>.UUID". Finishes either way; a refusal starts nothing.
 */
public class GrantPermissionsActivity extends Activity {

    private static final int REQUEST_VPN_CONSENT = 1;

    private String mUuid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUuid = getIntent().getStringExtra(getPackageName() + ".UUID");
        if (savedInstanceState != null) {
            // The consent dialog is already up and answers through onActivityResult.
            return;
        }
        Intent consent = VpnService.prepare(this);
        if (consent == null) {
            onActivityResult(REQUEST_VPN_CONSENT, RESULT_OK, null);
            return;
        }
        try {
            startActivityForResult(consent, REQUEST_VPN_CONSENT);
        } catch (ActivityNotFoundException e) {
            Log.w("GrantPermissions", "no VPN consent dialog on this device", e);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_VPN_CONSENT) {
            return;
        }
        if (resultCode == RESULT_OK) {
            Intent intent = new Intent(this, OpenVpnService.class);
            intent.putExtra(getPackageName() + ".UUID", mUuid);
            startService(intent);
        }
        finish();
    }
}
