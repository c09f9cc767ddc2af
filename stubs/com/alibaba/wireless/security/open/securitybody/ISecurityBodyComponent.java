// Stand-in for the SecurityGuard device-security service's security-body component
// (com.alibaba.wireless.security.open), which can't be had on this machine.
package com.alibaba.wireless.security.open.securitybody;

import java.util.Map;

public interface ISecurityBodyComponent {
    String getSecurityBodyDataEx(String time, String appKey, String authCode, Map<String, String> params,
                                 int flag, int env);

    boolean enterRiskScene(int scene, Map<String, String> extra);
}
