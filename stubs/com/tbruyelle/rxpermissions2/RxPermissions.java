// Stand-in for the RxPermissions library (com.tbruyelle.rxpermissions2), which is not served here.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Asks for runtime permissions through a headless fragment added to the activity, and emits one
 * {@link Permission} per name: granted ones at once, the others when the user has answered.
 */
public class RxPermissions {

    static final String TAG = "RxPermissions";

    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.create(new ObservableOnSubscribe<Permission>() {
            @Override
            public void subscribe(ObservableEmitter<Permission> emitter) {
                List<String> unrequested = new ArrayList<>();
                for (String name : permissions) {
                    if (ContextCompat.checkSelfPermission(activity, name) == PackageManager.PERMISSION_GRANTED) {
                        emitter.onNext(new Permission(name, true, false));
                    } else {
                        unrequested.add(name);
                    }
                }
                if (unrequested.isEmpty()) {
                    emitter.onComplete();
                } else {
                    // A request made while another is still unanswered replaces the fragment's
                    // emitter, so the earlier stream never completes; the library keeps one
                    // subject per permission name instead.
                    getFragment().request(unrequested.toArray(new String[0]), emitter);
                }
            }
        });
    }

    private RxPermissionsFragment getFragment() {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        RxPermissionsFragment fragment = (RxPermissionsFragment) fragmentManager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RxPermissionsFragment();
            fragmentManager.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        }
        return fragment;
    }
}
