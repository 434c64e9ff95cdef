/*
 * Shows a server-built HTML report in a WebView and sends it to a printer. On creation,
 * buildComponents reads the report id, clerk id and multi-clerk flag from the launching intent and
 * calls getReport(false), which fetches the report on a background task and passes the text to
 * showReport. The print button repeats that fetch with print set to true, so printReport receives
 * the text instead. In multi-clerk mode the button calls onGroupPrint instead: it walks the clerk
 * lists of the response kept from the last load, fetches one receipt per clerk and queues them on
 * printHandler 10 seconds apart.
 */
package net.brasalia.emidapos.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import net.brasalia.emidapos.R;
import net.brasalia.emidapos.global.Util;
import net.brasalia.emidapos.helpers.network.ReportsHelper;
import net.brasalia.emidapos.helpers.printer.CustomPrintReport;
import net.brasalia.emidapos.helpers.report.ReportPdfDownloader;
import net.brasalia.emidapos.mvp.generalHandler.CommonHandler;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportViewActivity extends InspectActivity implements CommonHandler {

    private Toolbar toolbar;
    private Button printButton;
    /**
     * Read from the intent's "isMultiClerk" extra, false when absent; the print button uses it to
     * choose between a single fetch-and-print and a group print.
     */
    private boolean isMultiClerk;
    private WebView webView;

    /**
     * Holds the last report response. getReport fills it, and onGroupPrint reads its "clerks" and
     * "clerkNames" arrays, so group printing needs a completed load first. The calls inside the
     * group loop keep their responses to themselves.
     */
    private JSONObject response;

    /**
     * Hidden by default; only the report-412 branch in buildComponents shows it and gives it a
     * listener.
     */
    private FloatingActionButton btnDownload;

    /** Holds the receipts of a group print that wait their turn. */
    private final Handler printHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_view);
        this.buildComponents();
        this.buildActions();
    }

    @Override
    protected void onDestroy() {
        // Receipts of a group print that still wait are dropped with the screen.
        printHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void buildComponents() {

        webView = findViewById(R.id.reportWebView);
        printButton = findViewById(R.id.printButton);
        btnDownload = findViewById(R.id.btn_download);
        btnDownload.setVisibility(View.GONE);
        Intent intent = getIntent();
        // A missing "reportId" extra gives 0, which matches none of the ids this class treats
        // specially.
        Integer reportId = intent.getIntExtra("reportId",0);

        // The download button appears only when the code_app string resource equals the literal
        // checked here (ignoring case) and the report id is 412.
        if (getString(R.string.code_app).equalsIgnoreCase("btl")) {
            if (reportId == 412) {
                btnDownload.setVisibility(View.VISIBLE);
                btnDownload.setOnClickListener(view -> {
                    try {
                        String clerkId = intent.getStringExtra("clerkId");
                        String millennium = preferences.getString("net.brasalia.emidapost.KEY_MILLENNIUM_NO","");
                        // The PDF link asks for report 462, not the 412 shown on screen, with a
                        // fixed first argument and the intent's clerk id; missing preferences are
                        // passed as empty strings.
                        String pdfUrl = ReportPdfDownloader.openPdfBrowser("000000",clerkId, preferences.getString("net.brasalia.emidapost.KEY_LANGUAGE",""), 462, millennium, preferences.getString("net.brasalia.emidapost.KEY_REG_CODE",""), false);
                        Util.openBrowser(this, pdfUrl);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            }
        }

        this.toolbar = (Toolbar) findViewById(R.id.toolBar);
        this.toolbar.setTitle(this.getString(R.string.titleViewReport));
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back_btn));

        this.isMultiClerk = getIntent().getBooleanExtra("isMultiClerk",false);

        // The first load only displays the report, but it also fills the response field that a
        // later group print depends on.
        this.getReport(false);

    }

    @Override
    public void buildActions() {

        toolbar.setNavigationOnClickListener(v -> finish());

        printButton.setOnClickListener(v -> {

            if (isMultiClerk) {
                onGroupPrint();
            } else
                getReport(true);

        });
    }

    @Override
    public void buildFlavorPreferences() {

    }

    /**
     * Runs the request on an AsyncTask. Results cross back to the UI thread through one-element
     * arrays, because the anonymous task can only capture effectively final locals. The print flag
     * picks printReport or showReport and is also passed to callReports.
     */
    private void getReport(boolean print) {


        final Intent intent = getIntent();
        final String clerkId = intent.getStringExtra("clerkId");
        final Integer reportId = intent.getIntExtra("reportId", 0);
        ReportViewActivity self = this;

        // Sent as the first argument of callReports; it stays empty for every report except 456
        // and 415.
        String startEndDateTimePhoneNumber = "";


            if (reportId == 456) {
                String startDateTime = intent.getStringExtra("startDt");
                String endDateTime = intent.getStringExtra("endDt");
                String phoneNumber = intent.getStringExtra("phoneNumber");
                // For example, startDt "A", endDt "B" and phoneNumber "555" give "A=B=555"; an
                // absent extra is concatenated as "null".
                startEndDateTimePhoneNumber = startDateTime + "=" + endDateTime + "=" + phoneNumber;
            }


        // Report 415 sends tomorrow's date instead. The ids differ, so at most one of the two
        // branches applies.
        if (reportId == 415) {
            startEndDateTimePhoneNumber = formatDateForReport415();
        }

        final String finalAccount = startEndDateTimePhoneNumber;
        final String[] alertMessage = {""};
        final boolean[] reportOk = {true};
        new AsyncTask<Boolean, Integer, Integer>() {
            Dialog progress;


            @Override
            protected void onPreExecute() {
                progress = Util.buildProgress(context);
            }


            @Override
            protected Integer doInBackground(Boolean... bool) {
                String millennium = preferences.getString("net.brasalia.emidapost.KEY_MILLENNIUM_NO","");
                String language = preferences.getString("net.brasalia.emidapost.KEY_LANGUAGE","");
                String registerCode = preferences.getString("net.brasalia.emidapost.KEY_REG_CODE","");

                try {

                    // Writes the shared field from the background thread, so a later onGroupPrint
                    // sees this reply.
                    response = ReportsHelper.callReports((Activity) self, finalAccount, clerkId, language, reportId, millennium,registerCode,isMultiClerk, null, print);
                    // A null reply or one without "content" turns into the localized no-data
                    // message, which is then shown or printed like a report.
                    if (response != null && !response.isNull("content")) {
                        alertMessage[0] = response.optString("content");
                    } else {
                        reportOk[0] = false;
                        alertMessage[0] = ((Activity) self).getString(R.string.msgNoData);
                    }

                    // Runs after the content check, so this server reply text is replaced by the
                    // localized configuration error.
                    if (response != null && response.optString("content").equalsIgnoreCase("FAILING SHA1 PARAMETERS")) {
                        alertMessage[0] = ((Activity) self).getString(R.string.SHA1configurationError);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // The exception text becomes the report body; any message containing "failed
                    // to connect" is swapped for the localized connection error.
                    alertMessage[0] = e.getMessage() != null ? e.getMessage() : e.toString();
                    if (alertMessage[0].contains("failed to connect")) {
                        alertMessage[0] = ((Activity) self).getString(R.string.labelConnectionError);
                    }
                }

                return 0;
            }

            @Override
            protected void onPostExecute(Integer result) {
                try {

                    // In print mode whatever text was produced, including an error message, goes
                    // to the printer.
                    if (print)
                        printReport(alertMessage[0],reportId);
                    else
                        showReport(alertMessage[0]);

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The progress dialog closes even when showing or printing throws.
                    progress.dismiss();
                }
            }
        }.execute();

    }

    // Report 415 is requested with tomorrow's date as yyyyMMdd
    private String formatDateForReport415() {

        java.util.Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, 1);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        return sdf.format(c.getTime());
    }

    /**
     * Needs "clerks" and "clerkNames" in the stored response, paired by index. If either array is
     * missing, getJSONArray throws, the outer catch logs it and nothing is printed.
     */
    private void onGroupPrint() {

        try {
            final Intent intent = getIntent();
            final JSONArray[] receips = {new JSONArray()};
            final JSONArray clerks = response.getJSONArray("clerks");
            final JSONArray clerkNames = response.getJSONArray("clerkNames");
            final Integer reportId = intent.getIntExtra("reportId",0);
            ReportViewActivity self = this;

            final String[] alertMessage = {""};
            final boolean[] reportOk = {true};
            new AsyncTask<Boolean, Integer, Integer>() {
                Dialog progress;


                @Override
                protected void onPreExecute() {
                    progress = Util.buildProgress(context);
                }


                @Override
                protected Integer doInBackground(Boolean... bool) {
                    String millennium = preferences.getString("net.brasalia.emidapost.KEY_MILLENNIUM_NO","");
                    String language = preferences.getString("net.brasalia.emidapost.KEY_LANGUAGE","");
                    String registerCode = preferences.getString("net.brasalia.emidapost.KEY_REG_CODE","");


                    try {
                        // Makes one request per clerk, with an empty account, multi-clerk set to
                        // false, the clerk's name and print set to true.
                        for (int i = 0; i < clerks.length(); i++) {
                            String clerk = clerks.getString(i);
                            // If clerkNames is shorter than clerks, getString throws and ends the
                            // loop, but the receipts collected before that still print in
                            // onPostExecute.
                            String clerkName = clerkNames.getString(i);
                            JSONObject response = ReportsHelper.callReports((Activity) self, "", clerk, language, reportId,
                                    millennium,registerCode,false,clerkName,true);
                            if (response != null && !response.isNull("content")) {
                                alertMessage[0] = response.getString("content");
                            } else {
                                reportOk[0] = false;
                                alertMessage[0] = ((Activity) self).getString(R.string.msgNoData);
                            }

                            if (response != null && response.optString("content").equalsIgnoreCase("FAILING SHA1 PARAMETERS")) {
                                alertMessage[0] = ((Activity) self).getString(R.string.SHA1configurationError);
                            }

                            // Every clerk that gets this far adds exactly one entry, including
                            // no-data or configuration-error text, so receipt order matches clerk
                            // order.
                            receips[0].put(alertMessage[0]);
                        }



                    } catch (Exception e) {
                        e.printStackTrace();
                        alertMessage[0] = e.getMessage() != null ? e.getMessage() : e.toString();
                        if (alertMessage[0].contains("failed to connect")) {
                            alertMessage[0] = ((Activity) self).getString(R.string.labelConnectionError);
                        }
                    }

                    return 0;
                }

                @Override
                protected void onPostExecute(Integer result) {
                    progress.dismiss();
                    // Prints receipts in clerk order, 10 seconds apart, posted so that the UI
                    // thread is not held while they wait.
                    for (int i = 0; i < receips[0].length(); i++) {
                        final String receipt = receips[0].optString(i);
                        // For example, three receipts are posted at 0, 10000 and 20000 ms.
                        printHandler.postDelayed(() -> {
                            try {
                                printReport(receipt,reportId);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }, i * 10000L);
                    }
                }
            }.execute();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Renders the HTML string with JavaScript on and a fixed user-agent string; the empty base URL
     * means the page has no origin to resolve relative links against.
     */
    public void showReport(String _html) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUserAgentString("Mozilla/5.0 (Linux; U; Android 4.1.1; en-gb; Build/KLP) AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Safari/534.30");
        webView.loadDataWithBaseURL("", _html, null, "utf-8", null);
    }

    /**
     * Reports 457, 458, 460 and 461 go to CustomPrintReport.invoiceReport with the flag set to
     * true; every other id hands the raw HTML to bluetoothDeviceList.
     */
    public void printReport(String _html, Integer reportId) throws Exception {

        if (reportId == 457 || reportId == 458 || reportId == 460 || reportId == 461)
            new CustomPrintReport().invoiceReport(context,preferences,reportId,_html,true);
        else
            bluetoothDeviceList(_html);
    }
}
