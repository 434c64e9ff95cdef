// Part of the replacement of the app's server for runs and tests (see ReplacementServer): the
// server's state, kept in memory and seeded from the data file (stubs/server/server-data.json).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Everything the server knows. Handlers run one at a time while holding this object's lock; the
 * public methods take the same lock, so a run can read and change the state while the server is up.
 */
public class State {

    public static class Terminal {
        public String siteId, regCode, name, merchantDBA, language;
        public BigDecimal credit;
        public boolean twoFactor;
        public List<Clerk> clerks = new ArrayList<>();
        public List<String> related = new ArrayList<>();
        /** The push token registered by registerToken / updateToken; null until then. */
        public String pushToken;
    }

    /** Field names as the app reads them in ALL_REG_CODES. */
    public static class Clerk {
        public String CLERK, NAME;
    }

    /** A sale (top-up, PIN, bill, meter, digital, bolt-on), recorded when its check succeeds. */
    public static class Sale {
        public long id;
        public String terminalId, clerkId, transtype, invoice, giverId;
        public int productId;
        public String productDescription, categoryId, carrierId;
        /** The account as sent, and the number read out of it (phone, reference, meter owner...). */
        public String rawAccount, account;
        /** TOPUP, PIN, BILL, METER, DIGITAL, BOLTON or TOKEN. */
        public String kind;
        /** PIN, meter token or digital code handed to the customer; meter id; bolt-on plan; CWC token. */
        public String pin, meterId, planId, token;
        public BigDecimal amount, fee = BigDecimal.ZERO, collected;
        /** When the sale step accepted it; when its check completed it. */
        public long time;
        /** How many checks asked for it. */
        public int checks;
        /** PENDING between sale and check, DONE, FAILED. */
        public String status;
        public String receipt;
        public boolean voided;
        int daysAgo;
    }

    public static class VoidRecord {
        public long saleId;
        public String terminalId, clerkId, account;
        public BigDecimal amount;
        public long time;
    }

    public static class Activation {
        public long id;
        public String terminalId, clerkId, tagact;
        public int productId;
        public BigDecimal amount;
        public long time;
        public Map<String, String> fields = new LinkedHashMap<>();
    }

    /** Field names as lastpaymentrequest answers them. */
    public static class PaymentRequest {
        public String id, terminalId, deposit_date, amount, banco, status_id, statusES, statusEN, reject_reasonES, reject_reasonEN;
        /** As the payment request (report 813) sends them; absent for seeded requests. */
        public String document, bankId, depositType, invoiceType, accountNumber, clerkId;
        public long time;
    }

    /** A pull message; delivered once a pullmessage reply carried it, read after readpullmessage. */
    public static class PullMessage {
        public String id, terminalId, content;
        public boolean delivered, read;
    }

    public static class Notification {
        public String terminalId, transId, notificationType, target;
        public long time;
    }

    static class Goal {
        String terminalId, product_type, prize, transtype;
        BigDecimal target;
        int startDaysAgo, endDaysAhead;
    }

    // Seeded from the data file (field names are the file's keys).
    private String updated_at;
    private boolean twoFactorAll;
    private int twoFactorMinutes = 5;
    private int twoFactorAttempts = 3;
    /** How long the carrier takes to complete a sale; checks before then answer "in process". */
    private long processingMillis;
    private List<Terminal> terminals = new ArrayList<>();
    private JsonObject catalogue = new JsonObject();
    private List<Goal> merchantGoals = new ArrayList<>();
    private List<JsonObject> meters = new ArrayList<>();
    private List<JsonObject> boltonAccounts = new ArrayList<>();
    private List<JsonObject> cwcTokens = new ArrayList<>();
    private List<JsonObject> instantTopups = new ArrayList<>();
    private List<PaymentRequest> paymentRequests = new ArrayList<>();
    private List<Sale> sales = new ArrayList<>();
    private List<PullMessage> pullMessages = new ArrayList<>();
    /** paymentrequestutil's lists: DepositTypes, InvoiceTypes, Banks, Properties. */
    private JsonObject paymentRequestInfo = new JsonObject();
    /** Per feature name, the [{property, value}] registration sends in PROPERTIES_FEATURES. */
    private JsonObject propertiesFeatures = new JsonObject();
    /** Per category id, the merchant's commission in percent of the amount (reports' profit). */
    private JsonObject commissions = new JsonObject();
    /** Base of the DCash payment links. */
    private String dcashUrl = "";

    // Recorded while running.
    private List<VoidRecord> voids = new ArrayList<>();
    private List<Activation> activations = new ArrayList<>();
    private List<Notification> notifications = new ArrayList<>();
    private transient Map<Long, Sale> transactions = new HashMap<>();
    private transient Map<String, String[]> twoFactorCodes = new HashMap<>();
    private transient Map<String, String> lastTwoFactorCodes = new HashMap<>();
    private transient long nextId = 100001;
    private final transient SecureRandom random = new SecureRandom();

