package com.evlara.customize.task.upload;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Sends one report as a line of JSON over a TCP connection.
 */
class TcpSender {
    static void send(JSONObject report, String address, int port) throws Exception {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(address, port), 5000);
            OutputStream out = socket.getOutputStream();
            out.write((report.toString() + "\n").getBytes("UTF-8"));
            out.flush();
        }
    }
}
