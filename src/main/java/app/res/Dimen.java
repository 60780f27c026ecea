/*
 * Maps names to fixed int values through public static final fields, with no methods, no instance
 * state and no logic. Every value is a hex literal that begins 0x7f07. The values rise strictly in
 * declaration order, and the names are in sorted order too, so the two orders match. Each field is
 * a compile-time constant, so its number is copied into any class that reads it when that class is
 * compiled. A changed value therefore reaches a caller only after the caller is recompiled.
 */
package app.res;

/**
 * The class is final and declares no instance fields, so all of its content is the static
 * constants below, which are read by name as Dimen.name.
 */
public final class Dimen {
    /**
     * Lowest value in the class. From here through abc_text_size_title_material_toolbar the values
     * are consecutive: 0x2e1 minus 0x294 is 0x4d, or 77, so that first run holds 78 fields.
     */
    public static final int abc_action_bar_content_inset_material = 0x7f070294;

    public static final int abc_action_bar_content_inset_with_nav = 0x7f070295;

    public static final int abc_action_bar_default_height_material = 0x7f070296;

    public static final int abc_action_bar_default_padding_end_material = 0x7f070297;

    public static final int abc_action_bar_default_padding_start_material = 0x7f070298;

    public static final int abc_action_bar_elevation_material = 0x7f070299;

    public static final int abc_action_bar_icon_vertical_padding_material = 0x7f07029a;

    public static final int abc_action_bar_overflow_padding_end_material = 0x7f07029b;

    public static final int abc_action_bar_overflow_padding_start_material = 0x7f07029c;

    public static final int abc_action_bar_stacked_max_height = 0x7f07029d;

    public static final int abc_action_bar_stacked_tab_max_width = 0x7f07029e;

    public static final int abc_action_bar_subtitle_bottom_margin_material = 0x7f07029f;

    /**
     * Adding one to 0x7f07029f carries into the next hex digit and gives 0x7f0702a0, so the run
     * stays consecutive across this carry.
     */
    public static final int abc_action_bar_subtitle_top_margin_material = 0x7f0702a0;

    public static final int abc_action_button_min_height_material = 0x7f0702a1;

    public static final int abc_action_button_min_width_material = 0x7f0702a2;

    public static final int abc_action_button_min_width_overflow_material = 0x7f0702a3;

    public static final int abc_alert_dialog_button_bar_height = 0x7f0702a4;

    public static final int abc_alert_dialog_button_dimen = 0x7f0702a5;

    public static final int abc_button_inset_horizontal_material = 0x7f0702a6;

    public static final int abc_button_inset_vertical_material = 0x7f0702a7;

    public static final int abc_button_padding_horizontal_material = 0x7f0702a8;

    public static final int abc_button_padding_vertical_material = 0x7f0702a9;

    public static final int abc_cascading_menus_min_smallest_width = 0x7f0702aa;

    /**
     * This is the only name here with capital letters; it is used as it stands. It still sorts
     * between abc_cascading and abc_control because the comparison is settled at "conf" against
     * "cont", before any capital is reached.
     */
    public static final int abc_config_prefDialogWidth = 0x7f0702ab;

    public static final int abc_control_corner_material = 0x7f0702ac;

    public static final int abc_control_inset_material = 0x7f0702ad;

    public static final int abc_control_padding_material = 0x7f0702ae;

    public static final int abc_dialog_corner_radius_material = 0x7f0702af;

    public static final int abc_dialog_fixed_height_major = 0x7f0702b0;

    public static final int abc_dialog_fixed_height_minor = 0x7f0702b1;

    public static final int abc_dialog_fixed_width_major = 0x7f0702b2;

    public static final int abc_dialog_fixed_width_minor = 0x7f0702b3;

    public static final int abc_dialog_list_padding_bottom_no_buttons = 0x7f0702b4;

    public static final int abc_dialog_list_padding_top_no_title = 0x7f0702b5;

    public static final int abc_dialog_min_width_major = 0x7f0702b6;

    public static final int abc_dialog_min_width_minor = 0x7f0702b7;

    public static final int abc_dialog_padding_material = 0x7f0702b8;

    public static final int abc_dialog_padding_top_material = 0x7f0702b9;

    public static final int abc_dialog_title_divider_material = 0x7f0702ba;

    public static final int abc_disabled_alpha_material_dark = 0x7f0702bb;

    public static final int abc_disabled_alpha_material_light = 0x7f0702bc;

    public static final int abc_dropdownitem_icon_width = 0x7f0702bd;

    public static final int abc_dropdownitem_text_padding_left = 0x7f0702be;

    public static final int abc_dropdownitem_text_padding_right = 0x7f0702bf;

    public static final int abc_edit_text_inset_bottom_material = 0x7f0702c0;

    public static final int abc_edit_text_inset_horizontal_material = 0x7f0702c1;

    public static final int abc_edit_text_inset_top_material = 0x7f0702c2;

    /**
     * No two fields in this class share a value. Keeping them distinct matters when constants like
     * these are used as switch case labels, because two equal labels in one switch fail to
     * compile.
     */
    public static final int abc_floating_window_z = 0x7f0702c3;

    public static final int abc_list_item_height_large_material = 0x7f0702c4;

    public static final int abc_list_item_height_material = 0x7f0702c5;

    public static final int abc_list_item_height_small_material = 0x7f0702c6;

    public static final int abc_list_item_padding_horizontal_material = 0x7f0702c7;

    public static final int abc_panel_menu_list_width = 0x7f0702c8;

    public static final int abc_progress_bar_height_material = 0x7f0702c9;

    public static final int abc_search_view_preferred_height = 0x7f0702ca;

