/*
 * Tests SignatureActivity and its SignaturePad. One test follows the whole path: the profile
 * screen's sign button, drawing, saving a JPEG under Pictures/SignaturePad, the upload, and the
 * return to the profile, whose cached USERPROFILEINFO must then hold the new signature path. The
 * other test checks that the save and clear buttons are enabled only while the pad holds a stroke.
 * sign() draws one down, move and up gesture, and strokesDrawn() counts the paths the pad draws
 * onto a shadow Canvas.
 */
package com.pritelor.system.activitiesnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.pritelor.system.R;
import com.pritelor.system.ServiceTestSupport;
import com.pritelor.system.dto.Profile_User_Info;
import com.pritelor.system.profile_edit.SignaturePad;
import com.pritelor.system.utils.GeneralUtils;
import com.pritelor.system.utils.ObjectConversion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SignatureActivityTest extends ServiceTestSupport {

    @Test
    public void savesTheDrawnSignatureAndTheProfileReloadsWithIt() throws Exception {
        loginAs("agent1", "pass123");
        // Storage permission is granted first, so the signature file can be written to external
        // storage without a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<ProfileEditActivity> profile = Robolectric.buildActivity(ProfileEditActivity.class,
                new Intent(app, ProfileEditActivity.class)).setup();
        waitUntil(() -> !((EditText) profile.get().findViewById(R.id.profile_username)).getText().toString().isEmpty());
        profile.get().findViewById(R.id.profile_sign_edit).performClick();
        // The intent the sign button started is reused below, so the signature screen opens
        // exactly as it would from the profile.
        Intent next = shadowOf(profile.get()).getNextStartedActivity();
        assertEquals(SignatureActivity.class.getName(), next.getComponent().getClassName());
        // Pausing and stopping the profile matches it going to the background; restart().resume()
        // later brings it back.
        profile.pause().stop();

        SignatureActivity signature = Robolectric.buildActivity(SignatureActivity.class, next).setup().get();
        sign(signature);
        signature.findViewById(R.id.save_button).performClick();
        // The wait ends when save has finished the activity.
        waitUntil(signature::isFinishing);

        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "SignaturePad").listFiles();
        // Exactly one file in Pictures/SignaturePad shows that one save wrote one image.
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg"));
        String stored = ObjectConversion.jsonIntoObject(post(SERVICE + "show_profile", "user_id=1"), Profile_User_Info.class)
                .getUserinfo().getUserSignature();
        // A path different from the seeded images/signature_1.png shows that the service recorded
        // the upload.
        assertNotEquals("images/signature_1.png", stored);

        profile.restart().resume();
        // After returning, the profile reloads and caches the profile again; the wait ends when
        // the cached signature path equals the service's.
        waitUntil(() -> stored.equals(ObjectConversion.jsonIntoObject(GeneralUtils.getSecurePrefValues(app, "USERPROFILEINFO"),
                Profile_User_Info.class).getUserinfo().getUserSignature()));
    }

    @Test
    public void clearEmptiesThePadAndTurnsTheButtonsOff() throws Exception {
        loginAs("agent1", "pass123");
        SignatureActivity signature = Robolectric.buildActivity(SignatureActivity.class,
                new Intent(app, SignatureActivity.class)).setup().get();
        View save = signature.findViewById(R.id.save_button);
        View clear = signature.findViewById(R.id.clear_button);
        // A fresh pad is empty, so save starts disabled.
        assertFalse(save.isEnabled());
        sign(signature);
        assertTrue(save.isEnabled() && clear.isEnabled());
        // The single stroke drawn above produces one drawn path.
        assertEquals(1, strokesDrawn(signature));

        clear.performClick();
        assertFalse(save.isEnabled() || clear.isEnabled());
        assertEquals(0, strokesDrawn(signature));
    }

    /** Draws one stroke across the pad. */
    private static void sign(SignatureActivity activity) throws Exception {
        SignaturePad pad = activity.findViewById(R.id.signature_pad);
        // The touch coordinates only mean something once the pad is laid out with a non-zero
        // width.
        waitUntil(() -> pad.getWidth() > 0);
        long t = SystemClock.uptimeMillis();
        // All three events share the down time t, which ties them into one gesture running from
        // (10,10) through (60,40) to (90,60) over 100 ms.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 90, 60, 0));
    }

    private static int strokesDrawn(SignatureActivity activity) {
        Canvas canvas = new Canvas();
        activity.findViewById(R.id.signature_pad).draw(canvas);
        // The Canvas shadow records each path drawn with its paint, so drawing the pad onto a
        // fresh Canvas counts the paths it currently holds.
        return shadowOf(canvas).getPathPaintHistoryCount();
    }
}
