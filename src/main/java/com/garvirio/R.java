package com.garvirio;

public final class R {
  private R() {}

  public static final class anim {
    public static int anim_slide_in_left = 0x7f01000c;

    public static int anim_slide_in_right = 0x7f01000d;

    public static int anim_slide_out_left = 0x7f01000e;

    public static int anim_slide_out_right = 0x7f01000f;

    public static int blink = 0x7f010010;

    public static int scale_up = 0x7f010035;

    public static int slide_down = 0x7f010036;

    public static int slide_in = 0x7f010037;

    public static int waving = 0x7f010042;

    private anim() {}
  }

  public static final class array {
    public static int flavor_name = 0x7f030000;

    public static int spinnernames = 0x7f030001;

    private array() {}
  }

  public static final class attr {
    public static int centered = 0x7f0400db;

    public static int clipPadding = 0x7f040110;

    public static int fadeDelay = 0x7f040218;

    public static int fadeLength = 0x7f040219;

    public static int fades = 0x7f04021a;

    public static int fillColor = 0x7f040220;

    public static int footerColor = 0x7f040254;

    public static int footerIndicatorHeight = 0x7f040255;

    public static int footerIndicatorStyle = 0x7f040256;

    public static int footerIndicatorUnderlinePadding = 0x7f040257;

    public static int footerLineHeight = 0x7f040258;

    public static int footerPadding = 0x7f040259;

    public static int gapWidth = 0x7f040261;

    public static int linePosition = 0x7f04031a;

    public static int lineWidth = 0x7f04031c;

    public static int matProg_barColor = 0x7f04033f;

    public static int matProg_barSpinCycleTime = 0x7f040340;

    public static int matProg_barWidth = 0x7f040341;

    public static int matProg_circleRadius = 0x7f040342;

    public static int matProg_fillRadius = 0x7f040343;

    public static int matProg_linearProgress = 0x7f040344;

    public static int matProg_progressIndeterminate = 0x7f040345;

    public static int matProg_rimColor = 0x7f040346;

    public static int matProg_rimWidth = 0x7f040347;

    public static int matProg_spinSpeed = 0x7f040348;

    public static int met_accentTypeface = 0x7f040386;

    public static int met_autoValidate = 0x7f040387;

    public static int met_baseColor = 0x7f040388;

    public static int met_bottomTextSize = 0x7f040389;

    public static int met_checkCharactersCountAtBeginning = 0x7f04038a;

    public static int met_errorColor = 0x7f04038b;

    public static int met_errorMsgPadding = 0x7f04038c;

    public static int met_floatingLabel = 0x7f04038d;

    public static int met_floatingLabelAlwaysShown = 0x7f04038e;

    public static int met_floatingLabelAnimating = 0x7f04038f;

    public static int met_floatingLabelPadding = 0x7f040390;

    public static int met_floatingLabelText = 0x7f040391;

    public static int met_floatingLabelTextColor = 0x7f040392;

    public static int met_floatingLabelTextSize = 0x7f040393;

    public static int met_helperText = 0x7f040394;

    public static int met_helperTextAlwaysShown = 0x7f040395;

    public static int met_helperTextColor = 0x7f040396;

    public static int met_hideUnderline = 0x7f040397;

    public static int met_iconLeft = 0x7f040398;

    public static int met_iconPadding = 0x7f040399;

    public static int met_iconRight = 0x7f04039a;

    public static int met_maxCharacters = 0x7f04039b;

    public static int met_minBottomTextLines = 0x7f04039c;

    public static int met_minCharacters = 0x7f04039d;

    public static int met_primaryColor = 0x7f04039e;

    public static int met_singleLineEllipsis = 0x7f04039f;

    public static int met_textColor = 0x7f0403a0;

    public static int met_textColorHint = 0x7f0403a1;

    public static int met_typeface = 0x7f0403a2;

    public static int met_underlineColor = 0x7f0403a3;

    public static int met_validateOnFocusLost = 0x7f0403a4;

    public static int pageColor = 0x7f040402;

    public static int radius = 0x7f040438;

    public static int selectedBold = 0x7f04045e;

    public static int selectedColor = 0x7f04045f;

    public static int snap = 0x7f04048d;

    public static int strokeColor = 0x7f0404c5;

    public static int strokeWidth = 0x7f0404c6;

    public static int titlePadding = 0x7f040561;

    public static int topPadding = 0x7f040572;

    public static int unselectedColor = 0x7f040595;

    public static int vpiCirclePageIndicatorStyle = 0x7f0405a9;

    public static int vpiIconPageIndicatorStyle = 0x7f0405aa;

    public static int vpiLinePageIndicatorStyle = 0x7f0405ab;

    public static int vpiTabPageIndicatorStyle = 0x7f0405ac;

    public static int vpiTitlePageIndicatorStyle = 0x7f0405ad;

    public static int vpiUnderlinePageIndicatorStyle = 0x7f0405ae;

    private attr() {}
  }

  public static final class bool {
    public static int default_circle_indicator_centered = 0x7f050002;

    public static int default_circle_indicator_snap = 0x7f050003;

    public static int should_ring = 0x7f050005;

    private bool() {}
  }

  public static final class color {
    public static int Red = 0x7f060000;

    public static int color_black = 0x7f060037;

    public static int colorAccent = 0x7f060034;

    public static int colorPrimary = 0x7f060035;

    public static int colorPrimaryDark = 0x7f060036;

    public static int dark_gray = 0x7f060043;

    public static int default_circle_indicator_fill_color = 0x7f060044;

    public static int default_circle_indicator_page_color = 0x7f060045;

    public static int default_circle_indicator_stroke_color = 0x7f060046;

    public static int dim_gray = 0x7f060071;

    public static int extra_gray = 0x7f060074;

    public static int extra_light_gray = 0x7f060075;

    public static int gray = 0x7f060078;

    public static int gray_shade = 0x7f060079;

    public static int green = 0x7f06007a;

    public static int ihi_blue = 0x7f06007d;

    public static int inbox_color = 0x7f06007e;

    public static int light_gray = 0x7f060080;

    public static int lightgreen = 0x7f060081;

    public static int more_gray = 0x7f0602d6;

    public static int orange = 0x7f060311;

    public static int red = 0x7f060488;

    public static int very_light_gray = 0x7f06050b;

    public static int very_light_orange = 0x7f06050c;

    public static int white_color = 0x7f06051a;

    private color() {}
  }

  public static final class dimen {
    public static int activity_horizontal_margin = 0x7f070051;

    public static int activity_vertical_margin = 0x7f070052;

    public static int bottom_ellipsis_height = 0x7f070054;

    public static int bottom_text_size = 0x7f070055;

    public static int default_circle_indicator_radius = 0x7f070064;

    public static int default_circle_indicator_stroke_width = 0x7f070065;

    public static int default_padding_bottom = 0x7f070066;

    public static int default_padding_top = 0x7f070067;

    public static int dimen_iv_extra_large = 0x7f070098;

    public static int dimen_iv_large = 0x7f070099;

    public static int dimen_iv_larger = 0x7f07009a;

    public static int dimen_iv_medium = 0x7f07009b;

    public static int dimen_iv_normal = 0x7f07009c;

    public static int dimen_iv_small = 0x7f07009d;

    public static int dimen_iv_tiny = 0x7f07009e;

    public static int empty_nav_view_height = 0x7f0700a2;

    public static int fab_margin = 0x7f0700a3;

    public static int floating_label_text_size = 0x7f0700a7;

    public static int font_big = 0x7f0700a8;

    public static int font_extra_large = 0x7f0700a9;

    public static int font_huge = 0x7f0700aa;

    public static int font_large = 0x7f0700ab;

    public static int font_larger = 0x7f0700ac;

    public static int font_medium = 0x7f0700ad;

    public static int font_more_large = 0x7f0700ae;

    public static int font_normal = 0x7f0700af;

    public static int font_small = 0x7f0700b0;

    public static int font_tiny = 0x7f0700b1;

    public static int font_very_small = 0x7f0700b2;

    public static int inner_components_spacing = 0x7f0700ba;

    public static int inner_padding_left = 0x7f0700bb;

    public static int inner_padding_right = 0x7f0700bc;

    public static int nav_header_height = 0x7f070328;

    public static int nav_header_vertical_spacing = 0x7f070329;

    public static int post_image_height = 0x7f07034b;

    public static int spacing_big = 0x7f07034d;

    public static int spacing_extra_large = 0x7f07034e;

    public static int spacing_huge = 0x7f07034f;

    public static int spacing_large = 0x7f070350;

    public static int spacing_larger = 0x7f070351;

    public static int spacing_little_larger = 0x7f070352;

    public static int spacing_medium = 0x7f070353;

    public static int spacing_more_larger = 0x7f070354;

    public static int spacing_no_value = 0x7f070355;

    public static int spacing_normal = 0x7f070356;

    public static int spacing_small = 0x7f070357;

    public static int spacing_tiny = 0x7f070358;

    public static int spacing_very_small = 0x7f070359;

    public static int spacing_very_tiny = 0x7f07035a;

    private dimen() {}
  }

  public static final class drawable {
    public static int accept_call_android = 0x7f080090;

    public static int add = 0x7f080091;

    public static int australian_government_logo = 0x7f080092;

    public static int background_gray_border_color = 0x7f080095;

    public static int background_gray_border_solid_white = 0x7f080096;

    public static int birthday = 0x7f080098;

    public static int block = 0x7f080099;

    public static int block_copy = 0x7f08009a;

    public static int blocked = 0x7f08009b;

    public static int blocked_copy = 0x7f08009c;

    public static int border_circle_image = 0x7f08009d;

    public static int c_a_m_e_r_a_f_l_i_p = 0x7f0800a6;

    public static int camera_flip = 0x7f0800a7;

    public static int camera_icon = 0x7f0800a8;

    public static int checkbox_change_listener = 0x7f0800a9;

    public static int clock = 0x7f0800aa;

    public static int collapse_arrow = 0x7f0800ab;

    public static int combined_shape = 0x7f0800ac;

    public static int combined_shape_copy = 0x7f0800ad;

    public static int connection_test_image = 0x7f0800c1;

    public static int consult = 0x7f0800c2;

    public static int consult_rating_bar = 0x7f0800c3;

