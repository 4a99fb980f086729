/*
 * Maps each listed name to a distinct int for the package cn.zenrevik.kwmusiccar, one public
 * static final field per name, so other code can refer to an identifier by symbol rather than by
 * number. All 1137 values share the upper 16 bits 0x7f08, and their lower 16 bits run from 0x0000
 * to 0x0470, rising by one from each field to the next, so no two names share a value. Each field
 * is a compile-time constant, which javac copies into every class that reads it, so a changed
 * value reaches those classes only when they are recompiled. The class holds no state beyond these
 * constants.
 */
package cn.zenrevik.kwmusiccar;

/**
 * R$id is a legal Java identifier because '$' counts as an identifier character, so source code
 * names this class exactly as written. Being final, it cannot be subclassed, so no subtype can
 * declare hiding fields under names that also appear here.
 */
public final class R$id {
  /**
   * ALT holds the lowest value in the class: 0x7f080000, which is 2131230720 in decimal. The top
   * byte 0x7f is below 0x80, so the sign bit is clear and this value and every later one is
   * positive.
   */
  public static final int ALT = 0x7f080000;

  public static final int BOTTOM_END = 0x7f080001;

  public static final int BOTTOM_START = 0x7f080002;

  /**
   * CTRL is 0x7f080003, or 2131230723. As a compile-time constant it can serve as a case label in
   * a switch over an int, and javac rejects two labels of equal value; no two fields here share
   * one.
   */
  public static final int CTRL = 0x7f080003;

  /**
   * CheckUpdateFragment (0x7f080004, 2131230724) comes one above CTRL. At the second character,
   * 'T' (0x54) is below 'h' (0x68), which matches CTRL holding the lower value even though both
   * names start with 'C'.
   */
  public static final int CheckUpdateFragment = 0x7f080004;

  public static final int DownLoadMusicFragment = 0x7f080005;

  public static final int DownloadManageFragment = 0x7f080006;

  /**
   * FILL (0x7f080007, 2131230727) and the lowercase fill further down (0x7f08014e, 2131231054) are
   * separate fields, because Java names are case-sensitive. An equality test between them is
   * always false.
   */
  public static final int FILL = 0x7f080007;

  public static final int FUNCTION = 0x7f080008;

  public static final int LocalHomeFragment = 0x7f080009;

  public static final int META = 0x7f08000a;

  public static final int MULTI = 0x7f08000b;

  public static final int MineFragment = 0x7f08000c;

  public static final int MyCollectionFragment = 0x7f08000d;

  public static final int MyMusicListFragment = 0x7f08000e;

  /**
   * NONE is 0x7f08000f (2131230735), while the lowercase none is 0x7f08029c (2131231388). Neither
   * is 0, and neither is -1 (the value of View.NO_ID), so neither can be mistaken for "no id" by a
   * check against those two numbers.
   */
  public static final int NONE = 0x7f08000f;

  public static final int SHIFT = 0x7f080010;

  /**
   * SINGLE (0x7f080011) sits directly below SINGLE_IRREVOCABLY (0x7f080012), so a name that is a
   * prefix of another holds the lower value here. SHIFT (0x7f080010) comes first, since 'H' (0x48)
   * is below 'I' (0x49).
   */
  public static final int SINGLE = 0x7f080011;

  public static final int SINGLE_IRREVOCABLY = 0x7f080012;

  public static final int STROKE = 0x7f080013;

  public static final int SYM = 0x7f080014;

  public static final int SkinPickerFragment = 0x7f080015;

  public static final int TOP_END = 0x7f080016;

  public static final int TOP_START = 0x7f080017;

  /**
   * TSNowPlayingFragment (0x7f080018, 2131230744) holds the last value whose name starts with an
   * uppercase letter. The next value, 0x7f080019, starts the lowercase names, which matches 'T'
   * (0x54) sorting below 'a' (0x61).
   */
  public static final int TSNowPlayingFragment = 0x7f080018;

  /**
   * The value 0x7f080019 (2131230745) is one below the custom action group that follows. At the
   * fifteenth character, 'a' (0x61) is below 'c' (0x63), which matches this name preceding
   * accessibility_custom_action_0.
   */
  public static final int accessibility_action_clickable_span = 0x7f080019;

  /**
   * The 32 fields with suffixes 0 to 31 occupy 0x7f08001a to 0x7f080039. Their order follows the
   * suffix text rather than the number it spells, so the base plus an index does not give the
   * matching field. For example, 0x7f08001a + 2 = 0x7f08001c, which is
   * accessibility_custom_action_10, not _2.
   */
  public static final int accessibility_custom_action_0 = 0x7f08001a;

  public static final int accessibility_custom_action_1 = 0x7f08001b;

  public static final int accessibility_custom_action_10 = 0x7f08001c;

  public static final int accessibility_custom_action_11 = 0x7f08001d;

  public static final int accessibility_custom_action_12 = 0x7f08001e;

  public static final int accessibility_custom_action_13 = 0x7f08001f;

  public static final int accessibility_custom_action_14 = 0x7f080020;

  public static final int accessibility_custom_action_15 = 0x7f080021;

  public static final int accessibility_custom_action_16 = 0x7f080022;

  public static final int accessibility_custom_action_17 = 0x7f080023;

  public static final int accessibility_custom_action_18 = 0x7f080024;

  public static final int accessibility_custom_action_19 = 0x7f080025;

  /**
   * accessibility_custom_action_2 is 0x7f080026 (2131230758). It sits one above _19, since '1'
   * (0x31) is below '2' (0x32), and one below _20, since a shorter prefix holds the lower value.
   */
  public static final int accessibility_custom_action_2 = 0x7f080026;

  public static final int accessibility_custom_action_20 = 0x7f080027;

  public static final int accessibility_custom_action_21 = 0x7f080028;

  public static final int accessibility_custom_action_22 = 0x7f080029;

  public static final int accessibility_custom_action_23 = 0x7f08002a;

  public static final int accessibility_custom_action_24 = 0x7f08002b;

  public static final int accessibility_custom_action_25 = 0x7f08002c;

  public static final int accessibility_custom_action_26 = 0x7f08002d;

  public static final int accessibility_custom_action_27 = 0x7f08002e;

  public static final int accessibility_custom_action_28 = 0x7f08002f;

  public static final int accessibility_custom_action_29 = 0x7f080030;

  public static final int accessibility_custom_action_3 = 0x7f080031;

  public static final int accessibility_custom_action_30 = 0x7f080032;

  public static final int accessibility_custom_action_31 = 0x7f080033;

  public static final int accessibility_custom_action_4 = 0x7f080034;

  public static final int accessibility_custom_action_5 = 0x7f080035;

  public static final int accessibility_custom_action_6 = 0x7f080036;

  public static final int accessibility_custom_action_7 = 0x7f080037;

  public static final int accessibility_custom_action_8 = 0x7f080038;

  /**
   * accessibility_custom_action_9 is 0x7f080039 (2131230777), the highest of the 32 custom action
   * values. It lies 0x1f = 31 above _0, so the group spans exactly 32 consecutive values with no
   * other name between them.
   */
  public static final int accessibility_custom_action_9 = 0x7f080039;

  /**
   * action0 (0x7f08003a, 2131230778) sits below every action_ name, which matches '0' (0x30)
   * sorting below '_' (0x5f) at the seventh character.
   */
  public static final int action0 = 0x7f08003a;

  /**
   * The two names that start with action_Path take 0x7f08003b and 0x7f08003c, below
   * action_albumMUsicFragment_to_artistMusicFragment at 0x7f08003d. This matches 'P' (0x50)
   * sorting below 'a' (0x61). Naming the same fragment on both sides of _to_ changes nothing about
   * the value; it is still one distinct int.
   */
  public static final int action_PathListFragment_to_PathListFragment = 0x7f08003b;

  public static final int action_PathListFragment_to_musicListFragment = 0x7f08003c;

  public static final int action_albumMUsicFragment_to_artistMusicFragment = 0x7f08003d;

  public static final int action_artistFragment_to_artistMusicFragment = 0x7f08003e;

  public static final int action_audioRadioFragment_to_albumMusicFragment = 0x7f08003f;

  /**
   * action_bar is 0x7f080040 (2131230784). The six longer names that begin with action_bar_ follow
   * at 0x7f080041 through 0x7f080046, so the bare prefix again holds the lowest value of its
   * family.
   */
  public static final int action_bar = 0x7f080040;

  public static final int action_bar_activity_content = 0x7f080041;

  public static final int action_bar_container = 0x7f080042;

  public static final int action_bar_root = 0x7f080043;

  public static final int action_bar_spinner = 0x7f080044;

  public static final int action_bar_subtitle = 0x7f080045;

  public static final int action_bar_title = 0x7f080046;

  /**
   * action_billBoardFragment_to_billBoardDetailFragment (0x7f080047) sits one above
   * action_bar_title (0x7f080046). Comparing "bar" with "bil", 'a' (0x61) is below 'i' (0x69).
   */
  public static final int action_billBoardFragment_to_billBoardDetailFragment = 0x7f080047;

  public static final int action_classifiedFragment_to_searchFragment = 0x7f080048;

  public static final int action_classifiedFragment_to_songSheetFragment = 0x7f080049;

  public static final int action_collect_to_tsAlbumDetailFragment = 0x7f08004a;

  public static final int action_container = 0x7f08004b;

  public static final int action_context_bar = 0x7f08004c;

  public static final int action_divider = 0x7f08004d;

  public static final int action_downLoadMusicFragment_to_tsAlbumDetailFragment = 0x7f08004e;

  public static final int action_fiveOneAlbumFragment_to_fiveOneMusicsFragment = 0x7f08004f;

  public static final int action_hiResAlbumFragment_to_albumMusicFragment = 0x7f080050;

  public static final int action_hiResAlbumFragment_to_songListDetailFragment = 0x7f080051;

  public static final int action_hiResFragment_to_albumMusicFragment = 0x7f080052;

