// Part of the replacement of the app's server for runs and tests (see ReplacementServer): SIM
// activations and port-ins (activation, object, portin), each checked against the activation
// product, its plans and the fields its flow needs, then charged and recorded.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.ReplacementServer.message;
import static stubserver.SaleActions.str;
import static stubserver.State.money;

class ActivationActions {

    private static final String LOCUS = "net.brasalia.emidapos.mvp.product.locus.flow.";
    private static final String LYCA = "net.brasalia.emidapos.mvp.product.lyca.flow.";

    /** tagact, action, the smartphoneClass of its product, its fields as param=property key. */
    private static final String[][] FLOWS = {
            {"LOCUS_ACTIVATE_CDMA_ESN", "activation", LOCUS + "activation.LocusCDMAEsn", "esn=ESN npa=NPA city=CITY zip=ZIP"},
            {"LOCUS_ACTIVATE_CDMA_SIM", "activation", LOCUS + "activation.LocusCDMASim", "esn=ESN sim=SIM npa=NPA city=CITY zip=ZIP"},
            {"LOCUS_ACTIVATE_GSM_SIM", "activation", LOCUS + "activation.LocusGSMSim", "sim=SIM npa=NPA city=CITY zip=ZIP"},
            {"LOCUS_ACTIVATE_GSM_AF_CODE", "activation", LOCUS + "activation.LocusGSMAfCode", "afcode=ACTFAST npa=NPA city=CITY zip=ZIP"},
            {"LOCUS_ACTIVATE_GSM_SIM_BUNDLE", "activation", LOCUS + "activation.LocusGSMSimPhoneBundle", "imei=IMEI sim=SIM npa=NPA city=CITY zip=ZIP"},
            {"LOCUS_ACTIVATE_GSM_AFCODE_BUNDLE", "activation", LOCUS + "activation.LocusGSMAfCodePhoneBundle", "imei=IMEI afcode=ACTFAST npa=NPA city=CITY zip=ZIP"},
            {"LOCUS_ACTIVATE_MULTILINE_2_LINES", "activation", LOCUS + "activation.LocusMultiLine.LocusMultiLine2LinesBuilder", "line1=ML2_L1 line2=ML2_L2"},
            {"LOCUS_ACTIVATE_MULTILINE_4_LINES", "activation", LOCUS + "activation.LocusMultiLine.LocusMultiLine4LinesBuilder", "line1=ML2_L1 line2=ML2_L2 line3=ML2_L3 line4=ML2_L4"},
            {"LOCUS_ACTIVATE_MULTILINE_SIM", "activation", LOCUS + "activation.LocusGSMSim", "sim=SIM npa=NPA city=CITY zip=ZIP"},
            {"LOCUS_ACTIVATE_MULTILINE_AF_CODE", "activation", LOCUS + "activation.LocusGSMAfCode", "afcode=ACTFAST npa=NPA city=CITY zip=ZIP"},
            {"LYCA_ACTIVATE_PIN", "object", LYCA + "activation.LycaPin", "sim=SIM zip=ZIP email=EMAIL"},
            {"LYCA_ACTIVATE_RTR", "object", LYCA + "activation.LycaRTR", "sim=SIM zip=ZIP email=EMAIL"},
            {"H2O_WIRELESS_PORTIN", "portin", LOCUS + "portin.H2OWirelessPortin",
                    "email=EMAIL_ADD callBackNumber=CALL_BACK_NUMBER oldServiceProvider=TITLE_OSP cellNumberToTransfer=CELLPHONE_NUMBER_TO_TRANSFER"
                            + " cellNumberContract=TITLE_CPNC accountHolderFirst=ACC_HOLDER_FIRST_NAME accountHolderLast=ACC_HOLDER_LAST_NAME"
                            + " accountNumber=ACC_NUMBER accountPassowrdPin=ACC_PASS_PIN accountAddress=ACC_ADD city=CITY state=TITLE_STATE"
                            + " zip=ZIP sim=NEW_SIM_NEVER_USED imei=IMEI"},
            {"LYCA_PORTIN_PIN", "portin", LYCA + "portin.LycaPortinPin", "sim=SIM msisdn=MSISDN accountNumber=ACC password=PASSWORD_TXT zip=ZIP email=EMAIL"},
    };

