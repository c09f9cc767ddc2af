package com.ak.torch.core.request;

import com.ak.base.utils.TimeUtils;
import com.ak.torch.base.bean.AbstractAdBean;
import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.base.bean.AdRequestInfo;
import com.ak.torch.base.bean.LoadResult;
import com.ak.torch.base.config.GlobalConfig;
import com.ak.torch.base.net.ParseResult;
import com.ak.torch.core.cache.BeanParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One POST to an ad API (its URL sent to GlobalConfig.configHost when one is set) asking for count ads of a kind
 * (native, feed, splash, reward, express, semi) for the platform space of the request. The answer
 * {"code", "msg", "ads": [ad JSON]} becomes one bean per ad, each keyed for the bean caches.
 */
public final class ApiAdRequest extends BaseRequest {

    /**
     * Makes the platform's bean of one ad.
     */
    public interface BeanMaker {
        AbstractAdBean make(AdRequestInfo info, JSONObject ad) throws JSONException;
    }

    private final String url;
    private final String kind;
    private final int count;
    private final BeanMaker maker;

    public ApiAdRequest(AdRequest adInfo, String url, String kind, int count, BeanMaker maker) {
        super(adInfo, adInfo.getMediaInfo().getText());
        this.url = url;
        this.kind = kind;
        this.count = Math.max(1, count);
        this.maker = maker;
    }

    @Override
    public String getUrl() {
        return GlobalConfig.getServerUrl(url);
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public byte[] buildBody() {
        JSONObject body = new JSONObject();
        try {
            body.put("appkey", adInfo.getMediaInfo().getUrl());
            body.put("space", posId);
            body.put("count", count);
            body.put("kind", kind);
            body.put("reqid", adInfo.getRequestId());
        } catch (JSONException ignored) {
        }
        return body.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public ParseResult parse(byte[] data) {
        ParseResult result = new ParseResult();
        try {
            JSONObject answer = new JSONObject(new String(data, StandardCharsets.UTF_8));
            result.payload = answer;
            if (answer.optInt("code") != 0) {
                result.loadResult = errorResult(answer.optInt("code"), answer.optString("msg"));
                return result;
            }
            JSONArray ads = answer.optJSONArray("ads");
            if (ads == null || ads.length() == 0) {
                result.loadResult = emptyAdResult(11040004);
                return result;
            }
            int platform = adInfo.getPlId();
            List<AbstractAdBean> beans = new ArrayList<>();
            for (int i = 0; i < ads.length(); i++) {
                JSONObject ad = ads.getJSONObject(i);
                // The key starts with the platform, which picks the bean type when it is read back.
                ad.put("key", BeanParser.buildKey(platform, adInfo.getRequestId() + ad.optString("id"), adInfo.getSlotIndex()));
                AdRequestInfo info = new AdRequestInfo(adInfo.getMediaInfo().getUrl(), adInfo.getAdSpaceId(), posId,
                        adInfo.getRequestId(), TimeUtils.currentTimeMillis(), i, adInfo.getSlotIndex(), adInfo.getSlotIndex(),
                        adInfo.getExtraArray());
                beans.add(maker.make(info, ad));
            }
            LoadResult<List<AbstractAdBean>> loadResult = new LoadResult<>();
            loadResult.status = LoadResult.LoadStatus.SUCCESS;
            result.loadResult = buildResult(loadResult, 0, "", beans);
        } catch (JSONException e) {
            result.loadResult = jsonErrorResult(11040003);
        }
        return result;
    }
}