  public static final int action_hiResFragment_to_hiResAlbumFragment = 0x7f080053;

  public static final int action_hiResFragment_to_hiResMusicFragment = 0x7f080054;

  public static final int action_hiResFragment_to_songListDetailFragment = 0x7f080055;

  public static final int action_homeVinylFragment_to_vinylMusicFragment = 0x7f080056;

  public static final int action_image = 0x7f080057;

  public static final int action_localHomeFragment_to_musicListFragment = 0x7f080058;

  public static final int action_localMusicListFragment_to_batchOperationFragment = 0x7f080059;

  /**
   * action_mainFragment_self is 0x7f08005a (2131230810). It sits just below the
   * action_mainFragment_to_ group, since 's' (0x73) is one below 't' (0x74).
   */
  public static final int action_mainFragment_self = 0x7f08005a;

  /**
   * action_mainFragment_to_albumMusicFragment (0x7f08005b, 2131230811) opens 33 consecutive fields
   * whose names begin with action_mainFragment_to_, ending at 0x7f08007b (0x7b - 0x5b + 1 = 33). A
   * range test from 0x7f08005b to 0x7f08007b inclusive matches exactly those 33 values.
   */
  public static final int action_mainFragment_to_albumMusicFragment = 0x7f08005b;

  public static final int action_mainFragment_to_artistFragment = 0x7f08005c;

  public static final int action_mainFragment_to_audioRadioFragment = 0x7f08005d;

  public static final int action_mainFragment_to_billBoardFragment = 0x7f08005e;

  public static final int action_mainFragment_to_billboardDetailFragment = 0x7f08005f;

  public static final int action_mainFragment_to_clearCacheFragment = 0x7f080060;

  public static final int action_mainFragment_to_dailyRecommendFragment = 0x7f080061;

  public static final int action_mainFragment_to_downloadFragment = 0x7f080062;

  public static final int action_mainFragment_to_fiveOneAlbumFragment = 0x7f080063;

  public static final int action_mainFragment_to_fiveOneMusicsFragment = 0x7f080064;

  public static final int action_mainFragment_to_hiResFragment = 0x7f080065;

  public static final int action_mainFragment_to_hiResMusicFragment = 0x7f080066;

  public static final int action_mainFragment_to_musicListFragment = 0x7f080067;

  public static final int action_mainFragment_to_myCheckUpdateFragment = 0x7f080068;

  public static final int action_mainFragment_to_myCollectionFragment = 0x7f080069;

  public static final int action_mainFragment_to_myLocalHomeFragment = 0x7f08006a;

  public static final int action_mainFragment_to_myMusicListFragment = 0x7f08006b;

  public static final int action_mainFragment_to_pathListFragment = 0x7f08006c;

  public static final int action_mainFragment_to_radioFmCategoryFragment = 0x7f08006d;

  public static final int action_mainFragment_to_radioFmListFragment = 0x7f08006e;

  public static final int action_mainFragment_to_radioFmLocationFragment = 0x7f08006f;

  public static final int action_mainFragment_to_radioMusicFragment = 0x7f080070;

  public static final int action_mainFragment_to_recommendFragment = 0x7f080071;

  public static final int action_mainFragment_to_skinPickerFragment = 0x7f080072;

  public static final int action_mainFragment_to_songListDetailFragment = 0x7f080073;

  public static final int action_mainFragment_to_songListTypeDetailFragment = 0x7f080074;

  public static final int action_mainFragment_to_songSheetFragment = 0x7f080075;

  public static final int action_mainFragment_to_tingShuClassifyFragment = 0x7f080076;

  public static final int action_mainFragment_to_tsAlbumDetailFragment = 0x7f080077;

  public static final int action_mainFragment_to_vinylFragment = 0x7f080078;

  public static final int action_mainFragment_to_vinylMusicFragment = 0x7f080079;

  public static final int action_mainFragment_to_vipSongListDetailFragment = 0x7f08007a;

  /**
   * The last action_mainFragment_to_ field is 0x7f08007b (2131230843). The next value, 0x7f08007c,
   * goes to action_menu_divider, which matches "main" sorting below "menu" ('a' below 'e').
   */
  public static final int action_mainFragment_to_vipSongListFragment = 0x7f08007b;

  public static final int action_menu_divider = 0x7f08007c;

  public static final int action_menu_presenter = 0x7f08007d;

  public static final int action_mode_bar = 0x7f08007e;

  public static final int action_mode_bar_stub = 0x7f08007f;

  public static final int action_mode_close_button = 0x7f080080;

  /**
   * Four fields whose names start with action_myCollectionFragment_to_ take 0x7f080081 through
   * 0x7f080084, one per destination name listed. Their values are unrelated to myCollection-style
   * names elsewhere in the class, such as MyCollectionFragment at 0x7f08000d.
   */
  public static final int action_myCollectionFragment_to_albumMusicFragment = 0x7f080081;

  public static final int action_myCollectionFragment_to_artistMusicFragment = 0x7f080082;

  public static final int action_myCollectionFragment_to_songListDetailFragment = 0x7f080083;

  public static final int action_myCollectionFragment_to_vinylMusicFragment = 0x7f080084;

  public static final int action_myMusicListFragment_to_musicListFragment = 0x7f080085;

  public static final int action_nowPlayingFmFragment_to_fmProgramFragment = 0x7f080086;

  public static final int action_nowPlayingFragment_to_mvFragment = 0x7f080087;

  public static final int action_nowPlyFrg_to_artistMusicFragment = 0x7f080088;

  public static final int action_recentFragment_to_tsAlbumDetailFragment = 0x7f080089;

  public static final int action_recommendFragment_to_songListDetailFragment = 0x7f08008a;

  public static final int action_relaxFragment_to_relaxSubFragment = 0x7f08008b;

  public static final int action_searchFragment_to_albumMusicFragment = 0x7f08008c;

  public static final int action_searchFragment_to_artistMusicFragment = 0x7f08008d;

  public static final int action_searchFragment_to_mvFragment = 0x7f08008e;

  public static final int action_searchFragment_to_songListDetailFragment = 0x7f08008f;

  public static final int action_searchFragment_to_tingShuAlbumDetailFragment = 0x7f080090;

  public static final int action_songSheerFragment_to_songListDetailFragment = 0x7f080091;

  public static final int action_text = 0x7f080092;

  public static final int action_tingShuAlbumDetailFragment_to_me = 0x7f080093;

  public static final int action_tingShuAlbumDetailFragment_to_tsRankFragment = 0x7f080094;

  public static final int action_tingShuClassifyFragment_to_tingShuAlbumDetailFragment = 0x7f080095;

  /**
   * action_to_peldeFenSettingDetailFragment is 0x7f080096 (2131230870), while
   * peldeFenSettingDetailFragment is 0x7f0800f0 (2131230960), 90 higher. Nothing in this class
   * links the two beyond the shared text in their names.
   */
  public static final int action_to_peldeFenSettingDetailFragment = 0x7f080096;

  public static final int action_tsPlayFragment_to_tsAlbumDetailFragment = 0x7f080097;

  public static final int action_tsRankFragment_to_tingShuAlbumDetailFragment = 0x7f080098;

  /**
   * The value 0x7f080099 (2131230873) closes the names that begin with action_. From 0x7f08003b to
   * here there are 0x99 - 0x3b + 1 = 95 such fields, with no other name among them.
   */
  public static final int action_vipSongListFragment_to_vipSongListDetailFragment = 0x7f080099;

  /**
   * actions (0x7f08009a) comes after every action_ name, which matches '_' (0x5f) sorting below
   * 's' (0x73) at the seventh character.
   */
  public static final int actions = 0x7f08009a;

  public static final int activity_chooser_view_content = 0x7f08009b;

  public static final int activity_feedback = 0x7f08009c;

  public static final int activity_web_pay = 0x7f08009d;

  public static final int activity_web_pay_no_bg = 0x7f08009e;

  /**
   * The fields from ad_close (0x7f08009f) to ad_vinyl_label (0x7f0800aa) are 12 consecutive names
   * that begin with ad_. adapter_banner_item_img follows at 0x7f0800ab, since '_' (0x5f) is below
   * 'a' (0x61).
   */
  public static final int ad_close = 0x7f08009f;

  public static final int ad_current_icon_iv = 0x7f0800a0;

  public static final int ad_current_icon_layout = 0x7f0800a1;

  public static final int ad_current_label_tv = 0x7f0800a2;

  public static final int ad_icons_heap_close = 0x7f0800a3;

  public static final int ad_icons_heap_container = 0x7f0800a4;

  public static final int ad_icons_heap_layout = 0x7f0800a5;

  public static final int ad_icons_iv = 0x7f0800a6;

  public static final int ad_label = 0x7f0800a7;

  /**
   * ad_label (0x7f0800a7, 2131230887) and ad_lebal (0x7f0800a8, 2131230888) are distinct fields
   * one apart. Code comparing an id with one of them never matches the other.
   */
  public static final int ad_lebal = 0x7f0800a8;

  public static final int ad_open_root = 0x7f0800a9;

  public static final int ad_vinyl_label = 0x7f0800aa;

  public static final int adapter_banner_item_img = 0x7f0800ab;

  public static final int add = 0x7f0800ac;

  public static final int addList = 0x7f0800ad;

  public static final int albumMusicFragment = 0x7f0800ae;

  public static final int album_bg = 0x7f0800af;

  public static final int album_des = 0x7f0800b0;

  public static final int album_describe = 0x7f0800b1;

  public static final int album_name = 0x7f0800b2;

  public static final int album_pic = 0x7f0800b3;

  public static final int albumart = 0x7f0800b4;

  public static final int alertTitle = 0x7f0800b5;

  public static final int all = 0x7f0800b6;

  public static final int always = 0x7f0800b7;

  public static final int appbar = 0x7f0800b8;

  public static final int artistFragment = 0x7f0800b9;

  public static final int artistMusicFragment = 0x7f0800ba;

  public static final int artistalbum = 0x7f0800bb;

