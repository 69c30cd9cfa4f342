package com.lemon.vpnable;

public final class R {

  private R() {}

  public static final class anim {

    public static final int rotate = 2130771993;

    public static final int rotate_clockwise = 2130771994;

    private anim() {}
  }

  public static final class color {

    public static final int black = 2131034145;

    public static final int status_connected = 2131034211;

    public static final int status_connecting = 2131034212;

    public static final int status_disconnected = 2131034213;

    public static final int status_idle = 2131034214;

    public static final int status_stabilizing = 2131034215;

    private color() {}
  }

  public static final class drawable {

    public static final int app_title_connected = 2131165266;

    public static final int app_title_connecting = 2131165267;

    public static final int app_title_disconnected = 2131165268;

    public static final int background = 2131165269;

    public static final int btn_center_circle_cover = 2131165270;

    public static final int btn_connecting_1 = 2131165275;

    public static final int btn_connecting_2 = 2131165276;

    public static final int btn_connecting_3 = 2131165277;

    public static final int btn_connecting_4 = 2131165278;

    public static final int btn_connecting_5 = 2131165279;

    public static final int btn_connecting_6 = 2131165280;

    public static final int btn_connecting_7 = 2131165281;

    public static final int btn_off_1 = 2131165282;

    public static final int btn_off_2 = 2131165283;

    public static final int btn_off_3 = 2131165284;

    public static final int btn_off_4 = 2131165285;

    public static final int btn_off_5 = 2131165286;

    public static final int btn_off_6 = 2131165287;

    public static final int btn_off_7 = 2131165288;

    public static final int btn_on_1 = 2131165289;

    public static final int btn_on_2 = 2131165290;

    public static final int btn_on_3 = 2131165291;

    public static final int btn_on_4 = 2131165292;

    public static final int btn_on_5 = 2131165293;

    public static final int btn_on_6 = 2131165294;

    public static final int btn_on_7 = 2131165295;

    public static final int flg_canada = 2131165319;

    public static final int flg_finland = 2131165320;

    public static final int flg_germany = 2131165321;

    public static final int flg_iran = 2131165322;

    public static final int flg_turkey = 2131165323;

    public static final int flg_uk = 2131165324;

    public static final int flg_unknown = 2131165325;

    public static final int flg_usa = 2131165326;

    public static final int ic_bullet = 2131165329;

    public static final int ic_close = 2131165330;

    public static final int ic_direct_download = 2131165331;

    public static final int ic_download = 2131165332;

    public static final int ic_google_play = 2131165333;

    public static final int ic_hint_blue = 2131165334;

    public static final int ic_isp = 2131165335;

    public static final int ic_nav_faq = 2131165336;

    public static final int ic_nav_ip = 2131165337;

    public static final int ic_nav_share = 2131165338;

    public static final int ic_nav_vpn_connected = 2131165339;

    public static final int ic_nav_vpn_connecting = 2131165340;

    public static final int ic_nav_vpn_disconnected = 2131165341;

    public static final int ic_play = 2131165342;

    public static final int ic_power = 2131165343;

    public static final int ic_qr_code = 2131165344;

    public static final int ic_return = 2131165345;

    public static final int ic_search = 2131165346;

    public static final int ic_stats_connected = 2131165347;

    public static final int ic_stats_connecting = 2131165348;

    public static final int ic_stats_disconnected = 2131165349;

    public static final int ic_stp_connected = 2131165350;

    public static final int ic_stp_disconnected = 2131165351;

    public static final int ic_stp_ip = 2131165352;

    public static final int ic_stp_share = 2131165353;

    public static final int ic_telegram = 2131165354;

    public static final int ic_telegram_channel = 2131165355;

    public static final int ic_x = 2131165356;

    public static final int l_shp_gradient = 2131165357;

    public static final int l_splash_typography = 2131165358;

    public static final int lemon_icon = 2131165359;

    public static final int ph_qr_code = 2131165374;

    public static final int ph_rectangle = 2131165375;

    public static final int ph_square = 2131165376;

    public static final int qr_code_play_store = 2131165377;

    public static final int shp_danger_bg = 2131165378;

    public static final int shp_neutral_bg = 2131165379;

    public static final int shp_qr_code_bg = 2131165380;

    private drawable() {}
  }

  public static final class id {

    public static final int adsCardView = 2131230781;

    public static final int cardView = 2131230797;

    public static final int crdContainer = 2131230810;

    public static final int crdCountryBox = 2131230811;

    public static final int crdDirect = 2131230812;

    public static final int crdGooglePlay = 2131230813;

    public static final int crdIpBox = 2131230814;

    public static final int crdNegative = 2131230815;