    public static int consult_rating_bar_empty = 0x7f0800c4;

    public static int consult_rating_bar_empty_small = 0x7f0800c5;

    public static int consult_rating_bar_filled = 0x7f0800c6;

    public static int consult_rating_bar_filled_small = 0x7f0800c7;

    public static int consult_rating_bar_small = 0x7f0800c8;

    public static int counter = 0x7f0800c9;

    public static int decline_call = 0x7f0800ca;

    public static int default_tick = 0x7f0800cb;

    public static int dialog_background = 0x7f0800d1;

    public static int disconnect = 0x7f0800d3;

    public static int dummyimage = 0x7f0800d4;

    public static int edit = 0x7f0800d5;

    public static int expand_arrow = 0x7f0800d6;

    public static int family_profile_icon = 0x7f0800d7;

    public static int fav_off = 0x7f0800d8;

    public static int fav_on = 0x7f0800d9;

    public static int frag_welcome_one = 0x7f0800da;

    public static int frag_welcome_three = 0x7f0800db;

    public static int frag_welcome_two = 0x7f0800dc;

    public static int gray_button = 0x7f0800e1;

    public static int group = 0x7f0800e2;

    public static int group_2 = 0x7f0800e3;

    public static int group_3 = 0x7f0800e4;

    public static int group_4 = 0x7f0800e5;

    public static int group_6 = 0x7f0800e6;

    public static int hand = 0x7f0800e7;

    public static int hear_about_us = 0x7f0800e8;

    public static int help = 0x7f0800e9;

    public static int hide_password = 0x7f0800ea;

    public static int history = 0x7f0800eb;

    public static int ic_add = 0x7f0800ec;

    public static int ic_close_black_24dp = 0x7f0800f6;

    public static int ic_del = 0x7f0800f7;

    public static int ic_ic_ic_shape_copy_5 = 0x7f0800f8;

    public static int ic_ic_shape_copy_5 = 0x7f0800f9;

    public static int ic_ic_shape_copy_6 = 0x7f0800fa;

    public static int ic_icon_attach = 0x7f0800fb;

    public static int ic_inbox = 0x7f0800fc;

    public static int ic_logo = 0x7f0800fe;

    public static int ic_mic_black_24dp = 0x7f080102;

    public static int ic_minus = 0x7f080103;

    public static int ic_shape_copy_3 = 0x7f080109;

    public static int ic_shape_copy_5 = 0x7f08010a;

    public static int ic_shape_copy_6 = 0x7f08010b;

    public static int ic_videocam_black_24dp = 0x7f08010c;

    public static int icon = 0x7f08010d;

    public static int icon_app = 0x7f08010e;

    public static int icon_attach = 0x7f08010f;

    public static int icon_back = 0x7f080110;

    public static int icon_call = 0x7f080111;

    public static int icon_cam = 0x7f080112;

    public static int icon_doc = 0x7f080113;

    public static int icon_done = 0x7f080114;

    public static int icon_email = 0x7f080115;

    public static int icon_experience = 0x7f080116;

    public static int icon_faq = 0x7f080117;

    public static int icon_inbox = 0x7f080118;

    public static int icon_jpg = 0x7f080119;

    public static int icon_menu = 0x7f08011a;

    public static int icon_notifiaction = 0x7f08011b;

    public static int icon_patients = 0x7f08011c;

    public static int icon_pdf = 0x7f08011d;

    public static int icon_phone = 0x7f08011e;

    public static int icon_terms = 0x7f08011f;

    public static int icon_time = 0x7f080120;

    public static int icon_txt = 0x7f080121;

    public static int icon_vid = 0x7f080122;

    public static int ihi_message_border = 0x7f080123;

    public static int inbox_button_home = 0x7f080124;

    public static int inbox_icn = 0x7f080125;

    public static int garvirio_logo_with_name = 0x7f080126;

    public static int light_gray_selector = 0x7f08012c;

    public static int line_only_alpha = 0x7f08012d;

    public static int list_item_selector = 0x7f08012e;

    public static int loader = 0x7f08012f;

    public static int loadergif = 0x7f080130;

    public static int lock = 0x7f080131;

    public static int mail = 0x7f08013d;

    public static int mask = 0x7f08013e;

    public static int mastercard_1 = 0x7f08013f;

    public static int med_c = 0x7f08014a;

    public static int medicare_logo = 0x7f08014b;

    public static int medicare_logo_big = 0x7f08014c;

    public static int menu_item_logo = 0x7f08014d;

    public static int mic_off = 0x7f08014e;

    public static int mic_on = 0x7f08014f;

    public static int nav_selector = 0x7f080175;

    public static int only_off = 0x7f080184;

    public static int only_on = 0x7f080185;

    public static int orange_button = 0x7f080186;

    public static int oval_6_copy_4 = 0x7f080187;

    public static int path_13 = 0x7f080188;

    public static int path_4_copy = 0x7f080189;

    public static int primary_message_border = 0x7f080191;

    public static int profile = 0x7f080192;

    public static int red_button = 0x7f080197;

    public static int ref = 0x7f080198;

    public static int reload = 0x7f080199;

    public static int remove = 0x7f08019a;

    public static int save = 0x7f08019d;

    public static int saved_card = 0x7f08019e;

    public static int scan_card_button_border = 0x7f08019f;

    public static int screenoverlay = 0x7f0801a0;

    public static int search_icon = 0x7f0801a1;

    public static int selector_orange_border = 0x7f0801a2;

    public static int shape = 0x7f0801a3;

    public static int shape_copy_3 = 0x7f0801a4;

    public static int shape_copy_5 = 0x7f0801a5;

    public static int shape_copy_6 = 0x7f0801a6;

    public static int show_password = 0x7f0801a7;

    public static int signup_btn_rnded = 0x7f0801a8;

    public static int signup_edit_text_background = 0x7f0801a9;

    public static int signup_edit_text_error_background = 0x7f0801aa;

    public static int simple_react = 0x7f0801ab;

    public static int storage = 0x7f0801ac;

    public static int text_item_click = 0x7f080259;

    public static int text_on_click = 0x7f08025a;

    public static int turn_off = 0x7f08025d;

    public static int video_off = 0x7f08025e;

    public static int video_on = 0x7f08025f;

    public static int visa_1_copy = 0x7f080260;

    public static int voice = 0x7f080261;

    public static int wifi = 0x7f080262;

    public static int wifi_128 = 0x7f080263;

    public static int wifi_green = 0x7f080264;

    public static int wifi_help_page = 0x7f080265;

    public static int wifi_red = 0x7f080266;

    private drawable() {}
  }

  public static final class id {
    public static int CVC = 0x7f090004;

    public static int a = 0x7f09000f;

    public static int accept_err = 0x7f090011;

    public static int accept_guardian_err = 0x7f090012;

    public static int activity_inbox = 0x7f09004f;

    public static int activity_landing_page = 0x7f090050;

    public static int activity_login = 0x7f090051;

    public static int activity_nature_of_consult_selected = 0x7f090052;

    public static int activity_notification = 0x7f090053;

    public static int activity_queuing = 0x7f090054;

    public static int activity_request_a_consult = 0x7f090055;

    public static int activity_request_aconsult__step_three = 0x7f090056;

    public static int address_container = 0x7f090059;

    public static int allow_mic = 0x7f090060;

    public static int allow_notification = 0x7f090061;

    public static int allow_storage = 0x7f090062;

    public static int allowcamera = 0x7f090063;

    public static int auto = 0x7f090072;

    public static int body = 0x7f090080;

    public static int booking_date = 0x7f090082;

    public static int booking_text = 0x7f090083;

    public static int booking_time = 0x7f090084;

    public static int bottom = 0x7f090086;

    public static int btn1 = 0x7f090094;

    public static int btn2 = 0x7f090095;

    public static int btnSave = 0x7f090096;

    public static int btnShare = 0x7f090097;

    public static int btn_add = 0x7f090098;

    public static int btn_add_card = 0x7f090099;

    public static int btn_add_new_card = 0x7f09009a;

    public static int btn_add_new_coupon = 0x7f09009b;

    public static int btn_add_new_dependent = 0x7f09009c;

    public static int btn_change_pass = 0x7f09009d;

    public static int btn_confirm = 0x7f09009e;

    public static int btn_container = 0x7f09009f;

    public static int btn_edit = 0x7f0900a0;

    public static int btn_emergency_contacts = 0x7f0900a1;

    public static int btn_first = 0x7f0900a2;

    public static int btn_inbox = 0x7f0900a3;

    public static int btn_layout = 0x7f0900a4;

    public static int btn_login = 0x7f0900a5;

    public static int btn_nav_rac = 0x7f0900a6;

    public static int btn_no = 0x7f0900a7;

    public static int btn_ok = 0x7f0900a8;

    public static int btn_okay = 0x7f0900a9;

    public static int btn_positive = 0x7f0900aa;

    public static int btn_request_a_consult = 0x7f0900ab;

    public static int btn_saved_coupons = 0x7f0900ac;

    public static int btn_scan_card = 0x7f0900ad;

    public static int btn_second = 0x7f0900ae;

    public static int btn_sign_up = 0x7f0900af;

    public static int btn_submit = 0x7f0900b0;

    public static int btn_submit_consent = 0x7f0900b1;

    public static int btn_test_connection = 0x7f0900b2;

    public static int btn_third = 0x7f0900b3;

    public static int btn_yes = 0x7f0900b4;

    public static int bulkBillFormLine = 0x7f0900b5;

    public static int bulkBillFormLine2 = 0x7f0900b6;

    public static int call = 0x7f0900c0;

    public static int camera = 0x7f0900c3;

    public static int cancel = 0x7f0900c5;

    public static int cb_default_card = 0x7f0900d0;

    public static int cb_terms_condition = 0x7f0900d1;

    public static int checkboxProfile_address = 0x7f0900dc;

    public static int checkbox_accept = 0x7f0900dd;

    public static int checkbox_address = 0x7f0900de;

    public static int checkbox_claimant = 0x7f0900df;

    public static int checkbox_concession = 0x7f0900e0;

    public static int checkbox_guardian = 0x7f0900e1;

    public static int checkbox_homeless = 0x7f0900e2;

    public static int checkbox_hotspot = 0x7f0900e3;

    public static int checkbox_none = 0x7f0900e4;

