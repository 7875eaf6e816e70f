// Stand-in for the Tauri host's JSON object
package app.tauri.plugin;

import org.json.JSONException;
import org.json.JSONObject;

public class JSObject extends JSONObject {

	@Override
	public JSObject put(String name, boolean value) {
		try {
			super.put(name, value);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		return this;
	}
}
