/*
 * Shows the merchant home screen: the stored credit balance, a goals grid and a seven-day sales
 * chart, both read from JSON kept in shared preferences, plus shortcuts that open the sale,
 * QR-scan, token and instant top-up screens. onCreateView wires everything once, and buildGraph
 * must run before buildTrend because the chart builders set saleYesterday and saleToday, which
 * buildTrend compares. A swipe refresh runs the balance sync off the main thread, then rebuilds
 * the balance text, graph and trend from preferences. Remote config flags decide which chart type,
 * shortcuts, payment-status link and floating button appear. The last-payment link fetches on a
 * worker thread and shows the result in a dialog once the progress dialog closes.
 */
package net.brasalia.emidapos.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import net.brasalia.emidapos.R;
import net.brasalia.emidapos.activities.ProductSaleActivity;
import net.brasalia.emidapos.activities.QRCodeActivity;
import net.brasalia.emidapos.activities.QuickTokenTopupActivity;
import net.brasalia.emidapos.activities.instant_topup.InstantTopUpViewActivity;
import net.brasalia.emidapos.adapters.DashboardAdapter;
import net.brasalia.emidapos.adapters.FastAccessAdapter;
import net.brasalia.emidapos.global.Global;
import net.brasalia.emidapos.global.JsonUtil;
import net.brasalia.emidapos.global.Util;
import net.brasalia.emidapos.global.features.RemoteConfig;
import net.brasalia.emidapos.helpers.network.TerminalSynchronize;
import net.brasalia.emidapos.helpers.printer.ShortPrinter;
import net.brasalia.emidapos.model.FastAccessDto;
import net.brasalia.emidapos.model.MerchantGoal;
import net.brasalia.emidapos.model.ProductDto;
import net.brasalia.emidapos.services.PaymentRequestService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DashboardFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener{

    /**
     * Inflated layout used by every findViewById in this class, except inside the payment-status
     * dialog, where a local of the same name shadows it.
     */
    private View rootView;
    /**
     * Preferences file holding the balance, sales, goals and terminal credentials read throughout
     * this class; it is assigned in onCreateView, so nothing that reads it may run before then.
     */
    private SharedPreferences preferences;
    /**
     * The five txtview fields are assigned only when the payment-status dialog is built, and they
     * point into that dialog's layout, not the fragment's.
     */
    private TextView textViewBalance, lastPayment,txtview_1, txtview_2, txtview_3, txtview_4, txtview_5;
    private SwipeRefreshLayout swipeLayout;
    private GridView gridMerchant;
    private LineChart dailySalesLineChart;
    private BarChart dailySalesBarChart;
    private ImageView imageTo;
    /**
     * Yesterday's and today's sales, taken from entries 5 and 6 of the seven-day series. Both stay
     * 0.0 when the series does not have exactly seven entries, and buildTrend then shows the
     * downward icon, since 0.0 >= 0.0.
     */
    private double saleYesterday = 0.0;
    private double saleToday = 0.0;
    private CardView cardBalance;
    private FloatingActionButton floatingActionButton;
    /**
     * Written by the worker thread in buildLastPaymentStatus and read by the progress dialog's
     * dismiss listener; it is null until a fetch assigns it.
     */
    private JSONObject lastPaymentContent;




    public DashboardFragment() {

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // With attachToRoot false, the container adds the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_dashboard,container,false);


        // Same preferences file name that getFastProduct opens.
        preferences  = getActivity().getSharedPreferences("net.brasalia.emidapost", Context.MODE_PRIVATE );
        textViewBalance = (TextView) rootView.findViewById(R.id.txt_dash_balance);

        imageTo =  (ImageView) rootView.findViewById(R.id.icon_to);

        // The balance is the stored text after one space, with no formatting; a missing key shows
        // just the space.
        textViewBalance.setText(" "+ preferences.getString("KEY_CREDIT", ""));


        // Order matters here: buildTrend compares the values that the chart builders set.
        buildGraph();
        buildTrend();

        swipeLayout = (SwipeRefreshLayout)rootView.findViewById(R.id.swipe_container_home);
        swipeLayout.setOnRefreshListener(this);

        lastPayment = (TextView)rootView.findViewById(R.id.dash_last_payment);
        // Tapping the last-payment text starts a fetch, and the status dialog appears once that
        // fetch returns.
        lastPayment.setOnClickListener((v) -> {
            buildLastPaymentStatus();
        });

        if (RemoteConfig.getInstance().isEnabled("USE_STATUS_PAYMENT")){
            lastPayment.setVisibility(View.VISIBLE);
            // Underlined so the visible text reads as a link.
            lastPayment.setPaintFlags(lastPayment.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }else{
            lastPayment.setVisibility(View.GONE);
        }


        if(RemoteConfig.getInstance().isEnabled("USE_INSTANT_TOPUP")){
            // The button is looked up only when the flag is on; otherwise the field stays null and
            // the button keeps its layout visibility.
            floatingActionButton = (FloatingActionButton)rootView.findViewById(R.id.fab_instant_top);
            floatingActionButton.setVisibility(View.VISIBLE);
            floatingActionButton.setOnClickListener((v) -> {

                startActivity(new Intent(rootView.getContext(), InstantTopUpViewActivity.class));
            });
        }

        cardBalance = (CardView)rootView.findViewById(R.id.card_balance);
        cardBalance.setOnClickListener((v) -> {
            // Prints whatever text the balance view currently shows, including its leading space.
            ShortPrinter.printBalance(getContext(), preferences, textViewBalance.getText().toString());
        });




        // Fills the greeting, merchant name and terminal labels, and builds the shortcut list only
        // when the CWC flag is on.
        buildBrandPreferences();



        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Called when the fragment's visibility to the user changes; it refreshes the balance from
        // preferences. The null check covers calls that arrive before onCreateView has assigned
        // the view.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser){
            if (textViewBalance != null) {
                textViewBalance.setText(" " + preferences.getString("KEY_CREDIT", ""));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu is never invoked for this fragment.
        setHasOptionsMenu(true);
    }

    /***
     * set branding elements and the fast access shortcuts
     * */
    private void buildBrandPreferences(){
        // The millennium number is stored under a key that carries the package prefix, unlike the
        // DBA key; both default to "".
        String millennium = preferences.getString("net.brasalia.emidapost.KEY_MILLENNIUM_NO","");
        String dba = preferences.getString("KEY_MERCHANT_DBA","");
        // The terminal label string, a space, then the stored number.
        String site_id = getString(R.string.terminalId)+" "+ millennium;
        String hi_label = getString(R.string.hi_label);
        TextView hiTextView = (TextView)rootView.findViewById(R.id.hiMessage);
        hiTextView.setText(hi_label);

        TextView hiTextViewDBA = (TextView)rootView.findViewById(R.id.hiMessageDba);
        hiTextViewDBA.setText(dba);


        TextView siteview = (TextView)rootView.findViewById(R.id.siteId);
        siteview.setText(site_id);

        // Without the flag the shortcut list is hidden, and no permission request or product
        // lookup happens.
        if(!RemoteConfig.getInstance().isEnabled("USE_CWC_BEHAVIOR")){
            RecyclerView recyclerView = (RecyclerView)rootView.findViewById(R.id.fast_access_fragment);
            recyclerView.setVisibility(View.GONE);
            return;
        }


        // Requested here because the QR shortcut built below opens a camera scanner.
        verifyStoragePermissions();

        RecyclerView recyclerView = (RecyclerView)rootView.findViewById(R.id.fast_access_fragment);
        // Two columns, so the three shortcuts fill two rows.
        GridLayoutManager manager = new GridLayoutManager(getActivity(),2) ;
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        String path = "";

        // getFastProduct returns 0 when the country maps to no numeric id; prodDto is then
        // whatever the lookup gives for 0, possibly null.
        ProductDto prodDto = JsonUtil.getInstance().getProductById(getFastProduct());

        if (prodDto!=null && !prodDto.getImageId().isEmpty()){

            // The image path is kept only when the file exists on disk; otherwise "" goes to the
            // adapter.
            File file = new File(Global.PATH_IMAGES + Global.PREFIX_IMAGES + prodDto.getImageId() + ".png");

            path = Global.PATH_IMAGES + Global.PREFIX_IMAGES + prodDto.getImageId() + ".png";
            if (!file.exists()){
                path = "";
            }
        }

        ArrayList<FastAccessDto> list = new ArrayList<>();
        // The top-up tile shows the product description when a product is found, else the generic
        // label. These id strings must match the cases in the click switch below.
        list.add(new FastAccessDto("FAST_TOPUP", prodDto!=null?prodDto.getDescription():getString(R.string.fastTopup)));
        list.add(new FastAccessDto("FAST_QRCODE", getString(R.string.fastQRcode)));
        list.add(new FastAccessDto("FAST_TOKEN", getString(R.string.fastToken)));



        recyclerView.setAdapter(new FastAccessAdapter(list, path, new FastAccessAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(FastAccessDto item, View view) {

                // Unknown ids fall to the default case and do nothing.
                switch (item.getId()){
                    case "FAST_TOPUP":
                        executeFastTopup();
                        break;
                    case "FAST_QRCODE":
                        openQRCodeScanner();
                        break;
                    case "FAST_TOKEN":
                        executeToken();
                        break;
                    default:break;
                }
            }
        }));
    }

    /***
     * Verify or not the necessary permissions to use camera
     * */
    public void verifyStoragePermissions() {
        // Check if we have camera permission
        int permission = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);

        // A request is made only when the camera permission is missing; it asks for the set in
        // Global.PERMISSIONS_STORAGE with request code 1. Because the activity is passed, the
        // result goes to the activity's permission callback, not to this fragment.
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    getActivity(),
                    Global.PERMISSIONS_STORAGE,
                    1
            );
        }
    }

    /***
     * Call QRCodeActivity to scan qrcodes
     * */
    public void openQRCodeScanner(){
        Intent intent = new Intent(getContext(), QRCodeActivity.class);
        // Request code 1 is the code onActivityResult matches in order to read the scanned
        // content.
        startActivityForResult(intent, 1);
    }

    /***
     * Receive respone from activities started for results
     * */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed scans are ignored with no message.
        if (resultCode != Activity.RESULT_OK){
            return;
        }

        switch (requestCode){
            case 1:
                // The scanner returns its text under QRCODE_CONTENT, and processQRCodeData parses
                // it as JSON.
                String contentQRcode = data.getStringExtra("QRCODE_CONTENT");
                processQRCodeData(contentQRcode);
                break;
            default:
                break;
        }

    }

    /***
     * process qrcode content
     * */
    private void processQRCodeData(String contentQRcode){
        try {
            // Expected shape, for example {"CCODE":"…","PHONE":"…","AMOUNT":"10","PRODUCTID":42}.
            // Any JSON error, including a missing CCODE, lands in the catch and shows the
            // invalid-QR toast.
            JSONObject qrcode = new JSONObject(contentQRcode);
            String ccode = qrcode.getString("CCODE");

            String phone = qrcode.optString("PHONE", "");
            // PHONE is used when present and non-empty; otherwise TEL is required, and a missing
            // TEL throws into the invalid-QR catch.
            if (phone == null || phone.isEmpty()){
                phone = qrcode.getString("TEL");
            }

            // AMOUNT is optional and is passed on as "" when absent.
            String amount = qrcode.optString("AMOUNT");
            int productid = qrcode.optInt("PRODUCTID", 0);

            // A missing or zero PRODUCTID ends processing here with no message.
            if (ccode == null || phone == null || productid == 0 ){
                return;
            }


            ProductDto pDto = JsonUtil.getInstance().getProductById(productid);

            // When the lookup finds nothing, a toast names the id, for example "Sorry, Unsupported
            // Product [42]", and no screen opens.
            if (pDto == null){
                Toast.makeText(getContext(), "Sorry, Unsupported Product ["+productid+"]",Toast.LENGTH_LONG).show();
                return;
            }

            Intent intent = new Intent(getContext(), ProductSaleActivity.class);
            // The sale screen gets the product plus the scanned amount and phone. The FAST_QRCODE
            // flag sets this launch apart from the plain fast top-up, which sends only
            // PRODUCT_OBJECT.
            intent.putExtra("FAST_QRCODE", true);
            intent.putExtra("PRODUCT_OBJECT", pDto);
            intent.putExtra("FAST_TOPUP_AMOUNT", amount);
            intent.putExtra("FAST_TOPUP_PHONE", phone);

            startActivity(intent);



        }catch (JSONException e){
            Toast.makeText(getContext(), getString(R.string.invalidQRCode), Toast.LENGTH_LONG).show();
            return;
        }

    }

    /***
     * Get the fast topup product id for the selected country
     * */
    private int getFastProduct(){
        int deviceId = 0;
        try {
            SharedPreferences sharedPref= getContext().getSharedPreferences("net.brasalia.emidapost", Context.MODE_PRIVATE);
            // Util maps the selected country name to a product id string, which is then parsed. A
            // null or non-numeric string throws NumberFormatException, which is swallowed, so 0 is
            // returned.
            deviceId = Integer.parseInt(Util.getProductIdByCountryName(getContext(),sharedPref.getString("KEY_COUNTRY_SELECTED", "")));
        }catch (NumberFormatException ex){}
        return deviceId;
    }

    /***
     * process fasttopup action
     * */
    private void executeFastTopup(){
        // This is the same id the shortcut tile used for its label and image, looked up again at
        // click time.
        int productId = getFastProduct();
        goFastTransactionProductId(productId);
    }

    /***
     * prepare data and start a new activity
     * */
    private void goFastTransactionProductId(int productId){

        ProductDto pDto = JsonUtil.getInstance().getProductById(productId);

        // When the lookup returns null, a toast names the id and the sale screen is not opened.
        if (pDto == null){
            Toast.makeText(getContext(), "Sorry, Unsupported Product ["+productId+"]",Toast.LENGTH_LONG).show();
            return;
        }

        Intent intent = new Intent(getContext(), ProductSaleActivity.class);
        // Only the product travels with this intent, with no amount or phone extras, unlike the QR
        // path.
        intent.putExtra("PRODUCT_OBJECT", pDto);
        startActivity(intent);
    }

    /***
     * process token action
     * */
    private void executeToken(){
        // Token top-up opens its own screen with no extras.
        startActivity(new Intent(getContext(), QuickTokenTopupActivity.class));

    }


    /***
     * build graph
     * */
    private void buildGraph(){
        // Any exception from the goals grid or either chart is logged here, not rethrown. A failure
        // in the goals grid means neither sales chart gets built.
        try {
            dailySalesLineChart = (LineChart) rootView.findViewById(R.id.line_chart);
            dailySalesBarChart =  (BarChart) rootView.findViewById(R.id.bar_chart);



            buildMerchantDashboardChart();

            // The flag selects the bar chart; otherwise the line chart is used, and whichever
            // builder runs hides the other chart.
            if(RemoteConfig.getInstance().isEnabled("USE_BAR_CHART")) {
                buildBarCharGraph();
            }
            else {
                buildLineChartGraph();
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /***
     * build the merchant goals grid
     * */
    private void buildMerchantDashboardChart() throws Exception{
        List<MerchantGoal> merchantGoalList = new ArrayList<>();

        try {
            // Goals come from KEY_MERCHANT_GOALS in the form {"MERCHANT_GOALS":[…]}; an empty
            // string or missing array yields an empty list and a zero-height grid.
            String merchantGoals = preferences.getString("KEY_MERCHANT_GOALS", "");
            if (merchantGoals != null && !merchantGoals.isEmpty()){
                JSONObject merhcnatGoalsJson = new JSONObject(merchantGoals);
                JSONArray merchantGoalsArray = merhcnatGoalsJson.optJSONArray("MERCHANT_GOALS");
                if (merchantGoalsArray != null) {
                     for(int i=0; i < merchantGoalsArray.length(); i++){
                        JSONObject item = merchantGoalsArray.getJSONObject(i);
                        MerchantGoal merchantGoal = new MerchantGoal();
                        // optLong gives 0 for a missing date, so that timestamp becomes the epoch.
                        merchantGoal.setStart_date(new Timestamp(item.optLong("start_date")));
                        merchantGoal.setEnd_date(new Timestamp(item.optLong("end_date")));
                        // optString gives "" for a missing key, and new BigDecimal("") throws
                        // NumberFormatException. The catch below takes that, so one bad goal
                        // skips the goals grid but the sales charts are still built.
                        merchantGoal.setTarget(new BigDecimal(item.optString("target")));
                        merchantGoal.setValue(new BigDecimal(item.optString("value")));
                        merchantGoal.setLeft(new BigDecimal(item.optString("left")));
                        merchantGoal.setNow(new BigDecimal(item.optString("now")));
                        merchantGoal.setPrize(item.optString("prize"));
                        merchantGoal.setProduct_type(item.optString("product_type"));
                        merchantGoalList.add(merchantGoal);
                     }

                }
            }



            // The adapter is set even for an empty list, so goals from an earlier build are
            // replaced.
            DashboardAdapter adapter = new DashboardAdapter(getContext(), merchantGoalList);
            gridMerchant = (GridView)rootView.findViewById(R.id.gridDashboard);
            gridMerchant.setAdapter(adapter);
            ViewGroup.LayoutParams params = gridMerchant.getLayoutParams();
            // The grid is sized at 190dp per goal instead of wrapping its content; for example,
            // three goals at density 2.0 give 3 × 380 = 1140 px.
            params.height =(convertDpToPixels(190f, gridMerchant.getContext())* merchantGoalList.size());

            gridMerchant.setLayoutParams(params);


        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /***
     *
     * Convert dip value to pixels
     * @param dpValue value in dip
     *  * @param context the current Context
     * @return the dpValue in pixels
     */
    public static int convertDpToPixels(float dpValue, Context context){
        // applyDimension multiplies by the display density and the cast drops the fraction; for
        // example, 190dp at density 1.5 gives 285, and at 1.33 gives 252 (252.7 truncated).
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());

    }

    /***
     * build bar char to dashboard
     * */
    private void buildBarCharGraph() throws Exception {

        // Hidden so that only one sales chart shows.
        dailySalesLineChart.setVisibility(View.GONE);

        dailySalesBarChart.setDrawBarShadow(false);
        dailySalesBarChart.setDrawValueAboveBar(true);

        dailySalesBarChart.getDescription().setEnabled(false);


        // Values are drawn only while fewer than 60 entries are visible, and seven days stay well
        // under that.
        dailySalesBarChart.setMaxVisibleValueCount(60);

        //graph feature

        dailySalesBarChart.getDescription().setEnabled(false);

        dailySalesBarChart.getLegend().setEnabled(false);

        //Disable Touch
        dailySalesBarChart.setTouchEnabled(false);


        dailySalesBarChart.setDragDecelerationFrictionCoef(0.9f);

        dailySalesBarChart.setDrawBorders(false);


        dailySalesBarChart.setDragEnabled(false);
        dailySalesBarChart.setScaleEnabled(false);
        dailySalesBarChart.setDrawGridBackground(false);
        dailySalesBarChart.setHighlightPerDragEnabled(false);

        //Background Graph
        dailySalesBarChart.setGridBackgroundColor(Color.GRAY);

        dailySalesBarChart.setPinchZoom(false);

        dailySalesBarChart.setBackgroundColor(Color.WHITE);


        //Criterio to sync line and Bar
        dailySalesBarChart.setViewPortOffsets(25f, 0f, 25f, 0f);




        XAxis xAxis = dailySalesBarChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        // Granularity 1 keeps x positions on whole indices 0 through 6, one per day.
        xAxis.setGranularity(1f);
        // only intervals of 1 day
        xAxis.setLabelCount(7);


        YAxis leftAxis = dailySalesBarChart.getAxisLeft();
        // Y labels are drawn white over the white background set above, while the day TextViews
        // below carry the day names.
        leftAxis.setTextColor(Color.WHITE);
        leftAxis.setGranularityEnabled(true);
        leftAxis.setDrawZeroLine(false);
        leftAxis.setGranularityEnabled(false);
       leftAxis.setDrawAxisLine(false);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);



        YAxis rightAxis = dailySalesBarChart.getAxisRight();
        rightAxis.setTextColor(Color.WHITE);

        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawZeroLine(false);
        rightAxis.setGranularityEnabled(false);

        rightAxis.setDrawAxisLine(false);


        // Seven fixed day labels in the layout; they are filled from the series only when it has
        // exactly seven entries.
        TextView day1 = (TextView)rootView.findViewById(R.id.day1);
        TextView day2 = (TextView)rootView.findViewById(R.id.day2);
        TextView day3 = (TextView)rootView.findViewById(R.id.day3);
        TextView day4 = (TextView)rootView.findViewById(R.id.day4);
        TextView day5 = (TextView)rootView.findViewById(R.id.day5);
        TextView day6 = (TextView)rootView.findViewById(R.id.day6);
        TextView day7 = (TextView)rootView.findViewById(R.id.day7);

        List<String> days = new ArrayList<>();



        ArrayList<BarEntry> values = new ArrayList<>();

        try {
            // Expected shape: {"LAST_7_DAILY_SALES":[{"day":"…","amount":"120.5"},…]}. Each index
            // i becomes the x value, and index 6 is read as today, so the array runs from oldest
            // to newest.
            String last7dailySales = preferences.getString("KEY_LAST_7_DAILY_SALES", "");

            if (last7dailySales != null && !last7dailySales.isEmpty()) {
                JSONObject last7dailySalesJson = new JSONObject(last7dailySales);
                JSONArray salesArray = last7dailySalesJson.optJSONArray("LAST_7_DAILY_SALES");
                if (salesArray != null){

                    for(int i=0; i < salesArray.length(); i++){
                        JSONObject item = salesArray.getJSONObject(i);
                        // A non-numeric amount throws NumberFormatException, which the
                        // JSONException catch does not take; the finally block still runs, then
                        // the exception reaches buildGraph's catch.
                        float amount = Float.parseFloat( item.getString("amount"));
                        String day = item.getString("day");
                        days.add(day);
                        values.add(new BarEntry(i, amount));

                    }


                }
            }



        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Anything other than exactly seven entries leaves the labels, the chart data and both
            // sale totals unchanged.
            if (days.size()==7){
                day1.setText(days.get(0));
                day2.setText(days.get(1));
                day3.setText(days.get(2));
                day4.setText(days.get(3));
                day5.setText(days.get(4));
                day6.setText(days.get(5));
                day7.setText(days.get(6));

                // The label is empty because the legend is disabled.
                BarDataSet set = new BarDataSet(values, "");


                ArrayList<IBarDataSet> dataSets = new ArrayList<>();
                dataSets.add(set);

                BarData data = new BarData(dataSets);

                data.setValueTextColor(Color.DKGRAY);
                data.setValueTextSize(8f);
                dailySalesBarChart.setData(data);
                // A half-second animation along the x axis runs on every build, including after
                // each refresh.
                dailySalesBarChart.animateX(500);



                // For example, with 120.5 at index 5 and 98.0 at index 6, saleYesterday is 120.5
                // and saleToday is 98.0, so buildTrend shows the downward icon.
                BarEntry lastDay = values.get(5);
                BarEntry today = values.get(6);
                this.saleYesterday = new Double (lastDay.getY());
                this.saleToday = new Double(today.getY());
            }
        }



    }

    /**
     * build line chart graph
     *
     * */
    private void buildLineChartGraph() throws Exception{
        dailySalesBarChart.setVisibility(View.GONE);

        TextView day1 = (TextView)rootView.findViewById(R.id.day1);
        TextView day2 = (TextView)rootView.findViewById(R.id.day2);
        TextView day3 = (TextView)rootView.findViewById(R.id.day3);
        TextView day4 = (TextView)rootView.findViewById(R.id.day4);
        TextView day5 = (TextView)rootView.findViewById(R.id.day5);
        TextView day6 = (TextView)rootView.findViewById(R.id.day6);
        TextView day7 = (TextView)rootView.findViewById(R.id.day7);

        dailySalesLineChart.getDescription().setEnabled(false);

        //Disable caption
        dailySalesLineChart.getLegend().setEnabled(false);

        //Disable Touch
        dailySalesLineChart.setTouchEnabled(false);


        dailySalesLineChart.setDragDecelerationFrictionCoef(0.9f);

        dailySalesLineChart.setDrawBorders(false);

        //Not Drag
        dailySalesLineChart.setDragEnabled(false);
        dailySalesLineChart.setScaleEnabled(false);
        dailySalesLineChart.setDrawGridBackground(false);
        dailySalesLineChart.setHighlightPerDragEnabled(false);

        //Background Graph
        dailySalesLineChart.setGridBackgroundColor(Color.BLACK);

        dailySalesLineChart.setPinchZoom(false);

        dailySalesLineChart.setBackgroundColor(Color.WHITE);


        //Criterio to sync line and Bar
        dailySalesLineChart.setViewPortOffsets(25f, 0f, 25f, 0f);

        XAxis xAxis = dailySalesLineChart.getXAxis();
        xAxis.setTextSize(11f);
        // X labels are white on the white chart background; the day TextViews show the day names
        // instead.
        xAxis.setTextColor(Color.WHITE);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);


        YAxis leftAxis = dailySalesLineChart.getAxisLeft();
        leftAxis.setTextColor(Color.WHITE);
        leftAxis.setGranularityEnabled(true);
        leftAxis.setDrawZeroLine(false);
        leftAxis.setGranularityEnabled(false);
        leftAxis.setDrawAxisLine(false);



        YAxis rightAxis = dailySalesLineChart.getAxisRight();
        rightAxis.setTextColor(Color.WHITE);

        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawZeroLine(false);
        rightAxis.setGranularityEnabled(false);
        rightAxis.setDrawAxisLine(false);


        List<String> days = new ArrayList<>();
        List<Entry> values = new ArrayList<>();

        try {

            // Parsing matches buildBarCharGraph: same key, same shape, and the array index as the
            // x value.
            String last7dailySales = preferences.getString("KEY_LAST_7_DAILY_SALES", "");

            if (last7dailySales != null && !last7dailySales.isEmpty()) {
                JSONObject last7dailySalesJson = new JSONObject(last7dailySales);
                JSONArray salesArray = last7dailySalesJson.optJSONArray("LAST_7_DAILY_SALES");
                if (salesArray != null){

                    for(int i=0; i < salesArray.length(); i++){
                        JSONObject item = salesArray.getJSONObject(i);
                        float amount = Float.parseFloat( item.getString("amount"));
                        String day = item.getString("day");
                        days.add(day);
                        // The "s" is attached as the entry's data object and is not read anywhere
                        // in this class.
                        values.add(new Entry(i, amount, "s"));


                    }


                }
            }



        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // The same exactly-seven rule applies as for the bar chart.
            if (days.size()==7){
                day1.setText(days.get(0));
                day2.setText(days.get(1));
                day3.setText(days.get(2));
                day4.setText(days.get(3));
                day5.setText(days.get(4));
                day6.setText(days.get(5));
                day7.setText(days.get(6));
                LineDataSet set1;

                set1 = new LineDataSet(values, "");
                set1.setColor(Color.LTGRAY);
                set1.setDrawFilled(true);
                set1.setCircleColor(Color.LTGRAY);
                set1.setLineWidth(1f);
                set1.setCircleRadius(3f);
                set1.setFillAlpha(100);
                set1.setFillColor(Color.LTGRAY);
                set1.setDrawCircleHole(true);
                set1.setHighLightColor(Color.rgb(244, 117, 117));
                // The drawable from shape_graph is set after the flat fill color and alpha.
                set1.setFillDrawable(ContextCompat.getDrawable(getContext(), R.drawable.shape_graph));


                set1.setCubicIntensity(0.2f);
                // Cubic bezier mode curves the line between daily points, and the intensity of 0.2
                // sets how far those curves bow.
                set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);

                LineData data = new LineData(set1);
                data.setValueTextColor(Color.DKGRAY);
                data.setValueTextSize(8f);
                dailySalesLineChart.setData(data);
                dailySalesLineChart.animateX(500);

                // Entries 5 and 6 are yesterday and today, as in the bar chart.
                Entry lastDay = values.get(5);
                Entry today = values.get(6);
                this.saleYesterday = new Double (lastDay.getY());
                this.saleToday = new Double(today.getY());
            }
        }


    }

    /**
     * Build UI resource as trending
     * */
    private void buildTrend(){
        // Equal values, including both at 0.0 when no series was loaded, count as a downward
        // trend.
        if (saleYesterday >=saleToday){
            imageTo.setBackgroundResource(R.drawable.ic_trending_down);
        }else{
            imageTo.setBackgroundResource(R.drawable.ic_trending_up);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears any items already in the menu so inflating main does not duplicate them; search
        // is hidden on this screen.
        menu.clear();
        inflater.inflate(R.menu.main, menu);
        menu.findItem(R.id.action_search).setVisible(false);

        Util.buildMenu(menu, getContext());
        Util.countMessages(preferences);
    }


    /**
     * Custom implementation to swiperefresh UI feedback
     * */
    @Override
    public void onRefresh() {

        // The balance call runs on a background thread. onPostExecute runs on the main thread,
        // where the views are updated and an error is shown.
        new AsyncTask<Boolean, Integer, Integer>() {
            // Set on the worker thread and read in onPostExecute; null means the sync did not
            // throw.
            private String error;

            @Override
            protected Integer doInBackground(Boolean... params) {
                try {
                    // Passes the millennium number, registration code and language from
                    // preferences, along with the preferences object itself.
                    TerminalSynchronize.callRefreshBalance(preferences.getString("net.brasalia.emidapost.KEY_MILLENNIUM_NO", ""), preferences.getString("net.brasalia.emidapost.KEY_REG_CODE", ""), preferences.getString("net.brasalia.emidapost.KEY_LANGUAGE", ""), preferences);
                } catch (Exception ex) {
                    error = ex.getLocalizedMessage();
                }
                // The return value is never read; success or failure is carried by error.
                return 0;
            }

            @Override
            protected void onPostExecute(Integer status) {
                // A failure still falls through to the view refresh below, which redraws from
                // whatever preferences hold.
                if (error != null) {
                    Snackbar.make(rootView.findViewById(R.id.swipe_container_home), error, Snackbar.LENGTH_SHORT).show();
                }
                // Stops the spinner on both success and failure.
                swipeLayout.setRefreshing(false);
                textViewBalance.setText(" "+ preferences.getString("KEY_CREDIT", ""));
                buildGraph();
                buildTrend();

                // With the flag on, the host activity is finished and restarted with its own
                // intent, which rebuilds this fragment from scratch. The null check covers the
                // fragment being detached while the task ran.
                if (RemoteConfig.getInstance().isEnabled("USE_SWITCH_ACCOUNT")){
                    Activity activity = getActivity();
                    if (activity != null) {
                        activity.finish();
                        activity.startActivity(activity.getIntent());
                    }
                }
            }
        }.execute();
    }

    private void buildLastPaymentStatus() {

        // The progress dialog acts as the signal: the worker dismisses it when the fetch returns,
        // and that triggers the listener below.
        Dialog progress=Util.buildProgress(getContext());

        // Same credentials as onRefresh, passed to this service in a different order: language,
        // number, code.
        String mid = preferences.getString("net.brasalia.emidapost.KEY_MILLENNIUM_NO","");
        String lang = preferences.getString("net.brasalia.emidapost.KEY_LANGUAGE","");
        String seed = preferences.getString("net.brasalia.emidapost.KEY_REG_CODE","");



        Thread thread = new Thread(() -> {
            // Runs off the main thread, and lastPaymentContent is overwritten on each tap.
            lastPaymentContent = PaymentRequestService.getLastPaymentRequest(lang,mid,seed);
            progress.dismiss();
        });
        thread.start();

        progress.setOnDismissListener(dialogInterface -> {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext());
            builder.customView(R.layout.payment_status, true);
            MaterialDialog dialog = builder.build();
            // This local rootView shadows the fragment field, so every lookup below searches the
            // dialog's view.
            View rootView= dialog.getView().getRootView();

            boolean err = false;

            try{

                txtview_1 = rootView.findViewById(R.id.txtview_1);
                txtview_2 = rootView.findViewById(R.id.txtview_2);
                txtview_3 = rootView.findViewById(R.id.txtview_3);
                txtview_4 = rootView.findViewById(R.id.txtview_4);
                txtview_5 = rootView.findViewById(R.id.txtview_5);

                ImageView img = (ImageView) rootView.findViewById(R.id.ps_rimg);

                // A missing key, or a null result from the fetch, throws here and shows the
                // connection-error dialog instead of the status dialog.
                try{
                    txtview_1.setText(lastPaymentContent.getString("id"));
                    txtview_2.setText(lastPaymentContent.getString("deposit_date"));
                    txtview_3.setText(lastPaymentContent.getString("amount"));
                    txtview_4.setText(lastPaymentContent.getString("banco"));

                    // Status id "1" shows a timer icon and "2" a success icon, each with the
                    // localized status text; any other id shows an error icon with the localized
                    // rejection reason.
                    if(lastPaymentContent.getString("status_id").equalsIgnoreCase("1")){
                        img.setImageResource(R.drawable.ic_timer);

                        // Only the stored language "Español", ignoring case, picks the ES fields;
                        // every other value gets EN.
                        if (lang.equalsIgnoreCase("Español")) {
                            txtview_5.setText(lastPaymentContent.getString("statusES"));

                        } else {
                            txtview_5.setText(lastPaymentContent.getString("statusEN"));

                        }

                    } else if(lastPaymentContent.getString("status_id").equalsIgnoreCase("2")){
                        img.setImageResource(R.drawable.ic_ps_ok);

                        if (lang.equalsIgnoreCase("Español")) {
                            txtview_5.setText(lastPaymentContent.getString("statusES"));

                        } else {
                            txtview_5.setText(lastPaymentContent.getString("statusEN"));

                        }

                    } else{
                        img.setImageResource(R.drawable.ic_ps_err);
                        if (lang.equalsIgnoreCase("Español")) {
                            txtview_5.setText(lastPaymentContent.getString("reject_reasonES"));

                        } else {
                            txtview_5.setText(lastPaymentContent.getString("reject_reasonEN"));

                        }
                    }

                }catch(Exception e){
                    try{
                        // Nested so that a failure while building the error dialog is only logged
                        // and err is still set.
                        Util.buildInformationDialogNotTitle(getContext(), getString(R.string.labelConnectionError).toUpperCase());
                    }catch(Exception ex){
                        ex.printStackTrace();
                    }
                    err=true;
                }

            }catch(Exception e){
                // A failure while finding the dialog views is logged, err stays false, and the
                // dialog can still be shown.
                e.printStackTrace();
            }



            // The layout's sendReceipt_dialog button acts as the close button.
            ImageButton btnClose = (ImageButton)rootView.findViewById(R.id.sendReceipt_dialog);

            btnClose.setOnClickListener((v)->{

                dialog.dismiss();
            });
            rootView.refreshDrawableState();
            // A transparent window, so only the custom layout's own background shows.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The dialog is shown only when every field was read without error.
            if (!err)
                dialog.show();
        });

    }


}