    public static int checkbox_underAge = 0x7f0900e5;

    public static int claimantTxt = 0x7f0900e9;

    public static int claimant_err = 0x7f0900ea;

    public static int container = 0x7f0900fb;

    public static int continue_button = 0x7f0900ff;

    public static int cpi = 0x7f090107;

    public static int cv_accepted = 0x7f09010e;

    public static int cv_consulted = 0x7f09010f;

    public static int cv_count_info = 0x7f090110;

    public static int cv_default_card = 0x7f090111;

    public static int cv_doc = 0x7f090112;

    public static int cv_img = 0x7f090113;

    public static int cv_nav_header_user_pic = 0x7f090114;

    public static int cv_queuing = 0x7f090115;

    public static int cv_tb_user_pic = 0x7f090116;

    public static int cv_user_pic = 0x7f090117;

    public static int dd = 0x7f090127;

    public static int delete_account = 0x7f09012c;

    public static int description = 0x7f09012f;

    public static int dismiss = 0x7f09013e;

    public static int dlgProgress = 0x7f09013f;

    public static int dlg_priority_lvw = 0x7f090140;

    public static int dlg_priority_titlebar = 0x7f090141;

    public static int drop_down_month_year = 0x7f09014c;

    public static int duration_divider_one = 0x7f09014e;

    public static int duration_divider_two = 0x7f09014f;

    public static int duration_layout = 0x7f090150;

    public static int email = 0x7f090159;

    public static int et_additional_information = 0x7f090163;

    public static int et_calendar_date_of_birth = 0x7f090166;

    public static int et_card_number = 0x7f090167;

    public static int et_confirm_password = 0x7f090169;

    public static int et_contact_name_1 = 0x7f09016a;

    public static int et_contact_name_2 = 0x7f09016b;

    public static int et_contact_no_1 = 0x7f09016c;

    public static int et_contact_no_2 = 0x7f09016d;

    public static int et_coupon = 0x7f09016e;

    public static int et_dob = 0x7f090170;

    public static int et_email = 0x7f090171;

    public static int et_email_login = 0x7f090172;

    public static int et_first_name = 0x7f090174;

    public static int et_gender = 0x7f090175;

    public static int et_hotspot = 0x7f090176;

    public static int et_ihi_number = 0x7f090177;

    public static int et_last_name = 0x7f090178;

    public static int et_medical_info = 0x7f090179;

    public static int et_medicare_number = 0x7f09017a;

    public static int et_middle_name = 0x7f09017b;

    public static int et_mobile = 0x7f09017c;

    public static int et_name = 0x7f09017d;

    public static int et_new_password = 0x7f09017f;

    public static int et_old_password = 0x7f090180;

    public static int et_password = 0x7f090181;

    public static int et_password_login = 0x7f090182;

    public static int et_postcode = 0x7f090186;

    public static int et_ref_number = 0x7f090187;

    public static int et_search = 0x7f090188;

    public static int et_state = 0x7f090189;

    public static int et_street_name = 0x7f09018b;

    public static int et_street_number = 0x7f09018c;

    public static int et_suburb = 0x7f09018d;

    public static int et_suggestion = 0x7f09018e;

    public static int et_suggestion_main = 0x7f09018f;

    public static int et_suggestion_secondary = 0x7f090190;

    public static int et_unit_no_optional = 0x7f090191;

    public static int et_where_did_you_hear_about_us = 0x7f090192;

    public static int fl_inbox = 0x7f0901aa;

    public static int fl_suggestion = 0x7f0901ab;

    public static int fl_test_connection = 0x7f0901ac;

    public static int flip_camera = 0x7f0901ae;

    public static int fm_video = 0x7f0901b0;

    public static int fragment_container_view = 0x7f0901b4;

    public static int fragment_sign_up_one = 0x7f0901b6;

    public static int fragment_sign_up_two = 0x7f0901b7;

    public static int frame_container = 0x7f0901b8;

    public static int gender_drop_down = 0x7f0901bc;

    public static int goto_allow_mic = 0x7f0901c8;

    public static int goto_camera = 0x7f0901c9;

    public static int goto_testing_camera = 0x7f0901ca;

    public static int goto_testing_mac = 0x7f0901cb;

    public static int gov_icon = 0x7f0901cc;

    public static int highlight = 0x7f0901d8;

    public static int hl_line_add_info = 0x7f0901d9;

    public static int hr1 = 0x7f0901e2;

    public static int hr2 = 0x7f0901e3;

    public static int hr3 = 0x7f0901e4;

    public static int hr4 = 0x7f0901e5;

    public static int hr_line = 0x7f0901e6;

    public static int icon = 0x7f0901e8;

    public static int ihiMessage = 0x7f0901ef;

    public static int ihiStateText = 0x7f0901f0;

    public static int imageDoctor = 0x7f0901f2;

    public static int imageView = 0x7f0901f3;

    public static int inc_tb = 0x7f0901f5;

    public static int incl_tb = 0x7f0901f6;

    public static int iv_add_images = 0x7f09020a;

    public static int iv_avg = 0x7f09020b;

    public static int iv_block = 0x7f09020c;

    public static int iv_camera_flip = 0x7f09020d;

    public static int iv_card_type = 0x7f09020e;

    public static int iv_check_internet = 0x7f09020f;

    public static int iv_del = 0x7f090210;

    public static int iv_disconnect = 0x7f090211;

    public static int iv_duration = 0x7f090212;

    public static int iv_edit = 0x7f090213;

    public static int iv_expand = 0x7f090214;

    public static int iv_family_profile = 0x7f090215;

    public static int iv_faq = 0x7f090216;

    public static int iv_fav_only = 0x7f090217;

    public static int iv_instant_logo = 0x7f090218;

    public static int iv_loader = 0x7f090219;

    public static int iv_loader_bg = 0x7f09021a;

    public static int iv_mark_fav = 0x7f09021b;

    public static int iv_mic = 0x7f09021c;

    public static int iv_nature = 0x7f09021d;

    public static int iv_nature_consult = 0x7f09021e;

    public static int iv_nature_of_consult = 0x7f09021f;

    public static int iv_notification = 0x7f090220;

    public static int iv_tb_back = 0x7f090221;

    public static int iv_tb_drawer_menu = 0x7f090222;

    public static int iv_tb_logo = 0x7f090223;

    public static int iv_video = 0x7f090224;

    public static int iv_welcome = 0x7f090225;

    public static int iv_welcome_one = 0x7f090226;

    public static int iv_welcome_two = 0x7f090227;

    public static int label_doctors = 0x7f09022b;

    public static int lay_doc = 0x7f09022d;

    public static int layoutWindow = 0x7f09022f;

    public static int layout_drawer = 0x7f090230;

    public static int layout_nav_item = 0x7f090231;

    public static int lin_date = 0x7f090236;

    public static int linear_naturePic = 0x7f09023e;

    public static int ll_accept = 0x7f090241;

    public static int ll_call = 0x7f090242;

    public static int ll_ch = 0x7f090243;

    public static int ll_ch_detail = 0x7f090244;

    public static int ll_decline = 0x7f090245;

    public static int ll_dependent = 0x7f090246;

    public static int ll_dependents = 0x7f090247;

    public static int ll_details = 0x7f090248;

    public static int ll_doc_detail = 0x7f090249;

    public static int ll_doc_name = 0x7f09024a;

    public static int ll_email = 0x7f09024b;

    public static int ll_faq = 0x7f09024c;

    public static int ll_guardian = 0x7f09024d;

    public static int ll_history = 0x7f09024e;

    public static int ll_home = 0x7f09024f;

    public static int ll_notif = 0x7f090250;

    public static int ll_notif_cleared = 0x7f090251;

    public static int ll_notif_data = 0x7f090252;

    public static int ll_on = 0x7f090253;

    public static int ll_policy = 0x7f090254;

    public static int ll_queuing = 0x7f090255;

    public static int ll_rate = 0x7f090256;

    public static int ll_requested = 0x7f090257;

    public static int ll_search = 0x7f090258;

    public static int ll_suggestion = 0x7f090259;

    public static int ll_terms = 0x7f09025a;

    public static int ll_test_connection = 0x7f09025b;

    public static int ln_btn_add = 0x7f09025c;

    public static int loaderAccept = 0x7f09025d;

    public static int loaderQue = 0x7f09025e;

    public static int local_video_view = 0x7f090260;

    public static int mScroll = 0x7f090266;

    public static int mm = 0x7f090287;

    public static int my_nav_host_fragment = 0x7f0902aa;

    public static int no_further_bookings = 0x7f0902bc;

    public static int none = 0x7f0902bd;

    public static int normal = 0x7f0902be;

    public static int okay = 0x7f0902c5;

    public static int password_toggle = 0x7f0902e4;

    public static int picker_container = 0x7f0902ed;

    public static int picker_month = 0x7f0902ee;

    public static int picker_year = 0x7f0902ef;

    public static int privacy_notes_link = 0x7f09030d;

    public static int progress = 0x7f09030f;

    public static int progressBarItem = 0x7f090310;

    public static int progress_container = 0x7f090313;

    public static int progress_wheel = 0x7f090315;

    public static int rb_consult = 0x7f090318;

    public static int rb_doc = 0x7f090319;

    public static int recycler_view = 0x7f09031c;

    public static int recycler_view_suggestion = 0x7f09031d;

    public static int refreshIHI = 0x7f09031f;

    public static int rel_family_profile = 0x7f090320;

    public static int rel_saved_cards = 0x7f090321;

    public static int relative_custom = 0x7f090322;

    public static int relative_duration = 0x7f090323;

    public static int remote_video_view = 0x7f090324;

    public static int removeBtn = 0x7f090325;

    public static int rl1 = 0x7f09032c;

    public static int rlBtns = 0x7f09032d;

    public static int rl_btn = 0x7f09032e;

    public static int rl_btn_add = 0x7f09032f;

    public static int rl_consult_cost = 0x7f090330;

    public static int rl_header = 0x7f090331;

    public static int rl_nature_consult = 0x7f090332;

    public static int rl_notif = 0x7f090333;

    public static int rl_publisher = 0x7f090334;

    public static int rl_subscriber = 0x7f090335;

    public static int rl_tb_custom = 0x7f090336;

    public static int rowFG = 0x7f090339;

