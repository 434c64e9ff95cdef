/*
 * Builds the HTML report pages that the point-of-sale screens show or print. callReports is the
 * entry point: for most option numbers it first calls execReport, which posts a form-encoded
 * request and returns a status code plus a JSON string that wraps only the server's DATA object.
 * The option number then picks one builder, which parses DATA.details into table rows and swaps
 * them into a template in place of placeholder tokens such as DATA_ROWS. Each builder returns a
 * JSONObject whose "content" holds the HTML; grouped builders also return parallel "clerks" and
 * "clerkNames" arrays. Options 460 and 461 read local database rows instead of calling the server,
 * and the printer flag drops the CSS block.
 */
package net.brasalia.emidapos.helpers.network;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import net.brasalia.emidapos.R;
import net.brasalia.emidapos.data.dao.ProductBatchDAO;
import net.brasalia.emidapos.data.dao.ProductBatchSettlementDAO;
import net.brasalia.emidapos.data.db.GlobalAppDatabase;
import net.brasalia.emidapos.data.entities.ProductBatch;
import net.brasalia.emidapos.data.entities.ProductBatchSettlement;
import net.brasalia.emidapos.global.Global;
import net.brasalia.emidapos.global.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and no fields, so calls share no state here; the only outside state
 * they read is Global.invoiceNo, the database singleton and the activity's resources and
 * preferences.
 */
public class ReportsHelper {

    /**
     * Returns a JSONObject whose "content" holds either the finished HTML or, when the server
     * reports an error, its plain description. On success it also sets "isMultiClerk" and, in
     * multi-clerk mode, copies "clerks" and "clerkNames" from the chosen builder. Runs a blocking
     * network call for server reports and a database query for options 460 and 461, so it must be
     * called off the main thread. Every builder parses or reads data with org.json getters, so a
     * missing key ends in a JSONException that is passed to the caller.
     */
    public static JSONObject callReports(Activity activity, String clerk, String clerkID, String language, int optionReport,
                                         String mDevice, String key, boolean isMultiClerk, String clerkName, boolean printer) throws Exception {

        JSONObject jsonBody = new JSONObject();

        // The empty array marks the local-database reports: with no server call, the content taken
        // below stays "" and the builders for 460 and 461 ignore it.
        String[] reportBody = new String[0];

        // Reports 460 and 461 are built from the local database, without calling the server
        if (optionReport != 460 && optionReport != 461) {
            // Element 0 is the status code and element 1 is either a JSON string holding {"DATA":
            // ...} or the server's error description.
            reportBody = execReport(clerk, clerkID, language, optionReport, mDevice, key, isMultiClerk);

            // Any code other than "0" or "00" ends the call here, so the error text is returned
            // without the clerk-name prefix and without the "isMultiClerk" key that successful
            // results carry.
            if (!reportBody[0].equals("0") && !reportBody[0].equals("00")) {
                jsonBody.put("content", reportBody[1]);
                return jsonBody;
            }
        }

        // Guards the local reports: reportBody[1] is only read when execReport has filled the
        // array.
        String content = reportBody.length > 0 ? reportBody[1] : "";

        // The pattern is escaped because a bare "$" is an end-of-input anchor in a regular
        // expression. The strip runs on the raw JSON text, so every builder below, and the raw
        // JSON returned for 457 and 458, sees values such as "$12.50" as "12.50".
        if (printer) {
            content = content.replaceAll("\\$", "");
        }

        JSONObject response = null;
        // Each case only picks a title resource and a builder. The builder's result must have a
        // "content" string, and in multi-clerk mode it must also have the two clerk arrays read
        // after the switch.
        switch (optionReport) {
            case 433:
                response = buildLastTenTransactions(activity, content, isMultiClerk, printer);
                break;
            case 412:
                response = buildResponseGeneric(activity, activity.getString(R.string.dailyTransactionSummary),
                        content, isMultiClerk, printer);
                break;
            case 413:
                response = buildResponseGeneric(activity, activity.getString(R.string.weeklyTransactionSummary),
                        content, isMultiClerk, printer);
                break;
            case 414:
                response = buildResponseGeneric(activity, activity.getString(R.string.montlyTransactionSummary),
                        content, isMultiClerk, printer);
                break;
            case 415:
                response = buildResponse415Report(activity, activity.getString(R.string.dailyDetailReport), content,
                        isMultiClerk, printer);
                break;
            case 417:
                response = buildResponseByClerk(
                        activity, activity.getString(R.string.dailySalesByClerk), content, isMultiClerk, printer);
                break;
            case 416:
                response = buildResponseByClerk(
                        activity, activity.getString(R.string.previousDayReport), content, isMultiClerk, printer);
                break;
            case 418:
                response = buildResponseByClerk(
                        activity, activity.getString(R.string.weeklySalesReportByClerk), content, isMultiClerk, printer);
                break;
            case 419:
                response = buildResponseByClerk(
                        activity, activity.getString(R.string.monthlySalesByClerk), content, isMultiClerk, printer);
                break;

            case 456: // All options assume that the response is always in a List of JSONObject, even if the database call will return only 1 row as result
                response = buildCompactTransactionContent(activity, content, printer);
                break;
            case 457:
                // For the printer, 457 returns the dollar-stripped JSON text itself instead of a
                // table, and it also skips the clerk-name prefix applied below.
                if (printer) {
                    jsonBody.put("content", content);
                    return jsonBody;
                } else
                    response = builtTotalsReport(activity, content, printer);
                break;
            case 458:
                // Same printer shortcut as 457: the dollar-stripped JSON text is returned as-is
                // instead of the invoice table.
                if (printer) {
                    jsonBody.put("content", content);
                    return jsonBody;
                } else
                    response = buildInterlincInvoiceReport(activity, content, printer);
                break;
            case 459:
                response = buildLastTenPNGTransactions(activity, content, printer);
                break;
            // Local report: the content from the server path is not used; rows come from the
            // product batch table.
            case 460:
                response = detailsReport(activity, printer);
                break;
            // Local report built from the settlement table, the same way as 460.
            case 461:
                response = settlementReport(activity, printer);
                break;
        }
        // With a clerk name the title gets a prefix: a name N makes the content start with "(N) -
        // " before the HTML or text.
        if (clerkName == null) {
            jsonBody.put("content", response.getString("content"));
        } else {
            jsonBody.put("content", "("+clerkName+") - " + response.getString("content"));
        }
        jsonBody.put("isMultiClerk", isMultiClerk);
        // The two arrays are copied only in multi-clerk mode. The grouped builders fill them index
        // by index, while buildResponseByClerk and buildResponse415Report supply empty arrays.
        if(isMultiClerk) {
            jsonBody.put("clerks", response.getJSONArray("clerks"));
            jsonBody.put("clerkNames", response.getJSONArray("clerkNames"));
        }
        return jsonBody;
    }

