// Stand-in for the mediation SDK's tp_info: the request and unit, as JSON, for the network that asks.
package util;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import config.PlacementStrategy;

public class TpInfoBuilder {

    public static JSONObject build(Context context, String requestId, String placementId, int format, PlacementStrategy.UnitGroupInfo unitInfo) {
        JSONObject json = new JSONObject();
        try {
            json.put("package", context.getPackageName());
            json.put("request_id", requestId);
            json.put("placement_id", placementId);
            json.put("format", format);
            json.put("unit_id", unitInfo.unitId);
            json.put("network_firm_id", unitInfo.networkFirmId);
        } catch (JSONException e) {
            // put fails only for non-finite numbers, and none is put here
        }
        return json;
    }
}
