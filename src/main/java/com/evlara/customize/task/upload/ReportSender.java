/*
 * Decides whether a report should be sent and sends a JSON report to the configured report address
 * on port 5002 over UDP or TCP. shouldReport must be called before send, because it can switch the
 * protocol that send uses.
 */
package com.evlara.customize.task.upload;

import android.content.Context;

import com.evlara.customize.internal.core.AppConfig;
import com.evlara.customize.core.common.util.RandomUtils;
import com.evlara.customize.core.util.text.StringUtils;
import com.evlara.customize.internal.core.task.net.NetworkUtils;

import org.json.JSONObject;

class ReportSender {

    /**
     * Read once when the class loads; an empty value makes shouldReport always return false.
     */
    private static final String address = AppConfig.getReportAddress();
    private String protocol = "udp";
    private Context context;

    ReportSender(Context context) {
        this.context = context;
    }

    /**
     * A null report is skipped, and any failure while sending is swallowed.
     */
    void send(JSONObject report) {
        if (report != null) {
            try {
                if (protocol.equals("udp")) {
                    UdpSender.send(report, address, 5002);
                } else if (protocol.equals("tcp")) {
                    TcpSender.send(report, address, 5002);
                }
            } catch (Throwable e) {
                // ignore
            }
        }
    }

    boolean shouldReport() {
        if (StringUtils.isEmpty(address)) {
            return false;
        }
        boolean result = false;
        // Only network codes 100 to 103 can report; each switches to TCP and reports when the draw
        // is below 3, and every other code returns false.
        int random = RandomUtils.nextInt(100);
        switch (NetworkUtils.getNetworkCode(context)) {
        case 100:
            protocol = "tcp";
            result = random < 3;
        break;
        case 101:
            protocol = "tcp";
            result = random < 3;
        break;
        case 102:
            protocol = "tcp";
            result = random < 3;
        break;
        case 103:
            protocol = "tcp";
            result =  random < 3;
        break;
        default:
        break;
        }
        return result;
    }
}
