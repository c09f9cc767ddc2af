/*
 * Supplies the parts of the web flow: a WVWebView wrapped as the web plugin, fixed lists of API
 * plugin classes and step classes, a tracker, and one shared configuration.
 */
package com.alibaba.security.cloud.build;

import android.content.Context;
import android.taobao.windvane.webview.WVWebView;

public class WebViewProviderFactory implements FlowContext {
    /** The cloud client, made on first use and kept. */
    private ProxyFactory config;

    @Override
    public WebPlugin getWebPlugin(Context kAppActivity) {
        WVWebView wvWebView = new WVWebView(kAppActivity);
        // Each call makes a new web view bound to the given context and passes its settings to the
        // plugin.
        return new WindVaneWebPlugin(this, wvWebView, wvWebView.getSettings());
    }

    @Override
    public Class<? extends ApiPlugin>[] getPluginClasses() {
        // A new array is built on each call, so a caller that changes it does not affect later
        // calls.
        return new Class[]{
                HttpCallPlugin.class,
                SecondApiPlugin.class,
                FinishPlugin.class,
                DeviceInfoApi.class,
                WuaTokenApi.class,
                SixthApiPlugin.class,
                SeventhApiPlugin.class,
                EighthApiPlugin.class,
                NinthApiPlugin.class,
                PhotoUploadPlugin.class};
    }

    @Override
    public ProxyFactory getConfig() {
        if (config == null) {
            config = new ProxyFactory();
        }
        return config;
    }

    @Override
    public StatsReporter getTracker() {
        // Unlike the configuration, a new tracker is returned on every call.
        return new DeviceInfoStore();
    }


    @Override
    public Class<? extends Step>[] getServices() {
        return new Class[]{
                FirstStep.class,
                SecondStep.class,
                ThirdStep.class,
                FourthStep.class,
                FifthStep.class
        };
    }
}
