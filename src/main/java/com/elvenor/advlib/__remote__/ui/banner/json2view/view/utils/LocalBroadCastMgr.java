/*
 * Sends in-process broadcasts through LocalBroadcastManager, and keeps a static, mutable table
 * from action keys to broadcast action strings that is filled with one entry when the class loads.
 */
package com.elvenor.advlib.__remote__.ui.banner.json2view.view.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.HashMap;
import java.util.Map;

/**
 * In-process broadcasts. actionMap maps the SDK's action keys to the broadcast actions.
 */
public class LocalBroadCastMgr {
    public static Map<String, String> actionMap = new HashMap<>();

    static {
        actionMap.put("action_special_task", "com.elvenor.advlib.action.SPECIAL_TASK");
    }

    public static void sendMessage(Context context, String action, Bundle extras) {
        Intent intent = new Intent(action);
        // extras must not be null; sendMessage uses action exactly as given and never reads
        // actionMap.
        intent.putExtras(extras);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
