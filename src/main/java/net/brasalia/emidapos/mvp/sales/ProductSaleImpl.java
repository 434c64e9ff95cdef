/*
 * Turns a filled-in Sales object into a remote sale request and reports the outcome to a
 * ProductSale.View. Five of the six public sell methods first check the input fields, collect
 * localized messages in a StringBuilder and show them through showErr when any check fails;
 * sellPinVoucher skips this step. When the checks pass, the method opens a progress dialog and
 * starts an AsyncTask that reads terminal settings from SharedPreferences and sends the sale
 * through SaleHelper. On an approved reply the task adds a report entry through JsonUtil and, for
 * some sale kinds, local database rows through addProductBatch. The reply text and a success flag
 * return to the UI thread through a per-call JSONObject and the task's integer result, ending in
 * showInvoice.
 */
package net.brasalia.emidapos.mvp.sales;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import net.brasalia.emidapos.R;
import net.brasalia.emidapos.data.db.AppDatabase;
import net.brasalia.emidapos.data.db.GlobalAppDatabase;
import net.brasalia.emidapos.data.entities.ProductBatch;
import net.brasalia.emidapos.data.entities.ProductBatchSettlement;
import net.brasalia.emidapos.global.JsonUtil;
import net.brasalia.emidapos.global.Util;
import net.brasalia.emidapos.helpers.network.SaleHelper;
import net.brasalia.emidapos.model.ProductBatchReport;
import net.brasalia.emidapos.model.SaleContext;

import org.json.JSONObject;

/**
 * Every sell method has the same shape: optional validation, then a background request, then a
 * view callback. The methods differ in which checks run, the type value passed, which account is
 * sent, and whether local batch rows are written after approval.
 */
public class ProductSaleImpl implements ProductSale.Actions {

    /**
     * Read again inside every task, so a setting changed between two sales is used by the next
     * one. It also supplies the editors handed to SaleContext and JsonUtil.
     */
    private SharedPreferences preferences;
    /**
     * Shared by every task this instance starts. Each task writes it in doInBackground and hands
     * it on as the task's result, so onPostExecute shows that task's own outcome.
     */
    private boolean isValidTx;
    /**
     * Receives showErr when validation fails, or showInvoice after the background task has
     * finished.
     */
    private ProductSale.View view;
    /**
     * Used for the localized error strings, for building the progress dialog and for the
     * SaleContext builder.
     */
    private Context context;

    public ProductSaleImpl(SharedPreferences preferences, ProductSale.View view, Context context) {
        this.preferences = preferences;
        this.view = view;
        this.context = context;
    }

