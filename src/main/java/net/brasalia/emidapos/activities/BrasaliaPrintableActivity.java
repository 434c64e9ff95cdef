/*
 * Adds receipt and report printing to an activity. setContentView sets a default receipt bitmap
 * path and hides the tools button, and the tools popup prints a batch report or reprints that
 * bitmap. viewHtml shows HTML in a dialog whose Print button captures the WebView into the bitmap
 * file, stores the HTML in shared preferences and sends the image to a lazily created Printer. All
 * printing goes through the one Printer instance, which onDestroy stops when isGoodcomDevice() is
 * false.
 */
package net.brasalia.emidapos.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.PopupMenu;
import android.widget.Toast;

import net.brasalia.emidapos.R;
import net.brasalia.emidapos.global.Global;
import net.brasalia.emidapos.helpers.imageUtil.ScreenshotCapture;
import net.brasalia.emidapos.services.printer.PrintUtil;
import net.brasalia.emidapos.services.printer.Printer;

public class BrasaliaPrintableActivity extends InspectActivity {

    /**
     * Bitmap file path shared by capture and print: the Print button reads it through
     * getPicturePath, so setPicturePath redirects both steps at once.
     */
    public String picturePath;
    protected Button buttonMenuTools;
    private Printer printer;
    private boolean LowBattery = false;
    private boolean isPrintable = false;

    /**
     * Runs after super so the layout is in place; buttonMenuTools is hidden only if a subclass
     * assigned it before this call, since it is null otherwise.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        picturePath = Global.PATH_IMAGES + Global.PREFIX_RECEIPT_PRINT + ".bmp";
        setPrintable(true);

        if (buttonMenuTools != null) {
            buttonMenuTools.setVisibility(View.GONE);
        }
    }

    public void onClickMenuTools(View view) {
        // The popup hangs from the tools button where a subclass assigned one, else from the view
        // that was clicked.
        PopupMenu popupMenu = new PopupMenu(this, buttonMenuTools != null ? buttonMenuTools : view);
        popupMenu.getMenuInflater().inflate(R.menu.menu_tools, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                int itemId = item.getItemId();
                if (itemId == R.id.printBatchReportMenu) {
                    PrintUtil.buildBatchReportResponse(BrasaliaPrintableActivity.this, false, false, 1);
                } else if (itemId == R.id.printReceiptOption) {
                    Toast.makeText(BrasaliaPrintableActivity.this, getString(R.string.printLastReceipt), Toast.LENGTH_SHORT).show();
                    // Reset to the default receipt path so that a path changed through
                    // setPicturePath does not redirect the reprint.
                    picturePath = Global.PATH_IMAGES + Global.PREFIX_RECEIPT_PRINT + ".bmp";
                    getPrinter().printPicture(picturePath);
                }
                return true;
            }
        });
        popupMenu.show();
    }

    /**
     * Created on first use and reused, so every print in this activity goes through one Printer,
     * the same one onDestroy stops.
     */
    private Printer getPrinter() {
        if (printer == null) {
            printer = new Printer(this);
        }
        return printer;
    }

    @Override
    public boolean isPrintable() {
        return isPrintable;
    }

    public void setPrintable(boolean printable) {
        isPrintable = printable;
    }

    @Override
    public void viewHtml(String title, final String html) {
        viewHtml(html, true);
    }

    public void viewHtml(final String html, boolean isPrintable) {
        WebView webview = new WebView(this);

        webview.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setView(webview);
        setPrintable(true);
        // The Print button exists only when both the device check and the isPrintable argument are
        // true; otherwise the dialog has only Ok.
        if (isGoodcomDevice() && isPrintable) {
            alert.setPositiveButton("Print", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The capture must come first: it writes the dialog's WebView to the path that
                    // printPicture then reads.
                    ScreenshotCapture.getBitmapOfWebView(AlertDialog.class.cast(dialog),
                            getPicturePath(), 86, 80);

                    // With LowBattery set the bitmap is still captured, but the HTML is not saved
                    // and nothing is printed.
                    if (!LowBattery) {
                        SharedPreferences.Editor editor = getSharedPreferences("net.brasalia.emidapost",
                                Context.MODE_PRIVATE).edit();
                        // Same file and key as saveLastReceipt, so the last printed receipt HTML
                        // replaces any earlier one; commit writes synchronously.
                        editor.putString("BLUETOOTH_HTML_RECEIPT", html);
                        editor.commit();
                        String pathImage = getPicturePath();
                        getPrinter().printPicture(pathImage);
                    }

                }
            });
        }
        alert.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alert.show();
    }

    public String getPicturePath() {
        return picturePath;
    }

    public void setPicturePath(String picturePath) {
        this.picturePath = picturePath;
    }

    @Override
    protected void onDestroy() {
        if (!isGoodcomDevice() && printer != null) {
            printer.stopProcess();
        }
        super.onDestroy();
    }

    /**
     * Keeps one receipt only: each call overwrites BLUETOOTH_HTML_RECEIPT in the shared preference
     * file.
     */
    protected void saveLastReceipt(String html) {
        SharedPreferences pref = getSharedPreferences("net.brasalia.emidapost", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor
                = pref.edit();
        editor.putString("BLUETOOTH_HTML_RECEIPT", html);
        editor.commit();
    }

}
