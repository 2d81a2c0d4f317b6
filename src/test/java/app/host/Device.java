/*
 * Acts as the device around a Robolectric run. The run method advances the paused main looper by
 * the wall time that has passed. On each slice it moves into its own activity stack and service
 * map the activity starts, service starts and stops, self-stops and finishing activities recorded
 * since the last slice. It then prints toasts and notifications, draws the windows and reprints
 * the screen once the screen has changed and held steady. Binds arrive from BindShadow through the
 * static current instance, and StartShadow fills in which activity started each intent. The
 * constructor must run before start, and start before any command.
 */
package app.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVpnService;
import org.robolectric.util.ReflectionHelpers;

/**
 * The device side of a Robolectric run: starts the app from its launcher, keeps the activity
 * stack (every activity the app starts, finished ones destroyed, results delivered), creates,
 * starts, binds and stops the app's services, runs the main looper in real time, prints the shown
 * screen and takes user commands (click, tap, type, back, wait, screen, shot, scroll, launch, quit).
 * It only does what Android and the user would do; it never reaches into the app's state.
 * Use from a test run with {@code @Config(shadows = {BindShadow.class, StartShadow.class})} on the main looper thread.
 */
public class Device {
    /**
     * Set by each constructor, so binds are served by the latest Device.
     */
    static Device current;

    public final PrintStream out;
    public final Application app = RuntimeEnvironment.getApplication();
    /** Intents the app sent to other apps (browser, share, store), in order. */
    public final List<Intent> externalIntents = new ArrayList<>();
    /**
     * Entries with no activity stand for another app's screen; the back command closes them.
     */
    private final List<Entry> stack = new ArrayList<>(); // top = last
    /**
     * Holds one instance per component. Insertion order keeps the listing and stopServices in
     * creation order.
     */
    private final Map<ComponentName, Svc> services = new LinkedHashMap<>();
    /**
     * Keyed by connection object; a second bind with the same connection replaces the earlier
     * record.
     */
    private final Map<ServiceConnection, Bound> bindings = new LinkedHashMap<>();
    /** The activity that started each intent (noted by StartShadow). */
    final Map<Intent, Activity> starters = new IdentityHashMap<>();
    /**
     * Used to post connects and unbinds so that they run on a later looper turn rather than inside
     * the app's call.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * clockNanos is the host time up to which the looper has been advanced. lastCheck and
     * pendingSince time the settle check for printing, and lastFrame throttles drawing.
     */
    private long clockNanos, lastCheck, pendingSince, lastFrame;
    /**
     * Starts at 1×1 and grows to the largest window drawn. It is set to null when drawing fails,
     * which stops all later drawing.
     */
    private Bitmap display = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    /**
     * The keys are screen texts with each run of digits replaced by #, so that changing counters
     * alone do not count as a new screen.
     */
    private String printed = "", printedKey = "", pendingKey = "";
    /**
     * The number of toasts seen so far; a larger count means a new toast has appeared.
     */
    private int toasts;
    /**
     * The last title printed for each notification, keyed by tag and id.
     */
    private final Map<String, String> notes = new HashMap<>();

    /** An activity of the app (controller set) or another app's screen (external set). */
    static final class Entry {
        ActivityController<? extends Activity> c;
        Activity a;
        Intent intent, external;
        /**
         * requestCode is -1 when no result is wanted.
         */
        int requestCode = -1, state; // state: 0 destroyed, 1 stopped, 2 paused/started, 3 resumed
        /**
         * The entry that receives this entry's result when it closes.
         */
        Entry starter;
    }

    static final class Svc {
        ServiceController<? extends Service> c;
        Service s;
        ComponentName cn;
        boolean started;
        /**
         * The start id passed with each startService, counting from 1 for each instance.
         */
        int lastId;
        /**
         * Caches onBind results by intent filter equality, so equal intents share one binder and
         * onBind runs once for each distinct intent.
         */
        final Map<Intent.FilterComparison, IBinder> binders = new HashMap<>();
    }

    static final class Bound {
        ComponentName cn;
        Intent intent;
        int flags;
        /**
         * Set once onServiceConnected or onNullBinding has been called, so a later retry does not
         * connect twice.
         */
        boolean connected;
    }

    public Device(PrintStream out) {
        this.out = out;
        // BindShadow finds this device through the static field.
        current = this;
        // a browser that opens web links, as a device has
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addCategory(Intent.CATEGORY_BROWSABLE);
        web.addDataScheme("http");
        web.addDataScheme("https");
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        // A browser outside the app lets web links resolve to another package, so they are shown
        // as another app's screen.
        pm.addActivityIfNotPresent(BROWSER);
        try { pm.addIntentFilterForActivity(BROWSER, web); } catch (Exception e) { throw new IllegalStateException(e); }
        // a fresh device: VpnService.prepare asks for consent (Robolectric's default is an empty intent)
        ShadowVpnService.setPrepareResult(new Intent().setComponent(VPN_CONSENT));
        // frames come with the clock (Robolectric's default moves the clock on at each frame asked for)
        ShadowChoreographer.setPaused(true);
    }

