// Part of the replacement of the app's server for runs and tests (see ReplacementServer): sales
// (sale, check, bolton, step, productinformationtax, findinstanttopup, receiptnotification,
// getCWCTokenInformation).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;

import static stubserver.ReplacementServer.message;
import static stubserver.ReplacementServer.response;
import static stubserver.State.money;

class SaleActions {

    private static final BigDecimal CENT = new BigDecimal("0.005");

    private final State state;

    SaleActions(State state) {
        this.state = state;
    }

    // ---- sale and check ----

    /** First step of every sale: refuse it here, or keep it pending and answer its transaction. */
    Object sale(ReplacementServer.Req r) {
        return begin(r, account(r.get("account")));
    }

    /** Bolt-ons: GET_BOLTON_PLANS answers the account's plans (URL-encoded JSON); SALE_BOLTON_PLAN sells one. */
    Object bolton(ReplacementServer.Req r) throws Exception {
        if (r.get("boltonFlow").equals("GET_BOLTON_PLANS")) {
            JsonObject plans = boltonAccount(r.get("account"));
            if (plans == null) {
                return response("14", r.text("THE ACCOUNT HAS NO BOLT-ON PLANS", "LA CUENTA NO TIENE PLANES"));
            }
            JsonObject o = plans.deepCopy();
            o.remove("account");
            return response("0", URLEncoder.encode(o.toString(), "UTF-8"));
        }
        JsonObject acc = new JsonObject();
        acc.addProperty("accountId", r.get("account"));
        acc.addProperty("isBoltOnPlan", "true");
        acc.addProperty("brasaliaPlanId", r.get("brasaliaPlanId"));
        return begin(r, acc);
    }

    private Object begin(ReplacementServer.Req r, JsonObject acc) {
        State.Terminal t = r.terminal;
        int productId;
        try {
            productId = Integer.parseInt(r.get("productId"));
        } catch (NumberFormatException e) {
            productId = -1;
        }
        JsonObject p = state.product(productId);
        if (p == null) return response("12", r.text("PRODUCT NOT FOUND", "PRODUCTO NO ENCONTRADO"));
        if (!isClerk(t, r.get("clerkId"))) return response("15", r.text("INVALID CLERK", "CAJERO INVÁLIDO"));
        BigDecimal amount = r.number("amount");
        if (amount == null || amount.signum() <= 0) return response("13", r.text("INVALID AMOUNT", "MONTO INVÁLIDO"));

        State.Sale s = new State.Sale();
        s.terminalId = t.siteId;
        s.clerkId = r.get("clerkId");
        s.productId = productId;
        s.productDescription = p.get("description").getAsString();
        s.categoryId = p.get("categoryId").getAsString();
        s.carrierId = p.get("carrierId").getAsString();
        s.transtype = r.get("transtype");
        s.invoice = r.get("invoice");
        s.giverId = r.get("giverId");
        s.rawAccount = r.get("account");
        s.account = str(acc, "accountId");
        s.amount = amount;
        s.fee = s.transtype.equals("51") ? dec(p, "fixedFee") : BigDecimal.ZERO;
        s.collected = r.number("amountCollectedFromCustomer");

        String refused = acc.has("meterId") ? meter(r, s, acc)
                : acc.has("isBoltOnPlan") ? boltonPlan(r, s, acc)
                : acc.has("brasaliaCWCTokenTransaction") ? token(r, s, acc, p)
                : acc.has("clientPin") || str(p, "smartphoneClass").endsWith(".DigitalProductsActivity") ? digital(r, s, acc, p)
                : plain(r, s, p);
        if (refused != null) return response(refused.substring(0, 2), refused.substring(3));
        if (s.collected != null) {
            JsonObject tax = tax(p, amount);
            if (tax != null && s.collected.subtract(tax.get("totalValue").getAsBigDecimal()).abs().compareTo(CENT) > 0) {
                return response("13", r.text("TAX TOTAL DOES NOT MATCH", "EL TOTAL CON IMPUESTOS NO COINCIDE"));
            }
        }
        if (t.credit.compareTo(amount) < 0) {
            return response("51", r.text("INSUFFICIENT CREDIT: AVAILABLE $", "CRÉDITO INSUFICIENTE: DISPONIBLE $") + money(t.credit));
        }
        s.id = state.newId();
        s.time = System.currentTimeMillis();
        s.status = "PENDING";
        state.transactionsMap().put(s.id, s);

        JsonObject o = response("0", r.text("TRANSACTION ACCEPTED", "TRANSACCIÓN ACEPTADA"));
        JsonObject trx = new JsonObject();
        trx.addProperty("transactionId", String.valueOf(s.id));
        trx.addProperty("timeOut", "1");
        o.add("TRANSACTION", trx);
        return o;
    }

