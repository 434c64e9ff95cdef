/*
 * Builds the plain-text body of one printed report into a single StringBuilder, with the report
 * picked by the numeric id given to the constructor. build hands off to one of four builders. Two
 * of them parse a JSON response whose "DATA" object holds a "details" array. The other two read
 * batch rows from the local database and fetch product names through JsonUtil. The batch reports
 * group rows by product and print each transaction, a subtotal per product, and then the overall
 * total and transaction count; the settlement report also resets both batches. Callers run build
 * first and then read the text through getStringBuilder.
 */
package net.brasalia.emidapos.helpers.printer;

import android.content.SharedPreferences;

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

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class CustomBodyPrintGcReport {
    private SharedPreferences preferences;
    /**
     * Created once per instance and only ever appended to, so calling build twice on the same
     * instance joins both reports into one text.
     */
    private StringBuilder stringBuilder = new StringBuilder();
    /**
     * Only 457, 458, 460 and 461 produce output; any other id leaves the builder empty, and a null
     * id fails with NullPointerException when the switch unboxes it.
     */
    private Integer reportId;

    /**
     * The preferences supply the site and store values that three of the reports print in their
     * header lines.
     */
    public CustomBodyPrintGcReport(SharedPreferences _preferences, Integer reportId) {
        this.preferences = _preferences;
        this.reportId = reportId;
    }

    /**
     * Returns the field itself, so text a caller appends to it stays in this instance.
     */
    public StringBuilder getStringBuilder() {
        return stringBuilder;
    }

    /**
     * jsonData is read only for 457 and 458; the two batch reports ignore it and read the
     * database, and any exception from a builder reaches the caller.
     */
    protected void build(String jsonData) throws Exception {
        switch (reportId) {
            case 457:
                buildTotalReport(jsonData);
                break;
            case 458:
                buildInvoiceReport(jsonData);
                break;
            case 460:
                buildDetailReport();
                break;
            case 461:
                buildSettlementReport();
                break;
        }
    }

    /**
     * Collects one description per product id, prints each product's rows and subtotal, then the
     * overall totals, and only then runs the two Util reset calls, so an exception before that
     * point leaves both batches untouched.
     */
    protected void buildSettlementReport() throws Exception {
        List<ProductBatchSettlement> productBatch = GlobalAppDatabase.getInstance().getAppDatabase().productBatchSettlementDAO().getAll();
        // A HashMap, so product sections print in its iteration order, not in the order the rows
        // were read.
        Map<Integer, String> products = new HashMap<>();

        for (int indice = 0; indice < productBatch.size(); indice++) {
            // A description is fetched only when the map has no entry for the row's product_id,
            // and it is stored under the id that the returned product reports.
            if (!products.containsKey(productBatch.get(indice).product_id)) {
                ProductBatchSettlement p = productBatch.get(indice);
                ProductDto productDto = JsonUtil.getInstance().getProductById(p.product_id);
                products.put(productDto.getId(), productDto.getDescription());
            }
        }

        String reportTittle = "SETTLEMENT REPORT";
        // center pads to 32 columns with the extra space on the right: the 17-character title gets
        // 15 spaces, 7 on the left and 8 on the right.
        String printTittle = StringUtils.center(reportTittle, 32, ' ');
        stringBuilder.append(printTittle).append("\n");
        // A missing preference prints as an empty value after its label.
        String store = "SITE ID : " + preferences.getString("net.brasalia.emidapost.KEY_MILLENNIUM_NO", "") + "\n";
        String merchantDBAName = "STORE  : " + preferences.getString("KEY_MERCHANT_DBA", "") + "\n";
        String date = "DATE  : " + PrinterReportHelper.buidCurrentDate() + "\n";
        stringBuilder.append(store);
        stringBuilder.append(merchantDBAName);
        stringBuilder.append(date);

        BigDecimal total = BigDecimal.ZERO;
        Map<Integer, BigDecimal> totalByProduct = new HashMap<>();
        Integer totalTransactions = 0;

        for (Map.Entry<Integer, String> entry : products.entrySet()) {
            String productName = StringUtils.center(entry.getValue(), 32, " ");
            stringBuilder.append(productName).append("\n");
            for (int pos = 0; pos < productBatch.size(); pos++) {
                ProductBatchSettlement p = productBatch.get(pos);
                if (entry.getKey().intValue() == p.product_id) {
                    // The amount goes through a double before rounding, so a stored 2.675 has the
                    // binary value 2.67499… and prints as 2.67 under HALF_EVEN.
                    BigDecimal price = new BigDecimal(p.amount.doubleValue()).setScale(2, RoundingMode.HALF_EVEN);
                    String uid = String.valueOf(p.uid);
                    String rec_id = String.valueOf(p.rec_id);

                    String phoneNumber = "";
                    // Every "QRCODE" in the account is removed, so "QRCODE12345" prints as
                    // "12345".
                    if (p.account.contains("QRCODE")) {
                        phoneNumber = p.account.replaceAll("QRCODE", "");
                    } else {
                        phoneNumber = p.account;
                    }

                    // The label is padded to 32 minus the length of the value, which puts the
                    // value flush against column 32; for uid 7 and rec_id "1234", "TRANS ID (7)"
                    // is padded to 28. A label already longer than that is not cut, so the line
                    // grows past 32.
                    String transactionId = StringUtils.rightPad("TRANS ID (" + uid + ")", 32 - rec_id.length(), " ");
                    stringBuilder.append(transactionId).append(rec_id).append("\n");
                    String moblie = StringUtils.rightPad("PHONE", 32 - phoneNumber.length(), " ");
                    stringBuilder.append(moblie).append(phoneNumber).append("\n");
                    // For a price of "12.50", "AMOUNT" is padded to 27 so the five-character value
                    // ends at column 32.
                    String amountPrint = StringUtils.rightPad("AMOUNT", 32 - price.toString().length(), " ");
                    stringBuilder.append(amountPrint).append(price.toString()).append("\n\n");
                    ++totalTransactions;

                    // Adds up the already rounded prices for each product, so the subtotal matches
                    // the amounts printed above it.
                    if (totalByProduct.containsKey(p.product_id)) {
                        BigDecimal sum = totalByProduct.get(p.product_id);
                        BigDecimal newPrice = sum.add(price);
                        totalByProduct.put(p.product_id, newPrice);
                    } else {
                        totalByProduct.put(p.product_id, price);
                    }
                }
            }

            // Map keys are unique, so at most one entry matches the current product and it prints
            // that product's dotted subtotal; total adds up these subtotals.
            for (Map.Entry<Integer, BigDecimal> subTotalE : totalByProduct.entrySet()) {
                if (subTotalE.getKey().intValue() == entry.getKey().intValue()) {
                    String subTotal = "" + subTotalE.getValue().setScale(2, RoundingMode.HALF_EVEN).toString();
                    String subTotalf = StringUtils.rightPad("SUB TOTAL", 32 - subTotal.length(), ".");
                    stringBuilder.append(subTotalf).append(subTotal).append("\n\n");
                    total = total.add(subTotalE.getValue());
                }
            }
        }

        String totaltoPrint = total.setScale(2, RoundingMode.HALF_EVEN).toString();
        totaltoPrint = StringUtils.rightPad("TOTAL SALES", 32 - totaltoPrint.length(), ".");
        // The sum is made of two-decimal values, so setScale here only fixes the format and an
        // empty batch prints 0.00.
        stringBuilder.append("\n\n").append(totaltoPrint).append(total.setScale(2, RoundingMode.HALF_EVEN).toString());

        String itemsTransaction = String.valueOf(totalTransactions);
        String totalTransactionsPrint = StringUtils.rightPad("TOTAL TRANSACTIONS", 32 - itemsTransaction.length(), ".");
        // The report ends with six line breaks after the transaction count.
        stringBuilder.append("\n").append(totalTransactionsPrint).append(itemsTransaction).append("\n\n\n\n\n\n");

        Util.resetProductSettlementBatch();
        Util.resetProductDetailsBatch();
    }

    /**
     * Follows the same layout and grouping as the settlement report but reads the detail batch and
     * resets nothing, so running it leaves the batch as it was.
     */
    protected void buildDetailReport() throws Exception {
        List<ProductBatch> productBatch = GlobalAppDatabase.getInstance().getAppDatabase().productBatchDAO().getAll();
        Map<Integer, String> products = new HashMap<>();

        for (int indice = 0; indice < productBatch.size(); indice++) {
            if (!products.containsKey(productBatch.get(indice).product_id)) {
                ProductBatch p = productBatch.get(indice);
                ProductDto productDto = JsonUtil.getInstance().getProductById(p.product_id);
                products.put(productDto.getId(), productDto.getDescription());
            }
        }

        String reportTittle = "DETAILS REPORT";
        String printTittle = StringUtils.center(reportTittle, 32, ' ');
        stringBuilder.append(printTittle).append("\n");
        String store = "SITE ID : " + preferences.getString("net.brasalia.emidapost.KEY_MILLENNIUM_NO", "") + "\n";
        String merchantDBAName = "STORE  : " + preferences.getString("KEY_MERCHANT_DBA", "") + "\n";
        // Unlike the settlement header, the date line here is followed by a blank line.
        String date = "DATE  : " + PrinterReportHelper.buidCurrentDate() + "\n\n";
        stringBuilder.append(store);
        stringBuilder.append(merchantDBAName);
        stringBuilder.append(date);

        BigDecimal total = BigDecimal.ZERO;
        Map<Integer, BigDecimal> totalByProduct = new HashMap<>();
        Integer totalTransactions = 0;

        for (Map.Entry<Integer, String> entry : products.entrySet()) {
            String productName = StringUtils.center(entry.getValue(), 32, " ");
            stringBuilder.append(productName).append("\n");
            for (int pos = 0; pos < productBatch.size(); pos++) {
                ProductBatch p = productBatch.get(pos);
                if (entry.getKey().intValue() == p.product_id) {
                    BigDecimal price = new BigDecimal(p.amount.doubleValue()).setScale(2, RoundingMode.HALF_EVEN);
                    String uid = String.valueOf(p.uid);
                    String rec_id = String.valueOf(p.rec_id);
                    String phoneNumber = "";
                    if (p.account.contains("QRCODE")) {
                        phoneNumber = p.account.replaceAll("QRCODE", "");
                    } else {
                        phoneNumber = p.account;
                    }
                    String transactionId = StringUtils.rightPad("TRANS ID (" + uid + ")", 32 - rec_id.length(), " ");
                    stringBuilder.append(transactionId).append(rec_id).append("\n");
                    String moblie = StringUtils.rightPad("PHONE", 32 - phoneNumber.length(), " ");
                    stringBuilder.append(moblie).append(phoneNumber).append("\n");
                    String amountPrint = StringUtils.rightPad("AMOUNT", 32 - price.toString().length(), " ");
                    stringBuilder.append(amountPrint).append(price.toString()).append("\n\n");
                    ++totalTransactions;

                    if (totalByProduct.containsKey(p.product_id)) {
                        BigDecimal sum = totalByProduct.get(p.product_id);
                        BigDecimal newPrice = sum.add(price);
                        totalByProduct.put(p.product_id, newPrice);
                    } else {
                        totalByProduct.put(p.product_id, price);
                    }
                }
            }

            for (Map.Entry<Integer, BigDecimal> subTotalE : totalByProduct.entrySet()) {
                if (subTotalE.getKey().intValue() == entry.getKey().intValue()) {
                    String subTotal = "" + subTotalE.getValue().setScale(2, RoundingMode.HALF_EVEN).toString();
                    String subTotalf = StringUtils.rightPad("SUB TOTAL", 32 - subTotal.length(), ".");
                    stringBuilder.append(subTotalf).append(subTotal).append("\n\n");
                    total = total.add(subTotalE.getValue());
                }
            }
        }

        String totaltoPrint = total.setScale(2, RoundingMode.HALF_EVEN).toString();
        totaltoPrint = StringUtils.rightPad("TOTAL SALES", 32 - totaltoPrint.length(), ".");
        stringBuilder.append("\n\n").append(totaltoPrint).append(total.setScale(2, RoundingMode.HALF_EVEN).toString());

        String itemsTransaction = String.valueOf(totalTransactions);
        String totalTransactionsPrint = StringUtils.rightPad("TOTAL TRANSACTIONS", 32 - itemsTransaction.length(), ".");
        stringBuilder.append("\n").append(totalTransactionsPrint).append(itemsTransaction).append("\n\n\n\n\n\n");
    }

    /**
     * Has no title or store header. It counts the rows for each product_name, then prints a
     * heading, a column line and one line per row for each product, followed by its subtotal and
     * the overall totals.
     */
    protected void buildTotalReport(String jsonData) throws Exception {
        JSONObject responseJsonJO = new JSONObject(jsonData);
        JSONObject jsonDataJO = responseJsonJO.getJSONObject("DATA");
        JSONArray detailsObj = jsonDataJO.getJSONArray("details");

        Map<String, Integer> products = new HashMap<>();

        for (int indice = 0; indice < detailsObj.length(); indice++) {
            // optString gives "" for a missing product_name, so such rows are grouped together
            // under an empty heading.
            String descriptionProduct = detailsObj.getJSONObject(indice).optString("product_name");
            if (products.containsKey(descriptionProduct)) {
                int prevValue = products.get(descriptionProduct);
                products.put(descriptionProduct, prevValue + 1);
            } else {
                products.put(descriptionProduct, 1);
            }
        }

        BigDecimal total = BigDecimal.ZERO;
        Map<String, BigDecimal> totalByProduct = new HashMap<>();
        Integer totalTransactions = 0;

        for (Map.Entry<String, Integer> entry : products.entrySet()) {
            // The heading shows the row count from the first pass, for example "X (3)" for three
            // rows.
            String heading = entry.getKey() + " (" + entry.getValue() + ")";
            stringBuilder.append(heading.concat("\n"));

            String[] columnsNames = {"PHONE", "VALUE", "SUBTOTAL"};
            // %1s adds no padding, so PHONE prints as is, VALUE is right-aligned in 25 columns and
            // SUBTOTAL in 10.
            String formatString = "%1s %" + 25 + "s %10s%n";
            String line = String.format(formatString, columnsNames[0], columnsNames[1], columnsNames[2]);
            stringBuilder.append(line);

            for (int pos = 0; pos < detailsObj.length(); pos++) {
                JSONObject row = detailsObj.getJSONObject(pos);
                String description = row.optString("product_name");
                if (entry.getKey().equals(description)) {
                    String account = "";
                    // getString throws if "account" is missing, and unit_price and total must
                    // parse as decimal text or BigDecimal throws.
                    if(row.getString("account").contains("QRCODE")) {
                        account = row.getString("account").replaceAll("QRCODE", "");
                    } else {
                        account = row.getString("account");
                    }

                    BigDecimal unitPrice = new BigDecimal(row.getString("unit_price")).setScale(2, RoundingMode.HALF_EVEN);
                    BigDecimal totalPrice = new BigDecimal(row.getString("total")).setScale(2, RoundingMode.HALF_EVEN);
                    // Spaces are removed from the account before it is left-justified to 25
                    // columns; a longer account is not cut.
                    String skuNumber = padRight(account.replaceAll(" ", ""), 25);
                    // The unit price follows the 25-column account with no padding, and the row
                    // total is right-aligned in 10 columns.
                    formatString = "%1s %1s %10s%n";
                    line = String.format(formatString, skuNumber, unitPrice.toString(), totalPrice.toString());
                    stringBuilder.append(line);

                    ++totalTransactions;

                    // The subtotal adds each row's total, as printed in the last column.
                    if (totalByProduct.containsKey(description)) {
                        BigDecimal sum = totalByProduct.get(description);
                        BigDecimal newPrice = sum.add(totalPrice);
                        totalByProduct.put(description, newPrice);
                    } else {
                        totalByProduct.put(description, totalPrice);
                    }
                }
            }

            for (Map.Entry<String, BigDecimal> subTotalE : totalByProduct.entrySet()) {
                if (subTotalE.getKey().equals(entry.getKey())) {
                    String subTotal = subTotalE.getValue().setScale(2, RoundingMode.HALF_EVEN).toString();
                    formatString = "%1s%1s%n%n";
                    // "SUB TOTAL" is padded to 20 columns (9 characters plus 11 spaces), followed
                    // by the value and a blank line.
                    line = String.format(formatString, padRight("SUB TOTAL", 20), subTotal);
                    stringBuilder.append(line);
                    total = total.add(subTotalE.getValue());
                }
            }
        }

        String totaltoPrint = total.setScale(2, RoundingMode.HALF_EVEN).toString();
        // Same dotted layout as the other reports; the sum is made of two-decimal values and
        // prints 0.00 when there are no rows.
        totaltoPrint = StringUtils.rightPad("TOTAL", 32 - totaltoPrint.length(), ".");
        stringBuilder.append("\n\n").append(totaltoPrint).append(total.setScale(2, RoundingMode.HALF_EVEN).toString());

        String itemsTransaction = String.valueOf(totalTransactions);
        String totalTransactionsPrint = StringUtils.rightPad("TOTAL TRANSACTIONS", 32 - itemsTransaction.length(), ".");
        stringBuilder.append("\n").append(totalTransactionsPrint).append(itemsTransaction).append("\n\n\n\n\n\n");
    }

    /**
     * Prints a header, then one line per detail row with unit price, quantity, price with tax and
     * extended net price, then tab-separated totals for net amount, tax and grand total.
     */
    protected void buildInvoiceReport(String jsonData) throws Exception {
        JSONObject responseJsonJO = new JSONObject(jsonData);
        JSONObject jsonDataJO = responseJsonJO.getJSONObject("DATA");
        JSONArray detailsObj = jsonDataJO.getJSONArray("details");

        String reportTittle = "INVOICE REPORT";
        String printTittle = StringUtils.center(reportTittle, 32, ' ');
        stringBuilder.append(printTittle).append("\n");
        String store = "SITE ID : " + preferences.getString("net.brasalia.emidapost.KEY_MILLENNIUM_NO", "") + "\n";
        String merchantDBAName = "STORE  : " + preferences.getString("KEY_MERCHANT_DBA", "") + "\n";
        String date = "DATE  : " + PrinterReportHelper.buidCurrentDate() + "\n";
        stringBuilder.append(store);
        stringBuilder.append(merchantDBAName);
        stringBuilder.append(date);

        BigDecimal total = BigDecimal.ZERO;
        BigDecimal totalTax = BigDecimal.ZERO;
        BigDecimal grandTotal = BigDecimal.ZERO;

        String unitPrice = "Unit Price";
        String qty = "Qty";
        String priceTax = "Price/TAX";
        String extPrice = "Ext. Price";

        // Column heads: "Qty" is right-aligned in 5 columns, "Price/TAX" in 10 and "Ext. Price" in
        // 14.
        String line = String.format("%1s %5s %10s %14s%n", unitPrice, qty, priceTax, extPrice);
        stringBuilder.append(line);

        for (int indice = 0; indice < detailsObj.length(); indice++) {
            JSONObject row = detailsObj.getJSONObject(indice);

            // optString returns "" for a missing key and new BigDecimal("") throws
            // NumberFormatException, so each row needs numeric net_amount_whole, qty and
            // unit_price.
            BigDecimal unitPriceStr = new BigDecimal(row.optString("net_amount_whole"));
            BigDecimal qtyValue = new BigDecimal(row.optString("qty"));
            BigDecimal extPriceValue = unitPriceStr.multiply(qtyValue).setScale(2, RoundingMode.HALF_EVEN);

            // Column width depends on the printed unit price length
            String unitValue = new BigDecimal(row.optString("unit_price")).setScale(2, RoundingMode.HALF_EVEN).toString();
            int spaces = 0;
            // With the price printed at its own width, a 6-character price plus 1 space plus 7 and
            // a 5-character price plus 1 space plus 8 both end the Qty column at position 14.
            if (unitValue.length() == 6) {
                spaces = 7;
            } else {
                spaces = 8;
            }

            String formatString = "%1s %" + spaces + "s %10s %14s %n";

            // Price/TAX prints unit_price × qty and Ext. Price net_amount_whole × qty, both rounded
            // to two places.
            line = String.format(formatString, ""+new BigDecimal(row.optString("unit_price")).setScale(2, RoundingMode.HALF_EVEN).toString(),
                     row.optString("qty"), ""+new BigDecimal(row.optString("unit_price")).multiply(new BigDecimal(row.optString("qty"))).setScale(2, RoundingMode.HALF_EVEN).toString(),
                      ""+extPriceValue.toString());
            stringBuilder.append(line);

            // The total adds the rounded extended prices, matching the Ext. Price column.
            total = total.add(extPriceValue);

            // The tax is left unrounded: qty 2, unit_price 1.15 and net 1.00 give 2.30 − 2.00 =
            // 0.30, and its scale follows the inputs, so three-decimal prices print three
            // decimals.
            totalTax = totalTax.add((new BigDecimal(row.optString("qty")).multiply(new BigDecimal(row.optString("unit_price")))).subtract( new BigDecimal(row.optString("qty")).multiply(new BigDecimal(row.optString("net_amount_whole")))));

            // Recomputed from the running sums on each row, so after the loop it equals total plus
            // totalTax; with no rows it stays ZERO, and the three totals then print as 0.
            grandTotal = total.add(new BigDecimal(totalTax.toString()));
        }

        // The footers are aligned with tabs, not the 32-column padding used elsewhere, and the
        // output ends with four line breaks.
        String totalFooter = "\nTOTAL".concat("\t\t");
        String totalValue = ""+total.toString().concat("\n");
        stringBuilder.append(totalFooter);
        stringBuilder.append(totalValue);

        String totalTaxFooter = "TOTAL TAX".concat("\t");
        String totalTaxValue = ""+totalTax.toString().concat("\n");
        stringBuilder.append(totalTaxFooter);
        stringBuilder.append(totalTaxValue);

        String grandFooter = "GRAND TOTAL".concat("\t");
        String grandTotalValue = ""+grandTotal.toString().concat("\n\n\n\n");
        stringBuilder.append(grandFooter);
        stringBuilder.append(grandTotalValue);

    }

    /**
     * Left-justifies s to at least n characters and leaves a longer string unchanged;
     * padRight("SUB TOTAL", 20) adds 11 spaces.
     */
    public static String padRight(String s, int n) {
        return String.format("%-" + n + "s", s);
    }
}
