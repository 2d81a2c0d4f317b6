/*
 * Checks the location list for a free device: search filtering, refusal of a premium pool, and
 * connecting through a free pick. Picking Germany stores its position, returns to
 * FreeConnectActivity and loads the pool's flag. Connecting then asks the backend for standard
 * credentials for that pool. The backend starts with the update popup allowed, so the test also
 * checks that the popup stays hidden.
 */
package app.freecall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import app.freecall.Application;
import app.freecall.vpn.R;
import app.host.AppTest;
import app.utils.UserDefaults;
import java.util.Map;
import org.junit.Test;

public class LocationTest extends AppTest {
    @Test
    public void searchFiltersRefusesPremiumAndConnectsToThePickedPool() throws Exception {
        start(Map.of("showUpdatePopupIfNewBuildAvailableAtPlayStore", true));
        agreeAndWait("PostSplashActivity");
        waitFor("[buttonContinue]", 15000);
        String list = run("click buttonContinue", "click ll_location");
        // Each row pairs a name with its type label. United Kingdom is premium in row 5, and
        // United States is free in row 1.
        assertTrue(list.contains("[tv_name #5] \"United Kingdom\"\n  [ivType #5] \"Premium\""));
        assertTrue(list.contains("[tv_name #1] \"United States\"\n  [ivType #1] \"Free\""));

        // The filter "an" leaves Japan as the third and last row and drops both United entries.
        String an = run("type et_search an");
        assertTrue(an.contains("[tv_name #3] \"Japan\"") && !an.contains("[tv_name #4]") && !an.contains("United"));
        // Typing nothing clears the filter and brings back the full list.
        assertTrue(run("type et_search").contains("[tv_name #5] \"United Kingdom\""));

        // a free user picking a premium pool is refused and stays
        String refused = run("type et_search ja", "click tv_name");
        assertTrue(refused.contains("It is a premium server"));
        assertTrue(run("click ok_btn").contains("=== LocationActivity"));

        // the only hit of "many" is Germany, second in the full list
        assertTrue(run("type et_search many", "click tv_name").contains("=== FreeConnectActivity"));
        UserDefaults defaults = Application.getInstance().defaults;
        // The stored selected position, used as an index into the stored server list, points to
        // Germany.
        assertEquals("Germany", defaults.getServerList().get(defaults.getSelectedServerPosition()).getDisplayString());
        ImageView flag = device.topActivity().findViewById(R.id.iv_location);
        // Polls up to 50 steps of 200 ms, about 10 s, for the flag image to load.
        for (int t = 0; t < 50 && !(flag.getDrawable() instanceof BitmapDrawable); t++) device.run(200);
        assertTrue("the pool's flag, not the world icon", flag.getDrawable() instanceof BitmapDrawable);
        // the backend allows the update popup, but Play reports no store here: it stays hidden
        assertFalse(device.screenText().contains("layoutUpdate"));

        device.command("click ImageViewConnect");
        // Waits up to 100 steps of 200 ms, about 20 s, for the credential request to reach the
        // backend log.
        for (int t = 0; t < 100 && !backend.log().contains(" pool="); t++) device.run(200);
        assertTrue(backend.log(), backend.log().contains("action=getStandardUserpass") && backend.log().contains(" pool=Germany"));
    }
}
