package app.freecall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.freecall.Application;
import app.host.AppTest;
import java.util.Map;
import org.junit.Test;

public class StartupTest extends AppTest {
    @Test
    public void termsAgreedReachesPostSplashWithServersStored() throws Exception {
        start(Map.of());
        String post = agreeAndWait("PostSplashActivity");
        assertTrue(Application.getInstance().defaults.isAgreedOnTerms());
        assertEquals(5, Application.getInstance().defaults.getServerList().size());
        waitFor("[buttonContinue]", 15000);
        assertTrue(run("click buttonContinue").contains("=== FreeConnectActivity"));
    }

    @Test
    public void backendDownEndsInRetry() throws Exception {
        start(Map.of());
        backend.close();
        device.command("click buttonContinue");
        waitFor("[tv_retry]", 60000);
    }
}