    private static final ComponentName BROWSER = new ComponentName("com.android.browser", "com.android.browser.BrowserActivity");

    private static final ComponentName VPN_CONSENT =
            new ComponentName("com.android.vpndialogs", "com.android.vpndialogs.ConfirmDialog");

    // ---------------------------------------------------------------- running

    /** Taps the launcher icon: starts the MAIN/LAUNCHER activity, then runs 300 ms and prints. */
    public Device start() {
        // The clock starts now, so no looper time is counted for the host's setup.
        clockNanos = System.nanoTime();
        // Saved data and the ANDROID_ID have to be in place before the first activity reads them.
        restore();
        installApps();
        launch();
        run(300);
        printScreen();
        return this;
    }

    /** The other apps a phone has: two the user installed and four that came with it, all online. */
    private void installApps() {
        // The first two entries are installed by the user; the other four are system apps.
        String[][] apps = {{"com.example.chat", "Chat"}, {"com.example.notes", "Notes"},
                {"com.android.chrome", "Chrome"}, {"com.google.android.youtube", "YouTube"},
                {"com.android.vending", "Play Store"}, {"com.google.android.gms", "Google Play services"}};
        for (int i = 0; i < apps.length; i++) {
            PackageInfo p = new PackageInfo();
            p.packageName = apps[i][0];
            p.requestedPermissions = new String[] {android.Manifest.permission.INTERNET};
            p.applicationInfo = new ApplicationInfo();
            p.applicationInfo.packageName = p.packageName;
            if (i != 1) p.applicationInfo.name = p.packageName + ".App"; // Notes has no Application class of its own
            p.applicationInfo.nonLocalizedLabel = apps[i][1];
            // A flags value of 0 marks the two user-installed apps, and the rest get FLAG_SYSTEM.
            p.applicationInfo.flags = i < 2 ? 0 : ApplicationInfo.FLAG_SYSTEM;
            shadowOf(app.getPackageManager()).installPackage(p);
        }
    }

    // ---------------------------------------------------------------- the device's storage

    /** Where start.sh keeps the app's data between starts (-Ddevice.data); none in tests. */
    private static final String SAVED = System.getProperty("device.data");

    /** Puts the app's saved data back and gives the device its ANDROID_ID, as a device keeps both. */
    private void restore() {
        // Without saved data, each start gets a fresh random id.
        String androidId = Long.toHexString(new java.util.Random().nextLong());
        if (SAVED != null) {
            File saved = new File(SAVED);
            copy(saved, dataDir());
            File idFile = new File(saved, "android_id");
            try {
                // The saved id is reused, so ANDROID_ID stays the same across starts; on the first
                // start the new id is written out instead.
                if (idFile.exists()) androidId = Files.readString(idFile.toPath()).trim();
                else { saved.mkdirs(); Files.writeString(idFile.toPath(), androidId); }
            } catch (IOException e) { throw new UncheckedIOException(e); }
            File[] prefs = new File(dataDir(), "shared_prefs").listFiles();
            // MODE_MULTI_PROCESS makes an instance that is already loaded read its file again.
            for (File f : prefs == null ? new File[0] : prefs) // re-read files changed under a loaded instance
                app.getSharedPreferences(f.getName().replace(".xml", ""), Context.MODE_MULTI_PROCESS);
        }
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
    }

    /** The app's process ends: its services are destroyed (their threads stop with them). */
    public void stopServices() {
        // Destroys each service without unbinding it and without printing anything.
        for (Svc s : new ArrayList<>(services.values())) s.c.destroy();
        services.clear();
    }

    /** Writes the app's data (preferences, databases, files) back to the saved copy. */
    public void save() {
        if (SAVED == null) return;
        try {
            // Waits for queued SharedPreferences writes to finish, so that the files copied are
            // complete.
            ReflectionHelpers.callStaticMethod(Class.forName("android.app.QueuedWork"), "waitToFinish");
        } catch (ClassNotFoundException e) { throw new IllegalStateException(e); }
        copy(dataDir(), new File(SAVED));
    }

    /**
     * The parent of the files directory holds shared_prefs, databases and files.
     */
    private File dataDir() { return app.getFilesDir().getParentFile(); }