    /**
     * Starts the request with no field checks, unlike sellPin. A blank or non-numeric amount
     * therefore shows up only inside the task: new Double throws, the catch marks the sale failed,
     * and showInvoice gets an empty message with false.
     */
    @Override
    public void sellPinVoucher(Sales sales) {
        // Built before the task starts. It is dismissed at the end of doInBackground on every
        // path, including the exception path, because the dismiss call sits after the try/catch.
        final Dialog progress = Util.buildProgress(context);
        // Carries the reply text between threads: doInBackground puts "content" and onPostExecute
        // reads it back. When no reply arrives the key stays absent, and optString then yields an
        // empty string.
        final JSONObject responseMessage = new JSONObject();

        AsyncTask<Boolean, Integer, Integer> processSell = new AsyncTask<Boolean, Integer, Integer>() {
            @Override
            protected Integer doInBackground(Boolean... voids) {
                // Each stored setting falls back to an empty string if it was never saved; the
                // retry count falls back to 14.
                String millenniumNo = preferences.getString("net.brasalia.emidapost.KEY_MILLENNIUM_NO", "");
                String languageId = preferences.getString("net.brasalia.emidapost.KEY_LANGUAGE", "");
                String regCode = preferences.getString("net.brasalia.emidapost.KEY_REG_CODE", "");
                int retries = preferences.getInt("KEY_RETRIES", 14);

                try {

                    // Reads every sale field from the Sales object at the time the task runs. Type
                    // 2 is the value this method shares with sellPin.
                    SaleContext saleContext = new SaleContext.Builder(context, preferences.edit())
                            .millenniumNo(millenniumNo)
                            .languageId(languageId)
                            .regCode(regCode)
                            .productId(sales.getId())
                            .amount(new Double(sales.getSaleAmount()))
                            .account(sales.getPhoneNumber())
                            .clerk(sales.getClerkId())
                            .type(2)
                            .retries(retries)
                            .isTaxSale(sales.getTaxSale())
                            .taxSaleInformation(sales.getTaxSaleInformation())
                            .saleFlow("sale")
                            .build();

                    // A null reply is handled as a failure below. Any exception thrown by the call
                    // lands in the catch and also fails the sale.
                    JSONObject json = SaleHelper.executeSale(saleContext);


                    if (json != null) {
                        // Only "0" or "00" approve the sale. A missing code reads as "" through
                        // optString and fails, and a code such as "000" fails as well.
                        if (json.optString("code").equalsIgnoreCase("0") || json.optString("code").equalsIgnoreCase("00")) {

                            // The same amount string was already parsed by new Double in the
                            // builder, so this parse succeeds whenever execution gets this far.
                            ProductBatchReport productBatchReport = new ProductBatchReport(
                                    sales.getId(), sales.getDescription(), Double.parseDouble(sales.getSaleAmount()));
                            // Records the approved sale in the batch report kept in preferences. A
                            // fresh editor is passed on each call, because edit() returns a new
                            // Editor every time.
                            JsonUtil.getInstance().addProductToBatch(preferences, preferences.edit(), productBatchReport);

                            // Writes the local batch and settlement rows. Their own catch keeps a
                            // database error from reaching the outer catch, so the sale still
                            // counts as approved.
                            addProductBatch(sales, json);
                            isValidTx = true;
                        } else {
                            isValidTx = false;
                        }
                        // The host message is stored for declined replies as well as approved
                        // ones, so the invoice view also shows a decline text.
                        responseMessage.put("content", json.optString("message"));
                    } else {
                        isValidTx = false;
                    }
                } catch (Exception error) {
                    isValidTx = false;
                }
                progress.dismiss();
                // Turns the shared flag into 1 or 0. onPostExecute maps that back to a boolean, so
                // the view sees the flag's value at this moment.
                return isValidTx ? 1 : 0;
            }

            @Override
            protected void onPostExecute(Integer result) {
                // Runs on the UI thread once doInBackground has returned; result is never null
                // because doInBackground always returns 1 or 0.
                view.showInvoice(responseMessage.optString("content"), result == 1);
            }

        };
        processSell.execute();
    }

