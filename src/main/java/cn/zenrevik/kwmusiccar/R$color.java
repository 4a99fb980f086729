/*
 * Maps each color name to a fixed int resource identifier, so other code can refer to a color by a
 * checked Java name instead of a raw number. The class holds only public static final int
 * constants and a private constructor. That leaves no state to share, no instance to build and no
 * call order to keep. The values start at 0x7f050000 and rise by exactly one per field, in the
 * listed order of the names. That order is the character-code order of the names. Because every
 * field is a compile-time constant, its number is copied into each class that reads it when that
 * class is compiled.
 */
package cn.zenrevik.kwmusiccar;

/**
 * Declared final with only a private constructor, so the class can be neither subclassed nor
 * instantiated, and every member is reached statically, as in R$color.black. Each field is a
 * constant expression, so javac copies its number into every reading class. Changing a value here
 * without recompiling those classes leaves them holding the old number. Constant expressions can
 * also serve as switch case labels. Since all 438 values here differ, such labels never collide.
 */
public final class R$color {
  /**
   * This is the first entry and holds the base value 0x7f050000. Every later field equals this
   * base plus its zero-based position in the list. D8 comes before
   * abc_background_cache_hint_selector_material_dark because uppercase letters have lower
   * character codes than lowercase ones. The list is sorted by character code, not
   * case-insensitively.
   */
  public static final int D8 = 0x7f050000;
  /**
   * The abc_ names occupy offsets 1 to 24, from 0x7f050001 to 0x7f050018. A _dark field sits just
   * before its _light partner only because d sorts before l. Nothing in this class links the two:
   * each is an independent identifier, and code picking between them must name the field itself.
   */
  public static final int abc_background_cache_hint_selector_material_dark = 0x7f050001;
  public static final int abc_background_cache_hint_selector_material_light = 0x7f050002;
  public static final int abc_btn_colored_borderless_text_material = 0x7f050003;
  public static final int abc_btn_colored_text_material = 0x7f050004;
  public static final int abc_color_highlight_material = 0x7f050005;
  public static final int abc_hint_foreground_material_dark = 0x7f050006;
  public static final int abc_hint_foreground_material_light = 0x7f050007;
  public static final int abc_input_method_navigation_guard = 0x7f050008;
  public static final int abc_primary_text_disable_only_material_dark = 0x7f050009;
  public static final int abc_primary_text_disable_only_material_light = 0x7f05000a;
  public static final int abc_primary_text_material_dark = 0x7f05000b;
  public static final int abc_primary_text_material_light = 0x7f05000c;
  /**
   * abc_search_url_text precedes abc_search_url_text_normal because a name that is a prefix of
   * another sorts first. The same rule places lyric before lyric_artist_name, text_color before
   * text_color_add_list and color_divider before color_divider1.
   */
  public static final int abc_search_url_text = 0x7f05000d;
  public static final int abc_search_url_text_normal = 0x7f05000e;
  public static final int abc_search_url_text_pressed = 0x7f05000f;
  public static final int abc_search_url_text_selected = 0x7f050010;
  public static final int abc_secondary_text_material_dark = 0x7f050011;
  public static final int abc_secondary_text_material_light = 0x7f050012;
  public static final int abc_tint_btn_checkable = 0x7f050013;
  public static final int abc_tint_default = 0x7f050014;
  public static final int abc_tint_edittext = 0x7f050015;
  public static final int abc_tint_seek_thumb = 0x7f050016;
  public static final int abc_tint_spinner = 0x7f050017;
  public static final int abc_tint_switch_track = 0x7f050018;
  /**
   * Worked check of the numbering rule: accent_material_dark is the 26th field, so its value is
   * base plus 25. That gives 0x7f050000 + 0x19 = 0x7f050019, which matches the literal. Any hand
   * edit that breaks this one-per-field step leaves a gap or a duplicate.
   */
  public static final int accent_material_dark = 0x7f050019;
  public static final int accent_material_light = 0x7f05001a;
  public static final int ad_text = 0x7f05001b;
  public static final int androidx_core_ripple_material_light = 0x7f05001c;
  public static final int androidx_core_secondary_text_default_material_light = 0x7f05001d;
  /**
   * The background_ names run from 0x7f05001e to 0x7f050026. background_cute_line falls after
   * background_color_tab because, after the shared background_c, 'u' follows 'o'. It falls before
   * background_floating_material_dark because 'c' precedes 'f'.
   */
  public static final int background_color_detailpage = 0x7f05001e;
  public static final int background_color_dialog = 0x7f05001f;
  public static final int background_color_mv_playlist = 0x7f050020;
  public static final int background_color_tab = 0x7f050021;
  public static final int background_cute_line = 0x7f050022;
  public static final int background_floating_material_dark = 0x7f050023;
  public static final int background_floating_material_light = 0x7f050024;
  public static final int background_material_dark = 0x7f050025;
  public static final int background_material_light = 0x7f050026;
  public static final int bar_home_artist_color = 0x7f050027;
  public static final int bar_home_name_color = 0x7f050028;
  public static final int bar_logo_color = 0x7f050029;
  /**
   * Each disable/enable pair is two separate identifiers with consecutive values, for example
   * 0x7f05002a and 0x7f05002b for the add pair. The class offers no lookup from one to the other.
   */
  public static final int bg_button_add_disable = 0x7f05002a;
  public static final int bg_button_add_enable = 0x7f05002b;
  public static final int bg_button_delete_disable = 0x7f05002c;
  public static final int bg_button_delete_enable = 0x7f05002d;
  public static final int bg_dialog_add_list = 0x7f05002e;
  public static final int bg_dialog_nagetive = 0x7f05002f;
  public static final int bg_dialog_positive = 0x7f050030;
  public static final int bg_now_playing = 0x7f050031;
  public static final int bg_selcet = 0x7f050032;
  public static final int bg_unselcet = 0x7f050033;
  /**
   * Like every field here, black and blue hold identifiers, not the colors themselves. The actual
   * color has to be looked up from the resources, so comparing, blending or adding these numbers
   * as if they were color values has no meaning.
   */
  public static final int black = 0x7f050034;
  public static final int blue = 0x7f050035;
  public static final int bright_foreground_disabled_material_dark = 0x7f050036;
  public static final int bright_foreground_disabled_material_light = 0x7f050037;
  public static final int bright_foreground_inverse_material_dark = 0x7f050038;
  public static final int bright_foreground_inverse_material_light = 0x7f050039;
  public static final int bright_foreground_material_dark = 0x7f05003a;
  public static final int bright_foreground_material_light = 0x7f05003b;
  public static final int button_material_dark = 0x7f05003c;
  public static final int button_material_light = 0x7f05003d;
  /**
   * The cardview_ entries sit at 0x7f05003e to 0x7f050041. Their _dark_background and
   * _light_background names follow the same character order as everything else, not any pairing.
   */
  public static final int cardview_dark_background = 0x7f05003e;
  public static final int cardview_light_background = 0x7f05003f;
  public static final int cardview_shadow_end_color = 0x7f050040;
  public static final int cardview_shadow_start_color = 0x7f050041;
  public static final int checkbox_themeable_attribute_color = 0x7f050042;
  /**
   * colorAccent, colorPrimary and colorPrimaryDark sort ahead of color_divider because uppercase
   * 'A' and 'P' have lower codes than the underscore. The underscore in turn is lower than every
   * lowercase letter. So camel-case names land before snake-case names that share their leading
   * letters.
   */
  public static final int colorAccent = 0x7f050043;
  public static final int colorPrimary = 0x7f050044;
  public static final int colorPrimaryDark = 0x7f050045;
  public static final int color_divider = 0x7f050046;
  public static final int color_divider1 = 0x7f050047;
  public static final int current_lyric = 0x7f050048;
  /**
   * The deep_ group holds sixteen fields, 0x7f050049 to 0x7f050058. deep_text_c1 to deep_text_c4
   * rise in value (0x7f050053 to 0x7f050056) in step with their suffix digits. That match holds
   * only while the digits stay single: a deep_text_c10 would sort between c1 and c2 and push c2 to
   * c4 up by one.
   */
  public static final int deep_background = 0x7f050049;
  public static final int deep_button_text = 0x7f05004a;
  public static final int deep_daily_text = 0x7f05004b;
  public static final int deep_dialog_button_background = 0x7f05004c;
  public static final int deep_dialog_button_text = 0x7f05004d;
  public static final int deep_free_mode_text = 0x7f05004e;
  public static final int deep_highlight = 0x7f05004f;
  public static final int deep_link = 0x7f050050;
  public static final int deep_mod = 0x7f050051;
  public static final int deep_text = 0x7f050052;
  public static final int deep_text_c1 = 0x7f050053;
  public static final int deep_text_c2 = 0x7f050054;
  public static final int deep_text_c3 = 0x7f050055;
  public static final int deep_text_c4 = 0x7f050056;
  public static final int deep_text_vip = 0x7f050057;
  public static final int deep_text_vip_shallow = 0x7f050058;
  /**
   * design_dark_default_color_ names come before design_default_color_ because 'a' after design_d
   * precedes 'e'. As listed, both sets carry the same thirteen suffixes in the same order. So each
   * dark entry is exactly 13 below its partner, for example background at 0x7f05005b against
   * 0x7f050068.
   */
  public static final int design_bottom_navigation_shadow_color = 0x7f050059;
  public static final int design_box_stroke_color = 0x7f05005a;
  public static final int design_dark_default_color_background = 0x7f05005b;
  public static final int design_dark_default_color_error = 0x7f05005c;
  public static final int design_dark_default_color_on_background = 0x7f05005d;
  public static final int design_dark_default_color_on_error = 0x7f05005e;
  public static final int design_dark_default_color_on_primary = 0x7f05005f;
  public static final int design_dark_default_color_on_secondary = 0x7f050060;
  public static final int design_dark_default_color_on_surface = 0x7f050061;
  public static final int design_dark_default_color_primary = 0x7f050062;
  public static final int design_dark_default_color_primary_dark = 0x7f050063;
  public static final int design_dark_default_color_primary_variant = 0x7f050064;
  public static final int design_dark_default_color_secondary = 0x7f050065;
  public static final int design_dark_default_color_secondary_variant = 0x7f050066;
  public static final int design_dark_default_color_surface = 0x7f050067;
  public static final int design_default_color_background = 0x7f050068;
  public static final int design_default_color_error = 0x7f050069;
  public static final int design_default_color_on_background = 0x7f05006a;
  public static final int design_default_color_on_error = 0x7f05006b;
  public static final int design_default_color_on_primary = 0x7f05006c;
  public static final int design_default_color_on_secondary = 0x7f05006d;
  public static final int design_default_color_on_surface = 0x7f05006e;
  public static final int design_default_color_primary = 0x7f05006f;
  public static final int design_default_color_primary_dark = 0x7f050070;
  public static final int design_default_color_primary_variant = 0x7f050071;
  public static final int design_default_color_secondary = 0x7f050072;
  public static final int design_default_color_secondary_variant = 0x7f050073;
  public static final int design_default_color_surface = 0x7f050074;
  public static final int design_error = 0x7f050075;
  /**
   * The design_fab_ shadow and stroke names sort by their middle words (end, mid, start;
   * end_inner, end_outer, top_inner, top_outer). This ordering is alphabetical and implies nothing
   * about drawing order.
   */
  public static final int design_fab_shadow_end_color = 0x7f050076;
  public static final int design_fab_shadow_mid_color = 0x7f050077;
  public static final int design_fab_shadow_start_color = 0x7f050078;
  public static final int design_fab_stroke_end_inner_color = 0x7f050079;
  public static final int design_fab_stroke_end_outer_color = 0x7f05007a;
  public static final int design_fab_stroke_top_inner_color = 0x7f05007b;
  public static final int design_fab_stroke_top_outer_color = 0x7f05007c;
  public static final int design_icon_tint = 0x7f05007d;
  public static final int design_snackbar_background_color = 0x7f05007e;
  public static final int dialog_bg_deep = 0x7f05007f;
  public static final int dialog_bg_shallow = 0x7f050080;
  public static final int dialog_btn_bg = 0x7f050081;
  public static final int dialog_btn_bg_sel = 0x7f050082;
  /**
   * dim_foreground_disabled_material_ precedes dim_foreground_material_ because 'd' sorts before
   * 'm' right after the shared dim_foreground_.
   */
  public static final int dim_foreground_disabled_material_dark = 0x7f050083;
  public static final int dim_foreground_disabled_material_light = 0x7f050084;
  public static final int dim_foreground_material_dark = 0x7f050085;
  public static final int dim_foreground_material_light = 0x7f050086;
  public static final int disable_icon_color = 0x7f050087;
  public static final int error_color_material_dark = 0x7f050088;
  public static final int error_color_material_light = 0x7f050089;
  /**
   * favorite_deep and favorite_shallow sit at 0x7f05008a and 0x7f05008b, while unfavorite lands
   * far later at 0x7f0501a3. Related names are adjacent only when they share their leading
   * characters.
   */
  public static final int favorite_deep = 0x7f05008a;
  public static final int favorite_shallow = 0x7f05008b;
  /**
   * fm_category_tab_selector_deep directly follows fm_category_tab_selector by the prefix rule.
   * The same rule places icon_top_color_deep after icon_top_color and mine_header_name_deep after
   * mine_header_name.
   */
  public static final int fm_category_tab_selector = 0x7f05008c;
  public static final int fm_category_tab_selector_deep = 0x7f05008d;
  public static final int fm_player_bg = 0x7f05008e;
  public static final int foreground_material_dark = 0x7f05008f;
  public static final int foreground_material_light = 0x7f050090;
  public static final int free_mode_open_bg = 0x7f050091;
  public static final int galaxy_sound_effect_name = 0x7f050092;
  public static final int galaxy_sound_effect_switcher = 0x7f050093;
  public static final int highlighted_text_material_dark = 0x7f050094;
  public static final int highlighted_text_material_light = 0x7f050095;
  public static final int hint_color = 0x7f050096;
  public static final int icon_color = 0x7f050097;
  public static final int icon_top_color = 0x7f050098;
  public static final int icon_top_color_deep = 0x7f050099;
  public static final int indicatorview_center = 0x7f05009a;
  public static final int indicatorview_end = 0x7f05009b;
  public static final int indicatorview_start = 0x7f05009c;
  /**
   * kw_color_black to kw_color_black5 take 0x7f05009d to 0x7f0500a2 in suffix order.
   * kw_color_white_alpha80 and kw_color_white_alpha90 come after kw_color_white6 because the
   * underscore has a higher code than any digit.
   */
  public static final int kw_color_black = 0x7f05009d;
  public static final int kw_color_black1 = 0x7f05009e;
  public static final int kw_color_black2 = 0x7f05009f;
  public static final int kw_color_black3 = 0x7f0500a0;
  public static final int kw_color_black4 = 0x7f0500a1;
  public static final int kw_color_black5 = 0x7f0500a2;
  public static final int kw_color_white = 0x7f0500a3;
  public static final int kw_color_white1 = 0x7f0500a4;
  public static final int kw_color_white2 = 0x7f0500a5;
  public static final int kw_color_white3 = 0x7f0500a6;
  public static final int kw_color_white4 = 0x7f0500a7;
  public static final int kw_color_white5 = 0x7f0500a8;
  public static final int kw_color_white6 = 0x7f0500a9;
  public static final int kw_color_white_alpha80 = 0x7f0500aa;
  public static final int kw_color_white_alpha90 = 0x7f0500ab;
  /**
   * The kw_common_cl_ family spans 0x7f0500ac to 0x7f0500c7. The numbers inside these names are
   * compared as text, not as values, so the fields below are not in numeric order of their
   * suffixes.
   */
  public static final int kw_common_cl_black = 0x7f0500ac;
  public static final int kw_common_cl_black_alpha_10 = 0x7f0500ad;
  public static final int kw_common_cl_black_alpha_20 = 0x7f0500ae;
  public static final int kw_common_cl_black_alpha_30 = 0x7f0500af;
  public static final int kw_common_cl_black_alpha_60 = 0x7f0500b0;
  public static final int kw_common_cl_black_alpha_80 = 0x7f0500b1;
  /**
   * kw_common_cl_transparent falls between the black_alpha and white_alpha runs because 't' sorts
   * after 'b' and before 'w'.
   */
  public static final int kw_common_cl_transparent = 0x7f0500b2;
  public static final int kw_common_cl_white_alpha_10 = 0x7f0500b3;
  public static final int kw_common_cl_white_alpha_15 = 0x7f0500b4;
  public static final int kw_common_cl_white_alpha_20 = 0x7f0500b5;
  public static final int kw_common_cl_white_alpha_25 = 0x7f0500b6;
  public static final int kw_common_cl_white_alpha_30 = 0x7f0500b7;
  public static final int kw_common_cl_white_alpha_35 = 0x7f0500b8;
  public static final int kw_common_cl_white_alpha_40 = 0x7f0500b9;
  public static final int kw_common_cl_white_alpha_45 = 0x7f0500ba;
  /**
   * kw_common_cl_white_alpha_5 lands between alpha_45 and alpha_50, because '4' sorts before '5'
   * and alpha_5 is a prefix of alpha_50. Likewise alpha_6 sits after alpha_55, and alpha_8 sits
   * after alpha_75. Code that walks these fields by value expecting rising suffix numbers would
   * get them out of order.
   */
  public static final int kw_common_cl_white_alpha_5 = 0x7f0500bb;
  public static final int kw_common_cl_white_alpha_50 = 0x7f0500bc;
  public static final int kw_common_cl_white_alpha_55 = 0x7f0500bd;
  public static final int kw_common_cl_white_alpha_6 = 0x7f0500be;
  public static final int kw_common_cl_white_alpha_60 = 0x7f0500bf;
  public static final int kw_common_cl_white_alpha_65 = 0x7f0500c0;
  public static final int kw_common_cl_white_alpha_70 = 0x7f0500c1;
  public static final int kw_common_cl_white_alpha_75 = 0x7f0500c2;
  public static final int kw_common_cl_white_alpha_8 = 0x7f0500c3;
  public static final int kw_common_cl_white_alpha_80 = 0x7f0500c4;
  public static final int kw_common_cl_white_alpha_85 = 0x7f0500c5;
  public static final int kw_common_cl_white_alpha_90 = 0x7f0500c6;
  public static final int kw_common_cl_white_alpha_95 = 0x7f0500c7;
  public static final int kw_dialog_text = 0x7f0500c8;
  public static final int kw_divider_color = 0x7f0500c9;
  public static final int kw_title_color_default = 0x7f0500ca;
  public static final int kw_web_bg_deep = 0x7f0500cb;
  public static final int kw_web_bg_shallow = 0x7f0500cc;
  /**
   * lyric at 0x7f0500cd precedes every lyric_ name by the prefix rule. lyric_change1 and
   * lyric_change2 are consecutive at 0x7f0500cf and 0x7f0500d0.
   */
  public static final int lyric = 0x7f0500cd;
  public static final int lyric_artist_name = 0x7f0500ce;
  public static final int lyric_change1 = 0x7f0500cf;
  public static final int lyric_change2 = 0x7f0500d0;
  public static final int lyric_icon_color = 0x7f0500d1;
  public static final int lyric_item_artist = 0x7f0500d2;
  public static final int lyric_item_name = 0x7f0500d3;
  public static final int lyric_play_time = 0x7f0500d4;
  public static final int lyric_quality_effect = 0x7f0500d5;
  public static final int lyric_song_name = 0x7f0500d6;
  public static final int main_background_color = 0x7f0500d7;
  public static final int mask_now_playing = 0x7f0500d8;
  /**
   * Within material_grey_ the order is textual: 100, 300, 50, 600, 800, 850, 900. So
   * material_grey_50 (0x7f0500e0) sits after material_grey_300 rather than first.
   */
  public static final int material_blue_grey_800 = 0x7f0500d9;
  public static final int material_blue_grey_900 = 0x7f0500da;
  public static final int material_blue_grey_950 = 0x7f0500db;
  public static final int material_deep_teal_200 = 0x7f0500dc;
  public static final int material_deep_teal_500 = 0x7f0500dd;
  public static final int material_grey_100 = 0x7f0500de;
  public static final int material_grey_300 = 0x7f0500df;
  public static final int material_grey_50 = 0x7f0500e0;
  public static final int material_grey_600 = 0x7f0500e1;
  public static final int material_grey_800 = 0x7f0500e2;
  public static final int material_grey_850 = 0x7f0500e3;
  public static final int material_grey_900 = 0x7f0500e4;
  public static final int material_on_background_disabled = 0x7f0500e5;
  public static final int material_on_background_emphasis_high_type = 0x7f0500e6;
  public static final int material_on_background_emphasis_medium = 0x7f0500e7;
  public static final int material_on_primary_disabled = 0x7f0500e8;
  public static final int material_on_primary_emphasis_high_type = 0x7f0500e9;
  public static final int material_on_primary_emphasis_medium = 0x7f0500ea;
  public static final int material_on_surface_disabled = 0x7f0500eb;
  public static final int material_on_surface_emphasis_high_type = 0x7f0500ec;
  public static final int material_on_surface_emphasis_medium = 0x7f0500ed;
  public static final int mine_header_msg = 0x7f0500ee;
  public static final int mine_header_name = 0x7f0500ef;
  public static final int mine_header_name_deep = 0x7f0500f0;
  public static final int module_bg_night = 0x7f0500f1;
  public static final int module_search_text = 0x7f0500f2;
  public static final int module_search_text_deep = 0x7f0500f3;
  /**
   * The mtrl_ entries form the longest single-prefix run, 52 fields from 0x7f0500f4 to 0x7f050127.
   */
  public static final int mtrl_bottom_nav_colored_item_tint = 0x7f0500f4;
  public static final int mtrl_bottom_nav_colored_ripple_color = 0x7f0500f5;
  public static final int mtrl_bottom_nav_item_tint = 0x7f0500f6;
  public static final int mtrl_bottom_nav_ripple_color = 0x7f0500f7;
  public static final int mtrl_btn_bg_color_selector = 0x7f0500f8;
  public static final int mtrl_btn_ripple_color = 0x7f0500f9;
  public static final int mtrl_btn_stroke_color_selector = 0x7f0500fa;
  public static final int mtrl_btn_text_btn_bg_color_selector = 0x7f0500fb;
  public static final int mtrl_btn_text_btn_ripple_color = 0x7f0500fc;
  public static final int mtrl_btn_text_color_disabled = 0x7f0500fd;
  public static final int mtrl_btn_text_color_selector = 0x7f0500fe;
  public static final int mtrl_btn_transparent_bg_color = 0x7f0500ff;
  public static final int mtrl_calendar_item_stroke_color = 0x7f050100;
  public static final int mtrl_calendar_selected_range = 0x7f050101;
  public static final int mtrl_card_view_foreground = 0x7f050102;
  public static final int mtrl_card_view_ripple = 0x7f050103;
  public static final int mtrl_chip_background_color = 0x7f050104;
  public static final int mtrl_chip_close_icon_tint = 0x7f050105;
  public static final int mtrl_chip_ripple_color = 0x7f050106;
  public static final int mtrl_chip_surface_color = 0x7f050107;
  public static final int mtrl_chip_text_color = 0x7f050108;
  public static final int mtrl_choice_chip_background_color = 0x7f050109;
  public static final int mtrl_choice_chip_ripple_color = 0x7f05010a;
  public static final int mtrl_choice_chip_text_color = 0x7f05010b;
  public static final int mtrl_error = 0x7f05010c;
  public static final int mtrl_extended_fab_bg_color_selector = 0x7f05010d;
  public static final int mtrl_extended_fab_ripple_color = 0x7f05010e;
  public static final int mtrl_extended_fab_text_color_selector = 0x7f05010f;
  public static final int mtrl_fab_ripple_color = 0x7f050110;
  public static final int mtrl_filled_background_color = 0x7f050111;
  public static final int mtrl_filled_icon_tint = 0x7f050112;
  public static final int mtrl_filled_stroke_color = 0x7f050113;
  public static final int mtrl_indicator_text_color = 0x7f050114;
  public static final int mtrl_navigation_item_background_color = 0x7f050115;
  public static final int mtrl_navigation_item_icon_tint = 0x7f050116;
  public static final int mtrl_navigation_item_text_color = 0x7f050117;
  public static final int mtrl_on_primary_text_btn_text_color_selector = 0x7f050118;
  public static final int mtrl_outlined_icon_tint = 0x7f050119;
  public static final int mtrl_outlined_stroke_color = 0x7f05011a;
  public static final int mtrl_popupmenu_overlay_color = 0x7f05011b;
  public static final int mtrl_scrim_color = 0x7f05011c;
  public static final int mtrl_tabs_colored_ripple_color = 0x7f05011d;
  public static final int mtrl_tabs_icon_color_selector = 0x7f05011e;
  public static final int mtrl_tabs_icon_color_selector_colored = 0x7f05011f;
  public static final int mtrl_tabs_legacy_text_color_selector = 0x7f050120;
  public static final int mtrl_tabs_ripple_color = 0x7f050121;
  public static final int mtrl_text_btn_text_color_selector = 0x7f050122;
  public static final int mtrl_textinput_default_box_stroke_color = 0x7f050123;
  public static final int mtrl_textinput_disabled_color = 0x7f050124;
  public static final int mtrl_textinput_filled_box_default_background_color = 0x7f050125;
  public static final int mtrl_textinput_focused_box_stroke_color = 0x7f050126;
  public static final int mtrl_textinput_hovered_box_stroke_color = 0x7f050127;
  /**
   * The notification_ names occupy 0x7f050128 to 0x7f05012a. nowplaying_ follows them because 'w'
   * sorts after 't' at the third character.
   */
  public static final int notification_action_color_filter = 0x7f050128;
  public static final int notification_icon_bg_color = 0x7f050129;
  public static final int notification_material_background_media_default_color = 0x7f05012a;
  public static final int nowplaying_background_color = 0x7f05012b;
  public static final int nowplaying_progress_color = 0x7f05012c;
  public static final int nowplaying_secondary_progress_color = 0x7f05012d;
  public static final int num_album_btn = 0x7f05012e;
  /**
   * play_ctrl_bg (0x7f050134) follows play_control_deep_bg because 't' sorts after 'o' at the same
   * position. playcontrol_vertical_color comes only after play_success_toast_bg, since an
   * underscore after play sorts before 'c'.
   */
  public static final int play_control_bg = 0x7f05012f;
  public static final int play_control_bg_color = 0x7f050130;
  public static final int play_control_car_effect = 0x7f050131;
  public static final int play_control_color = 0x7f050132;
  public static final int play_control_deep_bg = 0x7f050133;
  public static final int play_ctrl_bg = 0x7f050134;
  public static final int play_ctrl_bg_deep = 0x7f050135;
  public static final int play_success_toast_bg = 0x7f050136;
  public static final int playcontrol_vertical_color = 0x7f050137;
  public static final int player_buffer_amin_color = 0x7f050138;
  public static final int playlist_vertical_color = 0x7f050139;
  public static final int primary_dark_material_dark = 0x7f05013a;
  public static final int primary_dark_material_light = 0x7f05013b;
  public static final int primary_material_dark = 0x7f05013c;
  public static final int primary_material_light = 0x7f05013d;
  public static final int primary_text_default_material_dark = 0x7f05013e;
  public static final int primary_text_default_material_light = 0x7f05013f;
  public static final int primary_text_disabled_material_dark = 0x7f050140;
  public static final int primary_text_disabled_material_light = 0x7f050141;
  public static final int progressbar_color = 0x7f050142;
  public static final int progressbar_progress = 0x7f050143;
  public static final int progressbar_secondary_progress = 0x7f050144;
  public static final int purple_200 = 0x7f050145;
  public static final int purple_500 = 0x7f050146;
  public static final int purple_700 = 0x7f050147;
  public static final int red = 0x7f050148;
  public static final int relax_bg = 0x7f050149;
  public static final int relax_list_item_detail = 0x7f05014a;
  public static final int relax_list_item_title = 0x7f05014b;
  public static final int ripple_material_dark = 0x7f05014c;
  public static final int ripple_material_light = 0x7f05014d;
  public static final int search_divider_color = 0x7f05014e;
  public static final int search_item_bg_color = 0x7f05014f;
  public static final int search_item_text_color = 0x7f050150;
  public static final int search_key = 0x7f050151;
  public static final int search_top_input_background = 0x7f050152;
  public static final int search_top_input_right_background = 0x7f050153;
  public static final int search_top_input_stroke = 0x7f050154;
  public static final int search_top_text_color = 0x7f050155;
  public static final int secondary_text_default_material_dark = 0x7f050156;
  public static final int secondary_text_default_material_light = 0x7f050157;
  public static final int secondary_text_disabled_material_dark = 0x7f050158;
  public static final int secondary_text_disabled_material_light = 0x7f050159;
  /**
   * seekbar_mini_Border_bg (0x7f05015d) precedes seekbar_mini_bg because uppercase 'B' has a lower
   * code than lowercase 'b'. This is the same rule that put D8 first. Renaming it with a lowercase
   * letter would swap the two values.
   */
  public static final int seekbar_bg = 0x7f05015a;
  public static final int seekbar_bg_deep = 0x7f05015b;
  public static final int seekbar_end_color = 0x7f05015c;
  public static final int seekbar_mini_Border_bg = 0x7f05015d;
  public static final int seekbar_mini_bg = 0x7f05015e;
  public static final int seekbar_progress = 0x7f05015f;
  public static final int seekbar_secondary_progress = 0x7f050160;
  public static final int seekbar_start_color = 0x7f050161;
  /**
   * The shallow_ group holds 22 fields, 0x7f050162 to 0x7f050177, and repeats many deep_ suffixes.
   * It also holds names such as shallow_end and shallow_start that deep_ lacks. So the gap between
   * partners varies: deep_text_c1 and shallow_text_c1 differ by 0x120, but deep_dialog_button_text
   * and shallow_dialog_button_text differ by 0x11b.
   */
  public static final int shallow_background = 0x7f050162;
  public static final int shallow_background_color_detailpage = 0x7f050163;
  public static final int shallow_button_text = 0x7f050164;
  public static final int shallow_daily_tab_text = 0x7f050165;
  public static final int shallow_daily_text = 0x7f050166;
  public static final int shallow_dialog_button_background = 0x7f050167;
  public static final int shallow_dialog_button_text = 0x7f050168;
  public static final int shallow_end = 0x7f050169;
  public static final int shallow_free_mode_text = 0x7f05016a;
  public static final int shallow_highlight = 0x7f05016b;
  public static final int shallow_item_music_bg = 0x7f05016c;
  public static final int shallow_line = 0x7f05016d;
  public static final int shallow_link = 0x7f05016e;
  public static final int shallow_mod = 0x7f05016f;
  public static final int shallow_start = 0x7f050170;
  public static final int shallow_text = 0x7f050171;
  /**
   * shallow_text05 lies between shallow_text and shallow_text_c1 because the digit '0' sorts
   * before the underscore.
   */
  public static final int shallow_text05 = 0x7f050172;
  public static final int shallow_text_c1 = 0x7f050173;
  public static final int shallow_text_c2 = 0x7f050174;
  public static final int shallow_text_c3 = 0x7f050175;
  public static final int shallow_text_c4 = 0x7f050176;
  public static final int shallow_text_c4_alpha10 = 0x7f050177;
  public static final int songlist_item_color = 0x7f050178;
  public static final int sound_effect_tab = 0x7f050179;
  public static final int sound_effect_tab_selected = 0x7f05017a;
  public static final int sound_effect_tab_selector = 0x7f05017b;
  public static final int statusBarScrim = 0x7f05017c;
  public static final int switch_thumb_disabled_material_dark = 0x7f05017d;
  public static final int switch_thumb_disabled_material_light = 0x7f05017e;
  public static final int switch_thumb_material_dark = 0x7f05017f;
  public static final int switch_thumb_material_light = 0x7f050180;
  public static final int switch_thumb_normal_material_dark = 0x7f050181;
  public static final int switch_thumb_normal_material_light = 0x7f050182;
  public static final int tab_item_text_color = 0x7f050183;
  public static final int tab_item_title_text_color = 0x7f050184;
  public static final int teal_200 = 0x7f050185;
  public static final int teal_700 = 0x7f050186;
  public static final int test_mtrl_calendar_day = 0x7f050187;
  public static final int test_mtrl_calendar_day_selected = 0x7f050188;
  /**
   * text_color is followed by fifteen text_color_ names by the prefix rule, then text_count_color.
   * After text_co, 'u' sorts later than 'l', so text_count_color comes after all of them.
   */
  public static final int text_color = 0x7f050189;
  public static final int text_color_add_list = 0x7f05018a;
  public static final int text_color_add_list_pressed = 0x7f05018b;
  public static final int text_color_dialog_content = 0x7f05018c;
  public static final int text_color_dialog_list = 0x7f05018d;
  public static final int text_color_dialog_msg = 0x7f05018e;
  public static final int text_color_dialog_title = 0x7f05018f;
  public static final int text_color_down = 0x7f050190;
  public static final int text_color_highlight = 0x7f050191;
  public static final int text_color_highlight_down = 0x7f050192;
  public static final int text_color_kuwo_local_name = 0x7f050193;
  public static final int text_color_mobielogin = 0x7f050194;
  public static final int text_color_my = 0x7f050195;
  public static final int text_color_nocoperight = 0x7f050196;
  public static final int text_color_quality_list = 0x7f050197;
  public static final int text_color_skin_button = 0x7f050198;
  public static final int text_count_color = 0x7f050199;
  public static final int text_loading_color = 0x7f05019a;
  public static final int text_title_color = 0x7f05019b;
  public static final int tooltip_background_dark = 0x7f05019c;
  public static final int tooltip_background_light = 0x7f05019d;
  public static final int top_back_icon_color = 0x7f05019e;
  public static final int try_bg = 0x7f05019f;
  public static final int try_color = 0x7f0501a0;
  public static final int try_pay_bg = 0x7f0501a1;
  public static final int try_pay_color = 0x7f0501a2;
  public static final int unfavorite = 0x7f0501a3;
  public static final int unselect_color_deep = 0x7f0501a4;
  public static final int unselect_color_shallow = 0x7f0501a5;
  public static final int version_text_color = 0x7f0501a6;
  public static final int vinyl_like_color = 0x7f0501a7;
  public static final int vinyl_list_artist_color = 0x7f0501a8;
  public static final int vinyl_text_color1 = 0x7f0501a9;
  public static final int vinyl_tips_color = 0x7f0501aa;
  public static final int vip_download_color = 0x7f0501ab;
  /**
   * white (0x7f0501ac) and white10 to white80 close the list. The last value, white80, is
   * 0x7f0501b5, which is base plus 437, giving 438 fields in all.
   */
  public static final int white = 0x7f0501ac;
  /**
   * white10 to white80 rise by tens in both name and value only because every suffix here has two
   * digits. A white5 would sort between white40 and white50 and shift every later value.
   */
  public static final int white10 = 0x7f0501ad;
  public static final int white15 = 0x7f0501ae;
  public static final int white20 = 0x7f0501af;
  public static final int white30 = 0x7f0501b0;
  public static final int white40 = 0x7f0501b1;
  public static final int white50 = 0x7f0501b2;
  public static final int white60 = 0x7f0501b3;
  public static final int white70 = 0x7f0501b4;
  public static final int white80 = 0x7f0501b5;

  /**
   * Private and empty so that no instance can be made. Without it Java would add a public default
   * constructor, and R$color objects could be created although they would carry nothing.
   */
  private R$color() {}
}
