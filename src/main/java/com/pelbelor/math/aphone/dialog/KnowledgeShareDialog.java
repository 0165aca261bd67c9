/*
 * Builds a dialog that starts poster generation as soon as it is created, using the share config
 * from its arguments and the logged-in user's avatar and name. PosterGenerator reports back on its
 * own thread, where the poster is saved to a file. The result is then posted to the main-thread
 * handler: on success it shows the poster and enables sharing; on failure it toasts and dismisses.
 * share() sends the saved file plus the config's name and sentence through ShareHelper.
 */
package com.pelbelor.math.aphone.dialog;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.pelbelor.math.aphone.App;
import com.pelbelor.math.aphone.R;
import com.pelbelor.math.aphone.entity.UserEntity;
import com.pelbelor.math.aphone.entity.task.SignShareConfigEntity;
import com.pelbelor.math.aphone.util.image.PosterGenerator;
import com.umeng.socialize.UMShareListener;

import java.io.File;

import zhl.common.share.ShareHelper;
import zhl.common.share.SocializeShareEntity;

/**
 * Composes the share poster of a share config (background, QR code, the user's avatar and name,
 * the config's texts), shows it and shares it; the share's progress goes to the share listener.
 */
public class KnowledgeShareDialog extends DialogFragment implements PosterGenerator.PosterCallback {
    private static final String CONFIG_KEY = "config";

    private UMShareListener shareListener;
    private File posterFile;
    private ImageView ivPoster;
    private View tvShare;
    /**
     * A main-looper handler, so that the generator's callbacks can touch views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static KnowledgeShareDialog newInstance(SignShareConfigEntity config) {
        KnowledgeShareDialog dialog = new KnowledgeShareDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable(CONFIG_KEY, config);
        dialog.setArguments(bundle);
        return dialog;
    }

    public void setShareListener(UMShareListener shareListener) {
        this.shareListener = shareListener;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.dim_dialog);
        dialog.setContentView(R.layout.dialog_knowledge_share);
        ivPoster = dialog.findViewById(R.id.iv_poster);
        tvShare = dialog.findViewById(R.id.tv_share);
        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });

        SignShareConfigEntity config = (SignShareConfigEntity) getArguments().getSerializable(CONFIG_KEY);
        UserEntity user = App.getUserInfo();
        PosterGenerator generator = new PosterGenerator();
        generator.setCallback(this);
        // Generation starts here, so the callbacks may arrive before or after the dialog is shown,
        // or after it is gone.
        generator.generatePoster(config.getShare_background_img_url(), config.getQr_code_img_url(), user.avatar_url,
                config.getBusiness_name(), config.getDay(), user.real_name, config.getSentence());
        return dialog;
    }

    /**
     * Called on the generator's thread: the poster is saved there, then shown.
     */
    @Override
    public void onSuccess(Bitmap poster) {
        File file = null;
        try {
            // Saving stays on the generator's thread. Any exception leaves file null, which the
            // posted step treats as failure.
            file = new PosterGenerator().saveToFile(poster);
        } catch (Exception e) {
            e.printStackTrace();
        }
        final File saved = file;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (saved == null) {
                    onFailure();
                } else if (isAdded()) {
                    posterFile = saved;
                    // The image is decoded from the saved file, so what is shown is what gets
                    // shared.
                    ivPoster.setImageBitmap(BitmapFactory.decodeFile(saved.getAbsolutePath()));
                    tvShare.setEnabled(true);
                }
            }
        });
    }

    @Override
    public void onFailure() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // App's context is used because the fragment may already be detached.
                Toast.makeText(App.getContext(), "海报生成失败", Toast.LENGTH_SHORT).show();
                if (isAdded()) {
                    // dismissAllowingStateLoss is used because this can run after the activity's
                    // state was saved.
                    dismissAllowingStateLoss();
                }
            }
        });
    }

    private void share() {
        SignShareConfigEntity config = (SignShareConfigEntity) getArguments().getSerializable(CONFIG_KEY);
        SocializeShareEntity entity = new SocializeShareEntity();
        // The poster goes both as a file uri and as an absolute path; the title and text come from
        // the config.
        entity.share_url = Uri.fromFile(posterFile).toString();
        entity.image_url = posterFile.getAbsolutePath();
        entity.title = config.getBusiness_name();
        entity.content = config.getSentence();
        ShareHelper.share(entity, getActivity(), shareListener);
    }
}
