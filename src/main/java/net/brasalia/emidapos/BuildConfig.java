package net.brasalia.emidapos;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "net.brasalia.btc";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "BTC";
  public static final int VERSION_CODE = 34;
  public static final String VERSION_NAME = "2022G.0.1";
}
