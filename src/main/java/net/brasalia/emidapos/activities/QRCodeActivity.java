package net.brasalia.emidapos.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.Result;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import net.brasalia.emidapos.databinding.QrcodeViewBinding;
import net.brasalia.emidapos.global.Global;

/**
 * Camera scanner started for a result. The first code read is handed back as the String extra
 * QRCODE_CONTENT with RESULT_OK; leaving without a scan returns RESULT_CANCELED.
 */
public class QRCodeActivity extends AppCompatActivity implements ZXingScannerView.ResultHandler {

    private ZXingScannerView scannerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // qrcode_view is a bare frame; the scanner view fills it.
        QrcodeViewBinding binding = QrcodeViewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        scannerView = new ZXingScannerView(this);
        binding.contentFrame.addView(scannerView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        scannerView.setResultHandler(this);
        scannerView.startCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        scannerView.stopCamera();
    }

    @Override
    public void handleResult(Result rawResult) {
        Intent data = new Intent();
        data.putExtra(Global.KEY_QRCODE_CONTENT, rawResult.getText());
        setResult(RESULT_OK, data);
        finish();
    }
}
