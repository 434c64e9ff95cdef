/*
 * Shows the report types stored in preferences as a two-column grid. Once one is picked, it
 * collects what that report needs before opening ReportViewActivity with those values as extras: a
 * clerk, either typed or chosen from a spinner, and for one report a phone number and date range.
 * All request state lives in queryModel. Listeners fill it, redirectToReportDetails fills missing
 * dates with today and sends it, and cleanForm resets it. onCreate runs buildComponents,
 * buildActions and buildFlavorPreferences in that order, because the later two use the views,
 * queryModel and spinner list the first creates. The USE_CWC_BEHAVIOR remote flag switches to a
 * path where the clerk id comes from preferences and a report opens at once.
 */
package net.brasalia.emidapos.activities;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.brasalia.emidapos.R;
import net.brasalia.emidapos.adapters.ReportsCVAdapter;
import net.brasalia.emidapos.global.features.RemoteConfig;
import net.brasalia.emidapos.model.AdminDto;
import net.brasalia.emidapos.model.ItemSimple;
import net.brasalia.emidapos.model.QueryModel;
import net.brasalia.emidapos.mvp.generalHandler.CommonHandler;
import net.brasalia.emidapos.mvp.report.Report;
import net.brasalia.emidapos.mvp.report.ReportImpl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as both the view Report.Actions calls back (showReports, showRequestInformation,
 * showMessage) and the CommonHandler whose build steps onCreate drives.
 */
public class ReportActivity extends BrasaliaPrintableActivity implements CommonHandler, Report.View {

    private RecyclerView recyclerView;
    private ReportsCVAdapter reportsCVAdapter;
    /**
     * Holds only the admin entries with display 0. It is shared with both the adapter and actions.
     */
    private List<AdminDto> reportsList;
    private Context context;
    private Report.Actions actions;
    private ScrollView main_content_report;
    private LinearLayout ll_ask_clerk_report;
    private TextInputEditText txt_clerk_in_report;
    private AppCompatSpinner spinner_registration_codes;
    private TextInputLayout til_txt_clerk_in_report;
    private LinearLayout ll_spinner_reg_cod;
    private LinearLayout ll_btn_clerk_actions;

    /**
     * Backs the clerk spinner. Once loaded it holds the "--" placeholder, then the "0" entry
     * labelled ALL, then each stored clerk. Its size decides in onBackEvent whether the spinner is
     * offered.
     */
    private List<ItemSimple> itemSimples = new ArrayList<>();

    /**
     * The pending report request. Clerk, report id, phone and dates are written by listeners, read
     * by redirectToReportDetails and reset by cleanForm.
     */
    private QueryModel queryModel;


