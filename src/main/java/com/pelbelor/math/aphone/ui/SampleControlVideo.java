/*
 * Extends a standard GSY video player with its own layout, adding back, download and exercise
 * buttons that forward clicks to a ControlListener, plus a speed button that cycles through three
 * rates. The base player's visibility requests for the top and bottom bars are routed through
 * slide animations, and flags block a new slide while one is running. State hooks show the
 * download button while preparing, buffering or playing, and hide it when widgets are hidden or
 * cleared. The host drives the download ring through getRoundProgressBar and ends it with
 * showDownloadFinish. startFullscreenWithAd opens a full-screen copy showing a cover image.
 */
package com.pelbelor.math.aphone.ui;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ArgbEvaluator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.pelbelor.math.aphone.R;

/**
 * 带返回、下载、倍速及练习入口的视频播放器
 */

public class SampleControlVideo extends StandardGSYVideoPlayer {

    //顶部布局
    private LinearLayout topLayout;

    /**
     * May be null; each click handler checks it before calling.
     */
    public ControlListener controlListener;

    //返回按钮
    private ImageView backView;

    //缩略图
    private ImageView thumbView;

    //下载
    private ImageView downloadView;

    //下载进度
    private RoundProgressBar progressBar;

    //完成进度--小圆动画
    private DownloadFinishView downloadFinishView;

    //进入练习
    private TextView exerciseView;

    //播放速度控制
    private TextView changeSpeedView;

    /**
     * Starts at 1.0 and is changed only in toggleSpeed, which keeps it among the literals 0.8, 1.0
     * and 1.2.
     */
    private float playSpeed = 1.0f;

    public SampleControlVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public SampleControlVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SampleControlVideo(Context context) {
        super(context);
    }

    public void setCallBack(ControlListener controlListener) {
        this.controlListener = controlListener;
    }

    @Override
    protected void init(Context context) {
        // The base init inflates the layout from getLayoutId, so the views are looked up only
        // after it returns.
        super.init(context);
        initViews();
    }

