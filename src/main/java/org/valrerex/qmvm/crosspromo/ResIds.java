package org.valrerex.qmvm.crosspromo;

/**
 * Integer resource ids used by the promo code.
 */
public final class ResIds {
    public static final class Ids {
        public static final int abc_config_activityDefaultDur = 2131492865;
        public static final int abc_config_activityShortDur = 2131492866;
        public static final int abc_max_action_buttons = 2131492864;
        public static final int cancel_button_image_alpha = 2131492871;
        public static final int resDelay = 2131492878;
        public static final int closeLimitRes = 2131492883;
        public static final int sessionIntervalRes = 2131492897;
        public static final int status_bar_notification_info_maxnum = 2131492906;
    }
}
