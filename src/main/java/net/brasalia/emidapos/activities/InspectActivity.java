package net.brasalia.emidapos.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import net.brasalia.emidapos.R;
import net.brasalia.emidapos.global.Global;
import net.brasalia.emidapos.global.JsonUtil;
import net.brasalia.emidapos.global.Util;
import net.brasalia.emidapos.global.features.RemoteConfig;
import net.brasalia.emidapos.helpers.imageUtil.ImageBmpUtil;
import net.brasalia.emidapos.helpers.printer.ShortPrinter;
import net.brasalia.emidapos.model.ProductDto;
import net.brasalia.emidapos.mvp.product.locus.flow.portin.H2OWirelessPortin.H2OWirelessPortinBuilder;
import net.brasalia.emidapos.mvp.product.lyca.flow.activation.LycaPin.LycaPinBuilder;
import net.brasalia.emidapos.mvp.product.lyca.flow.activation.LycaRTR.LycaRTRBuilder;
import net.brasalia.emidapos.mvp.product.lyca.flow.portin.LycaPortinPin.LycaPortinPinBuilder;
import net.brasalia.emidapos.mvp.product.locus.flow.activation.LocusCDMAEsn.LocusCDMAEsnBuilder;
import net.brasalia.emidapos.mvp.product.locus.flow.activation.LocusCDMASim.LocusCDMASimBuilder;
import net.brasalia.emidapos.mvp.product.locus.flow.activation.LocusGSMAfCode.LocusGSMAfCodeBuilder;
import net.brasalia.emidapos.mvp.product.locus.flow.activation.LocusGSMAfCodePhoneBundle.LocusGSMAfCodePhoneBundleBuilder;
import net.brasalia.emidapos.mvp.product.locus.flow.activation.LocusGSMSim.LocusGSMSimBuilder;
import net.brasalia.emidapos.mvp.product.locus.flow.activation.LocusGSMSimPhoneBundle.LocusGSMSimPhoneBundleBuilder;
import net.brasalia.emidapos.mvp.product.locus.flow.activation.LocusMultiLine.LocusMultiLine2LinesBuilder;
import net.brasalia.emidapos.mvp.product.locus.flow.activation.LocusMultiLine.LocusMultiLine4LinesBuilder;
import net.brasalia.emidapos.mvp.toolBar.ToolbarHandler;
import net.brasalia.emidapos.mvp.toolBar.ToolbarHandlerImpl;
import net.brasalia.emidapos.services.printer.BluetoothPrinting;
import net.brasalia.emidapos.services.printer.PrintUtil;
import net.brasalia.emidapos.services.printer.Printer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the app's screens. It holds the shared preferences and context, builds and handles the
 * main options menu, and offers the form checks, product lookups and receipt printing the screens
 * share. The activation form builders extend it and are created with plain new, so nothing here
 * touches a Context before onCreate or a screen's own call.
 */
public class InspectActivity extends AppCompatActivity implements ToolbarHandler.View {

    protected SharedPreferences preferences;
    protected Context context;

