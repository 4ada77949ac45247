/*
 * Plugin entry points for the analytics SDK. initAnalytics sets the SDK up for the application,
 * and the other methods answer bridge calls through PluginBridge.reply. They reply with status 0
 * and a JSON or empty payload, or with status 1 and a message when the event name is missing.
 */
package com.lt.plugin.uapp;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.lt.plugin.IPluginApplicationInit;
import com.lt.plugin.PluginBridge;
import com.lt.plugin.PluginCallback;
import com.lt.plugin.PluginContext;
import com.lt.plugin.Tools;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import kl1688.app.R;

import org.json.JSONObject;

public class UApp implements IPluginApplicationInit {

    @Override
    public final void initAnalytics(Application app) {
        String key = app.getString(R.string.p_u_appkey);
        String channel = app.getString(R.string.p_u_channel);
        // preInit runs before init with the same key and channel from string resources. Afterwards
        // SDK logging and its capture of uncaught exceptions are turned off, and page tracking is
        // set to automatic.
        UMConfigure.preInit(app, key, channel);
        UMConfigure.init(app, key, channel, UMConfigure.DEVICE_TYPE_PHONE, "");
        UMConfigure.setLogEnabled(false);
        MobclickAgent.setCatchUncaughtExceptions(false);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    public void getChannel(final JSONObject jo, PluginContext ctx, PluginCallback backCB) {
        Map<String, String> map = new HashMap<>(1);
        map.put("channel", ctx.getString(R.string.p_u_channel));
        PluginBridge.reply(0, Tools.toJson(map), backCB, false);
    }

    public void getDeviceInfo(final JSONObject jo, PluginContext ctx, PluginCallback backCB) {
        Map<String, String> map = new HashMap<>(2);
        // With a null context, or if a lookup throws, the reply still has status 0 but carries an
        // empty map or only the entries read before the failure.
        if (ctx != null) {
            try {
                map.put("device_id", DeviceConfig.getDeviceIdForGeneral(ctx));
                map.put("mac", DeviceConfig.getMac(ctx));
            } catch (Exception e) {
                Log.d("YM/友盟", "获取失败");
                e.printStackTrace();
            }
        }
        PluginBridge.reply(0, Tools.toJson(map), backCB, false);
    }

    public void onEvent(final JSONObject jo, PluginContext ctx, PluginCallback backCB) {
        String id = jo.optString("name");
        if (TextUtils.isEmpty(id)) {
            PluginBridge.reply(1, "缺少 name 参数", backCB, false);
        } else {
            JSONObject jd = jo.optJSONObject("data");
            // A missing or empty data object sends the event without attributes.
            if (jd == null || jd.length() == 0) {
                MobclickAgent.onEvent(ctx, id);
            } else {
                Map<String, String> map = new HashMap<>(jd.length());
                Iterator<String> it = jd.keys();
                String key;
                while (it.hasNext()) {
                    key = it.next();
                    // Each value is turned into a string, so {"n":3} is sent as n="3".
                    map.put(key, jd.optString(key, ""));
                }
                MobclickAgent.onEvent(ctx, id, map);
            }
            PluginBridge.reply(0, "", backCB, false);
        }
    }
}