    /**
     * Checks amount, clerk and receptor before any work is done. Messages are added in that order,
     * with a newline before each message except the amount one. For example, amount "5", clerk ""
     * and phone "" give "\n" + clerk message + "\n" + receptor message; the trim below ignores the
     * leading newline.
     */
    @Override
    public void sellPin(Sales sales) {
        StringBuilder err = new StringBuilder();
        err.append(sales.getSaleAmount().trim().equals("") ? context.getString(R.string.msglabelTopupAmountRequired) : "");
        err.append(sales.getClerkId().trim().equals("") ? ("\n" + context.getString(R.string.msglabelTopupClerkRequired)) : "");
        err.append(sales.getPhoneNumber().trim().equals("") ? ("\n" + context.getString(R.string.msgReceptorIsRequired)) : "");

        // The trim makes text that is only whitespace count as no error; any real message blocks
        // the request.
        if (err.toString().trim().equalsIgnoreCase("")) {
            final Dialog progress = Util.buildProgress(context);
            final JSONObject responseMessage = new JSONObject();

            AsyncTask<Boolean, Integer, Integer> processSell = new AsyncTask<Boolean, Integer, Integer>() {
                @Override
                protected Integer doInBackground(Boolean... voids) {
                    String millenniumNo = preferences.getString("net.brasalia.emidapost.KEY_MILLENNIUM_NO", "");
                    String languageId = preferences.getString("net.brasalia.emidapost.KEY_LANGUAGE", "");
                    String regCode = preferences.getString("net.brasalia.emidapost.KEY_REG_CODE", "");
                    int retries = preferences.getInt("KEY_RETRIES", 14);

                    try {

                        // The amount is not format-checked before this point. A non-numeric value
                        // such as "abc" throws here inside the try, and the sale is reported as
                        // failed with an empty message.
                        SaleContext saleContext = new SaleContext.Builder(context, preferences.edit())
                                .millenniumNo(millenniumNo)
                                .languageId(languageId)
                                .regCode(regCode)
                                .productId(sales.getId())
                                .amount(new Double(sales.getSaleAmount()))
                                .account(sales.getPhoneNumber())
                                .clerk(sales.getClerkId())
                                .type(2)
                                .retries(retries)
                                .isTaxSale(sales.getTaxSale())
                                .taxSaleInformation(sales.getTaxSaleInformation())
                                .saleFlow("sale")
                                .build();

                        JSONObject json = SaleHelper.executeSale(saleContext);

                        if (json != null) {
                            // Uses the same approval rule and the same report and batch-row writes
                            // as sellPinVoucher.
                            if (json.optString("code").equalsIgnoreCase("0") || json.optString("code").equalsIgnoreCase("00")) {

                                ProductBatchReport productBatchReport = new ProductBatchReport(
                                        sales.getId(), sales.getDescription(), Double.parseDouble(sales.getSaleAmount()));
                                JsonUtil.getInstance().addProductToBatch(preferences, preferences.edit(), productBatchReport);

                                addProductBatch(sales, json);
                                isValidTx = true;
                            } else {
                                isValidTx = false;
                            }
                            responseMessage.put("content", json.optString("message"));
                        } else {
                            isValidTx = false;
                        }
                    } catch (Exception error) {
                        isValidTx = false;
                    }
                    progress.dismiss();
                    return isValidTx ? 1 : 0;
                }

                @Override
                protected void onPostExecute(Integer result) {
                    view.showInvoice(responseMessage.optString("content"), result == 1);
                }

            };
            processSell.execute();
        } else {
            view.showErr(err);
        }
    }

    /**
     * Checks five conditions: amount, account, confirmation, that the two accounts match after
     * trimming, and clerk. A blank confirmation next to a filled account adds both the
     * confirmation and the mismatch messages; for example "555" and "" produce two lines.
     */
    @Override
    public void sellTopup(final Sales sales) {
        StringBuilder err = new StringBuilder();
        err.append(sales.getSaleAmount().trim().equals("") ? context.getString(R.string.msglabelTopupAmountRequired) : "");
        err.append(sales.getPhoneNumber().trim().equals("") ? ("\n" + context.getString(R.string.msglabelTopupAccountRequired)) : "");
        err.append(sales.getPhoneNumberConfirm().trim().equals("") ? ("\n" + context.getString(R.string.msglabelTopupAccountConfirmRequired)) : "");
        err.append(!sales.getPhoneNumber().trim().equals(sales.getPhoneNumberConfirm().trim()) ? ("\n" + context.getString(R.string.msglabelAccountsshouldMatch)) : "");
        err.append(sales.getClerkId().trim().equals("") ? ("\n" + context.getString(R.string.msglabelTopupClerkRequired)) : "");

        try {
            // The format check runs only when every earlier check passed, so the invalid-amount
            // message is the only text and needs no leading newline. For example, amount "12,5"
            // with every other field filled gives just that message, because parseDouble rejects
            // the comma.
            if (err.toString().equals("")) {
                // parsed only to validate the amount format
                Double.parseDouble(sales.getSaleAmount());
            }
        } catch (NumberFormatException nuber) {
            err.append(context.getString(R.string.msglabelTopupInvalidAmount));
        }

        if (err.toString().trim().equalsIgnoreCase("")) {
            final Dialog progress = Util.buildProgress(context);
            // The account is captured on the UI thread when validation passes. The task sends this
            // copy and writes it back into sales before the batch rows are stored.
            final String inputPhonenumber = sales.getPhoneNumber();
            final JSONObject responseMessage = new JSONObject();

            AsyncTask<Boolean, Integer, Integer> processSell = new AsyncTask<Boolean, Integer, Integer>() {
                @Override
                protected Integer doInBackground(Boolean... voids) {
                    String millenniumNo = preferences.getString("net.brasalia.emidapost.KEY_MILLENNIUM_NO", "");
                    String languageId = preferences.getString("net.brasalia.emidapost.KEY_LANGUAGE", "");
                    String regCode = preferences.getString("net.brasalia.emidapost.KEY_REG_CODE", "");
                    int retries = preferences.getInt("KEY_RETRIES", 14);

                    try {
                        // Type 3 is shared with sellMeter. Only this flow sets a giver on the
                        // builder.
                        SaleContext saleContext = new SaleContext.Builder(context, preferences.edit())
                                .millenniumNo(millenniumNo)
                                .languageId(languageId)
                                .regCode(regCode)
                                .productId(sales.getId())
                                .amount(new Double(sales.getSaleAmount()))
                                .account(inputPhonenumber)
                                .clerk(sales.getClerkId())
                                .type(3)
                                .retries(retries)
                                .isTaxSale(sales.getTaxSale())
                                .taxSaleInformation(sales.getTaxSaleInformation())
                                .saleFlow("sale")
                                .giver(sales.getGiver())
                                .build();

                        JSONObject json = SaleHelper.executeSale(saleContext);

                        if (json != null) {
                            if (json.optString("code").equalsIgnoreCase("0") || json.optString("code").equalsIgnoreCase("00")) {

                                ProductBatchReport productBatchReport = new ProductBatchReport(
                                        sales.getId(), sales.getDescription(), Double.parseDouble(sales.getSaleAmount()));
                                JsonUtil.getInstance().addProductToBatch(preferences, preferences.edit(), productBatchReport);

                                // Set before addProductBatch; the order does not change the
                                // result, because addProductBatch catches its own errors.
                                isValidTx = true;
                                // addProductBatch reads the account from sales.getPhoneNumber().
                                // Restoring the captured value here means the stored rows carry
                                // the account that was validated and sent.
                                sales.setPhoneNumber(inputPhonenumber);
                                addProductBatch(sales, json);
                            } else {
                                isValidTx = false;
                            }
                            responseMessage.put("content", json.optString("message"));
                        } else {
                            isValidTx = false;
                        }
                    } catch (Exception error) {
                        isValidTx = false;
                    }
                    progress.dismiss();
                    return isValidTx ? 1 : 0;
                }

                @Override
                protected void onPostExecute(Integer result) {
                    view.showInvoice(responseMessage.optString("content"), result == 1);
                }

            };
            processSell.execute();
        } else {
            view.showErr(err);
        }
    }

