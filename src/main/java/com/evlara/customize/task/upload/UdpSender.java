/*
 * Sends a report's JSON text as one UTF-8 datagram, with no connection and no check that it
 * arrived.
 */
package com.evlara.customize.task.upload;

import org.json.JSONObject;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Sends one report as a JSON datagram.
 */
class UdpSender {
    static void send(JSONObject report, String address, int port) throws Exception {
        byte[] data = report.toString().getBytes("UTF-8");
        try (DatagramSocket socket = new DatagramSocket()) {
            // The host name is resolved here, so a failed lookup throws out of send.
            socket.send(new DatagramPacket(data, data.length, InetAddress.getByName(address), port));
        }
    }
}