    /**
     * Lists every stored product batch row as a numbered table with its transaction id, account
     * and amount. Nothing comes from the server, and the header timestamp is taken when the method
     * runs.
     */
    private static JSONObject detailsReport(Activity activity, Boolean printer) throws JSONException {
        ProductBatchDAO dao = GlobalAppDatabase.getInstance().getAppDatabase().productBatchDAO();
        JSONObject responseObj = new JSONObject();

        // The CSS block is left out for the printer, which instead gets an extra line break after
        // the heading; the date is formatted with the device's default locale.
        String baseContent = (printer ? "" : getTableStyle())
                + "<div align='center'><h4>" + activity.getString(R.string.title_details_report).toUpperCase() + "</h4>"+ (printer ? "<br />" : "")
                +"<h5>"+
                new SimpleDateFormat("MM/dd/yyyy HH:mm")
                        .format(new Timestamp(System.currentTimeMillis()))+"</h5>"
                + "<table id='reports'><tr><th></th><th>" + activity.getString(R.string.trx) + "</th><th>" + activity.getString(R.string.account) + "</th><th>"
                + activity.getString(R.string.amount) + "</th></tr>"

                + "DATA_ROWS" +
                "</table></div>";

        // Rows are collected separately and swapped in for the DATA_ROWS token once the loop ends,
        // so an empty table still gives a valid page with only the header row.
        StringBuilder dataRows = new StringBuilder();
        // Queries the database on the calling thread. An empty list produces a table with headers
        // and no rows.
        List<ProductBatch> list = dao.getAll();
        for (int i = 0; i < list.size(); i++) {
            // The first column shows a 1-based counter (1, 2, 3 ...), not a stored id.
            int rowNumber = i + 1;
            ProductBatch detail = list.get(i);
            StringBuilder row = new StringBuilder("<tr>");
            row.append("<td nowrap align='center'>")
                    .append(rowNumber)
                    .append("</td>");
            row.append("<td nowrap align='center'>")
                    .append(detail.rec_id)
                    .append("</td>");
            row.append("<td nowrap align='center'>")
                    .append(detail.account)
                    .append("</td>");
            // The amount becomes a double and is then rounded HALF_UP to two places, so 12.345
            // shows as 12.35 (subject to the double's binary value) and 5 shows as 5.00. A null
            // amount would fail here.
            row.append("<td nowrap align='right'>").append(new BigDecimal(detail.amount.doubleValue()).setScale(2, RoundingMode.HALF_UP).toString()).append("</td>");
            row.append("</tr>");

            dataRows.append(row.toString());
        }

        // String.replace swaps every occurrence of the token, so the token text must appear only
        // once in the template.
        String content = baseContent
                .replace("DATA_ROWS", dataRows.toString());

        responseObj.put("content", content);
        return responseObj;
    }

    /**
     * Builds the same numbered table as detailsReport, with the same columns, formatting and
     * printer handling, but reads the settlement DAO and uses the settlement title.
     */
    private static JSONObject settlementReport(Activity activity, Boolean printer) throws JSONException {
        ProductBatchSettlementDAO dao = GlobalAppDatabase.getInstance().getAppDatabase().productBatchSettlementDAO();
        JSONObject responseObj = new JSONObject();

        String baseContent = (printer ? "" : getTableStyle())
                + "<div align='center'><h4>" + activity.getString(R.string.title_settlement_report).toUpperCase() + "</h4>"+ (printer ? "<br />" : "")
                +"<h5>"+
                new SimpleDateFormat("MM/dd/yyyy HH:mm")
                .format(new Timestamp(System.currentTimeMillis()))+"</h5>"
                + "<table id='reports'><tr><th></th><th>" + activity.getString(R.string.trx) + "</th><th>" + activity.getString(R.string.account) + "</th><th>"
                + activity.getString(R.string.amount) + "</th></tr>"

                + "DATA_ROWS" +
                "</table></div>";

        StringBuilder dataRows = new StringBuilder();
        // Runs on the calling thread like the batch query. Row order is whatever getAll returns.
        List<ProductBatchSettlement> list = dao.getAll();
        for (int i = 0; i < list.size(); i++) {
            int rowNumber = i + 1;
            ProductBatchSettlement detail = list.get(i);
            StringBuilder row = new StringBuilder("<tr>");
            row.append("<td nowrap align='center'>")
                    .append(rowNumber)
                    .append("</td>");
            row.append("<td nowrap align='center'>")
                    .append(detail.rec_id)
                    .append("</td>");
            row.append("<td nowrap align='center'>")
                    .append(detail.account)
                    .append("</td>");
            // Rounded the same way as the batch report: converted to double, then HALF_UP to two
            // decimals.
            row.append("<td nowrap align='right'>").append(new BigDecimal(detail.amount.doubleValue()).setScale(2, RoundingMode.HALF_UP).toString()).append("</td>");
            row.append("</tr>");

            dataRows.append(row.toString());
        }

        String content = baseContent
                .replace("DATA_ROWS", dataRows.toString());

        responseObj.put("content", content);
        return responseObj;
    }

    /**
     * Turns the server's DATA.details array into a six-column table (date, transaction, phone,
     * type, amount, PIN). Unlike the other last-ten table, this one has no timestamp heading.
     */
    private static JSONObject buildLastTenPNGTransactions(Activity activity, String body, boolean printer) throws JSONException {
        JSONObject responseObj = new JSONObject();
        String baseContent = (printer ? "" : getTableStyle())
                + "<div align='center'><h4>" + activity.getString(R.string.title_last_ten_png_txs) + "</h4>"
                + "<table id='reports'><tr><th>" + activity.getString(R.string.date) + "</th><th>" + activity.getString(R.string.trx) + "</th><th>" + activity.getString(R.string.lbl_phone) + "</th><th>"
                + activity.getString(R.string.type) + "</th><th>" + activity.getString(R.string.amount) + "</th><th>"
                + activity.getString(R.string.lbl_pin) + "</th></tr>"

                + "DATA_ROWS" +
                "</table></div>";

        StringBuilder dataRows = new StringBuilder();
        JSONObject inputObj = new JSONObject(body);
        // The body must be the {"DATA": {"details": [...]}} wrapper made by execReport; a missing
        // level throws a JSONException.
        JSONArray data = inputObj.getJSONObject("DATA").getJSONArray("details");

        for (int i = 0; i < data.length(); i++) {
            JSONObject detail = data.getJSONObject(i);
            StringBuilder row = new StringBuilder("<tr>");
            // Each "-" in the datetime string becomes "/", so a value written as day-month-year
            // with dashes is shown with slashes; a missing field shows as an empty cell.
            row.append("<td nowrap align='center'>")
                    .append(detail.optString("datetime").replaceAll("-", "/"))
                    .append("</td>");
            row.append("<td nowrap>")
                    .append(detail.optString("rec_id"))
                    .append("</td>");
            // Leading and trailing spaces are trimmed so padded phone values line up.
            row.append("<td nowrap>")
                    .append(detail.optString("phone").trim())
                    .append("</td>");
            row.append("<td nowrap align='center'>")
                    .append(detail.optString("type"))
                    .append("</td>");
            // optString returns "" for a missing key, and new BigDecimal("") throws
            // NumberFormatException, so each detail must carry a numeric amount; "7.5" shows as
            // "7.50".
            row.append("<td nowrap align='right'>").append(new BigDecimal(detail.optString("amount")).setScale(2, RoundingMode.HALF_UP).toString()).append("</td>");
            // An empty or missing PIN shows as "-" so the cell never looks blank.
            row.append("<td nowrap align='center'>")
                    .append(detail.optString("pin").isEmpty()?"-":detail.optString("pin"))
                    .append("</td>");
            row.append("</tr>");

            dataRows.append(row.toString());
        }

        String content = baseContent
                .replace("DATA_ROWS", dataRows.toString());

        responseObj.put("content", content);
        return responseObj;
    }