    private int selectedTab = 0;
    private Printer telpoPrinter;
    private ToolbarHandler.Actions toolbarActions;
    private boolean menuOptionHandled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so anything restored there already sees them.
        preferences = getSharedPreferences("net.brasalia.emidapost", MODE_PRIVATE);
        context = this;
        super.onCreate(savedInstanceState);
    }

    /**
     * Called by the screens after they inflate R.menu.main. The badge count shown is the stored
     * one; countMessages refreshes it for the next build.
     */
    public void buildMenu(Menu menu) {
        Util.buildMenu(menu, this);
        Util.countMessages(preferences);
    }

    /**
     * Main-menu items go through ToolbarHandlerImpl, which names the class to open; any other item
     * is left to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (toolbarActions == null) {
            toolbarActions = new ToolbarHandlerImpl(this);
        }
        menuOptionHandled = false;
        toolbarActions.onActionOptionsItemSelected(item.getItemId());
        if (menuOptionHandled) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Printer and BluetoothPrinting are not screens: Printer prints today's batch report and
     * BluetoothPrinting shows the last receipt with its print button. Settings goes through the
     * local password when USE_LOCAL_LOGIN is on, as the drawer does. Every other class is started.
     */
    @Override
    public void onViewOptionsItemSelected(Class idClass) {
        menuOptionHandled = true;
        if (idClass == Printer.class) {
            PrintUtil.buildBatchReportResponse(this, false, false, Printer.TODAY);
        } else if (idClass == BluetoothPrinting.class) {
            String lastReceipt = getSharedPreferences("net.brasalia.emidapost", MODE_PRIVATE)
                    .getString("BLUETOOTH_HTML_RECEIPT", "");
            if (lastReceipt.isEmpty()) {
                Toast.makeText(this, getString(R.string.msgNoData), Toast.LENGTH_SHORT).show();
            } else {
                Util.onBuildReceipt(lastReceipt, this, this);
            }
        } else if (idClass == SettingsActivity.class && RemoteConfig.getInstance().isEnabled("USE_LOCAL_LOGIN")) {
            Intent intent = new Intent(this, LocalLoginActivity.class);
            intent.putExtra(Global.GO_TO_ACTIVITY, "ADMIN_SETTINGS");
            startActivity(intent);
        } else {
            startActivity(new Intent(this, idClass));
        }
    }

    /**
     * Click handler for back buttons declared in layouts.
     */
    public void onBackPressed(View v) {
        onBackPressed();
    }

    /**
     * An empty or blank field gets errMsg as its error.
     */
    public boolean isValidComponent(EditText field, String errMsg) {
        if (field.getText().toString().trim().isEmpty()) {
            field.setError(errMsg);
            return false;
        }
        field.setError(null);
        return true;
    }

    /**
     * Position 0 of every form spinner is the "-" placeholder, so a spinner is valid only once a
     * later item is chosen. The error is shown on the selected item's text.
     */
    public boolean isValidComponent(AppCompatSpinner spinner, String errMsg) {
        boolean valid = spinner.getSelectedItemPosition() > 0;
        View selected = spinner.getSelectedView();
        if (selected instanceof TextView) {
            ((TextView) selected).setError(valid ? null : errMsg);
        }
        return valid;
    }

    /**
     * For a value with no field to mark: blank text is invalid, and an attached screen shows
     * errMsg as a toast.
     */
    public boolean isValidComponent(CharSequence text, String errMsg) {
        boolean valid = text != null && text.toString().trim().length() > 0;
        if (!valid && context != null && errMsg != null && !errMsg.isEmpty()) {
            Toast.makeText(context, errMsg, Toast.LENGTH_SHORT).show();
        }
        return valid;
    }

    /**
     * Same address rule as the send-receipt sheet (Util.onBuildSendReceipt).
     */
    public boolean isEmailValid(String email, EditText field, String errMsg) {
        boolean valid = email != null && email.trim().matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.+[a-zA-Z0-9-]+)*\\.+[a-zA-Z]+");
        field.setError(valid ? null : errMsg);
        return valid;
    }

    public boolean isFavoriteProduct(ProductDto productDto) {
        return JsonUtil.isFavoriteProduct(productDto, preferences);
    }

    /**
     * Null when the id is not a number or no loaded product has it.
     */
    public ProductDto getProductById(String id) {
        try {
            return JsonUtil.getInstance().getProductById(Integer.parseInt(id.trim()));
        } catch (NumberFormatException | NullPointerException e) {
            return null;
        }
    }

    /**
     * The file URL of the stored image, or null when there is none.
     */
    public String getItemUrl(String imageId) {
        if (imageId == null || imageId.isEmpty()) {
            return null;
        }
        File file = new File(Global.PATH_IMAGES + Global.PREFIX_IMAGES + imageId + ".png");
        return file.exists() ? "file://" + file.getPath() : null;
    }

    /**
     * The smartphone classes that ActivationFormActivity builds a form for, with their builder.
     */
    public Map<String, Class<?>> allowFlows() {
        Map<String, Class<?>> flows = new HashMap<>();
        String locus = "net.brasalia.emidapos.mvp.product.locus.flow.activation.";
        flows.put(locus + "LocusCDMAEsn", LocusCDMAEsnBuilder.class);
        flows.put(locus + "LocusGSMSim", LocusGSMSimBuilder.class);
        flows.put(locus + "LocusGSMAfCode", LocusGSMAfCodeBuilder.class);
        flows.put(locus + "LocusCDMASim", LocusCDMASimBuilder.class);
        flows.put(locus + "LocusGSMSimPhoneBundle", LocusGSMSimPhoneBundleBuilder.class);
        flows.put(locus + "LocusGSMAfCodePhoneBundle", LocusGSMAfCodePhoneBundleBuilder.class);
        flows.put(locus + "LocusMultiLine.LocusMultiLine2LinesBuilder", LocusMultiLine2LinesBuilder.class);
        flows.put(locus + "LocusMultiLine.LocusMultiLine4LinesBuilder", LocusMultiLine4LinesBuilder.class);
        flows.put("net.brasalia.emidapos.mvp.product.locus.flow.portin.H2OWirelessPortin", H2OWirelessPortinBuilder.class);
        flows.put("net.brasalia.emidapos.mvp.product.lyca.flow.activation.LycaPin", LycaPinBuilder.class);
        flows.put("net.brasalia.emidapos.mvp.product.lyca.flow.activation.LycaRTR", LycaRTRBuilder.class);
        flows.put("net.brasalia.emidapos.mvp.product.lyca.flow.portin.LycaPortinPin", LycaPortinPinBuilder.class);
        return flows;
    }

    public boolean isGoodcomDevice() {
        return Util.isGoodcomDevice();
    }

    public boolean isPrintable() {
        return false;
    }

    /**
     * Picks a paired Bluetooth printer once and remembers it; later receipts print straight to it.
     * The chosen name and the receipt are saved before printing.
     */
    public void bluetoothDeviceList(final String receipt) {
        ShortPrinter.showDeviceList(this, preferences, receipt);
    }

    /**
     * Prints an HTML receipt on the device's own (Telpo) printer.
     */
    public void printReceiptHtml(String html) {
        getTelpoPrinter().printReceipt(html);
    }

    /**
     * Draws the text receipt as a black-on-white picture, saves it at imagePath and prints that
     * picture on the device's own (Telpo) printer.
     */
    public void printWithTelpo(String text, String imagePath) {
        TextView ticket = new TextView(this);
        ticket.setText(text);
        ticket.setTextColor(Color.BLACK);
        ticket.setBackgroundColor(Color.WHITE);
        ticket.setTextSize(TypedValue.COMPLEX_UNIT_PX, 22);
        ticket.setPadding(8, 8, 8, 8);
        int width = 360;
        ticket.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int height = Math.max(ticket.getMeasuredHeight(), 1);
        ticket.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        ticket.draw(new Canvas(bitmap));
        try {
            ImageBmpUtil.save(bitmap, imagePath);
            getTelpoPrinter().printPicture(imagePath);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, getString(R.string.printErrorMsg), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Prints the receipt saved under BLUETOOTH_HTML_RECEIPT: on the device's printer on Goodcom
     * devices, else on the paired Bluetooth printer.
     */
    public void printLastReceipt() {
        String html = getSharedPreferences("net.brasalia.emidapost", MODE_PRIVATE)
                .getString("BLUETOOTH_HTML_RECEIPT", "");
        if (isGoodcomDevice()) {
            printReceiptHtml(html);
        } else {
            bluetoothDeviceList(html);
        }
    }

    /**
     * Back to the home screen once a sale is done, closing the screens of the sale.
     */
    public void afterOkTransaction() {
        Intent launch = new Intent(getApplicationContext(), DefaultInitActivity.class);
        launch.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(launch);
        finish();
    }

    /**
     * Shows an HTML text in a dialog under the title.
     */
    public void viewHtml(String title, String html) {
        WebView webview = new WebView(this);
        webview.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(title);
        alert.setView(webview);
        alert.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alert.show();
    }

    public int getSelectedTab() {
        return selectedTab;
    }

    public void setSelectedTab(int selectedTab) {
        this.selectedTab = selectedTab;
    }

    /**
     * ADMIN entries with display 1 (the tools). Counted once and kept under AVAILABLE_TOOLS, which
     * JsonUtil drops whenever it rebuilds the terminal data.
     */
    public int countAvailableTools(SharedPreferences pref) {
        return countAvailableAdmin(pref, "AVAILABLE_TOOLS", 1);
    }

    /**
     * ADMIN entries with display 0 (the reports), kept under AVAILABLE_REPORTS.
     */
    public int countAvailableReports(SharedPreferences pref) {
        return countAvailableAdmin(pref, "AVAILABLE_REPORTS", 0);
    }

    private int countAvailableAdmin(SharedPreferences pref, String cacheKey, int display) {
        if (pref.contains(cacheKey)) {
            return pref.getInt(cacheKey, 0);
        }
        int count = 0;
        try {
            JSONArray admin = new JSONObject(pref.getString("KEY_ADMIN", "")).getJSONArray("ADMIN");
            for (int i = 0; i < admin.length(); i++) {
                if (admin.getJSONObject(i).optInt("display") == display) {
                    count++;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        pref.edit().putInt(cacheKey, count).commit();
        return count;
    }

    private Printer getTelpoPrinter() {
        if (telpoPrinter == null) {
            telpoPrinter = new Printer(this);
        }
        return telpoPrinter;
    }
}
