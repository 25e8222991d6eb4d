/*
 * Opens the help screen as a logged-in user and taps its usage row to show the walkthrough dialog.
 * It then pages the dialog to its last page, closes it, and checks that the log-off row starts the
 * log-off screen.
 */
package safety;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.bravatro.assemble.activity.LogoffActivity;
import com.bravatro.assemble.activitya.HelpfulActivity;
import com.dordabex.auth.helpful.HelpfulDialog;
import com.module.auth.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.api.ApiFacade;
import test.support.App;

/** The help screen's walkthrough and its log-off row. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    @Before
    public void setUp() throws Exception {
        App.start();
        App.login("13800000001");
    }

    @After
    public void tearDown() throws Exception {
        App.stop();
    }

    @Test
    public void theWalkthroughPagesToTheLastAndClosesAndLogOffOpens() {
        ApiFacade.getProtocolInfo().openHelpful();
        HelpfulActivity activity = Ui.started(HelpfulActivity.class);
        activity.findViewById(R.id.acl_root_use_help).performClick();
        HelpfulDialog dialog = (HelpfulDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        assertEquals("创建家庭", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        TextView next = dialog.findViewById(R.id.tv_next);
        // Three clicks move the pager from page 0 to page 3, the last one; settling after each
        // click lets the page change run.
        for (int i = 0; i < 3; i++) {
            next.performClick();
            App.settle();
        }
        assertEquals(3, dialog.viewPager.getCurrentItem());
        assertEquals("提醒地点", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        // On the last page the next button takes its finishing label and the fourth indicator dot
        // is selected; one more click dismisses the dialog instead of paging.
        assertEquals("完成，立即使用", next.getText().toString());
        assertTrue(dialog.indicatorLayout.getChildAt(3).isSelected());
        next.performClick();
        assertFalse(dialog.isShowing());

        // The activity is still usable after the dialog closes.
        activity.findViewById(R.id.acl_root_logoff).performClick();
        assertEquals(LogoffActivity.class.getName(), Ui.nextStarted());
    }
}
