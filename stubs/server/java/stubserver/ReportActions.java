// Part of the replacement of the app's server for runs and tests (see ReplacementServer): reports
// (report, download_pdf), each built from the sales, voids and activations recorded for the
// terminal, in the shapes helpers/network/ReportsHelper reads. report 813 and 454 are the payment
// request tools (ToolActions).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.ActivationActions.isClerk;
import static stubserver.ReplacementServer.response;
import static stubserver.SaleActions.str;
import static stubserver.State.money;

class ReportActions {

    /** One line of the terminal's ledger: a sale, a void (negative) or a charged activation. */
    private static class Entry {
        long id, time;
        String clerkId, description, categoryId, category, account, pin, transType, kind;
        int productId;
        BigDecimal amount, gross, profit;
    }

    private final State state;
    private final ToolActions tools;

    ReportActions(State state, ToolActions tools) {
        this.state = state;
        this.tools = tools;
    }

    /** productId is the report; clerkId "0" (or "", 459 asks none) is every clerk; reportFlow asks for rows per clerk. */
    Object report(ReplacementServer.Req r) {
        int id = number(r.get("productId"));
        if (id == 813) return tools.paymentRequest(r);
        if (id == 454) return tools.paymentStatus(r);
        String clerk = r.get("clerkId");
        if (!clerk.isEmpty() && !clerk.equals("0") && !isClerk(r.terminal, clerk)) return response("15", r.text("INVALID CLERK", "CAJERO INVÁLIDO"));
        JsonObject data = data(r, id, clerk, r.has("reportFlow"));
        if (data == null) return response("12", r.text("REPORT NOT AVAILABLE", "REPORTE NO DISPONIBLE"));
        if (data.getAsJsonArray("details").size() == 0) return response("1", r.text("NO DATA FOR THE PERIOD ASKED", "NO HAY DATOS PARA EL PERIODO"));
        JsonObject o = response("0", "OK");
        o.add("DATA", data);
        return o;
    }

    /** The report as a PDF; 462 (the download on the daily summary) is the daily summary 412. */
    Object downloadPdf(ReplacementServer.Req r) {
        int id = number(r.get("productId"));
        if (id == 462) id = 412;
        String clerk = r.get("clerkId");
        if (!clerk.equals("0") && !isClerk(r.terminal, clerk)) return response("15", r.text("INVALID CLERK", "CAJERO INVÁLIDO"));
        JsonObject data = data(r, id, clerk, false);
        if (data == null) return response("12", r.text("REPORT NOT AVAILABLE", "REPORTE NO DISPONIBLE"));
        List<String> lines = new ArrayList<>();
        lines.add(title(id));
        lines.add(r.terminal.name + " (" + r.terminal.siteId + ")");
        lines.add(new SimpleDateFormat("MM/dd/yyyy HH:mm").format(new Date()));
        lines.add("");
        if (data.getAsJsonArray("details").size() == 0) lines.add(r.text("No data for the period asked", "No hay datos para el periodo"));
        text(data, lines, "");
        return new ReplacementServer.Raw("application/pdf", pdf(lines));
    }