    private static void copy(File from, File to) {
        File[] files = from.listFiles();
        // A source directory that is missing or unreadable gives null here, and nothing is copied.
        if (files == null) return;
        to.mkdirs();
        for (File f : files) {
            File t = new File(to, f.getName());
            try {
                // Copies directories recursively and overwrites existing files; files found only
                // in the target are kept.
                if (f.isDirectory()) copy(f, t);
                else Files.copy(f.toPath(), t.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) { throw new UncheckedIOException(e); }
        }
    }

    private void launch() {
        Intent i = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (i == null) throw new IllegalStateException("no MAIN/LAUNCHER activity in the manifest");
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Opened with request code -1 and no starter, as a launcher tap would be.
        open(i, -1, null);
        // Follows at once whatever the launched activity starts or finishes while it is created.
        dispatch();
    }

    /** Runs the main looper in real time for ms, following what the app starts and finishes. */
    public void run(long ms) {
        // Always runs at least one slice, even for a duration of 0.
        long end = System.nanoTime() + ms * 1_000_000L;
        while (true) {
            slice();
            long left = (end - System.nanoTime()) / 1_000_000L;
            if (left <= 0) return;
            // Slices come about 20 ms apart, so run(300) runs about 15 of them.
            sleep(Math.min(left, 20));
        }
    }

    private void slice() {
        idleToNow();
        dispatch();
        idleToNow(); // the first frames of what was opened, as the time it took has passed
        events();
        frame();
        long now = System.currentTimeMillis();
        // The settle check runs at most every 100 ms.
        if (now - lastCheck < 100) return;
        lastCheck = now; // print on its own when the screen changes beyond its numbers and settles
        String key = screenText().replaceAll("[0-9]+", "#");
        // Suppose a screen first shows at t=0: the check at t=0 sets pendingKey and pendingSince.
        // The checks at 100 and 200 see the same key, and the one at 300 prints. If a screen
        // differs from the printed one only in its digits, it never prints.
        if (key.equals(printedKey)) pendingKey = key;
        else if (!key.equals(pendingKey)) { pendingKey = key; pendingSince = now; }
        else if (now - pendingSince >= 300) printScreen();
    }

    private void idleToNow() {
        // Elapsed time is cut to whole milliseconds, and clockNanos moves on by exactly that
        // amount so the remainder carries over. For example, 2.7 ms advances the looper by 2 ms
        // and keeps 0.7 ms for the next slice.
        long elapsed = (System.nanoTime() - clockNanos) / 1_000_000L;
        clockNanos += elapsed * 1_000_000L;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(elapsed));
    }

    /**
     * The display: draws the shown windows when they changed, at most 20 times a second.
     * Robolectric itself never draws, and scroll-driven motion (drawer, pager) moves on draw.
     */
    private void frame() {
        long now = System.currentTimeMillis();
        Activity a = topActivity();
        // A gap of at least 50 ms between frames caps drawing at 20 frames a second.
        if (display == null || a == null || now - lastFrame < 50) return;
        lastFrame = now;
        List<View> roots = new ArrayList<>(List.of(a.getWindow().getDecorView()));
        for (Dialog d : dialogs()) roots.add(d.getWindow().getDecorView());
        try {
            for (View r : roots) {
                // Only windows that are dirty and have a size are drawn.
                if (!r.isDirty() || r.getWidth() <= 0 || r.getHeight() <= 0) continue;
                // The bitmap only grows and never shrinks.
                if (display.getWidth() < r.getWidth() || display.getHeight() < r.getHeight())
                    display = Bitmap.createBitmap(r.getWidth(), r.getHeight(), Bitmap.Config.ARGB_8888);
                r.draw(new Canvas(display));
            }
        } catch (RuntimeException e) {
            display = null;
            out.println("* (host) drawing the screen failed, drawing stops: " + e);
        }
    }

    /** Follows started/finished activities and started/stopped services until nothing is left. */
    private void dispatch() {
        // At most 50 rounds, so activities that keep starting or finishing one another cannot hold
        // the slice forever.
        for (int round = 0; round < 50; round++) {
            boolean did = false;
            List<IntentForResult> started = new ArrayList<>();
            // Each start is inserted at the front, which reverses the order in which they are
            // taken off.
            for (IntentForResult r; (r = shadowOf(app).getNextStartedActivityForResult()) != null; ) started.add(0, r);
            // Clears whatever is still recorded, so the same starts are not found again in the
            // next round.
            shadowOf(app).clearNextStartedActivities();
            Entry from = top();
            // The starter comes from StartShadow's note, which is removed once used; when there is
            // no note, the current top is used instead.
            for (IntentForResult r : started) { open(r.intent, r.requestCode, starter(starters.remove(r.intent), from)); did = true; }
            did |= serviceRequests();
            for (Svc s : new ArrayList<>(services.values())) {
                if (s.started && shadowOf(s.s).isStoppedBySelf()) {
                    // The shadow keeps its self-stopped flag set. Resetting it lets the next
                    // stopSelf be seen, and the service is destroyed only if nothing is bound to
                    // it.
                    ReflectionHelpers.setField(shadowOf(s.s), "selfStopped", false);
                    s.started = false;
                    releaseIfIdle(s);
                    did = true;
                }
            }
            // Loops over a copy because close changes the stack.
            for (Entry e : new ArrayList<>(stack)) if (e.a != null && e.a.isFinishing()) { close(e); did = true; }
            if (!did) return;
        }
    }

    // ---------------------------------------------------------------- activities

