/*
 * Holds named integer resource identifiers for the colors of this skin package, one public static
 * final int per color, so that other code can refer to a color by name instead of by number. Each
 * value follows the Android resource id layout: the high byte 0x7f is the package id, the next
 * byte 0x05 is the type id that every field here shares, and the low 16 bits are the entry index.
 * The class only carries constants, and no field depends on another, so they can be read in any
 * order with no setup.
 */
package cn.zenrevik.skin_defualt;

/**
 * Being final with a private constructor, the class can be neither subclassed nor instantiated, so
 * it is only ever used through its static fields.
 */
public final class R$color
{
    /**
     * Uppercase names sort before lowercase ones in ASCII order, which is why this field sits
     * first, with entry index 0 (0x7f050000 leaves 0x0000 in the low 16 bits).
     */
    public static final int D8 = 0x7f050000;
    /**
     * These values are resource ids, not ARGB colors; read as a color, 0x7f05001f would give a
     * mostly opaque dark blue, so they must be turned into colors through the platform's resource
     * lookup before drawing.
     */
    public static final int background_color_dialog = 0x7f05001f;
    public static final int background_color_mv_playlist = 0x7f050020;
    public static final int background_cute_line = 0x7f050022;
    public static final int bar_home_artist_color = 0x7f050027;
    public static final int bar_home_name_color = 0x7f050028;
    public static final int bar_logo_color = 0x7f050029;
    public static final int bg_button_add_disable = 0x7f05002a;
    public static final int bg_button_add_enable = 0x7f05002b;
    public static final int bg_button_delete_disable = 0x7f05002c;
    public static final int bg_button_delete_enable = 0x7f05002d;
    public static final int bg_dialog_add_list = 0x7f05002e;
    public static final int bg_dialog_nagetive = 0x7f05002f;
    public static final int bg_dialog_positive = 0x7f050030;
    public static final int bg_now_playing = 0x7f050031;
    /**
     * The entry index is the low 16 bits, so 0x7f050046 gives 0x46 = 70, and the next field,
     * color_divider1, gives 71; the ids only grow along the list and are not contiguous.
     */
    public static final int color_divider = 0x7f050046;
    public static final int color_divider1 = 0x7f050047;
    public static final int current_lyric = 0x7f050048;
    public static final int dialog_bg_deep = 0x7f05007f;
    public static final int dialog_bg_shallow = 0x7f050080;
    public static final int dialog_btn_bg = 0x7f050081;
    public static final int dialog_btn_bg_sel = 0x7f050082;
    public static final int disable_icon_color = 0x7f050087;
    public static final int favorite_deep = 0x7f05008a;
    public static final int favorite_shallow = 0x7f05008b;
    public static final int fm_player_bg = 0x7f05008e;
    public static final int galaxy_sound_effect_name = 0x7f050092;
    public static final int galaxy_sound_effect_switcher = 0x7f050093;
    public static final int hint_color = 0x7f050096;
    public static final int icon_color = 0x7f050097;
    public static final int icon_top_color = 0x7f050098;
    public static final int icon_top_color_deep = 0x7f050099;
    public static final int indicatorview_center = 0x7f05009a;
    public static final int indicatorview_end = 0x7f05009b;
    public static final int indicatorview_start = 0x7f05009c;
    /**
     * Being static final int fields with constant initializers, these are compile-time constants
     * that Java copies into every class that uses them, so any changed value only takes effect in
     * classes compiled again against it.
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
    /**
     * A name such as alpha80 is only a label, and the id carries no alpha value; the actual color
     * comes from the resource table.
     */
    public static final int kw_color_white_alpha80 = 0x7f0500aa;
    public static final int kw_color_white_alpha90 = 0x7f0500ab;
    public static final int kw_common_cl_black = 0x7f0500ac;
    public static final int kw_common_cl_black_alpha_10 = 0x7f0500ad;
    public static final int kw_common_cl_black_alpha_20 = 0x7f0500ae;
    public static final int kw_common_cl_black_alpha_30 = 0x7f0500af;
    public static final int kw_common_cl_black_alpha_60 = 0x7f0500b0;
    public static final int kw_common_cl_black_alpha_80 = 0x7f0500b1;
    /**
     * The transparent entry is still an ordinary id, 0x7f0500b2, and not zero, so it can't be used
     * to test whether a color was set.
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
     * Entries are ordered by name as strings, not by number: alpha_45 (0xba) comes before alpha_5
     * (0xbb), and alpha_5 before alpha_50 (0xbc), because "5" sorts before "50".
     */
    public static final int kw_common_cl_white_alpha_5 = 0x7f0500bb;
    public static final int kw_common_cl_white_alpha_50 = 0x7f0500bc;
    public static final int kw_common_cl_white_alpha_55 = 0x7f0500bd;
    /**
     * By the same string order, alpha_6 (0xbe) falls between alpha_55 and alpha_60.
     */
    public static final int kw_common_cl_white_alpha_6 = 0x7f0500be;
    public static final int kw_common_cl_white_alpha_60 = 0x7f0500bf;
    public static final int kw_common_cl_white_alpha_65 = 0x7f0500c0;
    public static final int kw_common_cl_white_alpha_70 = 0x7f0500c1;
    public static final int kw_common_cl_white_alpha_75 = 0x7f0500c2;
    /**
     * Likewise alpha_8 (0xc3) sits between alpha_75 and alpha_80 rather than after alpha_6.
     */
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
     * The lyric group runs in unbroken steps from 0xcd to 0xd6, so names that share a prefix sit
     * next to each other in the entry order.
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
    public static final int module_search_text = 0x7f0500f2;
    public static final int module_search_text_deep = 0x7f0500f3;
    /**
     * The index here jumps from 0xf3 to 0x12b (299), which shows that neighbouring fields need not
     * have neighbouring ids.
     */
    public static final int nowplaying_background_color = 0x7f05012b;
    public static final int nowplaying_progress_color = 0x7f05012c;
    public static final int nowplaying_secondary_progress_color = 0x7f05012d;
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
    public static final int progressbar_color = 0x7f050142;
    public static final int progressbar_progress = 0x7f050143;
    public static final int progressbar_secondary_progress = 0x7f050144;
    public static final int relax_list_item_detail = 0x7f05014a;
    public static final int relax_list_item_title = 0x7f05014b;
    public static final int search_divider_color = 0x7f05014e;
    public static final int search_item_bg_color = 0x7f05014f;
    public static final int search_item_text_color = 0x7f050150;
    public static final int search_top_input_background = 0x7f050152;
    public static final int search_top_input_right_background = 0x7f050153;
    public static final int search_top_input_stroke = 0x7f050154;
    public static final int search_top_text_color = 0x7f050155;
    public static final int seekbar_bg = 0x7f05015a;
    public static final int seekbar_bg_deep = 0x7f05015b;
    public static final int seekbar_end_color = 0x7f05015c;
    /**
     * The capital B in Border sorts before lowercase letters, which puts this entry (0x15d = 349)
     * just before seekbar_mini_bg (0x15e = 350).
     */
    public static final int seekbar_mini_Border_bg = 0x7f05015d;
    public static final int seekbar_mini_bg = 0x7f05015e;
    public static final int seekbar_progress = 0x7f05015f;
    public static final int seekbar_secondary_progress = 0x7f050160;
    public static final int seekbar_start_color = 0x7f050161;
    public static final int songlist_item_color = 0x7f050178;
    public static final int sound_effect_tab = 0x7f050179;
    public static final int sound_effect_tab_selected = 0x7f05017a;
    /**
     * This name sorts after the two tab names before it, and like them it is just an id, whatever
     * kind of color resource it is bound to.
     */
    public static final int sound_effect_tab_selector = 0x7f05017b;
    public static final int tab_item_text_color = 0x7f050183;
    public static final int tab_item_title_text_color = 0x7f050184;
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
    public static final int top_back_icon_color = 0x7f05019e;
    public static final int unfavorite = 0x7f0501a3;
    public static final int unselect_color_deep = 0x7f0501a4;
    public static final int unselect_color_shallow = 0x7f0501a5;
    public static final int vinyl_like_color = 0x7f0501a7;
    public static final int vinyl_list_artist_color = 0x7f0501a8;
    public static final int vinyl_text_color1 = 0x7f0501a9;
    public static final int vinyl_tips_color = 0x7f0501aa;
    public static final int vip_download_color = 0x7f0501ab;
    /**
     * The white series sorts as strings too, but because every number here has two digits, string
     * order and numeric order agree, from 0x1ad up to 0x1b5.
     */
    public static final int white10 = 0x7f0501ad;
    public static final int white15 = 0x7f0501ae;
    public static final int white20 = 0x7f0501af;
    public static final int white30 = 0x7f0501b0;
    public static final int white40 = 0x7f0501b1;
    public static final int white50 = 0x7f0501b2;
    public static final int white60 = 0x7f0501b3;
    public static final int white70 = 0x7f0501b4;
    /**
     * This is the highest id in the class: 0x7f0501b5 has entry index 0x1b5 = 256 + 176 + 5 = 437.
     */
    public static final int white80 = 0x7f0501b5;

    /**
     * The empty private constructor is the only constructor, so no instance can be created from
     * outside the class.
     */
    private R$color() {}
}