    /**
     * Builds a five-column totals table (quantity, product, account, unit price, subtotal) from
     * DATA.details. The printer path never reaches it, because callReports returns the raw JSON
     * for option 457 when printing.
     */
    private static JSONObject builtTotalsReport(Activity activity, String body, boolean printer) throws JSONException {
        JSONObject responseObj = new JSONObject();
        String baseContent = (printer ? "" : getTableStyle())
                + "<div align='center'><h4>" + activity.getString(R.string.title_total_report) + "</h4>"
                + "<table id='reports'><tr><th>" + activity.getString(R.string.qty) + "</th><th>" + activity.getString(R.string.product_name) + "</th><th>" + activity.getString(R.string.phone_number) + "</th><th>"
                + activity.getString(R.string.tx_amount) + "</th><th>" + activity.getString(R.string.tx_sub_total) + "</th></tr>"

                + "DATA_ROWS" +
                "</table></div>";

        StringBuilder dataRows = new StringBuilder();
        JSONObject inputObj = new JSONObject(body);
        JSONArray data = inputObj.getJSONObject("DATA").getJSONArray("details");

        for (int i = 0; i < data.length(); i++) {
            JSONObject detail = data.getJSONObject(i);
            StringBuilder row = new StringBuilder("<tr>");
            row.append("<td nowrap align='center'>")
                    .append(detail.optString("qty"))
                    .append("</td>");
            row.append("<td nowrap>")
                    .append(detail.optString("product_name"))
                    .append("</td>");
            row.append("<td nowrap align='center'>")
                    .append(detail.optString("account"))
                    .append("</td>");
            // Both unit_price and total must parse as decimals; each is rounded HALF_UP to two
            // places, so "3" becomes "3.00".
            row.append("<td nowrap align='right'>").append(new BigDecimal(detail.optString("unit_price")).setScale(2, RoundingMode.HALF_UP).toString()).append("</td>");
            row.append("<td nowrap align='right'>").append(new BigDecimal(detail.optString("total")).setScale(2, RoundingMode.HALF_UP).toString()).append("</td>");
            row.append("</tr>");

            dataRows.append(row.toString());
        }

        String content = baseContent
                .replace("DATA_ROWS", dataRows.toString());

        responseObj.put("content", content);
        return responseObj;
    }

    /**
     * Renders the last-transactions list for one clerk, or hands off to the grouped builder in
     * multi-clerk mode. The server rows use short keys: dt, trxid, d, t, a and ac, each read with
     * getString, so any missing key throws.
     */
    private static JSONObject buildLastTenTransactions(Activity activity, String body, boolean isMultiClerk, boolean printer) throws JSONException {
        JSONObject response = new JSONObject();

        String baseContent;
        // The timestamp heading is built before the branch so that the grouped view shows the same
        // time; it uses the device's default locale.
        String currentTime = "<h5>"+new SimpleDateFormat("MM/dd/yyyy HH:mm", Locale.getDefault()).format(new Timestamp(System.currentTimeMillis()))+"</h5>";

        if (isMultiClerk) {
            // The grouped view always includes the CSS block and returns the clerk arrays that
            // callReports copies in multi-clerk mode.
            return buildLastTenTransactionsByGroup(activity, body, currentTime);
        }

        baseContent = (printer ? "" : getTableStyle())
                + "<div align='center'>" +
                "<h4>" + activity.getString(R.string.last10Transactions) + "</h4>" + currentTime
                + "<table id='reports'><tr><th>" + activity.getString(R.string.date) + "</th><th>" + activity.getString(R.string.trx) + "</th><th>" + activity.getString(R.string.product) + "</th><th>"
                + activity.getString(R.string.type) + "</th><th>" + activity.getString(R.string.amount) + "</th><th>"
                + activity.getString(R.string.account) + "</th></tr>"
                + "DATA_ROWS" +
                "</table></div>";

        StringBuilder dataRow = new StringBuilder();
        JSONObject inputObj;
        JSONObject tempTicket;
        JSONArray tempTxsArray;

        // Retrieve the "DATA" object of the response
        inputObj = new JSONObject(body);
        inputObj = inputObj.getJSONObject("DATA");

        // Retrieve the array of detail rows
        tempTxsArray = inputObj.getJSONArray("details");

        for (int i = 0; i < tempTxsArray.length(); i++) {
            tempTicket = tempTxsArray.getJSONObject(i);
            // Type code "3" is labelled "Top Up", and every other value, including a
            // missing-but-present empty string, is labelled "Pin".
            String type = tempTicket.getString("t").equals("3") ? "Top Up" : "Pin";
            String amount = tempTicket.getString("a");

            dataRow.append("<tr>");
            dataRow.append("<td nowrap>")
                    .append(tempTicket.getString("dt"))
                    .append("</td>");
            dataRow.append("<td nowrap>")
                    .append(tempTicket.getString("trxid"))
                    .append("</td>");
            dataRow.append("<td nowrap align='right'>")
                    .append(tempTicket.getString("d"))
                    .append("</td>");
            dataRow.append("<td nowrap align='right'>")
                    .append(type)
                    .append("</td>");
            // A literal "$" is written before the amount even for the printer, because only the
            // server text was stripped earlier; "10" shows as "$10.00".
            dataRow.append("<td nowrap align='right'>$").append(new BigDecimal(amount).setScale(2, RoundingMode.HALF_UP)).append("</td>"); // Amount
            dataRow.append("<td nowrap align='right'>")
                    .append(tempTicket.getString("ac"))
                    .append("</td>");
            dataRow.append("</tr>");
        }

        String content = baseContent
                .replace("DATA_ROWS", dataRow.toString());

        response.put("content", content);

        return response;
    }

    /**
     * Splits the server rows by clerk_id and renders one table per clerk, each headed by the
     * shared title and timestamp. It returns "clerks" and "clerkNames" as arrays whose entries
     * line up by index.
     */
    private static JSONObject buildLastTenTransactionsByGroup(Activity activity, String body, String currentTime) throws JSONException {

        JSONObject responseObj = new JSONObject();
        JSONArray originalData;
        JSONObject tempJSON;

        originalData = (new JSONObject(body)).getJSONObject("DATA").getJSONArray("details");
        // Maps each clerk_id to its rows in arrival order; a new array is created on the first row
        // for a clerk, so no group is ever empty.
        HashMap<String, JSONArray> groups = new HashMap<>();

        for(int i = 0; i < originalData.length(); i++) {
            tempJSON = originalData.getJSONObject(i);
            String key = tempJSON.getString("clerk_id");

            // Copies the ten fields the table needs, trimmed; getString throws if any field is
            // missing from a row.
            JSONObject row = new JSONObject();
            row.put("clerk_id", key);
            row.put("clerk_name", tempJSON.getString("clerk_name").trim());
            row.put("date", tempJSON.getString("date").trim());
            row.put("time", tempJSON.getString("time").trim());
            row.put("trx", tempJSON.getString("trx").trim());
            row.put("pin", tempJSON.getString("pin").trim());
            row.put("amount", tempJSON.getString("amount").trim());
            row.put("short_description", tempJSON.getString("short_description").trim());
            row.put("trans_type", tempJSON.getString("trans_type").trim());
            row.put("ani", tempJSON.getString("ani").trim());

            if (groups.containsKey(key)) {
                groups.get(key).put(row);
            } else {
                JSONArray newList = new JSONArray();
                newList.put(row);
                groups.put(key, newList);
            }
        }

        StringBuilder baseContent = new StringBuilder();

        baseContent.append("<div>");
        baseContent.append("<center><h4>").append(activity.getString(R.string.last10Transactions)).append("</h4>").append(currentTime).append("</center>");
        baseContent.append(getTableStyle());

        JSONArray keys = new JSONArray();
        JSONArray clerkNames = new JSONArray();
        // HashMap iteration order is unspecified, so the order of the clerk tables, and of the
        // clerk arrays, may differ from the server's order.
        for (HashMap.Entry<String, JSONArray> entry : groups.entrySet()) {
            String newBody = "";
            JSONArray groupItems = entry.getValue();

            StringBuilder grid = new StringBuilder();
            grid.append("<table id='reports'>");
            grid.append("<tr>");
            grid.append("<th align='center'>").append(activity.getString(R.string.date)).append("</th>");
            grid.append("<th align='center'>").append(activity.getString(R.string.trx)).append("</th>");
            grid.append("<th align='center'>").append(activity.getString(R.string.product)).append("</th>");
            grid.append("<th align='center'>").append(activity.getString(R.string.type)).append("</th>");
            grid.append("<th align='center'>").append(activity.getString(R.string.amount)).append("</th>");
            grid.append("<th align='center'>").append(activity.getString(R.string.account)).append("</th>");
            grid.append("</tr>");

            BigDecimal amount;
            // Ends up holding the clerk_name of the group's last row, since the loop overwrites it
            // on each row.
            String clerkName = "";
            for (int i = 0; i < groupItems.length(); i++) {
                tempJSON = groupItems.getJSONObject(i);

                amount = new BigDecimal(tempJSON.getString("amount"));
                clerkName = tempJSON.getString("clerk_name");
                grid.append("<tr>");
                grid.append("<td align='left'>").append((tempJSON.getString("date")+" "+tempJSON.getString("time"))).append("</td>");
                grid.append("<td align='center'>").append(tempJSON.getString("trx")).append("</td>");
                grid.append("<td align='center'>").append(tempJSON.getString("short_description")).append("</td>");
                // This layout uses a different type code from the single-clerk table: "2"
                // (case-insensitive) means "Pin" and any other value means "Top Up".
                grid.append("<td align='center'>").append(tempJSON.getString("trans_type").equalsIgnoreCase("2") ? "Pin" : "Top Up").append("</td>");
                grid.append("<td align='right'>").append(amount.setScale(2, RoundingMode.HALF_UP)).append("</td>");
                grid.append("<td align='right'>").append(tempJSON.getString("ani")).append("</td>");
                grid.append("</tr>");
            }
            // The id and name are appended in the same loop pass, so clerks[i] and clerkNames[i]
            // always describe the same table.
            keys.put(entry.getKey());
            clerkNames.put(clerkName);
            grid.append("<tr><td colspan='0' style='font-weight:bold' align='center'>" + activity.getString(R.string.lbl_clerk_name) + "</td><td colspan='5' style='font-weight:bold' align='right'>" + clerkName + "</td></tr>");
            grid.append("</table>");

            newBody = grid.toString();

            baseContent.append(newBody);
            baseContent.append("<br />");
        }
        baseContent.append("</div>");

        responseObj.put("content", baseContent.toString());
        responseObj.put("clerks", keys);
        responseObj.put("clerkNames", clerkNames);
        return responseObj;
    }