  public static final int async = 0x7f0800bc;

  public static final int audioRadioFragment = 0x7f0800bd;

  public static final int auto = 0x7f0800be;

  public static final int automatic = 0x7f0800bf;

  public static final int background = 0x7f0800c0;

  public static final int barrier = 0x7f0800c1;

  public static final int batchOperationFragment = 0x7f0800c2;

  public static final int beginning = 0x7f0800c3;

  public static final int big_player_list_title = 0x7f0800c4;

  public static final int billBoardDetailFragment = 0x7f0800c5;

  public static final int billBoardFragment = 0x7f0800c6;

  public static final int billboard_img = 0x7f0800c7;

  public static final int billboard_list_ad = 0x7f0800c8;

  public static final int billboard_name = 0x7f0800c9;

  public static final int blocking = 0x7f0800ca;

  public static final int book_bg_iv = 0x7f0800cb;

  public static final int book_item_chapter = 0x7f0800cc;

  public static final int book_item_has_read_time = 0x7f0800cd;

  public static final int book_item_icon = 0x7f0800ce;

  public static final int book_item_name = 0x7f0800cf;

  public static final int book_item_read_percent = 0x7f0800d0;

  public static final int book_name_tv = 0x7f0800d1;

  public static final int bottom = 0x7f0800d2;

  public static final int bottom_rl = 0x7f0800d3;

  public static final int brandListView = 0x7f0800d4;

  public static final int brand_name = 0x7f0800d5;

  public static final int brlBackground = 0x7f0800d6;

  /**
   * btnGetCode, btnLogin and btnRegist take 0x7f0800d7 through 0x7f0800d9, below the btn_ names,
   * since 'G', 'L' and 'R' all sort below '_'. The 16 btn_ fields then run from btn_add
   * (0x7f0800da) to btn_save (0x7f0800e9).
   */
  public static final int btnGetCode = 0x7f0800d7;

  public static final int btnLogin = 0x7f0800d8;

  public static final int btnRegist = 0x7f0800d9;

  public static final int btn_add = 0x7f0800da;

  public static final int btn_common_question = 0x7f0800db;

  public static final int btn_delete = 0x7f0800dc;

  public static final int btn_favorite = 0x7f0800dd;

  public static final int btn_linear = 0x7f0800de;

  /**
   * btn_nagetive (0x7f0800df, 2131230943) and btn_negative (0x7f0800e0, 2131230944) are two
   * separate fields whose names differ by two letters. Each has its own value, and neither stands
   * for the other.
   */
  public static final int btn_nagetive = 0x7f0800df;

  public static final int btn_negative = 0x7f0800e0;

  public static final int btn_netural = 0x7f0800e1;

  public static final int btn_play_pause = 0x7f0800e2;

  public static final int btn_playnext = 0x7f0800e3;

  public static final int btn_positive = 0x7f0800e4;

  public static final int btn_positive_layout = 0x7f0800e5;

  public static final int btn_preset = 0x7f0800e6;

  public static final int btn_reset = 0x7f0800e7;

  public static final int btn_resstart = 0x7f0800e8;

  public static final int btn_save = 0x7f0800e9;

  public static final int buttonPanel = 0x7f0800ea;

  public static final int buy_tv = 0x7f0800eb;

  public static final int cake_img = 0x7f0800ec;

  public static final int cancel_action = 0x7f0800ed;

  public static final int cancel_btn = 0x7f0800ee;

  public static final int cancel_button = 0x7f0800ef;

  /**
   * peldeFenSettingDetailFragment is 0x7f0800f0 (2131230960): one above cancel_button (0x7f0800ef)
   * and one below car_logo (0x7f0800f1).
   */
  public static final int peldeFenSettingDetailFragment = 0x7f0800f0;

  public static final int car_logo = 0x7f0800f1;

  /**
   * center (0x7f0800f2) is followed by center_horizontal (0x7f0800f3) and center_vertical
   * (0x7f0800f4). Within this prefix family, 'h' (0x68) sorts below 'v' (0x76).
   */
  public static final int center = 0x7f0800f2;

  public static final int center_horizontal = 0x7f0800f3;

  public static final int center_vertical = 0x7f0800f4;

  public static final int chains = 0x7f0800f5;

  public static final int channel = 0x7f0800f6;

  public static final int check = 0x7f0800f7;

  public static final int checkAccept = 0x7f0800f8;

  public static final int checkRemberPsw = 0x7f0800f9;

  public static final int check_re_login = 0x7f0800fa;

  public static final int check_update = 0x7f0800fb;

  public static final int checkbox = 0x7f0800fc;

  public static final int checked = 0x7f0800fd;

  public static final int chip = 0x7f0800fe;

  public static final int chip_group = 0x7f0800ff;

  public static final int choose_effect_title = 0x7f080100;

  public static final int choose_effect_title_b = 0x7f080101;

  public static final int chronometer = 0x7f080102;

  public static final int circular_bubble = 0x7f080103;

  public static final int clearCacheFragment = 0x7f080104;

  public static final int clear_text = 0x7f080105;

  public static final int clip_horizontal = 0x7f080106;

  public static final int clip_vertical = 0x7f080107;

  public static final int close_dialog = 0x7f080108;

  public static final int collapseActionView = 0x7f080109;

  public static final int confirm_button = 0x7f08010a;

  public static final int container = 0x7f08010b;

  public static final int content = 0x7f08010c;

  public static final int contentPanel = 0x7f08010d;

  public static final int content_root = 0x7f08010e;

  public static final int coordinator = 0x7f08010f;

  public static final int coordinatorLayout = 0x7f080110;

  public static final int custom = 0x7f080111;

  public static final int customPanel = 0x7f080112;

  public static final int cut = 0x7f080113;

  public static final int dailyRecommendFragment = 0x7f080114;

  public static final int date_picker_actions = 0x7f080115;

  public static final int decor_content_parent = 0x7f080116;

  public static final int def_item_icon = 0x7f080117;

  public static final int default_activity_button = 0x7f080118;

  public static final int delete_book = 0x7f080119;

  public static final int desc_icon = 0x7f08011a;

  public static final int design_bottom_sheet = 0x7f08011b;

  public static final int design_menu_item_action_area = 0x7f08011c;

  public static final int design_menu_item_action_area_stub = 0x7f08011d;

  public static final int design_menu_item_text = 0x7f08011e;

  public static final int design_navigation_view = 0x7f08011f;

  public static final int desk_lrc_control = 0x7f080120;

  public static final int dialog_button = 0x7f080121;

  public static final int dialog_pic = 0x7f080122;

  public static final int dialog_title = 0x7f080123;

  public static final int dimensions = 0x7f080124;

  public static final int direct = 0x7f080125;

  public static final int disableHome = 0x7f080126;

  public static final int disk_cover_delegate_spectrum = 0x7f080127;

  public static final int diver = 0x7f080128;

  public static final int divider = 0x7f080129;

  public static final int dlg_root = 0x7f08012a;

  public static final int double_click_guide = 0x7f08012b;

  public static final int dropdown_menu = 0x7f08012c;

  public static final int edit_query = 0x7f08012d;

  public static final int edit_search = 0x7f08012e;

  public static final int end = 0x7f08012f;

  public static final int end_padder = 0x7f080130;

  public static final int enterAlways = 0x7f080131;

  public static final int enterAlwaysCollapsed = 0x7f080132;

  /**
   * eq0 through eq9 occupy ten consecutive values, 0x7f080133 (2131231027) to 0x7f08013c. Their
   * suffixes are single digits, so unlike the accessibility custom actions, eq0 + n equals eqn for
   * n from 0 to 9. eq0 + 10 is 0x7f08013d, which is et_feedback_info, not another eq field.
   */
  public static final int eq0 = 0x7f080133;

  public static final int eq1 = 0x7f080134;

  public static final int eq2 = 0x7f080135;

  public static final int eq3 = 0x7f080136;

  public static final int eq4 = 0x7f080137;

  public static final int eq5 = 0x7f080138;

  public static final int eq6 = 0x7f080139;

  public static final int eq7 = 0x7f08013a;

  public static final int eq8 = 0x7f08013b;

  /**
   * eq9 is 0x7f08013c (2131231036), exactly 9 above eq0, which confirms the single-digit run has
   * no gap.
   */
  public static final int eq9 = 0x7f08013c;

  public static final int et_feedback_info = 0x7f08013d;

  public static final int et_resolution_DNS = 0x7f08013e;

  public static final int ev_open_web = 0x7f08013f;

  public static final int exitUntilCollapsed = 0x7f080140;

  public static final int exitapp = 0x7f080141;

  public static final int expand_activities_button = 0x7f080142;

  public static final int expanded_menu = 0x7f080143;

  public static final int fade = 0x7f080144;

  public static final int favorite = 0x7f080145;

  public static final int feed_back_close = 0x7f080146;

  public static final int feed_back_log = 0x7f080147;

  public static final int feed_back_log_id = 0x7f080148;

  public static final int feed_back_log_info = 0x7f080149;

  public static final int feed_back_log_time = 0x7f08014a;

  public static final int feed_back_prompt = 0x7f08014b;

  public static final int feed_back_qr_image = 0x7f08014c;

  public static final int feed_back_upload_bar = 0x7f08014d;

  /**
   * fill is 0x7f08014e (2131231054). It is not the same as FILL (0x7f080007); the two differ by
   * 0x147 = 327.
   */
  public static final int fill = 0x7f08014e;

  public static final int fill_horizontal = 0x7f08014f;

  public static final int fill_vertical = 0x7f080150;

  public static final int filled = 0x7f080151;

  public static final int filter_chip = 0x7f080152;

  public static final int fitToContents = 0x7f080153;

  public static final int fiveOneAlbumFragment = 0x7f080154;

  public static final int fiveOneMusicsFragment = 0x7f080155;

  public static final int fixed = 0x7f080156;

  public static final int fl_conver = 0x7f080157;

  public static final int fl_play_control = 0x7f080158;

