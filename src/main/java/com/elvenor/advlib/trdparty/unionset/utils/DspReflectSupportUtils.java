package com.elvenor.advlib.trdparty.unionset.utils;

/**
 * Tells whether an optional DSP SDK is in the app, by loading its classes.
 */
public class DspReflectSupportUtils {
    private static Boolean supportLot;

    public static boolean isSupportLot() {
        if (supportLot == null) {
            try {
                Class.forName("cn.privenex.bridge.api.ILotAdObjectProxy");
                supportLot = true;
            } catch (ClassNotFoundException e) {
                supportLot = false;
            }
        }
        return supportLot;
    }
}
