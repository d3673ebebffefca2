/*
 * Exercises the real-name check screen, which the SDK opens for result from the game: the form
 * path with a camera photo, and the refusal of blank fields. A filled form uploads the photo under
 * a key built from the user id and the file's MD5. It then sends the name, the number and that key
 * in the add-auth request, tells OnUserAuthObserver listeners and finishes. After a relaunch the
 * same screen shows the already-checked panel with the stored name.
 */
package com.garnorio.ccpay.app.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brarador.hxzm2.cc.TestSupport;
import com.garnorio.ccpay.R;
import com.garnorio.ccpay.observers.OnUserAuthObserver;
import com.garnorio.ccpay.sdk.SDK;
import com.garnorio.ccpay.stub.CCPayServerStub;
import com.garnorio.ccpay.utils.startactivity.ActivityUtils;

import org.cocos2dx.lua.AppActivity;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The real-name check screen. */
@RunWith(RobolectricTestRunner.class)
public class UserAuthTest {

    private AppActivity mGame;

    @Before
    public void setUp() {
        CCPayServerStub.stop();
        TestSupport.reset();
        ShadowEnvironment.setIsExternalStorageEmulated(true);
        mGame = TestSupport.launchGame();
    }

    private UserAuthActivity openAuth() {
        ActivityUtils.startUserAuthActivity(mGame);
        Intent intent = shadowOf(mGame).getNextStartedActivityForResult().intent;
        UserAuthActivity auth = Robolectric.buildActivity(UserAuthActivity.class, intent).setup().get();
        // The screen shows either the form or the already-checked panel depending on the user's
        // state, and either one ends the wait.
        TestSupport.waitFor(() -> shown(auth, R.id.lion_layout_user_anti_addict_system_content)
                || shown(auth, R.id.lion_layout_user_anti_addict_system_already));
        return auth;
    }

    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static void fill(Activity auth, String name, String card) {
        ((EditText) auth.findViewById(R.id.lion_layout_user_anti_addict_system_content_name)).setText(name);
        ((EditText) auth.findViewById(R.id.lion_layout_user_anti_addict_system_content_card)).setText(card);
        auth.findViewById(R.id.lion_layout_user_anti_addict_system_content_submit).performClick();
    }

    @Test
    public void formWithCameraPhotoUploadsAndAddsAuthThenShowsAlready() throws Exception {
        assertTrue(SDK.getInstance().getEntityAuthBean().mustAuth());
        UserAuthActivity auth = openAuth();
        // While a check is still required the close button is hidden, so the form cannot be
        // dismissed.
        assertFalse(shown(auth, R.id.lion_activity_single_order_close));
        assertTrue(shown(auth, R.id.lion_layout_user_anti_addict_system_content));
        List<String> notified = new ArrayList<>();
        OnUserAuthObserver.getInst().addOnUserAuthUpdateAction(() -> notified.add("updated"));

        auth.findViewById(R.id.lion_layout_user_anti_addict_system_content_icon_layout).performClick();
        // Tapping the photo area starts the camera for result with an output Uri, into which the
        // test writes the picture itself.
        Intent camera = shadowOf(auth).getNextStartedActivityForResult().intent;
        File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // An 8 by 8 JPEG at quality 90 is written to the camera's output file.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(auth).receiveResult(camera, Activity.RESULT_OK, null);
        // The main looper runs for one second so that the screen handles the result before the
        // form is submitted.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));

        fill(auth, "张三", "110101199001011234");
        TestSupport.waitFor(auth::isFinishing);
        assertEquals(1, TestSupport.requests("v3.cdn.getImageUploadToken").size());
        // The key ends in the file's MD5 as 32 lower-case hex digits: BigInteger(1, …) keeps the
        // value positive and %032x restores any leading zeros.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(Files.readAllBytes(photo.toPath()))));
        String key = "auth/" + SDK.getInstance().getUserId() + "/" + md5;
        assertEquals(key, TestSupport.requests("upload").get(0).params.getString("key"));
        JSONObject added = TestSupport.requests("v3.sdkUser.addAuth").get(0).params;
        assertEquals("张三 110101199001011234 " + key, added.getString("real_name") + " "
                + added.getString("id_card_number") + " " + added.getString("id_photo_url"));
        // One successful check notifies the observer exactly once.
        assertEquals(1, notified.size());

        TestSupport.reset();
        mGame = TestSupport.launchGame();
        // The relaunched game reads that the check is done, so none is required any more.
        assertFalse(SDK.getInstance().getEntityAuthBean().mustAuth());
        UserAuthActivity again = openAuth();
        assertTrue(shown(again, R.id.lion_layout_user_anti_addict_system_already));
        assertEquals("张三", ((TextView) again.findViewById(R.id.lion_layout_user_anti_addict_system_already_name)).getText().toString());
        // With the check done, the close button is shown.
        assertTrue(shown(again, R.id.lion_activity_single_order_close));
    }

    @Test
    public void emptyNameOrNumberIsRefusedWithToastAndNothingSent() {
        UserAuthActivity auth = openAuth();
        // A name of one space counts as empty.
        fill(auth, " ", "110101199001011234");
        assertEquals(auth.getString(R.string.lion_hint_user_name), ShadowToast.getTextOfLatestToast());
        fill(auth, "张三", "");
        assertEquals(auth.getString(R.string.lion_hint_user_card), ShadowToast.getTextOfLatestToast());
        // The wait gives any request time to appear, and none must.
        TestSupport.pause(300);
        assertTrue(TestSupport.requests("v3.sdkUser.addAuth").isEmpty());
        assertFalse(auth.isFinishing());
    }
}
