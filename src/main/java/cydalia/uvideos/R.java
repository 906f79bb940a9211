package cydalia.uvideos;

public final class R {
    public static final class anim {
        public static final int expandable_hide = 2130968576;
        public static final int expandable_show = 2130968577;
    }

    public static final class array {
        public static final int google_colors = 2131230720;
    }

    public static final class attr {
        public static final int bottom_view_id = 2130771991;
        public static final int colors = 2130771969;
        public static final int el_contentLayout = 2130771982;
        public static final int el_duration = 2130771983;
        public static final int el_headerLayout = 2130771981;
        public static final int enable_click_to_maximize_view = 2130771999;
        public static final int enable_click_to_minimize_view = 2130772000;
        public static final int enable_horizontal_alpha_effect = 2130771989;
        public static final int enable_minimized_horizontal_alpha_effect = 2130771997;
        public static final int pstsDividerColor = 2130771972;
        public static final int pstsDividerPadding = 2130771975;
        public static final int pstsIndicatorColor = 2130771970;
        public static final int pstsIndicatorHeight = 2130771973;
        public static final int pstsScrollOffset = 2130771977;
        public static final int pstsShouldExpand = 2130771979;
        public static final int pstsTabBackground = 2130771978;
        public static final int pstsTabPaddingLeftRight = 2130771976;
        public static final int pstsTextAllCaps = 2130771980;
        public static final int pstsUnderlineColor = 2130771971;
        public static final int pstsUnderlineHeight = 2130771974;
        public static final int top_fragment_height = 2130771984;
        public static final int top_fragment_margin_bottom = 2130771988;
        public static final int top_fragment_margin_right = 2130771987;
        public static final int top_view_height = 2130771992;
        public static final int top_view_id = 2130771990;
        public static final int top_view_margin_bottom = 2130771996;
        public static final int top_view_margin_right = 2130771995;
        public static final int top_view_resize = 2130771998;
        public static final int top_view_x_scale_factor = 2130771993;
        public static final int top_view_y_scale_factor = 2130771994;
        public static final int type = 2130771968;
        public static final int x_scale_factor = 2130771985;
        public static final int y_scale_factor = 2130771986;
    }

    public static final class bool {
        public static final int isLandscape = 2131492864;
    }

    public static final class color {
        public static final int background_tab_pressed = 2131165188;
        public static final int black = 2131165195;
        public static final int blue = 2131165185;
        public static final int dark_slate_gray = 2131165192;
        public static final int darkblue = 2131165212;
        public static final int darkgreen = 2131165214;
        public static final int darkorange = 2131165215;
        public static final int darkpurple = 2131165213;
        public static final int editcolor = 2131165196;
        public static final int gray_1 = 2131165194;
        public static final int gray_2 = 2131165193;
        public static final int green = 2131165187;
        public static final int grey = 2131165206;
        public static final int hard_grey = 2131165207;
        public static final int mediacontroller_bg = 2131165191;
        public static final int mediacontroller_bg_pressed = 2131165190;
        public static final int purple = 2131165200;
        public static final int red = 2131165184;
        public static final int semi_transparent_black = 2131165204;
        public static final int soft_grey = 2131165208;
        public static final int soft_white = 2131165205;
        public static final int splitter_banner1_bg = 2131165202;
        public static final int splitter_banner_bg = 2131165201;
        public static final int tabbar_bg = 2131165203;
        public static final int tabs_active = 2131165198;
        public static final int tabs_inactive = 2131165197;
        public static final int text_grey = 2131165209;
        public static final int text_hard_grey = 2131165211;
        public static final int text_soft_grey = 2131165210;
        public static final int transparent = 2131165189;
        public static final int white = 2131165199;
        public static final int yellow = 2131165186;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131558427;
        public static final int button_title_margin_top = 2131558406;
        public static final int button_title_padding_left_right = 2131558404;
        public static final int button_title_text_size = 2131558405;
        public static final int divider_height = 2131558412;
        public static final int episode_number = 2131558416;
        public static final int episode_padding_left_right = 2131558415;
        public static final int episode_publish_date_margin_bottom = 2131558421;
        public static final int episode_publish_date_margin_left = 2131558420;
        public static final int episode_title = 2131558417;
        public static final int episode_title_margin_left = 2131558419;
        public static final int episode_title_margin_top = 2131558418;
        public static final int episodes_header_padding = 2131558413;
        public static final int episodes_header_padding_left = 2131558414;
        public static final int grid_view_horizontal_spacing = 2131558410;
        public static final int grid_view_margin = 2131558411;
        public static final int grid_view_vertical_spacing = 2131558409;
        public static final int place_renderer_height = 2131558402;
        public static final int place_title_margin = 2131558422;
        public static final int top_fragment_height = 2131558400;
        public static final int top_fragment_margin = 2131558401;
        public static final int tv_show_fan_art_height = 2131558403;
        public static final int tv_show_margin_bottom = 2131558425;
        public static final int tv_show_margin_left = 2131558424;
        public static final int tv_show_title_margin_left_top = 2131558423;
        public static final int videoview_height = 2131558426;
        public static final int x_scale_factor = 2131558407;
        public static final int y_scale_factor = 2131558408;
    }