    /**
     * Appends to the caller's StringBuilder instead of a new one. Any text the caller already put
     * in err blocks the request and is shown together with these messages. It also skips the
     * amount format check, because that check runs only when err is empty.
     */
    @Override
    public void sellPayment(final Sales sales, StringBuilder err) {
        err.append(sales.getSaleAmount().trim().equals("") ? context.getString(R.string.msglabelTopupAmountRequired) : "");
        err.append(sales.getPhoneNumber().trim().equals("") ? ("\n" + context.getString(R.string.msglabelTopupAccountRequired)) : "");
        err.append(sales.getPhoneNumberConfirm().trim().equals("") ? ("\n" + context.getString(R.string.msglabelTopupAccountConfirmRequired)) : "");
        err.append(!sales.getPhoneNumber().trim().equals(sales.getPhoneNumberConfirm().trim()) ? ("\n" + context.getString(R.string.msglabelAccountsshouldMatch)) : "");
        err.append(sales.getClerkId().trim().equals("") ? ("\n" + context.getString(R.string.msglabelTopupClerkRequired)) : "");

        try {
            if (err.toString().equals("")) {
                // parsed only to validate the amount format
                Double.parseDouble(sales.getSaleAmount());
            }
        } catch (NumberFormatException nuber) {
            err.append(context.getString(R.string.msglabelTopupInvalidAmount));
        }
        if (err.toString().trim().equalsIgnoreCase("")) {
            final Dialog progress = Util.buildProgress(context);
            // Captured on the UI thread, so the account sent is the one checked above.
            final String finalInputTopUpAccount = sales.getPhoneNumber();
            final JSONObject responseMessage = new JSONObject();

            AsyncTask<Boolean, Integer, Integer> processSell = new AsyncTask<Boolean, Integer, Integer>() {
                @Override
                protected Integer doInBackground(Boolean... voids) {
                    String millenniumNo = preferences.getString("net.brasalia.emidapost.KEY_MILLENNIUM_NO", "");
                    String languageId = preferences.getString("net.brasalia.emidapost.KEY_LANGUAGE", "");
                    String regCode = preferences.getString("net.brasalia.emidapost.KEY_REG_CODE", "");
                    int retries = preferences.getInt("KEY_RETRIES", 14);

                    try {

                        // Type 51 is used only by this method.
                        SaleContext saleContext = new SaleContext.Builder(context, preferences.edit())
                                .millenniumNo(millenniumNo)
                                .languageId(languageId)
                                .regCode(regCode)
                                .productId(sales.getId())
                                .amount(new Double(sales.getSaleAmount()))
                                .account(finalInputTopUpAccount)
                                .clerk(sales.getClerkId())
                                .type(51)
                                .retries(retries)
                                .isTaxSale(sales.getTaxSale())
                                .taxSaleInformation(sales.getTaxSaleInformation())
                                .saleFlow("sale")
                                .build();

                        JSONObject json = SaleHelper.executeSale(saleContext);

                        if (json != null) {
                            if (json.optString("code").equalsIgnoreCase("0") || json.optString("code").equalsIgnoreCase("00")) {

                                ProductBatchReport productBatchReport = new ProductBatchReport(
                                        sales.getId(), sales.getDescription(), Double.parseDouble(sales.getSaleAmount()));
                                JsonUtil.getInstance().addProductToBatch(preferences, preferences.edit(), productBatchReport);

                                // An approved payment gets only the JsonUtil report entry;
                                // addProductBatch is not called, so no database rows are written.
                                isValidTx = true;
                            } else {
                                isValidTx = false;
                            }
                            responseMessage.put("content", json.optString("message"));
                        } else {
                            isValidTx = false;
                        }
                    } catch (Exception error) {
                        isValidTx = false;
                    }

                    progress.dismiss();
                    return isValidTx ? 1 : 0;
                }

                @Override
                protected void onPostExecute(Integer result) {
                    view.showInvoice(responseMessage.optString("content"), result == 1);
                }

            };
            processSell.execute();
        } else {
            view.showErr(err);
        }
    }

