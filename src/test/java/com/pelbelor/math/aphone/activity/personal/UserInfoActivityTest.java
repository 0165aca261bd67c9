/*
 * Robolectric tests for the profile screen of account 13800000001, run against rule.server. One
 * test edits name, sex and birthday through their own screens and checks that the profile shows
 * the new values. Another drives the avatar flow: pick from the gallery, crop, then upload, with
 * the activity results fed in by hand. The last one covers the camera permission cases. The
 * helpers read a TextView's text and write small real JPEG files for the image steps.
 */
package com.pelbelor.math.aphone.activity.personal;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.pelbelor.math.aphone.App;
import com.pelbelor.math.aphone.R;
import com.pelbelor.math.aphone.StandInServerRule;
import com.pelbelor.math.aphone.fragment.PersonalTab;
import com.pelbelor.math.aphone.util.ImagePicker;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Paths;

import zhl.common.utils.StringUtils;

import static com.pelbelor.math.aphone.fragment.PersonalTab.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    @Rule
    public StandInServerRule rule = new StandInServerRule();

    /**
     * Shorthand for a TextView's current text, found by id.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Creates any missing parent directories, then writes an 8×8 ARGB_8888 bitmap as a JPEG at
     * quality 90. The stream is closed by try-with-resources.
     */
    static File image(String path) throws Exception {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    static UserInfoActivity open() throws Exception {
        return PersonalTab.openItem("13800000001", R.id.ll_user_info, UserInfoActivity.class);
    }

    /** The profile, edited through SetName, SetSex and SetBirthday (15), shown again when it changes. */
    @Test
    public void profileEditsNameSexAndBirthday() throws Exception {
        final UserInfoActivity info = open();
        // The profile as the server holds it for this account before any edit.
        assertEquals("李小明", text(info, R.id.tv_name));
        assertEquals("男", text(info, R.id.tv_sex));
        assertEquals("2014.05.13", text(info, R.id.tv_birthday));

        PersonalTab.tap(info, R.id.ll_name);
        final SetNameActivity name = PersonalTab.next(info, SetNameActivity.class);
        ((EditText) name.findViewById(R.id.et_name)).setText("李大明");
        PersonalTab.tap(name, R.id.btn_finish);
        until(name::isFinishing);

        PersonalTab.tap(info, R.id.ll_sex);
        final SetSexActivity sex = PersonalTab.next(info, SetSexActivity.class);
        PersonalTab.tap(sex, R.id.tv_female);
        PersonalTab.tap(sex, R.id.btn_finish);
        until(sex::isFinishing);

        PersonalTab.tap(info, R.id.ll_birthday);
        final SetBirthdayActivity birthday = PersonalTab.next(info, SetBirthdayActivity.class);
        // Tapping the row opens a DatePickerDialog, which ShadowDialog returns as the latest
        // dialog.
        PersonalTab.tap(birthday, R.id.ll_birthday);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month argument starts at 0, so (2015, 0, 2) is January 2 and shows as "2015.01.02".
        picker.updateDate(2015, 0, 2);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the positive button posted before the label is read.
        ShadowLooper.idleMainLooper();
        assertEquals("2015.01.02", text(birthday, R.id.tv_birthday));
        PersonalTab.tap(birthday, R.id.btn_finish);
        until(birthday::isFinishing);

        // The three new values are only checked on the profile screen after all three edits,
        // together in one wait.
        until(() -> "李大明".equals(text(info, R.id.tv_name)) && "女".equals(text(info, R.id.tv_sex))
                && "2015.01.02".equals(text(info, R.id.tv_birthday)));
    }

    /** Avatar: gallery, crop, upload (3); the new avatar becomes the user's. */
    @Test
    public void avatarFromGalleryIsCroppedAndUploaded() throws Exception {
        // ImagePicker's file paths are fixed once per class loader, which Robolectric shares
        // between tests: this test's external storage is put where they point.
        Field cropPath = ImagePicker.class.getDeclaredField("CROP_PHOTO_PATH");
        cropPath.setAccessible(true);
        String path = (String) cropPath.get(null);
        // The storage root becomes the part of the crop path before "/zhljjsx". For a crop path of
        // R/zhljjsx/cropphoto.jpg, the root is R. The path must contain that segment, or substring
        // gets -1 and throws.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(path.substring(0, path.indexOf("/zhljjsx"))));

        UserInfoActivity info = open();
        // Read permission is granted beforehand, so choosing from the gallery goes straight to the
        // pick intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        PersonalTab.tap(info, R.id.ll_avatar);
        Dialog chooser = ShadowDialog.getLatestDialog();
        chooser.findViewById(R.id.choose_picture_btn).performClick();

        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File picked = image(StringUtils.getStoragePath() + "/zhljjsx/picked.jpg");
        // The gallery's answer is given by hand: RESULT_OK with the URI of a real image file that
        // was just written.
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        ShadowActivity.IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        // The pick result leads to a crop request with the crop action.
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The file the crop would produce is written before its result is delivered, so the upload
        // has an image to send.
        image(StringUtils.getStoragePath() + "/zhljjsx/cropphoto.jpg");
        shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());

        until(() -> "上传头像成功".equals(ShadowToast.getTextOfLatestToast()));
        // The uploaded avatar's URL is on the test server under /files/avatar-.
        until(() -> App.getUserInfo().avatar_url.startsWith(rule.server.url() + "/files/avatar-"));
    }

    /** Camera: storage refused with the camera granted offers the settings; an interrupted request does nothing. */
    @Test
    public void cameraWithStorageRefusedOffersTheSettings() throws Exception {
        UserInfoActivity info = open();
        // Only the camera is granted, so the storage permission still has to be asked for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        PersonalTab.tap(info, R.id.ll_avatar);
        ShadowDialog.getLatestDialog().findViewById(R.id.take_picture_btn).performClick();
        // Presses btn_p in the dialog that comes up after choosing to take a picture, which leads
        // to the permission request.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_p).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(info).getLastRequestedPermission();
        // The request asks for more than the camera, and its second entry is
        // WRITE_EXTERNAL_STORAGE.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[1]);

        // Empty permission and result arrays, as an interrupted request delivers them, must change
        // nothing.
        info.onRequestPermissionsResult(request.requestCode, new String[0], new int[0]);
        // Camera granted but storage denied leads to the dialog that points to the settings.
        info.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals("使用相机需要您在设置中打开相机权限和文件存取权限",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
    }
}
