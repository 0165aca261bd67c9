/*
 * Shows a skip or reward dialog with an animated image and one action text that notifies a
 * listener and closes the dialog. newInstance stores a video type, the action text and a gold
 * value in the arguments. onCreateDialog reads them, builds a Dialog from R.layout.dialog_skip,
 * binds its views with ButterKnife, starts the animation and picks a panel by type. onDestroyView
 * unbinds the views and drops the Dialog, so the next creation rebuilds from the arguments.
 */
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

public class SkipDialog extends DialogFragment {

    @BindView(R.id.tv_go_execise)    TextView tvGoExecise;
    @BindView(R.id.sdv_gif)    SimpleDraweeView sdvGif;
    @BindView(R.id.llvideo_finish) LinearLayout llVideoFinsh;
    @BindView(R.id.rl_video_reward) RelativeLayout rlVideoReward;
    @BindView(R.id.gold_num)
    TextView mTVgoldNum;

    private Dialog dialog;
    /**
     * Held only in memory, unlike the values in the arguments.
     */
    private OnSkipListener listener;
    /**
     * Read from the arguments that newInstance sets, so each instance, and a recreated fragment,
     * keeps its own values.
     */
    private int videoType;
    private String goText;
    private int goldValue;

    /**
     * Assigned by ButterKnife.bind. Unbinding nulls the bound view fields and throws if done a
     * second time.
     */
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
        // unbinder is assigned only in onCreateDialog and clears the bound view fields. The dialog
        // goes with them, so a second show builds and binds a new one.
        unbinder.unbind();
        dialog = null;
    }

    /**
     * Reached through the binding's debounced click listener. Notifies the listener when one is
     * set, then dismisses in either case.
     */
    @OnClick(R.id.tv_go_execise)
    public void onViewClicked() {
        if (listener != null) {
            listener.onSkip();
        }
        dismiss();
    }

    public static SkipDialog newInstance(int videoType, String goText, int goldValue) {
        SkipDialog dialog = new SkipDialog();
        Bundle args = new Bundle();
        args.putInt("videoType", videoType);
        args.putString("goText", goText);
        args.putInt("goldValue", goldValue);
        dialog.setArguments(args);
        return dialog;
    }


    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Built once per view of the fragment. Later calls return the same Dialog, so the views
        // are bound only once.
        if (dialog == null) {
            videoType = getArguments().getInt("videoType");
            goText = getArguments().getString("goText");
            goldValue = getArguments().getInt("goldValue");
            // Back press can still cancel it, because only touching outside is turned off.
            dialog = new Dialog(getActivity(), R.style.dim_dialog);
            dialog.setContentView(R.layout.dialog_skip);
            dialog.setCanceledOnTouchOutside(false);
            // Binding must come before the views are used below. The decor view is searched
            // because the layout was set on the dialog's window.
            unbinder = ButterKnife.bind(this, dialog.getWindow().getDecorView());
            // setOldController hands over the view's current controller for reuse, and the GIF
            // starts playing once loaded.
            AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder()
                    .setUri(FrescoHelper.resourceUri(R.drawable.video_reword_gif))
                    .setAutoPlayAnimations(true) //设置加载图片完成后开始播放动画
                    .setOldController(sdvGif.getController())
                    .build();
            sdvGif.setController(draweeController);
            tvGoExecise.setText(goText);
            // Type 1 shows the reward panel with the gold count divided by 100 in integer
            // division, so goldValue 250 gives "+2". Type 2 shows the finish panel. Any other
            // value leaves both panels as the layout defines them.
            if (videoType == 1) {
                rlVideoReward.setVisibility(View.VISIBLE);
                llVideoFinsh.setVisibility(View.GONE);
                mTVgoldNum.setText("+" +goldValue / 100);
            } else if (videoType == 2) {
                rlVideoReward.setVisibility(View.GONE);
                llVideoFinsh.setVisibility(View.VISIBLE);
            }

        }

        return dialog;
    }
}