    /**
     * Runs the same five checks and the same format check as sellPayment, on the caller's
     * StringBuilder. The request goes through executeBoltons rather than a SaleContext.
     */
    @Override
    public void sellBolton(final Sales sales, StringBuilder err) {
        err.append(sales.getSaleAmount().trim().equals("") ? context.getString(R.string.msglabelTopupAmountRequired) : "");
        err.append(sales.getPhoneNumber().trim().equals("") ? ("\n" + context.getString(R.string.msglabelTopupAccountRequired)) : "");
        err.append(sales.getPhoneNumberConfirm().trim().equals("") ? ("\n" + context.getString(R.string.msglabelTopupAccountConfirmRequired)) : "");
        err.append(!sales.getPhoneNumber().trim().equals(sales.getPhoneNumberConfirm().trim()) ? ("\n" + context.getString(R.string.msglabelAccountsshouldMatch)) : "");
        err.append(sales.getClerkId().trim().equals("") ? ("\n" + context.getString(R.string.msglabelTopupClerkRequired)) : "");

        try {
            if (err.toString().equals("")) {
                // parsed only to validate the amount format
                Double.parseDouble(sales.getSaleAmount());
            }
        } catch (NumberFormatException nuber) {
            err.append(context.getString(R.string.msglabelTopupInvalidAmount));
        }
        if (err.toString().trim().equalsIgnoreCase("")) {
            final Dialog progress = Util.buildProgress(context);
            final String finalInputTopUpAccount = sales.getPhoneNumber();
            final JSONObject responseMessage = new JSONObject();

            AsyncTask<Boolean, Integer, Integer> processSell = new AsyncTask<Boolean, Integer, Integer>() {
                @Override
                protected Integer doInBackground(Boolean... voids) {
                    String millenniumNo = preferences.getString("net.brasalia.emidapost.KEY_MILLENNIUM_NO", "");
                    String languageId = preferences.getString("net.brasalia.emidapost.KEY_LANGUAGE", "");
                    String regCode = preferences.getString("net.brasalia.emidapost.KEY_REG_CODE", "");
                    int retries = preferences.getInt("KEY_RETRIES", 14);

                    try {
                        // The arguments are positional, so their order must follow executeBoltons'
                        // parameter list. The values passed include the extended description and
                        // the tax information but no tax-sale flag, and the amount is parsed here
                        // with parseDouble.
                        JSONObject json = SaleHelper.executeBoltons(
                                context, preferences.edit(), millenniumNo, languageId, regCode,
                                sales.getId(), Double.parseDouble(sales.getSaleAmount()), finalInputTopUpAccount, sales.getClerkId(), 31, retries, "SALE_BOLTON_PLAN",
                                sales.getExtendedDescription(), sales.getTaxSaleInformation()
                        );

                        if (json != null) {
                            if (json.optString("code").equalsIgnoreCase("0") || json.optString("code").equalsIgnoreCase("00")) {

                                ProductBatchReport productBatchReport = new ProductBatchReport(
                                        sales.getId(), sales.getDescription(), Double.parseDouble(sales.getSaleAmount()));
                                JsonUtil.getInstance().addProductToBatch(preferences, preferences.edit(), productBatchReport);

                                // This flow also writes only the report entry, with no database
                                // rows.
                                isValidTx = true;
                            } else {
                                isValidTx = false;
                            }
                            responseMessage.put("content", json.optString("message"));
                        } else {
                            isValidTx = false;
                        }
                    } catch (Exception error) {
                        isValidTx = false;
                    }

                    progress.dismiss();
                    return isValidTx ? 1 : 0;
                }

                @Override
                protected void onPostExecute(Integer result) {
                    view.showInvoice(responseMessage.optString("content"), result == 1);
                }

            };
            processSell.execute();
        } else {
            view.showErr(err);
        }
    }

