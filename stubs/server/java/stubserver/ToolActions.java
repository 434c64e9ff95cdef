// Part of the replacement of the app's server for runs and tests (see ReplacementServer): tools
// (pinreturnrequest, transrefund, paymentrequestutil, the payment request and its status sent as
// report 813 / 454, dcashqr).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import static stubserver.ActivationActions.isClerk;
import static stubserver.ReplacementServer.message;
import static stubserver.ReplacementServer.response;
import static stubserver.SaleActions.str;
import static stubserver.State.money;

class ToolActions {

    private final State state;

    ToolActions(State state) {
        this.state = state;
    }

    /** Takes back a PIN the terminal sold: the credit is given back and the return recorded as a void. */
    Object pinReturn(ReplacementServer.Req r) {
        if (!isClerk(r.terminal, r.get("clerkId"))) return message("15", r.text("INVALID CLERK", "CAJERO INVÁLIDO"));
        State.Sale s = sale(r, r.get("transId"));
        if (s == null) return message("34", r.text("TRANSACTION NOT FOUND", "TRANSACCIÓN NO ENCONTRADA"));
        if (!s.kind.equals("PIN")) return message("14", r.text("THE TRANSACTION IS NOT A PIN SALE", "LA TRANSACCIÓN NO ES UNA VENTA DE PIN"));
        if (s.voided) return message("14", r.text("THE PIN WAS ALREADY RETURNED", "EL PIN YA FUE DEVUELTO"));
        refund(r, s);
        return message("00", receipt(r, s, r.text("PIN RETURN", "DEVOLUCIÓN DE PIN")));
    }

    /** Voids a top-up of the terminal when account, transaction and amount all match it. */
    Object transRefund(ReplacementServer.Req r) {
        if (!isClerk(r.terminal, r.get("clerkId"))) return message("15", r.text("INVALID CLERK", "CAJERO INVÁLIDO"));
        String account = r.get("accountNumber").trim();
        if (!account.equals(r.get("accountNumberAgain").trim())) {
            return message("14", r.text("THE ACCOUNT NUMBERS DO NOT MATCH", "LOS NÚMEROS DE CUENTA NO COINCIDEN"));
        }
        State.Sale s = sale(r, r.get("transactionNumber"));
        if (s == null) return message("34", r.text("TRANSACTION NOT FOUND", "TRANSACCIÓN NO ENCONTRADA"));
        if (!s.kind.equals("TOPUP")) return message("14", r.text("ONLY TOP-UPS CAN BE VOIDED", "SOLO SE PUEDEN ANULAR RECARGAS"));
        if (s.voided) return message("14", r.text("THE TRANSACTION WAS ALREADY VOIDED", "LA TRANSACCIÓN YA FUE ANULADA"));
        BigDecimal amount = r.number("amount");
        if (!s.account.equals(account) || amount == null || amount.compareTo(s.amount) != 0) {
            return message("14", r.text("ACCOUNT OR AMOUNT DO NOT MATCH THE TRANSACTION", "LA CUENTA O EL MONTO NO COINCIDEN CON LA TRANSACCIÓN"));
        }
        refund(r, s);
        JsonObject o = message("00", receipt(r, s, r.text("VOID", "ANULACIÓN")));
        o.addProperty("productId", String.valueOf(s.productId));
        o.addProperty("description", s.productDescription);
        o.addProperty("amount", money(s.amount));
        return o;
    }

    /** Deposit types, invoice types, banks and properties for the payment request wizard. */
    Object paymentRequestUtil(ReplacementServer.Req r) {
        JsonObject o = state.paymentRequestInfo().deepCopy();
        o.add("RESPONSE", response("0", "OK").get("RESPONSE"));
        return o;
    }

