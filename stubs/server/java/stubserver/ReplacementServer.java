// A replacement of the app's server for runs and tests: a small HTTP server (the JDK's) answering
// GET /soap/mobile/JavaHandSet?params as the app's code sends and reads it (see
// /work/shared/protocol.md). State lives in memory, seeded from stubs/server/server-data.json;
// every reply is computed from that state and the request. Run alone with
// `java stubserver.ReplacementServer [port] [data file]`, or in-process with start(0).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReplacementServer {

    public static final String DEFAULT_DATA = "stubs/server/server-data.json";
    /** Global.INVALID_REGCODE_MSG, the text the app maps to its signature error. */
    public static final String BAD_KEY = "FAILING SHA1 PARAMETERS";

    /** How a client reads an error: RESPONSE{code,description}, {response_code,response_message}, or Gson's TokenTransactionDto. */
    public enum Shape { RESPONSE, MESSAGE, TOKEN }

    /** One action: returns a JsonElement, a String of JSON, or a Raw body. */
    public interface Action {
        Object run(Req r) throws Exception;
    }

    /** A non-JSON reply (e.g. a PDF). */
    public static class Raw {
        final String contentType;
        final byte[] body;

        public Raw(String contentType, byte[] body) {
            this.contentType = contentType;
            this.body = body;
        }
    }

    /** A request: its decoded params, the terminal it names, and the state. */
    public static class Req {
        public final Map<String, String> params;
        public final State.Terminal terminal;
        public final State state;

        Req(Map<String, String> params, State.Terminal terminal, State state) {
            this.params = params;
            this.terminal = terminal;
            this.state = state;
        }

        /** The param's value, "" when absent. */
        public String get(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        public boolean has(String name) {
            return params.containsKey(name);
        }

        /** Language "2" is Spanish; without the param the terminal's own language decides. */
        public boolean spanish() {
            return has("language") ? get("language").equals("2") : "Español".equalsIgnoreCase(terminal.language);
        }

        public String text(String english, String spanish) {
            return spanish() ? spanish : english;
        }

        /** The param as a number, null when absent or not a number. */
        public BigDecimal number(String name) {
            try {
                return new BigDecimal(get(name).trim());
            } catch (NumberFormatException e) {
                return null;
            }
        }
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final State state;
    private final Map<String, Action> actions = new HashMap<>();
    private final Map<String, Shape> shapes = new HashMap<>();
    private final List<Map<String, String>> received = new ArrayList<>();
    private HttpServer http;

    public ReplacementServer(State state) {
        this.state = state;
        TerminalActions terminal = new TerminalActions(state);
        on("updateTerminal", Shape.RESPONSE, terminal::updateTerminal);
        on("lastupdate", Shape.MESSAGE, terminal::lastUpdate);
        on("merchantbalance", Shape.RESPONSE, terminal::merchantBalance);
        on("lastpaymentrequest", Shape.MESSAGE, terminal::lastPaymentRequest);
        on("updateswitchaccount", Shape.RESPONSE, terminal::updateSwitchAccount);
        SaleActions sale = new SaleActions(state);
        on("sale", Shape.RESPONSE, sale::sale);
        on("check", Shape.RESPONSE, sale::check);
        on("bolton", Shape.RESPONSE, sale::bolton);
        on("step", Shape.MESSAGE, sale::step);
        on("productinformationtax", Shape.MESSAGE, sale::productInformationTax);
        on("findinstanttopup", Shape.MESSAGE, sale::findInstantTopup);
        on("receiptnotification", Shape.MESSAGE, sale::receiptNotification);
        on("getCWCTokenInformation", Shape.TOKEN, sale::cwcTokenInformation);
        ActivationActions activation = new ActivationActions(state);
        on("activation", Shape.MESSAGE, activation::activation);
        on("object", Shape.MESSAGE, activation::object);
        on("portin", Shape.MESSAGE, activation::portin);
        ToolActions tools = new ToolActions(state);
        on("pinreturnrequest", Shape.MESSAGE, tools::pinReturn);
        on("transrefund", Shape.MESSAGE, tools::transRefund);
        on("paymentrequestutil", Shape.RESPONSE, tools::paymentRequestUtil);
        on("dcashqr", Shape.MESSAGE, tools::dcashQr);
        ReportActions reports = new ReportActions(state, tools);
        on("report", Shape.RESPONSE, reports::report);
        on("download_pdf", Shape.RESPONSE, reports::downloadPdf);
        MessageActions messages = new MessageActions(state);
        on("pullmessage", Shape.RESPONSE, messages::pullMessage);
        on("readpullmessage", Shape.RESPONSE, messages::readPullMessage);
        on("registerToken", Shape.RESPONSE, messages::registerToken);
        on("updateToken", Shape.RESPONSE, messages::updateToken);
    }

    /** Adds an action; shape says how its client reads a refusal (bad key, unknown terminal). */
    public void on(String action, Shape shape, Action handler) {
        actions.put(action, handler);
        shapes.put(action, shape);
    }

    public static ReplacementServer start(int port) throws IOException {
        return start(port, Paths.get(DEFAULT_DATA));
    }

    /** Starts on 127.0.0.1 (port 0: a free one) with the state seeded from the data file. */
    public static ReplacementServer start(int port, Path dataFile) throws IOException {
        ReplacementServer server = new ReplacementServer(State.load(dataFile));
        server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.http.createContext("/soap/mobile/JavaHandSet", server::handle);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The value for ApiConstant.API_URL_DEV. */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    public State state() {
        return state;
    }

    public BigDecimal credit(String terminalId) {
        return state.credit(terminalId);
    }

    public List<State.Sale> sales() {
        return state.sales();
    }

    public String lastTwoFactorCode(String terminalId) {
        return state.lastTwoFactorCode(terminalId);
    }

    public void setUpdatedAt(String updatedAt) {
        state.setUpdatedAt(updatedAt);
    }

    /** The params of every request received so far, in order. */
    public List<Map<String, String>> requests() {
        synchronized (state) {
            return new ArrayList<>(received);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ReplacementServer server = start(port, Paths.get(args.length > 1 ? args[1] : DEFAULT_DATA));
        System.out.println("Replacement server on " + server.url() + "/soap/mobile/JavaHandSet");
    }

    // ---- HTTP, dispatch and key check ----

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        Object reply;
        try {
            Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
            String action = params.getOrDefault("action", "");
            synchronized (state) {
                received.add(params);
                reply = dispatch(action, params);
            }
            if (reply == null) {
                status = 404;
                reply = "{\"error\":\"unknown action " + action.replace("\"", "") + "\"}";
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            reply = "{\"error\":\"" + String.valueOf(e).replace("\"", "'") + "\"}";
        }
        byte[] body;
        String type = "application/json; charset=utf-8";
        if (reply instanceof Raw) {
            body = ((Raw) reply).body;
            type = ((Raw) reply).contentType;
        } else {
            body = (reply instanceof JsonElement ? GSON.toJson((JsonElement) reply) : reply.toString()).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Object dispatch(String action, Map<String, String> params) throws Exception {
        Action handler = actions.get(action);
        if (handler == null) return null;
        Shape shape = shapes.get(action);
        State.Terminal terminal = state.terminal(params.getOrDefault("terminalId", ""));
        if (terminal == null) {
            return error(shape, "-1", "TERMINAL NOT FOUND");
        }
        if (!key(concat(action, params) + terminal.regCode).equals(params.get("key"))) {
            return error(shape, "-1", BAD_KEY);
        }
        return handler.run(new Req(params, terminal, state));
    }

    /** Form-encoded params in the order received; empty segments (a leading "&") are skipped. */
    static Map<String, String> parse(String query) {
        Map<String, String> params = new LinkedHashMap<>();
        if (query == null) return params;
        for (String part : query.split("&")) {
            if (part.isEmpty()) continue;
            int eq = part.indexOf('=');
            String name = eq < 0 ? part : part.substring(0, eq);
            String value = eq < 0 ? "" : part.substring(eq + 1);
            params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    /**
     * The signed values in the order the app concatenates them: every param but key (and a regCode
     * sent in clear) in ASCII order of name. bolton puts clerkId before brasaliaPlanId;
     * transrefund leaves out accountNumberAgain and transId.
     */
    static String concat(String action, Map<String, String> params) {
        List<String> names = new ArrayList<>(params.keySet());
        names.remove("key");
        names.remove("regCode");
        if (action.equals("transrefund")) {
            names.remove("accountNumberAgain");
            names.remove("transId");
        }
        Collections.sort(names);
        if (action.equals("bolton") && names.contains("clerkId") && names.contains("brasaliaPlanId")) {
            names.remove("clerkId");
            names.add(names.indexOf("brasaliaPlanId"), "clerkId");
        }
        StringBuilder b = new StringBuilder();
        for (String name : names) b.append(params.get(name));
        return b.toString();
    }

    /** As the app's Util.encode: SHA-1 of the ISO-8859-1 bytes, Base64 without line end. */
    public static String key(String concat) {
        try {
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            return Base64.getEncoder().encodeToString(sha1.digest(concat.getBytes(StandardCharsets.ISO_8859_1)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- reply shapes ----

    /** {"RESPONSE":{"code","description"}} */
    static JsonObject response(String code, String description) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("description", description);
        JsonObject o = new JsonObject();
        o.add("RESPONSE", r);
        return o;
    }

    /** {"response_code","response_message"} with a text or an object as the message. */
    static JsonObject message(String code, Object message) {
        JsonObject o = new JsonObject();
        o.addProperty("response_code", code);
        if (message instanceof JsonElement) o.add("response_message", (JsonElement) message);
        else o.addProperty("response_message", String.valueOf(message));
        return o;
    }

    static JsonObject error(Shape shape, String code, String text) {
        if (shape == Shape.RESPONSE) return response(code, text);
        if (shape == Shape.MESSAGE) return message(code, text);
        JsonObject o = new JsonObject();
        o.addProperty("responseCode", Integer.parseInt(code));
        o.addProperty("responseMessage", text);
        return o;
    }
}
