/*
 * Main screen after login. onCreate builds a toolbar with a navigation drawer whose items are
 * shown or hidden by RemoteConfig flags and by JSON lists held in shared preferences, plus a
 * tabbed ViewPager, optional chat setup and a version label, and may start a background task that
 * re-registers the terminal when the server reports a newer update. The selected tab is saved in
 * onPause and restored in onResume, which rebuilds the tabs each time. onRestart refetches remote
 * config and, once the fetch ends, sends the user to login if no registration code is stored.
 * Logout clears stored data and opens the login screen.
 */
package net.brasalia.emidapos.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.zoho.commons.ChatComponent;
import com.zoho.livechat.android.ZohoLiveChat;
import com.zoho.salesiqembed.ZohoSalesIQ;

import java.util.HashMap;
import java.util.Map;

import net.brasalia.emidapos.R;
import net.brasalia.emidapos.activities.instant_topup.InstantTopUpViewActivity;
import net.brasalia.emidapos.adapters.SectionsPagerAdapter;
import net.brasalia.emidapos.global.JsonUtil;
import net.brasalia.emidapos.global.Util;
import net.brasalia.emidapos.global.features.DefaultFeatures;
import net.brasalia.emidapos.global.features.RemoteConfig;
import net.brasalia.emidapos.helpers.network.TerminalSynchronize;
import net.brasalia.emidapos.model.LoginRequest;
import net.brasalia.emidapos.mvp.generalHandler.CommonHandler;

import org.json.JSONObject;