    /**
     * Report 813: account = "document=bankId=MM/dd/yy=amount=depositType=invoiceType[=accountNumber]".
     * Stored as pending; answers its id.
     */
    Object paymentRequest(ReplacementServer.Req r) {
        if (!isClerk(r.terminal, r.get("clerkId"))) return response("15", r.text("INVALID CLERK", "CAJERO INVÁLIDO"));
        String[] p = r.get("account").split("=", -1);
        if (p.length < 6 || p[0].trim().isEmpty()) return response("14", r.text("THE PAYMENT DOCUMENT IS REQUIRED", "EL DOCUMENTO DE PAGO ES OBLIGATORIO"));
        JsonObject info = state.paymentRequestInfo();
        JsonObject bank = find(info.getAsJsonArray("Banks"), "id", p[1]);
        if (bank == null) return response("14", r.text("UNKNOWN BANK", "BANCO DESCONOCIDO"));
        Date date;
        try {
            SimpleDateFormat f = new SimpleDateFormat("MM/dd/yy");
            f.setLenient(false);
            date = f.parse(p[2]);
        } catch (ParseException e) {
            date = null;
        }
        if (date == null || date.getTime() > System.currentTimeMillis()) {
            return response("14", r.text("INVALID DEPOSIT DATE", "FECHA DE DEPÓSITO INVÁLIDA"));
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(p[3]);
        } catch (NumberFormatException e) {
            amount = null;
        }
        if (amount == null || amount.signum() <= 0) return response("13", r.text("INVALID AMOUNT", "MONTO INVÁLIDO"));
        JsonObject deposit = null;
        for (JsonElement e : info.getAsJsonArray("DepositTypes")) {
            JsonObject d = e.getAsJsonObject();
            if (str(d, "depositTypeId").equals(p[4]) && str(d, "BankId").equals(p[1])) deposit = d;
        }
        if (deposit == null) return response("14", r.text("UNKNOWN DEPOSIT TYPE FOR THE BANK", "TIPO DE DEPÓSITO DESCONOCIDO PARA EL BANCO"));
        if (find(info.getAsJsonArray("InvoiceTypes"), "Code", p[5]) == null) {
            return response("14", r.text("UNKNOWN INVOICE TYPE", "TIPO DE FACTURA DESCONOCIDO"));
        }
        String accountNumber = p.length > 6 ? p[6] : "";
        if (str(deposit, "TransferAccount").equals("1")) {
            int length = Integer.parseInt(str(deposit, "FieldLength"));
            if (!accountNumber.matches("[A-Za-z0-9]+") || (length > 0 && accountNumber.length() != length)) {
                return response("14", r.text("THE TRANSFER ACCOUNT NUMBER IS REQUIRED (", "EL NÚMERO DE CUENTA ES OBLIGATORIO (")
                        + length + r.text(" CHARACTERS)", " CARACTERES)"));
            }
        }
        State.PaymentRequest q = new State.PaymentRequest();
        int last = 7000;
        for (State.PaymentRequest e : state.paymentRequestsList()) last = Math.max(last, Integer.parseInt(e.id));
        q.id = String.valueOf(last + 1);
        q.terminalId = r.terminal.siteId;
        q.deposit_date = new SimpleDateFormat("MM/dd/yyyy").format(date);
        q.amount = money(amount);
        q.banco = str(bank, "description");
        q.status_id = "1";
        q.statusEN = "Pending";
        q.statusES = "Pendiente";
        q.reject_reasonEN = "";
        q.reject_reasonES = "";
        q.document = p[0];
        q.bankId = p[1];
        q.depositType = p[4];
        q.invoiceType = p[5];
        q.accountNumber = accountNumber;
        q.clerkId = r.get("clerkId");
        q.time = System.currentTimeMillis();
        state.paymentRequestsList().add(q);
        JsonObject o = response("0", r.text("PAYMENT REQUEST RECEIVED", "SOLICITUD DE PAGO RECIBIDA"));
        JsonObject data = new JsonObject();
        data.addProperty("payment_request_id", q.id);
        o.add("DATA", data);
        return o;
    }

    /** Report 454: the terminal's last 5 payment requests, newest first. */
    Object paymentStatus(ReplacementServer.Req r) {
        if (!isClerk(r.terminal, r.get("clerkId"))) return response("15", r.text("INVALID CLERK", "CAJERO INVÁLIDO"));
        JsonArray details = new JsonArray();
        List<State.PaymentRequest> list = state.paymentRequestsList();
        for (int i = list.size() - 1; i >= 0 && details.size() < 5; i--) {
            State.PaymentRequest p = list.get(i);
            if (!p.terminalId.equals(r.terminal.siteId)) continue;
            JsonObject row = new JsonObject();
            row.addProperty("date", p.deposit_date);
            row.addProperty("bank", p.banco);
            row.addProperty("requestId", p.id);
            row.addProperty("amt", p.amount);
            row.addProperty("status", r.spanish() ? p.statusES : p.statusEN);
            details.add(row);
        }
        if (details.size() == 0) return response("1", r.text("NO PAYMENT REQUESTS", "NO HAY SOLICITUDES DE PAGO"));
        JsonObject o = response("0", "OK");
        JsonObject data = new JsonObject();
        data.add("details", details);
        o.add("DATA", data);
        return o;
    }

