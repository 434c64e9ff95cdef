// Part of the replacement of the app's server for runs and tests (see ReplacementServer):
// registration and terminal actions (updateTerminal, lastupdate, merchantbalance,
// lastpaymentrequest, updateswitchaccount).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import static stubserver.ReplacementServer.message;
import static stubserver.ReplacementServer.response;

class TerminalActions {

    private final State state;

    TerminalActions(State state) {
        this.state = state;
    }

    /**
     * Registration: the whole catalogue and the terminal's figures. With the second factor on for
     * the terminal and asked for by the app, step 1 makes a code (9984) and step 2 must give it back
     * (6350 when wrong, expired or out of attempts).
     */
    Object updateTerminal(ReplacementServer.Req r) {
        State.Terminal t = r.terminal;
        if (r.has("authCodeStep") && state.twoFactorFor(t)) {
            if (r.get("authCodeStep").equals("1")) {
                state.newTwoFactorCode(t.siteId);
                JsonObject info = new JsonObject();
                info.addProperty("expiration_time_min", state.twoFactorMinutes());
                info.addProperty("attempts_before_lock", state.twoFactorAttempts());
                return response("9984", info.toString());
            }
            if (!state.useTwoFactorCode(t.siteId, r.get("authCodeValue"))) {
                return response("6350", r.text("INVALID OR EXPIRED AUTHENTICATION CODE", "CÓDIGO DE AUTENTICACIÓN INVÁLIDO O VENCIDO"));
            }
        }
        JsonObject o = response("0", r.text("TERMINAL REGISTERED", "TERMINAL REGISTRADA"));
        for (Map.Entry<String, JsonElement> e : state.catalogue().entrySet()) {
            o.add(e.getKey(), e.getValue().deepCopy());
        }
        JsonObject credit = new JsonObject();
        credit.addProperty("available", State.money(t.credit));
        credit.addProperty("merchantDBA", t.merchantDBA);
        o.add("CREDIT", credit);
        o.add("LAST_7_DAILY_SALES", state.last7DailySales(t.siteId));
        o.add("MERCHANT_GOALS", state.merchantGoals(t.siteId));
        o.add("RELATED_TERMINALS", state.relatedTerminals(t));
        o.addProperty("TERMINAL_NAME", t.name);
        o.add("ALL_REG_CODES", ReplacementServer.GSON.toJsonTree(t.clerks));
        if (r.has("propertiesByFeature")) {
            // "'LocusSimActivationSmartPhone','MultiLine'": one [{property, value}] per feature known.
            JsonArray features = new JsonArray();
            for (String name : r.get("propertiesByFeature").split(",")) {
                JsonArray feature = state.propertiesFeature(name.replace("'", "").trim());
                if (feature != null) features.add(feature.deepCopy());
            }
            o.add("PROPERTIES_FEATURES", features);
        }
        return o;
    }

    Object lastUpdate(ReplacementServer.Req r) {
        JsonObject o = new JsonObject();
        o.addProperty("updated_at", state.updatedAt());
        return o;
    }

    /** Credit with the last 7 days' sales inside it, goals, processors, related terminals. */
    Object merchantBalance(ReplacementServer.Req r) {
        State.Terminal t = r.terminal;
        JsonObject o = response("0", "OK");
        JsonObject credit = new JsonObject();
        credit.addProperty("available", State.money(t.credit));
        credit.addProperty("merchantDBA", t.merchantDBA);
        credit.add("LAST_7_DAILY_SALES", state.last7DailySales(t.siteId));
        o.add("CREDIT", credit);
        o.add("MERCHANT_GOALS", state.merchantGoals(t.siteId));
        JsonArray processors = state.catalogue().getAsJsonArray("PAYMENT_PROCESSORS");
        o.add("PAYMENT_PROCESSORS", processors == null ? new JsonArray() : processors.deepCopy());
        o.add("RELATED_TERMINALS", state.relatedTerminals(t));
        o.addProperty("TERMINAL_NAME", t.name);
        return o;
    }

    /** The terminal's latest payment request as a bare object. */
    Object lastPaymentRequest(ReplacementServer.Req r) {
        List<State.PaymentRequest> list = state.paymentRequestsList();
        for (int i = list.size() - 1; i >= 0; i--) {
            State.PaymentRequest p = list.get(i);
            if (!p.terminalId.equals(r.terminal.siteId)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", p.id);
            o.addProperty("deposit_date", p.deposit_date);
            o.addProperty("amount", p.amount);
            o.addProperty("banco", p.banco);
            o.addProperty("status_id", p.status_id);
            o.addProperty("statusES", p.statusES);
            o.addProperty("statusEN", p.statusEN);
            o.addProperty("reject_reasonES", p.reject_reasonES);
            o.addProperty("reject_reasonEN", p.reject_reasonEN);
            return o;
        }
        return message("1", r.text("NO PAYMENT REQUESTS", "NO HAY SOLICITUDES DE PAGO"));
    }

    /** The registration code of a related terminal, which the app then registers. */
    Object updateSwitchAccount(ReplacementServer.Req r) {
        String target = r.get("switchAccount");
        State.Terminal other = state.terminal(target);
        if (other == null || !r.terminal.related.contains(target)) {
            JsonObject o = response("-1", r.text("TERMINAL NOT RELATED", "TERMINAL NO RELACIONADA"));
            o.add("RELATED_TERMINALS", new JsonArray());
            return o;
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("siteId", other.siteId);
        entry.addProperty("regCode", other.regCode);
        JsonArray list = new JsonArray();
        list.add(entry);
        JsonObject o = response("0", "OK");
        o.add("RELATED_TERMINALS", list);
        return o;
    }
}