    /**
     * Renders the compact transaction list as a four-column table (date-time, transaction id,
     * phone, amount). Every value is inserted exactly as the server sent it, with no number
     * formatting.
     */
    private static JSONObject buildCompactTransactionContent(Activity act, String body, boolean printer) throws JSONException {

        JSONObject response = new JSONObject();

        String baseContent = (printer ? "" : getTableStyle())
                + "<div align='center'>" +
                "<h4>" + act.getString(R.string.title_report_compact_transaction) + "</h4>"
                + "<table id='reports'><tr>"
                + "<th>" + act.getString(R.string.report_lbl_datetime) + "</th>"
                + "<th>" + act.getString(R.string.report_lbl_transactionId) + "</th>"
                + "<th>" + act.getString(R.string.report_lbl_phoneNumber) + "</th>"
                + "<th>" + act.getString(R.string.report_lbl_amount) + "</th>"
                + "</tr>"
                + "DATA_ROWS" +
                "</table></div>";

        JSONArray detailArray;
        JSONObject tempTicket, inputObj;

        StringBuilder dataRow = new StringBuilder();

        // Retrieve the "DATA" object of the response
        inputObj = new JSONObject(body);
        inputObj = inputObj.getJSONObject("DATA");

        // Retrieve the array of detail rows
        detailArray = inputObj.getJSONArray("details");

        // Each detail must have datetime, transactionId, phoneNumber and amount, or getString
        // throws.
        for (int i = 0; i < detailArray.length(); i++) {
            tempTicket = detailArray.getJSONObject(i);

            dataRow.append("<tr>");
            dataRow.append("<td nowrap>")
                    .append(tempTicket.getString("datetime"))
                    .append("</td>");
            dataRow.append("<td nowrap>")
                    .append(tempTicket.getString("transactionId"))
                    .append("</td>");
            dataRow.append("<td nowrap>")
                    .append(tempTicket.getString("phoneNumber"))
                    .append("</td>");
            // Unlike the other reports, the amount is not rounded, so "5" stays "5" and "5.5"
            // stays "5.5".
            dataRow.append("<td nowrap>")
                    .append(tempTicket.getString("amount"))
                    .append("</td>");
            dataRow.append("</tr>");
        }

        String content = baseContent.replace("DATA_ROWS", dataRow.toString());

        response.put("content", content);
        return response;
    }

    /**
     * Builds the daily, weekly or monthly summary: one row per category with count, collected and
     * profit, followed by four total rows. The totals are read from DATA under English or Spanish
     * key names, depending on the language saved in preferences.
     */
    private static JSONObject buildResponseGeneric(Activity act, String title, String body, boolean isMultiClerk, boolean printer) throws Exception {

        JSONObject responseObj = new JSONObject();

        JSONObject dataBody = new JSONObject(body).getJSONObject("DATA");
        // The saved language defaults to "" when absent, and that default falls into the
        // Spanish-key branch below.
        SharedPreferences pref = act.getSharedPreferences("net.brasalia.emidapost", Context.MODE_PRIVATE);
        String language = pref.getString("net.brasalia.emidapost.KEY_LANGUAGE", "");

        // These English defaults only matter for the grouped path; the branch below always
        // reassigns all four keys.
        String keyTotalCollected = "totalcollected";
        String keyTotalCost = "totalcost";
        String keyLessProfit = "lessprofit";
        String keyTotalProfit = "totalprofit";

        String currentTime = "<h5>"+new SimpleDateFormat("MM/dd/yyyy HH:mm").format(new Timestamp(System.currentTimeMillis()))+"</h5>";

        // Multi-clerk mode returns before the language lookup, because the grouped builder totals
        // the per-row values itself.
        if (isMultiClerk) {
            return buildResponseGenericByGroup(act, title, currentTime, body);
        }

        // Only the exact word "English" (any case) picks the English keys; any other saved value
        // picks the Spanish names.
        if (language.equalsIgnoreCase("English")) {
            keyTotalCollected = "totalcollected";
            keyTotalCost = "totalcost";
            keyLessProfit = "lessprofit";
            keyTotalProfit = "totalprofit";
        } else {
            keyTotalCollected = "totalrecaudado";
            keyTotalCost = "costototal";
            keyLessProfit = "menosbeneficio";
            keyTotalProfit = "totalganancia";
        }

        String[] finalTotals = new String[4];

        // Missing or empty totals become "0.00", and a "$" is removed, so "$125.5" becomes "125.5"
        // and later shows as "$125.50".
        String temp = dataBody.optString(keyTotalCollected);
        finalTotals[0] = temp.isEmpty() ? "0.00" : temp.replace("$", "");
        temp = dataBody.optString(keyTotalCost);
        finalTotals[1] = temp.isEmpty() ? "0.00" : temp.replace("$", "");
        temp = dataBody.optString(keyLessProfit);
        finalTotals[2] = temp.isEmpty() ? "0.00" : temp.replace("$", "");
        temp = dataBody.optString(keyTotalProfit);
        finalTotals[3] = temp.isEmpty() ? "0.00" : temp.replace("$", "");

        // The four total rows are formatted while the template is built, so a total that is not
        // numeric throws before any category row is read.
        String baseContent = (printer ? "" : getTableStyle())
                + "<div align='center'>" +
                "<h4>" + title + "</h4>"+currentTime+"<table id='reports'><tr><th align='left'>" + act.getString(R.string.productType) + "</th><th align='center'>" + act.getString(R.string.count) + "</th><th align='right'>"
                + act.getString(R.string.collected) + "</th><th align='right'>" + act.getString(R.string.profit) + "</th></tr>"

                + "DATA_ROWS" +

                "<tr><td nowrap colspan='3'>" + act.getString(R.string.totalCollected) + "</td><td nowrap align='right'>$" + new BigDecimal(finalTotals[0].trim()).setScale(2, RoundingMode.HALF_UP).toString() + "</td></tr>"
                + "<tr><td nowrap colspan='3'>" + act.getString(R.string.totalCost) + "</td><td nowrap align='right'>$" + new BigDecimal(finalTotals[1].trim()).setScale(2, RoundingMode.HALF_UP).toString() + "</td></tr>"
                + "<tr><td nowrap colspan='3'>" + act.getString(R.string.lessProfit) + "</td><td nowrap align='right'>$" + new BigDecimal(finalTotals[2].trim()).setScale(2, RoundingMode.HALF_UP).toString() + "</td></tr>"
                + "<tr><td nowrap colspan='3'>" + act.getString(R.string.totalProfit) + "</td><td nowrap align='right'>$" + new BigDecimal(finalTotals[3].trim()).setScale(2, RoundingMode.HALF_UP).toString() + "</td></tr>"
                +
                "</table></div>";

        String temp_productType = "", temp_count = "", temp_collected = "", temp_profit = "";
        JSONArray detailArray = dataBody.getJSONArray("details");
        JSONObject tempTicket = new JSONObject();

        StringBuilder dataRow = new StringBuilder();

        // Each category row needs count, collected, category and profit. Collected and profit lose
        // any "$" and must then parse as decimals.
        for (int i = 0; i < detailArray.length(); i++) {
            tempTicket = detailArray.getJSONObject(i);

            temp_count = tempTicket.getString("count");
            temp_collected = tempTicket.getString("collected").replace("$", "");
            temp_productType = tempTicket.getString("category");
            temp_profit = tempTicket.getString("profit").replace("$", "");

            // A "$" is added back before the rounded values, so collected "$40" shows as "$40.00".
            String row = "<tr>" + "<td nowrap>" + temp_productType
                    + "</td>" + "<td nowrap align='center'>" + temp_count
                    + "</td>" + "<td nowrap align='right'>$" + new BigDecimal(temp_collected).setScale(2, RoundingMode.HALF_UP).toString()
                    + "</td>" + "<td nowrap align='right'>$" + new BigDecimal(temp_profit).setScale(2, RoundingMode.HALF_UP).toString()
                    + "</td>" + "</tr>";

            dataRow.append(row);
        }

        String content = baseContent.replace("DATA_ROWS", dataRow.toString());

        responseObj.put("content", content);
        return responseObj;
    }