    public static final int crdNewServer = 2131230816;

    public static final int crdPositive = 2131230817;

    public static final int crdQrCodeLanding = 2131230818;

    public static final int crdQrCodePlayStore = 2131230819;

    public static final int crdShare = 2131230820;

    public static final int crdShareBox = 2131230821;

    public static final int crdShareDownloadLink = 2131230822;

    public static final int crdStatusBox = 2131230823;

    public static final int crdTelegram = 2131230824;

    public static final int crdTelegramChannel = 2131230825;

    public static final int crdTelegramChannelCta = 2131230826;

    public static final int imgAppTitle = 2131230857;

    public static final int imgCenter = 2131230858;

    public static final int imgCenterCircle = 2131230859;

    public static final int imgClose = 2131230860;

    public static final int imgCountryFlag = 2131230861;

    public static final int imgFlag = 2131230862;

    public static final int imgIcon = 2131230863;

    public static final int imgLayer1 = 2131230864;

    public static final int imgLayer2 = 2131230865;

    public static final int imgLayer3 = 2131230866;

    public static final int imgLayer4 = 2131230867;

    public static final int imgLayer5 = 2131230868;

    public static final int imgLayer6 = 2131230869;

    public static final int imgLayer7 = 2131230870;

    public static final int imgPlay = 2131230871;

    public static final int imgPower = 2131230872;

    public static final int imgQrCode = 2131230873;

    public static final int imgQrCodeLanding = 2131230874;

    public static final int imgQrCodePlayStore = 2131230875;

    public static final int imgReturn = 2131230876;

    public static final int imgShare = 2131230877;

    public static final int imgStatus = 2131230878;

    public static final int imgStep1 = 2131230879;

    public static final int imgStep2 = 2131230880;

    public static final int imgStep3 = 2131230881;

    public static final int imgStep4 = 2131230882;

    public static final int imgVpnNav = 2131230883;

    public static final int lnlBtnFaq = 2131230894;

    public static final int lnlBtnIp = 2131230895;

    public static final int lnlBtnShare = 2131230896;

    public static final int lnlBtnVpn = 2131230897;

    public static final int lnlFreeSpace = 2131230898;

    public static final int lottieAnimationView = 2131230899;

    public static final int progressBar = 2131230916;

    public static final int recyclerView = 2131230920;

    public static final int rltConnectionButton = 2131230926;

    public static final int rltPlayButton = 2131230927;

    public static final int txtAnswer = 2131230982;

    public static final int txtCountryName = 2131230983;

    public static final int txtCta = 2131230984;

    public static final int txtDescription = 2131230985;

    public static final int txtHint = 2131230986;

    public static final int txtIp = 2131230987;

    public static final int txtIsp = 2131230988;

    public static final int txtItem3 = 2131230989;

    public static final int txtLoadingMessage = 2131230990;

    public static final int txtNegativeLabel = 2131230991;

    public static final int txtPositiveLabel = 2131230992;

    public static final int txtQuestion = 2131230993;

    public static final int txtRequiresVpn = 2131230994;

    public static final int txtServerCountry = 2131230995;

    public static final int txtServerIndex = 2131230996;

    public static final int txtStatusDetails = 2131230997;

    public static final int txtStepDetails = 2131230998;

    public static final int txtStepIndex = 2131230999;

    public static final int txtTitle = 2131231000;

    private id() {}
  }

  public static final class layout {

    public static final int activity_ac = 2131427356;

    public static final int activity_ad = 2131427357;

    public static final int activity_faq = 2131427358;

    public static final int activity_my_ip = 2131427359;

    public static final int activity_network = 2131427360;

    public static final int activity_share = 2131427361;

    public static final int activity_splash = 2131427362;

    public static final int activity_vpn = 2131427363;

    public static final int ads_gif_popup = 2131427365;

    public static final int dialog_progress_ac = 2131427369;

    public static final int dialog_progress_ac_finished = 2131427370;

    public static final int dialog_progress_dc = 2131427371;

    public static final int dialog_qr_code = 2131427372;

    public static final int dialog_update = 2131427373;

    public static final int dialog_yes_or_no_danger = 2131427374;

    public static final int dialog_yes_or_no_neutral = 2131427375;

    public static final int item_faq = 2131427376;

    public static final int item_step = 2131427377;

    private layout() {}
  }

  public static final class string {

    public static final int Index_01 = 2131558400;

    public static final int Index_02 = 2131558401;

    public static final int Index_03 = 2131558402;

    public static final int Index_04 = 2131558403;

    public static final int ac_admob_leave_user_message = 2131558431;

    public static final int ac_prg_item1 = 2131558432;

