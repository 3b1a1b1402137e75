/*
 * Seeds the user with two invitees rewarded 5.0 and 10.5, opens the invite page from the Mine tab
 * and checks the totals and the list. It then opens the QR share dialog and decodes its bitmap
 * back into text, so the invite link is compared as a string and not as pixels. decode adapts the
 * dialog's transparent bitmap into ZXing input.
 */
package escode.mine;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.sytatia.escode.R;
import com.tellenix.ui.activity.InviteFriendActivity;
import com.tellenix.ui.dialog.ShareQrCodeDialog;

import org.junit.Test;

import escode.host.AppHost;
import escode.host.Hosted;

/** Job 43: invite friends shows the stand-in's invite records and a QR code of the invite link. */
public class InviteFriendTest extends Hosted {
    @Test
    public void showsTheInviteRecordsAndAQrCodeOfTheInviteLink() throws Exception {
        Mine.addUser();
        Mine.endpoints().addInvitee(Mine.USER, "13900000002", "2024-05-01", 5.0);
        Mine.endpoints().addInvitee(Mine.USER, "13900000003", "2024-05-03", 10.5);
        Activity main = Mine.mainOnMineTab();
        main.findViewById(R.id.rl_share).performClick();
        InviteFriendActivity invite = AppHost.follow();

        TextView people = invite.findViewById(R.id.total_invite_people);
        // The totals arrive after a request, so the text is polled until it is non-empty before
        // any assertion reads it.
        AppHost.waitUntil("the invite records", () -> people.getText().length() > 0);
        assertEquals("成功邀请\n2人", people.getText().toString());
        // The reward total is the sum of both invitees' rewards: 5.0 + 10.5 = 15.5.
        assertEquals("累计收入\n15.5元", ((TextView) invite.findViewById(R.id.total_reward_text)).getText().toString());
        assertEquals(2, ((RecyclerView) invite.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        AppHost.click(invite, R.id.invite_face_layout);
        // The dialog is looked up under DialogFragment's simple name as its tag, so this holds
        // only while the app shows it under that tag.
        DialogFragment dialog = (DialogFragment) invite.getSupportFragmentManager().findFragmentByTag(DialogFragment.class.getSimpleName());
        // The bitmap is read from the dialog's arguments, not from its drawn view.
        Bitmap qr = dialog.getArguments().getParcelable(ShareQrCodeDialog.INVITE_BITMAP);
        assertEquals("https://mobile.exam-app.example/front/invite.html?phonenumber=" + Mine.USER + "&productType=" + Mine.PRODUCT,
                decode(qr));
    }

    /** Reads the QR code drawn in black on a transparent bitmap. */
    private static String decode(Bitmap bitmap) throws Exception {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            // A pixel whose alpha byte (the top 8 bits, taken by >>> 24) is 0 becomes opaque
            // white. Without this, transparent background pixels would be read by their colour
            // bytes alone and could match the black modules.
            pixels[i] = (pixels[i] >>> 24) == 0 ? 0xffffffff : pixels[i];
        }
        // HybridBinarizer turns the luminance into black and white; QRCodeReader throws when it
        // finds no code, which fails the test.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(width, height, pixels)))).getText();
    }
}
