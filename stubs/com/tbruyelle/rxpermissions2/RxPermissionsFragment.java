// Stand-in for the RxPermissions library (com.tbruyelle.rxpermissions2), which is not served here.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import io.reactivex.ObservableEmitter;

/**
 * Headless fragment that sends the system permission request and hands the answers back.
 */
public class RxPermissionsFragment extends Fragment {

    private static final int PERMISSIONS_REQUEST_CODE = 42;

    /**
     * Lost if the activity is recreated mid-request: this fragment is not retained, while the
     * library's calls setRetainInstance(true).
     */
    private ObservableEmitter<Permission> emitter;

    void request(String[] permissions, ObservableEmitter<Permission> emitter) {
        this.emitter = emitter;
        requestPermissions(permissions, PERMISSIONS_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode != PERMISSIONS_REQUEST_CODE || emitter == null) {
            return;
        }
        ObservableEmitter<Permission> answered = emitter;
        emitter = null;
        for (int i = 0; i < permissions.length; i++) {
            answered.onNext(new Permission(permissions[i],
                    grantResults[i] == PackageManager.PERMISSION_GRANTED,
                    shouldShowRequestPermissionRationale(permissions[i])));
        }
        answered.onComplete();
    }
}
