/*
 * Holds integer ids for Android string resources, one public static final int per resource name,
 * so code can pass an id such as back to a resource lookup like Resources.getString(int) instead
 * of using the text itself. Most fields are given literal values where they are declared. Four
 * key_ fields are instead assigned once in the static initializer. Callers only read the
 * constants; the class cannot be instantiated or subclassed.
 */
package com.megvii.lv5.sdk;

/**
 * The dollar sign is a legal Java identifier character, and this class is top-level, so other code
 * must name it R$string, not R.string.
 */
public final class R$string
{
	  /**
	   * A field set from a literal in its declaration is a compile-time constant, so a compiler
	   * may copy the value into each class that reads it. After an id changes, every such reader
	   * must be recompiled.
	   */
	  public static final int abc_action_bar_home_description = 2131689475;
	  public static final int abc_action_bar_up_description = 2131689476;
	  
	  public static final int abc_action_menu_overflow_description = 2131689477;
	  
	  public static final int abc_action_mode_done = 2131689478;
	  
	  public static final int abc_activity_chooser_view_see_all = 2131689479;
	  
	  public static final int abc_activitychooserview_choose_application = 2131689480;
	  
	  /**
	   * The ids from 2131689475 up to 2131689501 rise by exactly one per field, but that run stops
	   * there. Do not compute one id by adding an offset to another.
	   */
	  public static final int abc_capital_off = 2131689481;
	  public static final int abc_capital_on = 2131689482;
	  public static final int abc_menu_alt_shortcut_label = 2131689483;
	  public static final int abc_menu_ctrl_shortcut_label = 2131689484;
	  public static final int abc_menu_delete_shortcut_label = 2131689485;
	  public static final int abc_menu_enter_shortcut_label = 2131689486;
	  public static final int abc_menu_function_shortcut_label = 2131689487;
	  public static final int abc_menu_meta_shortcut_label = 2131689488;
	  public static final int abc_menu_shift_shortcut_label = 2131689489;
	  public static final int abc_menu_space_shortcut_label = 2131689490;
	  public static final int abc_menu_sym_shortcut_label = 2131689491;
	  public static final int abc_prepend_shortcut_label = 2131689492;
	  /**
	   * Search view labels are kept next to each other in one consecutive range of ids.
	   */
	  public static final int abc_search_hint = 2131689493;
	  public static final int abc_searchview_description_clear = 2131689494;
	  public static final int abc_searchview_description_query = 2131689495;
	  public static final int abc_searchview_description_search = 2131689496;
	  public static final int abc_searchview_description_submit = 2131689497;
	  public static final int abc_searchview_description_voice = 2131689498;
	  
	  /**
	   * abc_shareactionprovider_share_with and its application variant are separate resources with
	   * separate ids, 2131689499 and 2131689500.
	   */
	  public static final int abc_shareactionprovider_share_with = 2131689499;
	  public static final int abc_shareactionprovider_share_with_application = 2131689500;
	  public static final int abc_toolbar_collapse_description = 2131689501;
	  /**
	   * The sequence jumps from 2131689501 to 2131689507, and 2131689510 is skipped between
	   * agree_toast_text and agreement_title. The values here need not be contiguous.
	   */
	  public static final int agree_link_text = 2131689507;
	  public static final int agree_text = 2131689508;
	  public static final int agree_toast_text = 2131689509;
	  public static final int agreement_title = 2131689511;
	  /**
	   * The ids are unrelated to how the names sort. back is 2131689579, while agree_text, which
	   * sorts nearby, is 2131689508.
	   */
	  public static final int back = 2131689579;
	  public static final int face_screen_tips = 2131689810;
	  /**
	   * These four finals have no initializer here. Java requires each blank static final to be
	   * assigned exactly once, which the static block below does. So these four are not
	   * compile-time constants, and a switch cannot use one as a case label.
	   */
	  public static final int key_action_normal;
	  public static final int key_agreement_image_center;
	  public static final int key_eye_close;
	  public static final int key_eye_open;
	  
