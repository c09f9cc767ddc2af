/*
 * Base for a strategy that requests ads from one group of spaces and reports back through
 * AdRequestListener. The constructor stores the space list and an index. start marks the strategy
 * started, gives it a fresh log buffer and keeps the AdLoadParams callback that results go to.
 * DistributionStrategy calls the three setters before start.
 */
package com.ak.torch.core.strategy;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.base.listener.TorchAdViewListener;
import com.ak.torch.base.strategy.StrategyConfig.SpaceConfig;
import com.ak.torch.core.loader.TorchVideoOption;
import com.ak.torch.core.strategy.listener.AdRequestListener;

import java.util.ArrayList;

public abstract class AbstractStrategy<T> implements AdRequestListener<T> {

    /**
     * Set only by start, so it stays null until start has run.
     */
    AdLoadParams callback;
    boolean started;
    int strategyIndex;
    StringBuilder logBuilder;
    ArrayList<SpaceConfig> strategies;
    int position;
    int adType;
    String placeTag = "";

    AbstractStrategy(@NonNull ArrayList<SpaceConfig> spaces, int index) {
        this.strategies = spaces;
        this.strategyIndex = index;
    }

    public void start(@NonNull AdRequest request, @NonNull AdLoadParams callback, @Nullable Activity
            activity, @Nullable TorchVideoOption videoOption, TorchAdViewListener viewListener) {
        started = true;
        logBuilder = new StringBuilder();
        this.callback = callback;
    }

    /**
     * The request's width, height and type, handed on with each space's request.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setTag(String tag) {
        this.placeTag = tag;
    }

    /**
     * 策略请求结果
     */
    public static final class AdResult<T> {
        /**
         * DistributionStrategy compares this value as the CPM when its finish sign is 3, and the
         * larger value wins.
         */
        public int priority;
        public T data;

        public AdResult(int priority) {
            this.priority = priority;
        }

        public AdResult(int priority, Object data) {
            this.priority = priority;
            // The cast is unchecked, so the object's type is not verified here.
            this.data = (T) data;
        }
    }
}