    /**
     * Validates the phone number and its confirmation, yet sends sales.getJsonAccount() as the
     * account. After approval the batch rows still take their account from getPhoneNumber.
     */
    @Override
    public void sellMeter(final Sales sales, StringBuilder err) {
        err.append(sales.getSaleAmount().trim().equals("") ? context.getString(R.string.msglabelTopupAmountRequired) : "");
        err.append(sales.getPhoneNumber().trim().equals("") ? ("\n" + context.getString(R.string.msglabelTopupAccountRequired)) : "");
        err.append(sales.getPhoneNumberConfirm().trim().equals("") ? ("\n" + context.getString(R.string.msglabelTopupAccountConfirmRequired)) : "");
        err.append(!sales.getPhoneNumber().trim().equals(sales.getPhoneNumberConfirm().trim()) ? ("\n" + context.getString(R.string.msglabelAccountsshouldMatch)) : "");
        err.append(sales.getClerkId().trim().equals("") ? ("\n" + context.getString(R.string.msglabelTopupClerkRequired)) : "");

        try {
            if (err.toString().equals("")) {
                // parsed only to validate the amount format
                Double.parseDouble(sales.getSaleAmount());
            }
        } catch (NumberFormatException nuber) {
            err.append(context.getString(R.string.msglabelTopupInvalidAmount));
        }
        if (err.toString().trim().equalsIgnoreCase("")) {
            final Dialog progress = Util.buildProgress(context);
            final JSONObject responseMessage = new JSONObject();

            AsyncTask<Boolean, Integer, Integer> processSell = new AsyncTask<Boolean, Integer, Integer>() {
                @Override
                protected Integer doInBackground(Boolean... voids) {
                    String millenniumNo = preferences.getString("net.brasalia.emidapost.KEY_MILLENNIUM_NO", "");
                    String languageId = preferences.getString("net.brasalia.emidapost.KEY_LANGUAGE", "");
                    String regCode = preferences.getString("net.brasalia.emidapost.KEY_REG_CODE", "");
                    int retries = preferences.getInt("KEY_RETRIES", 14);

                    try {

                        // Type 3 matches sellTopup; no giver is set here.
                        SaleContext saleContext = new SaleContext.Builder(context, preferences.edit())
                                .millenniumNo(millenniumNo)
                                .languageId(languageId)
                                .regCode(regCode)
                                .productId(sales.getId())
                                .amount(new Double(sales.getSaleAmount()))
                                .account(sales.getJsonAccount())
                                .clerk(sales.getClerkId())
                                .type(3)
                                .retries(retries)
                                .isTaxSale(sales.getTaxSale())
                                .taxSaleInformation(sales.getTaxSaleInformation())
                                .saleFlow("sale")
                                .build();

                        JSONObject json = SaleHelper.executeSale(saleContext);

                        if (json != null) {
                            if (json.optString("code").equalsIgnoreCase("0") || json.optString("code").equalsIgnoreCase("00")) {

                                ProductBatchReport productBatchReport = new ProductBatchReport(
                                        sales.getId(), sales.getDescription(), Double.parseDouble(sales.getSaleAmount()));
                                JsonUtil.getInstance().addProductToBatch(preferences, preferences.edit(), productBatchReport);

                                isValidTx = true;
                                // Called after the flag is set; this order does not affect the
                                // outcome, since addProductBatch swallows its own errors.
                                addProductBatch(sales, json);
                            } else {
                                isValidTx = false;
                            }
                            responseMessage.put("content", json.optString("message"));
                        } else {
                            isValidTx = false;
                        }
                    } catch (Exception error) {
                        isValidTx = false;
                    }
                    progress.dismiss();
                    return isValidTx ? 1 : 0;
                }

                @Override
                protected void onPostExecute(Integer result) {
                    view.showInvoice(responseMessage.optString("content"), result == 1);
                }

            };
            processSell.execute();
        } else {
            view.showErr(err);
        }
    }

