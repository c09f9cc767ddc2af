// Replacement for two ad servers of the com.ak.torch SDK, which can't be had: the SDK's own ad API
// (POST /plak/ads) and the GDT ad API (POST /gdtapi/ads), served by SdkServer from its data file.
// Each platform space there lists the ad kinds it serves and its ads; a request
// {"space", "count", "kind"} gets count ads of that kind, taken in turn from the space's ads,
// each a whole copy with an id of its own. An unknown space answers code 40001, a kind the space doesn't serve
// 40002.
package sdk.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class AdApi {
    private final JSONObject spaces;

    /** spaces: the platform's spaces by space id, each {"kinds": [...], "ads": [...]}. */
    AdApi(JSONObject spaces) {
        this.spaces = spaces == null ? new JSONObject() : spaces;
    }

    /** The answer to a request body. */
    JSONObject answer(String body) {
        JSONObject request;
        try {
            request = JSON.parseObject(body);
        } catch (RuntimeException e) {
            request = null;
        }
        JSONObject response = new JSONObject();
        String spaceId = request == null ? null : request.getString("space");
        JSONObject space = spaceId == null ? null : spaces.getJSONObject(spaceId);
        if (space == null) {
            response.put("code", 40001);
            response.put("msg", "unknown space: " + spaceId);
            return response;
        }
        String kind = request.getString("kind");
        JSONArray ads = space.getJSONArray("ads");
        if (!space.getJSONArray("kinds").contains(kind) || ads == null || ads.isEmpty()) {
            response.put("code", 40002);
            response.put("msg", "space " + spaceId + " serves no " + kind + " ads");
            return response;
        }
        int count = Math.max(1, request.getIntValue("count"));
        JSONArray answer = new JSONArray();
        for (int i = 0; i < count; i++) {
            JSONObject ad = JSON.parseObject(ads.getJSONObject(i % ads.size()).toJSONString());
            ad.put("id", spaceId + "-" + kind + "-" + (i + 1));
            ad.put("space", spaceId);
            ad.put("kind", kind);
            answer.add(ad);
        }
        response.put("code", 0);
        response.put("ads", answer);
        return response;
    }
}