    public static final class drawable {
        public static final int about_activity = 2130837504;
        public static final int action_bar_bg = 2130837505;
        public static final int action_bar_bg1 = 2130837506;
        public static final int action_bar_bg2 = 2130837507;
        public static final int action_bar_bg3 = 2130837508;
        public static final int actionbar_tab_indicator = 2130837509;
        public static final int apptheme_scrubber_control_disabled_holo = 2130837510;
        public static final int apptheme_scrubber_control_focused_holo = 2130837511;
        public static final int apptheme_scrubber_control_normal_holo = 2130837512;
        public static final int apptheme_scrubber_control_pressed_holo = 2130837513;
        public static final int apptheme_scrubber_primary_holo = 2130837514;
        public static final int apptheme_scrubber_secondary_holo = 2130837515;
        public static final int apptheme_scrubber_track_holo_light = 2130837516;
        public static final int arrow_down = 2130837517;
        public static final int background_tab = 2130837518;
        public static final int background_tabs = 2130837519;
        public static final int background_tabs_diagonal = 2130837520;
        public static final int costum_progress_bar = 2130837521;
        public static final int crop_icon = 2130837522;
        public static final int download_icon = 2130837523;
        public static final int download_mp3_icon = 2130837524;
        public static final int gradient_bg = 2130837525;
        public static final int gradient_bg_hover = 2130837526;
        public static final int ic_date = 2130837527;
        public static final int ic_dislike_btn = 2130837528;
        public static final int ic_download_3gp = 2130837529;
        public static final int ic_download_3gpp = 2130837530;
        public static final int ic_download_flv = 2130837531;
        public static final int ic_download_mp3 = 2130837532;
        public static final int ic_download_mp4 = 2130837533;
        public static final int ic_download_mp4_hd = 2130837534;
        public static final int ic_download_webm = 2130837535;
        public static final int ic_duration = 2130837536;
        public static final int ic_information = 2130837537;
        public static final int ic_launcher = 2130837538;
        public static final int ic_like_btn = 2130837539;
        public static final int ic_logo = 2130837540;
        public static final int ic_logo1 = 2130837541;
        public static final int ic_logo2 = 2130837542;
        public static final int ic_logo3 = 2130837543;
        public static final int ic_main_icon = 2130837544;
        public static final int ic_main_icon3 = 2130837545;
        public static final int ic_media_fullscreen_shrink = 2130837546;
        public static final int ic_media_fullscreen_stretch = 2130837547;
        public static final int ic_no_image = 2130837548;
        public static final int ic_post = 2130837549;
        public static final int ic_pulltorefresh_arrow = 2130837550;
        public static final int ic_search_icon = 2130837551;
        public static final int ic_search_icon1 = 2130837552;
        public static final int ic_views = 2130837553;
        public static final int image_bg = 2130837554;
        public static final int list_selector_color = 2130837555;
        public static final int list_selector_color1 = 2130837556;
        public static final int list_selector_main = 2130837557;
        public static final int load_more = 2130837558;
        public static final int mediacontroller_button = 2130837559;
        public static final int mediacontroller_pause = 2130837560;
        public static final int mediacontroller_play = 2130837561;
        public static final int more_options_selector = 2130837562;
        public static final int mp3_70 = 2130837563;
        public static final int my_wheel = 2130837564;
        public static final int purple_menu = 2130837565;
        public static final int save_button = 2130837566;
        public static final int scrubber_control_selector_holo = 2130837567;
        public static final int scrubber_progress_horizontal_holo_dark = 2130837568;
        public static final int search_icon = 2130837569;
        public static final int seek_thumb_normal = 2130837570;
        public static final int seek_thumb_pressed = 2130837571;
        public static final int seprater = 2130837572;
        public static final int spinner1 = 2130837573;
        public static final int splash_page = 2130837574;
        public static final int splash_screen = 2130837575;
        public static final int splash_screen1 = 2130837576;
        public static final int tab_color = 2130837577;
        public static final int tab_hover_bg = 2130837578;
        public static final int tab_hover_focus = 2130837579;
        public static final int tab_selected_focused_holo = 2130837580;
        public static final int tab_selected_focused_tabstyle = 2130837581;
        public static final int tab_selected_focused_tabstyle_2 = 2130837582;
        public static final int tab_selected_holo = 2130837583;
        public static final int tab_selected_pressed_holo = 2130837584;
        public static final int tab_selected_pressed_tabstyle = 2130837585;
        public static final int tab_selected_tabstyle = 2130837586;
        public static final int tab_unselected_focused_holo = 2130837587;
        public static final int tab_unselected_focused_tabstyle = 2130837588;
        public static final int tab_unselected_holo = 2130837589;
        public static final int tab_unselected_pressed_holo = 2130837590;
        public static final int tab_unselected_pressed_tabstyle = 2130837591;
        public static final int tab_unselected_tabstyle = 2130837592;
        public static final int tabs_pattern = 2130837593;
        public static final int tabs_pattern_diagonal = 2130837594;
        public static final int textlines = 2130837595;
        public static final int viewer_background = 2130837596;
        public static final int white_menu = 2130837597;
    }