    public static State load(Path dataFile) throws IOException {
        State state;
        try (Reader in = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            state = new Gson().fromJson(in, State.class);
        }
        long now = System.currentTimeMillis();
        for (Sale s : state.sales) {
            JsonObject p = state.product(s.productId);
            s.id = state.nextId++;
            s.time = now - s.daysAgo * 86_400_000L;
            s.status = "DONE";
            s.rawAccount = s.account;
            s.transtype = transtypeOf(p);
            s.productDescription = p.get("description").getAsString();
            s.categoryId = p.get("categoryId").getAsString();
            s.carrierId = p.get("carrierId").getAsString();
            s.kind = s.transtype.equals("21") ? "PIN" : s.transtype.equals("51") ? "BILL" : "TOPUP";
            s.fee = BigDecimal.ZERO;
            s.invoice = "";
            s.giverId = "";
            state.transactions.put(s.id, s);
        }
        return state;
    }

    /** The transtype the app sends for a product's transTypeId (SaleHelper: 2 → 21, 3 → 31). */
    static String transtypeOf(JsonObject product) {
        int t = product.get("transTypeId").getAsInt();
        return t == 2 ? "21" : t == 3 ? "31" : String.valueOf(t);
    }

    // ---- read and change access for runs and tests ----

    public synchronized Terminal terminal(String siteId) {
        for (Terminal t : terminals) {
            if (t.siteId.equals(siteId)) return t;
        }
        return null;
    }

    public synchronized List<Terminal> terminals() {
        return new ArrayList<>(terminals);
    }

    public synchronized BigDecimal credit(String siteId) {
        return terminal(siteId).credit;
    }

    public synchronized void setProcessingMillis(long millis) {
        this.processingMillis = millis;
    }

    public synchronized void setCredit(String siteId, BigDecimal credit) {
        terminal(siteId).credit = credit;
    }

    /** Every completed sale, seeded ones first, in the order they were made. */
    public synchronized List<Sale> sales() {
        return new ArrayList<>(sales);
    }

    public synchronized List<Sale> salesOf(String siteId) {
        List<Sale> list = new ArrayList<>();
        for (Sale s : sales) {
            if (s.terminalId.equals(siteId)) list.add(s);
        }
        return list;
    }

    /** A sale by transaction id, whatever its status; null when unknown. */
    public synchronized Sale transaction(long id) {
        return transactions.get(id);
    }

    public synchronized List<VoidRecord> voids() {
        return new ArrayList<>(voids);
    }

    public synchronized List<Activation> activations() {
        return new ArrayList<>(activations);
    }

    public synchronized List<PaymentRequest> paymentRequests() {
        return new ArrayList<>(paymentRequests);
    }

    public synchronized List<Notification> notifications() {
        return new ArrayList<>(notifications);
    }

    public synchronized List<PullMessage> pullMessages() {
        return new ArrayList<>(pullMessages);
    }

    /** Adds an unread pull message for the terminal and returns its id. */
    public synchronized String addMessage(String siteId, String content) {
        PullMessage m = new PullMessage();
        m.id = String.valueOf(newId());
        m.terminalId = siteId;
        m.content = content;
        pullMessages.add(m);
        return m.id;
    }

    /** The push token the terminal registered; null if none. */
    public synchronized String pushToken(String siteId) {
        return terminal(siteId).pushToken;
    }

    public synchronized String updatedAt() {
        return updated_at;
    }

    public synchronized void setUpdatedAt(String updatedAt) {
        this.updated_at = updatedAt;
    }

    /** Asks every terminal for the second factor, not only those marked in the data file. */
    public synchronized void setTwoFactorRequired(boolean required) {
        this.twoFactorAll = required;
    }

    /** The last second-factor code made for the terminal (still readable after use); null if none. */
    public synchronized String lastTwoFactorCode(String siteId) {
        return lastTwoFactorCodes.get(siteId);
    }

    // ---- used by the handlers (called while holding the lock) ----

    JsonObject catalogue() {
        return catalogue;
    }

