/*
 * Shows the logged-in user's avatar, name, sex and birthday, and each row opens its editor.
 * EventBus keeps the screen current: it registers in onCreate, unregisters in onDestroy, and
 * redraws from App.getUserInfo on every UserInfoUpdateEvent. An avatar picked through ImagePicker
 * is shown at once. CacheRefresher then reloads the user, which posts that event and redraws the
 * screen from the server's data.
 */
package com.pelbelor.math.aphone.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.image.FrescoHelper;
import com.pelbelor.math.aphone.App;
import com.pelbelor.math.aphone.R;
import com.pelbelor.math.aphone.activity.BaseActivity;
import com.pelbelor.math.aphone.cache.CacheRefresher;
import com.pelbelor.math.aphone.entity.UploadAvatarEntity;
import com.pelbelor.math.aphone.entity.UserEntity;
import com.pelbelor.math.aphone.event.UserInfoUpdateEvent;
import com.pelbelor.math.aphone.util.ImagePicker;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人信息: the profile, each row opening its editor; the avatar goes through ImagePicker.
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener, ImagePicker.Callback {
    private SimpleDraweeView sdvAvatar;
    private TextView tvName;
    private TextView tvSex;
    private TextView tvBirthday;
    private ImagePicker imagePicker;

    public static void start(Context context) {
        context.startActivity(new Intent(context, UserInfoActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        initView();
        ((TextView) findViewById(R.id.tv_title)).setText("个人信息");
        sdvAvatar = findViewById(R.id.sdv_avatar);
        tvName = findViewById(R.id.tv_name);
        tvSex = findViewById(R.id.tv_sex);
        tvBirthday = findViewById(R.id.tv_birthday);
        for (int id : new int[]{R.id.ll_avatar, R.id.ll_name, R.id.ll_sex, R.id.ll_birthday, R.id.ll_password}) {
            findViewById(id).setOnClickListener(this);
        }
        // ImagePicker needs this activity's result and permission callbacks, which the two
        // overrides below forward to it.
        imagePicker = new ImagePicker(this, ImagePicker.MODE_CROP);
        imagePicker.setCallback(this);
        EventBus.getDefault().register(this);
        // Called directly with null for the first paint. The method ignores its argument and reads
        // App's cached user.
        onUpdateUserInfoEvent(null);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateUserInfoEvent(UserInfoUpdateEvent event) {
        UserEntity user = App.getUserInfo();
        // Only an http(s) url is loaded. Anything else falls back to the default head for the
        // user's sex: 2 picks the girl image and any other value the boy one.
        if (!TextUtils.isEmpty(user.avatar_url) && user.avatar_url.startsWith("http")) {
            sdvAvatar.setImageURI(FrescoHelper.parseUri(user.avatar_url));
        } else {
            sdvAvatar.setImageResource(user.sex == 2 ? R.mipmap.default_head_girl : R.mipmap.default_head_boy);
        }
        tvName.setText(TextUtils.isEmpty(user.real_name) ? "未设置" : user.real_name);
        // Same rule as the avatar: 2 shows 女, every other value 男.
        tvSex.setText(user.sex == 2 ? "女" : "男");
        tvBirthday.setText(TextUtils.isEmpty(user.birthday_str) ? "未设置" : user.birthday_str);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_avatar:
                imagePicker.show();
                break;
            case R.id.ll_name:
                SetNameActivity.start(this);
                break;
            case R.id.ll_sex:
                SetSexActivity.start(this);
                break;
            case R.id.ll_birthday:
                SetBirthdayActivity.start(this);
                break;
            case R.id.ll_password:
                ChangePasswordActivity.start(this);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded after super so ImagePicker receives the results of the activities it started.
        imagePicker.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        imagePicker.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onPhotoReady(Bitmap bitmap, Uri uri) {
    }

    @Override
    public void onAvatarUploaded(Bitmap bitmap, UploadAvatarEntity entity) {
        // The bitmap is shown right away. The refresh reloads the user, and its
        // UserInfoUpdateEvent then redraws the avatar from the stored url.
        sdvAvatar.setImageBitmap(bitmap);
        CacheRefresher.refresh();
    }
}
