package app.host;

import static org.junit.Assert.assertTrue;

import app.freecall.Application;
import com.android.billingclient.api.BillingClient;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import stubs.backend.BackendServer;

/**
 * Base of the app's tests: the app started from its launcher on the Device, against a
 * TestBackend, driven by the same commands a person types into start.sh.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {BindShadow.class, StartShadow.class}, qualifiers = "w411dp-h891dp-port-xhdpi")
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTest {
    protected TestBackend backend;
    protected Device device;
    private final PrintStream stdout = System.out;
    /** What the device and the backend printed (screens, services, requests). */
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    @Before
    public void tee() {
        System.setOut(new PrintStream(new OutputStream() {
            @Override public void write(int b) { stdout.write(b); printed.write(b); }
            @Override public void write(byte[] b, int off, int len) { stdout.write(b, off, len); printed.write(b, off, len); }
        }, true));
    }

    protected String log() {
        return printed.toString();
    }

    /** Runs the device until all parts have been printed (up to 30 s); returns what was printed. */
    protected String waitPrinted(String... parts) {
        for (int t = 0; t < 30000 && !Arrays.stream(parts).allMatch(log()::contains); t += 200) device.run(200);
        for (String part : parts) assertTrue("not printed: " + part, log().contains(part));
        return log();
    }

    /** Starts the backend with these settings changed, then the app from its launcher. */
    protected Device start(Map<String, Object> settings) throws Exception {
        backend = new TestBackend(settings);
        device = new Device(new PrintStream(System.out, true)).start();
        return device;
    }

    /** Runs commands, then returns the screen as printed. */
    protected String run(String... commands) {
        for (String c : commands) device.command(c);
        return device.screenText();
    }

    /** Waits up to ms for the screen to show text. */
    protected String waitFor(String text, long ms) {
        for (long t = 0; t < ms && !device.screenText().contains(text); t += 200) device.run(200);
        String screen = device.screenText();
        assertTrue("expected \"" + text + "\" on:\n" + screen, screen.contains(text));
        return screen;
    }

    /** Through the terms gate to the first screen after Splash. */
    protected String agreeAndWait(String screen) {
        device.command("click buttonContinue");
        return waitFor("=== " + screen, 30000);
    }

    /** FOR TESTS ONLY: purchases are paid, at the store (billing stand-in) and at the backend's receipt check. */
    protected static void payPurchases(boolean paid) {
        BillingClient.setTestPurchasesEnabled(paid);
        BackendServer.setTestPurchasesEnabled(paid);
    }

    /** The app's process ends with the test: no tunnel outlives it, static flags start afresh. */
    @After
    public void endProcess() {
        if (backend != null) backend.close();
        System.setOut(stdout);
        payPurchases(false);
        if (device != null) device.stopServices();
        Application.isOpenConnect = Application.isConnected = Application.isConnecting = false;
    }
}
