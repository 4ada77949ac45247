/*
 * Checks the UApp plugin's analytics calls. The Umeng classes here write their calls to the log,
 * so the startup setup is read back from UMConfigure lines and events from MobclickAgent onEvent
 * lines. Page calls are checked through the replies a PluginCallback collects as "code data"
 * strings, where 0 marks success and 1 a missing parameter.
 */
package com.lt.plugin.uapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.provider.Settings;

import com.lt.plugin.PluginCallback;
import com.lt.plugin.PluginContext;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import kl1688.app.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UAppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final PluginContext ctx = new PluginContext(app);
    private final UApp plugin = new UApp();
    private final List<String> replies = new ArrayList<>();
    /**
     * A reply becomes one string such as "0 {\"channel\":\"official\"}".
     */
    private final PluginCallback callback = (code, data) -> replies.add(code + " " + data);

    /**
     * Keeps only the onEvent lines, dropping setup lines such as setPageCollectionMode.
     */
    private List<String> events() {
        return ShadowLog.getLogsForTag("MobclickAgent").stream().map(item -> item.msg)
                .filter(msg -> msg.startsWith("onEvent")).collect(Collectors.toList());
    }

    @Test
    public void appStartInitsAnalyticsWithKeyAndChannelFromResources() {
        // App startup has already called init with the key and channel from resources and device
        // type 1, the last field of the logged line.
        final String init = "init " + app.getString(R.string.p_u_appkey) + " " + app.getString(R.string.p_u_channel) + " 1";
        assertTrue(ShadowLog.getLogsForTag("UMConfigure").stream().anyMatch(item -> item.msg.equals(init)));
    }

    @Test
    public void pageCallsReplyThroughTheCallback() throws Exception {
        // ANDROID_ID is set so device_id can be compared; mac is only checked to be present.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        plugin.getChannel(new JSONObject(), ctx, callback);
        plugin.getDeviceInfo(new JSONObject(), ctx, callback);
        plugin.onEvent(new JSONObject("{\"name\":\"pay\",\"data\":{\"amount\":5}}"), ctx, callback);
        plugin.onEvent(new JSONObject("{\"name\":\"open\"}"), ctx, callback);

        assertEquals("0 {\"channel\":\"official\"}", replies.get(0));
        // substring(2) strips the "0 " code prefix, leaving the JSON.
        final JSONObject device = new JSONObject(replies.get(1).substring(2));
        assertEquals("a1b2", device.getString("device_id"));
        assertTrue(device.has("mac"));
        // onEvent replies 0 with empty data; an event's data is logged as a map, {amount=5}, and
        // an event without data logs only its name.
        assertEquals("0 ", replies.get(2));
        assertEquals("0 ", replies.get(3));
        assertEquals(List.of("onEvent pay {amount=5}", "onEvent open"), events());
    }

    @Test
    public void missingNameOrContextRepliesWithoutLogging() throws Exception {
        // A null context still gets code 0 with an empty object; a missing or empty name gets code
        // 1 and logs no event.
        plugin.getDeviceInfo(new JSONObject(), null, callback);
        plugin.onEvent(new JSONObject("{\"data\":{\"a\":1}}"), ctx, callback);
        plugin.onEvent(new JSONObject("{\"name\":\"\"}"), ctx, callback);
        assertEquals(List.of("0 {}", "1 缺少 name 参数", "1 缺少 name 参数"), replies);
        assertTrue(events().isEmpty());
    }
}
