/*
 * Turns an HTML string into a flat list of printable tokens in one left-to-right pass of the
 * constructor. The tokens are text runs found between tags, newline strings, size and bold marker
 * strings, IMAGE_URL lines and, for tables, one "header : value" line per cell. currentFontSize
 * carries the size set by a font tag across later tags, so which bold marker a <b> emits depends
 * on the tags that came before it. Each table is cut out whole: its headers are read first, then
 * processHtmlTable walks its rows and cells. The finished list is read through
 * getListHtmlPatterns.
 */
package net.brasalia.emidapos.helpers.printer;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class HtmlParseHelper {
    
    private List<String> listHtmlPatterns;
    /**
     * Keeps the size from the last font tag until a </font> or </b> resets it.
     */
    private String currentFontSize = TEXT_NORMAL_SIZE;
    /**
     * Replaced for each table found. processHtmlTable indexes it by column number.
     */
    private List<String> tableHeaders = new ArrayList<>(5);

    public HtmlParseHelper(String html) {
        
        // Hidden images are parsed like regular ones
        html = html.replaceAll("<imgHide ", "<img ");

        listHtmlPatterns = new ArrayList<>();

        String tag = "";
        String text = "";
            
        // Characters outside tags collect in text. Each '<' flushes the collected text, with runs
        // of spaces collapsed, and the tag up to the next '>' is evaluated.
        for (int i=0; i<html.length(); i++) {
            char c = html.charAt(i);
                
            if (c == '<') {
                if (!text.trim().isEmpty())
                    listHtmlPatterns.add(removeDoubleSpaces(text));

                // If no '>' follows, this loop ends without moving i. The '<' is then dropped, and
                // the characters after it are read as text.
                for (int j=i; j<html.length(); j++) {
                    if (html.charAt(j) == '>') {
                        tag = html.substring(i, j + 1);
                        evaluateTag(tag);
                        
                        // The table ends at the next "</table>", or at the end of the document
                        // when there is none. j is set one before it, so after i++ the scan
                        // resumes on that closing tag, and the table's raw text never reaches the
                        // text buffer.
                        if (isTable(tag)) {
                            int lastTable = html.indexOf("</table>", i);
                            if (lastTable == -1)
                                lastTable = html.length();
                            String fTable = html.substring(i, lastTable);
                            fTable = fTable.replace("<th></th>", "<th>#</th>");
                            // Attributes are stripped before headers are read, so aligned
                            // "<th align='left'>" cells count as headers too.
                            fTable = fTable
                                    .replaceAll(" nowrap", "")
                                    .replaceAll(" align='center'", "")
                                    .replaceAll(" align='right'", "")
                                    .replaceAll(" align='left'", "");
                            tableHeaders = getTableHeaders(fTable);
                            processHtmlTable(fTable, "<tr>", "</tr>", TABLE_COL_INDEX_DEFAULT);
                            j = lastTable - 1;
                        }
                        
                        // i jumps to the '>' or to the table's end, and setting j past the end
                        // leaves the inner loop.
                        i = j;
                        j = html.length() + 1;
                    }
                }
                
                text = "";
            } else {
                text += c;
            }
            
        }
        
        // Text after the last tag is added as it is, without collapsing spaces.
        if (text != null && !text.trim().isEmpty())
            listHtmlPatterns.add(text);
        
        // The list always ends with a newline, even when the input is empty.
        listHtmlPatterns.add(NL);
    }
    
    private boolean isTable(String tag) {
        if (tag.contains("<table"))
            return true;
        return false;
    }
    
    /**
     * Collects the text of each <th>...</th> pair in order. For "<th>#</th><th>Qty</th>" it
     * returns "#" and "Qty". The index jumps to the closing tag after each pair, so each pair is
     * read once.
     */
    private List<String> getTableHeaders(String table) {
        List<String> tableHeaders = new ArrayList<>(5);
        for(int i=0; i<table.length(); i++) {
            int b = table.indexOf("<th>", i);
            int e = table.indexOf("</th>", i);
            
            if (b == -1 || e == -1)
                continue;
            
            tableHeaders.add(table.substring(b + 4, e));
            i = e + 3;
        }
        
        return tableHeaders;
    }
    
    /**
     * Walks the table on two levels by calling itself. With "<tr>" it takes each row's inner text;
     * a row holding <td> or <th> emits a blank line, resets the column to 0 and recurses with
     * "<td". At that level each cell becomes a "header : value" line. Cell text starts four
     * characters past the opening marker, which skips "<td>" whole, or "<td" plus the space that
     * follows it.
     */
    private void processHtmlTable(String table, String b, String e, int dataIndex) {
        for(int i=0; i<table.length(); i++) {
            int b_ind = table.indexOf(b, i);
            int e_ind = table.indexOf(e, i);
            
            if (b_ind == -1 || e_ind == -1)
                continue;
            
            String str = table.substring(b_ind + 4, e_ind);
            
            if (str.contains("<td>") || str.contains("<th>")) {
                dataIndex = TABLE_COL_INDEX_DEFAULT;
                listHtmlPatterns.add(NL + NL);
            } else {
                // The column must stay below the header count, or get throws
                // IndexOutOfBoundsException. With headers "Qty" and "Price" and cells 2 and 5, the
                // lines are "Qty : 2" and "Price : 5".
                listHtmlPatterns.add(tableHeaders.get(dataIndex) + TABLE_DELIMITER + removeColSpan(str));
                listHtmlPatterns.add(NL);
                
                // After a spanning cell, the header index advances by the span. For a span of 3
                // starting at column 0 the index goes 2, then 3 after the increment.
                if (isColSpan(str))
                    dataIndex += Integer.parseInt(getColSpan(str)) - 1;
            }
            
            // For a cell, the recursive call finds no "<td" and adds nothing. The post-increment
            // then moves this level on to the next column.
            processHtmlTable(str, "<td", "</td>", dataIndex++);
            
            // The search resumes at the end of this closing marker, so the next match is the
            // following row or cell.
            i = e_ind + 3;
            
        }
    }
    
    private boolean isColSpan(String str) {
        if (str.contains("colspan"))
            return true;
        return false;
    }
    
    private String getColSpan(String str) {
        if (str.contains("colspan")) {
            int b = str.indexOf(" colspan='3'") + 10;
            int e = str.substring(b).indexOf("'");
            e += b;
            str = str.substring(b, e);
        }
        
        return str;
    }
    
    private String removeColSpan(String str) {
        // The span attribute is removed from the cell text.
        return str.replaceAll("colspan='\\d+'>", "");
    }
    
    /**
     * Checks run in this order and only the first match acts, so a tag holding both "<img" and
     * "<font " is handled as an image. Opening table tags are only logged here, because the
     * constructor handles their content.
     */
    private void evaluateTag(String tag) {
        // Any image URL extracted below is taken from the original tag, keeping its case.
        String originalTag = tag;
        tag = tag.toLowerCase();
        if (tag.contains("<img")) {
            // Add special tag that help determine how to print an image
            String urlImage = getUrlImage(tag);
            // Shorter results, including the result when no URL is found, are skipped.
            if (urlImage.length() > 5) {
                // The URL sits at the same position in the lowercased tag as in the original,
                // since lowercasing ASCII keeps the length. The substring therefore restores the
                // original case.
                int u = tag.indexOf(urlImage);
                urlImage = originalTag.substring(u, u + urlImage.length());
                listHtmlPatterns.add(IMAGE_URL + " " + urlImage);
            }
        } else if (tag.contains("<font ")) {
            currentFontSize = formatFontSize(getFontSize(tag));
        } else if (tag.contains("<b>")) {
            // Picks the bold marker that matches the current size.
            if (currentFontSize.equals(TEXT_NORMAL_SIZE))
                listHtmlPatterns.add(TEXT_BOLD_NORMAL);
            else if (currentFontSize.equals(TEXT_MEDIUM_SIZE))
                listHtmlPatterns.add(TEXT_BOLD_MEDIUM);
            else if (currentFontSize.equals(TEXT_LARGE_SIZE))
                listHtmlPatterns.add(TEXT_BOLD_LARGE);
        } else if (tag.contains("</font>") || tag.contains("</b>")) {
            // Closing either tag resets the size and emits the normal-size marker, so bold ends
            // together with any enlarged font.
            currentFontSize = TEXT_NORMAL_SIZE;
            listHtmlPatterns.add(TEXT_NORMAL_SIZE);
        } else if (tag.contains("<br>") || tag.contains("</br>") || tag.contains("<br/>") || tag.contains("<br />")) {
            listHtmlPatterns.add(NL);
        } else if (tag.contains("<p ") || tag.contains("<p>") || tag.contains("</p>")) {
            listHtmlPatterns.add(NL + NL);
        } else if (tag.contains("<table>") || tag.contains("<table")) {
            Log.d(TAG_HTML_PARSER, tag);
        }
    }
    
    /**
     * Returns -1 when there is no "font-size" followed by "px", or when the value is not an
     * integer. formatFontSize maps -1 to normal size.
     */
    private int getFontSize(String tag) {
        int b = tag.indexOf("font-size");
        int e = tag.indexOf("px", b);
        int res = -1;
        
        if (b > -1 && e > -1) {
            // Example: "font-size:16px" gives "16". "font-size: 16px" gives " 16", which is
            // trimmed to "16" before parsing.
            b += 10; // 10 characters from b to the begining of the font size value
            try {
                res = Integer.parseInt(tag.substring(b, e).trim());
            } catch (NumberFormatException e1) {
                res = -1;
            }
        }
        
        return res;
    }
    
    /**
     * Each pass halves every run of spaces, rounding up, so ten passes bring runs of up to 1024
     * spaces down to one. Five spaces go 3, then 2, then 1.
     */
    private String removeDoubleSpaces(String string) {
        for (int i=0; i<10; i++) {
            string = string.replaceAll("  ", " ");
        }
        
        return string;
    }
    
    /**
     * Takes the text from the first "http" through the first ".png" after it, and falls back to
     * ".jpg". A ".png" anywhere after the start wins over an earlier ".jpg". Without "http",
     * nothing is returned.
     */
    private static String getUrlImage(String tag) {
        int u = tag.indexOf("http");
        int e = tag.indexOf(".png", u);
        
        if (u >= 0 && e >= 0)
            return tag.substring(u, e + 4);
        
        e = tag.indexOf(".jpg", u);
        if (u >= 0 && e >= 0)
            return tag.substring(u, e + 4);
        
        return "";
    }
    
    public List<String> getListHtmlPatterns() {
        return listHtmlPatterns;
    }
    
    /**
     * Values below 14, including -1 for no size, give normal. Values of 14 or more give medium, so
     * "font-size:16px" yields 16 and the medium marker.
     */
    private String formatFontSize(int fontSize) {
        if (fontSize < TEXT_NORMAL_SIZE_VALUE)
            return TEXT_NORMAL_SIZE;
        else if (fontSize >= TEXT_NORMAL_SIZE_VALUE)
            return TEXT_MEDIUM_SIZE;
        else
            return TEXT_LARGE_SIZE;
    }
    
    /**
     * Marker strings placed in the pattern list among the text. TEXT_NORMAL_SIZE is also the state
     * value that currentFontSize holds.
     */
    private static final String TEXT_MEDIUM_SIZE = "MEDIUM_SIZE";
    private static final String TEXT_BOLD_MEDIUM = "BOLD_WITH_MEDIUM";
    private static final String TEXT_BOLD_LARGE = "BOLD_WITH_LARGE";
    private static final String TEXT_BOLD_NORMAL = "BOLT_NORMAL";
    private static final String TEXT_NORMAL_SIZE = "NORMAL_SIZE";
    private static final String TEXT_LARGE_SIZE = "LARGE_SIZE";
    private static final String IMAGE_URL = "IMAGE_URL";
    private static final String NL = "\n";
    private static final String TABLE_DELIMITER = " : ";
    
    // Text font size under this limit will be considered in the normal range
    private static final int TEXT_NORMAL_SIZE_VALUE = 14; 
    private static final int TABLE_COL_INDEX_DEFAULT = 0; 
    
    private static final String TAG_HTML_PARSER = "HTML_PARSER";
}
