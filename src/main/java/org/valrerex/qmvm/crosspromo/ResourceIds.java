/*
 * Fixed Android resource IDs for bool and integer resources, grouped by resource type. They follow
 * the 0xPPTTEEEE layout of package, type and entry. As compile-time constants they are inlined
 * wherever they are used, so each has to equal the ID the resource compiler assigns to the same
 * name, or lookups fetch a different resource or fail.
 */
package org.valrerex.qmvm.crosspromo;

public final class ResourceIds {

  /**
   * Every ID here shares the prefix 0x7F09; for example 2131296259 = 0x7F090003 is package 0x7F,
   * type 0x09, entry 3. Entries are not in name order, so abc_allow_stacked_button_bar holds entry
   * 0.
   */
  public static final class BoolIds {
    public static final int abc_action_bar_embed_tabs = 2131296259;
    public static final int abc_action_bar_embed_tabs_pre_jb = 2131296257;
    public static final int abc_action_bar_expanded_action_views_exclusive = 2131296260;
    public static final int abc_allow_stacked_button_bar = 2131296256;
    public static final int abc_config_actionMenuItemAllCaps = 2131296261;
    public static final int abc_config_allowActionMenuItemTextWithIcon = 2131296258;
    public static final int abc_config_closeDialogWhenTouchOutside = 2131296262;
    public static final int abc_config_showMenuShortcutsWhenKeyboardPresent = 2131296263;
    public static final int cp_badge_enable = 2131296264;
    public static final int cp_badge_refresh = 2131296265;
    public static final int cp_cut = 2131296266;
    public static final int cp_enable = 2131296267;
    public static final int cp_shuffle = 2131296268;
    public static final int native_no_video = 2131296270;
    public static final int native_refresh = 2131296271;
    public static final int testing = 2131296273;
  }

  /**
   * Same layout with type 0x0C; for example 2131492864 = 0x7F0C0000 is entry 0
   * (abc_max_action_buttons), and 2131492867 = 0x7F0C0003 is entry 3.
   */
  public static final class IntegerIds {
    public static final int abc_config_activityDefaultDur = 2131492865;
    public static final int abc_config_activityShortDur = 2131492866;
    public static final int abc_max_action_buttons = 2131492864;
    public static final int adi = 2131492867;
    public static final int age = 2131492868;
    public static final int age_restrictions = 2131492869;
    public static final int alcohol = 2131492870;
    public static final int cancel_button_image_alpha = 2131492871;
    public static final int columns = 2131492872;
    public static final int cp_badge_refresh_interval = 2131492873;
    public static final int cp_columns = 2131492874;
    public static final int cp_notification_cycle = 2131492875;
    public static final int cp_restrict_rows = 2131492876;
    public static final int cp_spacing = 2131492877;
    public static final int d = 2131492878;
    public static final int gender = 2131492880;
    public static final int google_play_services_version = 2131492881;
    public static final int mc = 2131492883;
    public static final int na = 2131492884;
    public static final int nal = 2131492885;
    public static final int native_batch_size = 2131492886;
    public static final int native_freq = 2131492887;
    public static final int native_max_ads = 2131492888;
    public static final int native_max_life = 2131492889;
    public static final int native_throttled_batch_size = 2131492890;
    public static final int of = 2131492894;
    public static final int orsci = 2131492895;
    public static final int ot = 2131492896;
    public static final int r = 2131492897;
    public static final int re = 2131492898;
    public static final int sb1 = 2131492899;
    public static final int sb2 = 2131492900;
    public static final int si1 = 2131492901;
    public static final int si2 = 2131492902;
    public static final int si3 = 2131492903;
    public static final int smoke = 2131492904;
    public static final int ss = 2131492905;
    public static final int status_bar_notification_info_maxnum = 2131492906;
    public static final int ul = 2131492907;
  }
}