    public static final class id {
        public static final int action_about = 2131689543;
        public static final int action_crop = 2131689539;
        public static final int action_download = 2131689538;
        public static final int action_downloads = 2131689542;
        public static final int action_exit = 2131689544;
        public static final int action_settings = 2131689540;
        public static final int action_show_video = 2131689537;
        public static final int btn_center = 2131689483;
        public static final int download = 2131689545;
        public static final int download_mp3 = 2131689546;
        public static final int downloaded_date = 2131689492;
        public static final int drag_view = 2131689486;
        public static final int draggable_view = 2131689477;
        public static final int fbDislike_img = 2131689525;
        public static final int fblike_img = 2131689522;
        public static final int folding_circles = 2131689472;
        public static final int google_music_dices = 2131689473;
        public static final int google_progress = 2131689482;
        public static final int header_txt_desc = 2131689530;
        public static final int header_txt_views = 2131689536;
        public static final int header_vid_info = 2131689533;
        public static final int header_vid_title = 2131689534;
        public static final int ic_posts = 2131689505;
        public static final int ic_video_date = 2131689503;
        public static final int ic_views = 2131689504;
        public static final int imageView1 = 2131689535;
        public static final int iv_fan_art = 2131689478;
        public static final int label_views = 2131689501;
        public static final int load_more_footer = 2131689507;
        public static final int load_more_progressBar = 2131689508;
        public static final int mediacontroller_file_name = 2131689514;
        public static final int mediacontroller_fullscreen = 2131689513;
        public static final int mediacontroller_play_pause = 2131689509;
        public static final int mediacontroller_seekbar = 2131689511;
        public static final int mediacontroller_time_current = 2131689510;
        public static final int mediacontroller_time_total = 2131689512;
        public static final int more_options = 2131689495;
        public static final int nexus_rotation_cross = 2131689474;
        public static final int pager = 2131689476;
        public static final int progressBar = 2131689529;
        public static final int progressBar1 = 2131689481;
        public static final int pull_to_refresh_header = 2131689515;
        public static final int pull_to_refresh_image = 2131689517;
        public static final int pull_to_refresh_progress = 2131689516;
        public static final int pull_to_refresh_text = 2131689518;
        public static final int pull_to_refresh_updated_at = 2131689519;
        public static final int related_label = 2131689484;
        public static final int related_videos = 2131689480;
        public static final int search = 2131689541;
        public static final int second_view = 2131689485;
        public static final int tabs = 2131689475;
        public static final int thumbnail = 2131689487;
        public static final int txt_author = 2131689496;
        public static final int txt_date = 2131689497;
        public static final int txt_fbLike = 2131689523;
        public static final int txt_fb_dislike = 2131689524;
        public static final int txt_posts = 2131689502;
        public static final int txt_size = 2131689491;
        public static final int txt_video_title = 2131689490;
        public static final int txt_views = 2131689498;
        public static final int videoContainer = 2131689527;
        public static final int videoContainerLinear = 2131689526;
        public static final int videoView = 2131689528;
        public static final int video_data = 2131689479;
        public static final int video_dislikes = 2131689500;
        public static final int video_duration = 2131689489;
        public static final int video_id = 2131689493;
        public static final int video_image = 2131689488;
        public static final int video_info = 2131689521;
        public static final int video_info_layout = 2131689520;
        public static final int video_likes = 2131689499;
        public static final int video_name = 2131689494;
        public static final int view_expandable_contentLayout = 2131689532;
        public static final int view_expandable_headerlayout = 2131689531;
        public static final int view_label = 2131689506;
    }