    public static int rv = 0x7f09033c;

    public static int rv2 = 0x7f09033d;

    public static int rv_add_documents = 0x7f09033e;

    public static int rv_add_images = 0x7f09033f;

    public static int rv_consult_cost = 0x7f090340;

    public static int rv_consult_history = 0x7f090341;

    public static int rv_dependents = 0x7f090342;

    public static int rv_doc = 0x7f090343;

    public static int rv_docs = 0x7f090344;

    public static int rv_duration_cost = 0x7f090345;

    public static int rv_faq = 0x7f090346;

    public static int rv_inbox = 0x7f090347;

    public static int rv_notif = 0x7f090348;

    public static int rv_request_consult = 0x7f090349;

    public static int rv_saved_cards = 0x7f09034a;

    public static int rv_saved_coupons = 0x7f09034b;

    public static int selected_time = 0x7f090368;

    public static int signature_err = 0x7f090374;

    public static int signature_pad = 0x7f090375;

    public static int spnItemDel = 0x7f090385;

    public static int spnItemName = 0x7f090386;

    public static int step_text = 0x7f090396;

    public static int swiperefresh = 0x7f0903a7;

    public static int tb_home = 0x7f0903b6;

    public static int tb_queuing = 0x7f0903b7;

    public static int testing_camera = 0x7f0903ba;

    public static int testing_mac = 0x7f0903bb;

    public static int textHead = 0x7f0903bf;

    public static int textMessage = 0x7f0903c0;

    public static int textView = 0x7f0903c5;

    public static int textView10 = 0x7f0903c6;

    public static int textView11 = 0x7f0903c7;

    public static int textView12 = 0x7f0903c8;

    public static int textView13 = 0x7f0903c9;

    public static int textView14 = 0x7f0903ca;

    public static int textView15 = 0x7f0903cb;

    public static int textView16 = 0x7f0903cc;

    public static int textView17 = 0x7f0903cd;

    public static int textView18 = 0x7f0903ce;

    public static int textView19 = 0x7f0903cf;

    public static int textView2 = 0x7f0903d0;

    public static int textView20 = 0x7f0903d1;

    public static int textView21 = 0x7f0903d2;

    public static int textView22 = 0x7f0903d3;

    public static int textView23 = 0x7f0903d4;

    public static int textView24 = 0x7f0903d5;

    public static int textView25 = 0x7f0903d6;

    public static int textView26 = 0x7f0903d7;

    public static int textView27 = 0x7f0903d8;

    public static int textView28 = 0x7f0903d9;

    public static int textView29 = 0x7f0903da;

    public static int textView3 = 0x7f0903db;

    public static int textView30 = 0x7f0903dc;

    public static int textView31 = 0x7f0903dd;

    public static int textView32 = 0x7f0903de;

    public static int textView33 = 0x7f0903df;

    public static int textView34 = 0x7f0903e0;

    public static int textView35 = 0x7f0903e1;

    public static int textView36 = 0x7f0903e2;

    public static int textView37 = 0x7f0903e3;

    public static int textView38 = 0x7f0903e4;

    public static int textView39 = 0x7f0903e5;

    public static int textView40 = 0x7f0903e6;

    public static int textView41 = 0x7f0903e7;

    public static int textView42 = 0x7f0903e8;

    public static int textView43 = 0x7f0903e9;

    public static int textView44 = 0x7f0903ea;

    public static int textView45 = 0x7f0903eb;

    public static int textView46 = 0x7f0903ec;

    public static int textView47 = 0x7f0903ed;

    public static int textView49 = 0x7f0903ee;

    public static int textView51 = 0x7f0903ef;

    public static int textView7 = 0x7f0903f0;

    public static int textView8 = 0x7f0903f1;

    public static int textView9 = 0x7f0903f2;

    public static int text_dialog = 0x7f0903f3;

    public static int time_picker = 0x7f090403;

    public static int timer = 0x7f090404;

    public static int toolbar = 0x7f090414;

    public static int top = 0x7f090415;

    public static int triangle = 0x7f090421;

    public static int tvCancel = 0x7f090422;

    public static int tvOk = 0x7f090425;

    public static int tvPleaseWait = 0x7f090426;

    public static int tvProgress = 0x7f090427;

    public static int tv_ADDITIONAL_INFORMATION = 0x7f090429;

    public static int tv_BULK_BILLED_FORM = 0x7f09042a;

    public static int tv_accepted = 0x7f09042b;

    public static int tv_add = 0x7f0904bb;

    public static int tv_add_pdf = 0x7f09042c;

    public static int tv_ans = 0x7f09042d;

    public static int tv_blue_text = 0x7f09042e;

    public static int tv_cancel_request = 0x7f09042f;

    public static int tv_cid = 0x7f090430;

    public static int tv_clear = 0x7f090431;

    public static int tv_comment = 0x7f090432;

    public static int tv_concession = 0x7f090433;

    public static int tv_consult_date = 0x7f090434;

    public static int tv_consult_duration = 0x7f090435;

    public static int tv_consult_duration_title = 0x7f090436;

    public static int tv_consult_id = 0x7f090437;

    public static int tv_consulted = 0x7f090438;

    public static int tv_cost = 0x7f090439;

    public static int tv_count_registered_gps = 0x7f09043a;

    public static int tv_current_wait_time = 0x7f09043b;

    public static int tv_date = 0x7f09043c;

    public static int tv_del = 0x7f0904ba;

    public static int tv_dependent_number = 0x7f09043d;

    public static int tv_details = 0x7f0904bd;

    public static int tv_dial = 0x7f09043e;

    public static int tv_doc = 0x7f09043f;

    public static int tv_doc_address = 0x7f090440;

    public static int tv_doc_name = 0x7f090441;

    public static int tv_documents = 0x7f090442;

    public static int tv_download_message = 0x7f090443;

    public static int tv_duration = 0x7f090444;

    public static int tv_duration_cost = 0x7f090445;

    public static int tv_duration_info = 0x7f090446;

    public static int tv_edit = 0x7f0904bc;

    public static int tv_email = 0x7f090447;

    public static int tv_exp_date = 0x7f090448;

    public static int tv_faq_link = 0x7f090449;

    public static int tv_forgot_password = 0x7f09044a;

    public static int tv_green_text = 0x7f09044b;

    public static int tv_guardian = 0x7f09044c;

    public static int tv_heading = 0x7f09044d;

    public static int tv_heading2 = 0x7f09044e;

    public static int tv_heading_estimated_duration = 0x7f09044f;

    public static int tv_hint_tap = 0x7f090450;

    public static int tv_info = 0x7f090451;

    public static int tv_linear_welcome = 0x7f090452;

    public static int tv_message = 0x7f090453;

    public static int tv_message_description = 0x7f090454;

    public static int tv_name = 0x7f090455;

    public static int tv_name_of_nature_of_consult = 0x7f090456;

    public static int tv_nature = 0x7f090457;

    public static int tv_nature_of_consult = 0x7f090458;

    public static int tv_nav_blocked_gps = 0x7f090459;

    public static int tv_nav_consult_cost = 0x7f09045a;

    public static int tv_nav_consult_history = 0x7f09045b;

    public static int tv_nav_header_user_name = 0x7f09045c;

    public static int tv_nav_help = 0x7f09045d;

    public static int tv_nav_inbox = 0x7f09045e;

    public static int tv_nav_legal = 0x7f09045f;

    public static int tv_nav_logout = 0x7f090460;

    public static int tv_nav_profile = 0x7f090461;

    public static int tv_nav_reboot = 0x7f090462;

    public static int tv_nav_saved_cards = 0x7f090463;

    public static int tv_next_consult = 0x7f090464;

    public static int tv_no = 0x7f090465;

    public static int tv_no_block = 0x7f090466;

    public static int tv_no_card = 0x7f090467;

    public static int tv_no_coupons = 0x7f090468;

    public static int tv_no_dependents = 0x7f090469;

    public static int tv_no_doc = 0x7f09046a;

    public static int tv_no_history = 0x7f09046b;

    public static int tv_no_inbox = 0x7f09046c;

    public static int tv_no_search = 0x7f09046d;

    public static int tv_notif_count = 0x7f09046e;

    public static int tv_notif_counter = 0x7f09046f;

    public static int tv_patient_name = 0x7f090470;

    public static int tv_question = 0x7f090471;

    public static int tv_queuing = 0x7f090472;

    public static int tv_rate = 0x7f090473;

    public static int tv_receipt_no = 0x7f090474;

    public static int tv_remove = 0x7f090475;

    public static int tv_reset_password = 0x7f090476;

    public static int tv_saved_card = 0x7f090477;

    public static int tv_saved_coupon = 0x7f090478;

    public static int tv_signhere = 0x7f090479;

    public static int tv_status = 0x7f09047a;

    public static int tv_status_detail = 0x7f09047b;

    public static int tv_tb_back = 0x7f0904b9;

    public static int tv_tb_name = 0x7f09047c;

    public static int tv_tb_name_home = 0x7f09047d;

    public static int tv_terms = 0x7f09047e;

    public static int tv_timer_paused = 0x7f09047f;

    public static int tv_total_cost = 0x7f090480;

    public static int tv_total_cost_title = 0x7f090481;

    public static int tv_upload_message = 0x7f090482;

    public static int tv_view_form = 0x7f090483;

    public static int tv_welcome_description = 0x7f090484;

    public static int underline = 0x7f090486;

    public static int view7 = 0x7f09048e;

    public static int view8 = 0x7f09048f;

    public static int viewNatureOfConsult = 0x7f090490;

    public static int view_divide_message = 0x7f090491;

    public static int view_pager_welcome = 0x7f090493;

    public static int view_pdf_line = 0x7f090494;

    public static int visit_ihi = 0x7f09049f;

    public static int visualizer = 0x7f0904a0;

    public static int vp_sign_up = 0x7f0904a1;

    public static int wv_doc = 0x7f0904b3;

    public static int wv_terms = 0x7f0904b4;

    public static int yyyy = 0x7f0904b8;

    private id() {}
  }

  public static final class integer {
    public static int Decelerate_interpolator = 0x7f0a0000;

    public static int default_circle_indicator_orientation = 0x7f0a0008;

    public static int layout_weight0_5 = 0x7f0a000d;

