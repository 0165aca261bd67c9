/*
 * Hosts a pager of InnerClassmateCircleFragment pages, one per radio button in the tab group.
 * Checking a button moves the pager, enlarges the checked label, shrinks the other one and slides
 * a stripe view under the checked button; swiping the pager checks the matching button, which runs
 * the same path. Views are bound in onCreateView, wired in onActivityCreated and unbound in
 * onDestroyView.
 */
package com.pelbelor.math.aphone.fragment;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelbelor.math.aphone.R;
import com.pelbelor.math.aphone.util.DensityUtil;

import zhl.common.utils.StringUtils;

public class FrameClassmateCircleFragment extends Fragment {

    @BindView(R.id.vp_container)
    ViewPager viewPager;
    @BindView(R.id.rg_tablayout)
    RadioGroup rgTablayout;
    @BindView(R.id.blue_stripe)
    View blueStripe;

    /**
     * Holds the binding made in onCreateView; onDestroyView releases it, which nulls the bound
     * views.
     */
    Unbinder unbinder;

    public static FrameClassmateCircleFragment newInstance() {
        return new FrameClassmateCircleFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_frame_classmate_circle, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupTabs();
    }

    private void setupTabs() {
        viewPager.setAdapter(new ClassmateCirclePagerAdapter(getChildFragmentManager()));
        rgTablayout.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // After clearCheck the listener receives checkedId -1, for which findViewById
                // returns null, so the null check skips that callback.
                final RadioButton checked = group.findViewById(checkedId);

                if (checked != null) {
                    int index = group.indexOfChild(checked);
                    // The other of the two buttons: index 0 gives 1 and index 1 gives 0.
                    RadioButton button = (RadioButton) group.getChildAt((index + 1) % 2);

                    viewPager.setCurrentItem(index, true);

                    checked.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

                    // The stripe is placed in a posted runnable, so it runs after this callback
                    // returns.
                    checked.post(new Runnable() {
                        @Override
                        public void run() {
                            alignStripe(checked);
                        }
                    });
                }
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                ((RadioButton)rgTablayout.getChildAt(position)).setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        rgTablayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Clearing the check and then checking rb_coins before rb_diligence gives check()
                // a changed id each time, so the listener fires for rb_diligence even if it was
                // already checked.
                rgTablayout.clearCheck();
                rgTablayout.check(R.id.rb_coins);
                rgTablayout.check(R.id.rb_diligence);
            }
        }, 10);
    }

    private void alignStripe(RadioButton radioButton) {
        // measure(0, 0) passes UNSPECIFIED specs, so the width is the button's natural size at its
        // current text size.
        radioButton.measure(0, 0);
        int radioButtonWidth = radioButton.getMeasuredWidth();
        int[] location = new int[2];
        radioButton.getLocationOnScreen(location);
        int displayWitdh = StringUtils.getScreenWidth(getContext());
        // An x beyond the screen width is shifted left by two screen widths; with a 1080 px
        // screen, x = 2300 becomes 140.
        if (location[0] > displayWitdh) {
            location[0] = location[0] - displayWitdh * 2;
        }
        // 距左侧距离 = View左侧距离 + (当前View宽度 - 横条宽度)/2
        int offset = (radioButtonWidth - DensityUtil.dip2px(getContext(), 30)) / 2;
        int pos = location[0] - 0 + offset;

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) blueStripe.getLayoutParams();
        // The stripe's left margin is the button's screen x plus the centring offset, with an 8 dp
        // top margin.
        params.setMargins(pos, DensityUtil.dip2px(getContext(), 8), 0, 0);
        blueStripe.setLayoutParams(params);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private class ClassmateCirclePagerAdapter extends FragmentStatePagerAdapter {
        public ClassmateCirclePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return InnerClassmateCircleFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            // The page count follows the number of tab buttons, so pages and buttons stay one to
            // one.
            return rgTablayout.getChildCount();
        }
    }
}
