/*
 * Lists stored pull messages, refreshes them from PullNotificationService, and lets the user copy,
 * swipe-delete or clear them. buildComponents shows the cached messages at once, then refreshData
 * waits briefly, fetches and rereads the cache on the UI thread, marks the messages read, and sets
 * the badge count to zero. pullMessages is the shared list: deletes change it and storage
 * together, and addAdapter rebuilds the RecyclerView adapter from it. addAdapter also sets whether
 * the delete-all button is visible. Most preference access uses the "net.brasalia.emidapost" file.
 */
package net.brasalia.emidapos.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.getbase.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import net.brasalia.emidapos.R;
import net.brasalia.emidapos.adapters.PullMessageAdapter;
import net.brasalia.emidapos.global.Util;
import net.brasalia.emidapos.model.PullMessageDto;
import net.brasalia.emidapos.mvp.generalHandler.CommonHandler;
import net.brasalia.emidapos.services.PullNotificationService;

public class PullMessageActivity extends InspectActivity implements CommonHandler, PullMessageAdapter.ListItemClickListener {
    /**
     * List shown by the adapter, replaced on each refresh and changed in place by deletes.
     */
    private List<PullMessageDto> pullMessages;
    private Context context;
    private PullMessageAdapter pullMessageAdapter;
    private RecyclerView rv;
    /**
     * Holds the most recent toast.
     */
    private Toast toastMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pull_message);
        buildComponents();
        buildActions();
        buildFlavorPreferences();
    }

    @Override
    public void buildComponents() {
        context = this;
        Toolbar toolBar = (Toolbar) findViewById(R.id.toolBar);
        toolBar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back_btn));
        setSupportActionBar(toolBar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        toolBar.setNavigationOnClickListener(v -> onBackPressed());

        setTitle(R.string.titlePullMessage);

        //recycler view
        rv = findViewById(R.id.rv_pm);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        rv.setLayoutManager(llm);
        rv.setHasFixedSize(true);
        // Starts with an empty adapter so the view has one before addAdapter installs the cached
        // list.
        pullMessageAdapter = new PullMessageAdapter(new ArrayList<>(), this);
        rv.setAdapter(pullMessageAdapter);
        // Cached messages appear before any refresh. buildTouchEvent must run after this line
        // because it checks pullMessages.isEmpty().
        pullMessages = PullNotificationService.getCachedPullMessage(preferences);
        addAdapter();

        //add touch events
        buildTouchEvent();

        //refresh all data
        refreshData();
    }

    //refresh all data
    private void refreshData() {

        // Shows a progress dialog, then waits one second on a worker thread. The fetch, the list
        // reload, the adapter rebuild, the read notification and the badge reset are all posted to
        // the UI thread.
        final SharedPreferences sharedPref = this.getSharedPreferences("net.brasalia.emidapost", Context.MODE_PRIVATE);
        final Dialog progress = Util.buildProgress(this);//create dialog

        //get the messages from the server after a short delay
        String millennium_no = sharedPref.getString("net.brasalia.emidapost.KEY_MILLENNIUM_NO", "");
        String language = sharedPref.getString("net.brasalia.emidapost.KEY_LANGUAGE", "");
        String regCode = sharedPref.getString("net.brasalia.emidapost.KEY_REG_CODE", "");
        new Thread(new Runnable() {
            public void run() {
                // wait() needs the monitor of the object it is called on. Here that object is the
                // anonymous Runnable, so the block synchronizes on it, and without this the call
                // would throw IllegalMonitorStateException.
                synchronized (this) {
                    try {
                        wait(1000);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                PullNotificationService.getAvailablePullMessage(language, millennium_no, regCode, sharedPref, false);
                                // Reloads from the same preferences that getAvailablePullMessage
                                // was just given, so the list reflects what that call stored.
                                pullMessages = PullNotificationService.getCachedPullMessage(sharedPref);
                                addAdapter();//Adapter to bind to the recycle view
                                progress.dismiss();//dismiss progress dialog

                                //notify read pull message
                                PullNotificationService.notifyReadPullMessage(language, millennium_no, regCode);

                                //reset the badger count to zero
                                resetBadgerCount();
                            }
                        });
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();

    }

    //this load will decrement the badger count to 0 upon the retrieving of the data from service
    private void resetBadgerCount() {
        //resset the badger count
        SharedPreferences.Editor editor = this.getSharedPreferences("net.brasalia.emidapost", Context.MODE_PRIVATE).edit();
        editor.putInt("KEY_COUNT_BADGER", 0);
        // commit writes synchronously, so the zero count is saved before this method returns.
        editor.commit();

    }

    //handling the events
    private void buildTouchEvent() {

        //refresh
        FloatingActionButton refreshFab = findViewById(R.id.action_a);
        refreshFab.setOnClickListener(v -> {
            refreshData();
        });

        //delete All
        FloatingActionButton deleteAllFab = findViewById(R.id.action_b);
        deleteAllFab.setOnClickListener(v -> {
            deleteAll();
        });

        //set visibility of delete button
        if (pullMessages.isEmpty())
            deleteAllFab.setVisibility(View.INVISIBLE);
        else
            deleteAllFab.setVisibility(View.VISIBLE);

        //implement delete swipe
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP |
                ItemTouchHelper.DOWN, ItemTouchHelper.RIGHT | ItemTouchHelper.LEFT) {
            // Vertical drag is enabled and reports success, but no reordering is done. Only the
            // left and right swipe leads to deletion.
            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                    @NonNull RecyclerView.ViewHolder target) {
                return true;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
                // A swipe does not delete directly. It opens a confirmation dialog for that
                // adapter position.
                int position = viewHolder.getAdapterPosition();
                delete(position);
            }

            @Override
            public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                try {
                    if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                        // Fades the row as it moves: on a 1000-pixel-wide list, a 250-pixel swipe
                        // gives an alpha of 0.75, and a full-width swipe gives 0.
                        float alpha = 1.0f - Math.abs(dX) / (float) recyclerView.getWidth();
                        viewHolder.itemView.setAlpha(alpha);
                    }
                    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Attaching to rv enables the drag and swipe gestures on the list.
        itemTouchHelper.attachToRecyclerView(rv);
    }

    //capture the onClick of the recycler view
    @Override
    public void onClickListItem(int clickedItemIndex) {
        //Gets the view of the selected element
        View itemSelected = rv.getLayoutManager().findViewByPosition(clickedItemIndex);
        //Gets the TextView of the selected element
        TextView pmContent = itemSelected.findViewById(R.id.pm_content);
        //Gets the clipboard manager
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        //Sets the text of the TextView to the clip
        ClipData clip = ClipData.newPlainText(R.string.titlePullMessage + "", pmContent.getText().toString());
        //the clip copies the text to clipboard
        clipboard.setPrimaryClip(clip);

        //A notify toast alerting the user that the message text was copied successfully
        showToastNotify(getString(R.string.labelTextCopied));
    }

    //delete singular element
    private void delete(int index) {
        // Asks for confirmation before deleting the message at index. Confirming removes it from
        // storage through PullNotificationService using the shared list. The delete-all button's
        // visibility is then based on the list as removePullMessage left it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.labeldeleteMessage);
        builder.setMessage(R.string.labeldeleteMessageWarn);
        builder.setPositiveButton(R.string.labelDeleteMessageBtn, (dialog, id) -> {
            SharedPreferences sharedPref = this.getSharedPreferences("net.brasalia.emidapost", Context.MODE_PRIVATE);
            PullNotificationService.removePullMessage(sharedPref, pullMessages, index);

            //Removes from the Recycler View
            pullMessageAdapter.notifyItemRemoved(index);
            // Refreshes the whole list after the removal animation so every later position is
            // rebound.
            pullMessageAdapter.notifyDataSetChanged();
            findViewById(R.id.action_b).setVisibility(pullMessages.isEmpty() ? View.INVISIBLE : View.VISIBLE);

            //A notify toast alerting the user that the message was deleted
            showToastNotify(getString(R.string.labelDeleteMessageInf));
        });
        // Cancel or dismissing the dialog rebuilds the adapter so the swiped row is drawn back in place.
        builder.setNegativeButton(R.string.labelDialogCancel, (dialog, id) -> addAdapter());
        builder.setOnCancelListener(dialog -> addAdapter());
        builder.show();
    }

    //delete all elements
    private void deleteAll() {
        // Asks for confirmation, then clears both the stored messages and the in-memory list. The
        // following addAdapter call then hides the delete-all button.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.labeldeleteallmessages);
        builder.setMessage(R.string.labeldeleteallmessageswarn);
        builder.setPositiveButton(R.string.labelDeleteMessageBtn, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                SharedPreferences sharedPref = getSharedPreferences("net.brasalia.emidapost", Context.MODE_PRIVATE);
                PullNotificationService.removeAllPullMessage(sharedPref);
                pullMessages.clear();
                addAdapter();

                //A notify toast alerting the user that all message were deleted
                showToastNotify(getString(R.string.labeldeleteallmessagesinf));
            }
        });
        builder.setNegativeButton(R.string.labelDialogCancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                addAdapter();//Removes the delete swipe
            }
        });
        builder.setIcon(android.R.drawable.ic_delete);
        builder.show();
    }

    //addAdapter
    private void addAdapter() {
        // Creates a new adapter on every call instead of notifying the old one. This is what
        // redraws a swiped but cancelled row.
        pullMessageAdapter = new PullMessageAdapter(pullMessages, PullMessageActivity.this);
        rv.setAdapter(pullMessageAdapter);//adds the adapter to the recycle view
        FloatingActionButton deleteAllFab = findViewById(R.id.action_b);
        deleteAllFab.setVisibility(pullMessages.isEmpty() ? View.INVISIBLE : View.VISIBLE);
    }


    public void showToastNotify(String msg) {
        toastMessage = Toast.makeText(PullMessageActivity.this, msg, Toast.LENGTH_SHORT);
        toastMessage.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Uses the shared main menu with search and the pull-message entry hidden, since this
        // screen is already the message list.
        menu.clear();
        getMenuInflater().inflate(R.menu.main, menu);
        menu.findItem(R.id.action_search).setVisible(false);
        menu.findItem(R.id.action_pm).setVisible(false);

        return true;
    }

    @Override
    public void buildActions() {

    }

    @Override
    public void buildFlavorPreferences() {

    }
}
