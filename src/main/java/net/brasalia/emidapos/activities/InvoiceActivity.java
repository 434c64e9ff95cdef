package net.brasalia.emidapos.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.brasalia.emidapos.R;
import net.brasalia.emidapos.global.Util;
import net.brasalia.emidapos.global.features.RemoteConfig;

/**
 * Receipt of a finished sale, for devices below API 26 (ProductSaleActivity shows it in place
 * from 26 on). The receipt HTML comes in the "content" extra; the screen offers print, send and
 * back-to-products as the sale screen does.
 */
public class InvoiceActivity extends BrasaliaPrintableActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_product);

        final String content = getIntent().getStringExtra("content");

        // The tax confirmation panel belongs to the sale form, not to the receipt.
        LinearLayout displayProductConfirm = findViewById(R.id.displayProductConfirm);
        displayProductConfirm.setVisibility(View.GONE);

        TextView txtproductresponse = findViewById(R.id.txtproductresponse);
        Button btnInvoice = findViewById(R.id.btn_product_invoice);
        Button btnPrintInvoice = findViewById(R.id.btn_print_invoice);
        if (getString(R.string.code_app).equalsIgnoreCase("telcell")) {
            btnInvoice.setVisibility(View.GONE);
        }

        if (RemoteConfig.getInstance().isEnabled("USE_SEND_RECEIPT")) {
            Button btnSendNotification = findViewById(R.id.btn_send_notification);
            btnSendNotification.setVisibility(View.VISIBLE);
            btnSendNotification.setOnClickListener(v -> Util.onBuildSendReceipt(this, this, displayProductConfirm));
        }

        // Images are not drawn in the text view.
        String shown = content == null ? "" : content.replaceAll("<img ", "<imgHide ");
        if (RemoteConfig.getInstance().isEnabled("USE_INSTA_PRINT")) {
            btnPrintInvoice.setVisibility(View.GONE);
            txtproductresponse.setText(Html.fromHtml("<center>" + getString(R.string.lbl_tx_ok_view_invoice) + "</center>"));
            txtproductresponse.setGravity(Gravity.CENTER);
            onPrintAction(content);
        } else {
            txtproductresponse.setText(Html.fromHtml(shown));
            btnPrintInvoice.setOnClickListener(v -> onPrintAction(content));
        }
        btnInvoice.setOnClickListener(v -> afterOkTransaction());
        saveLastReceipt(content);
    }

    private void onPrintAction(String receipt) {
        SharedPreferences.Editor edit = getSharedPreferences("net.brasalia.emidapost", MODE_PRIVATE).edit();
        edit.putString("BLUETOOTH_HTML_RECEIPT", receipt);
        edit.commit();
        printLastReceipt();
    }
}