    private void initViews() {
        thumbView = findViewById(R.id.thumbImage);
        downloadView = findViewById(R.id.iv_down);
        backView = findViewById(R.id.iv_back);
        topLayout = findViewById(R.id.layout_top);
        progressBar = findViewById(R.id.rpb_download);
        downloadFinishView = findViewById(R.id.iv_down_finish);
        // The custom top bar starts hidden.
        topLayout.setVisibility(View.INVISIBLE);
        changeSpeedView = findViewById(R.id.change_speed);
        exerciseView = findViewById(R.id.tv_go_execise);

        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (controlListener != null) {
                    controlListener.onBackClick();
                }
            }
        });

        downloadView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (controlListener != null) {
                    controlListener.onDownloadClick();
                }
            }
        });

        exerciseView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (controlListener != null) {
                    controlListener.onExerciseClick();
                }
            }
        });

        changeSpeedView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //改变播放速度，要重置定时器
                startDismissControlViewTimer();
                toggleSpeed();
            }
        });

        // Runs after the views are bound; the listeners it sets refer to the base class
        // containers.
        initAnims();
    }

    /**
     * 底部控件进入、退出动画
     */
    private Animation bottomOutAnim, topOutAnim, bottomInAnim, topInAnim;
    /**
     * Only the bottom in and out animations have listeners, and each sets and clears both flags
     * together, so requests for either bar are ignored while a bottom slide runs.
     */
    private boolean topAnimating, bottomAnimating;

    private void initAnims() {
        bottomOutAnim = AnimationUtils.loadAnimation(mContext, R.anim.bottom_move_out);
        topOutAnim = AnimationUtils.loadAnimation(mContext, R.anim.top_move_out);

        bottomInAnim = AnimationUtils.loadAnimation(mContext, R.anim.bottom_move_in);
        topInAnim = AnimationUtils.loadAnimation(mContext, R.anim.top_move_in);

        bottomOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                topAnimating = true;
                bottomAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Visibility is changed only at the end, so the bars stay on screen while sliding
                // out; both containers are hidden here even though this is the bottom animation.
                mTopContainer.setVisibility(INVISIBLE);
                mBottomContainer.setVisibility(INVISIBLE);

                topAnimating = false;
                bottomAnimating = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        bottomInAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                topAnimating = true;
                bottomAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mTopContainer.setVisibility(VISIBLE);
                mBottomContainer.setVisibility(VISIBLE);

                topAnimating = false;
                bottomAnimating = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public void onSurfaceSizeChanged(Surface surface, int width, int height) {
        super.onSurfaceSizeChanged(surface, width, height);
    }


    @Override
    protected void setViewShowState(View view, int visibility) {
        // A null view is ignored.
        if (view == null) {
            return;
        }
        //底部控制栏和顶部控制栏通过动画效果显示与隐藏
        switch (view.getId()) {
            // A bottom bar request is skipped while a slide runs or when the bar is already in the
            // target state, so repeated calls do not restart it; GONE matches neither branch and
            // does nothing.
            case R.id.layout_bottom:
                if (!bottomAnimating) {
                    if (visibility == VISIBLE) {
                        if (mBottomContainer.getVisibility() != VISIBLE) {
                            mBottomContainer.startAnimation(bottomInAnim);
                        }
                    } else if (visibility == INVISIBLE) {
                        if (mBottomContainer.getVisibility() != INVISIBLE) {
                            mBottomContainer.startAnimation(bottomOutAnim);
                        }
                    }
                }
                break;
            // The top bar follows the same rules with its own animations, which have no listeners,
            // so within this class its visibility changes only when a bottom animation ends.
            case R.id.layout_top:
                if (!topAnimating) {
                    if (visibility == VISIBLE) {
                        if (mTopContainer.getVisibility() != VISIBLE) {
                            mTopContainer.startAnimation(topInAnim);
                        }
                    } else if (visibility == INVISIBLE) {
                        if (mTopContainer.getVisibility() != INVISIBLE) {
                            mTopContainer.startAnimation(topOutAnim);
                        }
                    }
                }
                break;
            // Any other view takes the requested visibility at once.
            default:
                view.setVisibility(visibility);
                break;
        }
    }

    @Override
    protected void hideAllWidget() {
        // The base class hides its widgets first, then the download button is hidden as well.
        super.hideAllWidget();
        //隐藏下载按钮
        downloadView.setVisibility(INVISIBLE);
    }

    @Override
    protected void changeUiToPlayingBufferingShow() {
        super.changeUiToPlayingBufferingShow();
        downloadView.setVisibility(VISIBLE);
    }

    @Override
    protected void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
        downloadView.setVisibility(VISIBLE);
    }

    @Override
    protected void changeUiToPreparingShow() {
        super.changeUiToPreparingShow();
        downloadView.setVisibility(VISIBLE);
    }

    @Override
    protected void changeUiToClear() {
        super.changeUiToClear();
        // Clearing also hides the finish view, which no other state hook touches.
        downloadView.setVisibility(INVISIBLE);
        downloadFinishView.setVisibility(INVISIBLE);
    }

    @Override
    public void onSurfaceAvailable(Surface surface) {
        super.onSurfaceAvailable(surface);
    }

    public LinearLayout getTopLayout() {
        return topLayout;
    }

    public ImageView getDownloadView() {
        return downloadView;
    }

    public TextView getExerciseView() {
        return exerciseView;
    }

    public RoundProgressBar getRoundProgressBar() {
        return progressBar;
    }

    /**
     * Swaps the progress ring for the finish view and plays a one-second color fade, then an 800
     * ms check-mark stroke; the view is hidden 2 seconds after both end.
     */
    public void showDownloadFinish() {
        progressBar.setVisibility(INVISIBLE);
        downloadFinishView.setVisibility(VISIBLE);

        //动画效果：变色+绘制对号，结束后延时隐藏
        int startColor = ContextCompat.getColor(getContext(), R.color.round_download_bg_color);
        int endColor = ContextCompat.getColor(getContext(), R.color.round_download_finish_color);
        ObjectAnimator fillColorAnim = ObjectAnimator
                .ofInt(downloadFinishView, "color", new int[]{startColor, endColor});
        fillColorAnim.setDuration(1000L);

        // ArgbEvaluator blends each color channel instead of interpolating the packed int.
        fillColorAnim.setEvaluator(new ArgbEvaluator());
        //描绘对号动画
        ObjectAnimator animPos = ObjectAnimator.ofFloat(downloadFinishView, "anim", new float[]{0.2f, 0.775f});
        animPos.setDuration(800L);
        AnimatorSet animatorSet = new AnimatorSet();
        // before() chains the two, so the stroke starts only after the color fade ends.
        animatorSet.play(fillColorAnim).before(animPos);
        animatorSet.start();
        // Attached right after start; the end event comes only after both animations have run, so
        // it is still received.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
                // Runs on the view's message queue 2 seconds later, leaving the finished mark
                // visible until then.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        downloadFinishView.setVisibility(INVISIBLE);
                    }
                }, 2000L);
            }
        });
    }

    @Override
    public int getLayoutId() {
        // Read by the base class during init to inflate this player's layout.
        return R.layout.sample_video;
    }

    /**
     * The full-screen player is cast to this class so the cover can be loaded into its own
     * thumbnail view.
     */
    public GSYBaseVideoPlayer startFullscreenWithAd(Context context, String thumbUrl) {
        SampleControlVideo gsyVideoPlayer = (SampleControlVideo) super
                .startWindowFullscreen(context, true, true);
        //加载封面图
        gsyVideoPlayer.loadThumb(thumbUrl, R.drawable.video_gg);
        return gsyVideoPlayer;
    }

    public void loadThumb(String path, int placeHolder){
        // Glide is bound to the application context, so the request does not follow an activity's
        // lifecycle; the placeholder shows until the image loads.
        com.bumptech.glide.Glide.with(getContext().getApplicationContext())
                .load(path)
                .placeholder(placeHolder)
                .into(thumbView);
    }

    /**
     * Left empty, so the base implementation is not called and nothing runs here.
     */
    @Override
    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer
            gsyVideoPlayer) {

    }

    /**
     * 自定义播放接口
     */
    public interface ControlListener {
        void onBackClick();

        void onExerciseClick();

        void onDownloadClick();
    }

    /**
     * 切换播放速度
     */
    private void toggleSpeed() {
        // Cycles 0.8 to 1.0 to 1.2 and back to 0.8; exact float comparison works because the field
        // only ever holds these same literals.
        if (playSpeed == 0.8f) {
            playSpeed = 1.0f;
        } else if (playSpeed == 1.0f) {
            playSpeed = 1.2f;
        } else if (playSpeed == 1.2f) {
            playSpeed = 0.8f;
        }
        // The label shows the new rate, e.g. "x1.2".
        changeSpeedView.setText("x" + playSpeed);
        setSpeedPlaying(playSpeed, true);
    }

}
