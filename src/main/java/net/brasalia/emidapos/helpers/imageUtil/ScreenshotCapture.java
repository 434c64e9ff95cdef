/*
 * Captures what a dialog or web view currently shows, crops and shrinks the image, and passes the
 * result to ImageBmpUtil.save at the given path. Both capture methods copy the root view's drawing
 * cache, crop an area sized as a percentage of it, and scale that area to 320 pixels wide. Any
 * exception, including one caused by a bad crop size, is printed and swallowed, so nothing is
 * saved and the caller is not told.
 */
package net.brasalia.emidapos.helpers.imageUtil;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;

public class ScreenshotCapture {

    public static void getBitmapOfWebView(AlertDialog dialog, String pathFile, int sliceWidthRate, int sliceHeightRate){

        try {

            View v1 = dialog.getWindow().getDecorView().getRootView();
            v1.setDrawingCacheEnabled(true);
            // The cache is copied before it is disabled because disabling it discards the cached
            // bitmap.
            Bitmap bitmap = Bitmap.createBitmap(v1.getDrawingCache());
            v1.setDrawingCacheEnabled(false);

            Bitmap bitmap2 = cutBorderBitmap(bitmap, sliceWidthRate, sliceHeightRate);

            ImageBmpUtil.save(bitmap2, pathFile);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public static void getBitmapOfWebView2(WebView webView, String pathFile, int sliceWidthRate, int sliceHeightRate) {

        try {
            // Takes the root of the web view's hierarchy, so the capture covers the whole window
            // and not only the web view.
            View v1 = webView.getRootView();
            v1.setDrawingCacheEnabled(true);
            Bitmap bitmap = Bitmap.createBitmap(v1.getDrawingCache());
            v1.setDrawingCacheEnabled(false);

            Bitmap bitmap2 = cutBorderBitmap(bitmap, sliceWidthRate, sliceHeightRate);

            ImageBmpUtil.save(bitmap2, pathFile);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Crops a percentage of the bitmap and scales it to a width of 320 with a height capped at 456
    private static Bitmap cutBorderBitmap(Bitmap bitmap, int slicePercentageWidth, int slicePercentageHeight){

        // Integer math truncates; for example, a 1000x800 bitmap with rates 90 and 90 gives a
        // 900x720 area.
        int targetWidth = bitmap.getWidth() * slicePercentageWidth / 100;
        int targetHeight = bitmap.getHeight() * slicePercentageHeight / 100;

        // The area starts at a fixed offset of 47,55, so offset plus size must fit inside the
        // bitmap or createBitmap throws. In the example, 947 fits in 1000 and 775 fits in 800.
        Bitmap bitmap2 = Bitmap.createBitmap(
                bitmap, 47, 55,
                targetWidth,
                targetHeight
        );

        // Scale factor in hundredths: 32000/900 gives 35, so the height becomes 720*35/100 = 252,
        // which rounds down to 248. A crop wider than 32000 gives 0 here and a zero height that
        // makes scaling throw, and a zero width divides by zero.
        int height_proportion = 32000 / targetWidth;
        int newHeight = targetHeight * height_proportion/100;
        newHeight = multipleOf8(newHeight);

        if(newHeight > 456) newHeight = 456;

        // In the example the result is 320x248; passing true turns on filtering while scaling.
        Bitmap bitmap3 = Bitmap.createScaledBitmap(bitmap2, 320, newHeight, true);

        return bitmap3;
    }


    // Largest multiple of 8 not greater than num
    private static int multipleOf8(int num){
        int res = 0;
        int i = num;
        boolean b = false;

        // Counts down from num until it reaches a multiple of 8. For 252 it checks 252 through 248
        // and returns 248, 0 or an exact multiple returns at once, and a negative input steps down
        // to the next lower multiple.
        while (!b){

            if(i % 8 == 0){
                b = true;
                res = i;
            }

            i--;
        }

        return res;
    }


}