    public static int padding_small = 0x7f0a0047;

    private integer() {}
  }

  public static final class layout {
    public static int activity_add_coupon = 0x7f0c001d;

    public static int activity_add_edit_dependent = 0x7f0c001e;

    public static int activity_add_existing_dependent = 0x7f0c001f;

    public static int activity_add_new_card = 0x7f0c0020;

    public static int activity_booking = 0x7f0c0021;

    public static int activity_change_password = 0x7f0c0022;

    public static int activity_consent = 0x7f0c0023;

    public static int activity_consult_history_detail = 0x7f0c0024;

    public static int activity_consult_receipt = 0x7f0c0025;

    public static int activity_consult_summary = 0x7f0c0026;

    public static int activity_edit_profile = 0x7f0c0027;

    public static int activity_emergency_contacts = 0x7f0c0028;

    public static int activity_family_profile = 0x7f0c0029;

    public static int activity_faq = 0x7f0c002a;

    public static int activity_forgot_password = 0x7f0c002b;

    public static int activity_home = 0x7f0c002c;

    public static int activity_intro = 0x7f0c002d;

    public static int activity_login = 0x7f0c002e;

    public static int activity_notification = 0x7f0c002f;

    public static int activity_notification2 = 0x7f0c0030;

    public static int activity_partial_medicare = 0x7f0c0031;

    public static int activity_partial_medicare_two = 0x7f0c0032;

    public static int activity_private_consult = 0x7f0c0033;

    public static int activity_queuing = 0x7f0c0034;

    public static int activity_rate_consult = 0x7f0c0035;

    public static int activity_request_aconsult_step_one = 0x7f0c0036;

    public static int activity_request_aconsult_step_three = 0x7f0c0037;

    public static int activity_request_aconsult_step_two = 0x7f0c0038;

    public static int activity_saved_coupons = 0x7f0c0039;

    public static int activity_sign_up = 0x7f0c003a;

    public static int activity_splash = 0x7f0c003b;

    public static int activity_static_queuing = 0x7f0c003c;

    public static int activity_terms = 0x7f0c003d;

    public static int activity_webrtc_videocall = 0x7f0c003e;

    public static int activity_welcome = 0x7f0c003f;

    public static int app_toolbar_home = 0x7f0c0040;

    public static int custom_book_or_request_double_btn_dialog = 0x7f0c0043;

    public static int custom_call_popup = 0x7f0c0044;

    public static int custom_double_btn_call_layout = 0x7f0c0046;

    public static int custom_double_btn_layout = 0x7f0c0047;

    public static int custom_double_btn_layout_med_pres_popup = 0x7f0c0048;

    public static int custom_email_spinner_row = 0x7f0c0049;

    public static int custom_history = 0x7f0c004a;

    public static int custom_home_toolbar_layout = 0x7f0c004b;

    public static int custom_nav_header_home = 0x7f0c004c;

    public static int custom_nav_item = 0x7f0c004d;

    public static int custom_queuing_layout = 0x7f0c004e;

    public static int custom_screen_overlay_layout = 0x7f0c004f;

    public static int custom_single_btn_check_internet = 0x7f0c0050;

    public static int custom_single_btn_layout = 0x7f0c0051;

    public static int custom_toolbar = 0x7f0c0052;

    public static int custom_tripple_btn_layout = 0x7f0c0053;

    public static int custom_tripple_btn_layout_medicare = 0x7f0c0054;

    public static int dialog_date_picker = 0x7f0c0068;

    public static int dialog_list_item = 0x7f0c0069;

    public static int dialog_progress = 0x7f0c006a;

    public static int dialog_with_list = 0x7f0c006b;

    public static int fragment_allow_camera = 0x7f0c006c;

    public static int fragment_allow_microphone = 0x7f0c006d;

    public static int fragment_allow_notification = 0x7f0c006e;

    public static int fragment_allow_storage = 0x7f0c006f;

    public static int fragment_blocked_doctors = 0x7f0c0070;

    public static int fragment_card_details_entry = 0x7f0c0071;

    public static int fragment_consult_costs = 0x7f0c0072;

    public static int fragment_consult_history = 0x7f0c0073;

    public static int fragment_help = 0x7f0c0074;

    public static int fragment_home = 0x7f0c0075;

    public static int fragment_inbox = 0x7f0c0076;

    public static int fragment_legal = 0x7f0c0077;

    public static int fragment_micro_phone_testing = 0x7f0c0078;

    public static int fragment_profile = 0x7f0c007a;

    public static int fragment_saved_cards = 0x7f0c007b;

    public static int fragment_sign_up_birthday_gender = 0x7f0c007c;

    public static int fragment_sign_up_email_address = 0x7f0c007d;

    public static int fragment_sign_up_medicare_medical = 0x7f0c007e;

    public static int fragment_sign_up_name = 0x7f0c007f;

    public static int fragment_sign_up_password = 0x7f0c0080;

    public static int fragment_sign_up_where_did_hear = 0x7f0c0081;

    public static int fragment_testing_camera = 0x7f0c0082;

    public static int fragment_video_call = 0x7f0c0083;

    public static int fragment_welcome = 0x7f0c0084;

    public static int fragment_welcome_one = 0x7f0c0085;

    public static int fragment_welcome_three = 0x7f0c0086;

    public static int fragment_welcome_two = 0x7f0c0087;

    public static int holder_email_item = 0x7f0c0088;

    public static int holder_suggestion_item = 0x7f0c0089;

    public static int item_blocked_doctor = 0x7f0c008c;

    public static int item_consult_costs = 0x7f0c008d;

    public static int item_consult_history = 0x7f0c008e;

    public static int item_dependents = 0x7f0c008f;

    public static int item_documents = 0x7f0c0090;

    public static int item_duration = 0x7f0c0091;

    public static int item_faq = 0x7f0c0092;

    public static int item_images = 0x7f0c0093;

    public static int item_inbox = 0x7f0c0094;

    public static int item_nature_consult = 0x7f0c0095;

    public static int item_notification = 0x7f0c0096;

    public static int item_saved_cards = 0x7f0c0097;

    public static int item_saved_coupons = 0x7f0c0098;

    public static int make_booking_dialog = 0x7f0c009e;

    public static int picker_layout = 0x7f0c00df;

    public static int places_autocomplete_item = 0x7f0c00e7;

    public static int popup_layout_email = 0x7f0c00e9;

    public static int popup_layout_suggestion = 0x7f0c00ea;

    public static int progress_bar = 0x7f0c00eb;

    private layout() {}
  }

  public static final class mipmap {
    public static int ic_launcher = 0x7f0f0000;

    private mipmap() {}
  }

  public static final class navigation {
    public static int permissions_activity_navigation = 0x7f100000;

    private navigation() {}
  }

  public static final class raw {
    public static int elegant_sms = 0x7f120000;

    private raw() {}
  }

  public static final class string {
    public static int Cancel = 0x7f130000;

    public static int Data = 0x7f130001;

    public static int IHINumberShouldBe16Digits = 0x7f130002;

    public static int Logout = 0x7f130003;

    public static int MediCareNumberShouldBe10Digits = 0x7f130004;

    public static int MonthYearPickerDialog = 0x7f130005;

    public static int PasswordContainAtleastSixChar = 0x7f130006;

    public static int PasswordContainCharacter = 0x7f130007;

    public static int PasswordDoesntMatch = 0x7f130008;

    public static int PhoneLengthEqualToTen = 0x7f130009;

    public static int PleaseEnterConfirmPassword = 0x7f13000a;

    public static int PleaseEnterEmailId = 0x7f13000b;

    public static int PleaseEnterFirstName = 0x7f13000c;

    public static int PleaseEnterLastName = 0x7f13000d;

    public static int PleaseEnterPassword = 0x7f13000e;

    public static int PleaseEnterPhoneNo = 0x7f13000f;

    public static int PleaseEnterPostCode = 0x7f130010;

    public static int PleaseEnterStreetName = 0x7f130011;

    public static int PleaseEnterStreetNumber = 0x7f130012;

    public static int PleaseEnterSuburb = 0x7f130013;

    public static int PleaseEnterValidEmail = 0x7f130014;

    public static int PleaseEnterValidFirstName = 0x7f130015;

    public static int PleaseEnterValidLastName = 0x7f130016;

    public static int PleaseEnterValidMiddleName = 0x7f130017;

    public static int PleaseEnterValidPhoneNo = 0x7f130018;

    public static int Postcodeshouldbeof4digits = 0x7f130019;

    public static int YES = 0x7f13001a;

    public static int activity_name_add_new_card = 0x7f130036;

    public static int activity_name_cid = 0x7f130037;

    public static int activity_name_saved_cards = 0x7f130038;

    public static int and = 0x7f130039;

    public static int app_name = 0x7f13003b;

    public static int app_update_msg = 0x7f13003c;

    public static int block_doc = 0x7f13003e;

    public static int btn_accept = 0x7f130045;

    public static int btn_add_dependent = 0x7f130046;

    public static int btn_cancel = 0x7f130047;

    public static int btn_change_pass = 0x7f130048;

    public static int btn_confirm = 0x7f130049;

    public static int btn_exit = 0x7f13004a;

    public static int btn_label_inbox = 0x7f13004b;

    public static int btn_label_request_a_consult = 0x7f13004c;

    public static int btn_label_test_connection = 0x7f13004d;

    public static int btn_login = 0x7f13004e;

    public static int btn_myself = 0x7f13004f;

    public static int btn_next = 0x7f130050;

    public static int btn_no = 0x7f130051;

    public static int btn_ok = 0x7f130052;

    public static int btn_okay = 0x7f130053;

    public static int btn_reject = 0x7f130054;

    public static int btn_retry = 0x7f130055;

    public static int btn_sign_up = 0x7f130056;

    public static int btn_someone_else = 0x7f130057;

    public static int btn_submit = 0x7f130058;

    public static int btn_yes = 0x7f130059;

    public static int calculating = 0x7f13005a;

    public static int call_support = 0x7f130062;

    public static int cancel = 0x7f130063;

    public static int card_added = 0x7f130064;

    public static int card_no_hide = 0x7f130065;

    public static int card_number = 0x7f130066;

    public static int card_visa = 0x7f130067;

    public static int colon = 0x7f13006f;