    public static final class integer {
        public static final int default_type = 2131296256;
    }

    public static final class layout {
        public static final int about = 2130903040;
        public static final int activity_main = 2130903041;
        public static final int activity_search_results = 2130903042;
        public static final int activity_splash = 2130903043;
        public static final int downloaded_videos = 2130903044;
        public static final int draggable_panel = 2130903045;
        public static final int fragment_videos = 2130903046;
        public static final int list_downloaded_videos = 2130903047;
        public static final int list_item_videos = 2130903048;
        public static final int load_more_footer = 2130903049;
        public static final int mediacontroller = 2130903050;
        public static final int pull_to_refresh_header = 2130903051;
        public static final int video_info = 2130903052;
        public static final int video_player = 2130903053;
        public static final int video_player_independent = 2130903054;
        public static final int view_content = 2130903055;
        public static final int view_expandable = 2130903056;
        public static final int view_header = 2130903057;
    }

    public static final class menu {
        public static final int download_menu = 2131623936;
        public static final int main = 2131623937;
        public static final int options_menu = 2131623938;
        public static final int options_menu_cutter = 2131623939;
        public static final int popup_download_menu = 2131623940;
        public static final int popup_menu = 2131623941;
    }

    public static final class raw {
        public static final int libarm = 2131099648;
    }

    public static final class string {
        public static final int LoadMore = 2131361823;
        public static final int VideoView_error_button = 2131361804;
        public static final int VideoView_error_text_invalid_progressive_playback = 2131361802;
        public static final int VideoView_error_text_unknown = 2131361803;
        public static final int VideoView_error_title = 2131361801;
        public static final int action_about = 2131361825;
        public static final int action_crop = 2131361822;
        public static final int action_download = 2131361821;
        public static final int action_downloads = 2131361826;
        public static final int action_exit = 2131361828;
        public static final int action_refresh = 2131361827;
        public static final int action_settings = 2131361812;
        public static final int action_show_video = 2131361820;
        public static final int android_api_link = 2131361819;
        public static final int app_name = 2131361792;
        public static final int crash_dialog_comment_prompt = 2131361817;
        public static final int crash_dialog_ok_toast = 2131361818;
        public static final int crash_dialog_text = 2131361816;
        public static final int crash_dialog_title = 2131361815;
        public static final int crash_toast_text = 2131361814;
        public static final int description = 2131361806;
        public static final int firstcolor_pref_key = 2131361830;
        public static final int fourthcolor_pref_key = 2131361833;
        public static final int hello = 2131361807;
        public static final int mediacontroller_play_pause = 2131361805;
        public static final int permission_group_tools_description = 2131361796;
        public static final int permission_group_tools_label = 2131361795;
        public static final int permission_receive_messages_description = 2131361798;
        public static final int permission_receive_messages_label = 2131361797;
        public static final int permission_write_providers_description = 2131361800;
        public static final int permission_write_providers_label = 2131361799;
        public static final int progressBar_pref_defValue = 2131361835;
        public static final int progressBar_pref_key = 2131361834;
        public static final int pull_to_refresh_pull_label = 2131361808;
        public static final int pull_to_refresh_refreshing_label = 2131361810;
        public static final int pull_to_refresh_release_label = 2131361809;
        public static final int pull_to_refresh_tap_label = 2131361811;
        public static final int search_title = 2131361813;
        public static final int secondcolor_pref_key = 2131361831;
        public static final int thirdcolor_pref_key = 2131361832;
        public static final int title_player = 2131361829;
        public static final int video_cutter = 2131361824;
        public static final int vitamio_init_decoders = 2131361794;
        public static final int vitamio_library_app_name = 2131361793;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131427330;
        public static final int AppTheme = 2131427331;
        public static final int CustomActionBarTheme = 2131427334;
        public static final int MediaController_SeekBar = 2131427328;
        public static final int MediaController_Text = 2131427329;
        public static final int MyActionBar = 2131427335;
        public static final int MyActionBarTabBarStyle = 2131427338;
        public static final int MyActionBarTabText = 2131427336;
        public static final int MyActionBarTabs = 2131427337;
        public static final int Theme_MyTheme_Widget = 2131427339;
        public static final int episodes_list_view = 2131427333;
        public static final int image_view = 2131427332;
    }

