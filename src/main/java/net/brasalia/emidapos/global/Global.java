/*
 * Gathers app-wide constants as static fields: string names used as keys and identifiers, server
 * action names, a path suffix, transaction type codes, print style tokens, default quick amounts
 * and storage paths. Most fields are static final strings, so Java copies their values into every
 * class that reads them, and changing one means recompiling its readers. The non-final fields are
 * shared mutable state that any code can reassign at runtime. A few key names are built on
 * APP_PREFIX, which LocaleHelper also uses as its preferences file name, next to KEY_LANGUAGE as
 * the stored key.
 */
package net.brasalia.emidapos.global;

import android.Manifest;
import android.os.Environment;

public class Global {

    /**
     * An int default, unlike the string COUNTRY_CODE name declared further down.
     */
    public static final int DEFAULT_COUNTRY_CODE = 1;

    public static final String strVersion = "2022G.0.1";
    /**
     * Built from strVersion, the separator " | " and a fixed suffix, so editing strVersion changes
     * both values; since both are compile-time constants, classes reading either keep an inlined
     * copy until they are recompiled.
     */
    public static final String strVersionForSale = strVersion + " | net.brasalia.btc";

    /**
     * Plain names whose value equals the name; what matters is the exact text, since a value
     * written under one name can only be found again with the same string.
     */
    public static final String PASSED_OBJECT = "PASSED_OBJECT";
    public static final String USE_CATEGORIES_TEMP = "USE_CATEGORIES_TEMP";
    public static final String RELATED_TERMINALS = "RELATED_TERMINALS";
    public static final String KEY_RELATED_TERMINALS = "KEY_RELATED_TERMINALS";

    public static final String CATEGORY_ID = "CATEGORY_ID";
    public static final String GO_TO_ACTIVITY = "GO_TO_ACTIVITY";

    /**
     * Base for the prefixed keys below and the SharedPreferences file name LocaleHelper opens;
     * changing it points those reads at a different preferences file and different key strings, so
     * values saved before the change are no longer found.
     */
    public static final String APP_PREFIX = "net.brasalia.emidapost";
    public static final String APP_URL = "APP_URL";
    public static final String KEY_RESPONSE = "KEY_RESPONSE";
    public static final String KEY_RESPONSE_CODE = "KEY_RESPONSE_CODE";
    public static final String KEY_RESPONSE_MESSAGE = "KEY_RESPONSE_MESSAGE";
    public static final String KEY_RETRIES = "KEY_RETRIES";
    public static final String KEY_LAST_TRX_ID = "KEY_LAST_TRX_ID";
    /**
     * Resolves to "net.brasalia.emidapost.KEY_REG_CODE". Prefixed keys differ from bare ones like
     * KEY_RETRIES, so each key's exact string must stay stable.
     */
    public static final String KEY_REG_CODE =APP_PREFIX + ".KEY_REG_CODE";
    /**
     * Built the same way as KEY_REG_CODE; KEY_MILLENNIUM_NO and KEY_LANGUAGE are the only other
     * prefixed keys here, and every other name in this class is a bare string.
     */
    public static final String KEY_ADMIN_PASSWORD = APP_PREFIX + ".KEY_ADMIN_PASSWORD";
    public static final String KEY_ALL_REG_CODES = "KEY_ALL_REG_CODES";
    public static final String ALL_REG_CODES = "ALL_REG_CODES";
    public static final String KEY_MILLENNIUM_NO= APP_PREFIX +".KEY_MILLENNIUM_NO";
    public static final String KEY_BATCH_REPORT_HOUR = "KEY_BATCH_REPORT_HOUR";
    public static final String KEY_BATCH_REPORT_MIN= "KEY_BATCH_REPORT_MIN";
    public static final String KEY_LAST_REFRESH = "KEY_LAST_REFRESH";
    public static final String KEY_TERMINAL_NAME = "KEY_TERMINAL_NAME";
    public static final String KEY_COUNT_BADGER = "KEY_COUNT_BADGER";
    /**
     * The value drops the KEY_ prefix the name carries, so data under this name is stored as
     * "TOKEN_OBJECT"; KEY_FEATURES_APP and KEY_QRCODE_CONTENT below likewise hold values without
     * that prefix.
     */
    public static final String KEY_TOKEN_OBJECT = "TOKEN_OBJECT";
    public static final String KEY_ADMIN = "KEY_ADMIN";
    public static final String KEY_CATEGORIES = "KEY_CATEGORIES";
    public static final String KEY_PRODUCTS = "KEY_PRODUCTS";
    public static final String KEY_PRODUCTS_FAVORITES = "KEY_PRODUCTS_FAVORITES";
    public static final String CATEGORIES = "CATEGORIES";
    public static final String TERMINAL_NAME = "TERMINAL_NAME";
    public static final String TERMINAL_TOKEN = "TERMINAL_TOKEN";
    public static final String ACCOUNT_ID = "ACCOUNT_ID";
    public static final String PRODUCTS = "PRODUCTS";
    public static final String IMAGES = "IMAGES";
    public static final String IMAGES_IDS = "IMAGES_IDS";
    public static final String KEY_IMAGES = "KEY_IMAGES";
    public static final String KEY_IMAGES_IDS = "KEY_IMAGES_IDS";
    public static final String KEY_LAST_UPDATE = "KEY_LAST_UPDATE";
    public static final String KEY_LANGUAGE = APP_PREFIX + ".KEY_LANGUAGE";
    public static final String KEY_LAST_7_DAILY_SALES = "KEY_LAST_7_DAILY_SALES";
    public static final String KEY_ACT_DYN_COLUMNS = "KEY_ACT_DYN_COLUMNS";
    public static final String KEY_ACT_STATIC_COLUMNS = "KEY_ACT_STATIC_COLUMNS";
    public static final String KEY_ACT_PLANS_PRODUCT = "KEY_ACT_PLANS_PRODUCT";
    public static final String ACT_DYN_COLUMNS = "ACT_DYN_COLUMNS";
    public static final String ACT_STATIC_COLUMNS = "ACT_STATIC_COLUMNS";
    public static final String ACT_PLANS_PRODUCT = "ACT_PLANS_PRODUCT";
    public static final String KEY_BANNERS = "KEY_BANNERS";
    public static final String KEY_MERCHANT_GOALS = "KEY_MERCHANT_GOALS";
    public static final String KEY_MERCHANT_DBA = "KEY_MERCHANT_DBA";
    public static final String KEY_FEATURES_APP = "FEATURES_APP";