    /** What a field's value must look like; any other field must not be blank. */
    private static final String[][] PATTERNS = {
            {"esn", "\\d{11}"}, {"npa", "\\d{3}"}, {"zip", "\\d{5}"}, {"sim", "\\d{19,20}"}, {"afcode", "\\d{4,10}"},
            {"imei", "\\d{15}"}, {"line1", "\\d{4,20}"}, {"line2", "\\d{4,20}"}, {"line3", "\\d{4,20}"}, {"line4", "\\d{4,20}"},
            {"email", "[^@\\s]+@[^@\\s]+\\.[^@\\s]+"}, {"callBackNumber", "\\d{10}"}, {"cellNumberToTransfer", "\\d{10}"},
            {"msisdn", "\\d{10}"}, {"cellNumberContract", "Yes|No"}, {"state", "[A-Z]{2}"},
    };

    /** Params that are not the activation's own data. */
    private static final Set<String> ENVELOPE = new HashSet<>(Arrays.asList(
            "action", "language", "terminalId", "timeStamp", "version", "key", "regCode"));

    private final State state;
    /** "terminal|clerk|line" of multi-line activations whose lines still wait for their SIM or AF-code step. */
    private final List<String> pendingLines = new ArrayList<>();

    ActivationActions(State state) {
        this.state = state;
    }

    /** Locus activations, single and multi-line, and the per-line steps of a multi-line one. */
    Object activation(ReplacementServer.Req r) {
        return activate(r, "activation");
    }

    /** Lyca PIN and RTR activations. */
    Object object(ReplacementServer.Req r) {
        return activate(r, "object");
    }

    /** H2O Wireless and Lyca port-ins. */
    Object portin(ReplacementServer.Req r) {
        return activate(r, "portin");
    }

