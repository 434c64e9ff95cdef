/*
 * Shows a DCASH payment screen for one payment processor and turns the amount the user picks into
 * a QR code. onCreate reads the stored processor list from preferences, keeps only DCASH entries,
 * and picks the one whose id matches the "idPayment" extra. The spinner's listener records the
 * chosen amount index and shows the fee and the total. The pay button fetches the QR content and
 * link on a background task, then draws the QR sized to the screen. Tapping the QR opens the
 * returned link with the content URL-encoded.
 */
package net.brasalia.emidapos.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidmads.library.qrgenearator.QRGEncoder;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.brasalia.emidapos.R;
import net.brasalia.emidapos.global.Util;
import net.brasalia.emidapos.helpers.network.SaleHelper;
import net.brasalia.emidapos.model.PaymentProcessor;
import net.brasalia.emidapos.mvp.generalHandler.CommonHandler;

import org.json.JSONArray;
import org.json.JSONObject;

public class PaymentDCashActivity extends InspectActivity implements CommonHandler {
    TextView totalPayment;
    ImageButton qrDCash, generateQrBtn;

    //member fields payment variables
    List<PaymentProcessor> paymentsList;
    Intent intent;
    PaymentProcessor paymentSelected;
    Spinner spinner;
    /**
     * Index into paymentSelected's amounts list. It is set only by the spinner listener, and
     * buildReponse reads it to choose the amount sent to SaleHelper.
     */
    Integer itemSelected;
    TextView feePayment;
    /**
     * Both are written by getQR's background task from the "content" and "url" fields of the
     * reply. data becomes the QR payload and is also passed as the link parameter when the QR is
     * tapped.
     */
    String data, urlDcash;
    QRGEncoder qrgEncoder;
    Bitmap bitmap;
    ProgressBar progress;
    /**
     * Always two decimal places: 1.5 prints as "1.50" and 10 prints as "10.00".
     */
    private static final DecimalFormat df = new DecimalFormat("0.00");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_d_cash);

        feePayment = findViewById(R.id.fee_d_cash);
        totalPayment = findViewById(R.id.total_payment_d_cash);

        //get intent
        intent = getIntent();

        // Order matters: getPayments fills paymentsList, selectPayment picks from it by the
        // "idPayment" extra, and buildComponents then reads paymentSelected. If no DCASH processor
        // matches that id, the screen closes.
        getPayments();
        selectPayment();
        if (paymentSelected == null) {
            finish();
            return;
        }
        buildComponents();
        buildActions();
        buildFlavorPreferences();
    }

    /**
     * Rebuilds paymentsList from the JSON string under "KEY_PAYMENT_PROCESSORS". An empty string
     * or a missing "PAYMENT_PROCESSORS" array leaves the list empty. Any exception stops the loop
     * silently, so entries parsed before the failure are kept and later ones are dropped.
     */
    public void getPayments() {
        paymentsList = new ArrayList<>();

        try {
            String paymentsJsonString = preferences.getString("KEY_PAYMENT_PROCESSORS", "");
            if (paymentsJsonString != null && !paymentsJsonString.isEmpty()) {

                JSONObject pyamentsJson = new JSONObject(paymentsJsonString);
                JSONArray payments = pyamentsJson.optJSONArray("PAYMENT_PROCESSORS");
                if (payments != null) {
                    for (int i = 0; i < payments.length(); i++) {
                        JSONObject pay = payments.getJSONObject(i);

                        PaymentProcessor payment = new PaymentProcessor();
                        payment.setId(pay.optString("id"));
                        payment.setPlatform(pay.optString("platform"));
                        payment.setFee(pay.optString("fee"));
                        payment.setFeeType(pay.optString("feeType"));
                        payment.setAmountsAllowed(pay.optString("amountAllowed"));
                        payment.setState(pay.optString("state"));
                        payment.setDefault(pay.optBoolean("default"));
                        payment.setPlatformCode(pay.optString("platformCode"));

                        // Splits the comma-separated allowed amounts into the spinner entries:
                        // "5,10,20" becomes ["5", "10", "20"].
                        payment.setAmountsList(Arrays.asList(payment.getAmountsAllowed().split(",")));

                        // The platform code is matched ignoring case, so "dcash" is also kept.
                        // Every other processor is parsed and then discarded.
                        if (payment.getPlatformCode().equalsIgnoreCase("DCASH")) {
                            paymentsList.add(payment);
                        }

                    }
                }
            }
        } catch (Exception e) {
        }
    }

    public void selectPayment() {
        for (PaymentProcessor payment : paymentsList) {
            // Keeps the first match, compared ignoring case. If the extra is absent,
            // equalsIgnoreCase(null) returns false for every entry, paymentSelected stays null,
            // and onCreate closes the screen.
            if (payment.getId().equalsIgnoreCase(intent.getStringExtra("idPayment"))) {
                paymentSelected = payment;
                break;
            }
        }
    }

    @Override
    public void buildComponents() {
        // Rebinds preferences to the "net.brasalia.emidapost" file. getPayments has already read from
        // the inherited value before this line.
        preferences = getSharedPreferences("net.brasalia.emidapost", Context.MODE_PRIVATE);
        context = this;

        List<String> amounts = paymentSelected.getAmountsList();

        setTitle(paymentSelected.getPlatform());

        //This is necessary to show toolbar in this activity
        Toolbar toolBar = (Toolbar) findViewById(R.id.toolBarPaymentDCash);
        toolBar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back_btn));//back button
        setSupportActionBar(toolBar);//set app bar

        ActionBar actionBar = getSupportActionBar();//get the actionbar
        actionBar.setDisplayHomeAsUpEnabled(true);//enable the home button

        toolBar.setNavigationOnClickListener(v -> {
            onBackPressed();
        });

        spinner = (Spinner) findViewById(R.id.spinner_d_cash);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item, amounts);

        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The fee and the chosen amount are both parsed from strings on every selection.
                // For example, fee "1.50" and amount "10" show "$ 1.50" and a total of "$ 11.50".
                Double fee = Double.parseDouble(paymentSelected.getFee());
                feePayment.setText("$ " + df.format(fee));
                totalPayment.setText("$ " + df.format(fee + Double.parseDouble(paymentSelected.getAmountsList().get(position))));

                itemSelected = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Only wires up the QR view and the pay button. Nothing is fetched until the button is
        // pressed.
        generateQR();
    }

    /**
     * Hides the spinner progress bar and shows the QR view before any QR exists. The two click
     * listeners depend on data and urlDcash, which getQR fills later.
     */
    public void generateQR() {
        progress = (ProgressBar) findViewById(R.id.progressBarDcash);
        progress.setVisibility(View.GONE);

        qrDCash = findViewById(R.id.qr_d_cash);
        qrDCash.setVisibility(View.VISIBLE);

        generateQrBtn = findViewById(R.id.button_pay_d_cash);
        generateQrBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              getQR();
            }
        });

        qrDCash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Before a QR has been fetched, data is null, URLEncoder.encode throws, and
                    // the catch makes the tap do nothing.
                    String stringEncoded = URLEncoder.encode(data, "UTF-8");
                    Uri externalLink = Uri.parse(urlDcash+"/request?url=" + stringEncoded);
                    Intent intent = new Intent(Intent.ACTION_VIEW, externalLink);
                    startActivity(intent);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Shows a modal progress dialog, then runs buildReponse off the main thread. A result of 0
     * means data and urlDcash were set. A result of 1 means an exception occurred, and the user
     * sees a connection-error toast instead of a QR.
     */
    public void getQR() {
        final Dialog progress = Util.buildProgress(context);

        new AsyncTask<Boolean, Integer, Integer>() {

            @Override
            protected Integer doInBackground(Boolean... params) {
                try {
                    JSONObject reponse = buildReponse();
                    data = reponse.optString("content");
                    urlDcash = reponse.optString("url");
                } catch (Exception e) {
                    Log.e("Tag", e.toString());
                    return 1;
                }
                return 0;
            }

            @Override
            protected void onPostExecute(Integer response) {
                // The dialog is dismissed first so it closes on both the success path and the
                // error path.
                progress.dismiss();
                if (response != 0) {
                    Toast.makeText(context, getString(R.string.labelConnectionError), Toast.LENGTH_LONG).show();
                    return;
                }
                try {
                    /*To resize the size of the QR*/
                    WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                    Display display = manager.getDefaultDisplay();
                    Point point = new Point();
                    display.getSize(point);
                    int width = point.x;
                    int height = point.y;
                    // Uses half of the shorter screen side, so a 720×1280 display gives a
                    // 360-pixel square QR.
                    int dimentionQR = width < height ? width : height;
                    dimentionQR =  dimentionQR * 1 / 2;

                    // Encodes data as plain text, with no extra bundle, at the computed size.
                    qrgEncoder = new QRGEncoder(data, null, "TEXT_TYPE", dimentionQR);

                    bitmap = qrgEncoder.encodeAsBitmap();

                    qrDCash.setImageBitmap(bitmap);
                    qrDCash.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    Log.e("Tag", e.toString());
                }
            }
        }.execute();
    }

    /**
     * Reads the terminal identifiers from the "net.brasalia.emidapost" preferences that
     * buildComponents bound. It passes the spinner-chosen amount, the fee and the processor id to
     * SaleHelper and returns its JSON reply unchanged.
     */
    private JSONObject buildReponse() throws Exception {
        String millennium_no = preferences.getString("net.brasalia.emidapost.KEY_MILLENNIUM_NO", "");
        String regCode = preferences.getString("net.brasalia.emidapost.KEY_REG_CODE", "");
        String language = preferences.getString("net.brasalia.emidapost.KEY_LANGUAGE", "");

        JSONObject response = new JSONObject();
        JSONObject qrCode = SaleHelper.getQRDCash(paymentSelected.getAmountsList().get(itemSelected),
                paymentSelected.getFee(), paymentSelected.getId(), millennium_no, regCode, language);

        return qrCode;
    }

    @Override
    public void buildActions() {

    }

    @Override
    public void buildFlavorPreferences() {

    }
}
