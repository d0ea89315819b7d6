/*
 * Runs a one-time, gated start sequence; subclasses supply the configuration entity and the work
 * itself. startWork stops outside the main process, after an earlier start, or when
 * LockScreenSdkManager reports no activity. Only past those gates is isStarted set. The entity
 * from getCurNuclearEntity must then have isOn equal to 1 and a brand blacklist that does not
 * match this device before audio is checked and onStart is called.
 */
package com.elvenor.advlib.trdparty.unionset.apply;

import androidx.annotation.NonNull;

import com.elvenor.advlib.__remote__.core.ICliFactory;
import com.elvenor.advlib.__remote__.core.proto.utils.RomUtils;
import com.elvenor.advlib.__remote__.utils.LogMan;
import com.elvenor.advlib.trdparty.unionset.apply.common.LockScreenSdkManager;
import com.elvenor.advlib.trdparty.unionset.network.BaseNuclearEntity;

import java.util.Iterator;
import java.util.List;

public abstract class AbsNuclearHelper {
    private final static String TAG = "AbsBaseHelper";
    private volatile boolean isStarted = false;

    public void startWork() {
        if (!ICliFactory.isMainProcess) {
            LogMan.i(TAG, "working return");
            return;
        }
        if (isStarted) {
            LogMan.i(TAG, "working return");
            return;
        }
        if (!LockScreenSdkManager.isExistActivity()) {
            LogMan.i(TAG, "working return");
            return;
        }
        // The flag is set before the entity checks, so an entity that is switched off or
        // blacklisted still blocks every later call. The three earlier gates leave the flag false,
        // so calls turned away by them can be tried again.
        isStarted = true;
        BaseNuclearEntity entity = getCurNuclearEntity();
        if (entity == null || entity.isOn != 1 || isInBlackList(entity.brandBlackList)) {
            LogMan.i(TAG, "开关/品牌黑名单");
            return;
        }
        // 关闭声音
        checkAudioState(entity);
        LogMan.i(TAG, "start working");
        onStart(entity);
    }

    protected boolean isStarted() {
        return isStarted;
    }

    protected abstract BaseNuclearEntity getCurNuclearEntity();

    protected abstract void onStart(@NonNull BaseNuclearEntity entity);

    /**
     * A null or empty list gives false. Any entry for which RomUtils.check returns true marks the
     * device as blacklisted.
     */
    protected static boolean isInBlackList(List<String> brandList) {
        if (brandList == null) {
            return false;
        }
        for (String brand : brandList) {
            if (RomUtils.check(brand)) {
                return true;
            }
        }
        return false;
    }

    private static void checkAudioState(BaseNuclearEntity entity) {
        // The literal "all" closes the audio looper on every device, whatever its brand.
        if (entity.audioBrandBlackList != null &&
                (entity.audioBrandBlackList.contains("all") || isInBlackList(entity.audioBrandBlackList))) {
            LockScreenSdkManager.closeAudioLooper();
            LogMan.i(TAG, "closeAudioLooper");
        }
    }
}
