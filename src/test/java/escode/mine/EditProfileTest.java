/*
 * Edits one user's profile through the screens and checks the backend's user record after each
 * step. The avatar is picked, cropped and uploaded, the password is changed after one refusal, and
 * the nickname is checked in a dialog and saved with the profile's submit button. The outside apps
 * are played by hand: the pick result is fed back with a media URI, and the crop is answered by
 * writing a PNG to the output path the app asked for. The last part checks that the Mine header
 * underneath shows the new name and fetched the new avatar.
 */
package escode.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.sytatia.escode.R;
import com.tellenix.ui.activity.ModifyPasswordActivity;
import com.tellenix.ui.activity.UserInfoActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import escode.backend.AccountEndpoints;
import escode.host.AppHost;
import escode.host.Hosted;

/** Job 39: the user changes the avatar (an image picked and cropped), the password and the nickname. */
public class EditProfileTest extends Hosted {
    @Test
    public void storesTheAvatarAndNicknameAndTheHeaderShowsThem() throws IOException {
        // addUser returns the backend's record, whose fields change as the app's requests arrive,
        // so the test reads them directly.
        AccountEndpoints.User user = Mine.addUser();
        Activity main = Mine.mainOnMineTab();
        main.findViewById(R.id.rl_header).performClick();
        UserInfoActivity profile = AppHost.follow();

        // avatar: the gallery answers a picture, the crop app writes its result where asked
        AppHost.click(profile, R.id.rl_user_icon);
        android.support.v4.app.DialogFragment chooser = (android.support.v4.app.DialogFragment)
                profile.getSupportFragmentManager().findFragmentByTag("image_selection");
        chooser.getDialog().findViewById(R.id.btn_pick_photo).performClick();
        // getNextStartedActivityForResult takes each request once, so the pick must be read before
        // the crop.
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Answering the pick with a media URI is what makes the app start the crop request read
        // next.
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // A 300 by 300 blue bitmap gives the app a real image to read back from the crop output.
        Bitmap picture = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        // The crop request's output extra is a file URI, and its path is where the app reads the
        // cropped image.
        File output = new File(((Uri) crop.getParcelableExtra("output")).getPath());
        try (FileOutputStream out = new FileOutputStream(output)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The crop result carries no data; the app reads the file written above instead.
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, null);
        AppHost.waitUntil("the avatar upload", () -> "上传成功".equals(AppHost.toast()));
        // The record's image URL serves as the failure message when the prefix check fails.
        assertTrue(user.img, user.img.startsWith("http://www.exam-service.example/member/avatar/"));
        // The backend stores the upload under the path part of that URL.
        assertNotNull(Mine.endpoints().avatar(Uri.parse(user.img).getPath()));

        // password: the stand-in refuses a wrong old password, then takes the new one
        profile.findViewById(R.id.rl_update_password).performClick();
        ModifyPasswordActivity password = AppHost.follow();
        ((EditText) password.findViewById(R.id.et_old_password)).setText("wrong1");
        ((EditText) password.findViewById(R.id.et_new_password)).setText("newsecret");
        ((EditText) password.findViewById(R.id.et_confirm_password)).setText("newsecret");
        password.findViewById(R.id.btn_submit).performClick();
        // The backend must refuse the wrong old password before the right one is tried on the same
        // form.
        AppHost.waitUntil("the refusal", () -> "原密码不正确".equals(AppHost.toast()));
        ((EditText) password.findViewById(R.id.et_old_password)).setText(Mine.PASSWORD);
        password.findViewById(R.id.btn_submit).performClick();
        // The screen finishes once the backend accepts the change, and the record then holds the
        // new password.
        AppHost.waitUntil("the new password", password::isFinishing);
        assertEquals("newsecret", user.password);

        // nickname: too short is refused in the dialog, a valid one is sent with the submit button
        AppHost.click(profile, R.id.rl_nickname);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText edit = AppHost.find(dialog.getWindow().getDecorView(), EditText.class);
        // A single character is too short: the positive button only shows a toast.
        edit.setText("星");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("长度过短", AppHost.toast());
        edit.setText("新昵称");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // user.name is checked only after the profile's submit, which is the step that sends the
        // new nickname.
        AppHost.click(profile, R.id.btn_submit);
        AppHost.waitUntil("the profile to be saved", profile::isFinishing);
        assertEquals("新昵称", user.name);

        // the Mine header shows the new name and fetched the new avatar from the stand-in
        AppHost.settle(500);
        assertEquals("新昵称", ((TextView) main.findViewById(R.id.tv_account)).getText().toString());
        // Requests are logged as method, host and path joined by spaces; the whole log is the
        // failure message.
        assertTrue(AppHost.backend().requests().toString(),
                AppHost.backend().requests().contains("GET www.exam-service.example " + Uri.parse(user.img).getPath()));
    }
}
