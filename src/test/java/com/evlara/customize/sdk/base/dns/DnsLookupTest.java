/*
 * Builds DNS queries with Message, sends them over UdpTransport to a local dnsmasq started once
 * for the class, and parses the reply's address. One test checks the query's header and question
 * bytes; the other resolves a host record, a CNAME pointing at it, and a name with no record.
 */
package com.evlara.customize.sdk.base.dns;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.net.InetSocketAddress;

/**
 * Queries a real DNS server: Debian's dnsmasq on a port of this machine, with records the test
 * sets.
 */
public class DnsLookupTest {
    static final int PORT = 15353;
    static Process dnsmasq;

    @BeforeClass
    public static void startDnsmasq() throws Exception {
        dnsmasq = new ProcessBuilder("dnsmasq", "--keep-in-foreground", "--conf-file=/dev/null", "--user=root",
                "--port=" + PORT, "--listen-address=127.0.0.1", "--bind-interfaces", "--no-resolv", "--no-hosts",
                "--pid-file=", "--host-record=ads.evlara.example,127.0.0.42", "--cname=cdn.evlara.example,ads.evlara.example")
                .inheritIO().start();
        // Gives dnsmasq time to bind the port before the first query; nothing checks that it is
        // ready.
        Thread.sleep(500);
    }

    @AfterClass
    public static void stopDnsmasq() {
        dnsmasq.destroy();
    }

    static byte[] lookup(String host) throws Exception {
        // 512 is passed as the size and the deadline is the current time plus 5000 ms; getResponse
        // yields the four address bytes from the reply.
        byte[] answer = UdpTransport.query(null, new InetSocketAddress("127.0.0.1", PORT),
                new Message(host).toBytes(), 512, System.currentTimeMillis() + 5000);
        return new Message(answer).getResponse();
    }

    @Test
    public void queryIsForTheHostsARecord() {
        byte[] q = new Message("ads.evlara.example").toBytes();
        assertEquals(0x0100, ((q[2] & 0xFF) << 8) | (q[3] & 0xFF));   // standard query, recursion desired
        assertEquals(1, ((q[4] & 0xFF) << 8) | (q[5] & 0xFF));         // one question
        // The name as length-prefixed labels ending in a zero byte, then type 1 (A) and class 1
        // (IN), right after the 12-byte header.
        byte[] question = {3, 'a', 'd', 's', 6, 'e', 'v', 'l', 'a', 'r', 'a', 7, 'e', 'x', 'a', 'm', 'p', 'l', 'e', 0, 0, 1, 0, 1};
        byte[] tail = new byte[question.length];
        System.arraycopy(q, 12, tail, 0, tail.length);
        assertArrayEquals(question, tail);
    }

    @Test
    public void answersGiveTheAddress() throws Exception {
        assertArrayEquals(new byte[]{127, 0, 0, 42}, lookup("ads.evlara.example"));
        // the CNAME's names come compressed before the A record
        assertArrayEquals(new byte[]{127, 0, 0, 42}, lookup("cdn.evlara.example."));
        // A name with no record gives null from getResponse.
        assertNull(lookup("nothing.evlara.example"));
    }
}
