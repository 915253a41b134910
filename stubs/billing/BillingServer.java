// Stand-in for the payment SDK's billing servers (not rebuilt here): a small HTTPS server on 127.0.0.1
// that the SDK's adapters reach through the JVM proxy properties https.proxyHost / https.proxyPort: the
// proxy port takes each CONNECT and relays its TLS bytes to the server. The certificate is made by the
// JDK's keytool at the first start, and only while the stand-in runs do HTTPS connections trust it.
package billing;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import javax.imageio.ImageIO;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import static java.nio.charset.StandardCharsets.UTF_8;

public class BillingServer {
    static final String OFFERS = "stubs/billing/offers.properties"; // relative to the project folder
    static final int VERIFY = 20021, BAD_PARAM = 1001, BAD_OFFER = 1002, UNPAID = 1004;
    static final String APP = "/cgi-bin/app/";
    static final Set<String> USER_PATHS = Set.of("get_user_information.cgi", "balance_query.cgi",
            "game_balance_query.cgi", "get_account_tradeinfo.cgi", "game_trade_info.cgi", "telecom_query.cgi");
    static final Set<String> VERIFIED_PATHS = Set.of("balance_query.cgi", "game_balance_query.cgi",
            "get_account_tradeinfo.cgi", "game_trade_info.cgi");

    private static class Account {
        long qb, qd, gamecoin, gift;
        String lastOrder;
        final List<String> gameTrades = new ArrayList<>(); // JSON objects, newest first
        final List<String> acctTrades = new ArrayList<>(); // JSON objects, newest first (no Qb/Qd trades here)
    }

    private static SSLContext tls; // the stand-in's key and certificate, one pair for the JVM
    private static Certificate certificate;

    private final HttpsServer server;
    private final ServerSocket proxy = new ServerSocket(0, 0, InetAddress.getByName("127.0.0.1"));
    private final SSLSocketFactory previousFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
    private final HostnameVerifier previousVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
    private final Properties offers = new Properties();
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>(); // verify session -> code
    private final SecureRandom random = new SecureRandom();
    private boolean paying, askVerify;
    private int passwordCode;
    private String lastCode;
    private int orders;

    private BillingServer() throws IOException {
        try (Reader r = Files.newBufferedReader(Paths.get(OFFERS), UTF_8)) {
            offers.load(r);
        }
        server = HttpsServer.create(new InetSocketAddress(proxy.getInetAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls()));
        server.createContext("/", this::handle);
    }