  public static final int fl_play_control_small = 0x7f080159;

  public static final int fl_play_pause = 0x7f08015a;

  public static final int fl_search_direct = 0x7f08015b;

  public static final int fl_title = 0x7f08015c;

  public static final int fmProgramFragment = 0x7f08015d;

  public static final int forever = 0x7f08015e;

  public static final int forgetPsw = 0x7f08015f;

  public static final int fra_item_mine = 0x7f080160;

  public static final int fra_item_music_lib = 0x7f080161;

  public static final int fra_item_radio = 0x7f080162;

  public static final int fra_item_recomment = 0x7f080163;

  public static final int fra_item_zhenxuan = 0x7f080164;

  /**
   * Passed as the key to View.setTag(int, Object), this value (0x7f080165, 2131231077) passes the
   * framework check that key >>> 24 is at least 2, because 0x7f080165 >>> 24 = 0x7f = 127. Every
   * field here has the same top byte.
   */
  public static final int fragment_container_view_tag = 0x7f080165;

  public static final int fragment_content = 0x7f080166;

  public static final int fragment_music = 0x7f080167;

  public static final int fragment_title = 0x7f080168;

  public static final int frameLayout_content = 0x7f080169;

  public static final int galaxy_effect_name = 0x7f08016a;

  public static final int ghost_view = 0x7f08016b;

  public static final int ghost_view_holder = 0x7f08016c;

  public static final int glide_custom_view_target_tag = 0x7f08016d;

  public static final int gone = 0x7f08016e;

  public static final int group_divider = 0x7f08016f;

  public static final int groups = 0x7f080170;

  /**
   * guideline1 through guideline4 run from 0x7f080171 (2131231089) to 0x7f080174, so guideline1 +
   * 3 equals guideline4.
   */
  public static final int guideline1 = 0x7f080171;

  public static final int guideline2 = 0x7f080172;

  public static final int guideline3 = 0x7f080173;

  public static final int guideline4 = 0x7f080174;

  public static final int hardware = 0x7f080175;

  public static final int header_bg = 0x7f080176;

  public static final int hiResAlbumFragment = 0x7f080177;

  public static final int hiResFragment = 0x7f080178;

  public static final int hiResMusicFragment = 0x7f080179;

  public static final int hideable = 0x7f08017a;

  public static final int home = 0x7f08017b;

  public static final int homeAsUp = 0x7f08017c;

  public static final int home_banner = 0x7f08017d;

  public static final int home_layout_top = 0x7f08017e;

  public static final int home_tab_banner = 0x7f08017f;

  public static final int icon = 0x7f080180;

  public static final int icon_group = 0x7f080181;

  public static final int icon_module = 0x7f080182;

  public static final int ifRoom = 0x7f080183;

  /**
   * image is 0x7f080184 (2131231108), the lowest of the image-prefixed names. imageView and
   * imageview follow at 0x7f080185 and 0x7f080186, then img at 0x7f080187.
   */
  public static final int image = 0x7f080184;

  /**
   * imageView (2131231109) and imageview (2131231110) differ only in the case of one letter, yet
   * they are separate values. 'V' (0x56) sorts below 'v' (0x76), which matches imageView holding
   * the lower one.
   */
  public static final int imageView = 0x7f080185;

  public static final int imageview = 0x7f080186;

  public static final int img = 0x7f080187;

  public static final int img_ad_close = 0x7f080188;

  public static final int img_ad_cover = 0x7f080189;

  public static final int img_artist = 0x7f08018a;

  public static final int img_changehotwords = 0x7f08018b;

  public static final int img_clearhistory = 0x7f08018c;

  public static final int img_close = 0x7f08018d;

  public static final int img_cover = 0x7f08018e;

  public static final int img_detail = 0x7f08018f;

  public static final int img_head = 0x7f080190;

  public static final int img_hires = 0x7f080191;

  public static final int img_index = 0x7f080192;

  public static final int img_num_album_btn = 0x7f080193;

  public static final int img_pay_not_vip = 0x7f080194;

  public static final int img_play = 0x7f080195;

  public static final int img_play_all = 0x7f080196;

  public static final int img_playcount = 0x7f080197;

  public static final int img_scan = 0x7f080198;

  public static final int img_time = 0x7f080199;

  public static final int img_tingshu_svip_btn = 0x7f08019a;

  public static final int img_try = 0x7f08019b;

  public static final int img_try_pay = 0x7f08019c;

  public static final int img_vip = 0x7f08019d;

  public static final int img_vip_small = 0x7f08019e;

  public static final int index_relative = 0x7f08019f;

  public static final int indicator = 0x7f0801a0;

  public static final int indicator_arrow = 0x7f0801a1;

  public static final int indicator_container = 0x7f0801a2;

  public static final int info = 0x7f0801a3;

  public static final int info_linear = 0x7f0801a4;

  public static final int inner = 0x7f0801a5;

  public static final int internal_version = 0x7f0801a6;

  public static final int invisible = 0x7f0801a7;

  public static final int isb_progress = 0x7f0801a8;

  public static final int italic = 0x7f0801a9;

  public static final int item_cover_mask = 0x7f0801aa;

  public static final int item_nowplaying_bg = 0x7f0801ab;

  public static final int item_spectrum_select_bg = 0x7f0801ac;

  public static final int item_spectrum_select_blur = 0x7f0801ad;

  public static final int item_spectrum_select_get_color = 0x7f0801ae;

  public static final int item_touch_helper_previous_elevation = 0x7f0801af;

  public static final int item_view = 0x7f0801b0;

  public static final int itv_more = 0x7f0801b1;

  public static final int itv_more_bill = 0x7f0801b2;

  public static final int itv_more_num_album = 0x7f0801b3;

  public static final int itv_more_songlist = 0x7f0801b4;

  /**
   * iv_ad_propagation (0x7f0801b5) opens a run of 84 consecutive fields whose names begin with
   * iv_, ending at iv_vip (0x7f080208). 0x208 - 0x1b5 + 1 = 0x54 = 84.
   */
  public static final int iv_ad_propagation = 0x7f0801b5;

  public static final int iv_ad_propagation_close = 0x7f0801b6;

  public static final int iv_artist_type = 0x7f0801b7;

  public static final int iv_auto = 0x7f0801b8;

  public static final int iv_auto_check = 0x7f0801b9;

  public static final int iv_back = 0x7f0801ba;

  public static final int iv_back1 = 0x7f0801bb;

  public static final int iv_back_2 = 0x7f0801bc;

  public static final int iv_bg_cover = 0x7f0801bd;

  public static final int iv_blur_gb = 0x7f0801be;

  public static final int iv_close = 0x7f0801bf;

  public static final int iv_collect = 0x7f0801c0;

  public static final int iv_common_questions = 0x7f0801c1;

  public static final int iv_count_down = 0x7f0801c2;

  public static final int iv_cover = 0x7f0801c3;

  public static final int iv_cover_layout = 0x7f0801c4;

  public static final int iv_daily_bg = 0x7f0801c5;

  public static final int iv_daily_cover = 0x7f0801c6;

  public static final int iv_daily_play = 0x7f0801c7;

  public static final int iv_deep = 0x7f0801c8;

  public static final int iv_deep_check = 0x7f0801c9;

  public static final int iv_delete = 0x7f0801ca;

  public static final int iv_download = 0x7f0801cb;

  public static final int iv_favorite = 0x7f0801cc;

  public static final int iv_fm_program = 0x7f0801cd;

  public static final int iv_free_mode_close = 0x7f0801ce;

  public static final int iv_free_mode_icon = 0x7f0801cf;

  public static final int iv_free_mode_tips_open = 0x7f0801d0;

  public static final int iv_free_tip_icon = 0x7f0801d1;

  public static final int iv_header_bg = 0x7f0801d2;

  public static final int iv_indicator = 0x7f0801d3;

  public static final int iv_item_background = 0x7f0801d4;

  public static final int iv_item_circle = 0x7f0801d5;

  public static final int iv_item_cover = 0x7f0801d6;

  public static final int iv_item_icon = 0x7f0801d7;

  public static final int iv_item_mantle = 0x7f0801d8;

  public static final int iv_like = 0x7f0801d9;

  public static final int iv_loading = 0x7f0801da;

  public static final int iv_logo = 0x7f0801db;

  public static final int iv_mode = 0x7f0801dc;

  public static final int iv_more_artist = 0x7f0801dd;

  public static final int iv_mv = 0x7f0801de;

  public static final int iv_next = 0x7f0801df;

  public static final int iv_now_playing_anim = 0x7f0801e0;

  public static final int iv_operation = 0x7f0801e1;

  public static final int iv_personal_recommend = 0x7f0801e2;

  /**
   * iv_play (0x7f0801e3, 2131231203), iv_play1 and iv_play2 take three consecutive values.
   * iv_play_all follows at 0x7f0801e6, since '2' (0x32) sorts below '_' (0x5f).
   */
  public static final int iv_play = 0x7f0801e3;

  public static final int iv_play1 = 0x7f0801e4;

  public static final int iv_play2 = 0x7f0801e5;

  public static final int iv_play_all = 0x7f0801e6;

  public static final int iv_play_list = 0x7f0801e7;

  public static final int iv_play_next = 0x7f0801e8;

  public static final int iv_play_pause = 0x7f0801e9;

  public static final int iv_play_pre = 0x7f0801ea;

  public static final int iv_player_play_list = 0x7f0801eb;

  public static final int iv_pre = 0x7f0801ec;

  public static final int iv_pull_loading = 0x7f0801ed;

  public static final int iv_rank = 0x7f0801ee;

  public static final int iv_recently = 0x7f0801ef;

  public static final int iv_recom_songlist_lable = 0x7f0801f0;

  public static final int iv_search = 0x7f0801f1;

  public static final int iv_search_deep = 0x7f0801f2;

  public static final int iv_select_state = 0x7f0801f3;

  public static final int iv_shallow = 0x7f0801f4;

  public static final int iv_shallow_check = 0x7f0801f5;