    /**
     * Groups the summary rows by clerk_id and renders one table per clerk with its own four total
     * rows, computed here from the rows rather than read from the server. Like the other grouped
     * builder, it returns parallel "clerks" and "clerkNames" arrays, and table order follows
     * HashMap iteration.
     */
    private static JSONObject buildResponseGenericByGroup(Activity act, String title, String currentTime, String body) throws Exception {
        JSONObject responseObj = new JSONObject();
        JSONArray data = new JSONObject(body).getJSONObject("DATA").getJSONArray("details");
        HashMap<String, JSONArray> groups = new HashMap<>();

        JSONObject tempJSON;
        for(int i = 0; i < data.length(); i++) {
            tempJSON = data.getJSONObject(i);
            String key = tempJSON.getString("clerk_id");
            // Keeps only the six fields the table uses, trimmed. Collected and profit stay strings
            // here and are read back as doubles below.
            JSONObject row = new JSONObject();
            row.put("clerk_id", key);
            row.put("clerk_name", tempJSON.getString("clerk_name").trim());
            row.put("count", tempJSON.getString("count").trim());
            row.put("category", tempJSON.getString("category").trim());
            row.put("collected", tempJSON.getString("collected").trim());
            row.put("profit", tempJSON.getString("profit").trim());

            if (groups.containsKey(key)) {
                groups.get(key).put(row);
            } else {
                JSONArray newList = new JSONArray();
                newList.put(row);
                groups.put(key, newList);
            }
        }

        StringBuilder baseContent = new StringBuilder();

        baseContent.append("<div>");
        baseContent.append("<center><h4>").append(title).append("</h4>").append(currentTime).append("</center>");
        baseContent.append(getTableStyle());

        JSONArray keys = new JSONArray();
        JSONArray clerkNames = new JSONArray();
        for (HashMap.Entry<String, JSONArray> entry : groups.entrySet()) {
            String newBody = "";
            JSONArray groupItems = entry.getValue();

            StringBuilder grid = new StringBuilder();
            grid.append("<table id='reports'>");
            grid.append("<tr>");
            grid.append("<th align='left'>").append(act.getString(R.string.productType)).append("</th>");
            grid.append("<th align='center'>").append(act.getString(R.string.count)).append("</th>");
            grid.append("<th align='center'>").append(act.getString(R.string.collected)).append("</th>");
            grid.append("<th align='center'>").append(act.getString(R.string.profit)).append("</th>");
            grid.append("</tr>");

            // Per-clerk running sums in double, reset for each group so that totals never mix
            // clerks.
            double totalCollected = 0, totalProfit = 0;
            BigDecimal collected;
            String clerkName = "";
            for (int i = 0; i < groupItems.length(); i++) {
                tempJSON = groupItems.getJSONObject(i);

                // getDouble parses the stored string, so collected and profit must be plain
                // numbers; a value still carrying "$" would throw a JSONException.
                collected = new BigDecimal(tempJSON.getDouble("collected"));
                clerkName = tempJSON.getString("clerk_name");

                double profit = tempJSON.getDouble("profit");
                grid.append("<tr>");
                grid.append("<td nowrap>").append(tempJSON.getString("category")).append("</td>");
                grid.append("<td align='center'>").append(tempJSON.getString("count")).append("</td>");
                grid.append("<td align='right'>$").append(new BigDecimal(tempJSON.getDouble("collected")).setScale(2, RoundingMode.HALF_UP).toString()).append("</td>");
                grid.append("<td align='right'>$").append(new BigDecimal(tempJSON.getDouble("profit")).setScale(2, RoundingMode.HALF_UP).toString()).append("</td>");
                grid.append("</tr>");
                totalCollected += collected.doubleValue();
                totalProfit += profit;
            }

            // totalCost takes the summed profit, so the four rows below are derived only from
            // totalCollected and totalProfit.
            double totalCost = totalProfit;

            grid.append("<tr><td nowrap colspan='3'>")
                    .append(act.getString(R.string.totalCollected))
                    .append("</td><td style='color: green' align='right'>$")
                    .append(Util.formatBalance(String.valueOf(totalCollected)))
                    .append("</td></tr>");
            // The cost row shows collected minus summed profit; for rows collected 100 with profit
            // 5 and collected 50 with profit 2.5, it is 150 - 7.5 = 142.50.
            grid.append("<tr><td nowrap colspan='3'>")
                    .append(act.getString(R.string.totalCost))
                    .append("</td><td style='color: green' align='right'>$")
                    .append(Util.formatBalance(new BigDecimal(totalCollected).subtract(new BigDecimal(totalCost)).setScale(2, RoundingMode.HALF_UP).toString()))
                    .append("</td></tr>");
            // Both the less-profit row and the total-profit row pass the same summed value to
            // Util.formatBalance; in the example above that value is 7.5.
            grid.append("<tr><td nowrap colspan='3'>")
                    .append(act.getString(R.string.lessProfit))
                    .append("</td><td style='color: red' align='right'>$")
                    .append(Util.formatBalance(String.valueOf(totalCost)))
                    .append("</td></tr>");
            grid.append("<tr><td nowrap colspan='3'>")
                    .append(act.getString(R.string.totalProfit))
                    .append("</td><td style='color: red' align='right'>$")
                    .append(Util.formatBalance(String.valueOf(totalCost)))
                    .append("</td></tr>");
            grid.append("<tr><td colspan='0' style='font-weight:bold' align='center'>" + act.getString(R.string.lbl_clerk_name) + "</td><td colspan='5' style='font-weight:bold' align='right'>" + clerkName + "</td></tr>");
            grid.append("</table>");

            newBody = grid.toString();

            baseContent.append(newBody);
            baseContent.append("<br />");
            // Id and name are appended in the same pass, after the table, so index i of both
            // arrays matches the i-th clerk table in the content.
            keys.put(entry.getKey());
            clerkNames.put(clerkName);
        }
        baseContent.append("</div>");

        responseObj.put("content", baseContent.toString());
        responseObj.put("clerks", keys);
        responseObj.put("clerkNames", clerkNames);
        return responseObj;
    }