    public static int com_google_firebase_crashlytics_mapping_file_id = 0x7f130070;

    public static int consult_id = 0x7f130083;

    public static int consult_request_accepted = 0x7f130084;

    public static int default_web_client_id = 0x7f130088;

    public static int delete_account = 0x7f130089;

    public static int dial_text = 0x7f13008b;

    public static int doctor_calling = 0x7f13008d;

    public static int dollar = 0x7f13008e;

    public static int don_t_have_an_account_sign_up = 0x7f13008f;

    public static int done = 0x7f130090;

    public static int dr_will_call = 0x7f130091;

    public static int dummy_10_mins = 0x7f130093;

    public static int dummy_cd = 0x7f130094;

    public static int dummy_cost = 0x7f130095;

    public static int dummy_data = 0x7f130096;

    public static int dummy_design = 0x7f130097;

    public static int dummy_document = 0x7f130098;

    public static int dummy_dr_catherine_smith = 0x7f130099;

    public static int dummy_dr_name = 0x7f13009a;

    public static int dummy_duration = 0x7f13009b;

    public static int dummy_help_nunder_construction = 0x7f13009c;

    public static int dummy_id = 0x7f13009d;

    public static int dummy_legal_under_construction = 0x7f13009e;

    public static int dummy_pathology_report_pdf = 0x7f13009f;

    public static int dummy_text = 0x7f1300a0;

    public static int dummy_time_text = 0x7f1300a1;

    public static int duplicate_emergency_contacts = 0x7f1300a2;

    public static int email_do_not_match = 0x7f1300a3;

    public static int err_msg_card_number = 0x7f1300a4;

    public static int error_card_number_max_length = 0x7f1300a6;

    public static int error_max_5 = 0x7f1300a8;

    public static int error_msg_gender = 0x7f1300a9;

    public static int error_msg_month_year = 0x7f1300aa;

    public static int error_msg_state = 0x7f1300ab;

    public static int error_personal_consult = 0x7f1300ac;

    public static int error_please_enter_old_password = 0x7f1300ad;

    public static int error_profile_pic = 0x7f1300ae;

    public static int error_push_notifications = 0x7f1300af;

    public static int error_rb = 0x7f1300b0;

    public static int exit = 0x7f1300b1;

    public static int extra_booking_id = 0x7f1300b4;

    public static int extra_cd_id = 0x7f1300b5;

    public static int extra_cd_selected = 0x7f1300b6;

    public static int extra_consult_id = 0x7f1300b7;

    public static int extra_consult_mode = 0x7f1300b8;

    public static int extra_doc_name = 0x7f1300b9;

    public static int extra_doc_url = 0x7f1300ba;

    public static int extra_doctor_id = 0x7f1300bb;

    public static int extra_file_extension = 0x7f1300bc;

    public static int extra_file_type = 0x7f1300bd;

    public static int extra_img_id = 0x7f1300be;

    public static int extra_make_a_call = 0x7f1300bf;

    public static int extra_new_notification = 0x7f1300c0;

    public static int extra_noc = 0x7f1300c1;

    public static int extra_notify_end_call = 0x7f1300c2;

    public static int extra_notify_make_call = 0x7f1300c3;

    public static int extra_nurse_id = 0x7f1300c4;

    public static int extra_privacy_link = 0x7f1300c5;

    public static int extra_profile_pic = 0x7f1300c6;

    public static int extra_terms_link = 0x7f1300c7;

    public static int facebook_app_id = 0x7f1300ca;

    public static int facebook_client_token = 0x7f1300cb;

    public static int faq_under_construction = 0x7f1300cf;

    public static int file_type_consult_receipt = 0x7f1300d1;

    public static int firebase_database_url = 0x7f1300d2;

    public static int flip_camera = 0x7f1300d3;

    public static int forgot_password = 0x7f1300d4;

    public static int ga_trackingId = 0x7f1300d5;

    public static int gcm_defaultSenderId = 0x7f1300d6;

    public static int google_api_key = 0x7f1300d7;

    public static int google_app_id = 0x7f1300d8;

    public static int google_crash_reporting_api_key = 0x7f1300d9;

    public static int google_maps_api_key = 0x7f1300da;

    public static int google_storage_bucket = 0x7f1300db;

    public static int heading_block_doc = 0x7f1300dd;

    public static int heading_blocked_doc = 0x7f1300de;

    public static int heading_cancel_request = 0x7f1300df;

    public static int heading_change_password = 0x7f1300e0;

    public static int heading_clear_notifications = 0x7f1300e1;

    public static int heading_consult_cost = 0x7f1300e2;

    public static int heading_consult_history = 0x7f1300e3;

    public static int heading_consult_receipt = 0x7f1300e4;

    public static int heading_consult_summary = 0x7f1300e5;

    public static int heading_default_card = 0x7f1300e6;

    public static int heading_del_img = 0x7f1300e7;

    public static int heading_dependent_profile = 0x7f1300e8;

    public static int heading_doc = 0x7f1300e9;

    public static int heading_emergency_contact_one = 0x7f1300ea;

    public static int heading_emergency_contact_two = 0x7f1300eb;

    public static int heading_emergency_contacts = 0x7f1300ec;

    public static int heading_existing_dependent = 0x7f1300ed;

    public static int heading_family_profile = 0x7f1300ee;

    public static int heading_faq = 0x7f1300ef;

    public static int heading_forgot_password = 0x7f1300f0;

    public static int heading_help = 0x7f1300f1;

    public static int heading_legal = 0x7f1300f2;

    public static int heading_login = 0x7f1300f3;

    public static int heading_medical_info = 0x7f1300f4;

    public static int heading_next_of_kin = 0x7f1300f5;

    public static int heading_on_call = 0x7f1300f6;

    public static int heading_privacy_policy = 0x7f1300f7;

    public static int heading_profile = 0x7f1300f8;

    public static int heading_queuing_dialog = 0x7f1300f9;

    public static int heading_rate_consult = 0x7f1300fa;

    public static int heading_session_error = 0x7f1300fb;

    public static int heading_sign_up = 0x7f1300fc;

    public static int heading_sign_up_dialog = 0x7f1300fd;

    public static int heading_tap_to_unblock = 0x7f1300fe;

    public static int heading_terms_and_condition = 0x7f1300ff;

    public static int heading_unblock_doc = 0x7f130100;

    public static int hello_blank_fragment = 0x7f130101;

    public static int hint_any_allergies_or_medical_history_your_gp_n_should_be_aware_of = 0x7f130103;

    public static int hint_any_comment = 0x7f130104;

    public static int hint_confirm_email = 0x7f130105;

    public static int hint_confirm_password = 0x7f130106;

    public static int hint_contact_number = 0x7f130107;

    public static int hint_cvc = 0x7f130108;

    public static int hint_dd_mm_yyyy = 0x7f130109;

    public static int hint_email = 0x7f13010a;

    public static int hint_female = 0x7f13010b;

    public static int hint_first_name = 0x7f13010c;

    public static int hint_forgot_password = 0x7f13010d;

    public static int hint_ihi_number = 0x7f13010e;

    public static int hint_last_name = 0x7f13010f;

    public static int hint_let_us_know_how_you_found_out_about_us = 0x7f130110;

    public static int hint_male = 0x7f130111;

    public static int hint_medicare_number = 0x7f130112;

    public static int hint_middle_name_optional = 0x7f130113;

    public static int hint_mobile_number = 0x7f130114;

    public static int hint_month_year = 0x7f130115;

    public static int hint_name = 0x7f130116;

    public static int hint_new_password = 0x7f130117;

    public static int hint_no_blocked_doctor = 0x7f130118;

    public static int hint_no_consult_history = 0x7f130119;

    public static int hint_no_dependents = 0x7f13011a;

    public static int hint_no_inbox_msgs = 0x7f13011b;

    public static int hint_no_saved_card = 0x7f13011c;

    public static int hint_old_password = 0x7f13011d;

    public static int hint_please_type_any_additional_information_for_your_consult = 0x7f13011e;

    public static int hint_postcode = 0x7f13011f;

    public static int hint_ref_number = 0x7f130120;

    public static int hint_search = 0x7f130121;

    public static int hint_select = 0x7f130122;

    public static int hint_ssl = 0x7f130123;

    public static int hint_state = 0x7f130124;

    public static int hint_street_name = 0x7f130125;

    public static int hint_street_number = 0x7f130126;

    public static int hint_suburb = 0x7f130127;

    public static int hint_unit_number_optional = 0x7f130128;

    public static int ihi_description_link = 0x7f13012a;

    public static int key_appointment_id = 0x7f130133;

    public static int key_booking_id = 0x7f130134;

    public static int key_data = 0x7f130135;

    public static int key_description = 0x7f130136;

    public static int key_flag = 0x7f130137;

    public static int key_heading = 0x7f130138;

    public static int key_image = 0x7f130139;

    public static int key_messsage = 0x7f13013a;

    public static int key_original = 0x7f13013b;

    public static int key_profile_pic = 0x7f13013c;

    public static int key_session_id = 0x7f13013d;

    public static int key_user_name = 0x7f13013e;

    public static int label_accept = 0x7f13013f;

    public static int label_accepted = 0x7f130140;

    public static int label_add = 0x7f130419;

    public static int label_additional_information = 0x7f130141;

    public static int label_address = 0x7f130142;

    public static int label_alerts = 0x7f13041d;

    public static int label_archive_id = 0x7f130143;

    public static int label_back = 0x7f130413;

    public static int label_blocked_gps = 0x7f130144;

    public static int label_body = 0x7f130145;

    public static int label_btn_add_card = 0x7f130146;

    public static int label_btn_add_new_card = 0x7f130147;

    public static int label_btn_scan_card = 0x7f130148;

    public static int label_call_support = 0x7f130149;

    public static int label_cancel = 0x7f13014a;

    public static int label_cancel_request = 0x7f13014b;

    public static int label_card_details = 0x7f13014c;

    public static int label_cd = 0x7f13014d;

    public static int label_clear = 0x7f13014e;

    public static int label_connected = 0x7f13014f;

    public static int label_consult_cost = 0x7f130150;

    public static int label_consult_date = 0x7f130151;

    public static int label_consult_duration = 0x7f130152;

    public static int label_consult_history = 0x7f130153;

    public static int label_consulted = 0x7f130154;

