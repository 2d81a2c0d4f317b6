package app.host;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/**
 * The app on a device, driven from stdin (see start.sh): starts the launcher activity, prints
 * each screen and runs one command per line until 'quit' or end of input. Not a test: its name
 * keeps surefire away; run it with JUnitCore.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {BindShadow.class, StartShadow.class}, qualifiers = "w411dp-h891dp-port-xhdpi")
@LooperMode(LooperMode.Mode.PAUSED)
public class DeviceHost {
    @Test
    public void run() throws Exception {
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String l; (l = in.readLine()) != null; ) lines.add(l);
            } catch (Exception ignored) {
                // end of input
            }
            lines.add("quit");
        }, "stdin");
        reader.setDaemon(true);
        reader.start();
        System.out.println(); // after JUnit's progress dot
        Device device = new Device(System.out);
        try {
            device.start();
            while (true) {
                String line = lines.poll(20, TimeUnit.MILLISECONDS);
                if (line == null) { device.run(0); continue; }
                System.out.println("> " + line);
                if (!device.command(line)) break;
            }
        } catch (Throwable t) {
            System.out.println("*** the app crashed: " + t);
            throw t;
        } finally {
            device.save();
            System.out.flush();
        }
    }
}
