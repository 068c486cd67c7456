package com.vanniktech.vntnumberpickerpreference;

public final class R {
  private R() {
  }

  public static final class string {
    public static final int define_vntnumberpickerpreference = 2131755142;

    public static final int library_vntnumberpickerpreference_author = 2131755302;

    public static final int library_vntnumberpickerpreference_isOpenSource = 2131755303;

    public static final int library_vntnumberpickerpreference_libraryDescription = 2131755304;

    public static final int library_vntnumberpickerpreference_libraryName = 2131755305;

    public static final int library_vntnumberpickerpreference_libraryVersion = 2131755306;

    public static final int library_vntnumberpickerpreference_libraryWebsite = 2131755307;

    public static final int library_vntnumberpickerpreference_licenseId = 2131755308;

    public static final int library_vntnumberpickerpreference_owner = 2131755309;

    public static final int library_vntnumberpickerpreference_repositoryLink = 2131755310;

    public static final int library_vntnumberpickerpreference_year = 2131755311;

    private string() {
    }
  }

  public static final class attr {
    public static final int vnt_maxValue = 2130969121;

    public static final int vnt_minValue = 2130969122;

    public static final int vnt_setWrapSelectorWheel = 2130969123;

    private attr() {
    }
  }

  public static final class styleable {
    public static final int[] VNTNumberPickerPreference = {
        2130969121, 2130969122, 2130969123
    };

    public static final int VNTNumberPickerPreference_vnt_maxValue = 0;

    public static final int VNTNumberPickerPreference_vnt_minValue = 1;

    public static final int VNTNumberPickerPreference_vnt_setWrapSelectorWheel = 2;

    private styleable() {
    }
  }
}
