package com.pelbelor.math.aphone.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.image.FrescoHelper;
import com.pelbelor.math.aphone.R;

/**
 * Fragment dialog with a reward panel (videoType 1) or a finish panel (videoType 2), and one
 * button that fires onSkip and closes.
 */
public class SkipDialog extends DialogFragment {

    @BindView(R.id.tv_go_execise)    TextView tvGoExecise;
    @BindView(R.id.sdv_gif)    SimpleDraweeView sdvGif;
    @BindView(R.id.llvideo_finish) LinearLayout llVideoFinsh;
    @BindView(R.id.rl_video_reward) RelativeLayout rlVideoReward;
    @BindView(R.id.gold_num)
    TextView mTVgoldNum;

    private Dialog dialog;
    private OnSkipListener listener;
    /**
     * These are static, not stored in arguments, so all instances share them, and a recreated
     * fragment shows whatever values were set last.
     */
    private static int videoType;
    private static String goText;
    private static int goldValue;

    Unbinder unbinder;

    public void setOnSkipListener(OnSkipListener listener) {
        this.listener = listener;
    }

    public interface OnSkipListener {
        void onSkip();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is assigned only in onCreateDialog and clears the bound view fields.
        unbinder.unbind();
    }

    @OnClick(R.id.tv_go_execise)
    public void onViewClicked() {
        if (listener != null) {
            listener.onSkip();
        }
        // Dismisses whether or not a listener is set.
        dismiss();
    }

    /**
     * Overwrites the shared static fields, so the most recent call decides what every SkipDialog
     * shows.
     */
    public static SkipDialog newInstance(int videoType, String goText, int goldValue) {
        SkipDialog.videoType = videoType;
        SkipDialog.goText = goText;
        SkipDialog.goldValue = goldValue;
        return new SkipDialog();
    }


    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Built once per fragment instance. Later calls return the same Dialog, so the views are
        // bound only once.
        if (dialog == null) {
            dialog = new Dialog(getActivity(), R.style.dim_dialog);
            dialog.setContentView(R.layout.dialog_skip);
            dialog.setCanceledOnTouchOutside(false);
            // Binding must come before anything below, because the view fields are null until
            // then.
            unbinder = ButterKnife.bind(this, dialog.getWindow().getDecorView());
            AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder()
                    .setUri(FrescoHelper.resourceUri(R.drawable.video_reword_gif))
                    .setAutoPlayAnimations(true) //设置加载图片完成后开始播放动画
                    .setOldController(sdvGif.getController())
                    .build();
            sdvGif.setController(draweeController);
            tvGoExecise.setText(goText);
            // Any other type leaves both panels at their layout-defined visibility.
            if (videoType == 1) {
                rlVideoReward.setVisibility(View.VISIBLE);
                llVideoFinsh.setVisibility(View.GONE);
                // Integer division: a goldValue of 250 shows "+2".
                mTVgoldNum.setText("+" +goldValue / 100);
            } else if (videoType == 2) {
                rlVideoReward.setVisibility(View.GONE);
                llVideoFinsh.setVisibility(View.VISIBLE);
            }

        }

        return dialog;
    }
}