    public static int label_current_wait_time = 0x7f130155;

    public static int label_date_of_birth = 0x7f130156;

    public static int label_default_card = 0x7f130157;

    public static int label_details = 0x7f130418;

    public static int label_doctors = 0x7f130158;

    public static int label_doctors_offline = 0x7f130159;

    public static int label_documents = 0x7f13015a;

    public static int label_dr = 0x7f13015b;

    public static int label_duration_of_consult = 0x7f13015c;

    public static int label_edit = 0x7f13015d;

    public static int label_email_mandatory = 0x7f13015e;

    public static int label_email_support = 0x7f13015f;

    public static int label_end_call = 0x7f13041c;

    public static int label_estimated_duration_of_consult = 0x7f130160;

    public static int label_family_member_name = 0x7f130161;

    public static int label_faq = 0x7f130162;

    public static int label_favourite = 0x7f13041a;

    public static int label_favourites_only = 0x7f13041b;

    public static int label_from = 0x7f130163;

    public static int label_gender = 0x7f130164;

    public static int label_get_subscribe_to_video = 0x7f130165;

    public static int label_heading = 0x7f130166;

    public static int label_help = 0x7f130167;

    public static int label_home = 0x7f130415;

    public static int label_home_queue_position = 0x7f130168;

    public static int label_images = 0x7f130169;

    public static int label_inbox = 0x7f13016a;

    public static int label_garvirio = 0x7f13016b;

    public static int label_jpeg = 0x7f13016c;

    public static int label_jpg = 0x7f13016d;

    public static int label_legal = 0x7f13016e;

    public static int label_loading = 0x7f13016f;

    public static int label_logout = 0x7f130170;

    public static int label_mail_to = 0x7f130171;

    public static int label_medical_info = 0x7f130172;

    public static int label_medicare_number = 0x7f130173;

    public static int label_menu = 0x7f130414;

    public static int label_message = 0x7f130174;

    public static int label_min = 0x7f130175;

    public static int label_minimum_requirements = 0x7f130176;

    public static int label_mins = 0x7f130177;

    public static int label_mobile_number = 0x7f130178;

    public static int label_ms = 0x7f130179;

    public static int label_name = 0x7f13017a;

    public static int label_name_of_nature_of_consult = 0x7f13017b;

    public static int label_nature_of_consult = 0x7f13017c;

    public static int label_new = 0x7f13017d;

    public static int label_no = 0x7f13017e;

    public static int label_notification = 0x7f13017f;

    public static int label_okay = 0x7f130180;

    public static int label_password = 0x7f130181;

    public static int label_pdf = 0x7f130182;

    public static int label_png = 0x7f130183;

    public static int label_privacy_policy = 0x7f130184;

    public static int label_profile = 0x7f130185;

    public static int label_publisher_exp = 0x7f130186;

    public static int label_queuing = 0x7f130187;

    public static int label_rate_your_consult = 0x7f130188;

    public static int label_reboot = 0x7f130189;

    public static int label_receipt_no = 0x7f13018a;

    public static int label_ref_number_on_medicare_card = 0x7f13018b;

    public static int label_refresh = 0x7f130417;

    public static int label_registered_gps = 0x7f13018c;

    public static int label_registered_patients = 0x7f13018d;

    public static int label_remove = 0x7f13018e;

    public static int label_save = 0x7f13018f;

    public static int label_saved_cards = 0x7f130190;

    public static int label_sec = 0x7f130191;

    public static int label_send_email = 0x7f130192;

    public static int label_session_exception = 0x7f130193;

    public static int label_session_exp_error_code = 0x7f130194;

    public static int label_show = 0x7f130416;

    public static int label_speed_test_results = 0x7f130195;

    public static int label_spoke_to = 0x7f130196;

    public static int label_states = 0x7f130197;

    public static int label_subject = 0x7f130198;

    public static int label_subscribe_to_self = 0x7f130199;

    public static int label_tel = 0x7f13019a;

    public static int label_terms_and_condition = 0x7f13019b;

    public static int label_terms_condition = 0x7f13019c;

    public static int label_time_zone = 0x7f13019d;

    public static int label_total_cost = 0x7f13019e;

    public static int label_txt = 0x7f13019f;

    public static int label_upload_profile_picture = 0x7f1301a0;

    public static int label_video_disabled = 0x7f1301a1;

    public static int label_video_enabled = 0x7f1301a2;

    public static int label_view = 0x7f1301a3;

    public static int label_where_did_you_hear_about_us = 0x7f1301a4;

    public static int loading = 0x7f1301a5;

    public static int log_label_error = 0x7f1301a6;

    public static int log_tag_opentok = 0x7f1301a7;

    public static int log_tag_opentok_session = 0x7f1301a8;

    public static int login_as_doctor = 0x7f1301a9;

    public static int master_card = 0x7f1301ba;

    public static int max_card_length = 0x7f1301d1;

    public static int max_cvv = 0x7f1301d2;

    public static int message_video_not_connected = 0x7f1301d3;

    public static int month = 0x7f1301d4;

    public static int msg_above_internet_speed = 0x7f1301d5;

    public static int msg_add_pdf = 0x7f1301d6;

    public static int msg_already_a_default_card = 0x7f1301d7;

    public static int msg_below_internet_speed = 0x7f1301d8;

    public static int msg_block_doc = 0x7f1301d9;

    public static int msg_cancel_booking = 0x7f1301da;

    public static int msg_cancel_request = 0x7f1301db;

    public static int msg_checkbox_not_checked = 0x7f1301dc;

    public static int msg_clear_notifications = 0x7f1301dd;

    public static int msg_confirm_disconnect = 0x7f1301de;

    public static int msg_confirm_email = 0x7f1301df;

    public static int msg_confirm_logout = 0x7f1301e0;

    public static int msg_consult_report = 0x7f1301e1;

    public static int msg_cvv_length_not_fulfilled = 0x7f1301e2;

    public static int msg_default_card_cannot_be_deleted = 0x7f1301e3;

    public static int msg_default_card_change = 0x7f1301e4;

    public static int msg_del_img = 0x7f1301e5;

    public static int msg_delete = 0x7f1301e6;

    public static int msg_device_date = 0x7f1301e7;

    public static int msg_dob_greater_than_current_date = 0x7f1301e8;

    public static int msg_doctors_offline = 0x7f1301e9;

    public static int msg_doctors_online = 0x7f1301ea;

    public static int msg_inbox_shortly = 0x7f1301eb;

    public static int msg_minimum_requirements = 0x7f1301ec;

    public static int msg_no_additional_info = 0x7f1301ed;

    public static int msg_no_doc = 0x7f1301ee;

    public static int msg_no_image = 0x7f1301ef;

    public static int msg_no_internet_connection = 0x7f1301f0;

    public static int msg_no_new_notifications = 0x7f1301f1;

    public static int msg_no_result_for = 0x7f1301f2;

    public static int msg_not_available = 0x7f1301f3;

    public static int msg_personal_consult = 0x7f1301f4;

    public static int msg_poor_connection = 0x7f1301f5;

    public static int msg_queuing_popup = 0x7f1301f6;

    public static int msg_select_date_of_birth = 0x7f1301f7;

    public static int msg_sign_up_dialog_already_have_account = 0x7f1301f8;

    public static int msg_slow_internet_speed = 0x7f1301f9;

    public static int msg_success = 0x7f1301fa;

    public static int msg_terms_condition = 0x7f1301fb;

    public static int msg_two_min = 0x7f1301fc;

    public static int msg_unblock_doc = 0x7f1301fd;

    public static int no_fav_messages_found = 0x7f13023f;

    public static int not_sure_ihi = 0x7f130241;

    public static int ok = 0x7f130243;

    public static int password = 0x7f130245;

    public static int password_too_long = 0x7f130247;

    public static int password_too_short = 0x7f130248;

    public static int pdf = 0x7f13024d;

    public static int pdfType = 0x7f13024e;

    public static int please_enter_cvv_number = 0x7f130257;

    public static int please_enter_medicare_number = 0x7f130258;

    public static int please_enter_name = 0x7f130259;

    public static int please_enter_reference_number = 0x7f13025a;

    public static int please_enter_valid_card_number = 0x7f13025b;

    public static int please_enter_valid_name = 0x7f13025c;

    public static int please_share_where_did_you_hear_about_us = 0x7f13025d;

    public static int please_try_again = 0x7f13025e;

    public static int privacy_policy = 0x7f13025f;

    public static int project_id = 0x7f130260;

    public static int publisher = 0x7f130261;

    public static int push_key_data = 0x7f130262;

    public static int push_key_flag = 0x7f130263;

    public static int push_key_message = 0x7f130264;

    public static int request_a_consult = 0x7f130267;

    public static int request_loader_msg = 0x7f130268;

    public static int retry = 0x7f130269;

    public static int rv_add_document = 0x7f13026a;

    public static int rv_add_image = 0x7f13026b;

    public static int save = 0x7f13026c;

    public static int selectPdf = 0x7f130271;

    public static int selected_estimated_duration_of_consult = 0x7f130273;

    public static int share = 0x7f130274;

    public static int slash = 0x7f130277;

    public static int splash_ic_desc = 0x7f130278;

    public static int stripe_key = 0x7f130340;

    public static int suffixMin = 0x7f1303ec;

    public static int suffixMins = 0x7f1303ed;

    public static int suffixSec = 0x7f1303ee;

    public static int suffixSecs = 0x7f1303ef;

    public static int suffix_hr = 0x7f1303f0;

    public static int supportNumber = 0x7f1303f1;

    public static int support_email = 0x7f1303f2;

    public static int tb_name_requesting = 0x7f1303f8;

    public static int testing_connection = 0x7f1303fa;

    public static int text_billed_to_clinic = 0x7f1303fb;

    public static int text_consult_timer_paused = 0x7f1303fc;

    public static int text_no = 0x7f1303fd;

    public static int text_ok = 0x7f1303fe;

    public static int text_please_wait = 0x7f1303ff;

    public static int text_yes = 0x7f130400;

    public static int title = 0x7f130401;

    public static int title_activity_home = 0x7f130402;

    public static int title_scan_card = 0x7f130403;

    public static int tv_remove = 0x7f130404;

    public static int tz_value = 0x7f130405;

