/*
 * Handles the result of a Tinker patch attempt. It stops the patch service process and stores the
 * patch version, then on success deletes the raw patch file. When checkIfNeedKill reports that the
 * new patch still needs a restart, it kills the process if CommonBaseActivity.isForeground is
 * false, and otherwise calls TinkerFixHelper.onProcessKill.
 */
package com.pelbelor.math.aphone.service;

import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.lib.service.PatchResult;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.lib.util.TinkerServiceInternals;
import com.pelbelor.math.aphone.util.PreferenceKeys;
import com.pelbelor.math.aphone.util.tinker.TinkerFixHelper;

import java.io.File;

import zhl.common.base.CommonBaseActivity;

public class ZHLTinkerResultService extends DefaultTinkerResultService {

    private static final String TAG = "Tinker.ZHLTinkerResultService";

    @Override
    public void onPatchResult(PatchResult result) {
        if (result == null) {
            TinkerLog.e(TAG, "ZHLTinkerResultService received null result!!!!");
            return;
        }
        TinkerLog.i(TAG, "ZHLTinkerResultService receive result: %s", result.toString());
        TinkerServiceInternals.killTinkerPatchServiceProcess(getApplicationContext());
        // The version is stored before the success check, so it is written whether or not patching
        // succeeded.
        PreferenceKeys.putString(this, PreferenceKeys.TINKER_PACKAGE_VERSION_KEY, result.patchVersion);

        if (result.isSuccess) {
            deleteRawPatchFile(new File(result.rawPatchFilePath));
            // kill the process directly only while the app is in the background
            if (checkIfNeedKill(result)) {
                if (!CommonBaseActivity.isForeground) {
                    killProcess();
                } else {
                    TinkerFixHelper.onProcessKill();
                }
            } else {
                TinkerLog.i(TAG, "I have already install the newly patch version!");
            }
        }
    }

    private void killProcess() {
        TinkerLog.i(TAG, "app is background now, i can kill quietly");
        // Ends this process at once; the patch is loaded on the next start.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