    private Entry starter(Activity a, Entry fallback) {
        // Compares by identity. If the starter has already left the stack, the fallback is used.
        for (Entry e : stack) if (e.a != null && e.a == a) return e;
        return fallback;
    }

    private Entry top() { return stack.isEmpty() ? null : stack.get(stack.size() - 1); }

    /** The top activity of the app, or null when another app or the home screen is in front. */
    public Activity topActivity() { Entry t = top(); return t == null ? null : t.a; }

    /**
     * Returns null, so the intent is treated as another app's, when it has neither a component nor
     * an action, when it cannot be resolved, or when it resolves to another package.
     */
    private ComponentName own(Intent i, boolean service) {
        ComponentName cn = i.getComponent();
        if (cn == null) {
            if (i.getAction() == null) return null;
            ResolveInfo ri = service ? app.getPackageManager().resolveService(i, 0)
                    : app.getPackageManager().resolveActivity(i, 0);
            if (ri == null) return null;
            cn = service ? new ComponentName(ri.serviceInfo.packageName, ri.serviceInfo.name)
                    : new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
        }
        return app.getPackageName().equals(cn.getPackageName()) ? cn : null;
    }

    @SuppressWarnings("unchecked")
    private <T> Class<T> load(String name) {
        try {
            return (Class<T>) Class.forName(name, true, Device.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("class not found: " + name, e);
        }
    }

    private void open(Intent intent, int requestCode, Entry from) {
        ComponentName cn = own(intent, false);
        Entry prev = top();
        if (cn == null) { external(intent, requestCode, from); return; }
        Class<? extends Activity> cls = load(cn.getClassName());
        int flags = intent.getFlags(), mode = ActivityInfo.LAUNCH_MULTIPLE;
        // If the activity info cannot be read, the standard launch mode is kept.
        try { mode = app.getPackageManager().getActivityInfo(cn, 0).launchMode; } catch (Exception ignored) { }
        // Any launch mode other than standard reuses an instance that is on top.
        boolean singleTop = (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 || mode != ActivityInfo.LAUNCH_MULTIPLE;
        // singleTask and singleInstance both clear the activities above an existing instance.
        boolean clearTop = (flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 || mode >= ActivityInfo.LAUNCH_SINGLE_TASK;
        // The old task's entries are removed only after the new activity is up, so the new
        // activity is created before the old ones are destroyed.
        List<Entry> old = (flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 ? new ArrayList<>(stack) : List.of();
        Entry same = null;
        // The last match is kept, so this is the topmost instance of the class.
        for (Entry e : stack) if (e.a != null && e.a.getClass() == cls) same = e;
        // Take a stack A, B, C where B is opened with CLEAR_TOP. C is removed either way. Without
        // SINGLE_TOP, B is then removed and a new B is created; with SINGLE_TOP, B gets the
        // intent. Without clearing, an instance is reused only when it is singleTop and already on
        // top.
        if (clearTop && same != null) {
            while (top() != same) remove(top());
            if (!singleTop) { remove(same); same = null; }
        } else if (!(singleTop && prev != null && prev == same)) same = null;
        if (same != null) { // delivered to the instance on top
            // The instance is brought to the paused state first, so it goes through pause, new
            // intent and resume.
            if (same.state == 3) { same.c.pause(); same.state = 2; }
            if (same.state == 1) { same.c.restart(); same.state = 2; }
            same.c.newIntent(intent);
            resume(same);
            out.println("* new intent to " + cls.getSimpleName());
            return;
        }
        prev = top();
        // The previous activity is paused before the new one is created, but stopped only once the
        // new one has resumed.
        if (prev != null && prev.state == 3) { prev.c.pause(); prev.state = 2; }
        Entry e = new Entry();
        e.intent = intent;
        e.requestCode = requestCode;
        e.starter = from;
        e.c = Robolectric.buildActivity(cls, intent);
        e.a = e.c.get();
        stack.add(e);
        out.println("* activity started: " + cls.getSimpleName());
        e.c.create();
        e.state = 1;
        // If the activity finishes itself while being created or started, the later lifecycle
        // steps are skipped and the next dispatch closes it.
        if (!e.a.isFinishing()) { e.c.start(); e.c.postCreate(null); e.state = 2; }
        if (!e.a.isFinishing()) { e.c.resume().visible().topActivityResumed(true); e.state = 3; }
        if (prev != null && prev.state == 2 && e.state == 3) { prev.c.stop(); prev.state = 1; }
        for (Entry o : old) if (stack.contains(o)) remove(o);
    }

    private void external(Intent intent, int requestCode, Entry from) {
        externalIntents.add(intent);
        // Consent is granted only when a live activity asked for a result. That activity gets
        // RESULT_OK, and no screen is pushed.
        if (VPN_CONSENT.equals(intent.getComponent()) && requestCode >= 0 && from != null && from.a != null) {
            out.println("* VPN consent dialog: the user allows");
            ShadowVpnService.setPrepareResult(null); // consent is remembered, as on a device
            // The result arrives while the activity is paused, and it is resumed afterwards.
            if (from.state == 3) from.c.pause();
            shadowOf(from.a).receiveResult(intent, Activity.RESULT_OK, null);
            if (from.state == 3) from.c.resume();
            return;
        }
        out.println("* intent to another app: " + describe(intent) + "   (back returns to the app)");
        Entry prev = top();
        if (prev != null && prev.a != null) {
            if (prev.state == 3) prev.c.pause();
            // A paused or started activity is stopped while the other app's screen is in front.
            if (prev.state >= 2) prev.c.stop();
            prev.state = 1;
        }
        Entry e = new Entry();
        e.external = intent;
        e.requestCode = requestCode;
        e.starter = from;
        // Another app's screen has no controller, so it is only marked as in front.
        e.state = 3;
        stack.add(e);
    }

    /** Describes an intent meant for another app. */
    public static String describe(Intent i) {
        if (Intent.ACTION_CHOOSER.equals(i.getAction())) {
            Intent inner = i.getParcelableExtra(Intent.EXTRA_INTENT);
            // A chooser is described by the intent inside it.
            return "chooser " + (inner == null ? "" : describe(inner));
        }
        // A null action is shown as "null".
        StringBuilder s = new StringBuilder(String.valueOf(i.getAction()).replace("android.intent.action.", ""));
        if (i.getData() != null) s.append(' ').append(i.getData());
        if (i.getType() != null) s.append(" type=").append(i.getType());
        if (i.getPackage() != null) s.append(" package=").append(i.getPackage());
        if (i.getComponent() != null) s.append(" component=").append(i.getComponent().flattenToShortString());
        for (String k : new String[] {Intent.EXTRA_SUBJECT, Intent.EXTRA_TEXT, Intent.EXTRA_EMAIL}) {
            Object v = i.getExtras() == null ? null : i.getExtras().get(k);
            // Array extras such as email addresses are joined with commas.
            if (v instanceof String[] a) v = String.join(",", a);
            if (v != null) s.append(' ').append(k.replace("android.intent.extra.", "").toLowerCase()).append('=').append(Screen.q(v.toString()));
        }
        return s.toString();
    }

    private void resume(Entry e) {
        // Another app's screen has no lifecycle to run.
        if (e.a == null) { e.state = 3; return; }
        if (e.state == 1) { e.c.restart(); e.state = 2; }
        if (e.state == 2) { e.c.resume().topActivityResumed(true); e.state = 3; }
    }

    /** An entry is done (finished activity, or back from another app): the one below comes back. */
    private void close(Entry e) {
        boolean wasTop = e == top();
        if (e.a != null && e.state == 3) { e.c.pause(); e.state = 2; }
        stack.remove(e);
        Entry t = top();
        // The activity below was stopped, so it restarts before it gets a result. The result comes
        // before its resume.
        if (wasTop && t != null && t.a != null && t.state == 1) { t.c.restart(); t.state = 2; }
        // A result is sent only if one was asked for and the starter is still on the stack.
        // Another app's screen always returns RESULT_CANCELED with no data.
        if (e.requestCode >= 0 && e.starter != null && e.starter.a != null && stack.contains(e.starter)) {
            int code = e.a == null ? Activity.RESULT_CANCELED : shadowOf(e.a).getResultCode();
            shadowOf(e.starter.a).receiveResult(e.a == null ? e.external : e.intent, code,
                    e.a == null ? null : shadowOf(e.a).getResultIntent());
        }
        if (wasTop && t != null) resume(t);
        // The closed entry is destroyed only after the activity below has resumed.
        destroy(e);
        if (stack.isEmpty()) out.println("* the app has no activity left (home screen; 'launch' starts it again)");
    }

    private void remove(Entry e) {
        stack.remove(e);
        destroy(e);
    }

    private void destroy(Entry e) {
        // Skips other apps' screens and entries that are already destroyed, then steps down from
        // the current state.
        if (e.a == null || e.state == 0) return;
        if (e.state == 3) e.c.pause();
        if (e.state >= 2) e.c.stop();
        e.c.destroy();
        e.state = 0;
        out.println("* activity destroyed: " + e.a.getClass().getSimpleName());
    }

    // ---------------------------------------------------------------- services

    private Svc service(ComponentName cn, Intent intent) {
        // Each component is created only once.
        Svc s = services.get(cn);
        if (s != null) return s;
        s = new Svc();
        s.c = Robolectric.buildService(this.<Service>load(cn.getClassName()), intent);
        s.s = s.c.get();
        s.cn = cn;
        services.put(cn, s);
        listServices();
        out.println("* service created: " + s.s.getClass().getSimpleName());
        s.c.create();
        // After a create, every binding is retried on a later turn. This way a bind made without
        // BIND_AUTO_CREATE connects once a start has created the service.
        for (ServiceConnection conn : bindings.keySet()) main.post(() -> connect(conn));
        return s;
    }

    /** What ActivityManager.getRunningServices tells the app: its services that exist now. */
    private void listServices() {
        List<ActivityManager.RunningServiceInfo> running = new ArrayList<>();
        for (ComponentName cn : services.keySet()) {
            ActivityManager.RunningServiceInfo r = new ActivityManager.RunningServiceInfo();
            r.service = cn;
            running.add(r);
        }
        // Reports to ActivityManager every service in the map, whether started, bound or both.
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(running);
    }

    /** startService/stopService calls so far, in order; true if there were any. */
    private boolean serviceRequests() {
        boolean did = false;
        // Drains each queue; did becomes true if any request was handled.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; did = true) startService(i);
        for (Intent i; (i = shadowOf(app).getNextStoppedService()) != null; did = true) stopService(i);
        return did;
    }

    private void startService(Intent i) {
        ComponentName cn = own(i, true);
        // Services of other apps are only printed.
        if (cn == null) { out.println("* service of another app started: " + describe(i)); return; }
        Svc s = service(cn, i);
        s.started = true;
        // Each start passes flags of 0 and the next start id.
        s.c.withIntent(i).startCommand(0, ++s.lastId);
    }

    private void stopService(Intent i) {
        ComponentName cn = own(i, true);
        Svc s = cn == null ? null : services.get(cn);
        if (s == null) return;
        s.started = false;
        // Stopping destroys the service only if nothing is bound to it.
        releaseIfIdle(s);
    }

    private void releaseIfIdle(Svc s) {
        // Does nothing if the service is still started, or if the map has already dropped or
        // replaced this instance.
        if (s.started || services.get(s.cn) != s) return;
        // Any binding to the component keeps the service alive, whether it has connected or not.
        for (Bound b : bindings.values()) if (b.cn.equals(s.cn)) return; // still bound
        services.remove(s.cn);
        listServices();
        s.c.destroy();
        out.println("* service destroyed: " + s.s.getClass().getSimpleName());
    }

    /** bindService of the app (called by BindShadow); false if the service is not the app's. */
    boolean bind(Intent intent, ServiceConnection conn, int flags) {
        ComponentName cn = own(intent, true);
        if (cn == null) return false;
        Bound b = new Bound();
        b.cn = cn;
        // The intent is stored as a copy, so later changes made by the caller are not seen.
        b.intent = new Intent(intent);
        b.flags = flags;
        bindings.put(conn, b);
        // The connection is made on a later looper turn, never inside the app's bindService call.
        main.post(() -> connect(conn));
        return true;
    }

    private void connect(ServiceConnection conn) {
        serviceRequests(); // requests made before the bind come first
        Bound b = bindings.get(conn);
        // Stops if the connection was unbound before this ran or has already connected.
        if (b == null || b.connected) return;
        Svc s = services.get(b.cn);
        // Without BIND_AUTO_CREATE the connection waits; service creation retries it later.
        if (s == null && (b.flags & Context.BIND_AUTO_CREATE) == 0) return; // waits for a start
        Svc svc = s != null ? s : service(b.cn, b.intent);
        // Intent.FilterComparison ignores extras, so intents that differ only in their extras
        // share a single onBind result.
        IBinder binder = svc.binders.computeIfAbsent(new Intent.FilterComparison(b.intent), k -> svc.s.onBind(b.intent));
        b.connected = true;
        // When onBind returns null, the app gets onNullBinding instead.
        if (binder != null) conn.onServiceConnected(b.cn, binder); else conn.onNullBinding(b.cn);
    }

    /** unbindService of the app (called by BindShadow); false if the connection is not ours. */
    boolean unbind(ServiceConnection conn) {
        // The binding is removed at once, so it no longer keeps the service. onServiceDisconnected
        // is not called.
        Bound b = bindings.remove(conn);
        if (b == null) return false;
        main.post(() -> {
            Svc s = services.get(b.cn);
            if (s == null) return;
            // While another binding to the same component is left, the service keeps its binders.
            for (Bound o : bindings.values()) if (o.cn.equals(b.cn)) return;
            for (Intent.FilterComparison f : s.binders.keySet()) s.s.onUnbind(f.getIntent());
            // Clearing the cache means the next bind calls onBind again.
            s.binders.clear();
            releaseIfIdle(s);
        });
        return true;
    }

    // ---------------------------------------------------------------- screen

    private List<Dialog> dialogs() {
        List<Dialog> shown = new ArrayList<>();
        Activity top = topActivity();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (!d.isShowing() || shown.contains(d)) continue;
            Context c = d.getContext();
            while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
            // A dialog is shown if it is tied to the top activity or to no activity at all.
            if (!(c instanceof Activity) || c == top) shown.add(d);
        }
        return shown; // oldest first, the top one last
    }

    /** What the user sees: the top activity's shown views, its dialogs, the notifications. */
    public String screenText() {
        StringBuilder sb = new StringBuilder();
        Entry t = top();
        if (t == null) sb.append("=== home screen (the app has no activity) ===\n");
        else if (t.a == null) sb.append("=== another app: ").append(describe(t.external)).append(" ===\n");
        else {
            sb.append("=== ").append(t.a.getClass().getSimpleName()).append(" ===\n");
            Screen.print(t.a.getWindow().getDecorView(), sb);
            for (Dialog d : dialogs()) {
                sb.append("--- dialog (").append(d.getClass().getSimpleName()).append(") ---\n");
                Screen.print(d.getWindow().getDecorView(), sb);
            }
        }
        StringBuilder n = new StringBuilder();
        // Notifications are listed under every screen, including the home screen.
        for (StatusBarNotification sbn : app.getSystemService(NotificationManager.class).getActiveNotifications())
            n.append("  ").append(title(sbn)).append('\n');
        if (n.length() > 0) sb.append("--- notifications ---\n").append(n);
        return sb.toString();
    }

    private static String title(StatusBarNotification sbn) {
        Object title = sbn.getNotification().extras.get("android.title");
        Object text = sbn.getNotification().extras.get("android.text");
        // A missing title prints as "null"; a missing text leaves the colon part out.
        return Screen.q(String.valueOf(title)) + (text == null ? "" : ": " + Screen.q(text.toString()));
    }

    /** Prints the screen. */
    public void printScreen() {
        printed = screenText();
        // Both keys are set, so the settle check does not print this screen again.
        printedKey = pendingKey = printed.replaceAll("[0-9]+", "#");
        out.print(printed);
        out.flush();
    }

    /**
     * Compares the full text, digits included, so a command reprints the screen even when only
     * numbers have changed.
     */
    private void printIfChanged() { if (!screenText().equals(printed)) printScreen(); }

    /** Toasts and new notifications, printed as they come. */
    private void events() {
        int count = shadowOf(app).getShownToasts().size();
        // If several toasts came within one slice, only the latest text is printed.
        if (count > toasts) out.println("* toast: " + Screen.q(ShadowToast.getTextOfLatestToast()));
        toasts = count;
        for (StatusBarNotification sbn : app.getSystemService(NotificationManager.class).getActiveNotifications()) {
            String k = sbn.getTag() + ":" + sbn.getId(), t = title(sbn);
            String was = notes.put(k, t);
            // A notification is printed when it is new or when its title or text changes beyond
            // digits.
            if (was == null || !was.replaceAll("[0-9]+", "#").equals(t.replaceAll("[0-9]+", "#")))
                out.println("* notification: " + t);
        }
    }

    // ---------------------------------------------------------------- commands

    /** Runs one command line; false once the session should end (quit). */
    public boolean command(String line) {
        // Splits into at most three parts, so the third keeps its spaces (link text or typed
        // text).
        String[] p = line.trim().split("\\s+", 3);
        String arg = p.length > 1 ? p[1] : "";
        switch (p[0]) {
            // Blank lines and lines starting with # return at once without running the clock.
            case "", "#" -> { return true; }
            case "quit", "exit" -> { return false; }
            case "screen" -> { printScreen(); return true; }
            case "wait" -> { run(Math.max(0, num(arg))); printIfChanged(); return true; }
            case "click" -> {
                // A third word that is not a number is link text. For example, "click checkBox 2"
                // picks the second view, while "click tvBottomText Terms of Service" taps that
                // link.
                String link = p.length > 2 && num(p[2]) < 0 ? p[2] : null; // click <id> <link text>
                View v = view(arg, link == null && p.length > 2 ? p[2] : null);
                if (v == null) return true;
                // break leads to the shared run and print after the switch.
                if (link != null) { tapLink(v, link); break; }
                View target = v; // a tap lands on the innermost clickable view
                while (target != null && !target.isClickable()) target = target.getParent() instanceof View pv ? pv : null;
                if (target == null) out.println("? " + arg + " is not clickable");
                else if (!target.isEnabled()) out.println("? " + arg + " is disabled");
                else target.performClick();
            }
            case "type" -> {
                View v = view(arg, null);
                if (v instanceof EditText e) { e.requestFocus(); e.setText(p.length > 2 ? p[2] : ""); }
                else if (v != null) out.println("? " + arg + " is not a text field");
            }
            case "tap" -> { // a touch at x percent of the view's width (a rating bar's star, a slider)
                View v = view(arg, null);
                if (v == null) return true;
                // x is the width times a percentage clamped to 0–100, default 50; a value that is
                // not a number gives -1 and clamps to 0. For a width of 400 and 25, x is 100.
                float x = v.getWidth() * Math.min(100, Math.max(0, num(p.length > 2 ? p[2] : "50"))) / 100f;
                long now = SystemClock.uptimeMillis();
                for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                    // Both events share one time and touch at the view's vertical middle.
                    MotionEvent ev = MotionEvent.obtain(now, now, action, x, v.getHeight() / 2f, 0);
                    v.dispatchTouchEvent(ev);
                    ev.recycle();
                }
            }
            case "scroll" -> {
                View v = view(arg, null);
                // Scrolls by four fifths of the view's height, down unless the third word is "up".
                if (v != null) v.scrollBy(0, (p.length > 2 && p[2].equals("up") ? -1 : 1) * v.getHeight() * 4 / 5);
            }
            case "back" -> {
                List<Dialog> ds = dialogs();
                Entry t = top();
                if (t == null) out.println("? no app screen");
                else if (t.a == null) close(t);
                else { // the back key, as the window gets it: views (e.g. an open drawer), then the window's owner
                    // The top dialog gets the key first, then the activity if no dialog is shown.
                    Window.Callback w = ds.isEmpty() ? t.a : ds.get(ds.size() - 1);
                    long now = SystemClock.uptimeMillis();
                    w.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
                    w.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
                }
            }
            // The launcher starts the app only when no entry is on the stack.
            case "launch" -> { if (stack.isEmpty()) launch(); else out.println("? the app is already in front"); }
            // The screenshot returns without running the clock.
            case "shot" -> { shot(arg); return true; }
            default -> {
                out.println("? commands: click <id> [n|text] | tap <id> <x%> | type <id> <text> | back | wait <ms>"
                        + " | screen | scroll <id> [up] | shot <file.png> | launch | quit");
                return true;
            }
        }
        clockNanos = System.nanoTime(); // the time the host took to act (far more than a phone) is no time on the device
        run(300);
        printIfChanged();
        return true;
    }

    /** The shown view with that id name: the top dialog first, then the activity; n is 1-based. */
    private View view(String name, String n) {
        Activity a = topActivity();
        if (a == null) { out.println("? no app screen in front"); return null; }
        List<Dialog> ds = dialogs();
        List<View> hits = new ArrayList<>();
        // Dialogs are searched from the top down, stopping at the first one that has a match.
        for (int i = ds.size() - 1; i >= 0 && hits.isEmpty(); i--) hits = Screen.find(ds.get(i).getWindow().getDecorView(), name);
        if (hits.isEmpty()) {
            hits = Screen.find(a.getWindow().getDecorView(), name);
            if (!hits.isEmpty() && !ds.isEmpty()) out.println("* (note: [" + name + "] is behind a dialog)");
        }
        // The index is 1-based. A value that is not a number turns into -1 and finds nothing.
        int k = n == null ? 1 : (int) num(n);
        if (hits.size() >= k && k >= 1) return hits.get(k - 1);
        out.println("? no shown view [" + name + (n == null ? "" : " #" + n) + "] (" + hits.size() + " shown)");
        return null;
    }

    /** A tap on a link (ClickableSpan) with that text inside a text view: the link's own click. */
    private void tapLink(View v, String text) {
        // Uses the first place the text occurs. The first span overlapping it gets the click.
        int at = v instanceof TextView t ? t.getText().toString().indexOf(text) : -1;
        ClickableSpan[] links = at < 0 || !(((TextView) v).getText() instanceof Spanned s) ? new ClickableSpan[0]
                : s.getSpans(at, at + text.length(), ClickableSpan.class);
        if (links.length == 0) out.println("? no link " + Screen.q(text) + " shown there");
        else links[0].onClick(v);
    }

    private void shot(String file) {
        Activity a = topActivity();
        try {
            // Drawing a screenshot needs Robolectric's native graphics mode.
            if (ConfigurationRegistry.get(GraphicsMode.Mode.class) != GraphicsMode.Mode.NATIVE)
                throw new IllegalStateException("needs native graphics (-Drobolectric.graphicsMode=NATIVE)");
            if (a == null) throw new IllegalStateException("no app screen in front");
            View root = a.getWindow().getDecorView();
            Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmp);
            root.draw(canvas);
            for (Dialog d : dialogs()) {
                View dv = d.getWindow().getDecorView();
                // Each dialog dims what is under it and is drawn centered on the activity's
                // window.
                canvas.drawColor(0x99000000);
                canvas.save();
                canvas.translate((root.getWidth() - dv.getWidth()) / 2f, (root.getHeight() - dv.getHeight()) / 2f);
                dv.draw(canvas);
                canvas.restore();
            }
            try (FileOutputStream fos = new FileOutputStream(file)) { bmp.compress(Bitmap.CompressFormat.PNG, 100, fos); }
            out.println("* screenshot written: " + file);
        } catch (Throwable e) {
            out.println("? screenshot failed: " + e);
        }
    }

    private static long num(String s) {
        // Returns -1 for anything that is not a number, and callers read -1 as "not a number".
        try { return Long.parseLong(s); } catch (NumberFormatException e) { return -1; }
    }

    private static void sleep(long ms) {
        // Keeps the interrupt flag set for the caller.
        try { Thread.sleep(ms); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
    }
}