    private AppCompatEditText editTextphoneNumber;
    private TextInputLayout inputLayoutPhoneNumber;
    private TextInputLayout inputLayoutstartDt;
    private TextInputLayout inputLayoutEndDt;
    private Button report_btn_accept;
    private Button report_btn_cancel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        buildComponents();
        buildActions();
        buildFlavorPreferences();
    }

    @Override
    public void buildComponents() {

        // Reassigns the inherited preferences from the same named file, so the JSON reads below
        // and the flavor settings use one source.
        preferences = getSharedPreferences("net.brasalia.emidapost", Context.MODE_PRIVATE);
        context = this;

        setTitle(getString(R.string.titleReports));
        Toolbar toolbar = findViewById(R.id.toolBar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back_btn));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        main_content_report = findViewById(R.id.main_content_report);
        ll_ask_clerk_report = findViewById(R.id.ll_ask_clerk_report);
        txt_clerk_in_report = findViewById(R.id.txt_clerk_in_report);
        report_btn_accept = findViewById(R.id.report_btn_accept);
        report_btn_cancel = findViewById(R.id.report_btn_cancel);
        spinner_registration_codes = findViewById(R.id.spinner_registration_codes);
        til_txt_clerk_in_report = findViewById(R.id.til_txt_clerk_in_report);
        ll_spinner_reg_cod = findViewById(R.id.ll_spinner_reg_cod);
        ll_btn_clerk_actions = findViewById(R.id.ll_btn_clerk_actions);

        // The clerk panel starts hidden so that only the report grid shows until a report is
        // picked.
        ll_ask_clerk_report.setVisibility(View.GONE);

        // Empty placeholder layouts, so that onBackEvent's removeView calls have objects to work
        // with before buildDateComponent ever runs. buildDateComponent replaces them.
        inputLayoutPhoneNumber = new TextInputLayout(context);
        inputLayoutstartDt = new TextInputLayout(context);
        inputLayoutEndDt = new TextInputLayout(context);

        // recyclerView is assigned only in showReports. onBackEvent, which runs from
        // buildFlavorPreferences and onResume, depends on it having been set.
        actions = new ReportImpl(preferences, this, this);
        actions.getAllReports();

        // The clerk list must be filled before the adapter below is given itemSimples, since the
        // adapter takes the list as its data.
        buildAllClerksContent();

        ArrayAdapter<ItemSimple> spinnerArrayAdapter = new ArrayAdapter<ItemSimple>(this, android.R.layout.simple_spinner_item, itemSimples);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_registration_codes.setAdapter(spinnerArrayAdapter);

        queryModel = new QueryModel();

        setPrintable(true);
    }

    @Override
    public void buildActions() {

        report_btn_accept.setOnClickListener(v -> {
            // The typed clerk is trimmed first, so input of only spaces counts as empty and gets
            // the mandatory-field error.
            queryModel.setClerkId(txt_clerk_in_report.getText().toString().trim());
            if (queryModel.getClerkId().isEmpty() || queryModel.getClerkId().length() == 0) {
                txt_clerk_in_report.setError(context.getString(R.string.errMessageMandatoryField));
            } else {
                // A typed clerk is never treated as multi-clerk. Afterwards the grid returns, and
                // the phone and date fields are taken out of the panel so they are not duplicated
                // next time.
                redirectToReportDetails(false);
                txt_clerk_in_report.setText("");
                recyclerView.setVisibility(View.VISIBLE);
                ll_ask_clerk_report.setVisibility(View.GONE);

                ll_ask_clerk_report.removeView(inputLayoutPhoneNumber);
                ll_ask_clerk_report.removeView(inputLayoutstartDt);
                ll_ask_clerk_report.removeView(inputLayoutEndDt);
            }
        });

        report_btn_cancel.setOnClickListener(v -> {
            // onBackEvent restores the grid and the clerk input mode; cleanForm then drops any
            // typed phone and dates.
            onBackEvent();
            cleanForm();
        });


        spinner_registration_codes.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Picking the entry keyed "0" (ALL) asks for a multi-clerk report. The "--"
                // placeholder reaches redirectToReportDetails too, but that method does not launch
                // for it.
                ItemSimple itemSimple = (ItemSimple) parent.getSelectedItem();
                queryModel.setClerkId(itemSimple.getKey());
                if (itemSimple.getKey().equalsIgnoreCase("0")) {
                    redirectToReportDetails(true);
                } else {
                    redirectToReportDetails(false);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Returns the screen to the report grid and chooses how the clerk will be entered next.
     */
    private void onBackEvent() {
        recyclerView.setVisibility(View.VISIBLE);
        ll_ask_clerk_report.setVisibility(View.GONE);

        ll_ask_clerk_report.removeView(inputLayoutPhoneNumber);
        ll_ask_clerk_report.removeView(inputLayoutstartDt);
        ll_ask_clerk_report.removeView(inputLayoutEndDt);

        // The spinner is used only when the feature flag is on, more than the two fixed entries
        // exist (at least one real clerk), and the chosen report id is unset or outside the listed
        // ids. In every other case the free-text field and its buttons are shown.
        if ((itemSimples.size() > 2)
                && RemoteConfig.getInstance().isEnabled("USE_REPORT_MULTI_CLERK")
                && (
                queryModel.getProductId() == null ||
                        (
                                queryModel.getProductId() != 417
                                        && queryModel.getProductId() != 418
                                        && queryModel.getProductId() != 418
                        )
        )
        ) {
            ll_btn_clerk_actions.setVisibility(View.GONE);
            til_txt_clerk_in_report.setVisibility(View.GONE);
            ll_spinner_reg_cod.setVisibility(View.VISIBLE);
        } else {
            ll_btn_clerk_actions.setVisibility(View.VISIBLE);
            til_txt_clerk_in_report.setVisibility(View.VISIBLE);
            ll_spinner_reg_cod.setVisibility(View.GONE);
        }
    }

    /**
     * flag becomes the isMultiClerk extra.
     */
    private void redirectToReportDetails(boolean flag) {
        // Missing dates default to today before the extras are read, so startDt and endDt are
        // never null in the intent.
        buildEmptyValues();
        Intent intent = new Intent(this, ReportViewActivity.class);
        intent.putExtra("clerkId", queryModel.getClerkId());
        intent.putExtra("reportId", queryModel.getProductId());
        // A null phone number is sent as an empty string.
        intent.putExtra("phoneNumber", (queryModel.getPhoneNumber() != null ? queryModel.getPhoneNumber() : ""));
        intent.putExtra("startDt", queryModel.getStartDt());
        intent.putExtra("endDt", queryModel.getEndDt());
        intent.putExtra("isMultiClerk", flag);

        // A clerk id of "--" means the spinner placeholder was chosen. Nothing is launched and the
        // form keeps its values.
        if (!queryModel.getClerkId().equalsIgnoreCase("--")) {
            startActivity(intent);
            // Clears the form right after launching, so returning from the report starts with no
            // phone or dates.
            cleanForm();
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        recyclerView.setVisibility(View.VISIBLE);
        // Resetting the spinner to the "--" placeholder keeps a stale clerk from being reused. If
        // a selection callback fires for it, no report is launched.
        spinner_registration_codes.setSelection(0);
        cleanForm();
    }

    /**
     * Builds today's date as a yyyyMMdd string. Calendar.MONTH is zero-based, so it adds 1 and
     * pads single digits: month index 2 becomes "03" and day 7 becomes "07".
     */
    private void buildEmptyValues() {
        Calendar c = Calendar.getInstance();
        String month = "";
        String days = "";

        if ((c.get(Calendar.MONTH) + 1) <= 9) {
            month = "0" + (c.get(Calendar.MONTH) + 1);
        } else {
            month = (c.get(Calendar.MONTH) + 1) + "";
        }

        if (c.get(Calendar.DAY_OF_MONTH) <= 9) {
            days = "0" + c.get(Calendar.DAY_OF_MONTH);
        } else {
            days = c.get(Calendar.DAY_OF_MONTH) + "";
        }

        // Only null dates are filled, so dates chosen in the pickers are kept.
        if (queryModel.getStartDt() == null) {
            queryModel.setStartDt(c.get(Calendar.YEAR) + month + days);
        }

        if (queryModel.getEndDt() == null) {
            queryModel.setEndDt(c.get(Calendar.YEAR) + month + days);
        }

    }

    private void cleanForm() {
        // Under USE_CWC_BEHAVIOR the clerk id loaded from preferences is kept across reports.
        // Otherwise it is blanked.
        if (!RemoteConfig.getInstance().isEnabled("USE_CWC_BEHAVIOR")) {
            queryModel.setClerkId("");
        }
        queryModel.setPhoneNumber("");
        // Dates go back to null, not empty, so the next buildEmptyValues refills them with today.
        queryModel.setStartDt(null);
        queryModel.setEndDt(null);

    }

    @Override
    public void buildFlavorPreferences() {

        // Under CWC behavior the clerk id is pre-filled from the stored preference, which
        // showRequestInformation sends without asking.
        if (RemoteConfig.getInstance().isEnabled("USE_CWC_BEHAVIOR")) {
            SharedPreferences preferences = getSharedPreferences("net.brasalia.emidapost", Context.MODE_PRIVATE);
            queryModel.setClerkId(preferences.getString("net.brasalia.emidapost.KEY_ADMIN_PASSWORD", ""));
        }

        // For the "flow" and "uts" app codes, and separately when USE_KEYBOARD_NO is on, the clerk
        // field takes numbers only and masks them.
        if (getString(R.string.code_app).equalsIgnoreCase("flow") || getString(R.string.code_app).equalsIgnoreCase("uts")) {
            txt_clerk_in_report.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        }

        if (RemoteConfig.getInstance().isEnabled("USE_KEYBOARD_NO")) {
            txt_clerk_in_report.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        }

        // Runs last because it needs queryModel, itemSimples and recyclerView to be ready.
        onBackEvent();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs after onCreate, so each time the screen becomes visible it shows the grid with
        // the current clerk input mode.
        onBackEvent();
    }

    //The one who oversees drawing the overflow menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.clear();
        getMenuInflater().inflate(R.menu.main, menu);
        // Only search is hidden. The settings item keeps its state from the inflated menu.
        menu.findItem(R.id.action_search).setVisible(false);
        super.buildMenu(menu);
        return true;
    }


    @Override
    public void showReports() {
        recyclerView = findViewById(R.id.rv_reports);

        GridLayoutManager llm = new GridLayoutManager(this, 2);
        llm.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);
        reportsList = new ArrayList<>();

        int id;
        int type;
        int display;
        String desc;
        // Expects an object whose "ADMIN" array holds the report entries. A missing preference
        // yields "", which throws JSONException and leaves the list empty.
        String gridResponse = preferences.getString("KEY_ADMIN", "");
        try {
            JSONObject gridObject = new JSONObject(gridResponse);
            JSONArray jsonArray = gridObject.getJSONArray("ADMIN");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // optInt returns 0 for a missing key, so an entry without "display" counts as
                // visible. A missing "description" throws, ending the loop with the entries read
                // so far.
                id = jsonObject.optInt("id");
                type = jsonObject.optInt("type");
                display = jsonObject.optInt("display");
                desc = jsonObject.getString("description");
                if (display == 0) {
                    reportsList.add(new AdminDto(id, type, display, desc));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The same list goes to actions and to the adapter, so both see the same filtered reports.
        actions.setReportList(reportsList);

        recyclerView.setHasFixedSize(true);
        reportsCVAdapter = new ReportsCVAdapter(reportsList, this, actions);
        recyclerView.setAdapter(reportsCVAdapter);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void showRequestInformation(AdminDto reportsDto) {
        // In CWC mode no clerk or date input is asked for. The report opens at once with the
        // stored clerk id, and no phone or date extras are sent.
        if (RemoteConfig.getInstance().isEnabled("USE_CWC_BEHAVIOR")) {
            queryModel.setProductId(reportsDto.getId());
            Intent intent = new Intent(this, ReportViewActivity.class);
            intent.putExtra("clerkId", queryModel.getClerkId());
            intent.putExtra("reportId", queryModel.getProductId());

            startActivity(intent);
            txt_clerk_in_report.setText("");
            recyclerView.setVisibility(View.VISIBLE);
            ll_ask_clerk_report.setVisibility(View.GONE);
        } else {
            // The description is stored only on this path; the CWC path does not set it.
            queryModel.setProductId(reportsDto.getId());
            queryModel.setProductDescription(reportsDto.getDescription());
            // This report is requested without a clerk.
            if (reportsDto.getId() == 459) {
                queryModel.setClerkId("");
                redirectToReportDetails(false);
            } else {
                // Any other report hides the grid and shows the clerk panel, which waits for
                // Accept or a spinner choice.
                recyclerView.setVisibility(View.GONE);
                ll_ask_clerk_report.setVisibility(View.VISIBLE);
            }
            // This report also gets the phone and date fields, which force the typed-clerk layout.
            if (reportsDto.getId() == 456) {
                buildDateComponent();
                inputLayoutstartDt.setFocusable(true);
            }
        }
    }

    /**
     * Adds a phone field and start and end date fields to the top of the clerk panel. It shows the
     * typed-clerk input even when onBackEvent had chosen the spinner.
     */
    private void buildDateComponent() {

        ll_ask_clerk_report.setVisibility(View.VISIBLE);
        ll_btn_clerk_actions.setVisibility(View.VISIBLE);
        til_txt_clerk_in_report.setVisibility(View.VISIBLE);
        ll_spinner_reg_cod.setVisibility(View.GONE);

        Date currentTime = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(currentTime);

        // New layouts replace the placeholders from buildComponents. onBackEvent later removes
        // these same instances.
        inputLayoutPhoneNumber = new TextInputLayout(context);
        editTextphoneNumber = new AppCompatEditText(context);
        editTextphoneNumber.setHint(getString(R.string.lbl_report_compact_pn));
        editTextphoneNumber.setInputType(InputType.TYPE_CLASS_NUMBER);

        editTextphoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change is written straight to queryModel, so Accept sends the current text
                // without reading the field.
                queryModel.setPhoneNumber(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        inputLayoutstartDt = new TextInputLayout(context);
        AppCompatEditText editTextstartDt = new AppCompatEditText(context);
        editTextstartDt.setHint(getString(R.string.report_start_date));
        // TYPE_NULL keeps the keyboard from opening; the date can only be set through the picker.
        editTextstartDt.setInputType(InputType.TYPE_NULL);
        // The picker opens at the date held in c when the component was built. c is not updated by
        // a pick, so reopening the picker starts there again.
        editTextstartDt.setOnClickListener((v) -> {
            int mYear = c.get(Calendar.YEAR);
            int mMonth = c.get(Calendar.MONTH);
            int mDay = c.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                    (DatePicker view, int y, int month, int dayOfMonth) -> {
                        // DatePicker months are zero-based. For month 0, day 5, the field shows
                        // "01 - 05 - y" and queryModel stores y followed by "0105".
                        int monthReal = month + 1;
                        String rMonth = (monthReal <= 9 ? "0" + monthReal : monthReal + "");
                        String rDay = (dayOfMonth <= 9 ? "0" + dayOfMonth : "" + dayOfMonth);
                        editTextstartDt.setText(rMonth + " - " + rDay + " - " + y);
                        queryModel.setStartDt(y + rMonth + rDay);
                    }, mYear, mMonth, mDay);
            datePickerDialog.show();
        });

        inputLayoutEndDt = new TextInputLayout(context);
        AppCompatEditText editTextEndDt = new AppCompatEditText(context);
        editTextEndDt.setHint(getString(R.string.report_end_date));
        editTextEndDt.setInputType(InputType.TYPE_NULL);
        editTextEndDt.setOnClickListener((v) -> {
            int mYear = c.get(Calendar.YEAR);
            int mMonth = c.get(Calendar.MONTH);
            int mDay = c.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                    (DatePicker view, int y, int month, int dayOfMonth) -> {
                        int monthReal = month + 1;
                        String rMonth = (monthReal <= 9 ? "0" + monthReal : monthReal + "");
                        String rDay = (dayOfMonth <= 9 ? "0" + dayOfMonth : "" + dayOfMonth);
                        editTextEndDt.setText(rMonth + " - " + rDay + " - " + y);
                        queryModel.setEndDt(y + rMonth + rDay);
                    }, mYear, mMonth, mDay);
            // The end date cannot be later than the moment the picker opens. The start picker has
            // no such limit.
            datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
            datePickerDialog.show();
        });

        inputLayoutPhoneNumber.addView(editTextphoneNumber);
        inputLayoutstartDt.addView(editTextstartDt);
        inputLayoutEndDt.addView(editTextEndDt);

        // Indexes 0 to 2 place the phone and date fields above the clerk input already in the
        // panel.
        ll_ask_clerk_report.addView(inputLayoutPhoneNumber, 0);
        ll_ask_clerk_report.addView(inputLayoutstartDt, 1);
        ll_ask_clerk_report.addView(inputLayoutEndDt, 2);

        // Both fields show today, but queryModel dates stay null until a date is picked;
        // buildEmptyValues then fills them with today.
        Calendar c_Ate = Calendar.getInstance();
        applyFormat(editTextstartDt, c_Ate.get(Calendar.YEAR), c_Ate.get(Calendar.MONTH), c_Ate.get(Calendar.DAY_OF_MONTH));
        applyFormat(editTextEndDt, c_Ate.get(Calendar.YEAR), c_Ate.get(Calendar.MONTH), c_Ate.get(Calendar.DAY_OF_MONTH));
    }


    /**
     * Writes a date as "MM - dd - yyyy" with zero-padded month and day. month is zero-based, so 11
     * shows as "12".
     */
    private void applyFormat(AppCompatEditText editText, int y, int month, int dayMonth) {

        int monthReal = month + 1;
        String rMonth = (monthReal <= 9 ? "0" + monthReal : monthReal + "");
        String rDay = (dayMonth <= 9 ? "0" + dayMonth : "" + dayMonth);
        editText.setText(rMonth + " - " + rDay + " - " + y);
    }

    @Override
    public void showMessage(String message, boolean showDialog) {

        // When showDialog is true, the message is treated as HTML and opened in
        // ReportViewActivity. Otherwise it appears as a snackbar for 3000 ms.
        if (showDialog) {
            Intent intent = new Intent(this, ReportViewActivity.class);
            intent.putExtra("htmlContent", message);
            startActivity(intent);
        } else {
            Snackbar.make(main_content_report, message, 3000).show();

        }

    }

    private void buildAllClerksContent() {
        JSONObject clerksDTOJSON;
        JSONArray clerkDTOList;
        JSONObject clerkJSON;
        ItemSimple itemSimple;
        try {
            // Expects an object whose "ALL_REG_CODES" array holds clerks. If the preference is
            // empty or malformed, parsing throws before the list is touched, so it stays empty and
            // onBackEvent falls back to typed entry.
            String clerks = preferences.getString("KEY_ALL_REG_CODES", "");
            clerksDTOJSON = new JSONObject(clerks);
            clerkDTOList = clerksDTOJSON.getJSONArray("ALL_REG_CODES");

            // Clearing before adding keeps a repeat call from duplicating the fixed entries.
            if (!itemSimples.isEmpty()) {
                itemSimples.clear();
            }
            // The "--" placeholder comes first so that the initial selection starts no report.
            itemSimple = new ItemSimple();
            itemSimple.setKey("--");
            itemSimple.setValue("--");
            itemSimples.add(itemSimple);

            // Key "0" is the value the spinner listener treats as all clerks.
            itemSimple = new ItemSimple();
            itemSimple.setKey("0");
            itemSimple.setValue("ALL");
            itemSimples.add(itemSimple);

            if (clerkDTOList.length() > 0) {
                for (int i = 0; i < clerkDTOList.length(); i++) {
                    clerkJSON = clerkDTOList.getJSONObject(i);
                    itemSimple = new ItemSimple();
                    // Each clerk's "CLERK" value becomes the key sent as clerkId, and "NAME" the
                    // label shown. A missing key throws and stops the loop, keeping the entries
                    // already added.
                    itemSimple.setKey(clerkJSON.getString("CLERK"));
                    itemSimple.setValue(clerkJSON.getString("NAME"));
                    itemSimples.add(itemSimple);
                }
            }

        } catch (Exception jex) {
            jex.printStackTrace();
        }

    }


}