  public static final int iv_song_cover = 0x7f0801f6;

  public static final int iv_song_cover_small = 0x7f0801f7;

  public static final int iv_sound_efftct = 0x7f0801f8;

  public static final int iv_spectrum = 0x7f0801f9;

  public static final int iv_state = 0x7f0801fa;

  public static final int iv_svip_icon = 0x7f0801fb;

  public static final int iv_tab_item = 0x7f0801fc;

  public static final int iv_tab_more = 0x7f0801fd;

  public static final int iv_tab_tips = 0x7f0801fe;

  public static final int iv_top_home = 0x7f0801ff;

  public static final int iv_top_home_deep = 0x7f080200;

  public static final int iv_top_relax = 0x7f080201;

  public static final int iv_top_relax_deep = 0x7f080202;

  public static final int iv_top_vip_icon = 0x7f080203;

  public static final int iv_try_listening = 0x7f080204;

  public static final int iv_vinyl_cover = 0x7f080205;

  public static final int iv_vinyl_cover_bg = 0x7f080206;

  public static final int iv_vinyl_cover_layout = 0x7f080207;

  /**
   * iv_vip (0x7f080208) ends the iv_ run. The next value, 0x7f080209, belongs to kuwo_board_txt.
   */
  public static final int iv_vip = 0x7f080208;

  public static final int kuwo_board_txt = 0x7f080209;

  public static final int kw_logo = 0x7f08020a;

  public static final int labeled = 0x7f08020b;

  public static final int largeLabel = 0x7f08020c;

  public static final int lav_daily_bg_anim = 0x7f08020d;

  /**
   * layout_ad (0x7f08020e) opens 30 consecutive layout_ names, ending at
   * layout_try_listen_control_small (0x7f08022b). 0x22b - 0x20e + 1 = 30.
   */
  public static final int layout_ad = 0x7f08020e;

  public static final int layout_big_player_list = 0x7f08020f;

  public static final int layout_billboard_songlist_control = 0x7f080210;

  public static final int layout_content = 0x7f080211;

  public static final int layout_cover = 0x7f080212;

  public static final int layout_dialog_buttons = 0x7f080213;

  public static final int layout_free_mode = 0x7f080214;

  public static final int layout_load_more = 0x7f080215;

  public static final int layout_loading = 0x7f080216;

  public static final int layout_pay_vip_count = 0x7f080217;

  public static final int layout_personal_recommand_control = 0x7f080218;

  public static final int layout_play_all = 0x7f080219;

  public static final int layout_play_big = 0x7f08021a;

  public static final int layout_play_control = 0x7f08021b;

  public static final int layout_play_control_vertical = 0x7f08021c;

  public static final int layout_play_small = 0x7f08021d;

  public static final int layout_playlist = 0x7f08021e;

  public static final int layout_quality_select = 0x7f08021f;

  public static final int layout_recommand_songlist_control = 0x7f080220;

  public static final int layout_right = 0x7f080221;

  public static final int layout_search_direct = 0x7f080222;

  public static final int layout_small_playcontrol = 0x7f080223;

  public static final int layout_spectrum = 0x7f080224;

  public static final int layout_state = 0x7f080225;

  public static final int layout_tip = 0x7f080226;

  public static final int layout_title_bar = 0x7f080227;

  public static final int layout_top = 0x7f080228;

  public static final int layout_try_listen_control = 0x7f080229;

  public static final int layout_try_listen_control_big = 0x7f08022a;

  public static final int layout_try_listen_control_small = 0x7f08022b;

  public static final int left = 0x7f08022c;

  public static final int linaer_user = 0x7f08022d;

  public static final int line1 = 0x7f08022e;

  public static final int line3 = 0x7f08022f;

  public static final int linearLayout_loading = 0x7f080230;

  public static final int listMode = 0x7f080231;

  public static final int list_dlg_item = 0x7f080232;

  public static final int list_item = 0x7f080233;

  public static final int list_name = 0x7f080234;

  /**
   * ll_ad (0x7f080235) through ll_version (0x7f080255) are 33 consecutive fields whose names begin
   * with ll_. 0x255 - 0x235 + 1 = 0x21 = 33.
   */
  public static final int ll_ad = 0x7f080235;

  public static final int ll_artist = 0x7f080236;

  public static final int ll_auto = 0x7f080237;

  public static final int ll_batch = 0x7f080238;

  public static final int ll_billboard_img = 0x7f080239;

  public static final int ll_book_artist = 0x7f08023a;

  public static final int ll_btn = 0x7f08023b;

  public static final int ll_collect = 0x7f08023c;

  public static final int ll_content = 0x7f08023d;

  public static final int ll_effect = 0x7f08023e;

  public static final int ll_favorite = 0x7f08023f;

  public static final int ll_icon = 0x7f080240;

  public static final int ll_lyric = 0x7f080241;

  public static final int ll_op = 0x7f080242;

  public static final int ll_open_web = 0x7f080243;

  public static final int ll_play = 0x7f080244;

  public static final int ll_play_all = 0x7f080245;

  public static final int ll_play_control = 0x7f080246;

  public static final int ll_play_info = 0x7f080247;

  public static final int ll_play_small = 0x7f080248;

  public static final int ll_quality = 0x7f080249;

  public static final int ll_rank = 0x7f08024a;

  public static final int ll_recommend_list = 0x7f08024b;

  public static final int ll_resolution_DNS = 0x7f08024c;

  public static final int ll_screen = 0x7f08024d;

  public static final int ll_search_association = 0x7f08024e;

  public static final int ll_select_efect = 0x7f08024f;

  public static final int ll_song_artist = 0x7f080250;

  public static final int ll_song_name = 0x7f080251;

  public static final int ll_tab_background = 0x7f080252;

  public static final int ll_title = 0x7f080253;

  public static final int ll_toalbum = 0x7f080254;

  public static final int ll_version = 0x7f080255;

  public static final int localMusicListFragment = 0x7f080256;

  public static final int local_path = 0x7f080257;

  public static final int local_path_name = 0x7f080258;

  public static final int locatIndex = 0x7f080259;

  public static final int logListView = 0x7f08025a;

  public static final int loginName = 0x7f08025b;

  public static final int loginPsw = 0x7f08025c;

  public static final int login_close = 0x7f08025d;

  public static final int logo_des = 0x7f08025e;

  public static final int lottie_layer_name = 0x7f08025f;

  public static final int lv_loading = 0x7f080260;

  public static final int lv_loading_small = 0x7f080261;

  public static final int lyric_icons = 0x7f080262;

  public static final int lyric_view = 0x7f080263;

  /**
   * mainFragment is 0x7f080264 (2131231332). It differs from action_mainFragment_self (0x7f08005a)
   * and from every action_mainFragment_to_ value, so an equality test between this field and any
   * of those is false.
   */
  public static final int mainFragment = 0x7f080264;

  public static final int main_root = 0x7f080265;

  public static final int masked = 0x7f080266;

  public static final int media_actions = 0x7f080267;

  public static final int message = 0x7f080268;

  public static final int middle = 0x7f080269;

  public static final int mini = 0x7f08026a;

  public static final int monospace = 0x7f08026b;

  /**
   * The six names that begin with month_ run from month_grid (0x7f08026c) to month_title
   * (0x7f080271), all consecutive.
   */
  public static final int month_grid = 0x7f08026c;

  public static final int month_navigation_bar = 0x7f08026d;

  public static final int month_navigation_fragment_toggle = 0x7f08026e;

  public static final int month_navigation_next = 0x7f08026f;

  public static final int month_navigation_previous = 0x7f080270;

  public static final int month_title = 0x7f080271;

  public static final int msgCode = 0x7f080272;

  /**
   * mtrl_calendar_day_selector_frame (0x7f080273) opens 20 consecutive mtrl_ names, ending at
   * mtrl_picker_title_text (0x7f080286). 0x286 - 0x273 + 1 = 20.
   */
  public static final int mtrl_calendar_day_selector_frame = 0x7f080273;

  public static final int mtrl_calendar_days_of_week = 0x7f080274;

  public static final int mtrl_calendar_frame = 0x7f080275;

  public static final int mtrl_calendar_main_pane = 0x7f080276;

  public static final int mtrl_calendar_months = 0x7f080277;

  public static final int mtrl_calendar_selection_frame = 0x7f080278;

  public static final int mtrl_calendar_text_input_frame = 0x7f080279;

  public static final int mtrl_calendar_year_selector_frame = 0x7f08027a;

  public static final int mtrl_card_checked_layer_id = 0x7f08027b;

  public static final int mtrl_child_content_container = 0x7f08027c;

  public static final int mtrl_internal_children_alpha_tag = 0x7f08027d;

  public static final int mtrl_picker_fullscreen = 0x7f08027e;

  public static final int mtrl_picker_header = 0x7f08027f;

  public static final int mtrl_picker_header_selection_text = 0x7f080280;

  public static final int mtrl_picker_header_title_and_selection = 0x7f080281;

  public static final int mtrl_picker_header_toggle = 0x7f080282;

  public static final int mtrl_picker_text_input_date = 0x7f080283;

  public static final int mtrl_picker_text_input_range_end = 0x7f080284;

  public static final int mtrl_picker_text_input_range_start = 0x7f080285;

  public static final int mtrl_picker_title_text = 0x7f080286;

  public static final int multiply = 0x7f080287;

  public static final int music_lib_ad = 0x7f080288;

  public static final int mvFragment = 0x7f080289;

  /**
   * n360Surround (0x7f08028a) sits below nBassGain (0x7f08028b), since '3' (0x33) sorts below 'B'
   * (0x42). The eight names built as 'n' plus a capital or digit run through nSpeakerCount at
   * 0x7f080291.
   */
  public static final int n360Surround = 0x7f08028a;

  public static final int nBassGain = 0x7f08028b;

  public static final int nClarity = 0x7f08028c;

  public static final int nHFreqSpkCompMode = 0x7f08028d;

