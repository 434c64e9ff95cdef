package net.brasalia.emidapos.helpers.printer;

/**
 * Raw printer command bytes written straight to the output stream. The arrays are shared by every
 * caller and must not be modified.
 */
public class PrinterCommands {

    /**
     * ASCII line feed. resetPrint writes it as a single int byte.
     */
    public static final byte LF = 0x0A;

    /**
     * Holds a single line feed byte.
     */
    public static final byte[] FEED_LINE_10 = { LF };

    /**
     * 'a' is stored as 0x61, so this holds the same bytes as TXT_ALIGN_LT.
     */
    public static final byte[] ESC_ALIGN_LEFT = {0x1b, 'a', 0x00};
    /**
     * Same bytes as TXT_BOLD_OFF.
     */
    public static final byte[] ESC_CANCEL_BOLD = {0x1B, 0x45, 0};
    /**
     * 'r' is stored as its ASCII code, 0x72.
     */
    public static final byte[] ESC_FONT_COLOR_DEFAULT = {0x1B, 'r', 0x00};
    /**
     * Two three-byte sequences back to back, always sent together by resetPrint.
     */
    public static final byte[] FS_FONT_ALIGN = {0x1C, 0x21, 1, 0x1B, 0x21, 1};

    //byte array for change print mode
    public static final byte[] CTL_LF = {0x0a};                                 //print and line feed
    public static final byte[] BEEPER = {0x1b, 0x42, 0x05, 0x09};               //beep
    public static final byte[] LINE_SPACE_24 = {0x1b, 0x33, 0x18};              // 24-dot line spacing
    public static final byte[] LINE_SPACE_30 = {0x1b, 0x33, 0x1E};              // 30-dot line spacing
    public static final byte[] SELECT_BIT_IMAGE_MODE = {0x1B, 0x2A, 33};        //set bit-image mode
    public static final byte[] HW_INIT = {0x1b, 0x40};                          //Clear data in buffer and reset modes
    public static final byte[] CD_KICK_2 = {0x1b, 0x70, 0x00};                  // Send pulse to kick the cash drawer
    public static final byte[] CD_KICK_5 = {0x1b, 0x70, 0x01};                  // Send pulse to kick the cash drawer

    // paper
    public static final byte[] PAPER_FULL_CUT = {0x1d, 0x56, 0x00};               //full cut paper
    public static final byte[] PAPER_PART_CUT = {0x1d, 0x56, 0x01};               //partial cut paper

    // text format
    public static final byte[] TXT_NORMAL = {0x1b, 0x21, 0x00};                         // normal text
    public static final byte[] TXT_2HEIGHT = {0x1b, 0x21, 0x10};                        // double height text
    public static final byte[] TXT_2WIDTH = {0x1b, 0x21, 0x20};                         // double width text
    public static final byte[] TXT_4SQUARE = {0x1b, 0x21, 0x30};                        // quad area text
    public static final byte[] TXT_UNDERL_OFF = {0x1b, 0x2d, 0x00};                     // underline font OFF
    public static final byte[] TXT_UNDERL_ON = {0x1b, 0x2d, 0x01};                      // underline font 1-dot ON
    public static final byte[] TXT_UNDERL2_ON = {0x1b, 0x2d, 0x02};                     // underline font 2-dot ON
    public static final byte[] TXT_BOLD_OFF = {0x1b, 0x45, 0x00};                       // bold font OFF
    public static final byte[] TXT_BOLD_ON = {0x1b, 0x45, 0x01};                        // bold font ON
    public static final byte[] TXT_FONT_A = {0x1b, 0x4D, 0x00};                         // font type A
    public static final byte[] TXT_FONT_B = {0x1b, 0x4D, 0x01};                         // font type B
    public static final byte[] TXT_ALIGN_LT = {0x1b, 0x61, 0x00};                       // left justification
    public static final byte[] TXT_ALIGN_CT = {0x1b, 0x61, 0x01};                       // centering
    public static final byte[] TXT_ALIGN_RT = {0x1b, 0x61, 0x02};                       // right justification