    /**
     * Final step: the pending sale is completed (credit lowered, sale recorded) and its receipt
     * answered; while the carrier is still processing it, 32 (in process); a failed one, 34.
     */
    Object check(ReplacementServer.Req r) {
        State.Terminal t = r.terminal;
        State.Sale s;
        try {
            s = state.transactionsMap().get(Long.parseLong(r.get("transId")));
        } catch (NumberFormatException e) {
            s = null;
        }
        if (s == null || !s.terminalId.equals(t.siteId)) {
            return response("34", r.text("TRANSACTION NOT FOUND", "TRANSACCIÓN NO ENCONTRADA"));
        }
        BigDecimal amount = r.number("amount");
        if (!s.rawAccount.equals(r.get("account")) || !String.valueOf(s.productId).equals(r.get("productId"))
                || amount == null || amount.compareTo(s.amount) != 0) {
            return response("34", r.text("CHECK DOES NOT MATCH THE SALE", "LA CONSULTA NO COINCIDE CON LA VENTA"));
        }
        s.checks++;
        if (s.status.equals("FAILED")) return response("34", s.receipt);
        if (s.status.equals("PENDING") && System.currentTimeMillis() - s.time < state.processingMillis()) {
            return response("32", r.text("TRANSACTION IN PROCESS", "TRANSACCIÓN EN PROCESO"));
        }
        if (s.status.equals("PENDING")) {
            if (t.credit.compareTo(s.amount) < 0) {
                s.status = "FAILED";
                s.receipt = r.text("INSUFFICIENT CREDIT", "CRÉDITO INSUFICIENTE");
                return response("34", s.receipt);
            }
            t.credit = t.credit.subtract(s.amount);
            s.time = System.currentTimeMillis();
            s.status = "DONE";
            complete(s);
            s.receipt = receipt(r, s);
            state.salesList().add(s);
        }
        JsonObject o = response("0", s.receipt);
        JsonObject credit = new JsonObject();
        credit.addProperty("available", money(t.credit));
        o.add("CREDIT", credit);
        o.add("MERCHANT_GOALS", state.merchantGoals(t.siteId));
        return o;
    }

    // ---- what each kind of sale must satisfy (null, or "code message") ----

    private String plain(ReplacementServer.Req r, State.Sale s, JsonObject p) {
        String cls = str(p, "smartphoneClass");
        boolean voucher = cls.endsWith(".PinVoucher");
        s.kind = s.transtype.equals("51") ? "BILL" : (p.get("transTypeId").getAsInt() == 2 || voucher) ? "PIN" : "TOPUP";
        String amountError = amountError(r, p, s.amount.subtract(s.fee));
        if (amountError != null) return amountError;
        if (p.has("isSpecialOccasion") && !p.get("isSpecialOccasion").isJsonNull()
                && p.get("isSpecialOccasion").getAsInt() == 1 && s.giverId.trim().isEmpty()) {
            return "14 " + r.text("THE GIVER IS REQUIRED", "EL REMITENTE ES OBLIGATORIO");
        }
        if (s.kind.equals("BILL")) {
            JsonObject props = p.has("properties") ? p.getAsJsonObject("properties") : new JsonObject();
            boolean bad = s.account.trim().isEmpty() || (props.has("M_Receipt_Pattern")
                    && !s.account.matches(props.get("M_Receipt_Pattern").getAsString()));
            return bad ? "14 " + r.text("INVALID REFERENCE", "REFERENCIA INVÁLIDA") : null;
        }
        if (s.kind.equals("TOPUP") && !s.account.matches("\\d{7,15}")) {
            return "14 " + r.text("INVALID PHONE NUMBER", "NÚMERO DE TELÉFONO INVÁLIDO");
        }
        return null;
    }

