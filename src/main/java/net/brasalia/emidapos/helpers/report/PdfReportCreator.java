/*
 * Renders an Android view onto one page of a PDF document set up for colour, ISO A1 paper, no
 * minimum margins and 300 by 300 dpi. It builds the print attributes first, then the document,
 * then draws the page and finishes it before closing.
 */
package net.brasalia.emidapos.helpers.report;

import android.content.Context;
import android.graphics.pdf.PdfDocument;
import android.print.PrintAttributes;
import android.print.pdf.PrintedPdfDocument;
import android.view.View;

public class PdfReportCreator {
    public static void print(Context context, View view) {
        PrintAttributes.Builder builder = new PrintAttributes.Builder();
        builder.setColorMode(PrintAttributes.COLOR_MODE_COLOR);
        builder.setMediaSize(PrintAttributes.MediaSize.ISO_A1);
        builder.setMinMargins(PrintAttributes.Margins.NO_MARGINS);
        PrintAttributes.Resolution resolution = new PrintAttributes.Resolution("1", "label", 300, 300);
        builder.setResolution(resolution);
        PrintAttributes printAttributes = builder.build();
        PrintedPdfDocument document = new PrintedPdfDocument(context, printAttributes);
        // Index 0 is the first page, and it must be finished with finishPage before close is
        // called.
        PdfDocument.Page page = document.startPage(0);

        view.draw(page.getCanvas());
        document.finishPage(page);
        document.close();
    }
}
