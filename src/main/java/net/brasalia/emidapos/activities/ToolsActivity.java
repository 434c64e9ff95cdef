/*
 * Shows a two-column grid of admin report and request entries, and sends a payment-status request
 * for the entry the user picks. A ToolsImpl presenter is built from the shared preferences and
 * loads the list. Its results come back through the view callbacks showRequestList, askClerkId,
 * showToolActivity, viewHtml and showMessage. When a clerk id is needed, the grid is swapped for
 * an input panel. The grid returns once the request is sent or cancelled. If the USE_CWC_BEHAVIOR
 * remote flag is on, the stored admin password is used as the id and no panel is shown.
 */
package net.brasalia.emidapos.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;

import java.util.List;

import net.brasalia.emidapos.R;
import net.brasalia.emidapos.adapters.ToolsCVAdapter;
import net.brasalia.emidapos.global.features.RemoteConfig;
import net.brasalia.emidapos.model.AdminDto;
import net.brasalia.emidapos.mvp.generalHandler.CommonHandler;
import net.brasalia.emidapos.mvp.tools.Tools;
import net.brasalia.emidapos.mvp.tools.ToolsImpl;

public class ToolsActivity extends InspectActivity implements CommonHandler, Tools.View {

    private List<AdminDto> reportsList;
    private ToolsCVAdapter toolsCVAdapter;
    private Tools.Actions actions;
    private RecyclerView recyclerView;

    private TextInputEditText txt_clerk_in_report;
    private LinearLayout ll_ask_clerk_report;
    private Button report_btn_accept, report_btn_cancel;

    /**
     * description keeps the chosen entry from askClerkId until the accept button sends it. clerkId
     * is either typed by the user or, when USE_CWC_BEHAVIOR is on, the stored admin password.
     */
    private String clerkId, description;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tools);
        buildComponents();
        buildActions();
        buildFlavorPreferences();
    }

    @Override
    public void buildComponents() {
        // The inherited preferences field must be set here, because ToolsImpl is built from it a
        // few lines below.
        this.preferences = getSharedPreferences("net.brasalia.emidapost", Context.MODE_PRIVATE);
        setTitle(getString(R.string.requestButton));
        final Toolbar toolBar=  findViewById(R.id.toolBar);
        toolBar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back_btn));
        setSupportActionBar(toolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolBar.setNavigationOnClickListener(view -> finish());

        ll_ask_clerk_report = findViewById(R.id.ll_ask_clerk_report);
        txt_clerk_in_report = findViewById(R.id.txt_clerk_in_report);
        report_btn_accept = findViewById(R.id.report_btn_accept);
        report_btn_cancel = findViewById(R.id.report_btn_cancel);
        // The clerk panel starts hidden, and only askClerkId makes it visible.
        ll_ask_clerk_report.setVisibility(View.GONE);

        actions = new ToolsImpl(preferences, this, this);
        actions.buildRequestList();
    }

    @Override
    public void buildActions() {
        report_btn_accept.setOnClickListener(view -> {
            clerkId = txt_clerk_in_report.getText().toString().trim();

            // Input is trimmed first, so a blank or all-space entry only marks the field. Nothing
            // is sent and the panel stays open.
            if(clerkId.isEmpty() || clerkId.length() == 0){
                txt_clerk_in_report.setError(getString(R.string.errMessageMandatoryField));
            }else {
                // Sends the description saved by askClerkId with the typed id. The field is then
                // cleared so the next prompt starts empty.
                actions.processPaymentsStatus(description, clerkId);
                txt_clerk_in_report.setText("");
                recyclerView.setVisibility(View.VISIBLE);
                ll_ask_clerk_report.setVisibility(View.GONE);
            }
        });

        report_btn_cancel.setOnClickListener(view -> {
            recyclerView.setVisibility(View.VISIBLE);
            ll_ask_clerk_report.setVisibility(View.GONE);
        });
    }

    @Override
    public void buildFlavorPreferences() {
        if(RemoteConfig.getInstance().isEnabled("USE_CWC_BEHAVIOR")) {
            // Runs after buildComponents, so this default id is set before any entry is picked. If
            // no password is stored, the id is an empty string.
            clerkId = getSharedPreferences("net.brasalia.emidapost", Context.MODE_PRIVATE)
                    .getString("net.brasalia.emidapost.KEY_ADMIN_PASSWORD", "");
        }
    }

    @Override
    public void showRequestList(List<AdminDto> reportsList) {
        // recyclerView is assigned only here. The clerk panel handlers, askClerkId and showMessage
        // all use it, so this must run before them.
        recyclerView = findViewById(R.id.rv_reports);
        // The grid has two columns and scrolls vertically.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        this.reportsList = reportsList;
        recyclerView.setHasFixedSize(true);
        toolsCVAdapter = new ToolsCVAdapter(reportsList, this, actions);
        recyclerView.setAdapter(toolsCVAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void showToolActivity(Class toolActivity) {
        Intent intent = new Intent(this, toolActivity);
        startActivity(intent);
    }

    @Override
    public void viewHtml(String response, String typeAction) {
        super.viewHtml(response, typeAction);
    }

    @Override
    public void askClerkId(String descriptionPymProc) {
        // With the flag on, no prompt appears and the request goes out at once with the stored id.
        // Otherwise the description is kept and the grid is replaced by the clerk panel until
        // accept or cancel.
        if(RemoteConfig.getInstance().isEnabled("USE_CWC_BEHAVIOR")) {
            actions.processPaymentsStatus(descriptionPymProc, clerkId);
            txt_clerk_in_report.setText("");
            recyclerView.setVisibility(View.VISIBLE);
            ll_ask_clerk_report.setVisibility(View.GONE);
        }else{
            this.description = descriptionPymProc;
            recyclerView.setVisibility(View.GONE);
            ll_ask_clerk_report.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showMessage(String message) {
        // The third argument is a duration in milliseconds, here three seconds. The message is
        // appended right after the errProductNotSupport text.
        Snackbar.make(recyclerView, getString(R.string.errProductNotSupport) + message + "\n", 3000).show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clearing first keeps items from piling up on a rebuild. The search item is hidden before
        // the shared buildMenu step adds its part.
        menu.clear();
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main, menu);
        menu.findItem(R.id.action_search).setVisible(false);
        super.buildMenu(menu);
        return true;
    }
}