    JsonObject product(int id) {
        for (JsonElement e : catalogue.getAsJsonArray("PRODUCTS")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }

    List<Sale> salesList() {
        return sales;
    }

    List<VoidRecord> voidsList() {
        return voids;
    }

    List<Activation> activationsList() {
        return activations;
    }

    List<PaymentRequest> paymentRequestsList() {
        return paymentRequests;
    }

    List<Notification> notificationsList() {
        return notifications;
    }

    List<JsonObject> meters() {
        return meters;
    }

    List<JsonObject> boltonAccounts() {
        return boltonAccounts;
    }

    List<JsonObject> cwcTokens() {
        return cwcTokens;
    }

    List<JsonObject> instantTopups() {
        return instantTopups;
    }

    Map<Long, Sale> transactionsMap() {
        return transactions;
    }

    List<PullMessage> pullMessagesList() {
        return pullMessages;
    }

    JsonObject paymentRequestInfo() {
        return paymentRequestInfo;
    }

    /** The feature's [{property, value}], null for an unknown feature. */
    JsonArray propertiesFeature(String feature) {
        return propertiesFeatures.has(feature) ? propertiesFeatures.getAsJsonArray(feature) : null;
    }

    /** A property of any feature; null when no feature has it. */
    String property(String name) {
        for (Map.Entry<String, JsonElement> f : propertiesFeatures.entrySet()) {
            for (JsonElement e : f.getValue().getAsJsonArray()) {
                JsonObject p = e.getAsJsonObject();
                if (p.get("property").getAsString().equals(name)) return p.get("value").getAsString();
            }
        }
        return null;
    }

    BigDecimal commission(String categoryId) {
        return commissions.has(categoryId) ? commissions.get(categoryId).getAsBigDecimal() : BigDecimal.ZERO;
    }

    String dcashUrl() {
        return dcashUrl;
    }

    long newId() {
        return nextId++;
    }

    String digits(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append(random.nextInt(10));
        return b.toString();
    }

    boolean twoFactorFor(Terminal t) {
        return t.twoFactor || twoFactorAll;
    }

    int twoFactorMinutes() {
        return twoFactorMinutes;
    }

    long processingMillis() {
        return processingMillis;
    }

    int twoFactorAttempts() {
        return twoFactorAttempts;
    }

    /** Makes a new code for the terminal: {code, expiry ms, attempts left}. */
    String newTwoFactorCode(String siteId) {
        String code = digits(6);
        long expiry = System.currentTimeMillis() + twoFactorMinutes * 60_000L;
        twoFactorCodes.put(siteId, new String[]{code, String.valueOf(expiry), String.valueOf(twoFactorAttempts)});
        lastTwoFactorCodes.put(siteId, code);
        return code;
    }

    /** True (and the code used up) when it matches an unexpired code; a miss costs one attempt. */
    boolean useTwoFactorCode(String siteId, String value) {
        String[] c = twoFactorCodes.get(siteId);
        if (c == null) return false;
        if (System.currentTimeMillis() > Long.parseLong(c[1])) {
            twoFactorCodes.remove(siteId);
            return false;
        }
        if (c[0].equals(value)) {
            twoFactorCodes.remove(siteId);
            return true;
        }
        int left = Integer.parseInt(c[2]) - 1;
        if (left <= 0) twoFactorCodes.remove(siteId);
        else c[2] = String.valueOf(left);
        return false;
    }

    // ---- figures computed from the recorded sales ----

    static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static LocalDate day(long millis) {
        return Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    /** [{day, amount}] for the last 7 days, oldest first, today last. */
    JsonArray last7DailySales(String siteId) {
        JsonArray days = new JsonArray();
        LocalDate today = LocalDate.now();
        for (int i = 6; i >= 0; i--) {
            LocalDate d = today.minusDays(i);
            BigDecimal sum = BigDecimal.ZERO;
            for (Sale s : sales) {
                if (s.terminalId.equals(siteId) && !s.voided && day(s.time).equals(d)) sum = sum.add(s.amount);
            }
            JsonObject o = new JsonObject();
            o.addProperty("day", d.format(DateTimeFormatter.ofPattern("MM/dd")));
            o.addProperty("amount", money(sum));
            days.add(o);
        }
        return days;
    }

    /** The terminal's goals with what its sales in each period reached (now/left in percent). */
    JsonArray merchantGoals(String siteId) {
        JsonArray list = new JsonArray();
        ZoneId zone = ZoneId.systemDefault();
        for (Goal g : merchantGoals) {
            if (!g.terminalId.equals(siteId)) continue;
            long start = LocalDate.now().minusDays(g.startDaysAgo).atStartOfDay(zone).toInstant().toEpochMilli();
            long end = LocalDate.now().plusDays(g.endDaysAhead + 1).atStartOfDay(zone).toInstant().toEpochMilli() - 1;
            BigDecimal value = BigDecimal.ZERO;
            for (Sale s : sales) {
                if (s.terminalId.equals(siteId) && !s.voided && s.time >= start && s.time <= end
                        && (g.transtype == null || g.transtype.equals(s.transtype))) value = value.add(s.amount);
            }
            BigDecimal now = value.multiply(BigDecimal.valueOf(100)).divide(g.target, 2, RoundingMode.HALF_UP).min(BigDecimal.valueOf(100));
            JsonObject o = new JsonObject();
            o.addProperty("start_date", start);
            o.addProperty("end_date", end);
            o.addProperty("target", money(g.target));
            o.addProperty("value", money(value));
            o.addProperty("now", money(now));
            o.addProperty("left", money(BigDecimal.valueOf(100).subtract(now)));
            o.addProperty("prize", g.prize);
            o.addProperty("product_type", g.product_type);
            list.add(o);
        }
        return list;
    }

    /** [{siteId, terminalLabel, password}] of the terminals the given one may switch to. */
    JsonArray relatedTerminals(Terminal t) {
        JsonArray list = new JsonArray();
        for (String id : t.related) {
            Terminal r = terminal(id);
            if (r == null) continue;
            JsonObject o = new JsonObject();
            o.addProperty("siteId", r.siteId);
            o.addProperty("terminalLabel", r.name);
            o.addProperty("password", "");
            list.add(o);
        }
        return list;
    }
}
