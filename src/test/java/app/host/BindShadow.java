package app.host;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.UserHandle;
import android.content.ServiceConnection;
import java.util.concurrent.Executor;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.util.ReflectionHelpers;

/**
 * Host side of bindService: Robolectric alone answers a bind with a fixed (null) binder and never
 * creates the service. With this shadow (see {@code @Config(shadows = BindShadow.class)} on the
 * runner class) a bind to a service of this app is served by the running {@link Device}: the one
 * service instance is created if needed, its onBind result is handed to onServiceConnected, and
 * the same instance takes the app's startService calls. Other binds keep Robolectric's behaviour.
 * It also starts each intent of startActivities (TaskStackBuilder) the way startActivity does;
 * Robolectric alone drops them.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME)
public class BindShadow extends ShadowContextImpl {
    @Implementation
    @Override
    protected boolean bindService(Intent intent, ServiceConnection conn, int flags) {
        Device d = Device.current;
        return d != null && d.bind(intent, conn, flags) || super.bindService(intent, conn, flags);
    }

    @Implementation
    @Override
    protected boolean bindService(Intent intent, int flags, Executor executor, ServiceConnection conn) {
        Device d = Device.current;
        return d != null && d.bind(intent, conn, flags) || super.bindService(intent, flags, executor, conn);
    }

    @Implementation
    protected int startActivitiesAsUser(Intent[] intents, Bundle options, UserHandle user) {
        Context context = ReflectionHelpers.getField(this, "realContextImpl");
        for (Intent i : intents) context.startActivity(new Intent(i).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), options);
        return 0;
    }

    @Implementation
    @Override
    protected void unbindService(ServiceConnection conn) {
        Device d = Device.current;
        if (d == null || !d.unbind(conn)) super.unbindService(conn);
    }
}
