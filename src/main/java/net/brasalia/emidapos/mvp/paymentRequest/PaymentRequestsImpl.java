/*
 * Drives the payment request screen on top of JSON lists cached in SharedPreferences. buildData
 * fetches payment information through RequestHelper and hands it to JsonUtil. It then fills the
 * invoice type, bank, deposit type and account type spinners, each with a " --" placeholder first.
 * Lookup methods map spinner text back to bank ids, deposit type rules, transfer flags and image
 * names. processRequestPayment validates a PaymentRequestsDto, then sends it on a background
 * thread behind a progress dialog. Shared state is small: vBankId is set by each buildDepositTypes
 * call, and fieldLength is read during validation.
 */
package net.brasalia.emidapos.mvp.paymentRequest;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.InputFilter;
import android.text.InputType;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.brasalia.emidapos.R;
import net.brasalia.emidapos.activities.PaymentRequestActivity;
import net.brasalia.emidapos.global.JsonUtil;
import net.brasalia.emidapos.global.Util;
import net.brasalia.emidapos.helpers.network.RequestHelper;
import net.brasalia.emidapos.model.PaymentRequestsDto;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentRequestsImpl implements PaymentRequests.Actions {

    private SharedPreferences preferences;
    private PaymentRequests.View view;
    /**
     * Required account number length for transfer deposit types; validation skips the length rule
     * while it is zero or negative, and zero is its initial value.
     */
    private int fieldLength;
    /**
     * Bank id from the latest buildDepositTypes call, where -1 means no bank filter.
     */
    private int vBankId;
    private String httpImageLocation;
    private Context context;
    /**
     * Passed to JsonUtil along with the payment information response; the plain context is used
     * for adapters, strings and dialogs.
     */
    private PaymentRequestActivity paymentRequestActivity;

    public PaymentRequestsImpl(SharedPreferences preferences, PaymentRequests.View view, Context context,
                               PaymentRequestActivity paymentRequestActivity){
        this.preferences = preferences;
        this.view = view;
        this.context = context;
        this.paymentRequestActivity = paymentRequestActivity;
    }

    @Override
    public void buildData()
    {
        String vGcpUsername = this.preferences.getString("net.brasalia.emidapost.KEY_MILLENNIUM_NO", "");
        String vGcpLanguage = this.preferences.getString("net.brasalia.emidapost.KEY_LANGUAGE", "");
        String vGcpRegCode = this.preferences.getString("net.brasalia.emidapost.KEY_REG_CODE", "");

        JsonUtil jsonUtil = JsonUtil.getInstance();

        // The response is used directly, so the four spinner builders below run after JsonUtil has
        // handled it. A null response skips JsonUtil, but the spinners are still built from
        // whatever JSON the preferences already hold.
        String sOutput = RequestHelper.callRequestPaymentInformation(vGcpLanguage, vGcpUsername, vGcpRegCode);
        if (sOutput != null) {
            jsonUtil.buildPaymentRequestInformation(sOutput,this.paymentRequestActivity);
        }
        this.buildInvoiceType();
        this.buildBanks();
        // A bank of " --" gives a deposit type spinner holding only the placeholder, and this call
        // also resets vBankId to -1.
        this.buildDepositTypes( " --", -1);
        this.buildAccountType();
    }

    /**
     * Index 0 is the " --" placeholder, which validation treats as no choice. The remaining
     * entries are the Description fields of the InvoiceTypes array, in array order. If the
     * preference is missing, getString returns "" and new JSONObject("") throws JSONException, so
     * the spinner shows only the placeholder.
     */
    private void buildInvoiceType() {
        List<String> invoiceTypesList = new ArrayList<>();
        Map<String, String> invoiceTypeCodes = new HashMap<>();
        invoiceTypesList.add(" --");
        try {
            String invoiceTypesJsonString = preferences.getString("KEY_INVOICE_TYPES", "");
            JSONArray jArray = new JSONObject(invoiceTypesJsonString).getJSONArray("InvoiceTypes");
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jsonObject = jArray.getJSONObject(i);
                invoiceTypesList.add(jsonObject.getString("Description"));
                invoiceTypeCodes.put(jsonObject.getString("Description"), jsonObject.getString("Code"));
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this.context,
                android.R.layout.simple_spinner_item, invoiceTypesList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.view.buildInvoceTypeSpinner(dataAdapter);
    }

    /**
     * Same shape as the invoice list, but read from the BanksDto array with lowercase keys. The
     * visible text is each bank's description, which getBankId later maps back to its id.
     */
    private void buildBanks() {
        List<String> banksList = new ArrayList<>();
        banksList.add(" --");
        Map<String, String> banksIds = new HashMap<>();
        try {
            String banksJsonString = preferences.getString("KEY_BANKS_PAYMENT_REQUEST", "");
            JSONArray jArray = new JSONObject(banksJsonString).getJSONArray("BanksDto");
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jsonObject = jArray.getJSONObject(i);
                banksList.add(jsonObject.getString("description"));
                banksIds.put(jsonObject.getString("description"), jsonObject.getString("id"));
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this.context,
                android.R.layout.simple_spinner_item, banksList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.view.buildBanksSpinner(dataAdapter);
    }

    @Override
    public void buildDepositTypes(String bank, int bankId) {
        List<String> depositypesList = new ArrayList<>();
        depositypesList.add(" --");
        // Stored before the placeholder check, so vBankId reflects the latest call even when no
        // bank is chosen.
        this.vBankId = bankId;
        if (!bank.equalsIgnoreCase(" --")) {
            try {
                String depositTypesJsonString = preferences.getString("KEY_DEPOSIT_TYPES", "");
                JSONArray jArray = new JSONObject(depositTypesJsonString).getJSONArray("DepositTypes");
                if (bankId == -1) {
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject jsonObject = jArray.getJSONObject(i);
                        depositypesList.add(jsonObject.getString("Description"));
                    }
                } else {
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject jsonObject = jArray.getJSONObject(i);
                        // BankId is read with get().toString() and then parsed, so both a JSON
                        // number and a numeric string work. A non-numeric value throws
                        // NumberFormatException, which the JSONException handler does not catch.
                        if (bankId == Integer.parseInt(jsonObject.get("BankId").toString())) {
                            depositypesList.add(jsonObject.getString("Description"));
                        }
                    }
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this.context,
                android.R.layout.simple_spinner_item, depositypesList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.view.buildDepositTypeSpinner(dataAdapter);
    }

    private void buildUrlImage(SharedPreferences preferences, String description) {
        try {
            httpImageLocation = null;
            String depositTypesJsonString = preferences.getString("KEY_DEPOSIT_TYPES", "");
            JSONArray jArray = new JSONObject(depositTypesJsonString).getJSONArray("DepositTypes");
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jsonObject = jArray.getJSONObject(i);
                if (description.equalsIgnoreCase(jsonObject.getString("Description"))) {
                    if (vBankId == Integer.parseInt(jsonObject.getString("BankId"))) {
                        fieldLength = Integer.parseInt(jsonObject.getString("FieldLength"));
                        httpImageLocation = jsonObject.getString("ImageName");
                        break;
                    }
                }
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Collects the Properties array into a Code-to-Description map, where a repeated code keeps
     * the last description. The account type options come from one property value, which
     * buildAccountTypeTitles parses.
     */
    private void buildAccountType()
    {
        List<String> accounTypeList = new ArrayList<>();
        accounTypeList.add(" --");

        Map<String, String> properties = new HashMap<>();
        try {
            String propertiesString = this.preferences.getString("KEY_PROPERTIES_PAYMENT_REQUEST", "");
            JSONArray jArray = new JSONObject(propertiesString).getJSONArray("Properties");
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jsonObject = jArray.getJSONObject(i);
                properties.put(jsonObject.getString("Code"), jsonObject.getString("Description"));
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        buildAccountTypeTitles(accounTypeList, properties);
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this.context,
                android.R.layout.simple_spinner_item, accounTypeList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.view.buildAccountTypeSpinner(dataAdapter);
    }

    /**
     * Uses ACCOUNT_TYPE_TRANSFER_OPTIONS_1 when the stored language is English in any case, and
     * ACCOUNT_TYPE_TRANSFER_OPTIONS_2 otherwise, including when no language is stored. The value
     * is a comma list of code=title parts, and every token after the code is appended. For
     * example, "S=Savings,C=Checking" adds "Savings" and "Checking", while a part with no '=' adds
     * nothing.
     */
    private void buildAccountTypeTitles(List<String> accounType, Map<String, String> properties) {
        String vCurrentLanguage = this.preferences.getString("net.brasalia.emidapost.KEY_LANGUAGE", "");
        if (vCurrentLanguage.equalsIgnoreCase("English")) {
            if (properties.containsKey("ACCOUNT_TYPE_TRANSFER_OPTIONS_1")) {
                for (String optionCode: properties.get("ACCOUNT_TYPE_TRANSFER_OPTIONS_1").split(",")) {
                    String[] tmpCodeKey = optionCode.split("=");
                    for (int i=1;i<tmpCodeKey.length;i++){
                        accounType.add(tmpCodeKey[i]);
                    }
                }
            }
        } else {
            if (properties.containsKey("ACCOUNT_TYPE_TRANSFER_OPTIONS_2")) {
                for (String optionCode: properties.get("ACCOUNT_TYPE_TRANSFER_OPTIONS_2").split(",")) {
                    String[] tmpCodeKey = optionCode.split("=");
                    for (int i=1;i<tmpCodeKey.length;i++){
                        accounType.add(tmpCodeKey[i]);
                    }
                }
            }
        }
    }

    private String getDepositTypeCode(String description, String bankId) {
        if (bankId != null) {
            try {
                String depositTypesJsonString = preferences.getString("KEY_DEPOSIT_TYPES", "");
                JSONArray jArray = new JSONObject(depositTypesJsonString).getJSONArray("DepositTypes");
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject jsonObject = jArray.getJSONObject(i);
                    if (bankId.equals(jsonObject.get("BankId").toString())) {
                        if (description.equals(jsonObject.get("Description").toString())) {
                            return jsonObject.get("depositTypeId").toString();
                        }
                    }
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        return " --";
    }

    @Override
    public Integer getBankId(String bank) {
        try {
            String banksJsonString = preferences.getString("KEY_BANKS_PAYMENT_REQUEST", "");
            JSONArray jArray = new JSONObject(banksJsonString).getJSONArray("BanksDto");
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jsonObject = jArray.getJSONObject(i);
                if (bank.equals(jsonObject.getString("description"))) {
                    return jsonObject.getInt("id");
                }
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return -1;
    }

    @Override
    public Boolean isTransferAccount(String depositType) {
        try {
            String depositTypesJsonString = preferences.getString("KEY_DEPOSIT_TYPES", "");
            JSONArray jArray = new JSONObject(depositTypesJsonString).getJSONArray("DepositTypes");
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jsonObject = jArray.getJSONObject(i);
                if (depositType.equalsIgnoreCase(jsonObject.getString("Description"))) {
                    if (jsonObject.getString("TransferAccount").equalsIgnoreCase("1")) {
                        return true;
                    }
                }
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return false;
    }

    @Override
    public Map<String, String> getBasicRules(String depositType) {
        Map<String, String> basicRules = new HashMap<>();
        try {
            String depositTypesJsonString = preferences.getString("KEY_DEPOSIT_TYPES", "");
            JSONArray jArray = new JSONObject(depositTypesJsonString).getJSONArray("DepositTypes");
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jsonObject = jArray.getJSONObject(i);
                if (depositType.equalsIgnoreCase(jsonObject.getString("Description"))) {
                    basicRules.put("FieldPrefix", jsonObject.getString("FieldPrefix"));
                    basicRules.put("FieldLength", jsonObject.getString("FieldLength"));
                    basicRules.put("FieldType", jsonObject.getString("FieldType"));
                }
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return basicRules;
    }

    @Override
    public String getUrlImageReference(String depositType, String bankId) {
        try {
            String depositTypesJsonString = preferences.getString("KEY_DEPOSIT_TYPES", "");
            JSONArray jArray = new JSONObject(depositTypesJsonString).getJSONArray("DepositTypes");
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jsonObject = jArray.getJSONObject(i);
                if (depositType.equalsIgnoreCase(jsonObject.getString("Description"))) {
                    if (jsonObject.getString("BankId").equals(bankId)) {
                        return jsonObject.getString("ImageName");
                    }
                }
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Checks every field and appends one newline-prefixed message per problem instead of stopping
     * at the first. It reports valid only when the builder is still empty, so the builder must be
     * empty on entry. For invoice type, bank and deposit type, both null and " --" count as
     * unselected.
     */
    private boolean isValidPaymentRequestForm(PaymentRequestsDto paymentRequest, StringBuilder errorMessages) {
        if (paymentRequest.getInvoiceType() != null) {
            if (paymentRequest.getInvoiceType().equalsIgnoreCase(" --")){
                errorMessages.append("\n" + context.getString(R.string.msglabelTopupInvalidit));
            }
        } else {
            errorMessages.append("\n" + context.getString(R.string.msglabelTopupInvalidit));
        }

        if (paymentRequest.getBankId() != null) {
            if (paymentRequest.getBankId().equalsIgnoreCase(" --")){
                errorMessages.append("\n" + context.getString(R.string.msglabelTopupInvalidbank));
            }
        } else {
            errorMessages.append("\n" + context.getString(R.string.msglabelTopupInvalidbank));
        }

        if (paymentRequest.getDepositType() != null){
            if (paymentRequest.getDepositType().equalsIgnoreCase(" --")){
                //DT
                errorMessages.append("\n" + context.getString(R.string.msglabelTopupInvaliddt));
            }
        } else {
            //DT
            errorMessages.append("\n" + context.getString(R.string.msglabelTopupInvaliddt));
        }

        // Account type is required only for transfer deposit types. toString is called on it, so a
        // null value throws NullPointerException, which processRequestPayment catches and prints.
        if (paymentRequest.isTransferAccount()) {
            if (paymentRequest.getAccountType().toString().equalsIgnoreCase(" --")){
                //AT
                errorMessages.append("\n" + context.getString(R.string.msglabelTopupInvalidact));
            }
        }

        // find() succeeds on the first character outside A-Z, a-z and 0-9. Spaces or dashes
        // therefore fail the check, while an empty account number passes it.
        Pattern pAlphaNumeric = Pattern.compile("[^A-Za-z0-9]");
        Matcher matcher = pAlphaNumeric.matcher(paymentRequest.getAccountNumber().toString());
        boolean existInvalidCharacters = matcher.find();

        if (existInvalidCharacters){
            //PAN
            errorMessages.append("\n" + context.getString(R.string.msglabelTopupInvalidpan)); }

        // Applies only to transfer types and only when fieldLength is positive; for example, with
        // fieldLength 10 a 9-character number is rejected.
        if (paymentRequest.isTransferAccount()){
            if (this.fieldLength > 0 && paymentRequest.getAccountNumber().toString().length() != this.fieldLength){
                //PAN
                errorMessages.append("\n" + context.getString(R.string.msglabelTopupInvalidpan));}
        }

        // getDate and getDocument are dereferenced directly, so unlike the fields above they must
        // be non-null; " --" marks an unset date.
        if (paymentRequest.getDate().equalsIgnoreCase(" --")){
            //DATE
            errorMessages.append("\n" + context.getString(R.string.msglabelTopupInvaliddate));
        }

        errorMessages.append(paymentRequest.getDocument().trim().equals("") ?
                "\n" + context.getString(R.string.msglabelPaymentDocumentRequired) : "");

        // A null amount skips the amount check entirely. Otherwise commas become dots before
        // parsing, so "12,50" parses to 12.5 and passes. "0", "." and "abc" are rejected, the last
        // because a parse failure is forced to 0. "1,000.5" becomes "1.000.5", fails to parse and
        // is rejected as well.
        if (paymentRequest.getAmount() != null) {
            if (paymentRequest.getAmount().length() > 0
                    && !paymentRequest.getAmount().equalsIgnoreCase("")
                    && !paymentRequest.getAmount().equalsIgnoreCase(".")) {
                //AMOUNT
                double d;
                try {
                    d = Double.parseDouble(paymentRequest.getAmount().trim().replaceAll(",", "."));
                } catch (NumberFormatException ex) {
                    d = 0;
                }
                if (d <= 0) {
                    errorMessages.append("\n" + context.getString(R.string.msglabelTopupInvalidAmount));
                }
            } else {
                //AMOUNT
                errorMessages.append("\n" + this.context.getString(R.string.msglabelTopupInvalidAmount));
            }
        }

        // The clerk id is required, and both null and empty fail.
        if (paymentRequest.getClerkId() == null || paymentRequest.getClerkId().isEmpty()) {
            errorMessages.append(this.context.getString(R.string.msglabelTopupClerkRequired));
        }

        return errorMessages.toString().isEmpty() ? true : false;
    }

    @Override
    public void buildAllowDataType(EditText document, String fieldType, int length) {
        if (fieldType != null) {
            if (fieldType.equalsIgnoreCase("AN")) {
                document.setInputType(InputType.TYPE_CLASS_TEXT);
            } else if (fieldType.equalsIgnoreCase("N")) {
                document.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else {
                document.setInputType(InputType.TYPE_CLASS_TEXT);
            }
            InputFilter[] fa = new InputFilter[1];
            fa[0] = new InputFilter.LengthFilter(length);
            document.setFilters(fa);
        }
    }

    /**
     * Validates first; on failure it shows one OK dialog listing every message, trimmed so the
     * leading newline is removed. Valid input shows a progress dialog and sends the request on a
     * new thread. That thread dismisses the dialog when it finishes, and the dismiss listener
     * shows an error alert only if the thread recorded a title.
     */
    public void processRequestPayment(final PaymentRequestsDto paymentRequest) {
        try {
            StringBuilder errorMessages = new StringBuilder();
            boolean isValidPaymentRequest = this.isValidPaymentRequestForm(paymentRequest, errorMessages);

            if (isValidPaymentRequest){
                // One-element arrays let the anonymous Runnable, which can only capture
                // effectively final locals, pass an error title and message to the dismiss
                // listener. An empty title means no alert.
                final String[] alertTitle = {""};
                final String[] alertMessage = {""};

                final Dialog progress = Util.buildProgress(this.context);

                Thread thread = new Thread(new Runnable() {
                    public void run() {
                        String username = PaymentRequestsImpl.this.preferences.getString("net.brasalia.emidapost.KEY_MILLENNIUM_NO", "");
                        String language = PaymentRequestsImpl.this.preferences.getString("net.brasalia.emidapost.KEY_LANGUAGE", "");
                        String regCode = PaymentRequestsImpl.this.preferences.getString("net.brasalia.emidapost.KEY_REG_CODE", "");
                        try {
                            // The form date is read as MM/dd/yyyy and sent with a two-digit year.
                            // A parse failure throws ParseException, which the catch below reports
                            // as a connection error.
                            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
                            Date d = sdf.parse(paymentRequest.getDate());
                            sdf.applyPattern("MM/dd/yy");
                            String date = sdf.format(d);

                            int service = 813;
                            // Joins document, bank id, date, amount, deposit type and invoice type
                            // with '=', and adds "=account" only for a non-empty account number.
                            // For example, document D1, bank 7 and amount 50 with no account give
                            // "D1=7=<date>=50=<type>=<invoice>". The fixed service number goes to
                            // callPaymentRequest unchanged.
                            String data = paymentRequest.getDocument() + "="
                                    + paymentRequest.getBankId() + "="
                                    + date + "="
                                    + paymentRequest.getAmount() + "="
                                    + paymentRequest.getDepositType() + "="
                                    + paymentRequest.getInvoiceType()
                                    + (!paymentRequest.getAccountNumber().toString().isEmpty()
                                    && !paymentRequest.getAccountNumber().toString().equalsIgnoreCase("") ?
                                    "=" + paymentRequest.getAccountNumber() : "");
                            String[] output = RequestHelper.callPaymentRequest(data, paymentRequest.getClerkId(), language,
                                    service, username, regCode);
                            if(output != null){
                                if(!output[0].equals("0")){
                                    if (output[0].equals("00")){

                                    }
                                }
                            }
                        } catch (Exception e) {
                                // Any exception, including a date parse failure, becomes the
                                // alert: the title comes from a string resource and the message
                                // from the exception.
                                alertTitle[0] = PaymentRequestsImpl.this.context.getString(R.string.labelConnectionError);
                                alertMessage[0] = e.getMessage();
                        }
                        // Runs whether or not the call failed, and fires the dismiss listener that
                        // decides whether to show an alert.
                        progress.dismiss();
                    }
                });

                thread.start();

                progress.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (!alertTitle[0].isEmpty()) {
                            new AlertDialog.Builder(PaymentRequestsImpl.this.context)
                                    .setTitle(alertTitle[0])
                                    .setMessage(alertMessage[0])
                                    .setPositiveButton(android.R.string.ok, null)
                                    .show();
                        }
                    }
                });
            } else {
                new AlertDialog.Builder(this.context)
                        .setMessage(errorMessages.toString().trim())
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
            }
        }catch (IllegalStateException ex) {
            ex.printStackTrace();
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }
}
