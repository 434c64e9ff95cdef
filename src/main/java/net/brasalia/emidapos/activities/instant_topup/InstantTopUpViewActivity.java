/*
 * Looks up instant top-up entries by the four characters typed into a field, or starts a sale from
 * a scanned QR code. Typing the fourth character, or pressing search, calls find(). find() builds
 * a request and runs AsyncTaskInstantTopup, which queries InstantsTopUp off the UI thread and
 * hands the array to buildWithCV for a two-column grid. The QR path opens QRCodeActivity with
 * request code 1 and reads PHONE, AMOUNT and PRODUCTID from the result. It then opens
 * ProductSaleActivity for the matching product.
 */
package net.brasalia.emidapos.activities.instant_topup;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import net.brasalia.emidapos.R;
import net.brasalia.emidapos.activities.InspectActivity;
import net.brasalia.emidapos.activities.ProductSaleActivity;
import net.brasalia.emidapos.activities.QRCodeActivity;
import net.brasalia.emidapos.adapters.InstantTopUpAdapter;
import net.brasalia.emidapos.global.JsonUtil;
import net.brasalia.emidapos.global.Util;
import net.brasalia.emidapos.helpers.network.InstantsTopUp;
import net.brasalia.emidapos.model.ProductDto;
import net.brasalia.emidapos.mvp.generalHandler.CommonHandler;

import org.json.JSONArray;
import org.json.JSONObject;

public class InstantTopUpViewActivity extends InspectActivity implements CommonHandler {

