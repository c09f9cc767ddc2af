package ad.json;

import com.alibaba.fastjson.JSON;

public class JsonParser {
    public <T> T fromJson(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }

    public String toJson(Object value) {
        return JSON.toJSONString(value);
    }
}
