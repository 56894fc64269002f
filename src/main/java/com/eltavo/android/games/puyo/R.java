package com.eltavo.android.games.puyo;

public final class R {
    public static final class array {
        public static final int array_shape=0x7f050003;
        public static final int array_speed=0x7f050000;
        public static final int bg0_offset=0x7f05000c;
        public static final int bg1_offset=0x7f05000d;
        public static final int bubble_dimension=0x7f05000b;
        public static final int gamepad_pos=0x7f05000e;
        public static final int linked_num=0x7f050002;
        public static final int menu_howtoplay=0x7f050009;
        public static final int menu_newgame=0x7f050005;
        public static final int menu_preference=0x7f050006;
        public static final int menu_quitgame=0x7f050008;
        public static final int menu_topscore=0x7f050007;
        public static final int next_bubble_pos=0x7f05000a;
        public static final int score_pos=0x7f05000f;
        public static final int shape=0x7f050004;
        public static final int speed_values=0x7f050001;
    }
    public static final class attr {
        public static final int backgroundColor=0x7f010000;
        public static final int keywords=0x7f010003;
        public static final int primaryTextColor=0x7f010001;
        public static final int refreshInterval=0x7f010004;
        public static final int secondaryTextColor=0x7f010002;
    }
    public static final class dimen {
        public static final int rensa_font_size=0x7f080000;
        public static final int score_font_size=0x7f080001;
        public static final int title_position=0x7f080002;
    }
    public static final class drawable {
        public static final int b00=0x7f020000;
        public static final int b01=0x7f020001;
        public static final int b02=0x7f020002;
        public static final int b03=0x7f020003;
        public static final int b04=0x7f020004;
        public static final int b05=0x7f020005;
        public static final int bf=0x7f020006;
        public static final int bg1=0x7f020007;
        public static final int bg_t=0x7f020008;
        public static final int btn_a=0x7f020009;
        public static final int btn_a_down=0x7f02000a;
        public static final int btn_pause=0x7f02000b;
        public static final int chain=0x7f02000c;
        public static final int gameover=0x7f02000d;
        public static final int go=0x7f02000e;
        public static final int highscore=0x7f02000f;
        public static final int highscore_down=0x7f020010;
        public static final int highscore_title=0x7f020011;
        public static final int howtoplay=0x7f020012;
        public static final int howtoplay_down=0x7f020013;
        public static final int howtoplay_title=0x7f020014;
        public static final int icon=0x7f020015;
        public static final int keypad=0x7f020016;
        public static final int logo=0x7f020017;
        public static final int n00=0x7f020018;
        public static final int n01=0x7f020019;
        public static final int n02=0x7f02001a;
        public static final int n03=0x7f02001b;
        public static final int n04=0x7f02001c;
        public static final int n05=0x7f02001d;
        public static final int n06=0x7f02001e;
        public static final int n07=0x7f02001f;
        public static final int n08=0x7f020020;
        public static final int n09=0x7f020021;
        public static final int newgame=0x7f020022;
        public static final int newgame_down=0x7f020023;
        public static final int pause=0x7f020024;
        public static final int quitgame=0x7f020025;
        public static final int quitgame_down=0x7f020026;
        public static final int ready=0x7f020027;
        public static final int s01=0x7f020028;
        public static final int s02=0x7f020029;
        public static final int s03=0x7f02002a;
        public static final int s04=0x7f02002b;
        public static final int settings=0x7f02002c;
        public static final int settings_down=0x7f02002d;
        public static final int sf=0x7f02002e;
        public static final int tile=0x7f02002f;
        public static final int tilemap=0x7f020030;
        public static final int tip01=0x7f020031;
        public static final int tip02=0x7f020032;
        public static final int tip03=0x7f020033;
        public static final int title=0x7f020034;
    }
    public static final class id {
        public static final int ad=0x7f090001;
        public static final int continue_button=0x7f09000c;
        public static final int gameView=0x7f090000;
        public static final int menu_button=0x7f09000d;
        public static final int quit_button=0x7f09000e;
        public static final int top01=0x7f090002;
        public static final int top02=0x7f090003;
        public static final int top03=0x7f090004;
        public static final int top04=0x7f090005;
        public static final int top05=0x7f090006;
        public static final int top06=0x7f090007;
        public static final int top07=0x7f090008;
        public static final int top08=0x7f090009;
        public static final int top09=0x7f09000a;
        public static final int top10=0x7f09000b;
    }
    public static final class layout {
        public static final int howtoplay=0x7f030000;
        public static final int main=0x7f030001;
        public static final int top10activity=0x7f030002;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int text_back_to_menu=0x7f060003;
        public static final int text_bubble_shape=0x7f060011;
        public static final int text_bubble_shape_summary=0x7f060012;
        public static final int text_continue=0x7f060001;
        public static final int text_high_score=0x7f060010;
        public static final int text_link=0x7f06000d;
        public static final int text_newrecord=0x7f060004;
        public static final int text_quit=0x7f060002;
        public static final int text_score=0x7f060005;
        public static final int text_settings=0x7f060008;
        public static final int text_showscore=0x7f060006;
        public static final int text_speed=0x7f060009;
        public static final int text_summary_link=0x7f06000e;
        public static final int text_summary_speed=0x7f06000a;
        public static final int text_summary_username=0x7f06000c;
        public static final int text_top=0x7f060007;
        public static final int text_username=0x7f06000b;
        public static final int text_usevk=0x7f06000f;
        public static final int tip01=0x7f060013;
        public static final int tip02=0x7f060014;
        public static final int tip03=0x7f060015;
    }
    public static final class style {
        public static final int scoreViewStyle=0x7f070000;
    }
    public static final class styleable {
        public static final int[] com_admob_android_ads_AdView={ R.attr.backgroundColor, R.attr.primaryTextColor, R.attr.secondaryTextColor, R.attr.keywords, R.attr.refreshInterval };
        public static final int com_admob_android_ads_AdView_backgroundColor=0;
        public static final int com_admob_android_ads_AdView_keywords=3;
        public static final int com_admob_android_ads_AdView_primaryTextColor=1;
        public static final int com_admob_android_ads_AdView_refreshInterval=4;
        public static final int com_admob_android_ads_AdView_secondaryTextColor=2;
    }
    public static final class xml {
        public static final int preference=0x7f040000;
    }
}
