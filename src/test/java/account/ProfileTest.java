/*
 * Tests the profile screen and the auth account settings against the test backend for a user that
 * setUp logs in. nickname opens the nickname dialog and confirms a name. pickAvatar answers the
 * picture picker that the screen started with a small temporary file and returns that file's
 * bytes. assertAvatarUploaded checks that the backend stored exactly those bytes and that the
 * runtime user took the new avatar_url. The location sharing switch is checked once with a working
 * backend and once with a stopped one, where the switch must fall back to on.
 */
package account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.app.model.BaseRuntimeData;
import com.bravatro.assemble.R;
import com.bravatro.assemble.activity.LogoffActivity;
import com.bravatro.assemble.activitya.AuthSettingActivity;
import com.bravatro.assemble.activityb.PersonInfoActivity;
import com.kyleduo.switchbutton.SwitchButton;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import app.api.ApiFacade;
import test.support.App;

/** Jobs 6 and 7: the profile (nickname, avatar, location sharing) and the auth account settings. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private static final String PHONE = "13700137000";
    /**
     * The backend's own record of the logged-in user, so the tests read saved changes straight
     * from it.
     */
    private JSONObject user;

    @Before
    public void setUp() throws Exception {
        App.start();
        user = App.login(PHONE);
    }

    @After
    public void tearDown() throws Exception {
        App.stop();
    }

    private static void nickname(PersonInfoActivity activity, String name) throws InterruptedException {
        Thread.sleep(500); // a second tap on a row within half a second is ignored
        Screens.click(activity, R.id.rl_nickname);
        ((EditText) Screens.dialog().findViewById(R.id.et_content)).setText(name);
        Screens.dialog().findViewById(R.id.tv_confirm).performClick();
    }

    /** The user picks a picture in the picker the screen opened; its file is what the app uploads. */
    private static byte[] pickAvatar(Activity activity) throws Exception {
        // Must run after the tap that opened the picker, because started fails when no picker
        // request is pending.
        Intent picker = Screens.started(PictureSelectorActivity.class);
        File file = File.createTempFile("avatar", ".jpg");
        byte[] bytes = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, 4};
        Files.write(file.toPath(), bytes);
        LocalMedia media = new LocalMedia();
        media.setRealPath(file.getAbsolutePath());
        // receiveResult hands the screen the picker's result as if the user had chosen this file.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        return bytes;
    }

    private void assertAvatarUploaded(byte[] bytes) {
        // The upload finishes later, so the test polls until the backend record has a non-empty
        // avatar_url.
        App.await(() -> !user.getString("avatar_url").isEmpty());
        // avatar_url is the backend's base URL followed by the upload path, so cutting off url()
        // leaves the key into account.uploads.
        String path = user.getString("avatar_url").substring(App.backend.url().length());
        assertArrayEquals(bytes, App.backend.account.uploads.get(path));
        // The runtime user is awaited on its own, since it may take the new URL after the backend
        // record does.
        App.await(() -> user.getString("avatar_url").equals(BaseRuntimeData.getInstance().getUser().getAvatar_url()));
    }

    @Test
    public void editNicknameAvatarAndLocationSharing() throws Exception {
        ApiFacade.getProtocolInfo().openPersonInfo();
        PersonInfoActivity activity = Screens.open(PersonInfoActivity.class);
        assertEquals(PHONE, Screens.text(activity, R.id.tv_mobile));

        nickname(activity, "Grandma");
        App.await(() -> "Grandma".equals(user.getString("nickname")));
        assertEquals("Grandma", Screens.text(activity, R.id.tv_nickname));
        App.await(() -> "Grandma".equals(BaseRuntimeData.getInstance().getUser().getNickname()));

        // A name of only spaces is refused with a toast, and the saved nickname stays Grandma.
        nickname(activity, "  ");
        Screens.awaitToast("昵称不能为空");
        assertEquals("Grandma", user.getString("nickname"));

        Screens.click(activity, R.id.iv_avatar);
        assertAvatarUploaded(pickAvatar(activity));

        SwitchButton share = activity.findViewById(R.id.sb_share_location);
        // Sharing is on for the fresh user, which matches the share_location value of 1 checked in
        // the next test.
        assertTrue(share.isChecked());
        share.performClick();
        App.await(() -> user.getIntValue("share_location") == 0);
        assertEquals(false, share.isChecked());
    }

    @Test
    public void locationSharingSwitchGoesBackWhenTheChangeIsNotSaved() throws Exception {
        ApiFacade.getProtocolInfo().openPersonInfo();
        PersonInfoActivity activity = Screens.open(PersonInfoActivity.class);
        SwitchButton share = activity.findViewById(R.id.sb_share_location);
        // With the backend stopped the save cannot succeed, so the screen has to put the switch
        // back.
        App.backend.stop();

        share.performClick();
        // The switch turns back on after the failed request, and the backend record keeps 1.
        App.await(share::isChecked);
        assertEquals(1, user.getIntValue("share_location"));
    }

    @Test
    public void authSettingsSaveNameAndAvatarAndOpenLogOff() throws Exception {
        ApiFacade.getProtocolInfo().openAuthSetting();
        AuthSettingActivity activity = Screens.open(AuthSettingActivity.class);
        assertTrue(Screens.text(activity, R.id.tv_phone).contains(PHONE));

        Screens.click(activity, R.id.iv_avatar);
        assertAvatarUploaded(pickAvatar(activity));

        // The log-off row opens LogoffActivity without finishing this screen, so the name can
        // still be edited afterwards.
        Screens.click(activity, R.id.rl_logoff);
        Screens.started(LogoffActivity.class);

        ((EditText) activity.findViewById(R.id.et_name)).setText("Grandpa");
        // The top-left button saves the typed name and then closes the screen.
        Screens.click(activity, R.id.view_top_left);
        App.await(() -> "Grandpa".equals(user.getString("nickname")));
        App.await(activity::isFinishing);
    }
}