    private Object activate(ReplacementServer.Req r, String action) {
        State.Terminal t = r.terminal;
        String tagact = r.get("tagact");
        String[] flow = null;
        for (String[] f : FLOWS) {
            if (f[0].equals(tagact) && f[1].equals(action)) flow = f;
        }
        if (flow == null) return message("14", r.text("UNKNOWN ACTIVATION TYPE ", "TIPO DE ACTIVACIÓN DESCONOCIDO ") + tagact);
        if (!r.get("language").matches("[12]")) return message("14", "INVALID LANGUAGE " + r.get("language"));
        boolean step = tagact.startsWith("LOCUS_ACTIVATE_MULTILINE_") && !tagact.endsWith("_LINES");

        String productParam = action.equals("activation") ? "activationProductId" : "productId";
        int productId;
        try {
            productId = Integer.parseInt(r.get(productParam));
        } catch (NumberFormatException e) {
            productId = -1;
        }
        JsonObject product = state.product(productId);
        JsonObject columns = staticColumns(state, productId);
        if (product == null || columns == null || !str(product, "smartphoneClass").equals(flow[2])) {
            return message("12", r.text("PRODUCT NOT AVAILABLE FOR THIS ACTIVATION", "PRODUCTO NO DISPONIBLE PARA ESTA ACTIVACIÓN"));
        }
        if (!isClerk(t, r.get("clerkId"))) return message("15", r.text("INVALID CLERK", "CAJERO INVÁLIDO"));
        if (r.get("invoice").trim().isEmpty()) return message("14", r.text("INVOICE IS REQUIRED", "LA FACTURA ES OBLIGATORIA"));

        List<String> lines = new ArrayList<>();
        for (String field : flow[3].split(" ")) {
            String param = field.split("=")[0], key = field.split("=")[1];
            String value = r.get(param).trim();
            if (!valid(param, value)) return message("14", error(r, key, param));
            if (param.startsWith("line")) {
                if (lines.contains(value)) return message("14", r.text("EVERY LINE MUST BE DIFFERENT", "CADA LÍNEA DEBE SER DISTINTA"));
                lines.add(value);
            }
        }
        if (r.has("state") && !knownState(r.get("state"))) return message("14", error(r, "TITLE_STATE", "state"));
        for (String device : new String[]{"sim", "esn", "imei"}) {
            if (r.has(device) && inUse(device, r.get(device).trim())) {
                return message("14", r.text("ALREADY ACTIVE: ", "YA ESTÁ ACTIVO: ") + device.toUpperCase() + " " + r.get(device).trim());
            }
        }

        String planParam = action.equals("activation") ? "pinProductId" : "plan";
        JsonObject plan = null;
        if (!step && r.has(planParam)) {
            List<JsonObject> plans = plans(productId);
            String chosen = r.get(planParam);
            for (JsonObject p : plans) {
                if (str(p, "product_id").equals(chosen)) plan = p;
            }
            if (plans.isEmpty() ? !(chosen.equals("0") || chosen.isEmpty()) : plan == null) {
                return message("14", error(r, "PLAN", planParam));
            }
        }

        BigDecimal amount = step ? BigDecimal.ZERO : new BigDecimal(str(columns, "planAmount"));
        if (r.has("amount")) {
            BigDecimal sent = r.number("amount");
            if (sent == null || sent.compareTo(amount) != 0) {
                return message("13", r.text("AMOUNT MUST BE $", "EL MONTO DEBE SER $") + money(amount));
            }
        }
        String pending = null;
        if (step) {
            pending = t.siteId + "|" + r.get("clerkId") + "|" + r.get(tagact.endsWith("_SIM") ? "sim" : "afcode").trim();
            if (!pendingLines.contains(pending)) {
                return message("14", r.text("THE LINE IS NOT PART OF A MULTI-LINE ACTIVATION", "LA LÍNEA NO ES PARTE DE UNA ACTIVACIÓN MULTILÍNEA"));
            }
        }
        if (t.credit.compareTo(amount) < 0) {
            return message("51", r.text("INSUFFICIENT CREDIT: AVAILABLE $", "CRÉDITO INSUFICIENTE: DISPONIBLE $") + money(t.credit));
        }

        State.Activation a = new State.Activation();
        a.id = state.newId();
        a.terminalId = t.siteId;
        a.clerkId = r.get("clerkId");
        a.tagact = tagact;
        a.productId = productId;
        a.amount = amount;
        a.time = System.currentTimeMillis();
        for (Map.Entry<String, String> e : r.params.entrySet()) {
            if (!ENVELOPE.contains(e.getKey())) a.fields.put(e.getKey(), e.getValue());
        }
        t.credit = t.credit.subtract(amount);
        state.activationsList().add(a);
        if (pending != null) pendingLines.remove(pending);
        for (String line : lines) pendingLines.add(t.siteId + "|" + a.clerkId + "|" + line);

        JsonObject o = message("00", action.equals("portin") ? r.text("PORT-IN REQUEST ACCEPTED", "SOLICITUD DE PORTABILIDAD ACEPTADA")
                : r.text("ACTIVATION APPROVED", "ACTIVACIÓN APROBADA"));
        o.addProperty("receipt", receipt(r, a, product, flow, plan));
        return o;
    }

