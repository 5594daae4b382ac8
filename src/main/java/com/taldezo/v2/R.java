package com.taldezo.v2;

public final class R {
    private R() {}

    public static final class anim {
        public static int cid_text_right_to_left = 0x7f020018;
        private anim() {}
    }

    public static final class bool {
        public static int checkid_portrait_only = 0x7f050002;
        private bool() {}
    }

    public static final class color {
        // R.color.black
        public static int black = 0x7f060024;

        // For CheckId
        public static int cid_button_back_tint_color = 0x7f060038;
        public static int cid_button_drawable_color = 0x7f060039;
        public static int cid_drawable_pop_up_tint_color = 0x7f06003a;
        public static int cid_drawable_tint_color = 0x7f06003b;

        public static int cid_header_background_color = 0x7f06003f;
        public static int cid_header_text_color = 0x7f060040;
        public static int cid_ic_light = 0x7f060041;
        public static int cid_progress_bar_color = 0x7f060042;
        public static int cid_progress_bar_warning_color = 0x7f060043;
        public static int cid_text_color = 0x7f060044;
        public static int cid_text_color_disable = 0x7f060045;
        public static int cid_text_pop_up_color = 0x7f060046;
        public static int color_button_pressed_around = 0x7f060058;
        public static int color_button_pressed_center = 0x7f060059;
        public static int ic_color_disable = 0x7f0600bd;

        // R.color.white
        public static int white = 0x7f060438;
        private color() {}
    }

    public static final class dimen {
        // R.dimen.cid_button_height
        public static int cid_button_height = 0x7f070065;
        public static int cid_normal_text_size = 0x7f070066;
        public static int cid_title_text_size = 0x7f070067;
        private dimen() {}
    }

    public static final class drawable {
        public static int cid_baseline_sync = 0x7f08009f;
        public static int cid_brand_logo = 0x7f0800a0;
        public static int cid_checker_thumb = 0x7f0800a1;
        public static int cid_checker_track = 0x7f0800a2;
        public static int cid_color_text_button = 0x7f0800a3;
        public static int cid_edittext = 0x7f0800a4;
        public static int cid_ic_baseline_check = 0x7f0800a5;
        public static int cid_ic_baseline_check_24 = 0x7f0800a6;
        public static int cid_ic_baseline_failed = 0x7f0800a7;
        public static int cid_ic_button_back = 0x7f0800a8;
        public static int cid_ic_face_detection_center = 0x7f0800a9;
        public static int cid_ic_face_detection_nose = 0x7f0800aa;
        public static int cid_ic_goto_round_enable = 0x7f0800ab;
        public static int cid_ic_keyboard = 0x7f0800ac;
        public static int cid_scan_mrz_image = 0x7f0800ad;
        public static int cid_scan_nfc_image = 0x7f0800ae;
        public static int cid_shape_btn = 0x7f0800af;
        public static int cid_shape_edt = 0x7f0800b0;
        public static int cid_sharp_round_border_disabled = 0x7f0800b1;
        public static int cid_sharp_round_border_enabled = 0x7f0800b2;
        public static int cid_sharp_round_border_focused = 0x7f0800b3;
        public static int cid_sharp_round_border_pressed = 0x7f0800b4;
        public static int cid_widget_button = 0x7f0800b5;
        public static int ic_left_hand = 0x7f080225;
        public static int ic_right_hand = 0x7f080249;
        public static int ic_trans = 0x7f080264;
        private drawable() {}
    }

    public static final class id {
        public static int back = 0x7f0a010c;
        public static int center = 0x7f0a014d;
        public static int center_img = 0x7f0a0151;
        public static int center_textview = 0x7f0a0153;
        public static int continue_button = 0x7f0a0216;
        public static int de_button = 0x7f0a022e;
        public static int de_layout = 0x7f0a022f;
        public static int dob_button = 0x7f0a032b;
        public static int dob_layout = 0x7f0a032c;
        public static int edit_text = 0x7f0a0358;
        // R.id.face_check_text_layout
        public static int face_check_text_layout = 0x7f0a0371;