    /** DATA of a report offered in ADMIN (display 0, served by the server), of the clerk asked; null for any other id. */
    private JsonObject data(ReplacementServer.Req r, int id, String clerk, boolean perClerk) {
        if (title(id) == null || id == 460 || id == 461) return null;
        LocalDate today = LocalDate.now();
        List<Entry> all = ledger(r);
        if (!clerk.isEmpty() && !clerk.equals("0")) all.removeIf(e -> !clerk.equals(e.clerkId));
        switch (id) {
            case 412: return summary(r, between(all, today, today), perClerk);
            case 413: return summary(r, between(all, today.minusDays(6), today), perClerk);
            case 414: return summary(r, between(all, today.withDayOfMonth(1), today), perClerk);
            case 415: {
                LocalDate day = date(r.get("account"), today.plusDays(1)).minusDays(1);
                return detail(r, between(all, day, day), day);
            }
            case 416: return byProduct(r, between(all, today.minusDays(1), today.minusDays(1)));
            case 417: return byProduct(r, between(all, today, today));
            case 418: return byProduct(r, between(all, today.minusDays(6), today));
            case 419: return byProduct(r, between(all, today.withDayOfMonth(1), today));
            case 433: return last(r, all, perClerk);
            case 456: {
                String[] p = r.get("account").split("=", -1);
                List<Entry> list = between(all, date(p[0], today), date(p.length > 1 ? p[1] : "", today));
                JsonArray details = new JsonArray();
                for (Entry e : list) {
                    String phone = p.length > 2 && !p[2].equals("null") ? p[2].trim() : "";
                    if (!e.account.contains(phone)) continue;
                    JsonObject row = new JsonObject();
                    row.addProperty("datetime", format(e.time, "MM/dd/yyyy HH:mm:ss"));
                    row.addProperty("transactionId", String.valueOf(e.id));
                    row.addProperty("phoneNumber", e.account);
                    row.addProperty("amount", money(e.amount));
                    details.add(row);
                }
                return wrap(details);
            }
            case 457: return totals(between(all, today, today), false);
            case 458: return totals(between(all, today, today), true);
            case 459: {
                JsonArray details = new JsonArray();
                for (int i = all.size() - 1; i >= 0 && details.size() < 10; i--) {
                    Entry e = all.get(i);
                    if (e.pin == null || e.kind.equals("VOID")) continue;
                    JsonObject row = new JsonObject();
                    row.addProperty("datetime", format(e.time, "yyyy-MM-dd HH:mm:ss"));
                    row.addProperty("rec_id", String.valueOf(e.id));
                    row.addProperty("phone", e.account);
                    row.addProperty("type", e.description);
                    row.addProperty("amount", money(e.amount));
                    row.addProperty("pin", e.pin);
                    details.add(row);
                }
                return wrap(details);
            }
            default: return null;
        }
    }

    // ---- the layouts ----

    /** 412-414: per category (and clerk) count, collected and profit, with the totals. */
    private JsonObject summary(ReplacementServer.Req r, List<Entry> list, boolean perClerk) {
        Map<String, BigDecimal[]> groups = new LinkedHashMap<>();
        BigDecimal collected = BigDecimal.ZERO, profit = BigDecimal.ZERO;
        for (Entry e : list) {
            BigDecimal[] g = groups.computeIfAbsent((perClerk ? e.clerkId + "|" : "|") + e.category,
                    k -> new BigDecimal[]{BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO});
            g[0] = g[0].add(BigDecimal.ONE);
            g[1] = g[1].add(e.amount);
            g[2] = g[2].add(e.profit);
            collected = collected.add(e.amount);
            profit = profit.add(e.profit);
        }
        JsonArray details = new JsonArray();
        for (Map.Entry<String, BigDecimal[]> g : groups.entrySet()) {
            String clerk = g.getKey().substring(0, g.getKey().indexOf('|'));
            JsonObject row = new JsonObject();
            if (perClerk) {
                row.addProperty("clerk_id", clerk);
                row.addProperty("clerk_name", clerkName(r, clerk));
            }
            row.addProperty("category", g.getKey().substring(g.getKey().indexOf('|') + 1));
            row.addProperty("count", g.getValue()[0].toPlainString());
            if (perClerk) {
                row.addProperty("collected", scale(g.getValue()[1]));
                row.addProperty("profit", scale(g.getValue()[2]));
            } else {
                row.addProperty("collected", money(g.getValue()[1]));
                row.addProperty("profit", money(g.getValue()[2]));
            }
            details.add(row);
        }
        JsonObject data = wrap(details);
        // ReportsHelper reads the English names only when the stored language is English.
        boolean es = r.spanish();
        data.addProperty(es ? "totalrecaudado" : "totalcollected", money(collected));
        data.addProperty(es ? "costototal" : "totalcost", money(collected.subtract(profit)));
        data.addProperty(es ? "menosbeneficio" : "lessprofit", money(profit));
        data.addProperty(es ? "totalganancia" : "totalprofit", money(profit));
        return data;
    }