    public static final int ac_prg_item2 = 2131558433;

    public static final int ac_prg_item3 = 2131558434;

    public static final int app_name = 2131558436;

    public static final int cdf_msg = 2131558438;

    public static final int cdf_negative_lbl = 2131558439;

    public static final int cdf_positive_lbl = 2131558440;

    public static final int cdf_title = 2131558441;

    public static final int cds_msg = 2131558442;

    public static final int cds_negative_lbl = 2131558443;

    public static final int cds_positive_lbl = 2131558444;

    public static final int close_the_application = 2131558445;

    public static final int close_the_application_ma = 2131558446;

    public static final int connection_close_confirm = 2131558465;

    public static final int dc_prg_item1 = 2131558467;

    public static final int dc_prg_item2 = 2131558468;

    public static final int direct_download = 2131558470;

    public static final int disconnect = 2131558471;

    public static final int double_back_msg = 2131558472;

    public static final int faq_page_title = 2131558476;

    public static final int id_msg = 2131558477;

    public static final int id_ngtv_label = 2131558478;

    public static final int id_pstv_label = 2131558479;

    public static final int id_titl = 2131558480;

    public static final int ip_hint = 2131558481;

    public static final int ip_hint_vpn = 2131558482;

    public static final int ip_title = 2131558483;

    public static final int isp_title = 2131558484;

    public static final int location_title = 2131558494;

    public static final int my_ip_page_title = 2131558495;

    public static final int navigation_faq = 2131558499;

    public static final int navigation_ip = 2131558500;

    public static final int navigation_share = 2131558501;

    public static final int navigation_vpn = 2131558502;

    public static final int no = 2131558503;

    public static final int no_vpn_required = 2131558504;

    public static final int open_telegram_channel = 2131558516;

    public static final int pgp_allow = 2131558517;

    public static final int pgp_deny = 2131558518;

    public static final int pgp_msg = 2131558519;

    public static final int pgp_title = 2131558520;

    public static final int play_store = 2131558521;

    public static final int pls_wit = 2131558522;

    public static final int qr_code = 2131558523;

    public static final int qr_code_hint = 2131558524;

    public static final int qr_code_msg = 2131558525;

    public static final int qr_code_upscale = 2131558526;

    public static final int requires_vpn = 2131558527;

    public static final int scan_qr_code = 2131558535;

    public static final int search_application = 2131558536;

    public static final int search_application_hint = 2131558537;

    public static final int server_not_found_mesg = 2131558539;

    public static final int server_not_found_mesg_ma = 2131558540;

    public static final int server_not_found_title = 2131558541;

    public static final int server_not_found_title_ma = 2131558542;

    public static final int share = 2131558543;

    public static final int share_box_cta = 2131558544;

    public static final int share_dialog_msg = 2131558545;

    public static final int share_download_link = 2131558546;

    public static final int share_download_link_hint = 2131558547;

    public static final int share_hint = 2131558548;

    public static final int share_page_title = 2131558549;

    public static final int share_text_message = 2131558550;

    public static final int share_with = 2131558551;

    public static final int splash_step_1 = 2131558552;

    public static final int splash_step_2 = 2131558553;

    public static final int splash_step_3 = 2131558554;

    public static final int splash_step_4 = 2131558555;

    public static final int stabilizing_connection = 2131558556;

    public static final int status_connected = 2131558558;

    public static final int status_connecting = 2131558559;

    public static final int status_disconnected = 2131558560;

    public static final int status_disconnecting = 2131558561;

    public static final int status_finding_new_server = 2131558562;

    public static final int status_label = 2131558563;

    public static final int stp_connected = 2131558564;

    public static final int stp_connected_title = 2131558565;

    public static final int stp_disconnected = 2131558566;

    public static final int stp_disconnected_title = 2131558567;

    public static final int stp_ip = 2131558568;

    public static final int stp_location = 2131558569;

    public static final int stp_share = 2131558570;

    public static final int stp_share_cta = 2131558571;

    public static final int stp_share_message = 2131558572;

    public static final int telegram_channel = 2131558573;

    public static final int telegram_channel_hint = 2131558574;

    public static final int ud_direct = 2131558575;

    public static final int ud_google_play = 2131558576;

    public static final int ud_telegram = 2131558577;

    public static final int ud_title = 2131558578;

    public static final int unknownCountry = 2131558579;

    public static final int yes = 2131558581;

    private string() {}
  }

  public static final class style {

    public static final int Theme_V2rayExample = 2131624207;

    private style() {}
  }

  public static final class xml {

    public static final int backup_rules = 2131755008;

    public static final int data_extraction_rules = 2131755009;

    private xml() {}
  }
}