    public static final String PRODUCT_OBJECT = "PRODUCT_OBJECT";
    public static final String PRODUCT_DESCRIPTION = "PRODUCT_DESCRIPTION";
    /**
     * Transaction type codes are strings of digits, so they must be compared with equals, not
     * parsed as numbers or compared with ==.
     */
    public static final String TRANS_TYPE_PIN = "21";
    public static final String TRANS_TYPE_TOPUP = "31";
    public static final String TRANS_TYPE_PAYMENT = "51";
    public static final String ADMIN = "ADMIN";
    public static final String ADMIN_SETTINGS = "ADMIN_SETTINGS";
    public static final String TRANSACTION = "TRANSACTION";
    public static final String BATCH_REPORT = "BATCH_REPORT";
    public static final String BATCH_REPORT_VOID = "BATCH_REPORT_VOID";
    public static final String REPORTS = "REPORTS";
    public static final String LAST_7_DAILY_SALES = "LAST_7_DAILY_SALES";
    public static final String MERCHANT_GOALS = "MERCHANT_GOALS";
    public static final String RESPONSE = "RESPONSE";
    public static final String CREDIT = "CREDIT";
    public static final String KEY_CREDIT = "KEY_CREDIT";
    public static final String DATA = "DATA";
    public static final String IMAGE_HOST_ADDRESS = "IMAGE_HOST_ADDRESS";

