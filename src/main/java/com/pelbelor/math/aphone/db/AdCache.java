/*
 * Caches promotion ads per type in the local database and decides when to show one as a
 * full-screen dialog. showAd looks for a cached ad of the type that has an image, a positive
 * interval, and a last show time at least that many seconds ago. fetchAds asks the server for the
 * type's config, replaces the cached rows, and retries the show with fromLoadAd true, which shows
 * the dialog and records the show time. Fetches are also started whenever ApiTimestampHelper
 * reports the type's timestamp as expired. The singleton is created lazily on first use.
 */
package com.pelbelor.math.aphone.db;

import android.app.Dialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.pelbelor.image.FrescoHelper;
import com.pelbelor.math.aphone.R;
import com.pelbelor.math.aphone.api.ApiRegistry;
import com.pelbelor.math.aphone.db.base.BaseDao;
import com.pelbelor.math.aphone.entity.AdEntity;
import com.pelbelor.math.aphone.entity.JumpOpEntity;
import com.pelbelor.math.aphone.util.ApiTimestampHelper;
import com.pelbelor.math.aphone.util.MessageJumpHelper;

import java.util.List;

import zhl.common.base.CommonBaseActivity;
import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.RequestManager;
import zhl.common.request.Response;
import zhl.common.utils.JsonHp;
import zhl.common.utils.LogUtils;
import zhl.common.utils.StringUtils;

public class AdCache extends BaseDao<AdEntity> {

    private static AdCache instance;

    private AdCache() {
        super(AdEntity.class);
    }

    public static AdCache getInstance() {
        if (instance == null) {
            instance = new AdCache();
        }
        return instance;
    }