public class DefaultInitActivity extends InspectActivity
        implements NavigationView.OnNavigationItemSelectedListener, CommonHandler {

    /**
     * Holds this activity; dialogs, intents and the inner update task use it as their Context.
     */
    private Context context;
    private TabLayout tabLayout;
    private TextView menuDrawerBalance;
    private LinearLayout layoutLogout;
    private TextView drawUsername;
    private ViewPager viewPager;
    private SectionsPagerAdapter sectionsPagerAdapter;
    /**
     * Kept so buildTabBehavior can remove the previous listener before adding a new one; onResume
     * rebuilds the tabs each time, so without the removal listeners would pile up on the
     * ViewPager.
     */
    private TabLayout.TabLayoutOnPageChangeListener tabPageChangeListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before buildComponents and buildFlavorPreferences, which look up
        // views in it.
        setContentView(R.layout.activity_init);
        buildComponents();
        buildActions();
        buildFlavorPreferences();
    }

    @Override
    public void buildComponents() {
        context = this;
        // Mode 0 is MODE_PRIVATE. The same preference file name is used by BrasaliaPrintableActivity.
        preferences = getSharedPreferences("net.brasalia.emidapost", MODE_PRIVATE);

        // preferences is assigned just above, before any of the reads below.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolBar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back_btn));
        toolbar.setNavigationOnClickListener((View view) -> onBackPressed());
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.account, R.string.adminButton);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        // With the drawer indicator disabled, the toggle no longer opens the drawer itself; the
        // listener below opens or closes it by hand, and the menu icon is set as the up indicator.
        toggle.setDrawerIndicatorEnabled(false);
        toggle.setHomeAsUpIndicator(R.drawable.ic_menu);
        toggle.setToolbarNavigationClickListener((View view) -> {
            if (drawer.isDrawerVisible(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            } else {
                drawer.openDrawer(GravityCompat.START);
            }
        });

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        String title = getString(R.string.app_name);
        // The terminal name is appended only with USE_SWITCH_ACCOUNT; trim drops the trailing
        // space when no name is stored, e.g. app name plus " " and "" gives just the app name.
        if (RemoteConfig.getInstance().isEnabled("USE_SWITCH_ACCOUNT")) {
            title += " " + preferences.getString("KEY_TERMINAL_NAME", "");
        }
        setTitle(title.trim());
        // The balance is reread from KEY_CREDIT on every slide and open, so a credit stored after
        // onCreate shows without rebuilding the screen.
        drawer.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
                menuDrawerBalance.setText(preferences.getString("KEY_CREDIT", ""));
            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                menuDrawerBalance.setText(preferences.getString("KEY_CREDIT", ""));
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        View headerView = navigationView.getHeaderView(0);
        Menu menu_drawer = navigationView.getMenu();

        // Wallet starts hidden and is shown further down only when PAYMENT_PROCESSORS is a
        // non-empty array.
        menu_drawer.findItem(R.id.nav_wallet).setVisible(false);
        if (RemoteConfig.getInstance().isEnabled("USE_PULL_MESSAGE")) {
            menu_drawer.findItem(R.id.nav_pull_message).setVisible(true);
        }
        if (RemoteConfig.getInstance().isEnabled("USE_INSTANT_TOPUP")) {
            menu_drawer.findItem(R.id.nav_instatopup).setVisible(true);
        }
        // Requests and Reports are hidden when the parent's counters find no tools or reports
        // enabled in preferences.
        if (countAvailableTools(preferences) == 0) {
            menu_drawer.findItem(R.id.nav_requests).setVisible(false);
        }
        if (countAvailableReports(preferences) == 0) {
            menu_drawer.findItem(R.id.nav_reports).setVisible(false);
        }
        menuDrawerBalance = (TextView) headerView.findViewById(R.id.menu_drawer_balance);
        menuDrawerBalance.setText(preferences.getString("KEY_CREDIT", ""));

        drawUsername = (TextView) headerView.findViewById(R.id.draw_username);
        drawUsername.setText(getString(R.string.lbl_hi) + " " + preferences.getString("KEY_MERCHANT_DBA", ""));

        // The SalesIQ keys are chosen by the code_app resource, and the visitor's SiteID comes
        // from the stored millennium number (empty string if none).
        if (RemoteConfig.getInstance().isEnabled("USE_CHAT")) {
            String millenniumSiteSalesIQ =
                    preferences.getString("net.brasalia.emidapost.KEY_MILLENNIUM_NO", "");
            if (getString(R.string.code_app).equalsIgnoreCase("mobilmex")) {
                ZohoSalesIQ.init(getApplication(),
                        "YOUR_SALESIQ_APP_KEY_1",
                        "YOUR_SALESIQ_ACCESS_KEY_1");
            } else {
                ZohoSalesIQ.init(getApplication(),
                        "YOUR_SALESIQ_APP_KEY_2",
                        "YOUR_SALESIQ_ACCESS_KEY_2");
            }
            ZohoSalesIQ.Visitor.addInfo("SiteID", millenniumSiteSalesIQ);
            ZohoLiveChat.Chat.setVisibility(ChatComponent.Operator_Image, true);
        }

        // Change terminal stays hidden unless switch-account is enabled and KEY_RELATED_TERMINALS
        // holds a non-empty RELATED_TERMINALS array; e.g. {"RELATED_TERMINALS":[]} keeps it
        // hidden, and bad JSON or a missing key is caught, also leaving it hidden.
        menu_drawer.findItem(R.id.nav_changeterminal).setVisible(false);
        if (RemoteConfig.getInstance().isEnabled("USE_SWITCH_ACCOUNT")) {
            try {
                String sRelatedTerminals =
                        preferences.getString("KEY_RELATED_TERMINALS", "");
                if (sRelatedTerminals.length() > 0) {
                    JSONObject jobjRT = new JSONObject(sRelatedTerminals);
                    if (jobjRT.getJSONArray("RELATED_TERMINALS").length() > 0) {
                        menu_drawer.findItem(R.id.nav_changeterminal).setVisible(true);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Same rule for the wallet: any parse failure or a missing PAYMENT_PROCESSORS key is
        // caught and leaves the item hidden.
        try {
            String sPaymentProcessors =
                    preferences.getString("KEY_PAYMENT_PROCESSORS", "");
            if (sPaymentProcessors.length() > 0) {
                JSONObject jobjRT = new JSONObject(sPaymentProcessors);
                if (jobjRT.getJSONArray("PAYMENT_PROCESSORS").length() > 0) {
                    menu_drawer.findItem(R.id.nav_wallet).setVisible(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        buildTabLayout();

        if (RemoteConfig.getInstance().isEnabled("USE_PRODUCT_UPDATE")) {
            new AsyncTaskForceUpdate().execute();
        }
        try {
            // A failed package lookup is logged and the version label keeps its layout text.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            TextView txtViewVersion = (TextView) findViewById(R.id.txt_app_version);
            String version = "Version " + packageInfo.versionName;
            txtViewVersion.setText(version);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("error::", e.getLocalizedMessage());
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        verifyDevice();
    }

    /**
     * Runs on every onPostCreate and always clears the device flag in JsonUtil.
     */
    private void verifyDevice() {
        JsonUtil.getInstance().setGoodcomDevice(false);
    }

    @Override
    public void buildFlavorPreferences() {
        layoutLogout = (LinearLayout) findViewById(R.id.ll_logout);
        // The logout row is shown or hidden only by the USE_LOGOUT flag.
        if (RemoteConfig.getInstance().isEnabled("USE_LOGOUT")) {
            layoutLogout.setVisibility(View.VISIBLE);
        } else {
            layoutLogout.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        Intent intent = null;
        int id = item.getItemId();
        if (id == R.id.nav_reports) {
            if (RemoteConfig.getInstance().isEnabled("USE_LOCAL_LOGIN")) {
                intent = new Intent(this, LocalLoginActivity.class);
                intent.putExtra("GO_TO_ACTIVITY", "REPORTS");
            } else {
                intent = new Intent(this, ReportActivity.class);
            }
        } else if (id == R.id.nav_settings) {
            if (RemoteConfig.getInstance().isEnabled("USE_LOCAL_LOGIN")) {
                intent = new Intent(this, LocalLoginActivity.class);
                intent.putExtra("GO_TO_ACTIVITY", "ADMIN_SETTINGS");
            } else {
                intent = new Intent(this, SettingsActivity.class);
            }
        } else if (id == R.id.nav_wallet) {
            intent = new Intent(this, WalletActivity.class);
        } else if (id == R.id.nav_pull_message) {
            intent = new Intent(this, PullMessageActivity.class);
        } else if (id == R.id.nav_requests) {
            intent = new Intent(this, ToolsActivity.class);
        } else if (id == R.id.nav_changeterminal) {
            intent = new Intent(this, ChangeTerminalActivity.class);
        } else if (id == R.id.nav_instatopup) {
            intent = new Intent(this, InstantTopUpViewActivity.class);
        }
        if (intent != null) {
            startActivity(intent);
        }
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    public void logout(View view) {
        // The dialog is shown before the positive callback is attached; the callback runs only
        // later on a click. Confirming clears JsonUtil data and all preferences, then starts
        // LoginActivity without finishing this one.
        final MaterialDialog.Builder builderLogout = Util.buildConfirmDialog(context, getString(R.string.msg_logout_confirm));
        builderLogout.show();
        builderLogout.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                JsonUtil.getInstance().cleanAll();
                SharedPreferences.Editor editor = preferences.edit();
                editor.remove("net.brasalia.emidapost.KEY_REG_CODE");
                editor.clear();
                editor.commit();
                preferences.edit().putString("net.brasalia.emidapost.KEY_REG_CODE", "");
                editor.commit();
                Intent intent = new Intent(context, LoginActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back from the background refetches remote config, then checks the login.
        buildRemoteConfig();
    }

    /**
     * A minimum fetch interval of 0 makes every call go to the server instead of the cached
     * values; defaults depend on code_app. On success all values are copied into the RemoteConfig
     * singleton; on failure its previous map is kept. validateLogin runs either way, and only
     * after the fetch ends.
     */
    public void buildRemoteConfig() {
        final Map remoteConfigValueMap = new HashMap<>();
        String codeApp = getString(R.string.code_app);
        final RemoteConfig remoteConfig = RemoteConfig.getInstance();
        final FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings remoteConfigSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(0)
                .setFetchTimeoutInSeconds(0)
                .build();
        firebaseRemoteConfig.setConfigSettingsAsync(remoteConfigSettings);
        firebaseRemoteConfig.setDefaultsAsync(DefaultFeatures.build(codeApp));
        firebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(@NonNull Task<Boolean> task) {
                        if (task.isSuccessful()) {
                            remoteConfigValueMap.putAll(firebaseRemoteConfig.getAll());
                            remoteConfig.setRemoteConfigValueMap(remoteConfigValueMap);
                        }
                        validateLogin();
                    }
                });
    }

    /**
     * A missing or empty registration code opens LoginActivity; any non-empty code leaves the user
     * here.
     */
    private void validateLogin() {
        String regCode = preferences.getString("net.brasalia.emidapost.KEY_REG_CODE", "");
        if ( regCode == null ) {
            startActivity(new Intent(context, LoginActivity.class));
        } else if (regCode.equals("") || regCode.isEmpty() || regCode.length() == 0) {
            startActivity(new Intent(context, LoginActivity.class));
        }
    }

    private void buildTabLayout() {
        tabLayout = findViewById(R.id.main_tabs);
        buildTabBehavior();
    }

    /**
     * Builds a fresh adapter on each call, at creation and again in every onResume.
     */
    private void buildTabBehavior() {
        // Set up the ViewPager with the sections adapter.
        viewPager = (ViewPager) findViewById(R.id.container);
        sectionsPagerAdapter = new SectionsPagerAdapter(
                getSupportFragmentManager()
                , context);
        viewPager.setAdapter(sectionsPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        if (tabPageChangeListener != null) {
            viewPager.removeOnPageChangeListener(tabPageChangeListener);
        }
        tabPageChangeListener = new TabLayout.TabLayoutOnPageChangeListener(tabLayout);
        viewPager.addOnPageChangeListener(tabPageChangeListener);

        String codeApp = getString(R.string.code_app);
        // The four listed codes pre-select tab 1 and set icons, "flow" sets neither, and any other
        // code sets icons only; onResume then selects the stored tab.
        switch (codeApp) {
            case "interlinc":
            case "ocl_pac":
            case "ocl_telikom":
            case "ocl":
                setSelectedTab(1);
                buildTabIcons();
                break;
            case "flow":
                break;
            default:
                buildTabIcons();
                break;
        }
    }

    /**
     * Requires at least three tabs from the adapter; getTabAt returns null past the tab count.
     */
    private void buildTabIcons() {
        tabLayout.getTabAt(0).setIcon(R.drawable.ic_home_24dp);
        tabLayout.getTabAt(1).setIcon(R.drawable.ic_dashboard);
        tabLayout.getTabAt(2).setIcon(R.drawable.ic_favorite_heart_light);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Rebuilding the tabs here resets the pager, so the tab saved by onPause (or preset by
     * buildTabBehavior) is selected again afterwards.
     */
    @Override
    public void onResume() {
        super.onResume();
        buildTabBehavior();
        tabLayout.getTabAt(getSelectedTab()).select();
    }

    @Override
    protected void onPause() {
        super.onPause();
        setSelectedTab(tabLayout.getSelectedTabPosition());
    }

    /**
     * The menu is cleared before inflating so repeated calls do not duplicate items; the parent's
     * buildMenu then adds its own entries.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.clear();
        getMenuInflater().inflate(R.menu.main, menu);
        super.buildMenu(menu);
        return true;
    }

    @Override
    public void buildActions() {

    }

    /**
     * Shows a progress dialog, then on a worker thread compares the server's last-update value
     * with KEY_LAST_UPDATE. If they differ, it re-registers the terminal and, on success, rebuilds
     * JsonUtil data and restarts this activity. Any exception is printed and the task still
     * returns "", so onPostExecute always dismisses the dialog.
     */
    private class AsyncTaskForceUpdate extends AsyncTask<Void, String, String> {
        Dialog progressDialog;
        private String adminPassword;

        @Override
        protected void onPreExecute() {
            adminPassword = preferences.getString("net.brasalia.emidapost.KEY_ADMIN_PASSWORD", "");
            progressDialog = ProgressDialog.show(context, getString(R.string.loginStarting)
                    , getString(R.string.loginPleaseWait));
        }

        @Override
        protected String doInBackground(Void... params) {
            try {

                String sMilleniumNumber = preferences.getString("net.brasalia.emidapost.KEY_MILLENNIUM_NO", "");
                String sLanguage = preferences.getString("net.brasalia.emidapost.KEY_LANGUAGE", "");

                String sRegCode = preferences.getString("net.brasalia.emidapost.KEY_REG_CODE", "");
                String sAdminPassword = preferences.getString("net.brasalia.emidapost.KEY_ADMIN_PASSWORD", "");
                String serverLastUpdateDate
                        = TerminalSynchronize.getLastUpdate(sMilleniumNumber, sRegCode, sLanguage);
                String lastUpdateDate = preferences.getString("KEY_LAST_UPDATE", "");

                // Any difference triggers re-registration, including a stored value of "" against
                // any non-empty server value.
                if (!serverLastUpdateDate.equals(lastUpdateDate)) {
                    LoginRequest loginRequest = buildModel(sMilleniumNumber, sRegCode, sLanguage, sAdminPassword);
                    TerminalSynchronize.callTerminalRegistration(loginRequest);
                    // The registration result is read back from KEY_RESPONSE_CODE in preferences
                    // rather than from the call; only "0" or "00" counts as success.
                    String sResponseCode = preferences.getString("KEY_RESPONSE_CODE", "");
                    if (sResponseCode.equals("0") || sResponseCode.equals("00")) {
                        JsonUtil.getInstance().cleanAll();
                        JsonUtil.getInstance().buildData(preferences, "UPDATE_TERMINAL");
                        forceReset();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

        /**
         * Called from doInBackground, so it starts a new instance of this screen and finishes this
         * one from the worker thread.
         */
        private void forceReset() {
            Intent i = new Intent();
            i.setClass(context, DefaultInitActivity.class);
            context.startActivity(i);
            finish();
        }

        @Override
        protected void onPostExecute(String session) {
            progressDialog.dismiss();
        }

        /**
         * Builds the registration request from the stored values, with two-factor authentication
         * turned off.
         */
        private LoginRequest buildModel(String sMilleniumNumber, String sRegCode
                , String sLanguage, String sAdminPassword) {
            return new LoginRequest.Builder(sMilleniumNumber, sRegCode, preferences)
                    .adminPassword(sAdminPassword)
                    .language(sLanguage)
                    .is2AuthFactor(Boolean.FALSE)
                    .build();
        }
    }

}