  public static final int nImageEnhance = 0x7f08028e;

  public static final int nLFreqSpkCompMode = 0x7f08028f;

  public static final int nRearvolume = 0x7f080290;

  public static final int nSpeakerCount = 0x7f080291;

  /**
   * name (0x7f080292) follows nSpeakerCount (0x7f080291), which matches 'S' (0x53) sorting below
   * 'a' (0x61) at the second character.
   */
  public static final int name = 0x7f080292;

  public static final int native_ad_container = 0x7f080293;

  public static final int nav_controller_view_tag = 0x7f080294;

  /**
   * nav_graph is 0x7f080295 (2131231381). nav_host_fragment and nav_host_fragment_container follow
   * at 0x7f080296 and 0x7f080297, the shorter name first.
   */
  public static final int nav_graph = 0x7f080295;

  public static final int nav_host_fragment = 0x7f080296;

  public static final int nav_host_fragment_container = 0x7f080297;

  public static final int navigation_header_container = 0x7f080298;

  public static final int never = 0x7f080299;

  public static final int next = 0x7f08029a;

  public static final int noScroll = 0x7f08029b;

  /**
   * none (0x7f08029c, 2131231388) is 653 above NONE (0x7f08000f). The two names are distinct
   * fields and are never equal.
   */
  public static final int none = 0x7f08029c;

  public static final int normal = 0x7f08029d;

  public static final int notification_background = 0x7f08029e;

  public static final int notification_main_column = 0x7f08029f;

  public static final int notification_main_column_container = 0x7f0802a0;

  public static final int nowPlayingFmFragment = 0x7f0802a1;

  public static final int nowPlayingFragment = 0x7f0802a2;

  public static final int now_playing_fm = 0x7f0802a3;

  public static final int num_icon = 0x7f0802a4;

  public static final int off = 0x7f0802a5;

  public static final int on = 0x7f0802a6;

  public static final int outer = 0x7f0802a7;

  public static final int outline = 0x7f0802a8;

  public static final int oval = 0x7f0802a9;

  public static final int packed = 0x7f0802aa;

  public static final int page_back = 0x7f0802ab;

  public static final int parallax = 0x7f0802ac;

  public static final int parent = 0x7f0802ad;

  public static final int parentPanel = 0x7f0802ae;

  public static final int parent_matrix = 0x7f0802af;

  public static final int password_toggle = 0x7f0802b0;

  public static final int pathListFragment = 0x7f0802b1;

  public static final int pb_downloading = 0x7f0802b2;

  public static final int pb_loading = 0x7f0802b3;

  public static final int pb_progress = 0x7f0802b4;

  public static final int peekHeight = 0x7f0802b5;

  public static final int percent = 0x7f0802b6;

  public static final int phoneNum = 0x7f0802b7;

  public static final int pin = 0x7f0802b8;

  public static final int play_control = 0x7f0802b9;

  public static final int play_download_tv = 0x7f0802ba;

  public static final int play_during_txt = 0x7f0802bb;

  public static final int play_icon_bg = 0x7f0802bc;

  public static final int play_list_rv = 0x7f0802bd;

  public static final int play_lower = 0x7f0802be;

  public static final int play_lower1 = 0x7f0802bf;

  public static final int play_next_iv = 0x7f0802c0;

  public static final int play_pre_iv = 0x7f0802c1;

  public static final int play_progress_txt = 0x7f0802c2;

  public static final int play_relative = 0x7f0802c3;

  public static final int play_set = 0x7f0802c4;

  public static final int play_times_speed_tv = 0x7f0802c5;

  public static final int playing_content_ll = 0x7f0802c6;

  public static final int playing_list = 0x7f0802c7;

  public static final int playlist_close = 0x7f0802c8;

  public static final int playlist_swither = 0x7f0802c9;

  public static final int playpause = 0x7f0802ca;

  public static final int prev = 0x7f0802cb;

  public static final int progressBar = 0x7f0802cc;

  public static final int progress_circular = 0x7f0802cd;

  public static final int progress_horizontal = 0x7f0802ce;

  public static final int progress_load_more = 0x7f0802cf;

  public static final int prompt_text = 0x7f0802d0;

  public static final int qucikLocatView = 0x7f0802d1;

  public static final int radio = 0x7f0802d2;

  public static final int radioFmCategoryFragment = 0x7f0802d3;

  public static final int radioFmListFragment = 0x7f0802d4;

  public static final int radioFmLocationFragment = 0x7f0802d5;

  public static final int radioMusicFragment = 0x7f0802d6;

  public static final int radio_audio_layout = 0x7f0802d7;

  public static final int radio_fm_category_layout = 0x7f0802d8;

  public static final int radio_fm_list_layout = 0x7f0802d9;

  public static final int rcl_daily_cover = 0x7f0802da;

  public static final int re_btn = 0x7f0802db;

  public static final int re_tab_more = 0x7f0802dc;

  public static final int re_title = 0x7f0802dd;

  public static final int re_username = 0x7f0802de;

  public static final int recentFragment = 0x7f0802df;

  public static final int recommendFragment = 0x7f0802e0;

  public static final int rectangle = 0x7f0802e1;

  public static final int recycle = 0x7f0802e2;

  public static final int recycle_association = 0x7f0802e3;

  /**
   * recycle_view (0x7f0802e4, 2131231460), recyclerview (0x7f0802e5) and recycleview (0x7f0802e6)
   * are three distinct ids. The character after "recycle" is '_' (0x5f), 'r' (0x72) and 'v' (0x76)
   * respectively, which matches the order of their values.
   */
  public static final int recycle_view = 0x7f0802e4;

  public static final int recyclerview = 0x7f0802e5;

  public static final int recycleview = 0x7f0802e6;

  public static final int refreshLayout = 0x7f0802e7;

  public static final int relaxFragment = 0x7f0802e8;

  public static final int relaxSubFragment = 0x7f0802e9;

  public static final int relax_content = 0x7f0802ea;

  public static final int relax_free_label = 0x7f0802eb;

  public static final int relax_list_item_detail = 0x7f0802ec;

  public static final int relax_list_item_img = 0x7f0802ed;

  public static final int relax_list_item_title = 0x7f0802ee;

  public static final int relax_play_pause = 0x7f0802ef;

  public static final int restart = 0x7f0802f0;

  public static final int reverse = 0x7f0802f1;

  public static final int right = 0x7f0802f2;

  public static final int right_icon = 0x7f0802f3;

  public static final int right_side = 0x7f0802f4;

  /**
   * rl (0x7f0802f5) is followed by 41 consecutive names beginning with rl_, from rl_artist_title
   * (0x7f0802f6) to rl_top_bar (0x7f08031e). 0x31e - 0x2f6 + 1 = 0x29 = 41.
   */
  public static final int rl = 0x7f0802f5;

  public static final int rl_artist_title = 0x7f0802f6;

  public static final int rl_auto_switch = 0x7f0802f7;

  public static final int rl_bill_bord = 0x7f0802f8;

  public static final int rl_bill_bord_title = 0x7f0802f9;

  public static final int rl_billboard = 0x7f0802fa;

  public static final int rl_content = 0x7f0802fb;

  public static final int rl_daily_recommend = 0x7f0802fc;

  public static final int rl_deep_switch = 0x7f0802fd;

  public static final int rl_effect = 0x7f0802fe;

  public static final int rl_favorite = 0x7f0802ff;

  public static final int rl_free_mode_close = 0x7f080300;

  public static final int rl_free_mode_open = 0x7f080301;

  public static final int rl_gif = 0x7f080302;

  public static final int rl_home_layout = 0x7f080303;

  public static final int rl_index = 0x7f080304;

  public static final int rl_left = 0x7f080305;

  public static final int rl_more = 0x7f080306;

  public static final int rl_name = 0x7f080307;

  public static final int rl_now_playing_ad = 0x7f080308;

  public static final int rl_now_playing_try = 0x7f080309;

  public static final int rl_num_album = 0x7f08030a;

  public static final int rl_num_album_title = 0x7f08030b;

  public static final int rl_pay_info = 0x7f08030c;

  public static final int rl_pay_vip_count = 0x7f08030d;

  public static final int rl_play_pause = 0x7f08030e;

  public static final int rl_play_progress = 0x7f08030f;

  public static final int rl_playset = 0x7f080310;

  public static final int rl_progress = 0x7f080311;

  public static final int rl_rank = 0x7f080312;

  public static final int rl_recently = 0x7f080313;

  public static final int rl_recommend = 0x7f080314;

  public static final int rl_root = 0x7f080315;

  public static final int rl_search = 0x7f080316;

  public static final int rl_selected_spectrum = 0x7f080317;

  public static final int rl_shallow_switch = 0x7f080318;

  public static final int rl_song_list = 0x7f080319;

  public static final int rl_song_list_title = 0x7f08031a;

  public static final int rl_title = 0x7f08031b;

  public static final int rl_title_parent = 0x7f08031c;

  public static final int rl_top = 0x7f08031d;

  public static final int rl_top_bar = 0x7f08031e;

  /**
   * root (0x7f08031f), root_layout, root_search_music, root_view and rootview (0x7f080323) are
   * five consecutive values. rootview comes last because 'v' (0x76) sorts above '_' (0x5f).
   */
  public static final int root = 0x7f08031f;

  public static final int root_layout = 0x7f080320;

  public static final int root_search_music = 0x7f080321;

  public static final int root_view = 0x7f080322;

  public static final int rootview = 0x7f080323;

  public static final int rounded = 0x7f080324;

  public static final int rounded_rectangle = 0x7f080325;

  public static final int rv_artist = 0x7f080326;

  public static final int rv_big_player_playlist = 0x7f080327;

  public static final int rv_bill_board = 0x7f080328;

  public static final int rv_content = 0x7f080329;

  public static final int rv_hotwords = 0x7f08032a;

  public static final int rv_num_album = 0x7f08032b;

  public static final int rv_playlist = 0x7f08032c;

  public static final int rv_relax = 0x7f08032d;