    /**
     * These action names are not final, so any code can reassign them and later readers see the
     * new value; actionRegisterTerminal and actionUpdateTerminal start out holding the same
     * string.
     */
    public static String actionRegisterTerminal = "updateTerminal";
    public static String actionUpdateTerminal = "updateTerminal";
    public static String actionMerchantBalance = "merchantbalance";
    public static String updateToken = "updateToken";
    public static String registerToken = "registerToken";
    public static String getLastUpdate = "lastupdate";
    /**
     * Fixed path that begins with a slash, so it can be appended straight to a base URL that has
     * no trailing slash, such as the development URL in ApiConstant.
     */
    public static final String COMPLEMENT_URL = "/soap/mobile/JavaHandSet";
    public static final String TRXTYPES = "TRXTYPES";
    public static final String KEY_TRXTYPES = "KEY_TRXTYPES";
    /**
     * Print style tokens; each is a plain string, and a match against one depends on its exact
     * value rather than on the constant's name.
     */
    public static final String MEDIUM_SIZE = "MEDIUM_SIZE";
    public static final String BOLD_NORMAL = "BOLT_NORMAL";
    public static final String BOLD_WITH_MEDIUM = "BOLD_WITH_MEDIUM";
    public static final String BOLD_WITH_LARGE = "BOLD_WITH_LARGE";
    public static final String NORMAL_SIZE = "NORMAL_SIZE";
    public static final String LARGE_SIZE = "LARGE_SIZE";
    public static final String REGISTER_TERMINAL = "REGISTER_TERMINAL";
    public static final String UPDATE_TERMINAL = "UPDATE_TERMINAL";
    /**
     * Fixed message texts; any comparison with them is by exact string, so changing their wording
     * or case changes what they match.
     */
    public static final String INVALID_REGCODE_MSG = "FAILING SHA1 PARAMETERS";
    public static final String INVALID_TNX_NOT_FINISHED = "Transaction is not finished";
    public static final String INVALID_COUNTRYCODE = "Country code is invalid";
    /**
     * From here the action names are final, unlike the group above, so they are compile-time
     * constants copied into the classes that use them.
     */
    public static final String actionPaymentRequest = "paymentrequestutil";
    public static final String actionSale = "sale";
    public static final String actiondcashqr = "dcashqr";
    public static final String actionLastPaymentRequest = "lastpaymentrequest";
    public static final String actionfindInstantsTopUps = "findinstanttopup";
    public static final String actionPullmessage = "pullmessage";
    public static final String actionReadpullmessage = "readpullmessage";
    public static final String actionDownloadPdf = "download_pdf";
    public static final String actionReport = "report";
    public static final String actionReceiptNotification = "receiptnotification";
    public static final String actionProductInformationTAX = "productinformationtax";
    public static final String actionCheck = "check";
    public static final String actionGetCWCTokenInformation = "getCWCTokenInformation";
    public static final String BLUETOOTH_DEVICE_NAME_PAIRED = "BLUETOOTH_DEVICE_NAME_PAIRED";
    public static final String BLUETOOTH_HTML_RECEIPT = "BLUETOOTH_HTML_RECEIPT";

    public static final String FAVORITES_PRODUCTS_BACKUP = "FAVORITES_PRODUCTS_BACKUP";
    public static final String KEY_FAVORITES_PRODUCTS_BACKUP = "KEY_FAVORITES_PRODUCTS_BACKUP";

    //COUNTRY HEADERS
    public static final String KEY_PROPERTIES ="KEY_PROPERTIES" ;
    public static final String KEY_PROPERTIES_FEATURES ="KEY_PROPERTIES_FEATURES" ;
    public static final String COUNTRY_ID = "COUNTRY_ID";
    public static final String KEY_COUNTRY_SELECTED = "KEY_COUNTRY_SELECTED";
    public static final String COUNTRY_CARRIER = "COUNTRY_CARRIER";
    public static final String COUNTRY_NPA = "COUNTRY_NPA";
    public static final String KEY_COUNTRIES = "KEY_COUNTRIES";
    public static final String KEY_BANKS = "KEY_BANKS";
    public static final String KEY_DEPOSIT_TYPES = "KEY_DEPOSIT_TYPES";
    public static final String KEY_INVOICE_TYPES = "KEY_INVOICE_TYPES";