    public static final class styleable {
        public static final int ExpandableLayout_el_contentLayout = 1;
        public static final int ExpandableLayout_el_duration = 2;
        public static final int ExpandableLayout_el_headerLayout = 0;
        public static final int GoogleProgressBar_colors = 1;
        public static final int GoogleProgressBar_type = 0;
        public static final int PagerSlidingTabStrip_pstsDividerColor = 2;
        public static final int PagerSlidingTabStrip_pstsDividerPadding = 5;
        public static final int PagerSlidingTabStrip_pstsIndicatorColor = 0;
        public static final int PagerSlidingTabStrip_pstsIndicatorHeight = 3;
        public static final int PagerSlidingTabStrip_pstsScrollOffset = 7;
        public static final int PagerSlidingTabStrip_pstsShouldExpand = 9;
        public static final int PagerSlidingTabStrip_pstsTabBackground = 8;
        public static final int PagerSlidingTabStrip_pstsTabPaddingLeftRight = 6;
        public static final int PagerSlidingTabStrip_pstsTextAllCaps = 10;
        public static final int PagerSlidingTabStrip_pstsUnderlineColor = 1;
        public static final int PagerSlidingTabStrip_pstsUnderlineHeight = 4;
        public static final int[] ExpandableLayout = new int[]{
            R.attr.el_headerLayout,
            R.attr.el_contentLayout,
            R.attr.el_duration
        };
        public static final int draggable_panel_enable_horizontal_alpha_effect = 5;
        public static final int draggable_panel_top_fragment_height = 0;
        public static final int draggable_panel_top_fragment_margin_bottom = 4;
        public static final int draggable_panel_top_fragment_margin_right = 3;
        public static final int draggable_panel_x_scale_factor = 1;
        public static final int draggable_panel_y_scale_factor = 2;
        public static final int draggable_view_bottom_view_id = 1;
        public static final int draggable_view_enable_click_to_maximize_view = 9;
        public static final int draggable_view_enable_click_to_minimize_view = 10;
        public static final int draggable_view_enable_minimized_horizontal_alpha_effect = 7;
        public static final int draggable_view_top_view_height = 2;
        public static final int draggable_view_top_view_id = 0;
        public static final int draggable_view_top_view_margin_bottom = 6;
        public static final int draggable_view_top_view_margin_right = 5;
        public static final int draggable_view_top_view_resize = 8;
        public static final int draggable_view_top_view_x_scale_factor = 3;
        public static final int draggable_view_top_view_y_scale_factor = 4;
        public static final int[] GoogleProgressBar = new int[]{
            R.attr.type,
            R.attr.colors
        };
        public static final int[] PagerSlidingTabStrip = new int[]{
            R.attr.pstsIndicatorColor,
            R.attr.pstsUnderlineColor,
            R.attr.pstsDividerColor,
            R.attr.pstsIndicatorHeight,
            R.attr.pstsUnderlineHeight,
            R.attr.pstsDividerPadding,
            R.attr.pstsTabPaddingLeftRight,
            R.attr.pstsScrollOffset,
            R.attr.pstsTabBackground,
            R.attr.pstsShouldExpand,
            R.attr.pstsTextAllCaps
        };
        public static final int[] draggable_panel = new int[]{
            R.attr.top_fragment_height,
            R.attr.x_scale_factor,
            R.attr.y_scale_factor,
            R.attr.top_fragment_margin_right,
            R.attr.top_fragment_margin_bottom,
            R.attr.enable_horizontal_alpha_effect
        };
        public static final int[] draggable_view = new int[]{
            R.attr.top_view_id,
            R.attr.bottom_view_id,
            R.attr.top_view_height,
            R.attr.top_view_x_scale_factor,
            R.attr.top_view_y_scale_factor,
            R.attr.top_view_margin_right,
            R.attr.top_view_margin_bottom,
            R.attr.enable_minimized_horizontal_alpha_effect,
            R.attr.top_view_resize,
            R.attr.enable_click_to_maximize_view,
            R.attr.enable_click_to_minimize_view
        };
    }

    public static final class xml {
        public static final int searchable = 2131034112;
    }
}