    private String receipt(ReplacementServer.Req r, State.Activation a, JsonObject product, String[] flow, JsonObject plan) {
        State.Terminal t = r.terminal;
        StringBuilder b = new StringBuilder();
        b.append("<b>").append(t.name).append("</b><br>").append(t.merchantDBA).append("<br>");
        b.append(r.text("Site: ", "Sitio: ")).append(t.siteId).append("<br>");
        b.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(a.time))).append("<br>");
        b.append(r.text("Clerk: ", "Cajero: ")).append(a.clerkId).append("<br>");
        b.append(r.text("Invoice: ", "Factura: ")).append(r.get("invoice")).append("<br>");
        b.append(r.text("Transaction: ", "Transacción: ")).append(a.id).append("<br><br>");
        b.append("<b>").append(str(product, "description")).append("</b><br>");
        if (plan != null) b.append(r.text("Plan: ", "Plan: ")).append(str(plan, "description")).append("<br>");
        for (String field : flow[3].split(" ")) {
            String param = field.split("=")[0], key = field.split("=")[1];
            String value = param.toLowerCase().contains("pass") ? "****" : r.get(param).trim();
            String label = state.property(key + (r.spanish() ? "_LABEL_2" : "_LABEL_1"));
            b.append(label == null ? param : label).append(": ").append(value).append("<br>");
        }
        if (a.tagact.startsWith("LOCUS_ACTIVATE_MULTILINE_") && !a.tagact.endsWith("_LINES")) {
            b.append(r.text("Line of a multi-line activation", "Línea de una activación multilínea")).append("<br>");
        } else {
            b.append("<b>").append(r.text("Total: $", "Total: $")).append(money(a.amount)).append("</b><br>");
        }
        b.append(r.text("Balance: $", "Saldo: $")).append(money(r.terminal.credit)).append("<br><br>");
        b.append(r.text("Thank you", "Gracias"));
        return b.toString();
    }

    private static boolean valid(String param, String value) {
        if (value.isEmpty() || value.equals("null") || value.equals("-") || value.equals("-1")) return false;
        for (String[] p : PATTERNS) {
            if (p[0].equals(param)) return value.matches(p[1]);
        }
        return true;
    }

    /** The field's error text in the request's language from the properties, else a plain one. */
    private String error(ReplacementServer.Req r, String key, String param) {
        String text = state.property(key + (r.spanish() ? "_ERROR_2" : "_ERROR_1"));
        return text != null ? text : r.text("INVALID ", "DATO INVÁLIDO: ") + param.toUpperCase();
    }

    private boolean knownState(String code) {
        for (JsonElement group : state.catalogue().getAsJsonArray("STATES_COUNTRY")) {
            for (JsonElement s : group.getAsJsonArray()) {
                if (str(s.getAsJsonObject(), "state_code").equals(code)) return true;
            }
        }
        return false;
    }

    /** True when an earlier activation already used this SIM, ESN or IMEI. */
    private boolean inUse(String device, String value) {
        for (State.Activation a : state.activationsList()) {
            if (value.equals(a.fields.get(device))) return true;
        }
        return false;
    }

    /** The plans ACT_PLANS_PRODUCT offers for an activation product (its product_sim). */
    private List<JsonObject> plans(int productId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement group : state.catalogue().getAsJsonArray("ACT_PLANS_PRODUCT")) {
            for (JsonElement p : group.getAsJsonArray()) {
                if (str(p.getAsJsonObject(), "product_sim").equals(String.valueOf(productId))) list.add(p.getAsJsonObject());
            }
        }
        return list;
    }

    /** The product's ACT_STATIC_COLUMNS entry (plan amount, earnings); null when it has none. */
    static JsonObject staticColumns(State state, int productId) {
        JsonArray groups = state.catalogue().getAsJsonArray("ACT_STATIC_COLUMNS");
        if (groups == null) return null;
        for (JsonElement group : groups) {
            for (JsonElement c : group.getAsJsonArray()) {
                if (c.getAsJsonObject().get("productId").getAsInt() == productId) return c.getAsJsonObject();
            }
        }
        return null;
    }

    static boolean isClerk(State.Terminal t, String clerkId) {
        for (State.Clerk c : t.clerks) {
            if (c.CLERK.equals(clerkId)) return true;
        }
        return false;
    }
}
