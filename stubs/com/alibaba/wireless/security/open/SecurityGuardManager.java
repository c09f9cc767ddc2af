// Stand-in for the SecurityGuard device-security service (com.alibaba.wireless.security.open), which
// can't be had on this machine: its components answer tokens computed from their input (the app's
// package, the auth code, the environment and the parameters).
package com.alibaba.wireless.security.open;

import android.content.Context;

import com.alibaba.wireless.security.open.securitybody.ISecurityBodyComponent;
import com.alibaba.wireless.security.open.umid.IUMIDComponent;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

public class SecurityGuardManager {
    private final String packageName;
    private final String authCode;

    private SecurityGuardManager(String packageName, String authCode) {
        this.packageName = packageName;
        this.authCode = authCode;
    }

    /** The service for the app of context; no context or auth code is an error. */
    public static SecurityGuardManager getInstance(Context context, String authCode) throws SecException {
        if (context == null || authCode == null) {
            throw new SecException("no context or auth code", 123);
        }
        return new SecurityGuardManager(context.getPackageName(), authCode);
    }

    public IUMIDComponent getUMIDComp() {
        return new IUMIDComponent() {
            private int initedEnv = -1;

            @Override
            public void initUMIDSync(int env) {
                initedEnv = env;
            }

            @Override
            public String getSecurityToken(int env) {
                // a token is only had for the environment initialised before
                return env == initedEnv ? digest("umid", packageName, authCode, String.valueOf(env)) : null;
            }
        };
    }

    public ISecurityBodyComponent getSecurityBodyComp() {
        return new ISecurityBodyComponent() {
            @Override
            public String getSecurityBodyDataEx(String time, String appKey, String code, Map<String, String> params,
                                                int flag, int env) {
                String sorted = params == null ? "" : new TreeMap<String, String>(params).toString();
                return digest("wua", packageName, code, String.valueOf(time), String.valueOf(appKey), sorted,
                        String.valueOf(flag), String.valueOf(env));
            }

            @Override
            public boolean enterRiskScene(int scene, Map<String, String> extra) {
                return scene >= 0;
            }
        };
    }

    /** The component of the given type, or an error for a type this service has not. */
    public <T> T getInterface(Class<T> type) throws SecException {
        if (type == ISecurityBodyComponent.class) {
            return type.cast(getSecurityBodyComp());
        }
        throw new SecException("no component " + type.getName(), 1);
    }

    /** Hex SHA-256 of the parts, joined by '|'. */
    private static String digest(String... parts) {
        try {
            MessageDigest sha = MessageDigest.getInstance("SHA-256");
            byte[] hash = sha.digest(String.join("|", parts).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