    /** 415: the day's categories with totals, then every transaction of the day. */
    private JsonObject detail(ReplacementServer.Req r, List<Entry> list, LocalDate day) {
        JsonObject data = summary(r, list, false);
        BigDecimal collected = BigDecimal.ZERO, profit = BigDecimal.ZERO;
        for (JsonElement e : data.getAsJsonArray("details")) {
            JsonObject row = e.getAsJsonObject();
            collected = collected.add(row.get("collected").getAsBigDecimal());
            profit = profit.add(row.get("profit").getAsBigDecimal());
            row.addProperty("collected", dollars(row.get("collected").getAsBigDecimal()));
            row.addProperty("profit", dollars(row.get("profit").getAsBigDecimal()));
        }
        for (String k : new String[]{"totalcollected", "totalcost", "lessprofit", "totalprofit", "totalrecaudado", "costototal", "menosbeneficio", "totalganancia"}) {
            data.remove(k);
        }
        data.addProperty("totalCollected", dollars(collected));
        data.addProperty("lessProfit", dollars(profit));
        data.addProperty("totalCost", dollars(collected.subtract(profit)));
        data.addProperty("totalProfit", dollars(profit));
        JsonArray rows = new JsonArray();
        for (Entry e : list) {
            JsonObject row = new JsonObject();
            row.addProperty("time", format(e.time, "HH:mm:ss"));
            row.addProperty("sku", String.valueOf(e.productId));
            row.addProperty("amount", dollars(e.amount));
            row.addProperty("clerk", clerkName(r, e.clerkId));
            rows.add(row);
        }
        JsonObject second = new JsonObject();
        second.addProperty("secondTitle", r.text("Transactions of ", "Transacciones del ") + day.format(DateTimeFormatter.ofPattern("MM/dd/yyyy")));
        second.add("detailReport", rows);
        data.add("secondDetail", second);
        return data;
    }

    /** 416-419: quantity and subtotal per product and unit value, with total, profit and cost. */
    private JsonObject byProduct(ReplacementServer.Req r, List<Entry> list) {
        Map<String, BigDecimal[]> groups = new LinkedHashMap<>();
        BigDecimal total = BigDecimal.ZERO, profit = BigDecimal.ZERO;
        for (Entry e : list) {
            BigDecimal[] g = groups.computeIfAbsent(e.description + "|" + money(e.amount), k -> new BigDecimal[]{BigDecimal.ZERO, BigDecimal.ZERO});
            g[0] = g[0].add(BigDecimal.ONE);
            g[1] = g[1].add(e.amount);
            total = total.add(e.amount);
            profit = profit.add(e.profit);
        }
        JsonArray details = new JsonArray();
        for (Map.Entry<String, BigDecimal[]> g : groups.entrySet()) {
            JsonObject row = new JsonObject();
            row.addProperty("quantity", g.getValue()[0].toPlainString());
            row.addProperty("productDescription", g.getKey().substring(0, g.getKey().lastIndexOf('|')));
            row.addProperty("value", dollars(new BigDecimal(g.getKey().substring(g.getKey().lastIndexOf('|') + 1))));
            row.addProperty("subTotal", dollars(g.getValue()[1]));
            details.add(row);
        }
        JsonObject data = wrap(details);
        data.addProperty("total", r.text("Total: ", "Total: ") + dollars(total));
        data.addProperty("lessProfit", r.text("Less profit: ", "Menos ganancia: ") + dollars(profit));
        data.addProperty("totalCost", r.text("Total cost: ", "Costo total: ") + dollars(total.subtract(profit)));
        return data;
    }

    /** 433: the last 10 transactions, newest first. */
    private JsonObject last(ReplacementServer.Req r, List<Entry> all, boolean perClerk) {
        JsonArray details = new JsonArray();
        for (int i = all.size() - 1; i >= 0 && details.size() < 10; i--) {
            Entry e = all.get(i);
            JsonObject row = new JsonObject();
            if (perClerk) {
                row.addProperty("clerk_id", e.clerkId);
                row.addProperty("clerk_name", clerkName(r, e.clerkId));
                row.addProperty("date", format(e.time, "MM/dd/yyyy"));
                row.addProperty("time", format(e.time, "HH:mm:ss"));
                row.addProperty("trx", String.valueOf(e.id));
                row.addProperty("pin", e.pin == null ? "" : e.pin);
                row.addProperty("amount", money(e.amount));
                row.addProperty("short_description", e.description);
                row.addProperty("trans_type", e.transType);
                row.addProperty("ani", e.account);
            } else {
                row.addProperty("dt", format(e.time, "MM/dd/yyyy HH:mm:ss"));
                row.addProperty("trxid", String.valueOf(e.id));
                row.addProperty("d", e.description);
                row.addProperty("t", e.transType);
                row.addProperty("a", money(e.amount));
                row.addProperty("ac", e.account);
            }
            details.add(row);
        }
        return wrap(details);
    }

