package com.app.scc;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.app.scc";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "playstore";
  public static final int VERSION_CODE = 69;
  public static final String VERSION_NAME = "1.69";
  public static final String LINK_URL = "https://app-portal.example/SCC.UAT/";
  public static final String BASE_URL = "https://app-portal.example/SCC.WebAPINew/";
  public static final String TECHNICAL_DOC_WARRANTITY_URL = "https://warrantylookup.servicebench.com/entitlement?token=YOUR_TOKEN&cparam=aXM6U0VSVklDRVBST1ZJREVS&modelNumber=";
  public static final String TECHNICAL_DOC_SERVICE_URL = "https://servicematters.com/en_US/search?query=";
  public static final boolean IS_LOCAL = false;
}
