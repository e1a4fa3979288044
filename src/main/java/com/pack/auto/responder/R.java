package com.pack.auto.responder;

public final class R {
    public static final class attr {
        public static final int border=0x7f010000;
        public static final int border_color=0x7f010001;
        public static final int border_width=0x7f010002;
        public static final int selector=0x7f010003;
        public static final int selector_color=0x7f010004;
        public static final int selector_stroke_color=0x7f010005;
        public static final int selector_stroke_width=0x7f010006;
        public static final int shadow=0x7f010007;
        public static final int circularImageViewDefault=0x7f010008;
    }
    public static final class color {
        public static final int caldroid_holo_blue_light=0x7f040000;
        public static final int caldroid_white=0x7f040001;
        public static final int caldroid_lighter_gray=0x7f040002;
        public static final int caldroid_darker_gray=0x7f040003;
        public static final int caldroid_sky_blue=0x7f040004;
        public static final int blue_color=0x7f040005;
        public static final int green_color=0x7f040006;
        public static final int grey_color=0x7f040007;
        public static final int app_bg=0x7f040008;
        public static final int header_bg=0x7f040009;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f070000;
        public static final int activity_vertical_margin=0x7f070001;
    }
    public static final class drawable {
        public static final int alert_bg=0x7f020000;
        public static final int app_logo=0x7f020001;
        public static final int back=0x7f020002;
        public static final int bar=0x7f020003;
        public static final int blank=0x7f020004;
        public static final int blue_border=0x7f020005;
        public static final int calendar_next_arrow=0x7f020006;
        public static final int calendar_prev_arrow=0x7f020007;
        public static final int cell_bg=0x7f020008;
        public static final int center=0x7f020009;
        public static final int check=0x7f02000a;
        public static final int close=0x7f02000b;
        public static final int clr_one=0x7f02000c;
        public static final int clr_three=0x7f02000d;
        public static final int clr_two=0x7f02000e;
        public static final int disable_cell=0x7f02000f;
        public static final int dot_1=0x7f020010;
        public static final int dot_2=0x7f020011;
        public static final int dot_3=0x7f020012;
        public static final int edittext_bg=0x7f020013;
        public static final int edittext_bg_black=0x7f020014;
        public static final int edittext_bgnull=0x7f020015;
        public static final int ic_launcher=0x7f020016;
        public static final int icon_edit=0x7f020017;
        public static final int icon_home=0x7f020018;
        public static final int icon_menu=0x7f020019;
        public static final int left_arrow=0x7f02001a;
        public static final int no_img=0x7f02001b;
        public static final int off_bg=0x7f02001c;
        public static final int on_bg=0x7f02001d;
        public static final int plus=0x7f02001e;
        public static final int red_border=0x7f02001f;
        public static final int red_border_gray_bg=0x7f020020;
        public static final int res_cross_icon=0x7f020021;
        public static final int res_edit_icon=0x7f020022;
        public static final int right_arrow=0x7f020023;
        public static final int s1=0x7f020024;
        public static final int s2=0x7f020025;
        public static final int s3=0x7f020026;
        public static final int sel_circle_one=0x7f020027;
        public static final int sel_circle_three=0x7f020028;
        public static final int sel_circle_two=0x7f020029;
        public static final int send=0x7f02002a;
        public static final int slected_date=0x7f02002b;
        public static final int splash=0x7f02002c;
        public static final int tick=0x7f02002d;
        public static final int uncheck=0x7f02002e;
    }
    public static final class id {
        public static final int EventName=0x7f090022;
        public static final int LL_EventTimeBounds=0x7f090010;
        public static final int Scheduler=0x7f09001b;
        public static final int Time_SMS=0x7f090052;
        public static final int TotalMsg=0x7f090021;
        public static final int action_settings=0x7f09005d;
        public static final int addContainer=0x7f090003;
        public static final int addReply_actReply=0x7f090028;
        public static final int addReply_cancel=0x7f090026;
        public static final int addReply_ok=0x7f090029;
        public static final int add_calendar=0x7f090004;
        public static final int allDayEvent_actEventDetails=0x7f09000f;
        public static final int arrow_rowReplies=0x7f09004d;
        public static final int autoRplyMsg=0x7f090020;
        public static final int backContainer=0x7f090001;
        public static final int back_actReply=0x7f09002a;
        public static final int back_actScheduler=0x7f090002;
        public static final int banner_homeScreen=0x7f090000;
        public static final int blankLL=0x7f09005c;
        public static final int calendar_actScheduler=0x7f090006;
        public static final int calendar_gridview=0x7f090046;
        public static final int calendar_left_arrow=0x7f090040;
        public static final int calendar_month_year_textview=0x7f090041;
        public static final int calendar_right_arrow=0x7f090042;
        public static final int calendar_title_view=0x7f09003f;
        public static final int calendar_tv=0x7f090045;
        public static final int close_ReplyDetails=0x7f09002d;
        public static final int content_rowReplies=0x7f09004f;
        public static final int cus_supportVal=0x7f090037;
        public static final int cus_supportlabel=0x7f090036;
        public static final int date_layout=0x7f090057;
        public static final int date_text=0x7f090058;
        public static final int del=0x7f09004a;
        public static final int del_RL=0x7f090014;
        public static final int delete_replyDetails=0x7f090030;
        public static final int dotName=0x7f090055;
        public static final int dot_rowEvents=0x7f090047;
        public static final int edit=0x7f09004b;
        public static final int edit_ReplyDetails=0x7f09000b;
        public static final int edittxtBg=0x7f09004e;
        public static final int endTime_actEventDetails=0x7f090012;
        public static final int eventDate=0x7f090023;
        public static final int eventMsg=0x7f090024;
        public static final int eventTime=0x7f090049;
        public static final int eventTitle=0x7f090048;
        public static final int feedbackVal=0x7f090035;
        public static final int feedbacklabel=0x7f090034;
        public static final int headerHearingList_A=0x7f090007;
        public static final int heading_hearingScreen=0x7f090005;
        public static final int hearingLst_actScheduler=0x7f090009;
        public static final int id_calendar=0x7f090008;
        public static final int img_del=0x7f090015;
        public static final int img_edit=0x7f09004c;
        public static final int inflate_stub=0x7f09002c;
        public static final int label=0x7f09001a;
        public static final int labeltext=0x7f090033;
        public static final int lblAllDayEvent=0x7f09000e;
        public static final int leftContainer=0x7f090025;
        public static final int logo=0x7f090017;
        public static final int main_layout=0x7f09005b;
        public static final int marker_eventDetails=0x7f09000c;
        public static final int menu=0x7f090018;
        public static final int menuContainer=0x7f090016;
        public static final int menuUI=0x7f090019;
        public static final int messageList=0x7f09002b;
        public static final int messages_replyDetails=0x7f09002e;
        public static final int months_infinite_pager=0x7f090044;
        public static final int msg_SMS=0x7f090056;
        public static final int msg_layout=0x7f09005a;
        public static final int name_SMS=0x7f090054;
        public static final int newHome=0x7f09001e;
        public static final int phonenumberVal=0x7f090032;
        public static final int phonenumberlabel=0x7f090031;
        public static final int pic_SMS=0x7f090053;
        public static final int pic_smsLL=0x7f090059;
        public static final int progressBar1=0x7f09003d;
        public static final int replyText=0x7f09003c;
        public static final int responseList=0x7f09003e;
        public static final int responseTV=0x7f090050;
        public static final int responses=0x7f09001c;
        public static final int rightContainer=0x7f090027;
        public static final int save_replyDetails=0x7f09002f;
        public static final int selectedResponse_actEventDetails=0x7f090013;
        public static final int send=0x7f09003b;
        public static final int setting=0x7f09001d;
        public static final int smsRL=0x7f090051;
        public static final int smstxt_layout=0x7f09003a;
        public static final int startTime_actEventDetails=0x7f090011;
        public static final int tickContainer=0x7f09000a;
        public static final int title_eventDetails=0x7f09000d;
        public static final int unreadMsg=0x7f09001f;
        public static final int versionVal=0x7f090039;
        public static final int versionlabel=0x7f090038;
        public static final int weekday_gridview=0x7f090043;
    }
    public static final class layout {
        public static final int act_calendar=0x7f030000;
        public static final int act_event_details=0x7f030001;
        public static final int act_home=0x7f030002;
        public static final int act_newhome=0x7f030003;
        public static final int act_reply=0x7f030004;
        public static final int act_reply_details=0x7f030005;
        public static final int act_setting=0x7f030006;
        public static final int act_sms_list=0x7f030007;
        public static final int act_sms_thread=0x7f030008;
        public static final int act_splash=0x7f030009;
        public static final int alert_response_list=0x7f03000a;
        public static final int calendar_view=0x7f03000b;
        public static final int date_cell=0x7f03000c;
        public static final int date_grid_fragment=0x7f03000d;
        public static final int row_events=0x7f03000e;
        public static final int row_replies=0x7f03000f;
        public static final int row_response=0x7f030010;
        public static final int row_sms_list=0x7f030011;
        public static final int row_sms_received=0x7f030012;
        public static final int row_sms_send=0x7f030013;
        public static final int row_sms_thread=0x7f030014;
    }
    public static final class menu {
        public static final int main=0x7f080000;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
        public static final int action_settings=0x7f050001;
        public static final int hello_world=0x7f050002;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f060000;
        public static final int AppTheme=0x7f060001;
    }
    public static final class styleable {
        /**  Attributes that can be used with a CircularImageView.
         
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #CircularImageView_border com.pack.auto.responder:border}</code></td><td></td></tr>
           <tr><td><code>{@link #CircularImageView_border_color com.pack.auto.responder:border_color}</code></td><td></td></tr>
           <tr><td><code>{@link #CircularImageView_border_width com.pack.auto.responder:border_width}</code></td><td></td></tr>
           <tr><td><code>{@link #CircularImageView_selector com.pack.auto.responder:selector}</code></td><td></td></tr>
           <tr><td><code>{@link #CircularImageView_selector_color com.pack.auto.responder:selector_color}</code></td><td></td></tr>
           <tr><td><code>{@link #CircularImageView_selector_stroke_color com.pack.auto.responder:selector_stroke_color}</code></td><td></td></tr>
           <tr><td><code>{@link #CircularImageView_selector_stroke_width com.pack.auto.responder:selector_stroke_width}</code></td><td></td></tr>
           <tr><td><code>{@link #CircularImageView_shadow com.pack.auto.responder:shadow}</code></td><td></td></tr>
           </table>
           @see #CircularImageView_border
           @see #CircularImageView_border_color
           @see #CircularImageView_border_width
           @see #CircularImageView_selector
           @see #CircularImageView_selector_color
           @see #CircularImageView_selector_stroke_color
           @see #CircularImageView_selector_stroke_width
           @see #CircularImageView_shadow
         */
        public static final int[] CircularImageView = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007
        };
        /**
          <p>This symbol is the offset where the {@link com.pack.auto.responder.R.attr#border}
          attribute's value can be found in the {@link #CircularImageView} array.

          @attr name com.pack.auto.responder:border
        */
        public static final int CircularImageView_border = 0;
        /**
          <p>This symbol is the offset where the {@link com.pack.auto.responder.R.attr#border_color}
          attribute's value can be found in the {@link #CircularImageView} array.

          @attr name com.pack.auto.responder:border_color
        */
        public static final int CircularImageView_border_color = 1;
        /**
          <p>This symbol is the offset where the {@link com.pack.auto.responder.R.attr#border_width}
          attribute's value can be found in the {@link #CircularImageView} array.

          @attr name com.pack.auto.responder:border_width
        */
        public static final int CircularImageView_border_width = 2;
        /**
          <p>This symbol is the offset where the {@link com.pack.auto.responder.R.attr#selector}
          attribute's value can be found in the {@link #CircularImageView} array.

          @attr name com.pack.auto.responder:selector
        */
        public static final int CircularImageView_selector = 3;
        /**
          <p>This symbol is the offset where the {@link com.pack.auto.responder.R.attr#selector_color}
          attribute's value can be found in the {@link #CircularImageView} array.

          @attr name com.pack.auto.responder:selector_color
        */
        public static final int CircularImageView_selector_color = 4;
        /**
          <p>This symbol is the offset where the {@link com.pack.auto.responder.R.attr#selector_stroke_color}
          attribute's value can be found in the {@link #CircularImageView} array.

          @attr name com.pack.auto.responder:selector_stroke_color
        */
        public static final int CircularImageView_selector_stroke_color = 5;
        /**
          <p>This symbol is the offset where the {@link com.pack.auto.responder.R.attr#selector_stroke_width}
          attribute's value can be found in the {@link #CircularImageView} array.

          @attr name com.pack.auto.responder:selector_stroke_width
        */
        public static final int CircularImageView_selector_stroke_width = 6;
        /**
          <p>This symbol is the offset where the {@link com.pack.auto.responder.R.attr#shadow}
          attribute's value can be found in the {@link #CircularImageView} array.

          @attr name com.pack.auto.responder:shadow
        */
        public static final int CircularImageView_shadow = 7;
        /** Attributes that can be used with a CircularImageViewStyle.
           <p>This symbol is the offset where the {@link com.pack.auto.responder.R.attr#circularImageViewDefault}
           attribute's value can be found in the {@link #CircularImageViewStyle} array.

           @attr name com.pack.auto.responder:circularImageViewDefault
         */
        public static final int[] CircularImageViewStyle = {
            0x7f010008
        };
        public static final int CircularImageViewStyle_circularImageViewDefault = 0;
    };
}