    /** 457 (per product and account) and 458 (per product, gross and net unit price): the day's sales. */
    private JsonObject totals(List<Entry> list, boolean invoice) {
        Map<String, Object[]> groups = new LinkedHashMap<>();
        for (Entry e : list) {
            if (e.kind.equals("VOID")) continue;
            String key = e.productId + "|" + (invoice ? "" : e.account) + "|" + money(e.amount) + "|" + money(e.gross);
            Object[] g = groups.computeIfAbsent(key, k -> new Object[]{e, 0});
            g[1] = (Integer) g[1] + 1;
        }
        JsonArray details = new JsonArray();
        for (Object[] g : groups.values()) {
            Entry e = (Entry) g[0];
            BigDecimal qty = BigDecimal.valueOf((Integer) g[1]);
            JsonObject row = new JsonObject();
            row.addProperty("qty", qty.toPlainString());
            if (invoice) {
                row.addProperty("unit_price", money(e.gross));
                row.addProperty("net_amount_whole", money(e.amount));
            } else {
                row.addProperty("product_name", e.description);
                row.addProperty("account", e.account);
                row.addProperty("unit_price", money(e.amount));
                row.addProperty("total", money(e.amount.multiply(qty)));
            }
            details.add(row);
        }
        return wrap(details);
    }

    // ---- the ledger ----

    /** The terminal's sales, voids and charged activations, oldest first. */
    private List<Entry> ledger(ReplacementServer.Req r) {
        String site = r.terminal.siteId;
        List<Entry> list = new ArrayList<>();
        for (State.Sale s : state.salesList()) {
            if (!s.terminalId.equals(site)) continue;
            Entry e = sale(r, s);
            e.time = s.time;
            e.clerkId = s.clerkId;
            e.kind = s.kind;
            list.add(e);
        }
        for (State.VoidRecord v : state.voidsList()) {
            if (!v.terminalId.equals(site)) continue;
            Entry e = sale(r, state.transactionsMap().get(v.saleId));
            e.time = v.time;
            e.clerkId = v.clerkId;
            e.kind = "VOID";
            e.description = e.description + " - VOID";
            e.categoryId = "Void";
            e.category = r.text("Voids", "Anulaciones");
            e.amount = e.amount.negate();
            e.gross = e.gross.negate();
            e.profit = e.profit.negate();
            e.pin = null;
            list.add(e);
        }
        for (State.Activation a : state.activationsList()) {
            if (!a.terminalId.equals(site) || a.amount.signum() == 0) continue;
            JsonObject p = state.product(a.productId);
            JsonObject columns = ActivationActions.staticColumns(state, a.productId);
            Entry e = new Entry();
            e.id = a.id;
            e.time = a.time;
            e.clerkId = a.clerkId;
            e.productId = a.productId;
            e.description = str(p, "description");
            e.categoryId = str(p, "categoryId");
            e.category = category(e.categoryId);
            e.transType = str(p, "transTypeId");
            e.kind = "ACTIVATION";
            e.account = "";
            for (String f : new String[]{"msisdn", "cellNumberToTransfer", "sim", "esn", "afcode", "line1"}) {
                if (e.account.isEmpty() && a.fields.containsKey(f)) e.account = a.fields.get(f);
            }
            e.amount = a.amount;
            e.gross = a.amount;
            e.profit = columns == null ? BigDecimal.ZERO : new BigDecimal(str(columns, "totalEarnings"));
            list.add(e);
        }
        list.sort((x, y) -> Long.compare(x.time, y.time));
        return list;
    }

    private Entry sale(ReplacementServer.Req r, State.Sale s) {
        Entry e = new Entry();
        e.id = s.id;
        e.productId = s.productId;
        e.description = s.productDescription;
        e.categoryId = s.categoryId;
        e.category = category(s.categoryId);
        JsonObject p = state.product(s.productId);
        e.transType = p == null ? "3" : str(p, "transTypeId");
        e.account = s.account;
        e.pin = s.pin;
        e.amount = s.amount;
        e.gross = s.collected != null ? s.collected : s.amount;
        e.profit = s.amount.multiply(state.commission(s.categoryId)).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
        return e;
    }