    public static final int abc_search_view_preferred_width = 0x7f0702cb;

    public static final int abc_seekbar_track_background_height_material = 0x7f0702cc;

    public static final int abc_seekbar_track_progress_height_material = 0x7f0702cd;

    public static final int abc_select_dialog_padding_start_material = 0x7f0702ce;

    public static final int abc_switch_padding = 0x7f0702cf;

    public static final int abc_text_size_body_1_material = 0x7f0702d0;

    public static final int abc_text_size_body_2_material = 0x7f0702d1;

    public static final int abc_text_size_button_material = 0x7f0702d2;

    public static final int abc_text_size_caption_material = 0x7f0702d3;

    public static final int abc_text_size_display_1_material = 0x7f0702d4;

    public static final int abc_text_size_display_2_material = 0x7f0702d5;

    public static final int abc_text_size_display_3_material = 0x7f0702d6;

    public static final int abc_text_size_display_4_material = 0x7f0702d7;

    public static final int abc_text_size_headline_material = 0x7f0702d8;

    public static final int abc_text_size_large_material = 0x7f0702d9;

    public static final int abc_text_size_medium_material = 0x7f0702da;

    public static final int abc_text_size_menu_header_material = 0x7f0702db;

    public static final int abc_text_size_menu_material = 0x7f0702dc;

    public static final int abc_text_size_small_material = 0x7f0702dd;

    public static final int abc_text_size_subhead_material = 0x7f0702de;

    public static final int abc_text_size_subtitle_material_toolbar = 0x7f0702df;

    public static final int abc_text_size_title_material = 0x7f0702e0;

    public static final int abc_text_size_title_material_toolbar = 0x7f0702e1;

    /**
     * The value jumps from 0x7f0702e1 to 0x7f0702e9, a difference of 8, so seven values in between
     * belong to no field here. The compat_ fields that start here are seven consecutive values, up
     * to 0x7f0702ef.
     */
    public static final int compat_button_inset_horizontal_material = 0x7f0702e9;

    public static final int compat_button_inset_vertical_material = 0x7f0702ea;

    public static final int compat_button_padding_horizontal_material = 0x7f0702eb;

    public static final int compat_button_padding_vertical_material = 0x7f0702ec;

    public static final int compat_control_corner_material = 0x7f0702ed;

    public static final int compat_notification_large_icon_max_height = 0x7f0702ee;

    public static final int compat_notification_large_icon_max_width = 0x7f0702ef;

    /**
     * Another jump, from 0x7f0702ef to 0x7f07031f, a difference of 0x30, or 48. This field and the
     * next take adjacent values.
     */
    public static final int disabled_alpha_material_dark = 0x7f07031f;

    public static final int disabled_alpha_material_light = 0x7f070320;

    /**
     * The step from 0x7f070320 to 0x7f070324 leaves three values unused. The highlight_ and hint_
     * fields then run consecutively to 0x7f07032a, seven fields in all.
     */
    public static final int highlight_alpha_material_colored = 0x7f070324;

    public static final int highlight_alpha_material_dark = 0x7f070325;

    public static final int highlight_alpha_material_light = 0x7f070326;

    public static final int hint_alpha_material_dark = 0x7f070327;

    public static final int hint_alpha_material_light = 0x7f070328;

    public static final int hint_pressed_alpha_material_dark = 0x7f070329;

    public static final int hint_pressed_alpha_material_light = 0x7f07032a;

    /**
     * The widest jump in this class is from 0x7f07032a to 0x7f0703c4, a difference of 0x9a, or
     * 154. The notification_ fields that follow are 15 consecutive values, ending at 0x7f0703d2.
     */
    public static final int notification_action_icon_size = 0x7f0703c4;

    public static final int notification_action_text_size = 0x7f0703c5;

    public static final int notification_big_circle_margin = 0x7f0703c6;

    public static final int notification_content_margin_start = 0x7f0703c7;

    /**
     * The _height name sorts before the _width name, and its value is one lower, as with every
     * adjacent pair in this table.
     */
    public static final int notification_large_icon_height = 0x7f0703c8;

    public static final int notification_large_icon_width = 0x7f0703c9;

    public static final int notification_main_column_padding_top = 0x7f0703ca;

    public static final int notification_media_narrow_margin = 0x7f0703cb;

    public static final int notification_right_icon_size = 0x7f0703cc;

    public static final int notification_right_side_padding_top = 0x7f0703cd;

    public static final int notification_small_icon_background_padding = 0x7f0703ce;

    public static final int notification_small_icon_size_as_large = 0x7f0703cf;

    public static final int notification_subtext_size = 0x7f0703d0;

    public static final int notification_top_pad = 0x7f0703d1;

    public static final int notification_top_pad_large_text = 0x7f0703d2;

    /**
     * After a difference of six from 0x7f0703d2, with five values unused, the last eight fields
     * run consecutively to 0x7f0703df. That brings the class to 117 fields.
     */
    public static final int tooltip_corner_radius = 0x7f0703d8;

    public static final int tooltip_horizontal_padding = 0x7f0703d9;

    public static final int tooltip_margin = 0x7f0703da;

    public static final int tooltip_precise_anchor_extra_offset = 0x7f0703db;

    public static final int tooltip_precise_anchor_threshold = 0x7f0703dc;

    public static final int tooltip_vertical_padding = 0x7f0703dd;

    public static final int tooltip_y_offset_non_touch = 0x7f0703de;

    /**
     * This is the largest value in the class. A field added after it keeps the rising order only
     * if its value is above 0x7f0703df and its name sorts after this one.
     */
    public static final int tooltip_y_offset_touch = 0x7f0703df;

}