    /**
     * Renders a quantity, product, value and subtotal table for the sales-by-clerk and
     * previous-day options. Each cell, and each total, is copied verbatim as a string from the
     * server. It always returns empty clerk arrays so the multi-clerk branch of callReports finds
     * them.
     */
    private static JSONObject buildResponseByClerk(Activity act, String title, String body, boolean isMultiClerk, boolean printer) throws Exception {
        JSONObject responseObj = new JSONObject();
        JSONObject dataBody = new JSONObject(body).getJSONObject("DATA");
        JSONArray detailArray = dataBody.getJSONArray("details");

        StringBuilder baseContent = new StringBuilder();

        // Four tokens mark where the rows and the three closing rows go; each is replaced once the
        // JSON has been read.
        baseContent.append(printer ? "" : getTableStyle())
                .append("<div align='center'><h4>")
                .append(title)
                .append("</h4>")
                .append("<table id='reports'>")
                .append("<tr>")
                .append("<th>")
                .append(act.getString(R.string.quantity))
                .append("</th>")
                .append("<th>")
                .append(act.getString(R.string.product))
                .append("</th>")
                .append("<th>")
                .append(act.getString(R.string.value))
                .append("</th>")
                .append("<th>")
                .append(act.getString(R.string.subTotal))
                .append("</th>")
                .append("</tr>")
                .append("DATA_ROWS")
                .append("DATA_ROW_TOTAL")
                .append("DATA_LESS_PROFIT")
                .append("DATA_TOTALCOST")
                .append("</table>")
                .append("</div>");

        StringBuilder dataRow = new StringBuilder();
        String tempQuantity = "";
        String tempProduct = "";
        String tempValue = "";
        String tempSubTotal = "";
        // Each detail must have quantity, productDescription, value and subTotal, or getString
        // throws.
        for (int i = 0; i < detailArray.length(); i++) {
            JSONObject tempTicket = detailArray.getJSONObject(i);
            tempQuantity = tempTicket.getString("quantity");
            tempProduct = tempTicket.getString("productDescription");
            tempValue = tempTicket.getString("value");
            tempSubTotal = tempTicket.getString("subTotal");

            String row = "<tr>" +
                    "<td nowrap>" + tempQuantity + "</td>" +
                    "<td nowrap>" + tempProduct + "</td>" +
                    "<td nowrap>" + tempValue + "</td>" +
                    "<td nowrap align='right'>" + tempSubTotal + "</td>" +
                    "</tr>";

            dataRow.append(row);
        }

        // The total row is always added. The less-profit and total-cost rows are left out when
        // their value is an empty string, but each key must still exist, because getString throws
        // on a missing key.
        String content = baseContent.toString()
                .replace("DATA_ROWS", dataRow.toString())
                .replace("DATA_ROW_TOTAL", "<tr><td></td><td></td><td></td> <td nowrap align='right'>" + dataBody.getString("total") + "</td></tr>")
                .replace("DATA_LESS_PROFIT", (dataBody.getString("lessProfit").isEmpty() ? "" : "<tr><td></td><td></td><td></td> <td nowrap colspan='3' align='right'>" + dataBody.getString("lessProfit") + "</td></tr>"))
                .replace("DATA_TOTALCOST", (dataBody.getString("totalCost").isEmpty() ? "" : "<tr><td></td><td></td><td></td> <td nowrap colspan='3' align='right'>" + dataBody.getString("totalCost") + "</td></tr>"));

        responseObj.put("content", content);
        // Empty arrays keep callReports from throwing when it reads these keys in multi-clerk
        // mode.
        responseObj.put("clerks", new JSONArray());
        responseObj.put("clerkNames", new JSONArray());
        return responseObj;
    }

    /**
     * Builds the daily detail report: a category summary, a block of totals and, in place of
     * SECOND_TABLE_CLERK_DETAIL, the per-transaction table from DATA.secondDetail. Server values
     * are copied verbatim, and the method returns empty clerk arrays like buildResponseByClerk.
     */
    private static JSONObject buildResponse415Report(Activity activity, String title, String body, boolean isMultiClerk, boolean printer) throws Exception {
        JSONObject responseObj = new JSONObject();
        JSONObject dataBody = new JSONObject(body).getJSONObject("DATA");
        activity.getSharedPreferences("net.brasalia.emidapost", Context.MODE_PRIVATE);

        StringBuilder baseContent = new StringBuilder();

        // The totals table is opened inside the first table, and both are closed after the clerk
        // detail is inserted, so the token order here sets where each section lands.
        baseContent.append(printer ? "" : getTableStyle())
                .append("<div align='center'><h4>")
                .append(title)
                .append("</h4>")
                .append("<table id='reports'>")
                .append("<tr>")
                .append("<th>")
                .append(activity.getString(R.string.summaryByCategory))
                .append("</th>")
                .append("</tr>")
                .append("<tr>")
                .append("<th>")
                .append(activity.getString(R.string.count))
                .append("</th>")
                .append("<th>")
                .append(activity.getString(R.string.category))
                .append("</th>")
                .append("<th>")
                .append(activity.getString(R.string.collected))
                .append("</th>")
                .append("<th>")
                .append(activity.getString(R.string.profit))
                .append("</th>")
                .append("</tr>")
                .append("DATA_ROWS")
                .append("<table id='reports'>")
                .append("<tr>")
                .append("<th></th>")
                .append("<th></th>")
                .append("</tr>")
                .append("DATA_COLLECTED")
                .append("DATA_LESS_PROFIT")
                .append("DATA_TOTALCOST")
                .append("DATA_PROFIT_TOTAL")
                .append("</table>")
                .append("SECOND_TABLE_CLERK_DETAIL")
                .append("</table>")
                .append("</div>");

        JSONArray detailArray = dataBody.getJSONArray("details");
        StringBuilder dataRows = new StringBuilder();
        // Category rows need count, category, collected and profit; amounts keep whatever text and
        // symbols the server sent.
        for (int i = 0; i < detailArray.length(); i++) {
            JSONObject tempTicket = detailArray.getJSONObject(i);
            String tempCount = tempTicket.getString("count");
            String tempDescription = tempTicket.getString("category");
            String tempCollected = tempTicket.getString("collected");
            String tempProfit = tempTicket.getString("profit");

            String row = "<tr>" +
                    "<td nowrap>" + tempCount + "</td>" +
                    "<td nowrap>" + tempDescription + "</td>" +
                    "<td nowrap align=\"right\">" + tempCollected + "</td>" +
                    "<td nowrap align=\"right\">" + tempProfit + "</td>"
                    + "</tr>";

            dataRows.append(row);
        }

        // "totalCollected" is always shown. The less-profit, total-cost and total-profit rows
        // appear only when their value is not an empty string, but each key must be present.
        String content = baseContent.toString()
                .replace("DATA_ROWS", dataRows.toString())
                .replace("DATA_COLLECTED", "<tr><td  align=\"left\">" + activity.getString(R.string.totalCollected)
                        + "</td>" + " <td nowrap align=\"right\">" + dataBody.getString("totalCollected") + "</td></tr>")
                .replace("DATA_LESS_PROFIT", (dataBody.getString("lessProfit").isEmpty() ? "" : "<tr><td align=\"left\">" + activity.getString(R.string.lessProfit) +
                        "</td>" + " <td nowrap align=\"right\">" + dataBody.getString("lessProfit") + "</td></tr>"))
                .replace("DATA_TOTALCOST", (dataBody.getString("totalCost").isEmpty() ? "" : "<tr><td align=\"left\">" + activity.getString(R.string.totalCost) +
                        "</td>" + " <td nowrap align=\"right\">" + dataBody.getString("totalCost") + "</td></tr>"))
                .replace("DATA_PROFIT_TOTAL", (dataBody.getString("totalProfit").isEmpty() ? "" : "<tr><td align=\"left\">" + activity.getString(R.string.totalProfit) +
                        "</td>" + " <td nowrap align=\"right\">" + dataBody.getString("totalProfit") + "</td></tr>"))
                .replace("SECOND_TABLE_CLERK_DETAIL", buildResponse415ReportDetailClerk(activity, body, printer));

        responseObj.put("clerks", new JSONArray());
        responseObj.put("clerkNames", new JSONArray());
        responseObj.put("content", content);
        return responseObj;
    }