    private String meter(ReplacementServer.Req r, State.Sale s, JsonObject acc) {
        s.kind = "METER";
        s.meterId = str(acc, "meterId");
        if (findMeter(s.meterId) == null) return "14 " + r.text("METER NOT FOUND", "MEDIDOR NO ENCONTRADO");
        return amountError(r, state.product(s.productId), s.amount);
    }

    private String digital(ReplacementServer.Req r, State.Sale s, JsonObject acc, JsonObject p) {
        s.kind = "DIGITAL";
        // A scanned sale ("QRCODE"+number) carries no client PIN: the number stands for the customer.
        boolean scanned = s.rawAccount.startsWith("QRCODE");
        if ((!scanned && str(acc, "clientPin").trim().isEmpty()) || s.account.trim().isEmpty()) {
            return "14 " + r.text("CLIENT PIN AND ACCOUNT ARE REQUIRED", "PIN DE CLIENTE Y CUENTA SON OBLIGATORIOS");
        }
        return amountError(r, p, s.amount);
    }

    private String token(ReplacementServer.Req r, State.Sale s, JsonObject acc, JsonObject p) {
        s.kind = "TOKEN";
        s.token = str(acc, "brasaliaCWCTokenTransaction");
        JsonObject token = null;
        for (JsonObject tk : state.cwcTokens()) {
            if (str(tk, "brasaliaToken").equals(s.token) && !tk.has("usedBy")) token = tk;
        }
        if (token == null || token.get("productId").getAsInt() != s.productId || !str(token, "phone").equals(s.account)) {
            return "14 " + r.text("TOKEN NOT VALID FOR THIS SALE", "TOKEN NO VÁLIDO PARA ESTA VENTA");
        }
        if (s.amount.subtract(token.get("amount").getAsBigDecimal()).abs().compareTo(CENT) > 0) {
            return "13 " + r.text("AMOUNT MUST BE $", "EL MONTO DEBE SER $") + money(token.get("amount").getAsBigDecimal());
        }
        return null;
    }

    private String boltonPlan(ReplacementServer.Req r, State.Sale s, JsonObject acc) {
        s.kind = "BOLTON";
        s.planId = str(acc, "brasaliaPlanId");
        JsonObject account = boltonAccount(s.account);
        JsonObject plan = null;
        if (account != null) {
            for (JsonElement e : account.getAsJsonArray("boltOns")) {
                if (str(e.getAsJsonObject(), "brasaliaPlanId").equals(s.planId)) plan = e.getAsJsonObject();
            }
        }
        if (plan == null) return "14 " + r.text("BOLT-ON PLAN NOT FOUND FOR THE ACCOUNT", "PLAN NO ENCONTRADO PARA LA CUENTA");
        BigDecimal total = boltonTotal(account, plan);
        if (s.amount.subtract(total).abs().compareTo(CENT) > 0) {
            return "13 " + r.text("AMOUNT MUST BE $", "EL MONTO DEBE SER $") + money(total);
        }
        return null;
    }

    /** (charge + loan balance - discount) with the plan's tax, as the bolt-on screen totals it. */
    static BigDecimal boltonTotal(JsonObject account, JsonObject plan) {
        BigDecimal discount = plan.has("discountAmount") ? plan.get("discountAmount").getAsBigDecimal() : BigDecimal.ZERO;
        BigDecimal base = plan.get("charge").getAsBigDecimal().add(account.get("loanBalance").getAsBigDecimal())
                .subtract(discount).setScale(2, RoundingMode.HALF_UP);
        BigDecimal factor = BigDecimal.ONE.add(plan.get("taxPercentage").getAsBigDecimal().divide(BigDecimal.valueOf(100)));
        return base.multiply(factor).setScale(2, RoundingMode.HALF_UP);
    }