        public static int imageView = 0x7f0a03ed;
        public static int logo = 0x7f0a0450;
        public static int personal_id_button = 0x7f0a0570;
        public static int personal_id_layout = 0x7f0a0571;
        public static int preview = 0x7f0a058c;
        public static int progressBar = 0x7f0a0594;
        public static int prompt_face = 0x7f0a059d;
        public static int qr_keyboard_button_text = 0x7f0a05a3;
        public static int save = 0x7f0a0652;
        public static int slide_view_qr = 0x7f0a06c4;
        public static int status_new_workflow_title_bar = 0x7f0a06ef;
        public static int textview_de = 0x7f0a0721;
        public static int textview_dob = 0x7f0a0722;
        public static int textview_personal_id = 0x7f0a0723;
        public static int title = 0x7f0a0725;
        public static int top = 0x7f0a0732;
        private id() {}
    }

    public static final class integer {
        public static int cid_face_stroke_width = 0x7f0b0005;
        private integer() {}
    }

    public static final class layout {
        public static int cid_v2_activity_face = 0x7f0d0070;
        public static int cid_v2_activity_input = 0x7f0d0071;
        public static int cid_v2_activity_mrz = 0x7f0d0072;
        public static int cid_v2_activity_mrz_hand_input = 0x7f0d0073;
        public static int cid_v2_activity_nfc = 0x7f0d0074;

        private layout() {}
    }

    public static final class string {
        public static int cid_button_continue = 0x7f120062;
        public static int cid_can_not_init_camera = 0x7f120063;
        public static int cid_card_access_denied = 0x7f120064;
        public static int cid_card_validate_failed = 0x7f120065;
        public static int cid_center_face = 0x7f120066;
        public static int cid_center_nose = 0x7f120067;
        public static int cid_existed = 0x7f120068;
        public static int cid_face_matching_and_liveness_failed = 0x7f120069;
        public static int cid_face_matching_failed = 0x7f12006a;
        public static int cid_failure = 0x7f12006b;
        public static int cid_getting_information_and_checking_validity = 0x7f12006c;
        public static int cid_hold_camera = 0x7f12006d;
        public static int cid_liveness_failed = 0x7f12006e;
        public static int cid_move_closer = 0x7f12006f;
        public static int cid_nfc_check_validity = 0x7f120070;
        public static int cid_nfc_getting_info = 0x7f120071;
        public static int cid_no_identity = 0x7f120072;
        public static int cid_only_one_face = 0x7f120073;
        public static int cid_permission_denied = 0x7f120074;
        public static int cid_processing = 0x7f120075;
        public static int cid_processing_face = 0x7f120076;
        public static int cid_prompt_date_of_birth = 0x7f120077;
        public static int cid_prompt_expiration_date = 0x7f120078;
        public static int cid_prompt_mrz_cant_scan = 0x7f120079;
        public static int cid_prompt_nfc = 0x7f12007a;
        public static int cid_prompt_personal_number = 0x7f12007b;
        public static int cid_prompt_personal_number_hint = 0x7f12007c;
        public static int cid_prompt_verifying_identity = 0x7f12007d;
        public static int cid_put_lf = 0x7f12007e;
        public static int cid_put_rf = 0x7f12007f;
        public static int cid_scan_face_title = 0x7f120080;
        public static int cid_scan_mrz_title = 0x7f120081;
        public static int cid_scan_nfc_error = 0x7f120082;
        public static int cid_scan_nfc_title = 0x7f120083;
        public static int cid_server_error = 0x7f120084;
        public static int cid_successful = 0x7f120085;
        public static int cid_time_out = 0x7f120086;
        public static int cid_too_many_attempts = 0x7f120087;
        public static int cid_unknown_error = 0x7f120088;
        public static int cid_your_information = 0x7f120089;
        public static int hello_blank_fragment = 0x7f1204f1;
        private string() {}
    }

    public static final class style {
        // For CheckId
        public static int Switch = 0x7f1301d5;
        public static int cid_titleBar = 0x7f1304f6;
        private style() {}
    }
}
