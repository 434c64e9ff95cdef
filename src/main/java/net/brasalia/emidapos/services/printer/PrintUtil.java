/*
 * Prints the batch report from stored sales data, tells the user about the result by notification,
 * and prepares bitmaps for printing. buildBatchReportResponse reads the terminal number from
 * shared preferences and loads the report lists through JsonUtil. It hands them to Printer and
 * picks a success or empty notice from the reply. printPhotoFromUrl and printPhotoByInternalId
 * load an image from a URL or a resource and pad it on the left so it sits centered on the print
 * width.
 */
package net.brasalia.emidapos.services.printer;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import net.brasalia.emidapos.R;
import net.brasalia.emidapos.activities.DefaultInitActivity;
import net.brasalia.emidapos.global.JsonUtil;
import net.brasalia.emidapos.global.Util;
import net.brasalia.emidapos.model.ProductBatchReport;

public class PrintUtil {

    /**
     * Every notice uses this one ID, so each new notice replaces the one shown before.
     */
    public static final int NOTIFICATION_ID = 1;
    private static NotificationManager alarmNotificationManager;

    /**
     * The gate uses Util.isGoodcomDevice(); the isGoodcomDevice parameter is only forwarded to
     * Printer. Nothing is printed or notified unless the stored terminal number is non-empty.
     */
    public static void buildBatchReportResponse(Context context, boolean isGoodcomDevice, boolean notify, int batchReportType) {

        if (Util.isGoodcomDevice()) {

            Calendar cal = new GregorianCalendar();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");

            SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("net.brasalia.emidapost", Context.MODE_PRIVATE);
            String millenniumNo = sharedPreferences.getString(
                    "net.brasalia.emidapost.KEY_MILLENNIUM_NO", "");

            // The lists are loaded into the JsonUtil singleton before its getters are read.
            JsonUtil.getInstance().readCurrentList(sharedPreferences);

            List<ProductBatchReport> productBatchReports = JsonUtil.getInstance().getProductBatchReportsList();

            List<ProductBatchReport> productBatchReportsVoid = JsonUtil.getInstance().getProductBatchReportsListVoid();
            if (millenniumNo != null && !millenniumNo.isEmpty()) {
                if (productBatchReports != null && !productBatchReports.isEmpty()) {

                    String res = (new Printer(context)).execBatchReportResponse(millenniumNo, productBatchReports, productBatchReportsVoid, batchReportType, isGoodcomDevice);

                    // A blank reply gives the success notice only when notify is set. A reply of
                    // "empty" in any letter case gives the empty notice even when notify is false.
                    // Any other reply gives no notice.
                    if (notify && res.trim().isEmpty()) {
                        sendNotification(context, context.getString(R.string.printBatchSuccess) + simpleDateFormat.format(cal.getTime()));
                    } else if (res.equalsIgnoreCase("empty")) {
                        sendNotification(context, context.getString(R.string.printBatchEmpty) + simpleDateFormat.format(cal.getTime()));
                    }

                } else {
                    // With no sales recorded, Printer is not called, and the empty notice appears
                    // only when notify is set.
                    if (notify) {
                        sendNotification(context, context.getString(R.string.printBatchEmpty) + simpleDateFormat.format(cal.getTime()));
                    }
                }
            }
        }
    }

    private static void sendNotification(Context context, String msg) {
        // Tapping the notice opens DefaultInitActivity. FLAG_IMMUTABLE keeps the intent from being
        // changed by other apps.
        PendingIntent pIntent = PendingIntent.getActivity(context, 0,
                new Intent(context, DefaultInitActivity.class),
                PendingIntent.FLAG_IMMUTABLE);

        // On Android 8 and later the notification shows only on a channel that exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel("brasalia", context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The channel id must match the one created above, or the notice does not show on Android
        // 8 and later.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "brasalia");

        builder.setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.ic_notify)
                .setContentTitle("Info")
                .setContentText(msg)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS)
                .setContentIntent(pIntent);

        //Build the notification and issues it with notification manager.
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, builder.build());
    }

    /**
     * substring(10) drops the 9-character "IMAGE_URL" prefix plus one more character before the
     * URL. A token shorter than 10 characters throws StringIndexOutOfBoundsException.
     */
    public static Bitmap printPhotoFromUrl(String pathName) {
        Bitmap bitmap = getBitmapFromURL(pathName.substring(10));
        if (bitmap != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            return bitmapAlignCenter(bitmap);
        } else {
            Log.e("Print Photo error", "The Url Image not exists");
        }

        return null;
    }

    /**
     * Adds 180 minus half the width as left padding, so the image center lands at x = 180. A 200
     * px wide image gets 80 px of padding on a 280 px canvas. A 400 px image gets -20, so its
     * leftmost 20 px are cut off. The canvas is filled white first, so the padding prints blank.
     */
    private static Bitmap bitmapAlignCenter(Bitmap bitmap){
        int centerWidth = 180 - (bitmap.getWidth() / 2);
        Bitmap bmCentered = Bitmap.createBitmap(
                bitmap.getWidth() + centerWidth, bitmap.getHeight(), Bitmap.Config.ARGB_8888
        );
        Canvas canvas = new Canvas(bmCentered);
        canvas.drawARGB(0xFF, 0xFF, 0xFF, 0xFF);
        canvas.drawBitmap(bitmap, centerWidth, 0, null);
        return bmCentered;
    }

    /**
     * decodeResource returns null for a resource that is not a decodable image, which makes the
     * following compress call throw NullPointerException.
     */
    public static Bitmap printPhotoByInternalId(Context context, int id) {

        Bitmap bitmap =
                BitmapFactory.decodeResource(context.getResources(), id);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
        return bitmapAlignCenter(bitmap);
    }

    private static Bitmap getBitmapFromURL(final String urlString) {

        HttpURLConnection connection = null;
        try {
            // A malformed URL throws MalformedURLException, which is an IOException, so it also
            // yields null.
            URL url = new URL(urlString);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            // Connecting is limited to 1 s and reading to 5 s. IO errors and bodies that are not
            // images both yield null.
            connection.setConnectTimeout(1000);
            connection.setReadTimeout(5000);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap bitmapFromURL = BitmapFactory.decodeStream(input);

            return bitmapFromURL;

        } catch (IOException e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