    /** A fixed product takes its amount, a ranged one an amount within [amount_min, amount_max]. */
    private String amountError(ReplacementServer.Req r, JsonObject p, BigDecimal base) {
        BigDecimal fixed = dec(p, "amount");
        if (fixed.signum() > 0) {
            return base.subtract(fixed).abs().compareTo(CENT) > 0 ? "13 " + r.text("AMOUNT MUST BE $", "EL MONTO DEBE SER $") + money(fixed) : null;
        }
        if (p.has("amount_min") && p.has("amount_max")) {
            BigDecimal min = dec(p, "amount_min"), max = dec(p, "amount_max");
            if (base.compareTo(min) < 0 || base.compareTo(max) > 0) {
                return "13 " + r.text("AMOUNT OUT OF RANGE $", "MONTO FUERA DE RANGO $") + money(min) + " - $" + money(max);
            }
        }
        return null;
    }

    /** What a completed sale hands out or uses up. */
    private void complete(State.Sale s) {
        if (s.kind.equals("PIN")) s.pin = group(state.digits(12));
        if (s.kind.equals("METER")) s.pin = group(state.digits(20));
        if (s.kind.equals("DIGITAL")) s.pin = group(state.digits(16));
        if (s.kind.equals("BOLTON")) boltonAccount(s.account).addProperty("loanBalance", "0");
        if (s.kind.equals("TOKEN")) {
            for (JsonObject tk : state.cwcTokens()) {
                if (str(tk, "brasaliaToken").equals(s.token)) tk.addProperty("usedBy", s.id);
            }
        }
        for (Iterator<JsonObject> it = state.instantTopups().iterator(); it.hasNext(); ) {
            JsonObject i = it.next();
            if (str(i, "terminalId").equals(s.terminalId) && str(i, "account").equals(s.account)
                    && str(i, "product_id").equals(String.valueOf(s.productId))
                    && i.get("amount").getAsBigDecimal().compareTo(s.amount) == 0) {
                it.remove();
                break;
            }
        }
    }

