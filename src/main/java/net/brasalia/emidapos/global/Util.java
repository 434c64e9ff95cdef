/*
 * Static helpers shared by the app's screens: formatting money and dates, masking phone numbers,
 * SHA-1 hashing, turning JSON into plain maps and lists, and building progress, message and
 * bottom-sheet dialogs. It also clears batch tables, prints over Bluetooth, schedules a daily
 * alarm and reads the pipe-separated country array resource. The only shared state is the
 * pulled-message count. countMessages stores it in msgCount and in the KEY_COUNT_BADGER preference
 * from a worker thread, and buildMenu later reads that preference to draw the badge. Most dialog
 * builders show the dialog themselves and return it so the caller can dismiss it.
 */
package net.brasalia.emidapos.global;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.MenuItemCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;

import net.brasalia.emidapos.R;
import net.brasalia.emidapos.activities.DefaultInitActivity;
import net.brasalia.emidapos.activities.InspectActivity;
import net.brasalia.emidapos.activities.PullMessageActivity;
import net.brasalia.emidapos.data.db.GlobalAppDatabase;
import net.brasalia.emidapos.global.features.RemoteConfig;
import net.brasalia.emidapos.helpers.network.ReceiptNotification;
import net.brasalia.emidapos.model.Country;
import net.brasalia.emidapos.model.ProductDto;
import net.brasalia.emidapos.mvp.sales.ProductSale;
import net.brasalia.emidapos.mvp.sales.Sales;
import net.brasalia.emidapos.services.AlarmReceiver;
import net.brasalia.emidapos.services.PullNotificationService;
import net.brasalia.emidapos.services.printer.BluetoothPrinting;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Util {

    /**
     * Last pulled-message count; written only from the worker thread in countMessages and mirrored
     * into KEY_COUNT_BADGER.
     */
    private static int msgCount = 0;

    /**
     * Any exception from starting the view intent, such as no installed app handling the URL, is
     * logged and swallowed, so the caller gets no signal of failure.
     */
    public static void openBrowser(Activity activity, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            activity.startActivity(intent);
        } catch (Exception e) {
            Log.e("error::", e.getLocalizedMessage());
        }
    }

    /**
     * Returns true only when both bounds are non-null; the two values are not compared with each
     * other.
     */
    public static Boolean productRangeIsOK(Double amountTo, Double amountFrom) {
        if (amountTo == null) {
            return false;
        }
        if (amountFrom == null) {
            return false;
        }

        return true;
    }

    /**
     * Fire-and-forget: the delete runs on an AsyncTask worker and nothing reports completion, so
     * the table may still hold rows right after this returns. Database errors are only printed.
     */
    public static void resetProductDetailsBatch() {
        new AsyncTask<Boolean, Integer, Integer>() {
            @Override
            protected Integer doInBackground(Boolean... params) {
                try {
                    GlobalAppDatabase.getInstance().getAppDatabase().productBatchDAO().deleteAll();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return 0;
            }
        }.execute();

    }

    /**
     * Same fire-and-forget delete as resetProductDetailsBatch, applied to the settlement batch
     * table.
     */
    public static void resetProductSettlementBatch() {
        new AsyncTask<Boolean, Integer, Integer>() {
            @Override
            protected Integer doInBackground(Boolean... params) {
                try {
                    GlobalAppDatabase.getInstance().getAppDatabase().productBatchSettlementDAO().deleteAll();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return 0;
            }
        }.execute();

    }

    /**
     * Rounds half-up to two decimals and then formats with ',' grouping and '.' decimals whatever
     * the device locale. For example "1234.565" becomes 1234.57 and prints "1,234.57". The pattern
     * has no forced integer digit, so 0.5 prints ".50". A non-numeric or null value makes the
     * BigDecimal constructor throw.
     */
    public static String formatBalance(String value) {
        BigDecimal bd = new BigDecimal(value);
        bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
        String valueTmp = bd.toString();
        String trimed = valueTmp.trim();
        String result = "";
        if (!trimed.equals("")) {
            Double dbl = Double.valueOf(valueTmp);
            Locale locale = Locale.getDefault();
            DecimalFormatSymbols symbols = new DecimalFormatSymbols(locale);
            symbols.setDecimalSeparator('.');
            symbols.setGroupingSeparator(',');
            DecimalFormat df = new DecimalFormat("#,###.00", symbols);
            result = df.format(dbl);
        }
        return result;
    }

    public static String getCurrentDate(){
        Date date = new Date();
        // Uses the device's default locale and timezone; hh is the 12-hour clock and aa adds the
        // AM/PM marker, e.g. "03/07/24 02:05:09 PM".
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yy hh:mm:ss aa");
        return format.format(date).toString();
    }

    /**
     * Replaces all but the last "last" characters with '*', e.g. ("5551234567", 4) gives
     * "******4567". Null or empty input is returned as is. last must lie between 0 and the string
     * length, otherwise substring throws.
     */
    public static String hidePhone(String phone, int last) {
        String result = phone;
        int size = last;
        if (result != null && !result.isEmpty()) {
            String lastString = "";
            int lenght = result.length() - size;
            for (int i = 0; i < lenght; i++) {
                lastString = lastString + "*";
            }
            String unHided = result.substring(result.length() - size);
            result = lastString + unHided;
        }
        return result;
    }

    /**
     * True only when result is a JSON object whose response_message entry, turned to text, parses
     * again as a JSON object. A missing key or any unparsable layer raises JSONException and
     * yields false; the parsed inner object itself is not used.
     */
    public static Boolean isValidCustomerInfo(String result) {
        try {
            JSONObject jresp = new JSONObject(result);
            JSONObject jresponse = new JSONObject(jresp.get("response_message").toString());
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * Returns the Base64 text of the SHA-1 digest of the key's ISO-8859-1 bytes.
     */
    public static String encode(String stringKey) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        MessageDigest digest = MessageDigest.getInstance("SHA-1");
        // ISO-8859-1 maps each char to exactly one byte, so stringKey.length() below equals the
        // byte count and the whole array is hashed.
        byte[] bytes = stringKey.getBytes("iso-8859-1");
        digest.update(bytes, 0, stringKey.length());
        byte[] sha1hash = digest.digest();
        String b64 = null;
        // Flag 0 is Base64.DEFAULT, which ends the text with a newline; the substring drops that
        // last character. A 20-byte SHA-1 digest gives 28 Base64 characters plus the newline.
        b64 = Base64.encodeToString(sha1hash, 0);
        b64 = b64.substring(0, b64.length() - 1);
        return b64;
    }

    /**
     * Delegates to the JsonUtil singleton; buildMenu uses it to decide which batch-report items
     * stay visible.
     */
    public static boolean isGoodcomDevice() {
        return JsonUtil.getInstance().isGoodcomDevice();
    }

    /**
     * An empty printer name shows a toast and prints nothing. Otherwise a blocking progress dialog
     * is shown first and dismissed in onPostExecute on the UI thread once printing ends, whether
     * it succeeded or failed.
     */
    public static void printWithBluetooth(final Context context, final String printer, final String cleanBody) {
        if (!printer.isEmpty()) {
            // One-element array so the background method can hand an error text to onPostExecute;
            // an empty string means success.
            final String[] msj = {""};
            final Dialog progress = buildProgress(context);
            new AsyncTask<Boolean, Integer, Integer>() {
                @Override
                protected Integer doInBackground(Boolean... params) {
                    BluetoothPrinting printing = new BluetoothPrinting();
                    try {
                        printing.intentPrint(context,  printer, cleanBody);
                    } catch (Exception e) {
                        e.printStackTrace();
                        msj[0] = e.getMessage() != null ? e.getMessage() : e.toString();
                    }
                    return 0;
                }

                @Override
                protected void onPostExecute(Integer result) {
                    progress.dismiss();
                    if (!msj[0].isEmpty()) {
                        Toast.makeText(context, msj[0], Toast.LENGTH_LONG).show();
                    }
                }


            }.execute();
        } else {
            Toast.makeText(context, context.getString(R.string.NoBluetoothDeviceAvailable), Toast.LENGTH_LONG).show();
        }

    }
    
    /**
     * Schedules AlarmReceiver every 24 hours starting today at hour:minute:00. If that time has
     * already passed today, AlarmManager fires it at once.
     */
    public static void createAlarmBatchReport(Context context, int hour, int minute){
        // Milliseconds keep their current value, so the first trigger lands within a second after
        // the minute.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);

        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(context.getApplicationContext(), AlarmReceiver.class);
        // Request code 0 with the same intent matches any earlier PendingIntent, so calling this
        // again replaces the existing alarm rather than adding a second one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,  PendingIntent.FLAG_IMMUTABLE);

        // 24*1000*60*60 = 86,400,000 ms, one day.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),24*1000*60*60, pendingIntent);
    }

    /**
     * Compares the network country ISO code case-insensitively with field 0 of each '|' separated
     * entry of country_codes_products and returns field 1 of the first match, or "" when none
     * matches.
     */
    public static String getCountryNameByLocalCode( Context context ){
        String mcc = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkCountryIso();
        String[] configValues = context.getResources().getStringArray( R.array.country_codes_products );
        if( configValues != null && configValues.length > 0 ){
            for( int i = 0; i < configValues.length; i++){
                String token = configValues[i];
                // split takes a regex where a bare '|' means alternation, so it is escaped; every
                // entry must have at least two fields or tokens[1] throws.
                String[] tokens = token.split("\\|");
                if( mcc.equalsIgnoreCase(tokens[0])){
                    return tokens[1];
                }
            }
        }
        return "";
    }

    /**
     * Looks up an entry by field 1 (ignoring case) and returns its field 2; returns "" when
     * nothing matches. countryName must not be null.
     */
    public static String getProductIdByCountryName(Context context, String countryName) {
        String productId = "";
        String[] mccs = context.getResources().getStringArray(R.array.country_codes_products);
        if (mccs != null && mccs.length > 0) {
            for (int i = 0; i < mccs.length; i++) {
                String s = mccs[i];
                String[] tokens = s.split("\\|");
                if (countryName.equalsIgnoreCase(tokens[1])) {
                    return tokens[2];
                }
            }
        }
        return productId;
    }

    /**
     * Builds one Country per entry in resource order; each id is the entry's array index, so ids
     * stay stable only while the array order does.
     */
    public static List<Country> getCountries(Context context){

        String[] resoruces = context.getResources().getStringArray(R.array.country_codes_products);
        List<Country> countries = new ArrayList<>();

        for (int i = 0; i < resoruces.length; i++) {
            String token = resoruces[i];
            Country country = getCountry(token);
            country.setId(i);
            countries.add(country);
        }

        return countries;
    }

    /**
     * Expects at least three '|' fields: name, ISO code and a numeric phone code. Fewer fields
     * throw NoSuchElementException, and a non-integer third field throws NumberFormatException.
     */
    private static Country getCountry(String cc){
        StringTokenizer st = new StringTokenizer(cc, "|");
        String countryName = st.nextToken();
        String isoCode = st.nextToken();
        String phoneCode = st.nextToken();
        return new Country(countryName,isoCode, Integer.parseInt(phoneCode));
    }

    /**
     * Adjusts an inflated menu. Both batch-report items are hidden unless the device check passes.
     * When the USE_PULL_MESSAGE flag is on, the pull-message item gets a badge action view;
     * otherwise the item is hidden. The menu must contain all three item ids, or findItem returns
     * null and the calls fail.
     */
    public static void buildMenu(Menu menu, final Context context){
        MenuItem step2 = menu.findItem(R.id.action_pm);

        if(!Util.isGoodcomDevice()){
            MenuItem miBatchReport = menu.findItem(R.id.option_batch_report);
            miBatchReport.setVisible(false);
        }
        if(!Util.isGoodcomDevice()){
            MenuItem miPrintBatchReport = menu.findItem(R.id.option_printBatchReport);
            miPrintBatchReport.setVisible(false);
        }

        if(RemoteConfig.getInstance().isEnabled("USE_PULL_MESSAGE")) {
            MenuItemCompat.setActionView(step2, R.layout.badget_notify);
            View item2 = MenuItemCompat.getActionView(step2);
            TextView count = (TextView) item2.findViewById(R.id.badges_text);
            // The badge shows whatever countMessages last committed; it is read only here, so a
            // newer count appears only when the menu is built again.
            final SharedPreferences sharedPreferences = context.getSharedPreferences("net.brasalia.emidapost", Context.MODE_PRIVATE);

            int cont = sharedPreferences.getInt("KEY_COUNT_BADGER", 0);
            if (cont == 0){
                count.setVisibility(View.GONE);
            } else {
                count.setVisibility(View.VISIBLE);
                count.setText("" + cont);
            }
            // A custom action view takes its own clicks, so the item needs this listener to open
            // the message list.
            item2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent pannel = new Intent(context, PullMessageActivity.class);
                    context.startActivity(pannel);
                }
            });
        }else{
            step2.setVisible(false);
        }
    }

    /**
     * When pull messages are enabled, a plain thread fetches the available count using the stored
     * language, number and registration code, then stores it for buildMenu. Nothing is returned
     * and the menu is not refreshed. commit writes synchronously, which is acceptable here since
     * it runs off the UI thread.
     */
    public static void countMessages(final SharedPreferences sharedPreferences){
        if(RemoteConfig.getInstance().isEnabled("USE_PULL_MESSAGE")) {
            Thread onSelect = new Thread(new Runnable() {
                public void run() {
                    String millenniumNo = sharedPreferences.getString("net.brasalia.emidapost.KEY_MILLENNIUM_NO", "");
                    msgCount = PullNotificationService.getAvailablePullMessage(
                            sharedPreferences.getString("net.brasalia.emidapost.KEY_LANGUAGE", ""),
                            millenniumNo,
                            sharedPreferences.getString("net.brasalia.emidapost.KEY_REG_CODE", ""),
                            sharedPreferences, true);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putInt("KEY_COUNT_BADGER", msgCount);
                    editor.commit();
                }
            });
            onSelect.start();
        }
    }

    /**
     * The dialog is already showing and cannot be cancelled by the user, so every caller must
     * dismiss it itself, as printWithBluetooth does in onPostExecute.
     */
    public static Dialog buildProgress(Context context){
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.view_loading);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.show();

        return dialog;
    }

    /**
     * Returns the builder unshown so the caller can attach button callbacks before calling show.
     */
    public static MaterialDialog.Builder buildConfirmDialog(Context context, String msg){
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                .content(msg)
                .positiveText(R.string.labelAccept)
                .negativeText(R.string.labelCancel);

        return builder;
    }

    public static MaterialDialog  buildInformationDialog(Context context, String title,String msg){
        return new MaterialDialog.Builder(context)
                .title(title)
                .content(msg)
                .positiveText(R.string.labelAccept)
                .show();
    }

    /**
     * msg is rendered as HTML through Html.fromHtml, so tags in it become formatting. The only way
     * to close the dialog is the close image.
     */
    public static MaterialDialog buildHtmlInformationDialogNotTitle(final Context context, String msg){
        final MaterialDialog dialog = new MaterialDialog.Builder(context)
                .customView(R.layout.view_alert_message, true)
                .build();

        View mView = dialog.getView();
        View rootView = mView.getRootView();

        TextView textView = (TextView) rootView.findViewById(R.id.content);
        textView.setText(Html.fromHtml(msg));

        ImageView img =   (ImageView) rootView.findViewById(R.id.close_dialog );
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Transparent window background lets the custom layout's own shape show instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();

        return dialog;
    }

    /**
     * Same as the HTML variant, but msg is set as plain text, so markup shows literally.
     */
    public static MaterialDialog buildInformationDialogNotTitle(final Context context, String msg){
        final MaterialDialog dialog = new MaterialDialog.Builder(context)
                .customView(R.layout.view_alert_message, true)
                .build();

        View mView = dialog.getView();
        View rootView = mView.getRootView();

        TextView textView = (TextView) rootView.findViewById(R.id.content);
        textView.setText(msg);

        ImageView img =   (ImageView) rootView.findViewById(R.id.close_dialog );
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();

        return dialog;
    }

    /**
     * Closing this dialog also starts DefaultInitActivity from the given context, sending the user
     * back to the start screen; the calling activity is not finished here.
     */
    public static MaterialDialog buildInformationDialogError(final Context context, String msg){
        final MaterialDialog dialog = new MaterialDialog.Builder(context)
                .customView(R.layout.view_alert_message, true)
                .build();

        View mView = dialog.getView();
        View rootView = mView.getRootView();

        TextView textView = (TextView) rootView.findViewById(R.id.content);

        textView.setText(msg);

        ImageView img =   (ImageView) rootView.findViewById(R.id.close_dialog );
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Intent launch = new Intent(context.getApplicationContext(), DefaultInitActivity.class);
                context.startActivity(launch);
            }
        });

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();

        return dialog;
    }

    /**
     * Plain-text error dialog whose close image only dismisses it, without navigating anywhere.
     */
    public static MaterialDialog buildInformationDialogErrorNoAction(final Context context, String msg) {
        final MaterialDialog dialog = new MaterialDialog.Builder(context).customView(R.layout.view_alert_message, true).build();

        View rootView = dialog.getView().getRootView();
        TextView textView = rootView.findViewById(R.id.content);

        textView.setText(msg);

        ImageView img = rootView.findViewById(R.id.close_dialog);
        img.setOnClickListener(view -> dialog.dismiss());

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();

        return dialog;
    }

    /**
     * Shows the success layout at once, non-cancellable; the caller owns dismissal.
     */
    public static Dialog buildSuccessDialog(Context context){
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.view_success);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.show();

        return dialog;
    }

    /**
     * When USE_ORDERED_PRODUCTS_CRITERIA is enabled the list is returned untouched; otherwise it
     * is sorted in place by ProductDto's natural ordering. Either way the same list instance comes
     * back, so the caller's list is modified.
     */
    public static List<ProductDto> getOrderedProductsByCriteria(List<ProductDto> productDtos){
        if(RemoteConfig.getInstance().isEnabled("USE_ORDERED_PRODUCTS_CRITERIA")){
            return productDtos;
        }

        Collections.sort(productDtos);
        return productDtos;
    }

    @Deprecated
    private static <K, V extends Comparable<V>> Map<K, V> defaultSort(final Map<K, V> map) {
        Comparator<K> valueComparator = new Comparator<K>() {
            public int compare(K k1, K k2) {
                int compare = map.get(k1).compareTo(map.get(k2));
                if (compare == 0)
                    return 1;
                else
                    return compare;
            }
        };

        Map<K, V> sortedByValues = new TreeMap<K, V>(valueComparator);
        sortedByValues.putAll(map);
        return sortedByValues;
    }

    /**
     * Returns an empty map for JSONObject.NULL and otherwise the recursive conversion from toMap.
     */
    public static Map<String, Object> jsonToMap(JSONObject json) throws JSONException {
        Map<String, Object> retMap = new HashMap<String, Object>();

        if (json != JSONObject.NULL) {
            retMap = toMap(json);
        }
        return retMap;
    }

    /**
     * Recursively converts nested arrays into Lists and nested objects into Maps while keeping
     * element order; other values, including JSONObject.NULL, are added as they are.
     */
    public static List<Object> toList(JSONArray array) throws JSONException {
        List<Object> list = new ArrayList<Object>();
        for (int i = 0; i < array.length(); i++) {
            Object value = array.get(i);
            if (value instanceof JSONArray) {
                value = toList((JSONArray) value);
            } else if (value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            }
            list.add(value);
        }
        return list;
    }

    /**
     * Same recursion as toList for an object's values. The result is a HashMap, so the JSON key
     * order is not kept.
     */
    public static Map<String, Object> toMap(JSONObject object) throws JSONException {
        Map<String, Object> map = new HashMap<String, Object>();
        Iterator<String> keysItr = object.keys();

        while (keysItr.hasNext()) {
            String key = keysItr.next();

            Object value = object.get(key);
            if (value instanceof JSONArray) {
                value = toList((JSONArray) value);
            } else if (value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            }

            map.put(key, value);
        }
        return map;
    }

    /**
     * Shows a non-cancellable bottom sheet with message rendered as HTML. Its accept button
     * dismisses the sheet, starts DefaultInitActivity and finishes the given activity.
     */
    public static void onBuildErrorMessage(String message, Context context, Activity activity) {
        View view = activity.getLayoutInflater().inflate(R.layout.view_err_message, null);
        BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog (context);
        mBottomSheetDialog.setContentView (view);
        mBottomSheetDialog.setCancelable(false);

        View bottomSheetInternal = mBottomSheetDialog.findViewById(R.id.bottomSheetContainer);
        // The layout must hold a bottomSheetContainer view whose parent uses CoordinatorLayout
        // params; otherwise this chain throws before the sheet is shown.
        BottomSheetBehavior behavior = (BottomSheetBehavior) ((CoordinatorLayout.LayoutParams) ((View) bottomSheetInternal.getParent()).getLayoutParams()).getBehavior();
        View contentView = View.inflate(context, R.layout.view_err_message, null);
        contentView.measure(0, 0);
        final int width = context.getResources().getDisplayMetrics().heightPixels;

        if (behavior != null){
            // The peek height is the full display height, so the sheet opens fully expanded
            // instead of half-way.
            behavior.setPeekHeight(width);
            bottomSheetInternal.getLayoutParams().height = behavior.getPeekHeight();
        }

        TextView txtError = view.findViewById(R.id.txt_error);
        txtError.setText(Html.fromHtml(message));

        Button bntAccept = view.findViewById(R.id.close_dialog);
        bntAccept.setOnClickListener(v -> {
            mBottomSheetDialog.dismiss();

            Intent launch = new Intent(context.getApplicationContext(), DefaultInitActivity.class);
            context.startActivity(launch);
            activity.finish();
        });
        mBottomSheetDialog.show();
    }

    /**
     * Receipt sheet with two buttons. Cancel only dismisses. Print calls printLastReceipt on the
     * InspectActivity first and then dismisses, so printing starts while the sheet is still up.
     */
    public static void onBuildReceipt(String message, Context context, InspectActivity activity) {
        View view = activity.getLayoutInflater().inflate(R.layout.view_last_receipt, null);
        BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog (context);
        mBottomSheetDialog.setContentView (view);
        mBottomSheetDialog.setCancelable(false);

        View bottomSheetInternal = mBottomSheetDialog.findViewById(R.id.bottomSheetContainer);
        BottomSheetBehavior behavior = (BottomSheetBehavior) ((CoordinatorLayout.LayoutParams) ((View) bottomSheetInternal.getParent()).getLayoutParams()).getBehavior();
        View contentView = View.inflate(context, R.layout.view_err_message, null);
        contentView.measure(0, 0);
        final int width = context.getResources().getDisplayMetrics().heightPixels;

        if (behavior != null){
            behavior.setPeekHeight(width);
            bottomSheetInternal.getLayoutParams().height = behavior.getPeekHeight();
        }

        TextView txtError = view.findViewById(R.id.txt_error);
        txtError.setText(Html.fromHtml(message));

        Button bntCancel = view.findViewById(R.id.close_dialog);
        bntCancel.setOnClickListener(v -> mBottomSheetDialog.dismiss());

        Button bntPrintReceipt = view.findViewById(R.id.btn_print_invoice);
        bntPrintReceipt.setOnClickListener(v -> {
            activity.printLastReceipt();
            mBottomSheetDialog.dismiss();
        });

        mBottomSheetDialog.show();
    }

    /**
     * Confirmation sheet showing the sale's phone and amount. Confirm dismisses the sheet and then
     * calls sellTopup with the same Sales object, so the sale is sent only on that tap; close just
     * dismisses.
     */
    public static void onBuildConfirmSale(String message, Context context, Activity activity, ProductSale.Actions action, Sales isSale, StringBuilder amounttoPrint){
        View view = activity.getLayoutInflater().inflate(R.layout.view_confirm_transaction, null);
        BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog (context);
        mBottomSheetDialog.setContentView (view);
        mBottomSheetDialog.setCancelable(false);

        View bottomSheetInternal = mBottomSheetDialog.findViewById(R.id.bottomSheetContainer);
        BottomSheetBehavior behavior = (BottomSheetBehavior) ((CoordinatorLayout.LayoutParams) ((View) bottomSheetInternal.getParent()).getLayoutParams()).getBehavior();
        View contentView = View.inflate(context, R.layout.view_err_message, null);
        contentView.measure(0, 0);
        final int width = context.getResources().getDisplayMetrics().heightPixels;

        if (behavior != null){
            behavior.setPeekHeight(width);
            bottomSheetInternal.getLayoutParams().height = behavior.getPeekHeight();
        }

        TextView txtError = view.findViewById(R.id.txtPhone);
        txtError.setText(isSale.getPhoneNumber());

        TextView txtAmount = view.findViewById(R.id.txtAmount);
        // Half-even rounding to cents, so an exact 10.125 shows "$10.12" and 10.135 shows
        // "$10.14".
        txtAmount.setText("$" + new BigDecimal(isSale.getSaleAmount()).setScale(2, BigDecimal.ROUND_HALF_EVEN).toString());

        Button bntCancel = view.findViewById(R.id.buttonConfirm);
        bntCancel.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mBottomSheetDialog.dismiss();
            action.sellTopup(isSale);
            }
        });

        Button bntDismiss = view.findViewById(R.id.close_dialog);
        bntDismiss.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mBottomSheetDialog.dismiss();
            }
        });

        mBottomSheetDialog.show();
    }

    /**
     * Builds a hashed directory prefix for an image: the lower-cased, trimmed name's hashCode is
     * made non-negative and padded to ten digits, and its first four two-digit groups become
     * folders. For example, hash 123456789 formats as "01,23,45,67,89" and gives "/01/23/45/67/"
     * followed by imgName. The original, untrimmed imgName is appended. Returns null for a null
     * name.
     */
    public static String calculateImagePath(String imgName) {
        String path = null;

        if (imgName != null) {
            //trims the name and always lower case
            String trimmedName = imgName.trim().toLowerCase();

            // Ten zeros set the minimum digits and the last comma sets a grouping size of two, so
            // every value prints as five comma-separated pairs.
            NumberFormat formatter = new DecimalFormat("00,00,00,00,00", new DecimalFormatSymbols(Locale.US));
            // Math.abs(Integer.MIN_VALUE) stays negative, so that single hash is replaced by
            // Integer.MAX_VALUE first.
            String formattedNumber = formatter.format(Math.abs(trimmedName.hashCode() == Integer.MIN_VALUE ? Integer.MAX_VALUE : trimmedName.hashCode()));
            // The US symbols group with ',', so the split always gives five two-digit tokens.
            String[] tokens = formattedNumber.replaceAll("\\.", "\\,").split(",");
            StringBuffer sb = new StringBuffer();

            // Stops one short of the end, so the last two-digit group never becomes a folder.
            for (int i = 0; i < tokens.length - 1; i++) {
                if (i == 0) {
                    sb = new StringBuffer("/" + tokens[i] + "/");
                } else {
                    sb.append(tokens[i] + "/");
                }
            }
            sb.append(imgName);
            path = sb.toString();
        }
        return path;
    }

    /**
     * Lets the user send the last receipt by SMS or email. The radio buttons switch which input is
     * visible. Send validates the chosen input, reads the stored identifiers and calls
     * ReceiptNotification. The sheet closes only when a request goes out without an exception;
     * Cancel simply closes it.
     */
    public static void onBuildSendReceipt(Context context, Activity activity, LinearLayout panel) {
        final View view = activity.getLayoutInflater().inflate(R.layout.view_send_receipt, null);
        final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog (context);
        mBottomSheetDialog.setContentView (view);
        mBottomSheetDialog.setCancelable(false);

        View bottomSheetInternal = mBottomSheetDialog.findViewById(R.id.bottomSheetContainer);
        BottomSheetBehavior behavior = (BottomSheetBehavior) ((CoordinatorLayout.LayoutParams) ((View) bottomSheetInternal.getParent()).getLayoutParams()).getBehavior();
        View contentView = View.inflate(context, R.layout.view_send_receipt, null);
        contentView.measure(0, 0);
        final int width = context.getResources().getDisplayMetrics().heightPixels;

        if (behavior != null){
            behavior.setPeekHeight(width);
            bottomSheetInternal.getLayoutParams().height = behavior.getPeekHeight();
        }

        RadioButton sms = (RadioButton) view.findViewById(R.id.bySms);
        sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickOptionAction(view, true, activity);
            }
        });
        RadioButton email = (RadioButton) view.findViewById(R.id.byEmail);
        email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickOptionAction(view, false, activity);
            }
        });

        final EditText emailReceipt = (EditText) view.findViewById(R.id.emailAddressReceipt);

        Button cancelButton = (Button) view.findViewById(R.id.sendReceipt_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
            }
        });

        Button sendButton = (Button) view.findViewById(R.id.sendReceipt_dialog);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String requestBy = "";
                String email = "";

                RadioButton byEmail = (RadioButton) view.findViewById(R.id.byEmail);
                if (byEmail.isChecked()) {
                    email = emailReceipt.getText().toString().trim();
                    boolean err = !(email.matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.+[a-zA-Z0-9-]+)*\\.+[a-zA-Z]+") && email.length() > 0);

                    if (err) {
                        emailReceipt.setError(activity.getString(R.string.labelInvalidEmailAddress));
                        return;
                    }
                    requestBy = "email";
                } else {
                    EditText smsReceipt = (EditText) view.findViewById(R.id.smsReceipt);
                    // In SMS mode the phone number is kept in the same variable and passed where
                    // the email address goes, with requestBy telling the two apart.
                    email = smsReceipt.getText().toString().trim();

                    // Only a length check: at least 10 characters after trimming; the content is
                    // not checked for digits.
                    if (email.length() < 10) {
                        smsReceipt.setError(activity.getString(R.string.labelInvalidSms));
                        return;
                    }
                    requestBy = "sms";
                }

                SharedPreferences sharedPreferences = context.getSharedPreferences("net.brasalia.emidapost", Context.MODE_PRIVATE);
                String millenniumNo = sharedPreferences.getString("net.brasalia.emidapost.KEY_MILLENNIUM_NO", "");
                String language = sharedPreferences.getString("net.brasalia.emidapost.KEY_LANGUAGE", "");
                String terminalId = sharedPreferences.getString("net.brasalia.emidapost.KEY_REG_CODE", "");
                // "0" is the default when no transaction has been recorded yet; in that case
                // nothing is sent and the sheet stays open with no message.
                String trxId = sharedPreferences.getString("KEY_LAST_TRX_ID", "0");

                if (!trxId.equals("0")) {
                    try {
                        // Called directly from the click handler; if it throws, the trace is
                        // printed and the sheet stays open so the user can retry.
                        ReceiptNotification.getReceiptNotification(language, millenniumNo, email, trxId, requestBy, terminalId);
                        mBottomSheetDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        mBottomSheetDialog.show();
    }

    /**
     * Shows the SMS field and hides the email field when isSms is true, and the reverse otherwise.
     * The SMS warning field is hidden in both cases.
     */
    private static void onClickOptionAction(View vw, Boolean isSms, Activity activity) {
        EditText smsReceipt    = (EditText) vw.findViewById(R.id.smsReceipt);
        final EditText emailReceipt  = (EditText) vw.findViewById(R.id.emailAddressReceipt);
        EditText smsWarning    = (EditText) vw.findViewById(R.id.smsWarning);

        if( smsReceipt != null && emailReceipt != null ) {
            if (isSms) {
                smsReceipt.setVisibility(View.VISIBLE);
                emailReceipt.setVisibility(View.GONE);
                smsWarning.setVisibility(View.GONE);
            } else {
                smsReceipt.setVisibility(View.GONE);
                emailReceipt.setVisibility(View.VISIBLE);
                smsWarning.setVisibility(View.GONE);
            }
        }
    }
}