    public static BillingServer start() throws IOException {
        BillingServer s = new BillingServer();
        s.server.start();
        Thread t = new Thread(s::acceptTunnels, "billing-proxy");
        t.setDaemon(true);
        t.start();
        // The certificate names no host: the verifier takes it, and it alone, for each host the SDK names.
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        HttpsURLConnection.setDefaultHostnameVerifier(BillingServer::isStandIn);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(s.proxy.getLocalPort()));
        return s;
    }

    public void stop() {
        try {
            proxy.close();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.stop(0);
        HttpsURLConnection.setDefaultSSLSocketFactory(previousFactory);
        HttpsURLConnection.setDefaultHostnameVerifier(previousVerifier);
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
    }

    private static synchronized SSLContext tls() throws IOException {
        if (tls != null) return tls;
        Path store = Files.createTempFile("billing", ".p12");
        char[] pass = String.format("%016x", new SecureRandom().nextLong()).toCharArray();
        try {
            Files.delete(store); // keytool makes the store itself
            Process p = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                    "-genkeypair", "-keyalg", "EC", "-alias", "billing", "-dname", "CN=billing stand-in", "-validity", "2",
                    "-storetype", "PKCS12", "-keystore", store.toString(), "-storepass", new String(pass))
                    .redirectErrorStream(true).start();
            String out = new String(p.getInputStream().readAllBytes(), UTF_8);
            if (p.waitFor() != 0) throw new IOException("keytool: " + out);
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(store)) {
                keys.load(in, pass);
            }
            KeyStore trust = KeyStore.getInstance("PKCS12");
            trust.load(null, null);
            certificate = keys.getCertificate("billing");
            trust.setCertificateEntry("billing", certificate);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, pass);
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(trust);
            SSLContext c = SSLContext.getInstance("TLS");
            c.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
            return tls = c;
        } catch (GeneralSecurityException | InterruptedException e) {
            throw new IOException(e);
        } finally {
            Files.deleteIfExists(store);
        }
    }

    private static boolean isStandIn(String host, SSLSession session) {
        try {
            return certificate.equals(session.getPeerCertificates()[0]);
        } catch (SSLPeerUnverifiedException e) {
            return false;
        }
    }

    // The proxy port: each connection opens with "CONNECT host:443" and its headers; after the answer
    // its bytes (the TLS session) go to the server and back unread.
    private void acceptTunnels() {
        while (true) {
            Socket client;
            try {
                client = proxy.accept();
            } catch (IOException e) {
                return; // stop() closed the proxy
            }
            Thread t = new Thread(() -> tunnel(client), "billing-tunnel");
            t.setDaemon(true);
            t.start();
        }
    }

    private void tunnel(Socket client) {
        try (client; Socket target = new Socket(proxy.getInetAddress(), server.getAddress().getPort())) {
            InputStream in = client.getInputStream();
            for (int ends = 0, c; ends < 4 && (c = in.read()) >= 0; ) ends = c == '\r' || c == '\n' ? ends + 1 : 0;
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(UTF_8));
            Thread up = new Thread(() -> {
                try {
                    in.transferTo(target.getOutputStream());
                    target.shutdownOutput();
                } catch (IOException e) {
                    // the other side closed
                }
            }, "billing-tunnel-up");
            up.setDaemon(true);
            up.start();
            target.getInputStream().transferTo(client.getOutputStream());
        } catch (IOException e) {
            // the client or the server closed the connection
        }
    }

    public synchronized void setPaying(boolean paying) { this.paying = paying; }

    public synchronized void askPassword(int resultCode) {
        if (resultCode != 10001 && resultCode != 10004 && resultCode != 0)
            throw new IllegalArgumentException("askPassword takes 10001 or 10004 (0 cancels): " + resultCode);
        passwordCode = resultCode;
    }

    public synchronized void askVerifyCode(boolean ask) { askVerify = ask; }

    public synchronized String lastVerifyCode() { return lastCode; }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), body;
        int status = 200;
        try (InputStream in = ex.getRequestBody()) {
            Map<String, String> f = form(ex.getRequestURI().getRawQuery());
            f.putAll(form(new String(in.readAllBytes(), UTF_8)));
            body = answer(ex, path, f);
            if (body == null) {
                status = 404;
                body = reply(404, "no such path: " + path);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            body = reply(500, String.valueOf(e));
        }
        byte[] b = body.getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(b);
        }
    }

    private synchronized String answer(HttpExchange ex, String path, Map<String, String> f) {
        if (path.equals("/cgi-bin/qz_buy_page.fcg")) return offerInfo(f.get("offer_id"));
        if (path.equals(APP + "get_verify_image.cgi")) return verifyImage();
        boolean save = path.matches("/v1/r1/[^/]+/app_save");
        String name = path.startsWith(APP) ? path.substring(APP.length()) : "";
        if (!save && !USER_PATHS.contains(name)) return null;
        String uin = f.get("uin");
        if (uin == null || uin.isEmpty()) return reply(BAD_PARAM, "缺少参数uin");
        Account a = accounts.computeIfAbsent(uin, k -> new Account());
        if (save) return save(ex, path.split("/")[3], a, f);
        if (askVerify && VERIFIED_PATHS.contains(name)) {
            String code = sessions.get(f.get("vs"));
            if (code == null || !code.equalsIgnoreCase(f.get("vc")))
                return reply(VERIFY, f.get("vs") == null ? "请输入验证码" : "验证码错误，请重新输入");
        }
        switch (name) {
            case "get_user_information.cgi":
                return reply(0, "查询成功", "resultinfo", obj("nickname", s(b64(("玩家" + uin).getBytes(UTF_8))),
                        "faceimage", obj("data", s(b64(faceImage())))));
            case "balance_query.cgi":
                return reply(0, "查询成功", "resultinfo", obj("qb", s(a.qb), "qd", s(a.qd)));
            case "game_balance_query.cgi":
                return reply(0, "查询成功", "resultinfo", obj("gamecoin", s(a.gamecoin), "gift", s(a.gift)));
            case "get_account_tradeinfo.cgi":
                return reply(0, "查询成功", "resultinfo", obj("tradeinfolist", page(a.acctTrades, f)));
            case "game_trade_info.cgi":
                return reply(0, "查询成功", "resultinfo", obj("detail", page(a.gameTrades, f)));
            default: // telecom_query.cgi: the state of the account's last order
                return reply(0, "查询成功", "resultinfo", a.lastOrder == null
                        ? obj("opcode", s(1), "opnum", s(""), "opmsg", s("没有订单"))
                        : obj("opcode", s(0), "opnum", s(a.lastOrder), "opmsg", s("订单" + a.lastOrder + "已支付")));
        }
    }

    private String offerInfo(String offerId) {
        if (isEmpty(offerId)) return reply(BAD_PARAM, "缺少参数offer_id");
        String name = offers.getProperty(offerId + ".name");
        if (name == null) return reply(BAD_OFFER, "未知的offer_id: " + offerId);
        return reply(0, "查询成功", "resultinfo", obj("offer_name", s(name),
                "unit", s(offers.getProperty(offerId + ".unit")), "rate", s(offers.getProperty(offerId + ".rate"))));
    }

    private String save(HttpExchange ex, String offerId, Account a, Map<String, String> f) {
        String unit = offers.getProperty(offerId + ".unit");
        if (unit == null) return reply(BAD_OFFER, "未知的offer_id: " + offerId);
        long qty;
        try {
            qty = Long.parseLong(f.getOrDefault("buy_quantity", ""));
        } catch (NumberFormatException e) {
            qty = 0;
        }
        if (qty <= 0) return reply(BAD_PARAM, "购买数量不正确: " + f.get("buy_quantity"));
        if (passwordCode != 0) {
            if (isEmpty(f.get("phonemb_pwd")) && isEmpty(f.get("acct_passwd")))
                return reply(passwordCode, passwordCode == 10001 ? "请输入手机支付密码" : "您的消费超过限额，请输入支付密码",
                        "requesturl", s(requestUrl(ex)));
            passwordCode = 0;
        } else if (!paying) {
            return reply(UNPAID, "余额不足，未能购买" + qty + unit);
        }
        a.gamecoin += qty;
        a.lastOrder = String.format("B%08d", ++orders);
        a.gameTrades.add(0, obj("trantime", s(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())),
                "balance", s(a.gamecoin), "save", s(qty)));
        return reply(0, "购买" + qty + unit + "成功", "resultinfo", obj("billno", s(a.lastOrder), "balance", s(a.gamecoin)));
    }

    private String verifyImage() {
        String vs = String.format("%016x", random.nextLong()), code = String.format("%04d", random.nextInt(10000));
        sessions.put(vs, code);
        lastCode = code;
        return reply(0, "获取成功", "resultinfo", obj("session", s(vs), "image", s(b64(codeImage(code)))));
    }

    private static String requestUrl(HttpExchange ex) {
        return "https://" + ex.getRequestHeaders().getFirst("Host") + ex.getRequestURI();
    }

    private static String page(List<String> items, Map<String, String> f) {
        int per = num(f.get("per"), items.size()), from = (num(f.get("pagenum"), 1) - 1) * per;
        if (per <= 0 || from < 0) return "[" + String.join(",", items) + "]";
        return "[" + String.join(",", items.subList(Math.min(from, items.size()), Math.min(from + per, items.size()))) + "]";
    }

    private static int num(String v, int dflt) {
        try {
            return v == null ? dflt : Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private static boolean isEmpty(String v) { return v == null || v.isEmpty(); }

    private static Map<String, String> form(String text) {
        Map<String, String> m = new HashMap<>();
        if (text == null) return m;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            m.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), UTF_8),
                    URLDecoder.decode(i < 0 ? "" : pair.substring(i + 1), UTF_8));
        }
        return m;
    }

    // JSON text: every reply is {"resultcode":N,"message":"...",...}; s() quotes, obj() takes JSON values.
    private static String reply(int code, String message, String... more) {
        String[] kv = new String[4 + more.length];
        kv[0] = "resultcode"; kv[1] = String.valueOf(code); kv[2] = "message"; kv[3] = s(message);
        System.arraycopy(more, 0, kv, 4, more.length);
        return obj(kv);
    }

    private static String obj(String... kv) {
        StringBuilder b = new StringBuilder("{");
        for (int i = 0; i < kv.length; i += 2) b.append(i == 0 ? "" : ",").append(s(kv[i])).append(':').append(kv[i + 1]);
        return b.append('}').toString();
    }

    private static String s(Object value) { // non-ASCII goes out as backslash-u escapes: the reply is plain ASCII
        StringBuilder b = new StringBuilder("\"");
        for (char c : String.valueOf(value).toCharArray()) {
            if (c == '"' || c == '\\') b.append('\\').append(c);
            else if (c < 0x20 || c > 0x7e) b.append(String.format("\\u%04x", (int) c));
            else b.append(c);
        }
        return b.append('"').toString();
    }

    private static String b64(byte[] data) { return Base64.getEncoder().encodeToString(data); }

    // Images are drawn pixel by pixel (no fonts, no display) and written as PNG.
    private static byte[] faceImage() { // a solid blue disc on white
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 48; y++)
            for (int x = 0; x < 48; x++)
                img.setRGB(x, y, (x - 24) * (x - 24) + (y - 24) * (y - 24) < 400 ? 0x3a7bd5 : 0xffffff);
        return png(img);
    }

    private static final int[] SEGMENTS = {0x3f, 0x06, 0x5b, 0x4f, 0x66, 0x6d, 0x7d, 0x07, 0x7f, 0x6f}; // bits a..g

    private static byte[] codeImage(String code) { // the digits as seven-segment figures
        BufferedImage img = new BufferedImage(16 * code.length() + 8, 28, BufferedImage.TYPE_INT_RGB);
        fill(img, 0, 0, img.getWidth(), img.getHeight(), 0xf0f0e0);
        for (int i = 0; i < code.length(); i++) {
            int m = SEGMENTS[code.charAt(i) - '0'], x = 6 + 16 * i, y = 4;
            int[][] r = {{x, y, 10, 2}, {x + 8, y, 2, 10}, {x + 8, y + 10, 2, 10}, {x, y + 18, 10, 2},
                    {x, y + 10, 2, 10}, {x, y, 2, 10}, {x, y + 9, 10, 2}};
            for (int k = 0; k < 7; k++)
                if ((m >> k & 1) != 0) fill(img, r[k][0], r[k][1], r[k][2], r[k][3], 0x203060);
        }
        return png(img);
    }

    private static void fill(BufferedImage img, int x0, int y0, int w, int h, int rgb) {
        for (int y = y0; y < y0 + h; y++)
            for (int x = x0; x < x0 + w; x++) img.setRGB(x, y, rgb);
    }

    private static byte[] png(BufferedImage img) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
