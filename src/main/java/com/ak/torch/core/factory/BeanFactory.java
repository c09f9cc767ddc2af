package com.ak.torch.core.factory;

import com.ak.torch.base.bean.AbstractAdBean;
import com.ak.torch.bridge.CoreBridge;

import org.json.JSONObject;

/**
 * The core's entry to the bridges: each call code goes to CoreBridge, which hands it to the bridge
 * that owns it.
 */
public final class BeanFactory {

    private static volatile BeanFactory instance;
    private final CoreBridge bridge = new CoreBridge();

    private BeanFactory() {
    }

    public static BeanFactory getInstance() {
        if (instance == null) {
            synchronized (BeanFactory.class) {
                if (instance == null) {
                    instance = new BeanFactory();
                }
            }
        }
        return instance;
    }

    public Object invoke(int code, Object... args) {
        return bridge.invoke(code, args);
    }

    /**
     * Builds the ad bean of a platform type (1 own ads, 2 GDT API) from its JSON (code 102007).
     */
    public AbstractAdBean create(int type, JSONObject json) {
        return (AbstractAdBean) bridge.invoke(102007, type, json);
    }
}
