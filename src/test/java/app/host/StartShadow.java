package app.host;

import android.app.Activity;
import android.app.Instrumentation;
import android.app.Instrumentation.ActivityResult;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInstrumentation;

/**
 * Host side of startActivity: Robolectric records only the intent, while Android sends a result
 * back to the activity that asked for it, even when another activity is on top by then. This notes
 * that activity for the running {@link Device}.
 */
@Implements(Instrumentation.class)
public class StartShadow extends ShadowInstrumentation {
    @Implementation
    @Override
    protected ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, Activity target,
            Intent intent, int requestCode, Bundle options) {
        if (Device.current != null && target != null) Device.current.starters.put(intent, target);
        return super.execStartActivity(who, contextThread, token, target, intent, requestCode, options);
    }
}
