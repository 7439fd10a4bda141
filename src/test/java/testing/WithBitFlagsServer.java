package testing;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import stubs.BitFlagsServer;

/** Tests that talk to the BitFlags server stand-in, which runs while their class does. */
public abstract class WithBitFlagsServer {
    protected static BitFlagsServer server = new BitFlagsServer();

    @BeforeClass
    public static void startBitFlagsServer() throws Exception {
        server.start(System.getProperty("javax.net.ssl.trustStore"), 443);
    }

    @AfterClass
    public static void stopBitFlagsServer() {
        server.stop();
    }
}
