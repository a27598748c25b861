package app.core;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Its JSON always comes from the fixed pair "cashier" and "main".
 */
public class MainCashierConfig extends ConfigBase {
    @Override
    public final JSONObject buildConfig() throws JSONException {
        return ConfigBase.createJson("cashier","main");
    }
}