    /**
     * Returns the HTML of the per-transaction table from DATA.secondDetail, titled by its
     * secondTitle field. Time, product id, amount and clerk are copied verbatim; when not
     * printing, the table carries its own copy of the CSS block.
     */
    private static String buildResponse415ReportDetailClerk(Activity activity, String body, boolean printer) throws Exception {

        // Requires DATA.secondDetail to be an object with secondTitle and a detailReport array, or
        // getJSONObject or getString throws.
        JSONObject dataBody = new JSONObject(body).getJSONObject("DATA").getJSONObject("secondDetail");

        activity.getSharedPreferences("net.brasalia.emidapost", Context.MODE_PRIVATE);

        StringBuilder baseContent = new StringBuilder();

        // The three line breaks put space between this table and the summary tables it is placed
        // after.
        baseContent.append(printer ? "" : getTableStyle())
                .append("<div align='center'><br><br><br>")
                .append("<table id='reports'>")
                .append("<tr>")
                .append("<th>")
                .append(dataBody.getString("secondTitle"))
                .append("</th>")
                .append("</tr>")
                .append("<tr>")
                .append("<th>")
                .append(activity.getString(R.string.time))
                .append("</th>")
                .append("<th>")
                .append(activity.getString(R.string.report_lbl_productId))
                .append("</th>")
                .append("<th>")
                .append(activity.getString(R.string.amount))
                .append("</th>")
                .append("<th>")
                .append(activity.getString(R.string.labelTopupClerk))
                .append("</th>")
                .append("</tr>")
                .append("DATA_ROWS")
                .append("</table>")
                .append("</div>");

        JSONArray detailArray = dataBody.getJSONArray("detailReport");
        StringBuilder dataRows = new StringBuilder();
        for (int i = 0; i < detailArray.length(); i++) {
            JSONObject tempTicket = detailArray.getJSONObject(i);
            String tempTime = tempTicket.getString("time");
            String tempSKU = tempTicket.getString("sku");
            String tempAmount = tempTicket.getString("amount");
            String tempClerk = tempTicket.getString("clerk");

            String row = "<tr>" +
                    "<td nowrap>" + tempTime + "</td>" +
                    "<td nowrap>" + tempSKU + "</td>" +
                    "<td nowrap>" + tempAmount + "</td>" +
                    "<td nowrap align=\"right\">" + tempClerk + "</td>"
                    + "</tr>";

            dataRows.append(row);
        }

        String content = baseContent.toString()
                .replace("DATA_ROWS", dataRows.toString());

        return content;
    }

    /**
     * Builds the invoice table: per line the unit price, quantity, net amount and
     * net-times-quantity subtotal, followed by total price, total tax and grand total rows
     * computed here with BigDecimal. Every numeric field must parse, since optString gives "" for
     * a missing key and new BigDecimal("") throws.
     */
    private static JSONObject buildInterlincInvoiceReport(Activity act, String body, boolean printer) throws JSONException {
        JSONObject responseObj = new JSONObject();

        StringBuilder baseContent = new StringBuilder();

        baseContent.append(printer ? "" : getTableStyle())
                .append("<div align='center'><h4>")
                .append(act.getString(R.string.title_invoice_report))
                .append("</h4>")
                .append("<table id='reports'>")
                .append("<tr>")
                .append("<th></th>")
                .append("<th>")
                .append(act.getString(R.string.qty))
                .append("</th>")
                .append("<th>")
                .append(act.getString(R.string.tx_amount))
                .append("</th>")
                .append("<th>")
                .append(act.getString(R.string.tx_sub_total))
                .append("</th>")
                .append("</tr>")
                .append("DATA_ROWS")
                .append("DATA_ROW_TOTAL_PRICE")
                .append("DATA_ROW_TOTAL_TAX")
                .append("DATA_ROW_GRAND_TOTAL")
                .append("</table>")
                .append("</div>");

        JSONArray data = new JSONObject(body).getJSONObject("DATA").getJSONArray("details");
        JSONObject tempTicket;
        StringBuilder dataRows = new StringBuilder();

        // Running sums start at exact zero; with no detail rows, all three totals show as 0.00.
        BigDecimal totalPrice = BigDecimal.ZERO;
        BigDecimal totalTax = BigDecimal.ZERO;
        BigDecimal grandTotal = BigDecimal.ZERO;

        // Example: qty 2, unit_price 10.00, net_amount_whole 9.00 gives a subtotal of 18.00, tax
        // 2*10 - 2*9 = 2.00 and grand total 20.00.
        for (int i = 0; i < data.length(); i++) {
            tempTicket = data.getJSONObject(i);

            dataRows
                    .append("<tr>");
            dataRows.append("<td nowrap>")
                    .append(new BigDecimal(tempTicket.optString("unit_price")).setScale(2, RoundingMode.HALF_UP).toString())
                    .append("</td>");
            dataRows.append("<td nowrap align='center'>")
                    .append(tempTicket.optString("qty"))
                    .append("</td>");
            dataRows.append("<td nowrap align='right'>").append(new BigDecimal(tempTicket.optString("net_amount_whole")).setScale(2, RoundingMode.HALF_UP).toString()).append("</td>");
            // The subtotal multiplies the net amount, not the unit price, by the quantity, and
            // rounds HALF_UP to two places.
            dataRows.append("<td nowrap align='right'>").append(new BigDecimal(tempTicket.optString("net_amount_whole")).multiply(new BigDecimal(tempTicket.optString("qty"))).setScale(2, RoundingMode.HALF_UP));
            dataRows.append("</td></tr>");

            // The rounded subtotal is added, so the total price is the sum of the values shown in
            // the last column.
            totalPrice = totalPrice.add(new BigDecimal(tempTicket.optString("net_amount_whole")).multiply(new BigDecimal(tempTicket.optString("qty"))).setScale(2, RoundingMode.HALF_UP));
            // Tax is the difference between the gross and the net amount
            totalTax = totalTax.add(
                    new BigDecimal(tempTicket.optString("qty")).multiply(new BigDecimal(tempTicket.optString("unit_price"))).subtract(
                            new BigDecimal(tempTicket.optString("qty")).multiply(new BigDecimal(tempTicket.optString("net_amount_whole")))
                    ));
            // Reset from the running sums on each pass rather than accumulated, so after the loop
            // it equals total price plus total tax.
            grandTotal = totalPrice.add(totalTax);
        }

        // The labels in these three rows are fixed English text, not string resources.
        String content = baseContent.toString()
                .replace("DATA_ROWS", dataRows.toString())
                .replace("DATA_ROW_TOTAL_PRICE", "<tr>" +
                        "<td></td>" +
                        "<td></td>" +
                        "<td nowrap align='right'>Total Price $</td> <td nowrap colspan=\"3\" align=\"right\">" + (totalPrice.setScale(2, RoundingMode.HALF_UP).toString()) + "</td>" +
                        "</tr>")
                .replace("DATA_ROW_TOTAL_TAX", "<tr>" +
                        "<td></td>" +
                        "<td></td>" +
                        "<td nowrap align='right'>Total TAX</td> <td nowrap colspan=\"3\" align=\"right\">" + (totalTax.setScale(2, RoundingMode.HALF_UP).toString()) + "</td>" +
                        "</tr>")
                .replace("DATA_ROW_GRAND_TOTAL", "<tr>" +
                        "<td></td>" +
                        "<td></td>" +
                        "<td nowrap align='right'>Grand Total</td> <td nowrap colspan=\"3\" align=\"right\">" + (grandTotal.setScale(2, RoundingMode.HALF_UP).toString()) + "</td>" +
                        "</tr>");

        responseObj.put("content", content);

        return responseObj;
    }

