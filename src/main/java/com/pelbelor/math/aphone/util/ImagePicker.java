/*
 * Shows a bottom dialog to take a photo or pick one from the gallery, asks for runtime permissions
 * when needed, and turns the chosen image into a result for the Callback. In MODE_NO_CROP the
 * image is scaled and compressed and handed to onPhotoReady. In MODE_CROP it goes through the
 * system crop screen to a 240 x 240 square and is uploaded as the user's avatar, ending in
 * onAvatarUploaded. The host activity must forward its onActivityResult and
 * onRequestPermissionsResult calls here, and the request codes route each result. Camera output
 * and crop output go to two fixed files. Dialog cancels, cancelled system screens and upload
 * errors all report onCancel.
 */
package com.pelbelor.math.aphone.util;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelbelor.image.cache.disk.ImageDiskCache;
import com.pelbelor.math.aphone.api.ApiRegistry;
import com.pelbelor.math.aphone.App;
import com.pelbelor.math.aphone.R;
import com.pelbelor.math.aphone.dialog.MaterialDialogBuilder;
import com.pelbelor.math.aphone.entity.SendUploadAvatarEntity;
import com.pelbelor.math.aphone.entity.UploadAvatarEntity;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import zhl.common.base.CommonBaseActivity;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.Request;
import zhl.common.request.Response;
import zhl.common.utils.StringUtils;

/**
 * Also serves as the RequestCallback for the avatar upload, so onSuccess and onFailure below
 * receive only that request.
 */
public class ImagePicker implements RequestCallback {
    /**
     * Any mode other than MODE_CROP follows the no-crop path in onActivityResult.
     */
    public static final int MODE_NO_CROP = 100;
    public static final int MODE_CROP = 101;

    /**
     * Distinct codes let onActivityResult tell the gallery, camera and crop results apart.
     */
    private static final int REQUEST_PICK_IMAGE = 0xf1;
    private static final int REQUEST_CAPTURE_IMAGE = 0xf2;
    private static final int REQUEST_CROP_IMAGE = 0xf3;
    /**
     * Permission request codes, sent back unchanged to onRequestPermissionsResult.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 0x0a;
    private static final int REQUEST_STORAGE_PERMISSION = 0x0b;

    /**
     * Upper bound used by compressToLimit, counted in whole kilobytes.
     */
    private static final int MAX_SIZE_KB = 2048;
    private static final String JPG_SUFFIX = ".jpg";
    private static final String MODULE_NAME = "sculpture";
    /**
     * Fixed paths, so each new capture or crop overwrites the previous file.
     */
    private static final String TEMP_PHOTO_PATH = StringUtils.getStoragePath() + "/zhljjsx//tempphoto.jpg";
    private static final String CROP_PHOTO_PATH = StringUtils.getStoragePath() + "/zhljjsx//cropphoto.jpg";

    private CommonBaseActivity activity;
    private Dialog dialog;

    private File tempFile = new File(TEMP_PHOTO_PATH);
    private File cropFile = new File(CROP_PHOTO_PATH);

    private TextView takePictureButton;
    private TextView choosePictureButton;
    /**
     * Holds the last decoded image. onSuccess reads it after an upload to write the disk cache
     * copy.
     */
    private Bitmap bitmap;

    private int mode;
    private String fileProviderAuthority;
    private Callback callback;
    /**
     * Kept in a field so the button listeners can dismiss the same dialog that the chained builder
     * call creates.
     */
    private MaterialDialogBuilder permissionDialog;

    /**
     * Builds the dialog right away, so show can be called as soon as the picker is constructed.
     */
    public ImagePicker(CommonBaseActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
        initDialog();
    }

    public void show() {
        dialog.show();
    }

