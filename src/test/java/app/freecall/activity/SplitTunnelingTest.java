/*
 * Drives the split-tunneling screen end to end through the base test's commands. Each test starts
 * the backend with its settings, agrees to the terms, continues from the post-splash screen and
 * opens the list from the free connect screen's drawer. The tests check two things: the printed
 * list, where checkboxes are matched by their 1-based index, and the rows stored in the app's
 * database, which outlive each opening of the screen. The second test also uninstalls a package
 * through the shadow package manager before it reopens the list.
 */
package app.freecall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.db.VPNDatabase;
import app.freecall.model.InstalledApp;
import app.host.AppTest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SplitTunnelingTest extends AppTest {
    /** From the start through the free connect screen's drawer to the loaded list. */
    private String openFromStart() {
        agreeAndWait("PostSplashActivity");
        waitFor("[buttonContinue]", 15000);
        run("click buttonContinue");
        return open();
    }

    /**
     * Must be called with the free connect screen on top. The YouTube label is used as the sign
     * that the list has loaded, and the screen text is returned at that point.
     */
    private String open() {
        run("click iv_menu", "click rl_split_tunneling");
        return waitFor("\"YouTube\"", 5000);
    }

    /** The stored rows by package name. */
    private Map<String, InstalledApp> stored() {
        Map<String, InstalledApp> rows = new HashMap<>();
        // Rows are keyed by package name, so if two rows share a name the later one wins.
        for (InstalledApp a : VPNDatabase.getDatabase(device.app).appDao().getAll()) rows.put(a.getPackageName(), a);
        return rows;
    }

    @Test
    public void choicesAreSavedAndShownAgain() throws Exception {
        start(Map.of());
        String list = openFromStart();
        for (String app : List.of("FreeCall VPN", "Chat", "Notes", "Chrome", "YouTube")) {
            assertTrue(app, list.contains("\"" + app + "\""));
        }
        assertFalse(list, list.contains("Play")); // other system apps are left out
        // Chat is the second row and starts out checked.
        assertTrue(list, list.contains("[tvInstalledAppName #2] \"Chat\"") && list.contains("[checkBox #2] [x]"));
        // Saving with no change keeps the split-tunneling screen open.
        assertTrue(run("click btn_save").contains("=== SplitTunnelingActivity")); // nothing changed yet
        // Unchecks Chat, the second checkbox.
        run("click checkBox 2");
        assertTrue(run("click btn_save").contains("=== FreeConnectActivity"));
        assertEquals("Settings changed", ShadowToast.getTextOfLatestToast());
        assertFalse(stored().get("com.example.chat").getSelected());
        assertTrue(stored().get("com.example.notes").getSelected());
        // Reopening the list reads the stored choices: Chat is now unchecked and Notes, the third
        // row, is still checked.
        list = open();
        assertTrue(list, list.contains("[checkBox #2] [ ]") && list.contains("[checkBox #3] [x]"));
    }

    @Test
    public void blacklistLockAndUninstalledAppsShapeTheList() throws Exception {
        start(Map.of("splitTunnelPolicy.allowToChangeSplitTunnelSettings", false,
                "splitTunnelPolicy.blackListedApps", List.of("com.example.notes")));
        String list = openFromStart();
        // The blacklisted package is dropped from the list even though its row stays in the
        // database.
        assertFalse(list, list.contains("\"Notes\"")); // hidden, yet stored
        assertTrue(stored().containsKey("com.example.notes"));
        run("click checkBox 2", "click btn_save"); // the backend forbids changes
        list = device.screenText();
        assertTrue(list, list.contains("=== SplitTunnelingActivity") && list.contains("[checkBox #2] [x]"));
        run("back");
        shadowOf(device.app.getPackageManager()).deletePackage("com.example.chat"); // the user uninstalls Chat
        // Reopening after the uninstall drops Chat from both the list and the database, while the
        // hidden Notes row is kept.
        assertFalse(open().contains("\"Chat\""));
        assertFalse(stored().containsKey("com.example.chat"));
        assertTrue(stored().containsKey("com.example.notes"));
    }
}