    // char code table
    public static final byte[] CHARCODE_PC437 = {0x1b, 0x74, 0x00};               // USA, Standard Europe
    public static final byte[] CHARCODE_JIS = {0x1b, 0x74, 0x01};                 // Japanese Katakana
    public static final byte[] CHARCODE_PC850 = {0x1b, 0x74, 0x02};               // Multilingual
    public static final byte[] CHARCODE_PC860 = {0x1b, 0x74, 0x03};               // Portuguese
    public static final byte[] CHARCODE_PC863 = {0x1b, 0x74, 0x04};               // Canadian-French
    public static final byte[] CHARCODE_PC865 = {0x1b, 0x74, 0x05};               // Nordic
    public static final byte[] CHARCODE_WEU = {0x1b, 0x74, 0x06};
    public static final byte[] CHARCODE_GREEK = {0x1b, 0x74, 0x07};
    public static final byte[] CHARCODE_HEBREW = {0x1b, 0x74, 0x08};
    public static final byte[] CHARCODE_PC1252 = {0x1b, 0x74, 0x10};              // WCP1252
    public static final byte[] CHARCODE_PC866 = {0x1b, 0x74, 0x12};               // Cyrillic
    public static final byte[] CHARCODE_PC852 = {0x1b, 0x74, 0x13};               // Latin 2
    public static final byte[] CHARCODE_PC858 = {0x1b, 0x74, 0x14};               // Euro
    public static final byte[] CHARCODE_THAI42 = {0x1b, 0x74, 0x15};              // Thai character code 42
    public static final byte[] CHARCODE_THAI11 = {0x1b, 0x74, 0x16};              // Thai character code 11
    public static final byte[] CHARCODE_THAI13 = {0x1b, 0x74, 0x17};              // Thai character code 13
    public static final byte[] CHARCODE_THAI14 = {0x1b, 0x74, 0x18};              // Thai character code 14
    public static final byte[] CHARCODE_THAI16 = {0x1b, 0x74, 0x19};              // Thai character code 16
    public static final byte[] CHARCODE_THAI17 = {0x1b, 0x74, 0x1a};              // Thai character code 17
    public static final byte[] CHARCODE_THAI18 = {0x1b, 0x74, 0x1b};              // Thai character code 18

    // barcode format
    public static final byte[] BARCODE_TXT_OFF = {0x1d, 0x48, 0x00};                    // HRI barcode chars OFF
    public static final byte[] BARCODE_TXT_ABV = {0x1d, 0x48, 0x01};                    // HRI barcode chars above
    public static final byte[] BARCODE_TXT_BLW = {0x1d, 0x48, 0x02};                    // HRI barcode chars below
    public static final byte[] BARCODE_TXT_BTH = {0x1d, 0x48, 0x03};                    // HRI barcode chars both above and below
    public static final byte[] BARCODE_FONT_A = {0x1d, 0x66, 0x00};                     // Font type A for HRI barcode chars
    public static final byte[] BARCODE_FONT_B = {0x1d, 0x66, 0x01};                     // Font type B for HRI barcode chars
    /**
     * 100 falls inside the 1-255 range noted here.
     */
    public static final byte[] BARCODE_HEIGHT = {0x1d, 0x68, 100};                      // Barcode Height [1-255]
    /**
     * 3 falls inside the 2-6 range noted here.
     */
    public static final byte[] BARCODE_WIDTH = {0x1d, 0x77, 3};                         // Barcode Width [2-6]
    public static final byte[] BARCODE_UPC_A = {0x1d, 0x6b, 0x00};                      //Barcode type UPC-A
    public static final byte[] BARCODE_UPC_E = {0x1d, 0x6b, 0x01};                      //Barcode type UPC-E
    public static final byte[] BARCODE_EAN13 = {0x1d, 0x6b, 0x02};                      //Barcode type EAN13
    public static final byte[] BARCODE_EAN8 = {0x1d, 0x6b, 0x03};                       //Barcode type EAN8
    public static final byte[] BARCODE_CODE39 = {0x1d, 0x6b, 0x04};                     //Barcode type CODE39
    public static final byte[] BARCODE_ITF = {0x1d, 0x6b, 0x05};                        //Barcode type ITF
    public static final byte[] BARCODE_NW7 = {0x1d, 0x6b, 0x06};                        //Barcode type NW7

    // printing density
    public static final byte[] PD_N50 = {0x1d, 0x7c, 0x00};                 // Printing Density -50%
    public static final byte[] PD_N37 = {0x1d, 0x7c, 0x01};                 // Printing Density -37.5%
    public static final byte[] PD_N25 = {0x1d, 0x7c, 0x02};                 // Printing Density -25%

    public static final byte[] PD_N12 = {0x1d, 0x7c, 0x03};                 // Printing Density -12.5%
    public static final byte[] PD_0 = {0x1d, 0x7c, 0x04};                   // Printing Density  0%
    /**
     * The positive densities are listed in descending byte order.
     */
    public static final byte[] PD_P50 = {0x1d,0x7c, 0x08};                  // Printing Density +50%
    public static final byte[] PD_P37 = {0x1d,0x7c, 0x07};                  // Printing Density +37.5%
    public static final byte[] PD_P25 = {0x1d,0x7c, 0x06};                  // Printing Density +25%
    public static final byte[] PD_P12 = {0x1d,0x7c, 0x05};                  // Printing Density +12.5%
}