    private void initDialog() {
        // Must match a FileProvider declared for this package, because getUriForFile fails for an
        // unknown authority.
        fileProviderAuthority = activity.getPackageName() + ".fileprovider";
        dialog = new Dialog(activity, R.style.dim_dialog);
        dialog.setContentView(R.layout.dialog_avatar_choose);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        // Bottom gravity and full screen width make the dialog appear as a sheet along the bottom
        // edge.
        dialog.getWindow().setLayout(StringUtils.getScreenWidth(activity), WindowManager.LayoutParams.WRAP_CONTENT);
        // Runs for a back press or a touch outside. The explicit dismiss calls below do not
        // trigger it, so the cancel button calls onCancel itself.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });

        View root = dialog.getWindow().getDecorView();
        takePictureButton = root.findViewById(R.id.take_picture_btn);
        choosePictureButton = root.findViewById(R.id.choose_picture_btn);
        TextView cancelButton = root.findViewById(R.id.cancel_btn);

        takePictureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Before M, permissions are granted at install, so the camera opens without any
                // check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int cameraPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
                    int storagePermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    // Both are required because the camera writes the photo to tempFile in shared
                    // storage.
                    if (cameraPermission == PackageManager.PERMISSION_GRANTED && storagePermission == PackageManager.PERMISSION_GRANTED) {
                        openCamera();
                    } else {
                        showPermissionRationale(REQUEST_CAMERA_PERMISSION);
                    }
                } else {
                    openCamera();
                }
            }
        });

        choosePictureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Only read access is needed, because the gallery image is only read.
                    int readPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
                    if (readPermission == PackageManager.PERMISSION_GRANTED) {
                        openGallery();
                    } else {
                        showPermissionRationale(REQUEST_STORAGE_PERMISSION);
                    }
                } else {
                    openGallery();
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
    }

    /**
     * requestCode is the permission request code and comes back unchanged in
     * onRequestPermissionsResult. Any code other than storage takes the camera branch. The dialog
     * cannot be cancelled, so the user can only continue to the system prompt.
     */
    private void showPermissionRationale(final int requestCode) {
        final String[] permissions;
        String rationale = "";
        switch (requestCode) {
            default:
                permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                rationale = "想要使用您的相机用于拍照，拒绝您将无法使用拍照功能";
                break;
            case REQUEST_STORAGE_PERMISSION:
                permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
                rationale = "想要使用读取您的相册，拒绝您将无法使用相册功能";
                break;
        }
        final MaterialDialogBuilder builder = new MaterialDialogBuilder(activity);
        builder.setCancelable(false);
        // The rationale message begins with the app name.
        builder.setMessage(activity.getString(R.string.app_name) + rationale);
        builder.setPositiveButton("确定", new View.OnClickListener() {
            public void onClick(View v) {
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
                builder.dismiss();
            }
        });
        builder.show();
    }

    /**
     * A code other than the two known ones leaves the message empty.
     */
    private void showSettingsDialog(int requestCode) {
        String rationale = "";
        switch (requestCode) {
            case REQUEST_CAMERA_PERMISSION:
                rationale = "使用相机需要您在设置中打开相机权限和文件存取权限";
                break;
            case REQUEST_STORAGE_PERMISSION:
                rationale = "使用相册需要您在设置中打开文件存取权限";
                break;
        }
        permissionDialog = new MaterialDialogBuilder(activity)
                .setMessage(rationale)
                .setCancelable(true)
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        permissionDialog.dismiss();
                    }
                })
                .setPositiveButton("设置", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        permissionDialog.dismiss();
                        // Opens this app's page in system settings, where the user can grant the
                        // refused permission by hand.
                        Uri packageURI = Uri.parse("package:" + activity.getPackageName());
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                        activity.startActivity(intent);
                    }
                });
        permissionDialog.show();

    }

    private void openGallery() {
        Intent getPhoto = new Intent(Intent.ACTION_PICK, null);
        getPhoto.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // Grant flags are added on N and later, the versions where content URIs are passed along
        // in these flows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            getPhoto.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            getPhoto.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        activity.startActivityForResult(getPhoto, REQUEST_PICK_IMAGE);
    }

    private void openCamera() {
        Intent getCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // From N on, a file URI handed to another app can throw FileUriExposedException, so the
        // output file is shared as a FileProvider content URI with read and write grants.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            getCamera.putExtra(MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(activity, fileProviderAuthority, tempFile));
            getCamera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            getCamera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            getCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        }
        activity.startActivityForResult(getCamera, REQUEST_CAPTURE_IMAGE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri pendingUri;

        // Any cancelled result calls onCancel before the request code is checked, including
        // results this class never started.
        if (resultCode == Activity.RESULT_CANCELED) {
            if (callback != null) callback.onCancel();
            return;
        }

        switch (requestCode) {
            case REQUEST_PICK_IMAGE:
                // With no data nothing happens and no callback runs.
                if (null != data) {
                    Uri newUri = data.getData();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // On N and later the picked item is resolved to a file path and wrapped as
                        // a content URI under this app's authority, so this app can grant access
                        // to it later.
                        File tempFile = new File(FileUtils.getPathFromUri(activity, data.getData()));
                        newUri = FileProvider.getUriForFile(activity, fileProviderAuthority, tempFile);
                    }

                    // In crop mode, the crop result continues the flow from REQUEST_CROP_IMAGE.
                    if (mode == MODE_CROP) {
                        cropImage(newUri);
                        break;
                    } else {
                        bitmap = decodeScaledBitmap(newUri);
                        if (callback != null) callback.onPhotoReady(bitmap, newUri);
                        break;
                    }
                }
                break;
            case REQUEST_CAPTURE_IMAGE:
                // Only RESULT_OK is handled here. Any other code that is not a cancel ends without
                // a callback.
                if (resultCode == Activity.RESULT_OK) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        pendingUri = FileProvider.getUriForFile(activity, fileProviderAuthority, tempFile);
                    } else {
                        pendingUri = Uri.fromFile(tempFile);
                    }
                    // The photo is rewritten upright before any crop or decode, so both paths see
                    // the corrected image.
                    pendingUri = fixImageRotation(pendingUri);

                    if (mode == MODE_CROP) {
                        cropImage(pendingUri);
                        break;
                    } else {
                        bitmap = decodeScaledBitmap(pendingUri);
                        if (callback != null) callback.onPhotoReady(bitmap, pendingUri);
                        break;
                    }
                }
                break;
            case REQUEST_CROP_IMAGE:
                // A null intent ends the flow without a callback, even though the image itself is
                // read from cropFile and not from data.
                if (null != data) {
                    Uri newUri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        newUri = FileProvider.getUriForFile(activity, fileProviderAuthority, cropFile);
                    } else {
                        newUri = Uri.fromFile(cropFile);
                    }

                    // In crop mode the cropped file is uploaded, and the result arrives later in
                    // onSuccess or onFailure.
                    if (mode == MODE_CROP) {
                        uploadAvatar(newUri);
                        break;
                    } else {
                        bitmap = decodeScaledBitmap(newUri);
                        if (callback != null) callback.onPhotoReady(bitmap, newUri);
                        break;
                    }
                }
                break;
        }
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Every permission of the request must be granted, or the click would ask again for the
        // one refused. Empty results mean the request was interrupted, which counts as a cancel.
        if (grantResults.length == 0) return;
        // Any single denial turns granted false. For example, CAMERA granted with
        // WRITE_EXTERNAL_STORAGE denied leads to the settings dialog.
        boolean granted = true;
        for (int grantResult : grantResults) {
            granted = granted && grantResult == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            switch (requestCode) {
                case REQUEST_CAMERA_PERMISSION:
                    // Clicking the button again repeats its permission check, which now passes,
                    // and opens the camera or gallery. Unknown codes do nothing.
                    takePictureButton.performClick();
                    break;
                case REQUEST_STORAGE_PERMISSION:
                    choosePictureButton.performClick();
                    break;
            }
        } else {
            showSettingsDialog(requestCode);
        }
    }

    /**
     * Fixes a 1:1 aspect and a 240 x 240 output, and writes the crop to cropFile, where
     * onActivityResult reads it back.
     */
    private void cropImage(Uri data) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        // On N and later the input is the content URI passed in, with grant flags so the crop
        // screen can read it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri newOutUri = Uri.fromFile(cropFile);
            intent.setDataAndType(data, "image/*");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, newOutUri);
            intent.putExtra("noFaceDetection", false);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            Uri outUri = Uri.fromFile(cropFile);
            // From KitKat up to N the input is turned into a file URI built from its resolved real
            // path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                String realPath = FileUtils.getPathFromUri(activity, data);
                Uri realUri = Uri.fromFile(new File(realPath));
                intent.setDataAndType(realUri, "image/*");
            } else {
                intent.setDataAndType(data, "image/*");
            }

            intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
        }

        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 240);
        intent.putExtra("outputY", 240);
        intent.putExtra("return-data", true);
        activity.startActivityForResult(intent, REQUEST_CROP_IMAGE);
    }

    /**
     * The bitmap is kept in the field so onSuccess can write it to the image cache. Any exception
     * is logged and ends the flow as a cancel does.
     */
    private void uploadAvatar(Uri result) {
        // Reads the full cropped file with no scaling. Its base64 text is the upload body, sent
        // with the module name and the .jpg suffix.
        try {
            InputStream in = activity.getContentResolver().openInputStream(result);
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
            String base64Str = StringUtils.bitmapToBase64(bitmap);

            SendUploadAvatarEntity entity = new SendUploadAvatarEntity();
            entity.module_name = MODULE_NAME;
            entity.suffix_name = JPG_SUFFIX;
            entity.base64_str = base64Str;
            // user_id is set only when a user is cached. Otherwise the field keeps its default.
            if (App.getUserInfo() != null) {
                entity.user_id = App.getUserInfo().user_id;
            }
            // The loading request can be stopped by the user, and its response comes back to this
            // object's onSuccess or onFailure.
            activity.executeLoadingCanStop(RequestFactory.create(ApiRegistry.UPLOAD_AVATAR, entity), this);
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) callback.onCancel();
        }
    }

    // Rewrites the captured photo upright according to its EXIF orientation
    private Uri fixImageRotation(Uri uri) {
        // Reads the orientation from the temp file path, because the camera wrote the photo there.
        int degree = ImagePicker.getExifRotation(TEMP_PHOTO_PATH);

        try {
            // A rotation of 0, or any exception, returns the URI unchanged.
            if (degree > 0) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                InputStream in = activity.getContentResolver().openInputStream(uri);
                BitmapFactory.decodeStream(in, null, options);
                in.close();
                // Each side is decoded at a quarter of its size, so a 4000 x 3000 photo becomes
                // 1000 x 750 before rotating.
                options.inSampleSize = 4;
                options.inJustDecodeBounds = false;
                in = activity.getContentResolver().openInputStream(uri);
                Bitmap srcBitmap = BitmapFactory.decodeStream(in, null, options);
                in.close();
                degree = ImagePicker.getExifRotation(TEMP_PHOTO_PATH);

                Matrix matrix = new Matrix();
                matrix.postRotate(degree);
                Bitmap newbitmap =
                        Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(), srcBitmap.getHeight(), matrix,
                                true);

                // The rotated image replaces the original file at quality 100. Bitmap.compress
                // writes no orientation tag, so a later read of this file gives rotation 0.
                if (tempFile.exists()) tempFile.delete();
                FileOutputStream fileOutputStream = new FileOutputStream(tempFile);
                newbitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                fileOutputStream.flush();
                fileOutputStream.close();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(activity, fileProviderAuthority, tempFile);
                } else {
                    uri = Uri.fromFile(tempFile);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uri;
    }

    /**
     * Maps the EXIF orientation to degrees clockwise. A missing tag counts as normal, and mirrored
     * orientations fall to the default. Both give 0, and so does an unreadable file.
     */
    public static int getExifRotation(String filePath) {

        int rotation = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(filePath);

            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                default:
                case ExifInterface.ORIENTATION_NORMAL:
                    rotation = 0;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
        return rotation;
    }

    /**
     * Decodes within about 480 wide for landscape or 800 tall for portrait. BitmapFactory rounds
     * inSampleSize down to a power of two: 2000 x 1000 gives 2000/480 = 4, so 500 x 250. 3000 x
     * 2000 gives 6, rounded down to 4, so 750 x 500. Square images are never scaled. Only
     * IOException is caught, and a failed decode yields null.
     */
    private Bitmap decodeScaledBitmap(Uri data) {
        // Decodes twice: the first pass reads only the bounds to pick inSampleSize, and the second
        // decodes the pixels.
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream in = activity.getContentResolver().openInputStream(data);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            options.inJustDecodeBounds = false;
            //缩放到480*800以内
            float realWidth = options.outWidth;
            float realHeight = options.outHeight;
            int scale;
            if (realWidth > realHeight && realWidth > 480) {//如果宽>高 按照宽度480缩放
                scale = (int) (options.outWidth / 480f);
            } else if (realWidth < realHeight && realHeight > 800) {
                scale = (int) (options.outHeight / 800f);
            } else {
                scale = 1;
            }
            if (scale <= 0) scale = 1;
            options.inSampleSize = scale;
            in = activity.getContentResolver().openInputStream(data);
            bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A null bitmap passes through compressToLimit and comes back as null.
        return compressToLimit(bitmap);
    }

    /**
     * Encodes to JPEG and lowers quality in steps until the encoded size is at most MAX_SIZE_KB,
     * then decodes that JPEG into a new bitmap. The first pass inside the loop still uses quality
     * 100, then 90, 80 and so on. The size is compared in whole KB, so 2,098,175 bytes counts as
     * 2048 and stops the loop.
     */
    private Bitmap compressToLimit(Bitmap source) {
        if (source == null) return null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        //设置压缩参数
        int quality = 100;
        source.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        while ((baos.toByteArray().length / 1024) > MAX_SIZE_KB) {   //循环判断如果压缩后图片是否大于2048kb,大于继续压缩
            baos.reset();//重置baos即清空baos
            source.compress(Bitmap.CompressFormat.JPEG, quality, baos);//这里压缩quality%，把压缩后的数据存放到baos中
            quality -= 10;//每次都减少10
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
        return BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片
    }

    @Override
    public void onSuccess(Request request, Response response) {
        // Only UPLOAD_AVATAR is handled. A response that is not a success shows the server message
        // and gives no callback.
        if (response.isSuccess()) {
            switch (request.getType()) {
                case ApiRegistry.UPLOAD_AVATAR:
                    activity.toast("上传头像成功");
                    UploadAvatarEntity entity = (UploadAvatarEntity) response.getData();
                    if (bitmap != null) {
                        // Writes the bitmap to the disk cache path for the returned image id, so
                        // that image id already has a local copy.
                        File file = new File(ImageDiskCache.getImagePath(entity.image_id));
                        BufferedOutputStream bos = null;
                        try {
                            bos = new BufferedOutputStream(new FileOutputStream(file));
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                            bos.flush();
                            bos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (callback != null) {
                        callback.onAvatarUploaded(bitmap, entity);
                    }
                    break;
            }
        } else {
            activity.toast(response.getMessage());
        }
        // The loading dialog is hidden after both a success and a server error.
        activity.hideLoadingDialog();
    }

    @Override
    public void onFailure(Request request, String errMsg) {
        // A failed request hides the loading dialog and shows the error, with no callback call.
        activity.hideLoadingDialog();
        activity.toast(errMsg);
    }

    /**
     * With no callback set, each result and cancel is dropped without notice.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * onCancel covers a dismissed dialog, a cancelled system screen and a failed upload read.
     * onPhotoReady belongs to the no-crop path and onAvatarUploaded to the crop path.
     */
    public interface Callback {
        void onCancel();

        void onPhotoReady(Bitmap bitmap, Uri uri);

        void onAvatarUploaded(Bitmap bitmap, UploadAvatarEntity entity);
    }
}
