/*
 * Gates the reports and admin settings screens behind a locally stored four-character password.
 * onCreate reads the target from the "GO_TO_ACTIVITY" intent extra, builds the toolbar and an
 * on-screen keyboard wired to the password field, then checks a remote flag. When that flag is on,
 * the target screen opens at once without asking for the password. Otherwise every change to the
 * field is watched, and once it holds four characters it is compared with the value saved in
 * shared preferences.
 */
package net.brasalia.emidapos.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import net.brasalia.emidapos.R;
import net.brasalia.emidapos.global.Util;
import net.brasalia.emidapos.global.features.RemoteConfig;
import net.brasalia.emidapos.global.keyboard.BrasaliaKeyBoard;
import net.brasalia.emidapos.mvp.generalHandler.CommonHandler;

public class LocalLoginActivity extends InspectActivity implements CommonHandler {
    private EditText passwordEdit;
    /**
     * Both switches compare this against "REPORTS" or "ADMIN_SETTINGS". Any other value opens
     * nothing, and a null value (missing extra) makes the switch throw a NullPointerException.
     */
    private String goToActivity;
    private String localPasswordSaved;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_login);

        Intent mIntent = getIntent();
        goToActivity = mIntent.getStringExtra("GO_TO_ACTIVITY");
        buildComponents();
        buildActions();
        // Runs last, so when the flag skips the password, the view, toolbar and keyboard have
        // already been set up.
        buildFlavorPreferences();
    }

    private void redirectPanama() {
        // Flag off means the screen stays and waits for the password. Flag on routes straight to
        // the target without reading any input.
        if (!RemoteConfig.getInstance().isEnabled("USE_CWC_BEHAVIOR")) return;

        switch (goToActivity) {
            case "REPORTS":
                redirectToReports();
                break;
            case "ADMIN_SETTINGS":
                redirectToAdmin();
                break;
        }


    }

    private void onContinueLogin() {
        EditText passwordEdit;
        passwordEdit = (EditText) findViewById(R.id.localPasswordLogin);
        String localPasswordIncomed = passwordEdit.getText().toString();
        SharedPreferences settings = getSharedPreferences("net.brasalia.emidapost", MODE_PRIVATE);
        // With nothing saved, the default empty string can never match, because a blank entry is
        // rejected before comparing.
        localPasswordSaved = settings.getString("net.brasalia.emidapost.KEY_ADMIN_PASSWORD", "");

        // For example, four spaces trim to empty and fail. "1234" passes only if the saved value
        // is exactly "1234", since equals is case- and space-sensitive.
        if (!localPasswordIncomed.trim().isEmpty() && localPasswordIncomed.equals(localPasswordSaved)) {
            switch (goToActivity) {
                case "REPORTS":
                    redirectToReports();
                    break;
                case "ADMIN_SETTINGS":
                    redirectToAdmin();
                    break;
            }
        } else {
            Util.buildInformationDialogNotTitle(context, getString(R.string.messageInvalidPassword));
            EditText password = findViewById(R.id.localPasswordLogin);
            // Clearing the field resets its length to zero, so the next four key presses start a
            // fresh attempt.
            password.setText("");
        }
    }

    private void redirectToReports() {
        Intent intent = new Intent(this, ReportActivity.class);
        startActivity(intent);
    }

    private void redirectToAdmin() {
        Intent intent = new Intent(this, SettingsActivity.class);
        startActivity(intent);
    }

    @Override
    public void buildComponents() {
        setTitle(R.string.titleLocalLogin);

        passwordEdit = findViewById(R.id.localPasswordLogin);
        passwordEdit.setFocusable(true);
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The local password is four characters long; try it as soon as it is complete
                int length = passwordEdit.length();
                if (length == 4) {
                    onContinueLogin();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        Toolbar toolbar = findViewById(R.id.toolBar_local_login);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back_btn));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Keeps the system keyboard hidden so that only the in-layout keyboard view supplies
        // input.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        BrasaliaKeyBoard kv = findViewById(R.id.keyboard);
        kv.setActivity(this);
        // The keyboard view writes through this connection into the password field, so its key
        // presses fire the TextWatcher just like typing does.
        InputConnection ic = passwordEdit.onCreateInputConnection(new EditorInfo());
        kv.setInputConnection(ic);
    }

    @Override
    public void buildActions() {

    }

    @Override
    public void buildFlavorPreferences() {
        redirectPanama();
    }
}
