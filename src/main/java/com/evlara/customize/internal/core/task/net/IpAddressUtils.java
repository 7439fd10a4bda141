package com.evlara.customize.internal.core.task.net;

import java.net.InetAddress;

/**
 * An address as its IP string; null for none.
 */
public class IpAddressUtils {
    public static String toIpString(InetAddress address) {
        return address == null ? null : address.getHostAddress();
    }
}
