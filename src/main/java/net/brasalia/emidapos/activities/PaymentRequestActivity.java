/*
 * Runs a stepped payment-request form inside a bottom sheet and sends the collected values to the
 * server on a background thread. On create, a worker thread fetches payment information and hands
 * it to JsonUtil. When that thread's progress dialog closes, buildComponents sets up the toolbar
 * and buildModal opens the sheet. step() then rebuilds the sheet's container for positionStep 1 to
 * 8. Each step writes its value into the shared `content` JSON, and most steps build their lists
 * from JSON strings held in `preferences`. At step 8, proceed() checks the values, joins them with
 * "=" into one request, and shows the reply in the sheet's title.
 */
package net.brasalia.emidapos.activities;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputLayout;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.brasalia.emidapos.R;
import net.brasalia.emidapos.global.JsonUtil;
import net.brasalia.emidapos.global.NumberTextWatcher;
import net.brasalia.emidapos.global.Util;
import net.brasalia.emidapos.global.features.RemoteConfig;
import net.brasalia.emidapos.helpers.network.RequestHelper;
import net.brasalia.emidapos.mvp.generalHandler.CommonHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the CommonHandler for the JsonUtil call in buildPaymentRequestInformation. The sheet's
 * buttons drive positionStep, and `content` holds every answer from one step to the next.
 */
public class PaymentRequestActivity extends InspectActivity implements CommonHandler {

    /**
     * Every step shows or hides this button to decide whether the user may move forward. It is
     * package-private and is used from the list and text listeners.
     */
    Button btnNext;
    /**
     * Built by buildDepositDate at step 5. Step 6 reads it after the container has been cleared,
     * so the field must keep pointing at that widget.
     */
    AppCompatEditText depositDate;

    private Context context;
    /**
     * Back steps to the previous page, or leaves the activity on step 1. Finish is shown only by
     * onFinish, after a successful request.
     */
    private
    Button btnBack, btnFinish;
    /**
     * A step rebuilds each of these widgets every time it opens. The following step reads the text
     * from the old instance, which is no longer on screen.
     */
    private AppCompatEditText referenceDoc, amount, clerkCode, accountNumber;

    /**
     * Current page, starting at 1. Step 8 calls proceed() instead of building a new page, and
     * onFinish resets it to 1.
     */
    private int positionStep;
    private TextView title;
    /**
     * Formats today's date as the default deposit date. proceed() parses the stored DATE with the
     * same "MM/dd/yyyy" pattern.
     */
    private SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");

    /**
     * Set to today's date on each tap of the date field and used as the picker's starting date.
     */
    private int year, month, day;

    private LinearLayout linearLayoutBase;

    /**
     * Maps a bank's upper-cased description to its id. buildBanks rebuilds it on every visit, and
     * when two banks share a description the later id wins.
     */
    private Map<String, String> mapBanks;

    /**
     * Answer store shared by all steps and by the request thread. The keys are INV_TYPE, BANK,
     * DEPOSIT_TYPE, ACCOUNT_NUMBER, DOCUMENT, DATE, AMOUNT and CLERK_CODE, plus RESPONSE_CODE and
     * RESPONSE_MESSAGE, which the worker writes and the UI thread reads after dismissal.
     */
    JSONObject content = new JSONObject();

    /**
     * Image address for the chosen deposit type. buildUrlImage sets it, and it stays null when no
     * entry for the current bank and description supplies one.
     */
    private String httpImageLocation;

    /**
     * True when the chosen deposit type has TransferAccount "1". Step 4 stores the account number
     * only when this is set, and picking a different bank resets it.
     */
    private boolean isTransferAccount;

    /**
     * Exact length required for the account number, where 0 disables the check. When getBasicRules
     * finds no rule, the value left by an earlier choice stays.
     */
    private int fieldLength;

    /**
     * fieldPrefix is put in front of the document reference in proceed(). fieldType picks the
     * keyboard for the account number: "N" gives a numeric keyboard and anything else gives text.
     */
    private String fieldPrefix, fieldType;

