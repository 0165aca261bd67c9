/*
 * Shows one page of the first-run guide inside GuideActivity: the image for the key given at
 * creation, plus an enter button on the page at position 4 only. Tapping enter records the
 * first-run flag, opens LoginActivity and closes the host GuideActivity with no transition.
 * newInstance stores the key and position as arguments, and onCreate reads them before
 * onCreateView uses them.
 */
package com.pelbelor.math.aphone.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.image.FrescoHelper;
import com.pelbelor.math.aphone.App;
import com.pelbelor.math.aphone.R;
import com.pelbelor.math.aphone.activity.account.GuideActivity;
import com.pelbelor.math.aphone.activity.account.LoginActivity;
import com.pelbelor.math.aphone.util.PreferenceKeys;

import zhl.common.base.BaseFragment;

/**
 * 指导页
 */

public class GuideFragment extends BaseFragment {
    private static final String ARG_KEY_NAME = "arg_key";
    private static final String ARG_POS_NAME = "arg_pos";

    @BindView(R.id.iv_guide)
    SimpleDraweeView mIvGuide;
    @BindView(R.id.iv_enter)
    ImageView mIvEnter;
    Unbinder unbinder;
    private int key;
    private int position;

    /**
     * The values travel in the arguments bundle, so they are restored when the system recreates
     * the fragment.
     */
    public static GuideFragment newInstance(int key, int pos) {
        GuideFragment fragment = new GuideFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_KEY_NAME, key);
        args.putInt(ARG_POS_NAME, pos);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both values stay 0, so the enter button stays hidden.
        if (getArguments() != null) {
            key = getArguments().getInt(ARG_KEY_NAME);
            position = getArguments().getInt(ARG_POS_NAME);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guide, container, false);
        unbinder = ButterKnife.bind(this, view);
        setupViews();
        setupListeners();
        return view;
    }

    private void setupViews() {
        // The key is passed to FrescoHelper.resourceUri to build the image URI.
        mIvGuide.setImageURI(FrescoHelper.resourceUri(key));
        if (position == 4) {
            mIvEnter.setVisibility(View.VISIBLE);
        }
    }

    private void setupListeners() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.iv_enter})
    public void onViewClicked() {
        // Writes App.APP_VERSION under KEY_IS_FIRST_IN before leaving for login.
        PreferenceKeys.putString(this.context, "KEY_IS_FIRST_IN", App.APP_VERSION);
        startActivity(new Intent(context, LoginActivity.class));
        // The host context must be a GuideActivity, or this cast fails;
        // overridePendingTransition(0, 0) drops the animation for the activity just started.
        GuideActivity guideActivity = (GuideActivity) context;
        guideActivity.overridePendingTransition(0, 0);
        guideActivity.finish();
    }
}
