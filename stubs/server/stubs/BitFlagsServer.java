// Stand-in for the BitFlags server (a game's server, not the app's own code): a small working
// replacement of Withdraw.php and PutUnlimitedBonus.php over HTTPS. It keeps each user's bonus
// count and pending withdrawals, checks the BTC address, and answers "1" for success, "0" else.
// It serves with the certificate in target/stub-tls.p12, which the runs trust.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BitFlagsServer {
    /** One withdrawal request as Withdraw.php received it. */
    public static class Withdrawal {
        public final String email, address;
        public final int amount, clicks;

        Withdrawal(String email, String address, int amount, int clicks) {
            this.email = email;
            this.address = address;
            this.amount = amount;
            this.clicks = clicks;
        }
    }

    private final Map<String, Integer> bonuses = new ConcurrentHashMap<>();
    private final Map<String, List<Withdrawal>> pending = new ConcurrentHashMap<>();
    private HttpsServer server;

    /** Serves on the HTTPS port of this machine that the app's URLs name. */
    public void start(String keyStore, int port) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keyStore)) {
            ks.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/BITFLAGS/Withdraw.php", ex -> answer(ex, withdraw(form(ex))));
        server.createContext("/BITFLAGS/PutUnlimitedBonus.php", ex -> answer(ex, putBonus(form(ex))));
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int bonusCount(String userId) {
        return bonuses.getOrDefault(userId, 0);
    }

    public List<Withdrawal> pendingWithdrawals(String userId) {
        return pending.getOrDefault(userId, new ArrayList<>());
    }

    private boolean withdraw(Map<String, String> f) {
        String id = f.get("id");
        int amount = parse(f.get("import"));
        if (id == null || id.isEmpty() || amount <= 0 || !isBtcAddress(f.get("address"))) {
            return false;
        }
        pending.computeIfAbsent(id, k -> new ArrayList<>())
                .add(new Withdrawal(f.get("email"), f.get("address"), amount, parse(f.get("clicks"))));
        return true;
    }

    private boolean putBonus(Map<String, String> f) {
        String id = f.get("id");
        if (id == null || id.isEmpty()) {
            return false;
        }
        bonuses.merge(id, 1, Integer::sum);
        return true;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> f = new HashMap<>();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                f.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return f;
    }

    private static void answer(HttpExchange ex, boolean ok) throws IOException {
        byte[] b = (ok ? "1" : "0").getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(200, b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }

    private static final String BASE58 = "123456789ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz";
    private static final String BECH32 = "qpzry9x8gf2tvdw0s3jn54khce6mua7l";

    /** A mainnet address: Base58Check P2PKH/P2SH, or bech32/bech32m segwit. */
    static boolean isBtcAddress(String a) {
        if (a == null) {
            return false;
        }
        return a.toLowerCase().startsWith("bc1") ? isSegwit(a) : isBase58Check(a);
    }

    private static boolean isBase58Check(String a) {
        if (a.length() < 26 || a.length() > 35) {
            return false;
        }
        BigInteger n = BigInteger.ZERO;
        for (char c : a.toCharArray()) {
            int d = BASE58.indexOf(c);
            if (d < 0) {
                return false;
            }
            n = n.multiply(BigInteger.valueOf(58)).add(BigInteger.valueOf(d));
        }
        byte[] raw = n.toByteArray();
        byte[] b = new byte[25];
        int len = Math.min(raw.length, 25);
        if (raw.length > 25 && !(raw.length == 26 && raw[0] == 0)) {
            return false;
        }
        System.arraycopy(raw, raw.length - len, b, 25 - len, len);
        if (b[0] != 0x00 && b[0] != 0x05) {
            return false;
        }
        try {
            MessageDigest sha = MessageDigest.getInstance("SHA-256");
            byte[] h = sha.digest(sha.digest(Arrays.copyOf(b, 21)));
            return Arrays.equals(Arrays.copyOf(h, 4), Arrays.copyOfRange(b, 21, 25));
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean isSegwit(String a) {
        if (!a.equals(a.toLowerCase()) && !a.equals(a.toUpperCase())) {
            return false;
        }
        a = a.toLowerCase();
        int sep = a.lastIndexOf('1');
        if (sep != 2 || a.length() < 14 || a.length() > 74 || a.length() - sep < 7) {
            return false;
        }
        int[] data = new int[a.length() - sep - 1];
        for (int i = 0; i < data.length; i++) {
            data[i] = BECH32.indexOf(a.charAt(sep + 1 + i));
            if (data[i] < 0) {
                return false;
            }
        }
        int chk = 1;
        for (char c : "bc".toCharArray()) {
            chk = polymod(chk, c >> 5);
        }
        chk = polymod(chk, 0);
        for (char c : "bc".toCharArray()) {
            chk = polymod(chk, c & 31);
        }
        for (int d : data) {
            chk = polymod(chk, d);
        }
        // bech32 for witness version 0, bech32m for later ones
        return data[0] == 0 ? chk == 1 : data[0] <= 16 && chk == 0x2bc830a3;
    }

    private static int polymod(int chk, int v) {
        int[] gen = {0x3b6a57b2, 0x26508e6d, 0x1ea119fa, 0x3d4233dd, 0x2a1462b3};
        int top = chk >>> 25;
        chk = ((chk & 0x1ffffff) << 5) ^ v;
        for (int i = 0; i < 5; i++) {
            if (((top >> i) & 1) != 0) {
                chk ^= gen[i];
            }
        }
        return chk;
    }
}
