package com.vanniktech.vntfontlistpreference;

public final class R {
  private R() {
  }

  public static final class attr {
    public static final int vnt_fontDirectory = 2130969119;

    public static final int vnt_fontPreviewString = 2130969120;

    private attr() {
    }
  }

  public static final class string {
    public static final int define_vntfontlistpreference = 2131755141;

    public static final int library_vntfontlistpreference_author = 2131755292;

    public static final int library_vntfontlistpreference_isOpenSource = 2131755293;

    public static final int library_vntfontlistpreference_libraryDescription = 2131755294;

    public static final int library_vntfontlistpreference_libraryName = 2131755295;

    public static final int library_vntfontlistpreference_libraryVersion = 2131755296;

    public static final int library_vntfontlistpreference_libraryWebsite = 2131755297;

    public static final int library_vntfontlistpreference_licenseId = 2131755298;

    public static final int library_vntfontlistpreference_owner = 2131755299;

    public static final int library_vntfontlistpreference_repositoryLink = 2131755300;

    public static final int library_vntfontlistpreference_year = 2131755301;

    private string() {
    }
  }

  public static final class styleable {
    public static final int[] VNTFontListPreference = {
        2130969119, 2130969120
    };

    public static final int VNTFontListPreference_vnt_fontDirectory = 0;

    public static final int VNTFontListPreference_vnt_fontPreviewString = 1;

    private styleable() {
    }
  }
}
