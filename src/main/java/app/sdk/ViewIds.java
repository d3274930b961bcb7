/*
 * Holds a fixed table of named int constants and nothing else: the final class has no methods and
 * no instance state, so callers only read the values. The values rise strictly with the
 * alphabetical order of the names, every one is distinct, and not every number in the covered
 * range is used.
 */
package app.sdk;

/**
 * Each field is static final with a literal initializer, which makes it a compile-time constant.
 * The Java compiler copies the value into every class that uses it, so a changed value reaches a
 * caller only after that caller is recompiled, and the same property lets these names serve as
 * case labels in a switch.
 */
public final class ViewIds {

    /**
     * This is the smallest value in the table. Names sharing a prefix mostly take consecutive
     * numbers: the action_bar entries that follow run from 2131296322 to 2131296328 without a gap.
     */
    public static final int action0 = 2131296321;
    public static final int action_bar = 2131296322;
    public static final int action_bar_activity_content = 2131296323;
    public static final int action_bar_container = 2131296324;
    public static final int action_bar_root = 2131296325;
    public static final int action_bar_spinner = 2131296326;
    public static final int action_bar_subtitle = 2131296327;
    public static final int action_bar_title = 2131296328;
    public static final int action_container = 2131296329;
    public static final int action_context_bar = 2131296330;
    public static final int action_divider = 2131296331;
    public static final int action_image = 2131296332;
    public static final int action_menu_divider = 2131296333;
    public static final int action_menu_presenter = 2131296334;
    public static final int action_mode_bar = 2131296335;
    public static final int action_mode_bar_stub = 2131296336;
    public static final int action_mode_close_button = 2131296337;
    public static final int action_text = 2131296338;
    public static final int actions = 2131296339;
    public static final int activity_chooser_view_content = 2131296340;
    public static final int add = 2131296341;
    /**
     * After add the sequence skips 2131296342, so adjust_height is 2131296343, and a new entry
     * cannot assume that the next number after the previous constant is free.
     */
    public static final int adjust_height = 2131296343;
    public static final int adjust_width = 2131296344;
    public static final int alertTitle = 2131296345;
    public static final int am_inapp_close_button = 2131296349;
    public static final int am_inapp_webview = 2131296350;
    public static final int async = 2131296365;
    public static final int auto = 2131296366;
    public static final int blocking = 2131296381;
    public static final int bottom = 2131296382;
    public static final int bottomLayout = 2131296383;
    public static final int buttonPanel = 2131296405;
    public static final int cancel_action = 2131296409;
    public static final int checkbox = 2131296431;
    public static final int chronometer = 2131296443;
    public static final int constraintBackground = 2131296469;
    public static final int containerPageContainer = 2131296471;
    public static final int content = 2131296472;
    public static final int contentPanel = 2131296473;
    public static final int custom = 2131296489;
    public static final int customPanel = 2131296490;
    public static final int dark = 2131296496;
    public static final int decor_content_parent = 2131296502;
    public static final int default_activity_button = 2131296503;
    public static final int dialog = 2131296520;
    public static final int edit_query = 2131296549;
    public static final int end = 2131296554;
    public static final int end_padder = 2131296556;
    public static final int exitButton = 2131296559;
    public static final int expand_activities_button = 2131296561;
    public static final int expanded_menu = 2131296562;
    public static final int firstButton = 2131296585;
    public static final int forever = 2131296593;
    public static final int gone = 2131296609;
    public static final int group_divider = 2131296612;
    public static final int home = 2131296622;
    public static final int icon = 2131296626;
    public static final int icon_group = 2131296627;
    public static final int icon_only = 2131296628;
    public static final int image = 2131296632;
    public static final int info = 2131296638;
    public static final int invisible = 2131296642;
    public static final int italic = 2131296646;
    public static final int left = 2131296659;
    public static final int light = 2131296661;
    /**
     * line1 and line3 hold the adjacent values 2131296662 and 2131296663; no constant in this
     * table is named line2.
     */
    public static final int line1 = 2131296662;
    public static final int line3 = 2131296663;
    public static final int listMode = 2131296665;
    public static final int list_item = 2131296667;
    public static final int mainLayout = 2131296673;
    public static final int media_actions = 2131296694;
    public static final int message = 2131296697;
    public static final int middleLayoutImage = 2131296700;
    public static final int middleLayoutText = 2131296701;
    public static final int multiply = 2131296736;
    public static final int none = 2131296754;
    public static final int normal = 2131296755;
    /**
     * The three notification entries run from 2131296756 to 2131296758, one apart in name order.
     */
    public static final int notification_background = 2131296756;
    public static final int notification_main_column = 2131296757;
    public static final int notification_main_column_container = 2131296758;
    public static final int packed = 2131296774;
    public static final int parent = 2131296781;
    public static final int parentPanel = 2131296782;
    public static final int percent = 2131296792;
    public static final int progress_circular = 2131296817;
    public static final int progress_horizontal = 2131296818;
    public static final int radio = 2131296822;
    public static final int right = 2131296836;
    public static final int right_icon = 2131296838;
    public static final int right_side = 2131296839;
    public static final int screen = 2131296854;
    public static final int scrollIndicatorDown = 2131296856;
    public static final int scrollIndicatorUp = 2131296857;
    public static final int scrollView = 2131296858;
    /**
     * The search entries from search_badge to search_voice_btn fill ten consecutive values,
     * 2131296861 through 2131296870, so the first and last differ by nine.
     */
    public static final int search_badge = 2131296861;
    public static final int search_bar = 2131296862;
    public static final int search_button = 2131296863;
    public static final int search_close_btn = 2131296864;
    public static final int search_edit_frame = 2131296865;
    public static final int search_go_btn = 2131296866;
    public static final int search_mag_icon = 2131296867;
    public static final int search_plate = 2131296868;
    public static final int search_src_text = 2131296869;
    public static final int search_voice_btn = 2131296870;
    public static final int secondButton = 2131296871;
    public static final int select_dialog_listview = 2131296874;
    public static final int shortcut = 2131296883;
    public static final int spacer = 2131296905;
    public static final int split_action_bar = 2131296908;
    public static final int spread = 2131296909;
    public static final int spread_inside = 2131296910;
    public static final int src_atop = 2131296912;
    public static final int src_in = 2131296913;
    public static final int src_over = 2131296914;
    public static final int standard = 2131296915;
    public static final int start = 2131296916;
    public static final int status_bar_latest_event_content = 2131296923;
    public static final int submenuarrow = 2131296929;
    public static final int submit_area = 2131296930;
    public static final int tabMode = 2131296934;
    /**
     * The three tag entries share a prefix and take 2131296945, 2131296946 and 2131296947.
     */
    public static final int tag_transition_group = 2131296945;
    public static final int tag_unhandled_key_event_manager = 2131296946;
    public static final int tag_unhandled_key_listeners = 2131296947;
    /**
     * text and text2 are neighbours at 2131296954 and 2131296955, while the two textSpacer entries
     * skip one value and continue at 2131296957.
     */
    public static final int text = 2131296954;
    public static final int text2 = 2131296955;
    public static final int textSpacerNoButtons = 2131296957;
    public static final int textSpacerNoTitle = 2131296958;
    public static final int time = 2131296971;
    public static final int title = 2131296972;
    public static final int titleDividerNoCustom = 2131296973;
    public static final int title_template = 2131296975;
    /**
     * top and the five entries after it, through topWrapper, give six consecutive values from
     * 2131296979 to 2131296984.
     */
    public static final int top = 2131296979;
    public static final int topLayoutExit = 2131296980;
    public static final int topLayoutGap = 2131296981;
    public static final int topLayoutHeader = 2131296982;
    public static final int topPanel = 2131296983;
    public static final int topWrapper = 2131296984;
    public static final int uniform = 2131296999;
    public static final int up = 2131297002;
    public static final int wide = 2131297018;
    public static final int wrap = 2131297023;
    /**
     * This is the largest value, 2131297024, which still lies below Integer.MAX_VALUE
     * (2147483647), so every constant is a positive int.
     */
    public static final int wrap_content = 2131297024;
}
