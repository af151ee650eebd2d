/*
 * Rebuilds ConfigStore.entries from a JSON object in which each top-level key maps to a nested
 * object. ConfigStore.recycle() runs first. Then each key gets a new ConfigEntry, up to three
 * optional integer fields are copied from its nested object, and the entry is stored under the
 * key. A JSONException stops the loop, and any entries already put stay in the store.
 */
package app.ads;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

import codec.StringDecoder;
import config.ConfigStore;

/**
 * 配置加载器。
 * 从 JSON 字符串解析各项配置，填充到 ConfigStore。
 */
public class ConfigLoader {

    public static void loadConfig(String configJson) {
        ConfigStore.recycle();
        try {
            JSONObject jsonObject = new JSONObject(configJson);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                ConfigStore.ConfigEntry entry = new ConfigStore.ConfigEntry();
                // getJSONObject throws if the value is not an object, which ends the whole loop,
                // not just this key.
                JSONObject value = jsonObject.getJSONObject(key);
                // Each field is read only when its key is present, so absent fields keep
                // ConfigEntry's defaults.
                if (value.has(StringDecoder.decode(new byte[]{}, ""))) {
                    entry.priority = value.getInt(StringDecoder.decode(new byte[]{}, ""));
                }
                if (value.has(StringDecoder.decode(new byte[]{}, ""))) {
                    entry.retryCount = value.getInt(StringDecoder.decode(new byte[]{},
                            ""));
                }
                // The value is multiplied as an int, so 30 becomes 30000, and values above about
                // 2,147,483 seconds wrap around.
                if (value.has(StringDecoder.decode(new byte[]{}, ""))) {
                    // 秒转换为毫秒
                    entry.expireDuration = value.getInt(StringDecoder.decode(new byte[]{}, "")) * 1000;
                }
                // put replaces any entry stored earlier under the same key.
                ConfigStore.entries.put(key, entry);
            }
        } catch (JSONException e) {
            // The error is only printed, and the method returns normally.
            e.printStackTrace();
        }
    }
}