    @Override
    public void buildFlavorPreferences() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_payment_request);
        context = this;

        buildPaymentRequestInformation();
    }

    /**
     * Shows a progress dialog and loads payment information on a worker thread. The rest of the UI
     * is built only once that dialog is dismissed.
     */
    private void buildPaymentRequestInformation() {
        final Dialog progress = Util.buildProgress(PaymentRequestActivity.this);
        // Captured here because `this` inside the Runnable refers to the Runnable, while JsonUtil
        // needs the activity as its handler.
        final PaymentRequestActivity activity = this;
        Thread validaCodigo = new Thread(new Runnable() {

            @Override
            public void run() {
                String millenniumNo = preferences.getString("net.brasalia.emidapost.KEY_MILLENNIUM_NO", "");
                String language = preferences.getString("net.brasalia.emidapost.KEY_LANGUAGE", "");
                String regCode = preferences.getString("net.brasalia.emidapost.KEY_REG_CODE", "");

                JsonUtil json = JsonUtil.getInstance();
                // Blocking network call, which is why it runs off the UI thread. It uses the
                // stored millennium number, language and registration code.
                String data = RequestHelper.callRequestPaymentInformation(language, millenniumNo, regCode);

                // A null reply skips parsing. The dialog is still dismissed, so the sheet opens
                // either way.
                if (data != null) {
                json.buildPaymentRequestInformation(data, activity);
                }
                progress.dismiss();
            }
        });
        validaCodigo.start();
        // Dismissal is the signal that loading has finished. buildComponents runs from this
        // listener on the UI thread, not from the worker.
        progress.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                buildComponents();
            }
        });
    }

    @Override
    public void buildComponents() {
        //INITIAL COMPONENTS
        Toolbar toolbar = findViewById(R.id.toolBar);
        // The navigation arrow calls onBackPressed and leaves the screen, whatever step the sheet
        // is on.
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back_btn));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setTitle(R.string.labelPaymentRequest);

        buildModal();
    }

    /**
     * Creates the bottom sheet that hosts every step and starts at step 1. The sheet cannot be
     * cancelled, so the user leaves only through Back on step 1, Finish, or the toolbar.
     */
    private void buildModal() {
        positionStep = 1;
        View view = getLayoutInflater().inflate(R.layout.view_footer_payment_request, null);
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.setCancelable(false);

        View bottomSheetInternal = view.findViewById(R.id.bottomSheetContainer);
        // Reaches the sheet's behaviour through its parent's layout params. The cast requires the
        // parent to use CoordinatorLayout params.
        BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) ((CoordinatorLayout.LayoutParams) ((View) bottomSheetInternal.getParent()).getLayoutParams()).getBehavior();
        View bottomSheet = View.inflate(this, R.layout.view_footer_payment_request, null);
        bottomSheet.measure(0, 0);
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        if (bottomSheetBehavior != null) {
            // The peek height and the container height are both set to the screen height. On a
            // 1920-pixel-tall display both become 1920, so the sheet opens at full height.
            bottomSheetBehavior.setPeekHeight(screenHeight);
            bottomSheetInternal.getLayoutParams().height = bottomSheetBehavior.getPeekHeight();
        }

        //ELEMENTS
        title = view.findViewById(R.id.title);
        linearLayoutBase = view.findViewById(R.id.ll_base);

        //BUTTONS
        btnBack = view.findViewById(R.id.back);
        // On step 1, Back closes the activity. Past step 1 it calls onBack, which lowers
        // positionStep and rebuilds.
        btnBack.setOnClickListener(v -> {
            if (positionStep <= 1) {
                finish();
            } else {
                onBack();
            }
        });


        btnNext = view.findViewById(R.id.next);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onNext();
            }
        });


        btnFinish = view.findViewById(R.id.finish);
        btnFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        // Next starts hidden. Step 1 moves on as soon as a row is tapped, and later steps show
        // Next once their input is acceptable.
        btnNext.setVisibility(View.GONE);
        step();

        //REFRESH
        view.refreshDrawableState();
        // Removes the dialog window's default background before showing the sheet.
        bottomSheetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        bottomSheetDialog.show();
    }

    /**
     * Going back runs the target step's case in step(). For steps 4 to 8, that case also saves the
     * field built by the step before it, from the widget it still holds. The entry on the page
     * being left is not saved. Example: going back from the clerk page (7) to 6 saves DATE again
     * and rebuilds the amount page, and any clerk code that was typed is lost.
     */
    private void onBack() {
        positionStep--;
        step();
    }

    /**
     * Called by the Next button and by the list handlers of steps 1 to 3, so a row tap moves
     * forward right away.
     */
    private void onNext() {
        positionStep++;
        step();
    }

    /**
     * Steps run 1 to 8 in order. Steps 1-3 store their choice in their list click handlers, while
     * steps 4-8 first store the field built by the previous step (step 4 the transfer account
     * number, empty for other deposit types), so they rely on that widget still being referenced
     * after clearContainer().
     */
    private void step() {
        clearContainer();
        switch (positionStep) {
            case 1:
                buildInvoiceType();
                break;
            case 2:
                buildBanks();
                break;
            case 3:
                buildDepositTypes();
                break;
            case 4:
                // Reads the account widget only for transfer types. For any other type it stores
                // an empty string, which also clears a value left from an earlier transfer choice.
                addContent("ACCOUNT_NUMBER", isTransferAccount ? accountNumber.getText().toString() : "");
                buildDocumentReference();
                break;
            case 5:
                // Saves the document reference typed on step 4 and opens the date page.
                addContent("DOCUMENT", referenceDoc.getText().toString().toUpperCase());
                buildDepositDate();
                break;
            case 6:
                addContent("DATE", depositDate.getText().toString().toUpperCase());
                buildAmountComponent();
                break;
            case 7:
                // Saves the amount as it is shown, comma included. proceed() turns the comma into
                // a dot before parsing it.
                addContent("AMOUNT", amount.getText().toString().toUpperCase());
                buildClerkCodeComponent();
                break;
            case 8:
                addContent("CLERK_CODE", clerkCode.getText().toString().toUpperCase());
                proceed();
                break;
        }
    }

    /**
     * Empties the title and the container. The removed widgets stay reachable through their
     * fields, which step() relies on to read the previous value.
     */
    private void clearContainer() {
        title.setText("");
        if (linearLayoutBase.getChildCount() > 0) {
            linearLayoutBase.removeAllViewsInLayout();
        }
    }

    /**
     * Lists invoice types from the "InvoiceTypes" array in the KEY_INVOICE_TYPES preference. `idx`
     * keeps each row's code at the same position as its label, so a tapped position maps straight
     * to a code.
     */
    private void buildInvoiceType() {
        final String[] data;
        final List<String> dataSources = new ArrayList<>();
        final List<String> idx = new ArrayList<>();

        btnNext.setVisibility(View.GONE);

        title.setText(getString(R.string.lbl_payment_request_inv_type));

        String typeCodeSaved = null;

        // If a type was chosen before, its row is shown with the " --> " marker so the user can
        // see the current choice.
        if (content.has("INV_TYPE")) {
            typeCodeSaved = content.optString("INV_TYPE");
        }

        try {
            String invoiceTypes = preferences.getString("KEY_INVOICE_TYPES", "");
            JSONObject json = new JSONObject(invoiceTypes);
            JSONArray jsonArray = json.getJSONArray("InvoiceTypes");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                final String description = jsonObject.getString("Description").toUpperCase();
                final String code = jsonObject.getString("Code");
                if (typeCodeSaved != null && typeCodeSaved.equalsIgnoreCase(code)) {
                    dataSources.add(" --> " + description);
                } else {
                    dataSources.add(description);
                }
                idx.add(code);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        data = dataSources.toArray(new String[0]);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, data);

        View view = getLayoutInflater().inflate(R.layout.view_payment_request_list, null);
        ListView listView = view.findViewById(R.id.list_view);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String code = idx.get(i);
                // Stores the code, not the label, and moves straight on to the bank step.
                addContent("INV_TYPE", code);
                btnNext.setVisibility(View.VISIBLE);
                onNext();
            }
        });
        linearLayoutBase.addView(view);
    }

    /**
     * Lists banks from the "BanksDto" array in KEY_BANKS_PAYMENT_REQUEST and rebuilds mapBanks
     * from description to id. The previously chosen bank is marked.
     */
    private void buildBanks() {
        title.setText(getString(R.string.lbl_payment_request_select_bank));

        btnNext.setVisibility(View.GONE);

        final String[] data;
        final List<String> dataSources = new ArrayList<>();

        mapBanks = new HashMap<>();
        String idSaved = null;
        if (content.has("BANK")) {
            idSaved = content.optString("BANK");
        }

        try {
            String banks = preferences.getString("KEY_BANKS_PAYMENT_REQUEST", "");
            JSONObject json = new JSONObject(banks);
            JSONArray jsonArray = json.getJSONArray("BanksDto");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String description = jsonObject.getString("description").toUpperCase();
                String id = jsonObject.getString("id");
                if (idSaved != null && idSaved.equalsIgnoreCase(id)) {
                    dataSources.add(" --> " + description);
                } else {
                    dataSources.add(description);
                }
                // Keyed by the label without the marker, which is why the click handler strips the
                // marker before the lookup.
                mapBanks.put(jsonObject.getString("description").toUpperCase(),
                        jsonObject.getString("id"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        data = dataSources.toArray(new String[0]);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, data);

        View view = getLayoutInflater().inflate(R.layout.view_payment_request_list, null);
        ListView listView = view.findViewById(R.id.list_view);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((adapterView, view1, i, l) -> {
            // The previously chosen entry carries the " --> " marker
            String selectedFromList = cleanSelect(dataSources.get(i));
            String bankId = mapBanks.get(selectedFromList);
            // A different bank invalidates the deposit type and account number, because step 3
            // lists only that bank's types. On the first pick, optString returns "" and the
            // removals do nothing. A missing id compares as "null".
            if (!content.optString("BANK").equalsIgnoreCase(String.valueOf(bankId))) {
                content.remove("DEPOSIT_TYPE");
                content.remove("ACCOUNT_NUMBER");
                isTransferAccount = false;
            }
            addContent("BANK", bankId);
            btnNext.setVisibility(View.VISIBLE);
            onNext();
        });
        linearLayoutBase.addView(view);
    }

    /**
     * Lists the deposit types whose BankId matches the saved BANK. If BANK is absent, getString
     * throws and the list stays empty. `idx` gets an entry only for matching rows, so positions
     * stay aligned with the visible labels.
     */
    private void buildDepositTypes() {
        final String[] data;
        final List<String> dataSources = new ArrayList<>();
        final List<String> idx = new ArrayList<>();

        title.setText(getString(R.string.lbl_payment_request_deposit_type));
        btnNext.setVisibility(View.GONE);

        String typeCodeSaved = null;

        if (content.has("DEPOSIT_TYPE")) {
            typeCodeSaved = content.optString("DEPOSIT_TYPE");
        }

        try {
            String deposits = preferences.getString("KEY_DEPOSIT_TYPES", "");
            JSONObject json = new JSONObject(deposits);
            JSONArray jsonArray = json.getJSONArray("DepositTypes");
            String idBank = content.getString("BANK");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                final String description = jsonObject.getString("Description").toUpperCase();
                String id = jsonObject.getString("depositTypeId").toUpperCase();
                if (idBank.equalsIgnoreCase(jsonObject.get("BankId").toString())) {
                    // The saved type is compared with an upper-cased id, ignoring case, so the
                    // marker still appears when the ids differ only in case.
                    if (typeCodeSaved != null && typeCodeSaved.equalsIgnoreCase(id)) {
                        dataSources.add(" --> " + description);
                    } else {
                        dataSources.add(description);
                    }
                    idx.add(jsonObject.getString("depositTypeId"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        data = dataSources.toArray(new String[0]);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, data);

        View view = getLayoutInflater().inflate(R.layout.view_payment_request_list, null);
        ListView listView = view.findViewById(R.id.list_view);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((adapterView, view12, i, l) -> {
            // The previously chosen entry carries the " --> " marker
            String selectedFromList = cleanSelect(dataSources.get(i));
            String id = idx.get(i);

            // The transfer flag and field rules are looked up by description alone, across all
            // banks. The image lookup in buildUrlImage also checks the bank.
            isTransferAccount = isTransferAccount(selectedFromList);
            Map<String, String> response = getBasicRules(selectedFromList, preferences);

            fieldPrefix = response.get("FieldPrefix");
            // When no rule matches, FieldLength is null and the previous fieldLength stays in
            // force.
            if (response.get("FieldLength") != null) {
                fieldLength = Integer.parseInt(response.get("FieldLength"));
            }
            fieldType = response.get("FieldType");
            buildUrlImage(selectedFromList);
            addContent("DEPOSIT_TYPE", id);
            // A transfer type keeps the user on step 3 and adds an account field under the list.
            // Next appears only once that field has the required length.
            if (isTransferAccount) {
                buildTransferAccount();
            } else {
                btnNext.setVisibility(View.VISIBLE);
                onNext();

            }
        });
        linearLayoutBase.addView(view);
        // When the user returns to step 3 with a transfer type already chosen, the account field
        // is rebuilt and filled with the saved number.
        if (isTransferAccount) {
            buildTransferAccount();
        }
    }

    /**
     * Adds the account-number input under the deposit list. The keyboard type comes from
     * fieldType, and when fieldType is null the default input type stays.
     */
    private void buildTransferAccount() {
        TextInputLayout coursesTextInputLayout = new TextInputLayout(context);
        accountNumber = new AppCompatEditText(context);
        accountNumber.setHint(getString(R.string.labelAccountNumber));
        accountNumber.setSingleLine();
        if (fieldType != null) {
            if (fieldType.equalsIgnoreCase("AN")) {
                accountNumber.setInputType(InputType.TYPE_CLASS_TEXT);
            } else if (fieldType.equalsIgnoreCase("N")) {
                accountNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else {
                accountNumber.setInputType(InputType.TYPE_CLASS_TEXT);
            }
        }
        // The saved number is set before the watcher is attached, so it shows Next without running
        // the length check.
        if (content.has("ACCOUNT_NUMBER")) {
            accountNumber.setText(content.optString("ACCOUNT_NUMBER"));
            btnNext.setVisibility(View.VISIBLE);
        }
        accountNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String test = accountNumber.getText().toString();
                // The length must equal fieldLength exactly. With fieldLength 10, "12345" turns
                // the field red and hides Next, while ten characters turn it green and show Next.
                // When fieldLength is 0 the watcher changes nothing.
                if (fieldLength > 0) {
                    if (test.length() < fieldLength || test.length() > fieldLength) {
                        accountNumber.setError("Deben ser " + fieldLength + " caracteres");

                        btnNext.setVisibility(View.GONE);
                        accountNumber.getBackground().mutate().setColorFilter(getResources().getColor(R.color.colorError), PorterDuff.Mode.SRC_ATOP);
                    } else {
                        btnNext.setVisibility(View.VISIBLE);
                        accountNumber.getBackground().mutate().setColorFilter(getResources().getColor(R.color.colorSuccess), PorterDuff.Mode.SRC_ATOP);

                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                // If the text contains lowercase letters, it is replaced with an upper-cased copy
                // without spaces, and the cursor moves to the end. For example "ab c" becomes
                // "ABC". Setting the text re-enters the watcher, which then finds it already
                // upper-case and stops. Text with spaces but no lowercase letters keeps its
                // spaces.
                String cadena = s.toString();
                if (cadena.equals(cadena.toUpperCase())) {

                } else {
                    String converted = cadena.toUpperCase();
                    converted = converted.replaceAll(" ", "");
                    accountNumber.setText(converted);
                    accountNumber.setSelection(accountNumber.length());
                }
            }
        });
        // Child 0 is the list. A second child is an account field from an earlier tap, and it is
        // removed so choosing again does not stack inputs.
        if (linearLayoutBase.getChildCount() > 1) {
            linearLayoutBase.removeViewAt(1);
        }
        coursesTextInputLayout.addView(accountNumber);
        linearLayoutBase.addView(coursesTextInputLayout);
    }

    /**
     * Lists account types whose labels come from buildAccountTypeTitles. `idx` holds the property
     * codes from KEY_PROPERTIES_PAYMENT_REQUEST, and a tap stores the code at the tapped position
     * as ACCOUNT_TYPE.
     */
    private void buildAccountType() {
        ArrayList<String> dataSources = new ArrayList<>();
        List<String> idx = new ArrayList<>();

        title.setText(getString(R.string.lbl_payment_request_account_type));
        btnNext.setVisibility(View.GONE);

        final String[] data;

        Map<String, String> idDes = new HashMap<>();
        try {
            String deposits = preferences.getString("KEY_PROPERTIES_PAYMENT_REQUEST", "");
            JSONObject json = new JSONObject(deposits);
            JSONArray jsonArray = json.getJSONArray("Properties");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String code = jsonObject.getString("Code");
                idDes.put(code, jsonObject.getString("Description"));
                idx.add(code);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        buildAccountTypeTitles(dataSources, idx, idDes);

        data = dataSources.toArray(new String[0]);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, data);

        View view = getLayoutInflater().inflate(R.layout.view_payment_request_list, null);
        ListView listView = view.findViewById(R.id.list_view);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String code = idx.get(i);
                addContent("ACCOUNT_TYPE", code);
                btnNext.setVisibility(View.VISIBLE);
                onNext();
            }
        });
        if (content.has("ACCOUNT_TYPE")) {
            btnNext.setVisibility(View.VISIBLE);
        } else {
            btnNext.setVisibility(View.GONE);
        }
        linearLayoutBase.addView(view);

    }

    /**
     * Shows the document-reference input, then the deposit type's image below it when one is set.
     */
    private void buildDocumentReference() {
        title.setText(getString(R.string.lbl_payment_request_document_reference));
        TextInputLayout coursesTextInputLayout = new TextInputLayout(context);
        referenceDoc = new AppCompatEditText(context);
        referenceDoc.setHint(getString(R.string.labelHintDocument));
        referenceDoc.setSingleLine();
        // Attached before the saved value is put back, so filling in the saved value also runs
        // onTextChanged and shows Next. Upper-casing works as it does for the account number.
        referenceDoc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (referenceDoc.getText().toString().length() > 0) {
                    btnNext.setVisibility(View.VISIBLE);
                } else {
                    btnNext.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String cadena = s.toString();
                if (cadena.equals(cadena.toUpperCase())) {

                } else {
                    String converted = cadena.toUpperCase();
                    converted = converted.replaceAll(" ", "");
                    referenceDoc.setText(converted);
                    referenceDoc.setSelection(referenceDoc.length());
                }
            }
        });
        if (content.has("DOCUMENT")) {
            referenceDoc.setText(content.optString("DOCUMENT"));
        }
        if (content.has("DOCUMENT")) {
            btnNext.setVisibility(View.VISIBLE);
        } else {
            btnNext.setVisibility(View.GONE);
        }
        coursesTextInputLayout.addView(referenceDoc);
        linearLayoutBase.addView(coursesTextInputLayout);
        // Adds the image after the input, so the input is always the container's first child on
        // this page.
        onShowReferenceImgLocal();
    }

    /**
     * Builds a date field that takes no typing and is changed only through the picker. It is
     * filled with today's date, or with the saved DATE when there is one.
     */
    private void buildDepositDate() {
        title.setText(getString(R.string.lbl_payment_request_date));
        depositDate = new AppCompatEditText(context);
        depositDate.setHint(getString(R.string.date));
        depositDate.setKeyListener(null);
        final String dateFormated = format.format(new Date());
        depositDate.setText(dateFormated);
        // The picker always opens at today's date, not at the date already in the field.
        depositDate.setOnClickListener(v -> {
            // calender class's instance and get current date , month and year from calender
            final Calendar c = Calendar.getInstance();
            year = c.get(Calendar.YEAR); // current year
            month = c.get(Calendar.MONTH); // current month
            day = c.get(Calendar.DAY_OF_MONTH); // current day

            // date picker dialog
            DatePickerDialog datePickerDialog = new DatePickerDialog(PaymentRequestActivity.this,
                    new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {
                            // set day of month , month and year value in the edit text
                            String selectedDate = (monthOfYear + 1) + "/" + dayOfMonth + "/" + year;
                            depositDate.setText(selectedDate);
                            btnNext.setVisibility(View.VISIBLE);
                        }
                    }, year, month, day);
            datePickerDialog.show();
        });

        if (content.has("DATE")) {
            depositDate.setText(content.optString("DATE"));
        }
        // On a first visit Next stays hidden until a date is picked, even though today's date is
        // already filled in.
        if (content.has("DATE")) {
            btnNext.setVisibility(View.VISIBLE);
        } else {
            btnNext.setVisibility(View.GONE);
        }
        linearLayoutBase.addView(depositDate);
    }

    /**
     * Shows the amount input with NumberTextWatcher and defaults to "0,00". Next is always visible
     * here, and proceed() rejects amounts of zero or less.
     */
    private void buildAmountComponent() {
        title.setText(getString(R.string.lbl_payment_request_amount));
        TextInputLayout coursesTextInputLayout = new TextInputLayout(context);
        amount = new AppCompatEditText(context);
        amount.setHint(getString(R.string.amount));
        amount.setInputType(InputType.TYPE_CLASS_NUMBER);
        amount.addTextChangedListener(new NumberTextWatcher(amount, "#.##"));
        if (content.has("AMOUNT")) {
            amount.setText(content.optString("AMOUNT"));
        } else {
            amount.setText("0,00");
        }
        btnNext.setVisibility(View.VISIBLE);
        coursesTextInputLayout.addView(amount);
        linearLayoutBase.addView(coursesTextInputLayout);
    }

    private void buildClerkCodeComponent() {
        title.setText(getString(R.string.lbl_payment_request_clerk_code));
        TextInputLayout coursesTextInputLayout = new TextInputLayout(context);
        clerkCode = new AppCompatEditText(context);
        clerkCode.setHint(getString(R.string.labelTopupHintClerk));
        clerkCode.setSingleLine();
        // A text password type, so the clerk code is masked.
        clerkCode.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Attached before the saved code is restored, so restoring it runs the watcher and shows
        // Next. An empty code hides Next.
        clerkCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (clerkCode.getText().toString().length() > 0) {
                    btnNext.setVisibility(View.VISIBLE);
                } else {
                    btnNext.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        if (content.has("CLERK_CODE")) {
            clerkCode.setText(content.optString("CLERK_CODE"));
        }
        if (content.has("CLERK_CODE")) {
            btnNext.setVisibility(View.VISIBLE);
        } else {
            btnNext.setVisibility(View.GONE);
        }
        coursesTextInputLayout.addView(clerkCode);
        linearLayoutBase.addView(coursesTextInputLayout);
    }

    /**
     * Puts a value into `content`, replacing any earlier value under that key. The JSONException
     * is only printed.
     */
    private void addContent(String key, String value) {
        try {
            content.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the deposit type's image by loading a one-image HTML page into a WebView added to the
     * container. The base URL is null, so the address is used exactly as stored.
     */
    public void onShowReferenceImgLocal() {
        if (httpImageLocation != null) {
            String html = "<img src='" + httpImageLocation + "' alt=''>";
            WebView webView = new WebView(linearLayoutBase.getContext());
            webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
            linearLayoutBase.addView(webView);
        }
    }

    /**
     * Collects FieldPrefix, FieldLength and FieldType from the deposit types whose Description
     * matches, ignoring case. Each match overwrites the previous one, so the last match wins. The
     * map is empty when nothing matches, and it may be partly filled if a field is missing and
     * getString throws.
     */
    private Map<String, String> getBasicRules(String typeDepositDescription, SharedPreferences preferences) {
        Map<String, String> data = new HashMap<>();
        try {
            String deposits = preferences.getString("KEY_DEPOSIT_TYPES", "");
            JSONObject json = new JSONObject(deposits);
            JSONArray jsonArray = json.getJSONArray("DepositTypes");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String description = jsonObject.getString("Description");
                if (typeDepositDescription.equalsIgnoreCase(description)) {
                    data.put("FieldPrefix", jsonObject.getString("FieldPrefix"));
                    data.put("FieldLength", jsonObject.getString("FieldLength"));
                    data.put("FieldType", jsonObject.getString("FieldType"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Returns true as soon as an entry with a matching Description has TransferAccount "1". It
     * keeps searching past matching entries with other flags, and it returns false when nothing
     * matches or the JSON cannot be read.
     */
    private boolean isTransferAccount(String typeDepositDescription) {
        try {
            String deposits = preferences.getString("KEY_DEPOSIT_TYPES", "");
            JSONObject json = new JSONObject(deposits);
            JSONArray jsonArray = json.getJSONArray("DepositTypes");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String description = jsonObject.getString("Description");
                if (typeDepositDescription.equalsIgnoreCase(description)) {
                    String transferAccount = jsonObject.getString("TransferAccount");
                    if (transferAccount.equalsIgnoreCase("1")) {
                        return true;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Builds the account-type labels from one property chosen by language: ..._1 when the language
     * is "English", and ..._2 otherwise. The value is split on commas and then on "=", and every
     * piece after the first "=" becomes a label. For example, "A=Savings,B=Checking" gives
     * "Savings" and "Checking".
     */
    private void buildAccountTypeTitles(List<String> dataSources, List<String> idx, Map<String, String> idDes) {
        String language = preferences.getString("net.brasalia.emidapost.KEY_LANGUAGE", "");
        if (language.equalsIgnoreCase("English")) {
            if (idDes.containsKey("ACCOUNT_TYPE_TRANSFER_OPTIONS_1")) {
                String accountTypeData = idDes.get("ACCOUNT_TYPE_TRANSFER_OPTIONS_1");
                String[] elements = accountTypeData.split(",");
                for (String i : elements) {
                    String[] elements2 = i.split("=");
                    for (int t = 1; t < elements2.length; t++) {
                        dataSources.add(elements2[t]);
                    }
                }
            }
        } else {
            if (idDes.containsKey("ACCOUNT_TYPE_TRANSFER_OPTIONS_2")) {
                String accountTypeData = idDes.get("ACCOUNT_TYPE_TRANSFER_OPTIONS_2");
                String[] elements = accountTypeData.split(",");
                for (String i : elements) {
                    String[] elements2 = i.split("=");
                    for (int t = 1; t < elements2.length; t++) {
                        dataSources.add(elements2[t]);
                    }
                }
            }
        }

        // Marks the label whose position matches the saved code in `idx`. Only the first match is
        // marked.
        if (content.has("ACCOUNT_TYPE")) {
            String codeSaved = content.optString("ACCOUNT_TYPE");
            for (int i = 0; i < idx.size(); i++) {
                String accountTypeId = idx.get(i);
                String accountTypeTitle = dataSources.get(i);
                if (codeSaved != null && codeSaved.equalsIgnoreCase(accountTypeId)) {
                    dataSources.set(i, " --> " + accountTypeTitle);
                    break;
                }
            }
        }
    }

    /**
     * Clears the image address first, so a choice without an image does not keep the previous one.
     * The first entry that matches both the description and the current bank wins. If that entry
     * has no ImageName, getString throws and the address stays null.
     */
    private void buildUrlImage(String selectedDepositDescription) {
        try {
            httpImageLocation = null;
            String deposits = preferences.getString("KEY_DEPOSIT_TYPES", "");
            JSONObject json = new JSONObject(deposits);
            JSONArray jsonArray = json.getJSONArray("DepositTypes");
            String idBank = content.getString("BANK");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String description = jsonObject.getString("Description");
                if (selectedDepositDescription.equalsIgnoreCase(description)) {
                    if (idBank.equalsIgnoreCase(jsonObject.getString("BankId"))) {
                        httpImageLocation = jsonObject.getString("ImageName");
                        break;
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds and sends the request from the values in `content`. If any required key is missing,
     * getString throws into the outer catch and the sheet stays cleared with no message.
     */
    private void proceed() {
        try {
            clearContainer();
            final String invType = cleanSelect(content.getString("INV_TYPE"));
            final String bank = cleanSelect(content.getString("BANK"));
            final String depositType = cleanSelect(content.getString("DEPOSIT_TYPE"));
            // Step 4 stores "" for a deposit type without a transfer account, which passes the
            // character check and drops the last segment of the request.
            final String accountNumber = content.optString("ACCOUNT_NUMBER");
            // The prefix is joined without a separator: prefix "TR" with document "ABC123" gives
            // "TRABC123".
            final String paymentDocument = fieldPrefix + content.getString("DOCUMENT");
            // The comma is turned into a dot, so "12,50" becomes "12.50". A value that still fails
            // to parse throws NumberFormatException into the outer catch.
            final String amount = content.getString("AMOUNT").trim().replace(",", ".");
            final String clerk = content.getString("CLERK_CODE");
            final String date = content.getString("DATE");

            String inputError = "";

            // Check for non alpha numeric characters
            Pattern special = Pattern.compile("[^A-Za-z0-9]");
            Matcher hasSpecial = special.matcher(accountNumber);
            if (hasSpecial.find()) {
                inputError += "\n" + getString(R.string.msglabelTopupInvalidpan);
            }

            // Checked after the prefix is added, so an empty document with a non-empty prefix
            // still passes.
            if (paymentDocument.trim().equals("")) {
                inputError += "\n" + getString(R.string.msglabelPaymentDocumentRequired);
            }

            if (amount != null) {
                if (amount.length() == 0 || amount.equalsIgnoreCase("") || amount.equalsIgnoreCase(".")) {
                    inputError += "\n" + getString(R.string.msglabelTopupInvalidAmount);
                } else if (Double.parseDouble(amount.trim().replaceAll(",", ".")) <= 0) {
                    inputError += "\n" + getString(R.string.msglabelTopupInvalidAmount);
                }
            }

            // Ok good data
            if (inputError.trim().equals("")) {
                final Dialog progress = Util.buildProgress(PaymentRequestActivity.this);

                try {
                    String relatedTerminal = preferences.getString("KEY_RELATED_TERMINALS", "");
                    boolean useSwitchAccount = RemoteConfig.getInstance().isEnabled("USE_SWITCH_ACCOUNT");
                    // When the remote flag is on and related terminals are stored, a confirmation
                    // dialog names the terminal before sending. Otherwise the request is sent
                    // straight away.
                    if (useSwitchAccount && relatedTerminal.length() > 0) {
                        String paymentRequestMessage = getString(R.string.paymentRequestMessage);
                        String message = preferences.getString("KEY_TERMINAL_NAME", "@@@");
                        paymentRequestMessage = MessageFormat.format(paymentRequestMessage, message);

                        // The request thread starts only on Accept. Cancel dismisses the progress
                        // dialog with no listener attached, so nothing is sent, and the sheet
                        // stays on its cleared page where Back still works.
                        new MaterialDialog.Builder(this)
                                .content(paymentRequestMessage)
                                .positiveText(R.string.labelAccept)
                                .negativeText(R.string.labelCancel)
                                .onPositive((dialog, which) -> {
                                    Thread validaCodigo = new Thread(new Runnable() {

                                        @Override
                                        public void run() {
                                            // Reads the identifiers from the named
                                            // shared-preferences file on the worker thread, not
                                            // from the activity's `preferences`.
                                            SharedPreferences sharedPreferences = getSharedPreferences("net.brasalia.emidapost", Context.MODE_PRIVATE);
                                            String millenniumNo = sharedPreferences.getString("net.brasalia.emidapost.KEY_MILLENNIUM_NO", "");
                                            String language = sharedPreferences.getString("net.brasalia.emidapost.KEY_LANGUAGE", "");
                                            String regCode = sharedPreferences.getString("net.brasalia.emidapost.KEY_REG_CODE", "");

                                            try {
                                                // Reparses the stored date and rewrites it with a
                                                // two-digit year. If parsing fails, the exception
                                                // goes to the catch below and becomes the response
                                                // message.
                                                SimpleDateFormat sdfSource = new SimpleDateFormat("MM/dd/yyyy");
                                                Date newDate = sdfSource.parse(date);
                                                sdfSource.applyPattern("MM/dd/yy");
                                                String shortDate = sdfSource.format(newDate);

                                                // The payload is
                                                // document=bank=date=amount=depositType=invType,
                                                // with "=" and the account number added only when an
                                                // account number exists. For example,
                                                // "TRABC123=12=<date>=12.50=4=1".
                                                String[] result = RequestHelper.callPaymentRequest(
                                                        paymentDocument + "=" + bank + "=" + shortDate + "=" + amount
                                                                + "=" + depositType + "=" + invType + ((accountNumber.isEmpty() || accountNumber.equalsIgnoreCase("")) ? "" : "=" + accountNumber)
                                                        , clerk, language, 813, millenniumNo, regCode);

                                                if (result != null) {
                                                    // A first element of "0" or "00" counts as success.
                                                    // The server's message in the second element is
                                                    // shown in either case.
                                                    if (result[0].equals("0") || result[0].equals("00")) {
                                                        content.put("RESPONSE_CODE", 0);
                                                        content.put("RESPONSE_MESSAGE", result[1]);
                                                    } else {
                                                        content.put("RESPONSE_CODE", -1);
                                                        content.put("RESPONSE_MESSAGE", result[1]);
                                                    }
                                                } else {
                                                    content.put("RESPONSE_CODE", -1);
                                                    content.put("RESPONSE_MESSAGE", getString(R.string.msgNoData));
                                                }
                                            } catch (Exception e) {
                                                try {
                                                    content.put("RESPONSE_CODE", -1);
                                                    content.put("RESPONSE_MESSAGE", e.getMessage());
                                                } catch (JSONException ex) {
                                                    ex.printStackTrace();
                                                }
                                            }
                                            // Dismissing the dialog hands control back to the UI
                                            // thread through its dismiss listener, which reads the
                                            // result from `content`.
                                            progress.dismiss();
                                        }
                                    });
                                    validaCodigo.start();
                                    // RESPONSE_CODE is stored as the number 0, and optString turns
                                    // it into "0" for this check. Any other value hides Next and
                                    // Finish but leaves Back visible.
                                    progress.setOnDismissListener(dialogInterface -> {
                                        clearContainer();
                                        if (content.optString("RESPONSE_CODE").equalsIgnoreCase("0")) {
                                            onFinish();
                                        } else {
                                            noShowNext();
                                        }
                                        // The message is shown as HTML in the title, which is the
                                        // only text left on the cleared page.
                                        title.setText(Html.fromHtml(content.optString("RESPONSE_MESSAGE")));
                                    });
                                })
                                .onNegative((dialog, which) -> progress.dismiss())
                                .show();
                    } else {
                        // Same request and result handling as in the confirmation branch, but sent
                        // without asking first.
                        Thread validaCodigo = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                SharedPreferences sharedPreferences = getSharedPreferences("net.brasalia.emidapost", Context.MODE_PRIVATE);
                                String millenniumNo = sharedPreferences.getString("net.brasalia.emidapost.KEY_MILLENNIUM_NO", "");
                                String language = sharedPreferences.getString("net.brasalia.emidapost.KEY_LANGUAGE", "");
                                String regCode = sharedPreferences.getString("net.brasalia.emidapost.KEY_REG_CODE", "");
                                try {
                                    SimpleDateFormat sdfSource = new SimpleDateFormat("MM/dd/yyyy");
                                    Date newDate = sdfSource.parse(date);
                                    sdfSource.applyPattern("MM/dd/yy");
                                    String shortDate = sdfSource.format(newDate);
                                    String[] result = RequestHelper.callPaymentRequest(
                                            paymentDocument + "=" + bank + "=" + shortDate + "=" + amount
                                                    + "=" + depositType + "=" + invType + ((accountNumber.isEmpty() || accountNumber.equalsIgnoreCase("")) ? "" : "=" + accountNumber)
                                            , clerk, language, 813, millenniumNo, regCode);

                                    if (result != null) {
                                        if (result[0].equals("0") || result[0].equals("00")) {
                                            content.put("RESPONSE_CODE", 0);
                                            content.put("RESPONSE_MESSAGE", result[1]);
                                        } else {
                                            content.put("RESPONSE_CODE", -1);
                                            content.put("RESPONSE_MESSAGE", result[1]);
                                        }
                                    } else {
                                        content.put("RESPONSE_CODE", -1);
                                        content.put("RESPONSE_MESSAGE", getString(R.string.msgNoData));
                                    }
                                } catch (Exception e) {
                                    try {
                                        content.put("RESPONSE_CODE", -1);
                                        content.put("RESPONSE_MESSAGE", e.getMessage());
                                    } catch (JSONException ex) {
                                        ex.printStackTrace();
                                    }
                                }
                                progress.dismiss();
                            }
                        });
                        validaCodigo.start();
                        progress.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                clearContainer();
                                if (content.optString("RESPONSE_CODE").equalsIgnoreCase("0")) {
                                    onFinish();
                                } else {
                                    noShowNext();
                                }
                                title.setText(Html.fromHtml(content.optString("RESPONSE_MESSAGE")));
                            }
                        });
                    }
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
            } else {
                // Shows every validation message in the title, one per line. Back stays visible so
                // the user can correct the entries.
                noShowNext();
                title.setText(inputError.trim());
            }
        } catch (Exception e) {
            //Can't proceed
            e.printStackTrace();
        }
    }

    /**
     * Removes the five-character " --> " marker from a list label. For example, " --> BANK A"
     * becomes "BANK A". A label without the marker is returned unchanged.
     */
    private String cleanSelect(String name) {
        if (name.startsWith(" --> ")) {
            return name.substring(5, name.length());
        } else {
            return name;
        }
    }

    /**
     * Leaves only Finish visible. positionStep goes back to 1, so a later Back press would close
     * the activity.
     */
    private void onFinish() {
        positionStep = 1;
        btnNext.setVisibility(View.GONE);
        btnBack.setVisibility(View.GONE);
        btnFinish.setVisibility(View.VISIBLE);
    }

    /**
     * Hides Next and Finish. Back is left alone, so the user can still return to earlier steps.
     */
    private void noShowNext() {
        btnFinish.setVisibility(View.GONE);
        btnNext.setVisibility(View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clears the menu before inflating it, so items are not added twice when the menu is
        // rebuilt.
        menu.clear();
        getMenuInflater().inflate(R.menu.main, menu);

        // Hide the search action
        menu.findItem(R.id.action_search).setVisible(false);

        super.buildMenu(menu);
        return true;
    }

    @Override
    public void buildActions() {

    }
}
