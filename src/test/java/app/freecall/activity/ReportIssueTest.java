/*
 * Checks the report-issue screen from the drawer in three cases: an empty submit, a sent report,
 * and a report while the backend is down.
 */
package app.freecall.activity;

import static org.junit.Assert.assertTrue;

import app.host.AppTest;
import java.util.Map;
import org.junit.Test;

public class ReportIssueTest extends AppTest {
    @Test
    public void emptyIsRefusedSentIsClearedAndBackendDownIsReported() throws Exception {
        start(Map.of());
        agreeAndWait("PostSplashActivity");
        waitFor("[buttonContinue]", 15000);
        run("click buttonContinue", "click iv_menu", "click rl_report");
        // An empty submit shows the field error and sends nothing; the backend log holds only
        // init.
        assertTrue(run("click btn_submit").contains("[textinput_error] \"Please Enter Issue\""));
        assertTrue(backend.log().contains("action=init") && !backend.log().contains("reportissue"));

        run("type editTextTextBox Germany drops after a minute", "click btn_submit");
        String sent = waitFor("Issue Reported Successfully", 10000);
        // A sent report clears the field and the error and reaches the backend log.
        assertTrue(sent.contains("[editTextTextBox] edit \"\"") && !sent.contains("textinput_error"));
        assertTrue(backend.log().contains("): Germany drops after a minute"));

        backend.close();
        run("type editTextTextBox still there", "click btn_submit");
        // With the backend closed, the error snackbar appears and the typed text stays in the
        // field.
        assertTrue(waitFor("(BE) Error Reporting Issue", 30000).contains("[editTextTextBox] edit \"still there\""));
        assertTrue(run("back").contains("=== FreeConnectActivity"));
    }
}
