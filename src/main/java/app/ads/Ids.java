/*
 * Integer view ids that the ad dialog passes to findViewById after it inflates its layout. Each
 * field is a static final int set from a literal, so it is a compile-time constant that Java
 * copies into every class that reads it. A changed value here therefore takes effect only after
 * those classes are recompiled too. Each value must match the id carried by the view in the
 * inflated layout, or the lookup returns null.
 */
package app.ads;

/**
 * Final and made only of static constants, so there is nothing to instantiate or extend; callers
 * read the fields directly as Ids.name.
 */
public final class Ids {
    /**
     * The fields run in ascending order of value and no two values are equal, so each name refers
     * to a distinct view id. Keep any added entry distinct for the same reason, since two views
     * sharing an id cannot be told apart by findViewById.
     */
    public static final int action_bar = 2131165194;
    public static final int action_bar_activity_content = 2131165195;
    public static final int action_bar_container = 2131165196;
    public static final int action_bar_root = 2131165197;
    public static final int action_bar_spinner = 2131165198;
    public static final int action_bar_subtitle = 2131165199;
    public static final int action_bar_title = 2131165200;
    public static final int action_container = 2131165201;
    public static final int action_context_bar = 2131165202;
    public static final int action_divider = 2131165203;
    public static final int action_image = 2131165204;
    public static final int action_menu_divider = 2131165205;
    public static final int action_menu_presenter = 2131165206;
    public static final int action_mode_bar = 2131165207;
    public static final int action_mode_bar_stub = 2131165208;
    public static final int action_mode_close_button = 2131165209;
    public static final int action_text = 2131165210;
    public static final int actions = 2131165211;
    public static final int activity_chooser_view_content = 2131165212;
    public static final int add = 2131165217;
    public static final int alertTitle = 2131165221;
    public static final int async = 2131165226;
    public static final int blocking = 2131165231;
    public static final int bottom = 2131165233;
    public static final int buttonPanel = 2131165243;
    public static final int checkbox = 2131165252;
    public static final int chronometer = 2131165253;
    public static final int content = 2131165259;
    public static final int contentPanel = 2131165260;
    public static final int custom = 2131165261;
    public static final int customPanel = 2131165262;
    /**
     * InterAdDialog.showDialog looks this up as the close button and assigns it to an ImageButton.
     * If the inflated layout has no view with this id, the lookup yields null and setting the
     * click listener throws NullPointerException. A view of another type makes the assignment
     * throw ClassCastException.
     */
    public static final int declineButton=2131165264;
    public static final int decor_content_parent = 2131165265;
    public static final int default_activity_button = 2131165266;
    public static final int edit_query = 2131165270;
    public static final int end = 2131165271;
    public static final int expand_activities_button = 2131165275;
    public static final int expanded_menu = 2131165276;
    public static final int forever = 2131165285;
    public static final int group_divider = 2131165288;
    public static final int home = 2131165290;
    public static final int icon = 2131165293;
    public static final int icon_group = 2131165294;
    public static final int image = 2131165298;
    /**
     * InterAdDialog.showDialog looks this up as the ImageView that Picasso fills with the ad image
     * and that opens the store page on touch. As with declineButton, a missing view gives null and
     * the touch listener setup throws NullPointerException.
     */
    public static final int img_interad=2131165302;
    public static final int info = 2131165304;
    public static final int italic = 2131165307;
    public static final int left = 2131165312;
    public static final int line1 = 2131165314;
    public static final int line3 = 2131165315;
    public static final int listMode = 2131165316;
    public static final int list_item = 2131165317;
    public static final int message = 2131165325;
    public static final int multiply = 2131165329;
    public static final int none = 2131165333;
    public static final int normal = 2131165334;
    public static final int notification_background = 2131165335;
    public static final int notification_main_column = 2131165336;
    public static final int notification_main_column_container = 2131165337;
    public static final int parentPanel = 2131165348;
    public static final int progress_circular = 2131165352;
    public static final int progress_horizontal = 2131165353;
    public static final int radio = 2131165354;
    public static final int right = 2131165360;
    public static final int right_icon = 2131165361;
    public static final int right_side = 2131165362;
    public static final int screen = 2131165365;
    public static final int scrollIndicatorDown = 2131165366;
    public static final int scrollIndicatorUp = 2131165367;
    public static final int scrollView = 2131165368;
    public static final int search_badge = 2131165369;
    public static final int search_bar = 2131165370;
    public static final int search_button = 2131165371;
    public static final int search_close_btn = 2131165372;
    public static final int search_edit_frame = 2131165373;
    public static final int search_go_btn = 2131165374;
    public static final int search_mag_icon = 2131165375;
    public static final int search_plate = 2131165376;
    public static final int search_src_text = 2131165377;
    public static final int search_voice_btn = 2131165378;
    public static final int select_dialog_listview = 2131165379;
    public static final int shortcut = 2131165381;
    public static final int spacer = 2131165385;
    public static final int split_action_bar = 2131165386;
    public static final int src_atop = 2131165389;
    public static final int src_in = 2131165390;
    public static final int src_over = 2131165391;
    public static final int start = 2131165394;
    public static final int submenuarrow = 2131165396;
    public static final int submit_area = 2131165397;
    public static final int tabMode = 2131165398;
    public static final int tag_transition_group = 2131165399;
    public static final int tag_unhandled_key_event_manager = 2131165400;
    public static final int tag_unhandled_key_listeners = 2131165401;
    public static final int text = 2131165404;
    public static final int text2 = 2131165405;
    public static final int textSpacerNoButtons = 2131165406;
    public static final int textSpacerNoTitle = 2131165407;
    public static final int time = 2131165409;
    public static final int title = 2131165410;
    public static final int titleDividerNoCustom = 2131165411;
    public static final int title_template = 2131165412;
    public static final int top = 2131165413;
    public static final int topPanel = 2131165414;
    public static final int uniform = 2131165417;
    public static final int up = 2131165418;
    public static final int wrap_content = 2131165425;

}
