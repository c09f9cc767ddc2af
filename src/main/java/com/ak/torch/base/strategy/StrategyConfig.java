/*
 * Holds one parsed strategy: the overall timeout, finish flag and validity window, the raw testid
 * array, and one SpaceConfig per platform entry, each filled field by field by StrategyRequester.
 */
package com.ak.torch.base.strategy;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class StrategyConfig {

	public int timeOut, finishSign;
    //存储时间
    public long validityPeriod, saveTime;
    public JSONArray testIds;
    public ArrayList<SpaceConfig> spaces;

    StrategyConfig() {
    }

    public static final class SpaceConfig {
        public int roFlag;
        //子聚合开关
        public int zjsFlag;
        public String plSpaceId;
        //聚合平台id
        public int plId;
        //请求超时时间
        public int timeOutMs;
        //是否启用
        public boolean enabled;
        //折扣
        public double discount;
        //每次多少条
        public int adCount;
        public int zjsNum;
        public String appKey;
        public int maxThreshold = 0;
        //封装信息
        public JSONObject ext;
        //广告位
        public int position;
        //控制标
        public int finishSignSpace;
        //默认（max）请求的标记
        public int maxFlag;

        SpaceConfig() {
        }

        /**
         * Makes an entry for a given platform space id with plId fixed at 1 and every other field
         * at its default, e.g. enabled false and discount 0.
         */
        public SpaceConfig(String plSpaceId) {
            plId = 1;
            this.plSpaceId = plSpaceId;
        }

        /**
         * Both delegate to Object, so two entries are equal only when they are the same instance.
         */
        @Override
        public final boolean equals(Object obj) {
            return super.equals(obj);
        }

        @Override
        public final int hashCode() {
            return super.hashCode();
        }
    }
}