	  /**
	   * This id, 2131689888, comes right after the last value set in the static block, 2131689887.
	   * The key_ ids therefore run without a gap from 2131689884 through 2131689983.
	   */
	  public static final int key_livenessHomePromptMultiplayerText = 2131689888;
	  public static final int key_livenessHomePromptVerticalText = 2131689889;
	  public static final int key_liveness_action_confirm = 2131689890;
	  public static final int key_liveness_action_nod_tips_icon = 2131689891;
	  public static final int key_liveness_action_shake_tips_icon = 2131689892;
	  public static final int key_liveness_action_success_icon = 2131689893;
	  public static final int key_liveness_agreement_close_normal = 2131689894;
	  public static final int key_liveness_agreement_close_pressed = 2131689895;
	  public static final int key_liveness_agreement_noselected = 2131689896;
	  public static final int key_liveness_agreement_selected = 2131689897;
	  /**
	   * Names ending in color or icon still belong to this string id table. Each one is looked up
	   * as a string resource like any other entry.
	   */
	  public static final int key_liveness_custom_promptcolor = 2131689898;
	  public static final int key_liveness_distance_mirror_light = 2131689899;
	  public static final int key_liveness_distance_move_image1 = 2131689900;
	  public static final int key_liveness_distance_move_image2 = 2131689901;
	  public static final int key_liveness_exit_leftPrompt_color = 2131689902;
	  public static final int key_liveness_exit_rightPrompt_color = 2131689903;
	  public static final int key_liveness_exit_titlePrompt_text = 2131689904;
	  
	  /**
	   * The trailing 0 makes this a separate field from key_liveness_exit_titlePrompt_text, with
	   * its own id one higher: 2131689905 against 2131689904.
	   */
	  public static final int key_liveness_exit_titlePrompt_text0 = 2131689905;
	  public static final int key_liveness_home_action_hat_color = 2131689906;
	  public static final int key_liveness_home_action_line_doing_color = 2131689907;
	  public static final int key_liveness_home_action_line_icon1 = 2131689908;
	  public static final int key_liveness_home_action_line_icon2 = 2131689909;
	  public static final int key_liveness_home_action_line_icon3 = 2131689910;
	  public static final int key_liveness_home_action_line_icon4 = 2131689911;
	  public static final int key_liveness_home_action_lined_done_color = 2131689912;
	  public static final int key_liveness_home_action_time_text_color = 2131689913;
	  public static final int key_liveness_home_agreement_text = 2131689914;
	  public static final int key_liveness_home_agreementpage_bottom_button_after_click_color = 2131689915;
	  public static final int key_liveness_home_agreementpage_bottom_button_before_click_color = 2131689916;
	  public static final int key_liveness_home_agreementpage_bottom_button_title_text = 2131689917;
	  public static final int key_liveness_home_agreementpage_bottom_title_text = 2131689918;
	  public static final int key_liveness_home_agreementpage_top_title_text = 2131689919;
	  public static final int key_liveness_home_back_highlight = 2131689920;
	  public static final int key_liveness_home_back_normal = 2131689921;
	  /**
	   * The two background entries, color1 and color2, have consecutive but separate ids, so each
	   * must be looked up on its own.
	   */
	  public static final int key_liveness_home_background_color1 = 2131689922;
	  public static final int key_liveness_home_background_color2 = 2131689923;
	  public static final int key_liveness_home_camera_parameter_text = 2131689924;
	  public static final int key_liveness_home_close = 2131689925;
	  public static final int key_liveness_home_close_white = 2131689926;
	  public static final int key_liveness_home_closer_prompt_image_text = 2131689927;
	  public static final int key_liveness_home_closer_prompt_text = 2131689928;
	  public static final int key_liveness_home_credit_text = 2131689929;
	  public static final int key_liveness_home_custom_prompt_background_color = 2131689930;
	  public static final int key_liveness_home_custom_prompt_text_color = 2131689931;
	  public static final int key_liveness_home_device_vertical_remind_color = 2131689932;
	  public static final int key_liveness_home_dynamic_action_prompt_text = 2131689933;
	  public static final int key_liveness_home_dynamic_action_timeout_text = 2131689934;
	  public static final int key_liveness_home_dynamic_action_wrong_text = 2131689935;
	  public static final int key_liveness_home_dynamic_blink_text = 2131689936;
	  public static final int key_liveness_home_dynamic_flash_prompt_text = 2131689937;
	  public static final int key_liveness_home_dynamic_nod_text = 2131689938;
	  public static final int key_liveness_home_dynamic_open_mouth_text = 2131689939;
	  public static final int key_liveness_home_dynamic_shake_head_text = 2131689940;
	  public static final int key_liveness_home_exit_popupwindow_cancel_text = 2131689941;
	  public static final int key_liveness_home_exit_popupwindow_sure_text = 2131689942;
	  public static final int key_liveness_home_failed_remind_text_color = 2131689943;
	  public static final int key_liveness_home_normal_remind_text_color = 2131689944;
	  public static final int key_liveness_home_progressbar_color = 2131689945;
	  /**
	   * Each of these prompt entries is its own resource id. Adding a new prompt needs a new field
	   * here; existing ids cannot be reused.
	   */
	  public static final int key_liveness_home_promptBlink_text = 2131689946;
	  public static final int key_liveness_home_promptBrighter_text = 2131689947;
	  public static final int key_liveness_home_promptCloser_text = 2131689948;
	  public static final int key_liveness_home_promptDarker_text = 2131689949;
	  public static final int key_liveness_home_promptEnvBrighter_text = 2131689950;
	  public static final int key_liveness_home_promptEnvDarker_text = 2131689951;
	  public static final int key_liveness_home_promptFaceErea_text = 2131689952;
	  public static final int key_liveness_home_promptFrontalEye_text = 2131689953;
	  public static final int key_liveness_home_promptFrontalFaceInBoundingBox_text = 2131689954;
	  public static final int key_liveness_home_promptFrontalFace_text = 2131689955;
	  public static final int key_liveness_home_promptFurther_text = 2131689956;
	  public static final int key_liveness_home_promptNoBacklighting_text = 2131689957;
	  public static final int key_liveness_home_promptNoEyesOcclusion_text = 2131689958;
	  public static final int key_liveness_home_promptNoMouthOcclusion_text = 2131689959;
	  public static final int key_liveness_home_promptNod_text = 2131689960;
	  public static final int key_liveness_home_promptOpenMouth_text = 2131689961;
	  public static final int key_liveness_home_promptRightPose_text = 2131689962;
	  public static final int key_liveness_home_promptShakeHead_text = 2131689963;
	  public static final int key_liveness_home_promptStayStill_text = 2131689964;
	  public static final int key_liveness_home_promptWait_text = 2131689965;
	  public static final int key_liveness_home_prompt_text = 2131689966;
	  /**
	   * Both scrn_authorized_reject entries are ordinary string ids, one for a button label and
	   * one for the text that goes with it.
	   */
	  public static final int key_liveness_home_scrn_authorized_reject_button_text = 2131689967;
	  public static final int key_liveness_home_scrn_authorized_reject_text = 2131689968;
	  public static final int key_liveness_home_vertical_remind = 2131689969;
	  public static final int key_liveness_liveness_custom_prompt_color = 2131689970;
	  public static final int key_liveness_logo_icon = 2131689971;
	  public static final int key_liveness_too_bright_text = 2131689972;
	  /**
	   * These names end in m4a, but they are still declared in this string id table and have no
	   * separate type.
	   */
	  public static final int key_meglive_eye_blink_m4a = 2131689973;
	  public static final int key_meglive_mouth_open_m4a = 2131689974;
	  public static final int key_meglive_pitch_down_m4a = 2131689975;
	  public static final int key_meglive_well_done_m4a = 2131689976;
	  public static final int key_meglive_yaw_m4a = 2131689977;
	  /**
	   * Paired names such as mouth_close and mouth_open have adjacent ids, 2131689978 and
	   * 2131689979. Nothing in this class links the two beyond those values.
	   */
	  public static final int key_mouth_close = 2131689978;
	  public static final int key_mouth_open = 2131689979;
	  public static final int key_nod_down = 2131689980;
	  public static final int key_nod_up = 2131689981;
	  public static final int key_shakehead_left = 2131689982;
	  public static final int key_shakehead_right = 2131689983;
	  /**
	   * The sequence jumps from 2131689983 to 2131690056 here, another gap in the numbering.
	   */
	  public static final int megvii_dialog_cancel = 2131690056;
	  public static final int megvii_dialog_confirm = 2131690057;
	  
