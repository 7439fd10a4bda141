package com.evlara.customize.sdk.base.dns;

/**
 * Seeds UdpTransport's SecureRandom off the first query's path; until it is ready, queries bind
 * to the port the OS picks rather than a random one.
 */
class StartupTask implements Runnable {
    @Override
    public void run() {
        UdpTransport.random.nextInt();
        UdpTransport.ready = false;
    }
}
