// Stand-in for the SecurityGuard device-security service's device-id component
// (com.alibaba.wireless.security.open), which can't be had on this machine.
package com.alibaba.wireless.security.open.umid;

public interface IUMIDComponent {
    void initUMIDSync(int env);

    String getSecurityToken(int env);
}
