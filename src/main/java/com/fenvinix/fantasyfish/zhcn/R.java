package com.fenvinix.fantasyfish.zhcn;

public final class R {
    public static final class anim {
        public static final int brasaria_dialog_enter_anim=0x7f040000;
        public static final int brasaria_dialog_exit_anim=0x7f040001;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int b_normal_end_color=0x7f060002;
        public static final int b_normal_start_color=0x7f060001;
        public static final int b_pressed_end_color=0x7f060004;
        public static final int b_pressed_start_color=0x7f060003;
        public static final int linear_end_color=0x7f060006;
        public static final int linear_start_color=0x7f060005;
        public static final int textview_end_color=0x7f060008;
        public static final int textview_start_color=0x7f060007;
        public static final int vifrification=0x7f060000;
    }
    public static final class drawable {
        public static final int b001=0x7f020000;
        public static final int b002=0x7f020001;
        public static final int b003=0x7f020002;
        public static final int b004=0x7f020003;
        public static final int b005=0x7f020004;
        public static final int b006=0x7f020005;
        public static final int b007=0x7f020006;
        public static final int b008=0x7f020007;
        public static final int b009=0x7f020008;
        public static final int b010=0x7f020009;
        public static final int b011=0x7f02000a;
        public static final int b012=0x7f02000b;
        public static final int b013=0x7f02000c;
        public static final int b014=0x7f02000d;
        public static final int b015=0x7f02000e;
        public static final int b041=0x7f02000f;
        public static final int gh_closebutton=0x7f020010;
        public static final int housead_1=0x7f020011;
        public static final int icon=0x7f020012;
        public static final int logo=0x7f020013;
        public static final int brasaria_background_b_normal=0x7f020014;
        public static final int brasaria_background_b_pressed=0x7f020015;
        public static final int brasaria_background_button=0x7f020016;
        public static final int brasaria_background_linearlayout=0x7f020017;
        public static final int brasaria_background_textview=0x7f020018;
        public static final int select_background=0x7f020019;
        public static final int ump_background=0x7f02001a;
        public static final int ump_background_loading=0x7f02001b;
        public static final int ump_background_popup=0x7f02001c;
        public static final int ump_bg_pop1=0x7f02001d;
        public static final int ump_footer_bg=0x7f02001e;
        public static final int ump_forward_btn_forcus=0x7f02001f;
        public static final int ump_forward_btn_normal=0x7f020020;
        public static final int ump_header_back_btn_forcus=0x7f020021;
        public static final int ump_header_back_btn_normal=0x7f020022;
        public static final int ump_header_bg=0x7f020023;
        public static final int ump_header_help_btn_forcus=0x7f020024;
        public static final int ump_header_help_btn_normal=0x7f020025;
        public static final int ump_help_arrow_off=0x7f020026;
        public static final int ump_help_lable_on_bg=0x7f020027;
        public static final int ump_icon=0x7f020028;
        public static final int ump_icon_hlep_11=0x7f020029;
        public static final int ump_icon_right=0x7f02002a;
        public static final int ump_icon_wrong=0x7f02002b;
        public static final int ump_img_help_cvn=0x7f02002c;
        public static final int ump_input_edti_bg=0x7f02002d;
        public static final int ump_line=0x7f02002e;
        public static final int ump_line_1=0x7f02002f;
        public static final int ump_line_h=0x7f020030;
        public static final int ump_part_content_bg=0x7f020031;
        public static final int ump_result_face_error=0x7f020032;
        public static final int ump_result_face_success=0x7f020033;
        public static final int ump_tab_left_off=0x7f020034;
        public static final int ump_tab_left_off_one=0x7f020035;
        public static final int ump_tab_left_on=0x7f020036;
        public static final int ump_tab_left_on_one=0x7f020037;
        public static final int ump_tab_right_off=0x7f020038;
        public static final int ump_tab_right_on=0x7f020039;
        public static final int ump_titlebar_top=0x7f02003a;
    }
    public static final class id {
        public static final int Button01=0x7f090006;
        public static final int Button03=0x7f090007;
        public static final int Button04=0x7f090008;
        public static final int Button05=0x7f090009;
        public static final int card_Gallery_image=0x7f09000c;
        public static final int frameLayout1=0x7f090004;
        public static final int gameLayout=0x7f090005;
        public static final int linearLayout1=0x7f090000;
        public static final int list_Gallery_image=0x7f09001c;
        public static final int mobile_Gallery_image=0x7f09002c;
        public static final int brasaria_card_button_back=0x7f090018;
        public static final int brasaria_card_button_confirm=0x7f090016;
        public static final int brasaria_card_button_exit=0x7f090017;
        public static final int brasaria_card_edittext_cardnumber=0x7f090012;
        public static final int brasaria_card_edittext_cardpassword=0x7f090014;
        public static final int brasaria_card_textView_cardname_tip=0x7f09000e;
        public static final int brasaria_card_textView_id=0x7f090011;
        public static final int brasaria_card_textView_password=0x7f090013;
        public static final int brasaria_card_textView_type=0x7f09000f;
        public static final int brasaria_charging_card_line1=0x7f09000d;
        public static final int brasaria_charging_card_line2=0x7f090015;
        public static final int brasaria_charging_list_line1=0x7f09001e;
        public static final int brasaria_charging_list_line2=0x7f090028;
        public static final int brasaria_charging_mobile_line1=0x7f09002d;
        public static final int brasaria_charging_mobile_line2=0x7f090031;
        public static final int brasaria_charging_tip_line1=0x7f090038;
        public static final int brasaria_charging_tip_line2=0x7f09003b;
        public static final int brasaria_list_button_1=0x7f09001f;
        public static final int brasaria_list_button_2=0x7f090020;
        public static final int brasaria_list_button_3=0x7f090021;
        public static final int brasaria_list_button_4=0x7f090022;
        public static final int brasaria_list_button_5=0x7f090023;
        public static final int brasaria_list_button_6=0x7f090024;
        public static final int brasaria_list_button_7=0x7f090025;
        public static final int brasaria_list_button_8=0x7f090026;
        public static final int brasaria_list_button_exit=0x7f090029;
        public static final int brasaria_list_checkBox=0x7f090027;
        public static final int brasaria_mobile_button_back=0x7f090034;
        public static final int brasaria_mobile_button_confirm=0x7f090032;
        public static final int brasaria_mobile_button_exit=0x7f090033;
        public static final int brasaria_mobile_textView_chargname_tip=0x7f09002e;
        public static final int brasaria_mobile_textView_type=0x7f09002f;
        public static final int brasaria_scrollView_card=0x7f09000a;
        public static final int brasaria_scrollView_list=0x7f090019;
        public static final int brasaria_scrollView_mobile=0x7f09002a;
        public static final int brasaria_scrollView_tip=0x7f090035;
        public static final int brasaria_textView_card_tip=0x7f09000b;
        public static final int brasaria_textView_list_pb_name=0x7f09001a;
        public static final int brasaria_textView_list_pb_price=0x7f09001b;
        public static final int brasaria_textView_list_tip=0x7f09001d;
        public static final int brasaria_textView_mobile_tip=0x7f09002b;
        public static final int brasaria_tip_button_no=0x7f09003d;
        public static final int brasaria_tip_button_yes=0x7f09003c;
        public static final int brasaria_tip_edittext_inputphonenumber=0x7f09003a;
        public static final int brasaria_tip_textView_charging_tip=0x7f090037;
        public static final int brasaria_tip_textView_charging_tip_name=0x7f090036;
        public static final int brasaria_tip_textView_phonenumber=0x7f090039;
        public static final int progressBar1=0x7f090003;
        public static final int spinner_card=0x7f090010;
        public static final int spinner_mobile=0x7f090030;
        public static final int textView1=0x7f090001;
        public static final int textView2=0x7f090002;
    }
    public static final class layout {
        public static final int iap_page=0x7f030000;
        public static final int main=0x7f030001;
        public static final int brasaria_charging_card=0x7f030002;
        public static final int brasaria_charging_list=0x7f030003;
        public static final int brasaria_charging_mobile=0x7f030004;
        public static final int brasaria_charging_tip=0x7f030005;
        public static final int brasaria_chargtype_list_item=0x7f030006;
    }
    public static final class raw {
        public static final int ach=0x7f050000;
        public static final int game=0x7f050001;
        public static final int logo=0x7f050002;
        public static final int press=0x7f050003;
        public static final int title=0x7f050004;
    }
    public static final class string {
        public static final int AppMsgBillingFail=0x7f07001d;
        public static final int AppMsgBillingSuccess=0x7f07001c;
        public static final int AppMsgBillingUnKnown=0x7f07001e;
        public static final int AppMsgHttpConnectionBody=0x7f070020;
        public static final int AppMsgHttpConnectionTitle=0x7f07001f;
        public static final int AppMsgOk=0x7f070021;
        public static final int AppMsgTimeOut=0x7f07001b;
        public static final int AppTitle=0x7f07001a;
        public static final int app_name=0x7f070019;
        public static final int billing_not_supported_message=0x7f070030;
        public static final int billing_not_supported_title=0x7f07002d;
        public static final int cannot_connect_message=0x7f07002c;
        public static final int cannot_connect_title=0x7f07002b;
        public static final int charging_exit=0x7f070002;
        public static final int eMoney20=0x7f070022;
        public static final int eMoney50=0x7f070023;
        public static final int fishMoney5000=0x7f070024;
        public static final int help_url=0x7f07002e;
        public static final int iap_refunded=0x7f070028;
        public static final int iap_starting1=0x7f070025;
        public static final int iap_starting2=0x7f070026;
        public static final int iap_starting3=0x7f070027;
        public static final int learn_more=0x7f070031;
        public static final int brasaria_card_button_back=0x7f070012;
        public static final int brasaria_card_button_confirm=0x7f070011;
        public static final int brasaria_card_edittext_cardnumber=0x7f07000f;
        public static final int brasaria_card_edittext_cardpassword=0x7f070010;
        public static final int brasaria_card_textView_cardname_tip=0x7f07000b;
        public static final int brasaria_card_textView_id=0x7f07000d;
        public static final int brasaria_card_textView_password=0x7f07000e;
        public static final int brasaria_card_textView_type=0x7f07000c;
        public static final int brasaria_charging_line=0x7f070000;
        public static final int brasaria_imageselect_desc=0x7f070001;
        public static final int brasaria_list_checkBox=0x7f070006;
        public static final int brasaria_list_pb_name=0x7f070003;
        public static final int brasaria_list_pb_price=0x7f070004;
        public static final int brasaria_list_tip=0x7f070005;
        public static final int brasaria_mobile_button_back=0x7f07000a;
        public static final int brasaria_mobile_button_confirm=0x7f070009;
        public static final int brasaria_mobile_textView_chargname_tip=0x7f070007;
        public static final int brasaria_mobile_textView_type=0x7f070008;
        public static final int brasaria_tip_button_no=0x7f070016;
        public static final int brasaria_tip_button_yes=0x7f070015;
        public static final int brasaria_tip_input_phonenumber=0x7f070018;
        public static final int brasaria_tip_phonenumber=0x7f070017;
        public static final int brasaria_tip_textView_charging_tip=0x7f070014;
        public static final int brasaria_tip_textView_charging_tip_name=0x7f070013;
        public static final int page_will_close=0x7f070029;
        public static final int please_restart=0x7f07002a;
        public static final int purchased_success=0x7f070032;
        public static final int restoring_transactions=0x7f07002f;
    }
    public static final class style {
        public static final int dialogWindowAnim=0x7f080000;
    }
}