    public static int validation_valid_mobile_number = 0x7f130406;

    public static int visit_ihi_description_link = 0x7f130407;

    public static int wait_time = 0x7f130408;

    public static int welcome1_tv_desc = 0x7f13040a;

    public static int welcome1_tv_heading = 0x7f13040b;

    public static int welcome2_tv_desc = 0x7f13040c;

    public static int welcome2_tv_heading = 0x7f13040d;

    public static int welcome3_tv_desc = 0x7f13040e;

    public static int welcome3_tv_heading = 0x7f13040f;

    public static int year = 0x7f130410;

    public static int you_consulted = 0x7f130411;

    public static int zero = 0x7f130412;

    private string() {}
  }

  public static final class style {
    public static int AppTheme = 0x7f14000b;

    public static int AppTheme_AppBarOverlay = 0x7f14000c;

    public static int AppTheme_Picker = 0x7f14000d;

    public static int AppTheme_PopupOverlay = 0x7f14000e;

    public static int AppTheme_Widget = 0x7f14000f;

    public static int AppTheme_Widget_TextView = 0x7f140010;

    public static int AppThemenoti = 0x7f140011;

    public static int AvenirNextDemiBold = 0x7f140012;

    public static int AvenirNextMedium = 0x7f140013;

    public static int AvenirNextRegular = 0x7f140014;

    public static int AvenirNextRegularForAnimation = 0x7f140015;

    public static int AvenirNextRegularForgreen = 0x7f140016;

    public static int CustomTextAppearance = 0x7f140132;

    public static int DatePickerSpinner = 0x7f140133;

    public static int Horizontal_line = 0x7f14013a;

    public static int Theme_AppCompat_Translucent = 0x7f14027a;

    public static int button = 0x7f1404bb;

    public static int card_view_home_fragment = 0x7f1404bc;

    public static int consultRatingBar = 0x7f1404bd;

    public static int consultRatingBarSmall = 0x7f1404be;

    public static int edit_text = 0x7f1404bf;

    public static int edit_text_long = 0x7f1404c0;

    public static int et_non_click = 0x7f1404c1;

    public static int ihi_text = 0x7f1404c2;

    public static int iv_welcome = 0x7f1404c3;

    public static int request_consult_iv = 0x7f1404c4;

    public static int request_consult_iv_frwd = 0x7f1404c5;

    public static int request_consult_tv = 0x7f1404c6;

    public static int signup_button = 0x7f1404c7;

    public static int signup_edit_text = 0x7f1404c8;

    public static int signup_password_edit_text = 0x7f1404c9;

    public static int text_view = 0x7f1404ca;

    public static int text_view1 = 0x7f1404cb;

    public static int text_view3 = 0x7f1404cc;

    public static int tv_no_margin = 0x7f1404cd;

    public static int tv_regular = 0x7f1404ce;

    public static int welcome_description = 0x7f1404cf;

    public static int welcome_heading = 0x7f1404d0;

    private style() {}
  }

  public static final class styleable {
    public static int[] CirclePageIndicator = { 0x10100c4, 0x10100d4, 0x7f0400db, 0x7f040220, 0x7f040402,
        0x7f040438, 0x7f04048d, 0x7f0404c5, 0x7f0404c6 };

    public static int CirclePageIndicator_android_background = 1;

    public static int CirclePageIndicator_android_orientation = 0;

    public static int CirclePageIndicator_centered = 2;

    public static int CirclePageIndicator_fillColor = 3;

    public static int CirclePageIndicator_pageColor = 4;

    public static int CirclePageIndicator_radius = 5;

    public static int CirclePageIndicator_snap = 6;

    public static int CirclePageIndicator_strokeColor = 7;

    public static int CirclePageIndicator_strokeWidth = 8;

    public static int[] LinePageIndicator = { 0x10100d4, 0x7f0400db, 0x7f040261, 0x7f04031c, 0x7f04045f,
        0x7f0404c6, 0x7f040595 };

    public static int LinePageIndicator_android_background = 0;

    public static int LinePageIndicator_centered = 1;

    public static int LinePageIndicator_gapWidth = 2;

    public static int LinePageIndicator_lineWidth = 3;

    public static int LinePageIndicator_selectedColor = 4;

    public static int LinePageIndicator_strokeWidth = 5;

    public static int LinePageIndicator_unselectedColor = 6;

    public static int[] MaterialEditText = { 0x7f040386, 0x7f040387, 0x7f040388, 0x7f040389, 0x7f04038a,
        0x7f04038b, 0x7f04038c, 0x7f04038d, 0x7f04038e, 0x7f04038f, 0x7f040390, 0x7f040391, 0x7f040392, 0x7f040393,
        0x7f040394, 0x7f040395, 0x7f040396, 0x7f040397, 0x7f040398, 0x7f040399, 0x7f04039a, 0x7f04039b, 0x7f04039c,
        0x7f04039d, 0x7f04039e, 0x7f04039f, 0x7f0403a0, 0x7f0403a1, 0x7f0403a2, 0x7f0403a3, 0x7f0403a4 };

    public static int MaterialEditText_met_accentTypeface = 0;

    public static int MaterialEditText_met_autoValidate = 1;

    public static int MaterialEditText_met_baseColor = 2;

    public static int MaterialEditText_met_bottomTextSize = 3;

    public static int MaterialEditText_met_checkCharactersCountAtBeginning = 4;

    public static int MaterialEditText_met_errorColor = 5;

    public static int MaterialEditText_met_errorMsgPadding = 6;

    public static int MaterialEditText_met_floatingLabel = 7;

    public static int MaterialEditText_met_floatingLabelAlwaysShown = 8;

    public static int MaterialEditText_met_floatingLabelAnimating = 9;

    public static int MaterialEditText_met_floatingLabelPadding = 10;

    public static int MaterialEditText_met_floatingLabelText = 11;

    public static int MaterialEditText_met_floatingLabelTextColor = 12;

    public static int MaterialEditText_met_floatingLabelTextSize = 13;

    public static int MaterialEditText_met_helperText = 14;

    public static int MaterialEditText_met_helperTextAlwaysShown = 15;

    public static int MaterialEditText_met_helperTextColor = 16;

    public static int MaterialEditText_met_hideUnderline = 17;

    public static int MaterialEditText_met_iconLeft = 18;

    public static int MaterialEditText_met_iconPadding = 19;

    public static int MaterialEditText_met_iconRight = 20;

    public static int MaterialEditText_met_maxCharacters = 21;

    public static int MaterialEditText_met_minBottomTextLines = 22;

    public static int MaterialEditText_met_minCharacters = 23;

    public static int MaterialEditText_met_primaryColor = 24;

    public static int MaterialEditText_met_singleLineEllipsis = 25;

    public static int MaterialEditText_met_textColor = 26;

    public static int MaterialEditText_met_textColorHint = 27;

    public static int MaterialEditText_met_typeface = 28;

    public static int MaterialEditText_met_underlineColor = 29;

    public static int MaterialEditText_met_validateOnFocusLost = 30;

    public static int[] ProgressWheel = { 0x7f04033f, 0x7f040340, 0x7f040341, 0x7f040342, 0x7f040343,
        0x7f040344, 0x7f040345, 0x7f040346, 0x7f040347, 0x7f040348 };

    public static int ProgressWheel_matProg_barColor = 0;

    public static int ProgressWheel_matProg_barSpinCycleTime = 1;

    public static int ProgressWheel_matProg_barWidth = 2;

    public static int ProgressWheel_matProg_circleRadius = 3;

    public static int ProgressWheel_matProg_fillRadius = 4;

    public static int ProgressWheel_matProg_linearProgress = 5;

    public static int ProgressWheel_matProg_progressIndeterminate = 6;

    public static int ProgressWheel_matProg_rimColor = 7;

    public static int ProgressWheel_matProg_rimWidth = 8;

    public static int ProgressWheel_matProg_spinSpeed = 9;

    public static int[] TitlePageIndicator = { 0x1010095, 0x1010098, 0x10100d4, 0x7f040110, 0x7f040254,
        0x7f040255, 0x7f040256, 0x7f040257, 0x7f040258, 0x7f040259, 0x7f04031a, 0x7f04045e, 0x7f04045f, 0x7f040561,
        0x7f040572 };

    public static int TitlePageIndicator_android_background = 2;

    public static int TitlePageIndicator_android_textColor = 1;

    public static int TitlePageIndicator_android_textSize = 0;

    public static int TitlePageIndicator_clipPadding = 3;

    public static int TitlePageIndicator_footerColor = 4;

    public static int TitlePageIndicator_footerIndicatorHeight = 5;

    public static int TitlePageIndicator_footerIndicatorStyle = 6;

    public static int TitlePageIndicator_footerIndicatorUnderlinePadding = 7;

    public static int TitlePageIndicator_footerLineHeight = 8;

    public static int TitlePageIndicator_footerPadding = 9;

    public static int TitlePageIndicator_linePosition = 10;

    public static int TitlePageIndicator_selectedBold = 11;

    public static int TitlePageIndicator_selectedColor = 12;

    public static int TitlePageIndicator_titlePadding = 13;

    public static int TitlePageIndicator_topPadding = 14;

    public static int[] UnderlinePageIndicator = { 0x10100d4, 0x7f040218, 0x7f040219, 0x7f04021a, 0x7f04045f };

    public static int UnderlinePageIndicator_android_background = 0;

    public static int UnderlinePageIndicator_fadeDelay = 1;

    public static int UnderlinePageIndicator_fadeLength = 2;

    public static int UnderlinePageIndicator_fades = 3;

    public static int UnderlinePageIndicator_selectedColor = 4;

    public static int[] ViewPagerIndicator = { 0x7f0405a9, 0x7f0405aa, 0x7f0405ab, 0x7f0405ac, 0x7f0405ad,
        0x7f0405ae };

    public static int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;

    public static int ViewPagerIndicator_vpiIconPageIndicatorStyle = 1;

    public static int ViewPagerIndicator_vpiLinePageIndicatorStyle = 2;

    public static int ViewPagerIndicator_vpiTabPageIndicatorStyle = 3;

    public static int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 4;

    public static int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 5;

    private styleable() {}
  }

  public static final class xml {
    public static int file_provider_paths = 0x7f160000;

    private xml() {}
  }
}