    /** Entries from the start of day `from` to the end of day `to`. */
    private static List<Entry> between(List<Entry> all, LocalDate from, LocalDate to) {
        ZoneId zone = ZoneId.systemDefault();
        long start = from.atStartOfDay(zone).toInstant().toEpochMilli();
        long end = to.plusDays(1).atStartOfDay(zone).toInstant().toEpochMilli();
        List<Entry> list = new ArrayList<>();
        for (Entry e : all) {
            if (e.time >= start && e.time < end) list.add(e);
        }
        return list;
    }

    // ---- helpers ----

    private String title(int id) {
        for (JsonElement e : state.catalogue().getAsJsonArray("ADMIN")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("id").getAsInt() == id && a.get("display").getAsInt() == 0) return str(a, "description");
        }
        return null;
    }

    private String category(String id) {
        for (JsonElement e : state.catalogue().getAsJsonArray("CATEGORIES")) {
            if (str(e.getAsJsonObject(), "id").equals(id)) return str(e.getAsJsonObject(), "description");
        }
        return id;
    }

    private static String clerkName(ReplacementServer.Req r, String clerkId) {
        for (State.Clerk c : r.terminal.clerks) {
            if (c.CLERK.equals(clerkId)) return c.NAME;
        }
        return clerkId;
    }

    private static JsonObject wrap(JsonArray details) {
        JsonObject data = new JsonObject();
        data.add("details", details);
        return data;
    }

    /** "$12.50", "-$3.00". */
    private static String dollars(BigDecimal value) {
        return (value.signum() < 0 ? "-$" : "$") + money(value.abs());
    }

    private static BigDecimal scale(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP);
    }

    private static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }

    /** A yyyyMMdd date; fallback when absent or not a date. */
    private static LocalDate date(String text, LocalDate fallback) {
        try {
            return LocalDate.parse(text.trim(), DateTimeFormatter.BASIC_ISO_DATE);
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    // ---- PDF ----

    /** DATA as text lines: a row per detail (name: value pairs), then the totals. */
    private static void text(JsonObject data, List<String> lines, String indent) {
        for (Map.Entry<String, JsonElement> m : data.entrySet()) {
            JsonElement v = m.getValue();
            if (v.isJsonArray()) {
                for (JsonElement row : v.getAsJsonArray()) {
                    StringBuilder b = new StringBuilder(indent);
                    for (Map.Entry<String, JsonElement> c : row.getAsJsonObject().entrySet()) {
                        b.append(c.getKey()).append(": ").append(c.getValue().getAsString()).append("   ");
                    }
                    lines.add(b.toString().trim());
                }
                lines.add("");
            } else if (v.isJsonObject()) {
                text(v.getAsJsonObject(), lines, indent + "  ");
            } else {
                lines.add(indent + m.getKey() + ": " + v.getAsString());
            }
        }
    }

    /** A plain PDF 1.4: Helvetica, 50 lines a letter page. */
    static byte[] pdf(List<String> lines) {
        List<String> objects = new ArrayList<>();
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        objects.add(null);
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>");
        StringBuilder kids = new StringBuilder();
        int pages = 0;
        for (int from = 0; from < lines.size() || pages == 0; from += 50) {
            StringBuilder content = new StringBuilder("BT /F1 10 Tf 14 TL 40 750 Td");
            for (String line : lines.subList(from, Math.min(from + 50, lines.size()))) {
                content.append(" (").append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj T*");
            }
            content.append(" ET");
            int length = content.toString().getBytes(StandardCharsets.ISO_8859_1).length;
            objects.add("<< /Length " + length + " >>\nstream\n" + content + "\nendstream");
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Resources << /Font << /F1 3 0 R >> >> /Contents "
                    + objects.size() + " 0 R >>");
            kids.append(objects.size()).append(" 0 R ");
            pages++;
        }
        objects.set(1, "<< /Type /Pages /Kids [" + kids.toString().trim() + "] /Count " + pages + " >>");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        List<Integer> offsets = new ArrayList<>();
        write(out, "%PDF-1.4\n");
        for (int i = 0; i < objects.size(); i++) {
            offsets.add(out.size());
            write(out, (i + 1) + " 0 obj\n" + objects.get(i) + "\nendobj\n");
        }
        int xref = out.size();
        StringBuilder b = new StringBuilder("xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
        for (int offset : offsets) b.append(String.format("%010d 00000 n \n", offset));
        b.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        write(out, b.toString());
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.ISO_8859_1);
        out.write(bytes, 0, bytes.length);
    }
}
