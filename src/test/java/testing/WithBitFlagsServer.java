package testing;

import org.junit.AfterClass;
import org.junit.Before;

import stubs.BitFlagsServer;

/** Tests that talk to the BitFlags server stand-in, which runs while their class does. */
public abstract class WithBitFlagsServer {
    protected static BitFlagsServer server;

    /** Starts it in the first test, once Robolectric has installed the TLS that the app speaks. */
    @Before
    public void startBitFlagsServer() throws Exception {
        if (server == null) {
            server = new BitFlagsServer();
            server.start(System.getProperty("javax.net.ssl.trustStore"), 443);
        }
    }

    @AfterClass
    public static void stopBitFlagsServer() {
        server.stop();
        server = null;
    }
}
