/*
 * Prints one of four text reports to a printer output stream, picked in build by the numeric
 * report id. Two reports read stored batch rows from the app database, look up each product's
 * description, and print one table per product with a subtotal, then a grand total and a
 * transaction count; the settlement variant then resets the stored batches. The other two parse a
 * JSON response string: one groups detail rows by product name with per-group subtotals, the other
 * lists invoice lines with total, tax and grand total. Every write goes through the shared
 * outputStream and preferences fields, which must be set before build runs, and padRight builds
 * the fixed-width columns.
 */
package net.brasalia.emidapos.helpers.printer;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.SharedPreferences;

import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.brasalia.emidapos.data.db.GlobalAppDatabase;
import net.brasalia.emidapos.data.entities.ProductBatch;
import net.brasalia.emidapos.data.entities.ProductBatchSettlement;
import net.brasalia.emidapos.global.JsonUtil;
import net.brasalia.emidapos.global.Util;
import net.brasalia.emidapos.model.ProductDto;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomBodyPrintReport {


    protected BluetoothSocket socket;
    protected BluetoothDevice bluetoothDevice;
    protected BluetoothAdapter bluetoothAdapter;
    /**
     * Receives every printer command and text line. Each block is flushed as soon as it is
     * written, so a failure partway through leaves a partly printed report.
     */
    protected OutputStream outputStream;
    protected Context context;
    /**
     * Read by the switch in build; a null value throws NullPointerException when it is unboxed.
     */
    protected Integer reportId;
    protected SharedPreferences preferences;
    protected Boolean withBluetooth;


    /**
     * Maps 460 to the detail report, 457 to totals, 458 to invoice and 461 to settlement. Only the
     * totals and invoice reports read result, as JSON. Any other id prints nothing and returns
     * normally.
     */
    protected void build(String result) throws Exception {
        switch (this.reportId) {
            case 460:
                this.buildDetailReport();
                break;
            case 457:
                this.buildTotalReport(result);
                break;
            case 458:
                this.buildInoiveReport(result);
                break;
            case 461:
                this.buildSettlementReport();
                break;
        }
    }

    /**
     * Groups stored settlement rows by product id. For each product it prints the description, a
     * header and one line per matching row while summing amounts per product, then a subtotal. The
     * subtotals add up to the final total.
     */
    protected void buildSettlementReport() throws Exception {


        List<ProductBatchSettlement> settlementList = GlobalAppDatabase.getInstance().getAppDatabase().productBatchSettlementDAO().getAll();

        // The containsKey check means getProductById runs once per distinct id, as long as the
        // returned product has that same id. Since this is a HashMap, products print in no fixed
        // order.
        Map<Integer, String> products = new HashMap<>();

        for (int i = 0; i < settlementList.size(); i++) {


            if (!products.containsKey(settlementList.get(i).product_id)) {
                ProductBatchSettlement row = settlementList.get(i);
                ProductDto rowProduct = JsonUtil.getInstance().getProductById(row.product_id);
                products.put(rowProduct.getId(), rowProduct.getDescription());
            }
        }


        PrinterReportHelper.setReportHeader(outputStream, this.preferences, "SETTLEMENT REPORT");

        BigDecimal saleTotal = BigDecimal.ZERO;
        // Sums per product over the whole report and is never cleared between products, so the
        // subtotal loop below has to pick out the current product's key.
        Map<Integer, BigDecimal> saleTotals = new HashMap<>();

        Integer transactionsCount = 0;

        //loop for each product
        for (Map.Entry<Integer, String> entry : products.entrySet()) {


            outputStream.write(PrinterCommands.TXT_ALIGN_CT);
            outputStream.write(PrinterCommands.TXT_NORMAL);
            String productSeparatorTxt = entry.getValue();
            productSeparatorTxt = productSeparatorTxt.concat("\n");
            outputStream.write(productSeparatorTxt.getBytes());
            outputStream.flush();

            PrinterReportHelper.resetPrint(this.outputStream);


            String[] headersLabels =
                    new String[]{
                            "TERMID",
                            "TRANS ID",
                            "PHONE",
                            "AMOUNT"};

            // TERMID and TRANS ID are longer than their widths and are not padded; %8s and %15s
            // right-align PHONE and AMOUNT with three and nine leading spaces.
            String headerTxt = String.format("%1s %5s %8s %15s%n", headersLabels[0],
                    headersLabels[1],
                    headersLabels[2],
                    headersLabels[3]);


            outputStream.write(headerTxt.getBytes());
            outputStream.flush();


            // All rows are rescanned for each product, so the work grows with products times rows;
            // only rows for the current product print.
            for (int i = 0; i < settlementList.size(); i++) {
                ProductBatchSettlement row = settlementList.get(i);


                if (entry.getKey().intValue() == row.product_id) {
                    // The amount passes through a double, and its exact binary value is then
                    // rounded half-even to two places. For example, 0.1 becomes
                    // 0.1000000000000000055... and prints as 0.10.
                    BigDecimal rowValue = new BigDecimal(row.amount.doubleValue()).setScale(2, RoundingMode.HALF_EVEN);

                    String reportId = String.valueOf(row.uid);
                    String transId = String.valueOf(row.rec_id);

                    // Removes every QRCODE marker from the account. replaceAll reads its argument
                    // as a regex, and this one matches only that literal text.
                    String txtAccount = row.account.contains("QRCODE") ? row.account.replaceAll("QRCODE", "") : row.account;

                    // The column widths come from padRight, not the format: id padded to 6,
                    // transaction id to 11, account to 15 (so %8s adds nothing), then the amount.
                    // A longer value is not cut and pushes later columns right.
                    String lineTxt = String.format("%1s %1s %8s %1s%n", padRight(reportId, 6),
                            padRight(transId, 11),
                            padRight(txtAccount, 15),
                            "" + rowValue.toPlainString());

                    outputStream.write(lineTxt.getBytes());
                    outputStream.flush();

                    transactionsCount++;

                    if (saleTotals.containsKey(row.product_id)) {
                        BigDecimal value = saleTotals.get(row.product_id).add(rowValue);
                        saleTotals.put(row.product_id, value);

                    } else
                        saleTotals.put(row.product_id, rowValue);
                }
            }


            PrinterReportHelper.resetPrint(this.outputStream);

            //print the subtotal of the current product
            for (Map.Entry<Integer, BigDecimal> saleEntry : saleTotals.entrySet()) {

                // Only the current product's key matches, so each product's subtotal prints and is
                // added to saleTotal exactly once.
                if (saleEntry.getKey().intValue() == entry.getKey().intValue()) {

                    outputStream.write(PrinterCommands.TXT_ALIGN_LT);
                    outputStream.write(PrinterCommands.TXT_NORMAL);
                    outputStream.write(PrinterCommands.TXT_BOLD_ON);

                    outputStream.flush();

                    String subTotalTitleTxt = "SUB TOTAL";
                    byte[] subTotalTitle = subTotalTitleTxt.concat("\t").getBytes();
                    String subTotalValueTxt = "" + saleEntry.getValue().setScale(2, RoundingMode.HALF_EVEN).toString();
                    subTotalValueTxt = subTotalValueTxt.concat("\n\n");
                    byte[] subTotalValue = subTotalValueTxt.getBytes();

                    outputStream.write(subTotalTitle);
                    outputStream.write(subTotalValue);
                    outputStream.flush();

                    saleTotal = saleTotal.add(saleEntry.getValue());


                }
            }
        }



        outputStream.write(PrinterCommands.TXT_ALIGN_LT);
        outputStream.write(PrinterCommands.TXT_NORMAL);
        outputStream.write(PrinterCommands.TXT_BOLD_ON);
        outputStream.flush();

        // %1s adds no padding, so after two blank lines the label and total are joined by one
        // space, e.g. "TOTAL SALES............. 125.50".
        String txt = String.format("%1s %1s",

                "\n\n"
                        + "TOTAL SALES.............",
                saleTotal.setScale(2, RoundingMode.HALF_EVEN).toString());
        outputStream.write(txt.getBytes());
        outputStream.flush();
        txt = String.format("%1s %1s",
                "\n"
                        + "TOTAL TRANSACTIONS......",
                String.valueOf(transactionsCount).concat("\n\n\n\n\n\n"));
        outputStream.write(txt.getBytes());
        outputStream.flush();

        //clear the stored batches once they are settled
        Util.resetProductSettlementBatch();
        // Both resets run only after every write above has succeeded. If a write throws, the
        // stored batches stay in place.
        Util.resetProductDetailsBatch();


    }

    /**
     * Same layout and totals as the settlement report, built from stored product batch rows under
     * a DETAILS REPORT header. Nothing is reset afterwards, so repeated calls print the same data
     * while the stored rows are unchanged.
     */
    protected void buildDetailReport() throws Exception {

        List<ProductBatch> productBatchList = GlobalAppDatabase.getInstance().getAppDatabase().productBatchDAO().getAll();

        Map<Integer, String> products = new HashMap<>();

        for (int i = 0; i < productBatchList.size(); i++) {


            if (!products.containsKey(productBatchList.get(i).product_id)) {
                ProductBatch row = productBatchList.get(i);
                ProductDto rowProduct = JsonUtil.getInstance().getProductById(row.product_id);
                products.put(rowProduct.getId(), rowProduct.getDescription());
            }
        }


        PrinterReportHelper.setReportHeader(outputStream, this.preferences, "DETAILS REPORT");

        BigDecimal saleTotal = BigDecimal.ZERO;
        Map<Integer, BigDecimal> saleTotals = new HashMap<>();

        Integer transactionsCount = 0;

        //loop for each product
        for (Map.Entry<Integer, String> entry : products.entrySet()) {


            outputStream.write(PrinterCommands.TXT_ALIGN_CT);
            outputStream.write(PrinterCommands.TXT_NORMAL);
            String productSeparatorTxt = entry.getValue();
            productSeparatorTxt = productSeparatorTxt.concat("\n");
            outputStream.write(productSeparatorTxt.getBytes());
            outputStream.flush();

            PrinterReportHelper.resetPrint(this.outputStream);


            String[] headersLabels =
                    new String[]{
                            "TERMID",
                            "TRANS ID",
                            "PHONE",
                            "AMOUNT"};

            String headerTxt = String.format("%1s %5s %8s %15s%n", headersLabels[0],
                    headersLabels[1],
                    headersLabels[2],
                    headersLabels[3]);


            outputStream.write(headerTxt.getBytes());
            outputStream.flush();


            for (int i = 0; i < productBatchList.size(); i++) {
                ProductBatch row = productBatchList.get(i);


                // Row matching, amount rounding, QRCODE removal and column widths match the
                // settlement report line for line, so a layout change has to be made in both.
                if (entry.getKey().intValue() == row.product_id) {
                    BigDecimal rowValue = new BigDecimal(row.amount.doubleValue()).setScale(2, RoundingMode.HALF_EVEN);

                    String reportId = String.valueOf(row.uid);
                    String transId = String.valueOf(row.rec_id);

                    String txtAccount = row.account.contains("QRCODE") ? row.account.replaceAll("QRCODE", "") : row.account;

                    String lineTxt = String.format("%1s %1s %8s %1s%n", padRight(reportId, 6),
                            padRight(transId, 11),
                            padRight(txtAccount, 15),
                            "" + rowValue.toPlainString());

                    outputStream.write(lineTxt.getBytes());
                    outputStream.flush();

                    transactionsCount++;

                    if (saleTotals.containsKey(row.product_id)) {
                        BigDecimal value = saleTotals.get(row.product_id).add(rowValue);
                        saleTotals.put(row.product_id, value);

                    } else
                        saleTotals.put(row.product_id, rowValue);
                }
            }


            PrinterReportHelper.resetPrint(this.outputStream);

            //print the subtotal of the current product
            for (Map.Entry<Integer, BigDecimal> saleEntry : saleTotals.entrySet()) {

                if (saleEntry.getKey().intValue() == entry.getKey().intValue()) {

                    outputStream.write(PrinterCommands.TXT_ALIGN_LT);
                    outputStream.write(PrinterCommands.TXT_NORMAL);
                    outputStream.write(PrinterCommands.TXT_BOLD_ON);

                    outputStream.flush();

                    String subTotalTitleTxt = "SUB TOTAL";
                    byte[] subTotalTitle = subTotalTitleTxt.concat("\t").getBytes();
                    String subTotalValueTxt = "" + saleEntry.getValue().setScale(2, RoundingMode.HALF_EVEN).toString();
                    subTotalValueTxt = subTotalValueTxt.concat("\n\n");
                    byte[] subTotalValue = subTotalValueTxt.getBytes();

                    outputStream.write(subTotalTitle);
                    outputStream.write(subTotalValue);
                    outputStream.flush();

                    saleTotal = saleTotal.add(saleEntry.getValue());
                }
            }
        }



        outputStream.write(PrinterCommands.TXT_ALIGN_LT);
        outputStream.write(PrinterCommands.TXT_NORMAL);
        outputStream.write(PrinterCommands.TXT_BOLD_ON);
        outputStream.flush();

        String txt = String.format("%1s %1s",

                "\n\n"
                        + "TOTAL SALES.............",
                saleTotal.setScale(2, RoundingMode.HALF_EVEN).toString());
        outputStream.write(txt.getBytes());
        outputStream.flush();
        txt = String.format("%1s %1s",
                "\n"
                        + "TOTAL TRANSACTIONS......",
                String.valueOf(transactionsCount).concat("\n\n\n\n\n\n"));
        outputStream.write(txt.getBytes());
        outputStream.flush();
    }

    /**
     * Parses the result string, whose DATA object holds a details array, and groups its rows by
     * product_name. Each group gets a heading with its row count, a PHONE/VALUE/SUBTOTAL table and
     * a subtotal of the rows' total fields. The subtotals add up to the final TOTAL.
     */
    protected void buildTotalReport(String result) throws Exception {
        JSONArray items;
        // getJSONObject and getJSONArray throw JSONException if DATA or details is absent, before
        // anything is printed.
        JSONObject obj = new JSONObject(result);
        obj = obj.getJSONObject("DATA");
        Map<String, Integer> netProductGroups = new HashMap<>();
        items = obj.getJSONArray("details");
        for (int r = 0; r < items.length(); r++) {
            JSONObject row = items.getJSONObject(r);
            // Grouping compares names exactly, and rows are later matched to groups the same way.
            String key = row.optString("product_name");
            // Counts rows per name: two rows named Soap and one named Rice give Soap=2 and Rice=1,
            // and the first prints as "Soap (2)".
            if (netProductGroups.containsKey(key)) {
                netProductGroups.put(key, netProductGroups.get(key) + 1);
            } else
                netProductGroups.put(key, 1);
        }
        PrinterReportHelper.setReportHeader(outputStream, this.preferences, "TOTALS REPORT");

        BigDecimal saleTotal = BigDecimal.ZERO;
        Map<String, BigDecimal> saleTotals = new HashMap<>();

        Integer transactionsCount = 0;

        for (Map.Entry<String, Integer> entry : netProductGroups.entrySet()) {

            outputStream.write(PrinterCommands.TXT_ALIGN_CT);
            outputStream.write(PrinterCommands.TXT_NORMAL);
            String productSeparatorTxt = "" + entry.getKey() + " (" + entry.getValue() + ")";
            productSeparatorTxt = productSeparatorTxt.concat("\n");
            outputStream.write(productSeparatorTxt.getBytes());
            outputStream.flush();

            PrinterReportHelper.resetPrint(this.outputStream);

            String[] headersLabels =
                    new String[]{
                            "PHONE",
                            "VALUE",
                            "SUBTOTAL"};

            // The concatenation yields "%1s %25s %10s": VALUE is right-aligned in 25 characters
            // and SUBTOTAL gets two leading spaces.
            String headerTxt = String.format("%1s %" + 25 + "s %" + 10 + "s%n",
                    headersLabels[0],
                    headersLabels[1],
                    headersLabels[2]);
            outputStream.write(headerTxt.getBytes());
            outputStream.flush();

            for (int r = 0; r < items.length(); r++) {
                JSONObject row = items.getJSONObject(r);
                String valueProduct = row.optString("product_name");
                // Within a group, rows print in their original array order; the groups themselves
                // follow HashMap order.
                if (entry.getKey().equals(valueProduct)) {

                    // getString throws JSONException when account is missing. The QRCODE marker is
                    // removed here, and all spaces are removed below.
                    String account = row.getString("account").contains("QRCODE") ?
                            row.getString("account").replaceAll("QRCODE", "") :
                            row.getString("account");

                    // A non-numeric unit_price or total makes the BigDecimal constructor throw
                    // NumberFormatException after earlier lines have already printed.
                    BigDecimal rowValue = new BigDecimal(row.getString("unit_price"))
                            .setScale(2, RoundingMode.HALF_EVEN);


                    BigDecimal rowTotal = new BigDecimal(row.getString("total"))
                            .setScale(2, RoundingMode.HALF_EVEN);

                    // The account is printed with spaces removed and padded to 25, then the unit
                    // price, then the row total right-aligned in 10. Only the total feeds the
                    // subtotals.
                    String lineTxt = String.format("%1s %1s %10s%n",
                            padRight(account.replaceAll(" ", ""), 25),
                            rowValue.toString(),
                            rowTotal.toString());

                    outputStream.write(lineTxt.getBytes());
                    outputStream.flush();


                    transactionsCount++;
                    if (saleTotals.containsKey(valueProduct)) {
                        BigDecimal value = saleTotals.get(valueProduct).add(rowTotal);
                        saleTotals.put(valueProduct, value);

                    } else
                        saleTotals.put(valueProduct, rowTotal);


                }
            }

            PrinterReportHelper.resetPrint(this.outputStream);

            for (Map.Entry<String, BigDecimal> saleEntry : saleTotals.entrySet()) {

                String productName = saleEntry.getKey();

                if (productName.equals(entry.getKey())) {

                    outputStream.write(PrinterCommands.TXT_ALIGN_LT);
                    outputStream.write(PrinterCommands.TXT_NORMAL);
                    outputStream.write(PrinterCommands.TXT_BOLD_ON);

                    outputStream.flush();

                    String subTotalTitle = "SUB TOTAL";
                    String subTotalValue = "" + saleEntry.getValue().setScale(2, RoundingMode.HALF_EVEN).toString();

                    String lineTxt = String.format("%1s%1s%n%n",
                            padRight(subTotalTitle, 20),
                            subTotalValue);


                    outputStream.write(lineTxt.getBytes());
                    outputStream.flush();

                    saleTotal = saleTotal.add(saleEntry.getValue());


                }
            }

        }

        outputStream.write(PrinterCommands.TXT_ALIGN_LT);
        outputStream.write(PrinterCommands.TXT_NORMAL);
        outputStream.write(PrinterCommands.TXT_BOLD_ON);
        outputStream.flush();

        // The padding counts the two newlines: "\n\nTOTAL" is 7 characters, so 18 spaces are added
        // and all become dots, giving TOTAL, 18 dots, a space and the sum.
        String txt = String.format("%1s %1s",
                padRight("\n\nTOTAL", 25).replaceAll(" ", "."),
                saleTotal.setScale(2, RoundingMode.HALF_EVEN).toString());
        outputStream.write(txt.getBytes());
        outputStream.flush();

        txt = String.format("%1s%1s%n%n%n%n%n",
                "\n"
                        + "TOTAL TRANSACTIONS......",
                String.valueOf(transactionsCount));
        outputStream.write(txt.getBytes());
        outputStream.flush();


    }

    /**
     * Prints one line per detail row with unit price, quantity, price with tax and extended net
     * price, then the net total, the tax and the grand total. A missing or non-numeric field makes
     * a BigDecimal constructor throw after earlier lines have printed.
     */
    protected void buildInoiveReport(String result) throws Exception {
        JSONArray items;
        JSONObject obj = new JSONObject(result);
        obj = obj.getJSONObject("DATA");
        items = obj.getJSONArray("details");

        PrinterReportHelper.setReportHeader(outputStream, this.preferences, "INVOICE REPORT");

        // All three start at zero, so an empty details array prints 0 for total, tax and grand
        // total.
        BigDecimal total = BigDecimal.ZERO;
        BigDecimal IVA = BigDecimal.ZERO;
        BigDecimal grantTotal = BigDecimal.ZERO;


        String[] headersLabels =
                new String[]{
                        "Unit Price",


                        "Qty",

                        "Price/TAX", "Ext. Price"};

        String headerTxt = String.format("%1s %5s %10s %14s%n", headersLabels[0],
                headersLabels[1],
                headersLabels[2],
                headersLabels[3]);
        outputStream.write(headerTxt.getBytes());
        outputStream.flush();

        for (int r = 0; r < items.length(); r++) {
            JSONObject row = items.getJSONObject(r);

            // net_amount_whole is used per unit: the extended price is net times quantity, rounded
            // half-even to two places.
            BigDecimal val = new BigDecimal(row.optString("net_amount_whole"));
            BigDecimal qty = new BigDecimal(row.optString("qty"));
            BigDecimal extendedPrice = val.multiply(qty).setScale(2, RoundingMode.HALF_EVEN);

            // Keeps the quantity column ending at the same position. A 6-character price such as
            // 100.00 gets width 7, and a shorter one such as 25.00 gets width 8; both end at
            // character 14. Prices of 7 or more characters shift the columns right.
            String formatter = 6 == new BigDecimal(row.optString("unit_price")).setScale(2, RoundingMode.HALF_EVEN).toString().length() ? ""+7 : ""+8;

            // The third column is unit price times quantity and the fourth is the net extended
            // price. With unit_price 11.60, net_amount_whole 10.00 and qty 2, the line shows
            // 11.60, 2, 23.20 and 20.00.
            String lineTxt = String.format("%1s %"+ formatter+"s %10s %14s %n",
                    ""+ new BigDecimal(row.optString("unit_price")).setScale(2, RoundingMode.HALF_EVEN).toString(),
                    row.optString("qty"),
                    "" + new BigDecimal(row.optString("unit_price")).multiply(new BigDecimal(row.optString("qty"))).setScale(2, RoundingMode.HALF_EVEN).toString(),
                    ""+extendedPrice.toString());


            outputStream.write(lineTxt.getBytes());
            outputStream.flush();

            //extended price / total bill
            total = total.add(extendedPrice);

            //tax: qty * unit price - qty * net amount
            IVA = IVA.add(new BigDecimal(row.optString("qty"))
                    .multiply(new BigDecimal(row.optString("unit_price")))
                    .subtract(new BigDecimal(row.optString("qty"))
                            .multiply(new BigDecimal(row.optString("net_amount_whole")))));


            // The tax is summed from unrounded products, while total adds rounded values.
            // Recomputing grantTotal after every row leaves total plus tax after the last one: for
            // the row above, 20.00 + 3.20 = 23.20.
            grantTotal = total.add(IVA);

        }

        outputStream.write(PrinterCommands.TXT_ALIGN_LT);
        outputStream.write(PrinterCommands.TXT_NORMAL);
        outputStream.write(PrinterCommands.TXT_BOLD_ON);
        outputStream.flush();


        String str = "\n";
        // Tabs separate labels from values, so alignment depends on the printer's tab stops. The
        // sums print at whatever scale they carry and are not forced to two places.
        byte[] totalTxt = str.concat("TOTAL").concat("\t\t").getBytes();
        byte[] totalValue = (""+total.toString().concat("\n")).getBytes();

        outputStream.write(totalTxt);
        outputStream.write(totalValue);
        outputStream.flush();

        byte[] IVATxt = "TOTAL TAX".concat("\t").getBytes();
        byte[] IVTValue = (""+IVA.toString().concat("\n")).getBytes();

        outputStream.write(IVATxt);
        outputStream.write(IVTValue);
        outputStream.flush();

        byte[] grantTotalTxt = "GRAND TOTAL".concat("\t").getBytes();
        byte[] grantTotalValue = (""+ grantTotal.toString().concat("\n\n\n\n")).getBytes();

        outputStream.write(grantTotalTxt);
        outputStream.write(grantTotalValue);
        outputStream.flush();
    }


    /**
     * Left-justifies s in a field of at least padding characters by adding trailing spaces. Longer
     * strings come back whole, not cut, and a null s becomes "null" plus padding.
     */
    public static String padRight(String s, int padding) {
        return String.format("%-" + (padding) + "s", s);
    }



}