    /**
     * Runs the same checks as sellTopup on the caller's StringBuilder. It sends
     * sales.getPhoneNumber() as read inside the task, not a copy captured on the UI thread.
     */
    @Override
    public void sellDigitalProduct(final Sales sales, StringBuilder err) {
        err.append(sales.getSaleAmount().trim().equals("") ? context.getString(R.string.msglabelTopupAmountRequired) : "");
        err.append(sales.getPhoneNumber().trim().equals("") ? ("\n" + context.getString(R.string.msglabelTopupAccountRequired)) : "");
        err.append(sales.getPhoneNumberConfirm().trim().equals("") ? ("\n" + context.getString(R.string.msglabelTopupAccountConfirmRequired)) : "");
        err.append(!sales.getPhoneNumber().trim().equals(sales.getPhoneNumberConfirm().trim()) ? ("\n" + context.getString(R.string.msglabelAccountsshouldMatch)) : "");
        err.append(sales.getClerkId().trim().equals("") ? ("\n" + context.getString(R.string.msglabelTopupClerkRequired)) : "");

        try {
            if (err.toString().equals("")) {
                // parsed only to validate the amount format
                Double.parseDouble(sales.getSaleAmount());
            }
        } catch (NumberFormatException nuber) {
            err.append(context.getString(R.string.msglabelTopupInvalidAmount));
        }
        if (err.toString().trim().equalsIgnoreCase("")) {
            final Dialog progress = Util.buildProgress(context);
            final JSONObject responseMessage = new JSONObject();

            AsyncTask<Boolean, Integer, Integer> processSell = new AsyncTask<Boolean, Integer, Integer>() {
                @Override
                protected Integer doInBackground(Boolean... voids) {
                    String millenniumNo = preferences.getString("net.brasalia.emidapost.KEY_MILLENNIUM_NO", "");
                    String languageId = preferences.getString("net.brasalia.emidapost.KEY_LANGUAGE", "");
                    String regCode = preferences.getString("net.brasalia.emidapost.KEY_REG_CODE", "");
                    int retries = preferences.getInt("KEY_RETRIES", 14);

                    try {
                        // Type 31 here goes through the SaleContext builder, while sellBolton
                        // passes 31 directly to executeBoltons.
                        SaleContext saleContext = new SaleContext.Builder(context, preferences.edit())
                                .millenniumNo(millenniumNo)
                                .languageId(languageId)
                                .regCode(regCode)
                                .productId(sales.getId())
                                .amount(new Double(sales.getSaleAmount()))
                                .account(sales.getPhoneNumber())
                                .clerk(sales.getClerkId())
                                .type(31)
                                .retries(retries)
                                .isTaxSale(sales.getTaxSale())
                                .taxSaleInformation(sales.getTaxSaleInformation())
                                .saleFlow("sale")
                                .build();

                        JSONObject json = SaleHelper.executeSale(saleContext);

                        if (json != null) {
                            if (json.optString("code").equalsIgnoreCase("0") || json.optString("code").equalsIgnoreCase("00")) {
                                ProductBatchReport productBatchReport = new ProductBatchReport(
                                        sales.getId(), sales.getDescription(), Double.parseDouble(sales.getSaleAmount()));
                                JsonUtil.getInstance().addProductToBatch(preferences, preferences.edit(), productBatchReport);

                                // As with payments and boltons, an approval adds only the report
                                // entry and no database rows.
                                isValidTx = true;
                            } else {
                                isValidTx = false;
                            }
                            responseMessage.put("content", json.optString("message"));
                        } else {
                            isValidTx = false;
                        }
                    } catch (Exception error) {
                        isValidTx = false;
                    }
                    progress.dismiss();
                    return isValidTx ? 1 : 0;
                }

                @Override
                protected void onPostExecute(Integer result) {
                    view.showInvoice(responseMessage.optString("content"), result == 1);
                }

            };
            processSell.execute();
        } else {
            view.showErr(err);
        }
    }