    private String receipt(ReplacementServer.Req r, State.Sale s) {
        State.Terminal t = r.terminal;
        StringBuilder b = new StringBuilder();
        b.append("<b>").append(t.name).append("</b><br>").append(t.merchantDBA).append("<br>");
        b.append(r.text("Site: ", "Sitio: ")).append(t.siteId).append("<br>");
        b.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(s.time))).append("<br>");
        b.append(r.text("Clerk: ", "Cajero: ")).append(s.clerkId).append("<br>");
        b.append(r.text("Invoice: ", "Factura: ")).append(s.invoice).append("<br>");
        b.append(r.text("Transaction: ", "Transacción: ")).append(s.id).append("<br><br>");
        b.append("<b>").append(s.productDescription).append("</b><br>");
        if (!s.account.isEmpty()) {
            b.append(s.kind.equals("BILL") ? r.text("Reference: ", "Referencia: ") : r.text("Account: ", "Cuenta: "))
                    .append(s.account).append("<br>");
        }
        if (s.kind.equals("METER")) {
            JsonObject m = findMeter(s.meterId);
            b.append(r.text("Meter: ", "Medidor: ")).append(s.meterId).append("<br>")
                    .append(str(m, "ConsumerFirstName")).append(' ').append(str(m, "ConsumerSurname")).append("<br>")
                    .append("<b>TOKEN: ").append(s.pin).append("</b><br>");
        } else if (s.kind.equals("PIN")) {
            b.append("<b>PIN: ").append(s.pin).append("</b><br>");
        } else if (s.kind.equals("DIGITAL")) {
            b.append("<b>").append(r.text("Code: ", "Código: ")).append(s.pin).append("</b><br>");
        } else if (s.kind.equals("BOLTON")) {
            for (JsonElement e : boltonAccount(s.account).getAsJsonArray("boltOns")) {
                if (str(e.getAsJsonObject(), "brasaliaPlanId").equals(s.planId)) b.append(str(e.getAsJsonObject(), "planName"));
            }
            b.append(" (").append(s.planId).append(")<br>");
        }
        if (s.fee.signum() > 0) {
            b.append(r.text("Amount: $", "Monto: $")).append(money(s.amount.subtract(s.fee))).append("<br>");
            b.append(r.text("Fee: $", "Cargo: $")).append(money(s.fee)).append("<br>");
        }
        b.append("<b>").append(r.text("Total: $", "Total: $")).append(money(s.amount)).append("</b><br>");
        if (s.collected != null) b.append(r.text("Collected with tax: $", "Cobrado con impuestos: $")).append(money(s.collected)).append("<br>");
        b.append(r.text("Balance: $", "Saldo: $")).append(money(t.credit)).append("<br><br>");
        b.append(r.text("Thank you", "Gracias"));
        return b.toString();
    }

    // ---- lookups before a sale ----

    /** Meter customer lookup (step GET_METER_CUSTOMER_DATA). */
    Object step(ReplacementServer.Req r) {
        if (!r.get("step").equals("GET_METER_CUSTOMER_DATA")) return message("-1", "UNKNOWN STEP " + r.get("step"));
        JsonObject meter = findMeter(str(account(r.get("account")), "meterId"));
        if (meter == null) return message("1", r.text("METER NOT FOUND", "MEDIDOR NO ENCONTRADO"));
        JsonObject info = meter.deepCopy();
        info.add("MeterNumber", info.remove("meterId"));
        return message("0", info);
    }

    /** Tax of a product at an amount: the product's taxRate (percent) on the amount and on its fixed fee. */
    Object productInformationTax(ReplacementServer.Req r) {
        JsonObject p;
        try {
            p = state.product(Integer.parseInt(r.get("productId")));
        } catch (NumberFormatException e) {
            p = null;
        }
        BigDecimal amount = r.number("amount");
        if (p == null || amount == null) return message("1", r.text("PRODUCT NOT FOUND", "PRODUCTO NO ENCONTRADO"));
        JsonObject tax = tax(p, amount);
        if (tax == null) return message("2", r.text("NO TAX FOR THIS PRODUCT", "PRODUCTO SIN IMPUESTOS"));
        return message("0", tax);
    }

    private static JsonObject tax(JsonObject p, BigDecimal amount) {
        if (!p.has("taxRate")) return null;
        BigDecimal rate = p.get("taxRate").getAsBigDecimal().divide(BigDecimal.valueOf(100));
        BigDecimal fee = dec(p, "fixedFee");
        BigDecimal mainTax = amount.multiply(rate).setScale(2, RoundingMode.HALF_UP);
        BigDecimal feeTax = fee.multiply(rate).setScale(2, RoundingMode.HALF_UP);
        BigDecimal total = amount.add(mainTax).add(fee).add(feeTax);
        JsonObject o = new JsonObject();
        o.addProperty("productAmount", amount.setScale(2, RoundingMode.HALF_UP));
        o.addProperty("mainAmountTaxValue", mainTax);
        o.addProperty("fixedFeeValue", fee.setScale(2, RoundingMode.HALF_UP));
        o.addProperty("fixedFeeTaxValue", feeTax);
        o.addProperty("totalValue", total.setScale(2, RoundingMode.HALF_UP));
        o.addProperty("feeDistributionRules", "MERCHANT:" + money(fee));
        o.addProperty("taxValues", p.get("taxRate").getAsString() + "%:" + money(mainTax) + "|" + money(feeTax));
        return o;
    }

    /** The terminal's pending instant top-ups whose account contains the digits searched. */
    Object findInstantTopup(ReplacementServer.Req r) {
        String part = r.get("account").trim();
        JsonArray content = new JsonArray();
        for (JsonObject i : state.instantTopups()) {
            if (!part.isEmpty() && str(i, "terminalId").equals(r.terminal.siteId) && str(i, "account").contains(part)) {
                JsonObject o = new JsonObject();
                o.addProperty("account", str(i, "account"));
                o.addProperty("amount", str(i, "amount"));
                o.addProperty("product_id", str(i, "product_id"));
                content.add(o);
            }
        }
        JsonObject o = message("0", "OK");
        o.add("content", content);
        return o;
    }

    /** Records a request to send a sale's receipt by e-mail or SMS. */
    Object receiptNotification(ReplacementServer.Req r) {
        State.Sale s;
        try {
            s = state.transactionsMap().get(Long.parseLong(r.get("transId")));
        } catch (NumberFormatException e) {
            s = null;
        }
        if (s == null || !s.terminalId.equals(r.terminal.siteId) || !s.status.equals("DONE")) {
            return message("1", r.text("TRANSACTION NOT FOUND", "TRANSACCIÓN NO ENCONTRADA"));
        }
        String type = r.get("notificationType"), target = r.get("target").trim();
        boolean valid = type.equals("email") ? target.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")
                : type.equals("sms") && target.matches("\\+?\\d{10,15}");
        if (!valid) return message("2", r.text("INVALID DESTINATION", "DESTINO INVÁLIDO"));
        State.Notification n = new State.Notification();
        n.terminalId = s.terminalId;
        n.transId = String.valueOf(s.id);
        n.notificationType = type;
        n.target = target;
        n.time = System.currentTimeMillis();
        state.notificationsList().add(n);
        return message("0", r.text("RECEIPT SENT TO ", "RECIBO ENVIADO A ") + target);
    }

    /** A CWC token the server issued: product, amount and phone (as Gson reads TokenTransactionDto). */
    Object cwcTokenInformation(ReplacementServer.Req r) {
        for (JsonObject tk : state.cwcTokens()) {
            if (str(tk, "tokenTransactionNumber").equals(r.get("tokenTransactionNumber")) && !tk.has("usedBy")) {
                JsonObject o = new JsonObject();
                o.addProperty("responseCode", 0);
                o.addProperty("responseMessage", "OK");
                o.addProperty("productId", tk.get("productId").getAsInt());
                o.addProperty("amount", str(tk, "amount"));
                o.addProperty("brasaliaToken", str(tk, "brasaliaToken"));
                o.addProperty("phone", str(tk, "phone"));
                return o;
            }
        }
        return ReplacementServer.error(ReplacementServer.Shape.TOKEN, "1", r.text("TOKEN NOT FOUND OR NOT AVAILABLE", "TOKEN NO ENCONTRADO O NO DISPONIBLE"));
    }

    // ---- helpers ----

    /**
     * Reads the account forms the screens send: a number, "QRCODE"+number, URL-encoded JSON
     * (digital product, CWC token, bolt-on) or a CDATA-wrapped, twice URL-encoded meter JSON.
     * The result always has accountId.
     */
    static JsonObject account(String raw) {
        String s = raw;
        if (s.startsWith("<![CDATA[") && s.endsWith("]]>")) s = s.substring(9, s.length() - 3);
        if (s.startsWith("QRCODE")) s = s.substring(6);
        for (int i = 0; i < 3 && s.startsWith("%"); i++) s = URLDecoder.decode(s, StandardCharsets.UTF_8);
        JsonObject o = null;
        if (s.startsWith("{")) {
            try {
                o = JsonParser.parseString(s).getAsJsonObject();
            } catch (RuntimeException e) {
                o = null;
            }
        }
        if (o == null) {
            o = new JsonObject();
            o.addProperty("accountId", s);
        }
        if (!o.has("accountId")) o.addProperty("accountId", "");
        return o;
    }

    private JsonObject findMeter(String meterId) {
        for (JsonObject m : state.meters()) {
            if (str(m, "meterId").equals(meterId)) return m;
        }
        return null;
    }

    private JsonObject boltonAccount(String account) {
        for (JsonObject a : state.boltonAccounts()) {
            if (str(a, "account").equals(account)) return a;
        }
        return null;
    }

    private static boolean isClerk(State.Terminal t, String clerkId) {
        for (State.Clerk c : t.clerks) {
            if (c.CLERK.equals(clerkId)) return true;
        }
        return false;
    }

    static String str(JsonObject o, String name) {
        return o != null && o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }

    static BigDecimal dec(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsBigDecimal() : BigDecimal.ZERO;
    }

    private static String group(String digits) {
        return digits.replaceAll("(\\d{4})(?=\\d)", "$1-");
    }
}