    /** A DCash payment: the processor (account), one of its allowed amounts and its fee; answers the QR content and link. */
    Object dcashQr(ReplacementServer.Req r) {
        JsonObject processor = null;
        JsonArray processors = state.catalogue().getAsJsonArray("PAYMENT_PROCESSORS");
        if (processors != null) processor = find(processors, "id", r.get("account"));
        if (processor == null || !str(processor, "platformCode").equals("DCASH")) {
            return message("12", r.text("PAYMENT PROCESSOR NOT FOUND", "PROCESADOR DE PAGO NO ENCONTRADO"));
        }
        BigDecimal amount = r.number("amount"), fee = r.number("fee");
        boolean allowed = false;
        for (String a : str(processor, "amountAllowed").split(",")) {
            if (amount != null && amount.compareTo(new BigDecimal(a.trim())) == 0) allowed = true;
        }
        if (!allowed) return message("13", r.text("AMOUNT NOT ALLOWED: ", "MONTO NO PERMITIDO: ") + str(processor, "amountAllowed"));
        if (fee == null || fee.compareTo(new BigDecimal(str(processor, "fee"))) != 0) {
            return message("13", r.text("FEE MUST BE $", "EL CARGO DEBE SER $") + str(processor, "fee"));
        }
        long reference = state.newId();
        JsonObject o = message("0", "OK");
        o.addProperty("content", String.join("|", str(processor, "platformCode"), r.terminal.siteId, r.get("invoice"),
                String.valueOf(reference), money(amount), money(fee), money(amount.add(fee))));
        o.addProperty("url", state.dcashUrl());
        return o;
    }

    // ---- helpers ----

    /** A completed sale of the requesting terminal by transaction id; null otherwise. */
    private State.Sale sale(ReplacementServer.Req r, String id) {
        State.Sale s;
        try {
            s = state.transactionsMap().get(Long.parseLong(id.trim()));
        } catch (NumberFormatException e) {
            s = null;
        }
        return s != null && s.terminalId.equals(r.terminal.siteId) && s.status.equals("DONE") ? s : null;
    }

    private void refund(ReplacementServer.Req r, State.Sale s) {
        s.voided = true;
        r.terminal.credit = r.terminal.credit.add(s.amount);
        State.VoidRecord v = new State.VoidRecord();
        v.saleId = s.id;
        v.terminalId = s.terminalId;
        v.clerkId = r.get("clerkId");
        v.account = s.account;
        v.amount = s.amount;
        v.time = System.currentTimeMillis();
        state.voidsList().add(v);
    }

    private String receipt(ReplacementServer.Req r, State.Sale s, String title) {
        State.Terminal t = r.terminal;
        StringBuilder b = new StringBuilder();
        b.append("<b>").append(title).append("</b><br>");
        b.append("<b>").append(t.name).append("</b><br>").append(t.merchantDBA).append("<br>");
        b.append(r.text("Site: ", "Sitio: ")).append(t.siteId).append("<br>");
        b.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())).append("<br>");
        b.append(r.text("Clerk: ", "Cajero: ")).append(r.get("clerkId")).append("<br>");
        b.append(r.text("Transaction: ", "Transacción: ")).append(s.id).append("<br><br>");
        b.append("<b>").append(s.productDescription).append("</b><br>");
        if (!s.account.isEmpty()) b.append(r.text("Account: ", "Cuenta: ")).append(s.account).append("<br>");
        if (s.pin != null) b.append("PIN: ").append(s.pin).append("<br>");
        b.append("<b>").append(r.text("Returned: $", "Devuelto: $")).append(money(s.amount)).append("</b><br>");
        b.append(r.text("Balance: $", "Saldo: $")).append(money(t.credit)).append("<br>");
        return b.toString();
    }

    private static JsonObject find(JsonArray list, String field, String value) {
        for (JsonElement e : list) {
            if (str(e.getAsJsonObject(), field).equals(value)) return e.getAsJsonObject();
        }
        return null;
    }
}