    /**
     * Writes one ProductBatch row and one ProductBatchSettlement row with identical values: the
     * product id, the amount parsed again from the sale, the account from getPhoneNumber,
     * trans_type 2, description "NA", and rec_id from the reply.
     */
    private void addProductBatch(Sales sales, JSONObject json) {
        // The host has already approved the sale when this runs, so a local storage failure
        // does not change the result shown.
        try {
            // Called only from doInBackground, so this database access runs off the UI thread.
            AppDatabase appDatabase = GlobalAppDatabase.getInstance().getAppDatabase();

            ProductBatch batch = new ProductBatch();
            batch.product_id = sales.getId();
            batch.amount = new Double(sales.getSaleAmount());
            // Stays 2 whichever flow calls this method, including sellTopup and sellMeter, which
            // send type 3.
            batch.trans_type = 2;
            batch.description = "NA";
            // optInt returns 0 when the reply has no rec_id or has one that cannot be read as a
            // number.
            batch.rec_id = json.optInt("rec_id");
            batch.account = sales.getPhoneNumber();

            appDatabase.productBatchDAO().create(batch);

            // Built after the batch row is created. If that create throws, no settlement row is
            // written.
            ProductBatchSettlement settlement = new ProductBatchSettlement();
            settlement.product_id = sales.getId();
            settlement.amount = new Double(sales.getSaleAmount());
            settlement.trans_type = 2;
            settlement.description = "NA";
            settlement.rec_id = json.optInt("rec_id");
            settlement.account = sales.getPhoneNumber();
            appDatabase.productBatchSettlementDAO().create(settlement);
        } catch (Exception dbError) {
            // The sale stands without its local rows.
        }
    }

    /**
     * Builds a JSON result for one field check: code 0 unless the key names a checked field whose
     * trimmed value is blank. Keys match without regard to case. Amount gives 1000, while clerk
     * and account both give 1001 and differ only in their message. An unknown key returns code 0;
     * for example ("CLERK", " ") returns code 1001 with the clerk-required text.
     */
    private JSONObject commonsValidations(String key, String value) {
        JSONObject json = new JSONObject();
        try {
            // Set first, so a passing check keeps code 0. If a null key or value makes
            // equalsIgnoreCase or trim throw, the empty catch swallows it, and the returned object
            // still carries code 0.
            json.put("code", 0);
            if (key.equalsIgnoreCase("amount")) {
                if (value.trim().equalsIgnoreCase("")) {
                    json.put("code", 1000);
                    json.put("message", context.getString(R.string.msglabelTopupAmountRequired));
                }
            }
            if (key.equalsIgnoreCase("clerk")) {
                if (value.trim().equalsIgnoreCase("")) {
                    json.put("code", 1001);
                    json.put("message", context.getString(R.string.msglabelTopupClerkRequired));
                }

            }
            if (key.equalsIgnoreCase("account")) {
                if (value.trim().equalsIgnoreCase("")) {
                    json.put("code", 1001);
                    json.put("message", context.getString(R.string.msgReceptorIsRequired));
                }

            }
        } catch (Exception error) {

        }
        return json;
    }
}