  public static final int rv_search_direct = 0x7f08032e;

  public static final int rv_search_history = 0x7f08032f;

  public static final int rv_select_spectrum = 0x7f080330;

  public static final int rv_song_list = 0x7f080331;

  public static final int rv_title_bar = 0x7f080332;

  public static final int sans = 0x7f080333;

  public static final int save_non_transition_alpha = 0x7f080334;

  public static final int save_overlay_view = 0x7f080335;

  public static final int scale = 0x7f080336;

  public static final int screen = 0x7f080337;

  public static final int scroll = 0x7f080338;

  public static final int scrollBar = 0x7f080339;

  public static final int scrollIndicatorDown = 0x7f08033a;

  public static final int scrollIndicatorUp = 0x7f08033b;

  public static final int scrollView = 0x7f08033c;

  public static final int scrollView_home = 0x7f08033d;

  public static final int scroll_view = 0x7f08033e;

  public static final int scrollable = 0x7f08033f;

  public static final int searchFragment = 0x7f080340;

  public static final int search_album_ad = 0x7f080341;

  public static final int search_badge = 0x7f080342;

  public static final int search_banner = 0x7f080343;

  public static final int search_bar = 0x7f080344;

  public static final int search_button = 0x7f080345;

  public static final int search_close_btn = 0x7f080346;

  public static final int search_edit_frame = 0x7f080347;

  public static final int search_go_btn = 0x7f080348;

  public static final int search_mag_icon = 0x7f080349;

  public static final int search_module = 0x7f08034a;

  public static final int search_music_banner = 0x7f08034b;

  public static final int search_plate = 0x7f08034c;

  public static final int search_src_text = 0x7f08034d;

  public static final int search_voice_btn = 0x7f08034e;

  public static final int seekbar = 0x7f08034f;

  public static final int seekbar_play_progress = 0x7f080350;

  public static final int selectAll = 0x7f080351;

  public static final int selectPercent = 0x7f080352;

  public static final int select_dialog_listview = 0x7f080353;

  public static final int selected = 0x7f080354;

  public static final int serif = 0x7f080355;

  public static final int setted_pannel = 0x7f080356;

  public static final int shortcut = 0x7f080357;

  public static final int showCustom = 0x7f080358;

  public static final int showHome = 0x7f080359;

  public static final int showTitle = 0x7f08035a;

  public static final int size = 0x7f08035b;

  public static final int skipCollapsed = 0x7f08035c;

  public static final int slide = 0x7f08035d;

  public static final int sliderBar = 0x7f08035e;

  public static final int smallLabel = 0x7f08035f;

  public static final int small_window_layout = 0x7f080360;

  public static final int snackbar_action = 0x7f080361;

  public static final int snackbar_text = 0x7f080362;

  public static final int snap = 0x7f080363;

  public static final int snapMargins = 0x7f080364;

  public static final int software = 0x7f080365;

  public static final int songListDetailFragment = 0x7f080366;

  public static final int songListTypeDetailFragment = 0x7f080367;

  public static final int songSheetFragment = 0x7f080368;

  public static final int soundEffectFragment = 0x7f080369;

  public static final int spacer = 0x7f08036a;

  public static final int split_action_bar = 0x7f08036b;

  public static final int spread = 0x7f08036c;

  public static final int spread_inside = 0x7f08036d;

  public static final int square = 0x7f08036e;

  public static final int src_atop = 0x7f08036f;

  public static final int src_in = 0x7f080370;

  public static final int src_over = 0x7f080371;

  public static final int standard = 0x7f080372;

  public static final int start = 0x7f080373;

  public static final int status_bar_latest_event_content = 0x7f080374;

  public static final int statusbarutil_fake_status_bar_view = 0x7f080375;

  public static final int statusbarutil_translucent_view = 0x7f080376;

  public static final int stretch = 0x7f080377;

  public static final int submenuarrow = 0x7f080378;

  public static final int submit_area = 0x7f080379;

  public static final int subscribe_tv = 0x7f08037a;

  public static final int sv_content = 0x7f08037b;

  public static final int swipe_gesture_guide = 0x7f08037c;

  public static final int switch_car_effect = 0x7f08037d;

  public static final int switcher_tip = 0x7f08037e;

  public static final int tabMode = 0x7f08037f;

  public static final int tab_container = 0x7f080380;

  public static final int tab_layout = 0x7f080381;

  /**
   * Ten names beginning with tag_ occupy 0x7f080382 through 0x7f08038b with no other name among
   * them.
   */
  public static final int tag_accessibility_actions = 0x7f080382;

  public static final int tag_accessibility_clickable_spans = 0x7f080383;

  public static final int tag_accessibility_heading = 0x7f080384;

  public static final int tag_accessibility_pane_title = 0x7f080385;

  /**
   * tag_key_data is 0x7f080386 (2131231622), and tag_key_position is one higher. Like every field
   * here, each passes the top-byte check View.setTag(int, Object) applies to its key.
   */
  public static final int tag_key_data = 0x7f080386;

  public static final int tag_key_position = 0x7f080387;

  public static final int tag_screen_reader_focusable = 0x7f080388;

  public static final int tag_transition_group = 0x7f080389;

  public static final int tag_unhandled_key_event_manager = 0x7f08038a;

  public static final int tag_unhandled_key_listeners = 0x7f08038b;

  public static final int test_checkbox_android_button_tint = 0x7f08038c;

  public static final int test_checkbox_app_button_tint = 0x7f08038d;

  public static final int text = 0x7f08038e;

  public static final int text2 = 0x7f08038f;

  public static final int textEnd = 0x7f080390;

  public static final int textSpacerNoButtons = 0x7f080391;

  public static final int textSpacerNoTitle = 0x7f080392;

  public static final int textStart = 0x7f080393;

  /**
   * text_all_count (0x7f080394) opens 41 consecutive names beginning with text_, ending at
   * text_type (0x7f0803bc). The run includes text_input_end_icon and text_input_start_icon. 0x3bc
   * - 0x394 + 1 = 0x29 = 41.
   */
  public static final int text_all_count = 0x7f080394;

  public static final int text_artist = 0x7f080395;

  public static final int text_artist_title = 0x7f080396;

  public static final int text_back = 0x7f080397;

  public static final int text_bill_board_title = 0x7f080398;

  public static final int text_buy_album = 0x7f080399;

  public static final int text_desc = 0x7f08039a;

  public static final int text_english_name = 0x7f08039b;

  public static final int text_fav_num = 0x7f08039c;

  public static final int text_favcnt = 0x7f08039d;

  public static final int text_history_search_key = 0x7f08039e;

  public static final int text_hot_search_key = 0x7f08039f;

  public static final int text_index = 0x7f0803a0;

  public static final int text_input_end_icon = 0x7f0803a1;

  public static final int text_input_start_icon = 0x7f0803a2;

  public static final int text_more_bill_board = 0x7f0803a3;

  public static final int text_more_num_album = 0x7f0803a4;

  public static final int text_more_song_list = 0x7f0803a5;

  public static final int text_name = 0x7f0803a6;

  public static final int text_num = 0x7f0803a7;

  public static final int text_num_album_title = 0x7f0803a8;

  public static final int text_operation = 0x7f0803a9;

  public static final int text_pay = 0x7f0803aa;

  public static final int text_play_all = 0x7f0803ab;

  public static final int text_play_num = 0x7f0803ac;

  public static final int text_play_state = 0x7f0803ad;

  public static final int text_playcount = 0x7f0803ae;

  public static final int text_rank = 0x7f0803af;

  public static final int text_rankinfo = 0x7f0803b0;

  public static final int text_song_list_title = 0x7f0803b1;

  public static final int text_time = 0x7f0803b2;

  public static final int text_title = 0x7f0803b3;

  public static final int text_title_deep = 0x7f0803b4;

  public static final int text_toast = 0x7f0803b5;

  public static final int text_try_back = 0x7f0803b6;

  public static final int text_try_btn = 0x7f0803b7;

  public static final int text_try_name = 0x7f0803b8;

  public static final int text_try_pay_back = 0x7f0803b9;

  public static final int text_try_pay_btn = 0x7f0803ba;

  public static final int text_try_pay_name = 0x7f0803bb;

  public static final int text_type = 0x7f0803bc;

  public static final int textinput_counter = 0x7f0803bd;

  public static final int textinput_error = 0x7f0803be;

  public static final int textinput_helper_text = 0x7f0803bf;

  public static final int time = 0x7f0803c0;

  public static final int tingShuAlbumDetailFragment = 0x7f0803c1;

  public static final int tingShuClassifyFragment = 0x7f0803c2;

  public static final int tingShuDownloadAlbumDetailFragment = 0x7f0803c3;

  public static final int tip = 0x7f0803c4;

  public static final int title = 0x7f0803c5;

  public static final int titleDividerNoCustom = 0x7f0803c6;

  public static final int title_container = 0x7f0803c7;

  public static final int title_fl1 = 0x7f0803c8;

  public static final int title_template = 0x7f0803c9;

  public static final int tl_title = 0x7f0803ca;

  public static final int toolbar = 0x7f0803cb;

  public static final int toolbarLayout = 0x7f0803cc;

  public static final int top = 0x7f0803cd;

  public static final int topFragment = 0x7f0803ce;

  public static final int topPanel = 0x7f0803cf;

  public static final int top_title_layout = 0x7f0803d0;

  public static final int touch_outside = 0x7f0803d1;

  public static final int trackname = 0x7f0803d2;

  /**
   * The five names beginning with transition_ take 0x7f0803d3 through 0x7f0803d7.
   */
  public static final int transition_current_scene = 0x7f0803d3;

  public static final int transition_layout_save = 0x7f0803d4;

  public static final int transition_position = 0x7f0803d5;

  public static final int transition_scene_layoutid_cache = 0x7f0803d6;

  public static final int transition_transform = 0x7f0803d7;

  public static final int try_listening_layout = 0x7f0803d8;

  public static final int try_listening_pay = 0x7f0803d9;

