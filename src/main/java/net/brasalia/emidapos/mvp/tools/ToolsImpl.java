/*
 * Builds the tools menu from an admin JSON list kept in shared preferences. It launches the screen
 * or prompt tied to a tapped entry and runs a payment status request in the background.
 * buildRequestList fills the tools field, which buildLaunchActivity indexes by position, so the
 * list must be built before any item is launched. processPaymentsStatus queries on a worker thread
 * behind a progress dialog and hands the result to the view when that dialog is dismissed.
 */
package net.brasalia.emidapos.mvp.tools;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import net.brasalia.emidapos.R;
import net.brasalia.emidapos.activities.PaymentRequestActivity;
import net.brasalia.emidapos.activities.PinReturnActivity;
import net.brasalia.emidapos.activities.evoid.VoidActivity;
import net.brasalia.emidapos.global.Util;
import net.brasalia.emidapos.helpers.network.RequestHelper;
import net.brasalia.emidapos.model.AdminDto;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ToolsImpl implements Tools.Actions {

    private SharedPreferences preferences;
    private Tools.View view;
    /**
     * Holds only the entries whose display value is 1, in JSON order, so positions in the shown
     * list match indices here.
     */
    private List<AdminDto> tools;
    private Context context;

    public ToolsImpl(SharedPreferences preferences, Tools.View view, Context context) {
        this.preferences = preferences;
        this.view = view;
        this.context = context;
    }

    @Override
    public void buildRequestList() {

        tools = new ArrayList<>();
        JSONArray adminArray;

        // An empty or malformed value makes JSONObject throw, and the view still receives the
        // empty list.
        String adminJson = preferences.getString("KEY_ADMIN", "");

        try {
            JSONObject responseJson = new JSONObject(adminJson);
            adminArray = responseJson.getJSONArray("ADMIN");

            int id, type, display;
            String description;

            for (int x = 0; x < adminArray.length(); x++) {
                JSONObject categoryObject = adminArray.getJSONObject(x);
                id = categoryObject.optInt("id");
                type = categoryObject.optInt("type");
                display = categoryObject.optInt("display");
                // optInt turns a missing or non-numeric field into 0. A missing description throws
                // and ends the loop, so only the entries added before it are kept.
                description = categoryObject.getString("description");

                if (display == 1) {
                    AdminDto adminDto = new AdminDto(id, type, display, description);
                    tools.add(adminDto);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        view.showRequestList(tools);
    }

    @Override
    public void buildLaunchActivity(int position) {
        // Throws if the list was never built or the position is out of range.
        AdminDto adminDto = tools.get(position);

        // Ids 812, 813 and 815 open screens and 454 first asks for a clerk id. Any other id only
        // shows its description as a message.
        switch (adminDto.getId()) {
            case 812:
                view.showToolActivity(PinReturnActivity.class);
                break;

            case 813:
                view.showToolActivity(PaymentRequestActivity.class);
                break;

            case 454:
                // No request is sent here; the status query runs only when processPaymentsStatus
                // is later called with the clerk id.
                view.askClerkId(adminDto.getDescription());
                break;

            case 815:
                view.showToolActivity(VoidActivity.class);
                break;

            default:
                view.showMessage(adminDto.getDescription());
                break;
        }
    }

    @Override
    public void processPaymentsStatus(String description, String clerkId) {
        // One-element arrays let the worker thread and the dismiss listener share results, because
        // anonymous classes can capture only effectively final locals.
        final String[] alertTitle = {""};
        final String[] alertMessage = {""};
        final Dialog progress = Util.buildProgress(context);
        // The preference reads and the network call run on this new thread, not on the calling
        // one.
        new Thread(new Runnable() {
            public void run() {
                String millenniumNo = preferences.getString("net.brasalia.emidapost.KEY_MILLENNIUM_NO","");
                // The raw stored language text is sent as languageId, with no mapping to a numeric
                // id.
                String languageId = preferences.getString("net.brasalia.emidapost.KEY_LANGUAGE","");
                String regCode = preferences.getString("net.brasalia.emidapost.KEY_REG_CODE","");

                // Always empty here, so the status request carries no trace number.
                String traceNumber = "";

                try {
                    // 454 matches the admin id that led to the clerk id prompt.
                    String request = RequestHelper.callPaymentRequestStatus(traceNumber, clerkId, languageId, 454, millenniumNo, regCode);

                    // A null or empty reply shows the no-data string instead of blank content.
                    if(request != null && !request.isEmpty()) {
                        alertTitle[0] = description;
                        alertMessage[0] = request;
                    }else {
                        alertTitle[0] = description;
                        alertMessage[0] = context.getString(R.string.msgNoData);
                    }

                } catch (Exception e) {
                    alertTitle[0] = context.getString(R.string.labelConnectionError);
                    alertMessage[0] = e.getMessage();
                }

                // The title and message are stored before this call, and the dismiss listener
                // below reads them.
                progress.dismiss();

            }
        }).start();

        progress.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface paramDialogInterface) {
                // Shows the server text, the no-data message or the error message. The description
                // is used as the title, except after a connection error.
                view.viewHtml(alertTitle[0], alertMessage[0]);
            }
        });
    }
}