    /**
     * A null or empty list leaves the cache unchanged; fetchAds clears the type itself in that
     * case.
     */
    public void cacheAds(List<AdEntity> adEntities) {
        try {
            if (adEntities != null && adEntities.size() > 0) {
                // The type is taken from the first ad, so only rows of that type are replaced.
                List<AdEntity> existAdEntities = findAllByType(adEntities.get(0).type);

                if (existAdEntities != null && existAdEntities.size() > 0) {
                    AdEntity existAdEntity = existAdEntities.get(0);

                    for (AdEntity adEntity :
                            adEntities) {
                        // The old last_show_time is copied to every new ad so the interval keeps
                        // counting across a refresh.
                        adEntity.last_show_time = existAdEntity.last_show_time;
                    }

                    // Old rows are deleted before saving, so the rows for the type end up matching
                    // the server list.
                    deleteAds(existAdEntities);
                }

                super.saveOrUpdateAll(adEntities);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when nothing is cached, there is no image, the interval is not positive, or the
     * interval has not yet passed. Example: with interval 3600 and a last show 1000 s ago, differ
     * is 1000 < 3600, so null; after 3600 s the ad is returned.
     */
    private AdEntity findShowableByType(int type) {
        AdEntity ad = findByType(type);

        if (ad == null) {
            return null;
        }

        if (TextUtils.isEmpty(ad.image_url) || ad.interval_time <= 0) {
            return null;
        }

        int currentTime = currentTimeSeconds();

        // Math.abs measures distance either way, so a last_show_time in the future also delays the
        // ad.
        int differ = Math.abs((currentTime - ad.last_show_time));

        if (differ < ad.interval_time) {
            return null;
        }

        return ad;
    }

    public void markShown(AdEntity adEntity) {
        try {
            if (adEntity != null) {
                // When a row with this id exists, that row is updated and the passed entity is
                // left unchanged; otherwise the passed entity is saved.
                AdEntity existAdEntity = super.findById(adEntity.id);

                if (existAdEntity != null) {
                    existAdEntity.last_show_time = currentTimeSeconds();
                    super.saveOrUpdate(existAdEntity);
                } else {
                    adEntity.last_show_time = currentTimeSeconds();
                    super.saveOrUpdate(adEntity);
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    private void fetchAds(final CommonBaseActivity activity, final int type) {
        Request request = RequestFactory.create(ApiRegistry.GET_AD_CONFIG, type);

        RequestManager.execute(request, new RequestCallback() {
            @Override
            public void onSuccess(Request request, Response response) {
                // Stamped whatever the result, so a refused answer is not fetched again at once.
                ApiTimestampHelper.markApiTime(ApiRegistry.GET_AD_CONFIG, type);

                if (response.isSuccess()) {
                    List<AdEntity> adEntities = (List<AdEntity>) response.getData();

                    if (adEntities != null && !adEntities.isEmpty()) {
                        AdCache.getInstance().cacheAds(adEntities);
                    } else {
                        // An empty answer removes every cached ad of the type, so nothing of it
                        // shows until a later fetch.
                        AdCache.this.deleteByType(type);
                        LogUtils.debug("暂无广告");
                    }
                }

                if (activity != null) {
                    // fromLoadAd true makes tryShowAd show a showable ad at once instead of
                    // fetching again first.
                    tryShowAd(activity, type, true);
                }
            }

            @Override
            public void onFailure(Request request, String error) {
                // On failure, the time is stamped and the show retried only when an activity was
                // given; with null, nothing happens.
                if (activity != null) {
                    ApiTimestampHelper.markApiTime(ApiRegistry.GET_AD_CONFIG, type);
                    tryShowAd(activity, type, true);
                }
            }
        });
    }

    private int currentTimeSeconds() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    public AdEntity findByType(int type) {
        AdEntity adEntity = null;
        try {
            // Returns the first row of the type, or null when there is none or the query fails.
            adEntity = super.findFirst(Selector.from(classT).where("type", "=", type));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return adEntity;
    }

    public List<AdEntity> findAllByType(int type) {
        List<AdEntity> adEntities = null;

        try {
            adEntities = super.findAll(Selector.from(classT).where("type", "=", type));
        } catch (DbException e) {
            e.printStackTrace();
        }

        return adEntities;
    }

    @Override
    public void deleteAll() {
        try {
            super.deleteAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void deleteByType(Object type) {
        try {
            delete(WhereBuilder.b("type", "=", type));
            Log.e("deleteByType", "success");
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void deleteAds(List<AdEntity> adEntities) {
        try {
            super.deleteAll(adEntities);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void showAd(CommonBaseActivity activity, int type) {
        tryShowAd(activity, type, false);
    }

    /**
     * With fromLoadAd false, a showable ad is shown directly only when its last_show_time equals
     * -100123. Any other showable ad triggers a fetch, and the fetch callback does the showing.
     */
    private void tryShowAd(final CommonBaseActivity activity, final int type, boolean
            fromLoadAd) {
        AdEntity adEntity = getInstance().findShowableByType(type);

        if (adEntity != null) {
            if (fromLoadAd || adEntity.last_show_time == -100123) {
                showPromotionDialog(activity, adEntity);
                markShown(adEntity);
            } else {
                ApiTimestampHelper.markApiTime(ApiRegistry.GET_AD_CONFIG, type);
                fetchAds(activity, type);
            }
        }

        // This check also runs after the branch above, so a fetch starts whenever the type's
        // timestamp counts as expired, including when no showable ad is cached.
        if (ApiTimestampHelper.isApiExpired(ApiRegistry.GET_AD_CONFIG, type)) {
            fetchAds(activity, type);
        }
    }

    private void showPromotionDialog(final CommonBaseActivity activity, final AdEntity adEntity) {
        if (adEntity == null || TextUtils.isEmpty(adEntity.image_url)) {
            return;
        }

        // The dialog covers the full screen width and height and cannot be dismissed by back or an
        // outside touch. Only the close icon or a successful image jump closes it.
        final Dialog dialog = new Dialog(activity, R.style.AdDialog);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = StringUtils.getScreenWidth(activity);
        lp.height = StringUtils.getScreenHeight(activity);
        dialog.setContentView(R.layout.dialog_main_promotion);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        ImageView ivClose = dialog.findViewById(R.id.iv_close);
        SimpleDraweeView ivImg = dialog.findViewById(R.id.iv_img);
        FrescoHelper.loadImage(ivImg, FrescoHelper.parseUri(adEntity.image_url));
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

            }
        });
        ivImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleJump(activity, dialog, adEntity);
            }
        });

        dialog.show();
    }

    private void handleJump(CommonBaseActivity activity, Dialog dialog, AdEntity adEntity) {
        if (adEntity == null || dialog == null || TextUtils.isEmpty(adEntity.jump_op)) {
            return;
        }

        try {
            JumpOpEntity jump = JsonHp.getGson().fromJson(adEntity.jump_op, JumpOpEntity.class);

            // An op_type of -1 skips the jump but still dismisses the dialog.
            if (jump != null && jump.op_type != -1) {
                MessageJumpHelper.jump(activity, jump, false);
            }

            // Any exception during parsing or jumping is swallowed before this line, which leaves
            // the dialog open.
            dialog.dismiss();
        } catch (Exception e) {

        }
    }

}