	  /**
	   * The remaining ids are spread out: 2131690188, then 2131690235 and 2131690236, then
	   * 2131690256.
	   */
	  public static final int search_menu_title = 2131690188;
	  public static final int start_detect = 2131690235;
	  
	  /**
	   * status_bar_notification_info_overflow is 2131690236, exactly one above start_detect.
	   */
	  public static final int status_bar_notification_info_overflow = 2131690236;
	  public static final int title_source = 2131690256;
	  /**
	   * The two verification entries end the table with consecutive ids, 2131690266 and
	   * 2131690267.
	   */
	  public static final int verification_failed = 2131690266;
	  public static final int verification_timeout = 2131690267;

	  
	  /**
	   * Runs once when the class is initialized, before any of the four blank finals can be read
	   * by other classes. A second assignment to any of them would not compile.
	   */
	  static
	  {
		  // The four values assigned here, 2131689884 to 2131689887, are distinct from every
		  // literal in the declarations above.
		  key_action_normal = 2131689884;
		  key_agreement_image_center = 2131689885;
		  key_eye_close = 2131689886;
		  key_eye_open = 2131689887;
	  }

	  /**
	   * The private constructor stops other classes from creating instances, and no code inside
	   * the class creates one. That leaves the static fields as the only way to use the class.
	   */
	  private R$string() {}

}