  public static final int tsRankingFragment = 0x7f0803da;

  /**
   * tvRemberPsw (0x7f0803db) and tvSelectAll (0x7f0803dc) sit below every tv_ name, since 'R'
   * (0x52) and 'S' (0x53) both sort below '_' (0x5f).
   */
  public static final int tvRemberPsw = 0x7f0803db;

  public static final int tvSelectAll = 0x7f0803dc;

  /**
   * tv_album_artist (0x7f0803dd) opens the largest run of one prefix here: 103 consecutive fields
   * beginning with tv_, ending at tv_user_protocol (0x7f080443). 0x443 - 0x3dd + 1 = 0x67 = 103.
   */
  public static final int tv_album_artist = 0x7f0803dd;

  public static final int tv_artist = 0x7f0803de;

  public static final int tv_artist_more = 0x7f0803df;

  public static final int tv_artist_name = 0x7f0803e0;

  public static final int tv_artist_small = 0x7f0803e1;

  public static final int tv_auto = 0x7f0803e2;

  public static final int tv_backend_txt = 0x7f0803e3;

  public static final int tv_bd_quaity = 0x7f0803e4;

  public static final int tv_beisuset = 0x7f0803e5;

  public static final int tv_big_playlist_back = 0x7f0803e6;

  public static final int tv_clear_cache = 0x7f0803e7;

  public static final int tv_collect = 0x7f0803e8;

  public static final int tv_content = 0x7f0803e9;

  public static final int tv_content_more = 0x7f0803ea;

  public static final int tv_current_label = 0x7f0803eb;

  public static final int tv_current_program = 0x7f0803ec;

  public static final int tv_current_time = 0x7f0803ed;

  public static final int tv_daily_bg = 0x7f0803ee;

  public static final int tv_date = 0x7f0803ef;

  public static final int tv_deep = 0x7f0803f0;

  public static final int tv_desc = 0x7f0803f1;

  public static final int tv_detail = 0x7f0803f2;

  public static final int tv_dialog_intro = 0x7f0803f3;

  public static final int tv_dialog_message = 0x7f0803f4;

  public static final int tv_dialog_title = 0x7f0803f5;

  public static final int tv_disagree = 0x7f0803f6;

  public static final int tv_do_favorite = 0x7f0803f7;

  public static final int tv_duration = 0x7f0803f8;

  public static final int tv_effect = 0x7f0803f9;

  public static final int tv_end = 0x7f0803fa;

  public static final int tv_end_time = 0x7f0803fb;

  public static final int tv_favorite_count = 0x7f0803fc;

  public static final int tv_favorite_title = 0x7f0803fd;

  public static final int tv_free_mode_tips = 0x7f0803fe;

  public static final int tv_front_txt = 0x7f0803ff;

  public static final int tv_high_quaity = 0x7f080400;

  public static final int tv_icon_back = 0x7f080401;

  public static final int tv_icon_back_deep = 0x7f080402;

  public static final int tv_icon_search = 0x7f080403;

  public static final int tv_icon_search_deep = 0x7f080404;

  public static final int tv_index = 0x7f080405;

  public static final int tv_item_detail = 0x7f080406;

  public static final int tv_item_mine = 0x7f080407;

  public static final int tv_item_music_lib = 0x7f080408;

  public static final int tv_item_name = 0x7f080409;

  public static final int tv_item_radio = 0x7f08040a;

  public static final int tv_item_recomment = 0x7f08040b;

  public static final int tv_item_zhenxuan = 0x7f08040c;

  public static final int tv_load_more = 0x7f08040d;

  public static final int tv_load_more_net_error = 0x7f08040e;

  public static final int tv_loading = 0x7f08040f;

  public static final int tv_low_quaity = 0x7f080410;

  public static final int tv_more_artist = 0x7f080411;

  public static final int tv_msg = 0x7f080412;

  public static final int tv_name = 0x7f080413;

  public static final int tv_next = 0x7f080414;

  public static final int tv_next_small = 0x7f080415;

  public static final int tv_ok = 0x7f080416;

  public static final int tv_open_web = 0x7f080417;

  public static final int tv_play_all = 0x7f080418;

  public static final int tv_play_pause_small = 0x7f080419;

  public static final int tv_pre = 0x7f08041a;

  public static final int tv_privacy_policy = 0x7f08041b;

  public static final int tv_privacy_policy_more = 0x7f08041c;

  public static final int tv_progress = 0x7f08041d;

  public static final int tv_progress_tips = 0x7f08041e;

  public static final int tv_quality = 0x7f08041f;

  public static final int tv_recently_count = 0x7f080420;

  public static final int tv_recently_title = 0x7f080421;

  public static final int tv_record_number = 0x7f080422;

  public static final int tv_record_number_more = 0x7f080423;

  public static final int tv_refresh_state = 0x7f080424;

  public static final int tv_resolution_DNS = 0x7f080425;

  public static final int tv_scan_code_tips = 0x7f080426;

  public static final int tv_search = 0x7f080427;

  public static final int tv_search_deep = 0x7f080428;

  public static final int tv_service_policy = 0x7f080429;

  public static final int tv_service_policy_more = 0x7f08042a;

  public static final int tv_shallow = 0x7f08042b;

  public static final int tv_show_policy = 0x7f08042c;

  public static final int tv_size = 0x7f08042d;

  public static final int tv_sold_num = 0x7f08042e;

  public static final int tv_song = 0x7f08042f;

  public static final int tv_song_count = 0x7f080430;

  public static final int tv_song_name = 0x7f080431;

  public static final int tv_song_name_small = 0x7f080432;

  public static final int tv_start = 0x7f080433;

  public static final int tv_start_time = 0x7f080434;

  public static final int tv_state = 0x7f080435;

  public static final int tv_tab_item = 0x7f080436;

  public static final int tv_tab_more = 0x7f080437;

  public static final int tv_tab_title = 0x7f080438;

  public static final int tv_tab_title1 = 0x7f080439;

  public static final int tv_time = 0x7f08043a;

  public static final int tv_tip = 0x7f08043b;

  public static final int tv_title = 0x7f08043c;

  public static final int tv_title_name = 0x7f08043d;

  public static final int tv_title_name1 = 0x7f08043e;

  public static final int tv_toast_tips = 0x7f08043f;

  public static final int tv_total_time = 0x7f080440;

  public static final int tv_user_policy = 0x7f080441;

  public static final int tv_user_policy_more = 0x7f080442;

  /**
   * tv_user_protocol is 0x7f080443 (2131231811), the last tv_ value. unchecked follows at
   * 0x7f080444.
   */
  public static final int tv_user_protocol = 0x7f080443;

  public static final int unchecked = 0x7f080444;

  public static final int uniform = 0x7f080445;

  public static final int unlabeled = 0x7f080446;

  public static final int unsetted_pannel = 0x7f080447;

  public static final int up = 0x7f080448;

  public static final int updated_chapter_info_tv = 0x7f080449;

  public static final int upload_bar_message = 0x7f08044a;

  public static final int upload_bar_progress = 0x7f08044b;

  public static final int useLogo = 0x7f08044c;

  public static final int v_mask_gb = 0x7f08044d;

  public static final int version = 0x7f08044e;

  public static final int video_player = 0x7f08044f;

  public static final int video_view = 0x7f080450;

  public static final int videoview = 0x7f080451;

  public static final int view = 0x7f080452;

  /**
   * viewPager (0x7f080453, 2131231827), view_pager (0x7f080456, 2131231830) and viewpager
   * (0x7f080457, 2131231831) are three distinct fields. view_need_offset and view_offset_helper
   * fall between the first two. Code tied to one of these names does not see the others.
   */
  public static final int viewPager = 0x7f080453;

  public static final int view_need_offset = 0x7f080454;

  public static final int view_offset_helper = 0x7f080455;

  public static final int view_pager = 0x7f080456;

  public static final int viewpager = 0x7f080457;

  public static final int vinylFragment = 0x7f080458;

  public static final int vinylMusicFragment = 0x7f080459;

  public static final int vinyl_edge_icon = 0x7f08045a;

  public static final int vipSongListDetailFragment = 0x7f08045b;

  public static final int vipSongListFragment = 0x7f08045c;

  public static final int vip_logo = 0x7f08045d;

  public static final int vip_song_list_ad = 0x7f08045e;

  public static final int vip_store = 0x7f08045f;

  public static final int visible = 0x7f080460;

  public static final int visible_removing_fragment_view_tag = 0x7f080461;

  public static final int vp_list = 0x7f080462;

  public static final int vp_local_page = 0x7f080463;

  /**
   * webView (0x7f080464, 2131231844), web_loading, web_view and webview (0x7f080467, 2131231847)
   * are consecutive. This matches the order 'V' (0x56) < '_' (0x5f) < 'v' (0x76) after "web".
   * webview_cover follows at 0x7f080468.
   */
  public static final int webView = 0x7f080464;

  public static final int web_loading = 0x7f080465;

  public static final int web_view = 0x7f080466;

  public static final int webview = 0x7f080467;

  public static final int webview_cover = 0x7f080468;

  public static final int welcome_ad_bg = 0x7f080469;

  public static final int welcome_ad_centre = 0x7f08046a;

  public static final int welcome_ad_skip = 0x7f08046b;

  public static final int welcome_bg = 0x7f08046c;

  public static final int welcome_logo = 0x7f08046d;

  public static final int withText = 0x7f08046e;

  public static final int wrap = 0x7f08046f;

  /**
   * wrap_content holds the highest value: 0x7f080470, or 2131231856. That is 1136 above ALT,
   * giving 1137 fields, and it still sits 16251791 below Integer.MAX_VALUE, so adding a small
   * offset to any value here cannot overflow.
   */
  public static final int wrap_content = 0x7f080470;

  /**
   * Without any declared constructor, javac would add a public no-argument one. Declaring it
   * private means code outside the class cannot write new R$id(), so the fields are reached only
   * statically.
   */
  private R$id() {}
}