    /**
     * Sends one report request and returns {code, text}: {"0", JSON string of {"DATA": ...}} on
     * success, {server code, description} on failure, or null when the connection gives no data.
     * The call blocks until HttpHandler answers, so it must run off the main thread.
     */
    private static String[] execReport(String usr,
                                       String clerkId,
                                       String lang,
                                       int option,
                                       String mDevice,
                                       String branchNo,
                                       boolean all_clerks) throws Exception {
        // Both slots start as "" so that a response always fills a two-element array.
        String[] rtd = new String[2];
        rtd[0] = "";
        rtd[1] = "";
        HttpHandler ht = new HttpHandler();

        // The server expects a numeric language: "Español" (any case) is sent as "2" and
        // everything else as "1".
        if (lang.equalsIgnoreCase("Español")) {
            lang = "2";
        } else {
            lang = "1";
        }

        // The same millisecond value goes into the key input and the timeStamp field, so the two
        // stay consistent for the request.
        long timeStamp = System.currentTimeMillis();
        // The key input joins account, the literal "report", clerk id, the current invoice number,
        // language code, option, the option again when all clerks are requested, device,
        // timestamp, version string and branch, in that order. For option 412 with all clerks,
        // "412412" appears in the middle.
        String hash =
                usr +
                        "report" +
                        "" +
                        clerkId +
                        Global.invoiceNo +
                        lang +
                        option +
                        (all_clerks ? option : "") +
                        mDevice +
                        timeStamp +
                        "2022G.0.1 | net.brasalia.btc" +
                        branchNo;
        // Util.encode turns the joined string into the key sent as the last signed field; any
        // change to the concatenation order above changes the key.
        String key = Util.encode(hash);

        // Every name and value is URL-encoded as UTF-8, so spaces and symbols in the account or
        // device id cannot break the form body.
        String requestBody = URLEncoder.encode("account", "UTF-8") + "=" +
                URLEncoder.encode(usr, "UTF-8");

        requestBody += "&" + URLEncoder.encode("action", "UTF-8") + "=" +
                URLEncoder.encode("report", "UTF-8");

        // The amount field is sent empty; the "" in the key input above sits in the same position.
        requestBody += "&" + URLEncoder.encode("amount", "UTF-8") + "=" +
                URLEncoder.encode("", "UTF-8");

        requestBody += "&" + URLEncoder.encode("clerkId", "UTF-8") + "=" +
                URLEncoder.encode(clerkId, "UTF-8");

        requestBody += "&" + URLEncoder.encode("invoice", "UTF-8") + "=" +
                URLEncoder.encode(Global.invoiceNo + "", "UTF-8");

        requestBody += "&" + URLEncoder.encode("language", "UTF-8") + "=" +
                URLEncoder.encode(lang, "UTF-8");

        requestBody += "&" + URLEncoder.encode("productId", "UTF-8") + "=" +
                URLEncoder.encode(option + "", "UTF-8");

        requestBody += "&" + URLEncoder.encode("terminalId", "UTF-8") + "=" +
                URLEncoder.encode(mDevice, "UTF-8");

        requestBody += "&" + URLEncoder.encode("timeStamp", "UTF-8") + "=" +
                URLEncoder.encode(timeStamp + "", "UTF-8");

        requestBody += "&" + URLEncoder.encode("version", "UTF-8") + "=" +
                URLEncoder.encode("2022G.0.1 | net.brasalia.btc", "UTF-8");

        requestBody += "&" + URLEncoder.encode("key", "UTF-8") + "=" +
                URLEncoder.encode(key, "UTF-8");

        // Only all-clerk requests add reportFlow, and it carries the same option number as
        // productId.
        if (all_clerks) {
            requestBody += "&" + URLEncoder.encode("reportFlow", "UTF-8") + "=" + URLEncoder.encode(option + "", "UTF-8");
        }

        // Returns the raw response text; a null result ends the method with a null return instead
        // of the two-element array.
        String server_data = ht.serverConnection(requestBody);

        if (server_data != null) {
            JSONObject jsonObject = new JSONObject(server_data);
            JSONObject j1 = jsonObject.getJSONObject("RESPONSE");
            String code = j1.getString("code");

            // "0" and "00" both count as success, and both are stored as "0". Only the DATA object
            // is kept, rewrapped as {"DATA": ...} for the builders.
            if (code.equals("0") || code.equals("00")) {
                rtd[0] = "0";
                rtd[1] = new JSONObject()
                        .put("DATA", jsonObject.getJSONObject("DATA"))
                        .toString();
            } else {
                // On error the server code is passed through unchanged. A missing description
                // gives "" through optString.
                rtd[0] = code;
                String description = j1.optString("description");
                rtd[1] = description;
            }
        } else {
            // A null here means callReports receives no array to index.
            return null;
        }

        return rtd;
    }

    /**
     * Returns the CSS that styles every table with id 'reports': small fonts, collapsed borders,
     * striped even rows and grey header cells. Builders prepend it only for screen output, while
     * the grouped builders always include it.
     */
    private static String getTableStyle(){
        StringBuilder style = new StringBuilder();
        style.append("<style> ");
        style.append("#reports { ");
        style.append("  font-family: Trebuchet MS, Arial, Helvetica, sans-serif; ");
        style.append("  border-collapse: collapse; ");
        style.append("  font-size: 11px !important; ");
        style.append(" width: 100%; ");
        style.append("} ");
        style.append("#reports td, #reports th { ");
        style.append("  border: 0px solid #ddd; ");
        style.append("  padding: 5px; ");
        style.append("} ");
        style.append("#reports tr:nth-child(even){background-color: #f2f2f2;} ");
        style.append("#reports tr:hover {background-color: #FFEBEE;} ");
        style.append("#reports th { ");
        style.append("  padding-top: 5px; ");
        style.append("  padding-bottom: 5px; ");
        style.append("  background-color: #BDBDBD; ");
        style.append("  color: #000; ");
        style.append("}</style>");

        return style.toString();
    }
}