    public static final String KEY_PAYMENT_PROCESSORS = "KEY_PAYMENT_PROCESSORS";
    public static final String KEY_BANKS_PAYMENT_REQUEST = "KEY_BANKS_PAYMENT_REQUEST";
    public static final String KEY_PROPERTIES_PAYMENT_REQUEST = "KEY_PROPERTIES_PAYMENT_REQUEST";
    public static final String KEY_STATES_COUNTRY = "KEY_STATES_COUNTRY";
    public static final String KEY_CARRIERS = "KEY_CARRIERS";
    public static final String KEY_COUNTRY_CARRIER = "KEY_COUNTRY_CARRIER";
    public static final String COUNTRY = "COUNTRY";
    public static final String COUNTRIES = "COUNTRIES";
    public static final String COUNTRY_CODE = "COUNTRY_CODE";
    public static final String IMAGE_URL = "IMAGE_URL";
    public static final String BANNERS = "BANNERS";
    public static final String PROPERTIES = "PROPERTIES";
    public static final String PROPERTIES_FEATURES = "PROPERTIES_FEATURES";
    public static final String CARRIERS = "CARRIERS";
    public static final String CARRIER_ID = "CARRIER_ID";
    public static final String BANKS = "BANKS";
    public static final String KEY_QRCODE_CONTENT = "QRCODE_CONTENT";
    public static final String PUSH_NOTIFICATION = "PUSH_NOTIFICATION";
    public static final String PAYMENT_PROCESSORS = "PAYMENT_PROCESSORS";
    public static final String STATES_COUNTRY = "STATES_COUNTRY";
    /**
     * Mixed-case values, unlike the upper-case names around them; a lookup with one of these must
     * match that exact spelling and case.
     */
    public static final String PAYMENT_REQUEST_PROPERTIES = "Properties";
    public static final String PAYMENT_REQUEST_BANKS = "BanksDto";
    public static final String PAYMENT_REQUEST_DEPOSIT_TYPES = "DepositTypes";
    public static final String PAYMENT_REQUEST_INVOICE_TYPES = "InvoiceTypes";

    /**
     * Plain int request codes; REQUEST_SCANNER and REQUEST_CAMERA share the value 1, so a result
     * carrying 1 matches both.
     */
    public static final int REQUEST_SCANNER = 1;
    public static final int REQUEST_CAMERA = 1;
    /**
     * Non-final array, so both the field and its elements can be changed at runtime; it holds one
     * entry, the camera permission.
     */
    public static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.CAMERA,
    };

    /**
     * Non-final file name prefixes; a reassignment affects every later reader in the same process.
     */
    public static String PREFIX_RECEIPT_PRINT = "ReceiptPrint";
    public static String REPORT_SUMMARY_IMG_PRINT = "ReportSummaryPrint";
    public static String PREFIX_IMAGES = "Image-";
    /**
     * Computed once, when Global is first loaded, from the external storage directory; PATH_PDF
     * nests a pdf folder inside the same base, and both end with a slash so a file name can be
     * appended directly.
     */
    public static String PATH_IMAGES = Environment.getExternalStorageDirectory().getAbsolutePath() + "/emidapos/";
    public static String PATH_PDF = Environment.getExternalStorageDirectory().getAbsolutePath() + "/emidapos/pdf/";


    /**
     * Mutable counter shared by the whole process that starts at 1; this class does not store it,
     * so it is back at 1 each time the process starts.
     */
    public static int invoiceNo = 1;
    /**
     * Each EASY_AMOUNT_n name pairs by number with DEFAULT_EASY_AMOUNT_n below (2, 3, 5 and 10 as
     * floats), and USE_EASY_AMOUNT with DEFAULT_USE_EASY_AMOUNT, which is false.
     */
    public static final String EASY_AMOUNT_1 = "EASY_AMOUNT_1";
    public static final String EASY_AMOUNT_2 = "EASY_AMOUNT_2";
    public static final String EASY_AMOUNT_3 = "EASY_AMOUNT_3";
    public static final String EASY_AMOUNT_4 = "EASY_AMOUNT_4";
    public static final String USE_EASY_AMOUNT = "USE_EASY_AMOUNT";
    public static final float DEFAULT_EASY_AMOUNT_1 = 2.0f;
    public static final float DEFAULT_EASY_AMOUNT_2 = 3.0f;
    public static final float DEFAULT_EASY_AMOUNT_3 = 5.0f;
    public static final float DEFAULT_EASY_AMOUNT_4 = 10.0f;
    public static final boolean DEFAULT_USE_EASY_AMOUNT = false;

    /**
     * Names for quick actions, plain strings like the other names in this class.
     */
    public static final String FAST_TOPUP_PHONE = "FAST_TOPUP_PHONE";
    public static final String FAST_TOPUP_AMOUNT = "FAST_TOPUP_AMOUNT";
    public static final String FAST_TOPUP = "FAST_TOPUP";
    public static final String FAST_QRCODE = "FAST_QRCODE";
    public static final String FAST_TOKEN = "FAST_TOKEN";

    /**
     * Tracks Errors
     */
    public static final String ERROR_7021 = "Error:(7,021)";
}