    private RecyclerView recyclerView;
    private EditText inputProductPhoneNumber;
    private InstantTopUpAdapter adapter;
    private FloatingActionButton btn_search, btn_qr;
    private LinearLayout ll_search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instant_topup);
        buildComponents();
        buildActions();
    }

    @Override
    public void buildComponents() {
        // Set here because find() and the background task both read preferences and context.
        preferences = getSharedPreferences("net.brasalia.emidapost", Context.MODE_PRIVATE);
        context = this;
        setTitle(getString(R.string.lbl_instant_topup));
        Toolbar toolbar = findViewById(R.id.toolBar);
        Drawable drawable = getResources().getDrawable(R.drawable.ic_back_btn);
        toolbar.setNavigationIcon(drawable);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) { onBackPressed(); }});

        inputProductPhoneNumber = findViewById(R.id.inputProductPhoneNumber);
        addSearchFilter(inputProductPhoneNumber);

        recyclerView = findViewById(R.id.rc_cards);
        ll_search = findViewById(R.id.ll_search);
        btn_search = findViewById(R.id.btn_search);
        btn_qr = findViewById(R.id.btn_qr);
    }

    private void addSearchFilter(EditText inputProductPhoneNumber) {
        // The length filter caps the entry at 4 characters. The second filter returns null, so the
        // edit is kept as typed, and whenever the existing text is 3 characters long it posts
        // find(), which then reads the text with the edit applied.
        inputProductPhoneNumber.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(4), new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // dest is the text before the edit. Typing "4" after "123" posts find(), which
                // sees "1234" and sends it. Deleting from "123" also posts find(), but it sees
                // "12" and does nothing.
                if(dest.length() == 3){
                    inputProductPhoneNumber.post(() -> find());
                }
                return null;
            }
        }});
    }

    /**
     * Sends a query only when the field holds exactly four characters; any other length returns
     * silently.
     */
    private void find() {
        try{
            if(inputProductPhoneNumber.getText().toString().length() == 4) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("account", inputProductPhoneNumber.getText().toString().trim());
                jsonObject.put("millennium_no", preferences.getString("net.brasalia.emidapost.KEY_MILLENNIUM_NO", ""));
                jsonObject.put("reg_code", preferences.getString("net.brasalia.emidapost.KEY_REG_CODE", ""));
                // A fresh task on every call, since each AsyncTask instance can run only once.
                new AsyncTaskInstantTopup().execute(jsonObject);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void buildWithCV(JSONArray dataList){
        // The title is set before the field is cleared, so it still shows the searched characters.
        setTitle(getString(R.string.lbl_instant_topup) + " " + "- (" + inputProductPhoneNumber.getText() + ")");
        // On an empty result the search panel and typed text stay as they are, and an adapter with
        // no items is still installed.
        if(dataList.length() > 0) {
            ll_search.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            inputProductPhoneNumber.setText("");
        }
        recyclerView  = findViewById(R.id.rc_cards);
        // Two columns, scrolling vertically.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setHasFixedSize(true);
        adapter = new InstantTopUpAdapter(dataList, this);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.clear();
        getMenuInflater().inflate(R.menu.main, menu);
        MenuItem findItem = menu.findItem(R.id.action_search);
        findItem.setVisible(false);
        super.buildMenu(menu);
        return true;
    }

    public void openQRCodeScanner(){
        Intent intent_qr = new Intent(this, QRCodeActivity.class);
        // Request code 1 is the value onActivityResult checks for.
        startActivityForResult(intent_qr, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 1) {
            if (resultCode == RESULT_OK) {
                // The intent is read only on RESULT_OK, so a cancelled scan does nothing.
                String qr_data = data.getStringExtra("QRCODE_CONTENT");
                processQRCodeData(qr_data);
            }
        }
    }

    /**
     * Expects a JSON object in the QR content. A missing PRODUCTID makes Integer.valueOf throw,
     * and that exception, like any parse error, ends the method quietly. An unknown product id
     * also leads to no action. A missing PHONE or AMOUNT becomes an empty string.
     */
    private void processQRCodeData(String qr_data) {
        try{
            JSONObject jsonObject = new JSONObject(qr_data);
            String phone = jsonObject.optString("PHONE", "");
            String amount = jsonObject.optString("AMOUNT");
            Integer productId = Integer.valueOf(jsonObject.optString("PRODUCTID"));
            JsonUtil jsonUtil = JsonUtil.getInstance();
            ProductDto product = jsonUtil.getProductById(productId);

            if(product!=null){
                Intent intent = new Intent(context, ProductSaleActivity.class);
                // The sale screen receives the product with the instant top-up flag, account and
                // amount taken from the code.
                intent.putExtra("PRODUCT_OBJECT", product);
                intent.putExtra("IS_INSTANT_TOPUP", true);
                intent.putExtra("INSTANT_TOPUP_ACCOUNT", phone);
                intent.putExtra("INSTANT_TOPUP_AMOUNT", amount);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }

        }catch (Exception e){

        }
    }

    @Override
    public void buildActions() {
        btn_search.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) {
            // Shows the search panel and hides the grid, then runs find(), which queries only if
            // four characters are already typed.
            ll_search.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            find();
        } });
        btn_qr.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) {
            openQRCodeScanner();
        } });
    }

    @Override
    public void buildFlavorPreferences() { }

    /**
     * Shows a progress dialog for the lookup. Any failure becomes an empty array, so the grid
     * update and the dialog dismissal still happen.
     */
    private class AsyncTaskInstantTopup extends AsyncTask<JSONObject, Void, JSONArray> {

        Dialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = Util.buildProgress(context);
        }

        @Override
        protected JSONArray doInBackground(JSONObject... jsonObjects) {
            JSONArray jsonObject;
            try {
                JSONObject json_object = jsonObjects[0];
                // Reads back the three fields that find() put into the request.
                jsonObject = InstantsTopUp.filterBy(json_object.getString("account"), json_object.getString("millennium_no"), json_object.getString("reg_code"));
                return jsonObject;
            } catch (Exception e) {
            }
            return new JSONArray();
        }

        @Override
        protected void onPostExecute(JSONArray jsonArray) {
            // The grid is built before the dialog closes, all on the UI thread.
            buildWithCV(jsonArray);
            progressDialog.dismiss();
        }
    }
}
