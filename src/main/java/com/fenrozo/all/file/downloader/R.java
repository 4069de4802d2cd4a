package com.fenrozo.all.file.downloader;

/**
 * Wrapper class for all resources.
 */
public final class R {

    /**
     * Wrapper class for resource IDs.
     */
    public static final class id {

        public static final int linearLayout = 0x7f0c0000;
        public static final int fileLogo = 0x7f0c0001;
        public static final int fileName = 0x7f0c0002;
        public static final int fileFolder = 0x7f0c0003;
        public static final int fileSize = 0x7f0c0004;
        public static final int folderList = 0x7f0c0005;
        public static final int empty = 0x7f0c0006;
        public static final int buttonCanfirm = 0x7f0c0007;
        public static final int buttonCancel = 0x7f0c0008;
        public static final int folder = 0x7f0c0009;
        public static final int checkBox = 0x7f0c000a;
        
        public static final int logo = 0x7f0c000b;
        public static final int title = 0x7f0c000c;
        public static final int rating = 0x7f0c000d;
        public static final int content = 0x7f0c000e;
        public static final int download_icon = 0x7f0c000f;
        public static final int download_title = 0x7f0c0010;
        public static final int domain = 0x7f0c0011;
        public static final int complete_text = 0x7f0c0012;
        public static final int complete_date = 0x7f0c0013;
        public static final int download_progress = 0x7f0c0014;
        public static final int progress_text = 0x7f0c0015;
        public static final int link = 0x7f0c0016;
        public static final int list = 0x7f0c0017;
        public static final int helpCategory = 0x7f0c0018;
        public static final int helpStep = 0x7f0c0019;
        public static final int helpGallery = 0x7f0c001a;
        public static final int helpNagavition = 0x7f0c001b;
        public static final int helpDetail = 0x7f0c001c;
        public static final int histroyList = 0x7f0c001d;
        public static final int emptyView = 0x7f0c001e;
        public static final int header = 0x7f0c001f;
        public static final int quickaction_header = 0x7f0c0020;
        public static final int quickaction_icon = 0x7f0c0021;
        public static final int quickaction_header_content = 0x7f0c0022;
        public static final int quickaction_primary_text = 0x7f0c0023;
        public static final int quickaction_secondary_text = 0x7f0c0024;
        public static final int scroll = 0x7f0c0025;
        public static final int quickaction = 0x7f0c0026;
        public static final int footer = 0x7f0c0027;
        public static final int arrow_up = 0x7f0c0028;
        public static final int arrow_down = 0x7f0c0029;
        public static final int quickaction_text = 0x7f0c002a;
        public static final int size = 0x7f0c002d;
        public static final int folderNameSpinner = 0x7f0c002b;
        public static final int fileNameEditText = 0x7f0c002c;
        public static final int buttonSave = 0x7f0c002e;
        public static final int appIcon = 0x7f0c002f;
        public static final int description = 0x7f0c0030;
        public static final int progress_bar = 0x7f0c0031;
        public static final int umeng_analyse_progress_text = 0x7f0c0034;
        public static final int umeng_analyse_notification = 0x7f0c0035;
        public static final int umeng_analyse_app = 0x7f0c0032;
        public static final int umeng_analyse_appIcon = 0x7f0c0033;
        public static final int umeng_analyse_title = 0x7f0c0036;
        public static final int umeng_analyse_description = 0x7f0c0037;
        public static final int umeng_analyse_progress_bar = 0x7f0c0038;
        public static final int download_menu_clear_all = 0x7f0c0039;
        public static final int download_menu_cancel_all = 0x7f0c003a;
        public static final int download_menu_retry = 0x7f0c003b;
        public static final int download_menu_clear = 0x7f0c003c;
        public static final int download_menu_open = 0x7f0c003d;
        public static final int download_menu_email = 0x7f0c003e;
        public static final int download_menu_delete = 0x7f0c003f;
        public static final int download_menu_cancel = 0x7f0c0040;
        
    }

    /**
     * Wrapper class for resource layouts.
     */
    public static final class layout {

        public static final int main = 0x7f03000a;
        public static final int download_item = 0x7f030005;
        public static final int ads = 0x7f030000;
        public static final int help_activity = 0x7f030007;
        public static final int help_activity_item = 0x7f030008;
        public static final int no_downloads = 0x7f03000b;
        public static final int choose_file_activity = 0x7f030002;
        public static final int choose_file_activity_item = 0x7f030003;
        public static final int custom_title_activity = 0x7f030004;
        public static final int status_bar_ongoing_event_progress_bar = 0x7f030011;
        public static final int tab_layout = 0x7f030012;
        public static final int attachment_history_item = 0x7f030001;
        public static final int downloads_page = 0x7f030006;
        public static final int history_header = 0x7f030009;
        public static final int quickaction = 0x7f03000c;
        public static final int quickaction_item = 0x7f03000d;
        public static final int save_file_activity = 0x7f03000e;
        public static final int save_httpfile_activity = 0x7f03000f;
        public static final int settings = 0x7f030010;
        public static final int umeng_analyse_download_notification = 0x7f030013;
    }

    public static final class xml {

        public static final int settings = 0x7f050000;
    }

    public static final class drawable {
        
        public static final int silver = 0x7f020049;
		public static final int pdf = 0x7f02002b;
		public static final int excel = 0x7f02000b;
		public static final int word = 0x7f020047;
		public static final int ppt = 0x7f02002e;
		public static final int rmvb = 0x7f02003f;
		public static final int apk = 0x7f020000;
		public static final int txt = 0x7f020044;
		public static final int gif = 0x7f02000c;
		public static final int log = 0x7f020028;
		public static final int rar = 0x7f02003d;
		public static final int zip = 0x7f020048;
		public static final int jpg = 0x7f020027;
		public static final int png = 0x7f02002d;
		public static final int rm = 0x7f02003e;
		public static final int why = 0x7f020045;
		public static final int wma = 0x7f020046;
		public static final int mp3 = 0x7f020029;
		public static final int mp4 = 0x7f02002a;
		public static final int bat = 0x7f020001;
		public static final int radiobutton_off_background = 0x7f02003b;
		public static final int radiobutton_on_background = 0x7f02003c;
		public static final int bg = 0x7f020002;
		public static final int bg_title_bar = 0x7f020004;
		public static final int bg_bottom_bar = 0x7f020003;
		public static final int btn_back = 0x7f020005;
		public static final int btn_custom = 0x7f020006;
		public static final int btn_radio_off = 0x7f020007;
		public static final int btn_radio_on = 0x7f020008;
		public static final int btn_rating = 0x7f020009;
		public static final int cd_pic_online = 0x7f02000a;
		public static final int help_bg = 0x7f02000d;
		public static final int howto1 = 0x7f02000e;
		public static final int howto2 = 0x7f02000f;
		public static final int howto3 = 0x7f020010;
		public static final int howto3b = 0x7f020011;
		public static final int howto4 = 0x7f020012;
		public static final int howto5 = 0x7f020013;
		public static final int ic_back_click = 0x7f020014;
		public static final int ic_back_normal = 0x7f020015;
		public static final int ic_button_click = 0x7f020016;
		public static final int ic_button_normal = 0x7f020017;
		public static final int ic_delete = 0x7f020018;
		public static final int ic_divider = 0x7f020019;
		public static final int ic_downloading = 0x7f02001a;
		public static final int ic_launcher = 0x7f02001b;
		public static final int ic_menu_cancel_all = 0x7f02001c;
		public static final int ic_menu_clear_all = 0x7f02001d;
		public static final int ic_menu_help = 0x7f02001e;
		public static final int ic_menu_setting = 0x7f02001f;
		public static final int ic_menu_sort = 0x7f020020;
		public static final int ic_rating_click = 0x7f020021;
		public static final int ic_rating_normal = 0x7f020022;
		public static final int ic_remove = 0x7f020023;
		public static final int ic_share = 0x7f020024;
		public static final int ic_songs = 0x7f020025;
		public static final int ic_title_divider = 0x7f020026;
		public static final int pg_3 = 0x7f02002c;
		public static final int quickaction_arrow_down = 0x7f02002f;
		public static final int quickaction_arrow_up = 0x7f020030;
		public static final int quickaction_bottom_frame = 0x7f020031;
		public static final int quickaction_slider_background = 0x7f020032;
		public static final int quickaction_slider_btn = 0x7f020033;
		public static final int quickaction_slider_btn_normal = 0x7f020034;
		public static final int quickaction_slider_btn_on = 0x7f020035;
		public static final int quickaction_slider_btn_pressed = 0x7f020036;
		public static final int quickaction_slider_btn_selected = 0x7f020037;
		public static final int quickaction_slider_grip_left = 0x7f020038;
		public static final int quickaction_slider_grip_right = 0x7f020039;
		public static final int quickaction_top_frame = 0x7f02003a;
		public static final int tab_bg = 0x7f020040;
		public static final int tab_normal = 0x7f020041;
		public static final int tab_selected = 0x7f020042;
		public static final int tab_text_color = 0x7f020043;
		public static final int gray = 0x7f02004b;
		public static final int black = 0x7f02004a;
    }

    public static final class menu {
        
        public static final int downloadhistory = 0x7f0b0000;
        public static final int downloadhistorycontextfailed = 0x7f0b0001;
        public static final int downloadhistorycontextfinished = 0x7f0b0002;
        public static final int downloadhistorycontextrunning = 0x7f0b0003;
    }

    public static final class color {
        
        public static final int black = 0x7f060000;
        public static final int white = 0x7f060001;
        public static final int gray = 0x7f060002;
        public static final int silver = 0x7f060003;
        public static final int dark_green = 0x7f060004;
        public static final int red = 0x7f060005;
        public static final int yellow = 0x7f060007;
        public static final int blue = 0x7f060006;
        public static final int aqua = 0x7f060008;
        public static final int lime = 0x7f060009;
        public static final int maroon = 0x7f06000a;
        public static final int olive = 0x7f06000b;
        public static final int green = 0x7f06000c;
        public static final int teal = 0x7f06000d;
        public static final int navy = 0x7f06000e;
        public static final int purple = 0x7f06000f;
        public static final int song_item_artist = 0x7f060010;
        public static final int list_line = 0x7f060011;
        public static final int download_file_title = 0x7f060012;
        public static final int custom_title_color = 0x7f060013;
    }

    public static final class attr {
    }

    public static final class style {
        
        public static final int EditText = 0x7f0a0000;
        public static final int Spinner = 0x7f0a0001;
        public static final int TextView = 0x7f0a0002;
        public static final int TextView_Item = 0x7f0a0003;
        public static final int QuickActionAboveAnimation = 0x7f0a0004;
        public static final int QuickActionBelowAnimation = 0x7f0a0005;
        public static final int title_style = 0x7f0a0006;        
    }

    public static final class array {
        
        public static final int folders_array = 0x7f090000;
        public static final int sort_by = 0x7f090001;
        public static final int folders_array2 = 0x7f090002;
    }

    public static final class anim {
        
        public static final int quickaction = 0x7f040000;
        public static final int quickaction_above_enter = 0x7f040001;
        public static final int quickaction_above_exit = 0x7f040002;
        public static final int quickaction_below_enter = 0x7f040003;
        public static final int quickaction_below_exit = 0x7f040004;
        
    }

    public static final class dimen {

        public static final int quickaction_shadow_horiz = 0x7f080000;
        public static final int quickaction_shadow_vert = 0x7f080001;
        public static final int quickaction_shadow_touch = 0x7f080002;
        public static final int keypad_button_text_size = 0x7f080003;
        public static final int keypad_button_width = 0x7f080004;
    }

    /**
     * Wrapper class for resource string ids.
     */
    public static final class string {

        public static final int crash_report = 0x7f070000;
        public static final int crash_exit = 0x7f070001;
        public static final int crash_email_subject = 0x7f070002;
        public static final int crash_email_text = 0x7f070003;
        public static final int crash_dialog_title = 0x7f070004;
        public static final int crash_dialog_text = 0x7f070005;

        public static final int app_name = 0x7f070038;
        public static final int btn_cancel = 0x7f07003a;
        public static final int btn_save_file = 0x7f070039;
        public static final int wating_while_download_attachment = 0x7f07003b;
        public static final int save_successfully = 0x7f07003c;
        public static final int save_failed = 0x7f07003d;
        public static final int app_label = 0x7f070006;
        
        public static final int file_name = 0x7f07003e;
        public static final int save_folder = 0x7f07003f;
        public static final int file_size = 0x7f070040;
        public static final int external_wrong = 0x7f070041;
        public static final int error_filename_cannot_empty = 0x7f070042;
        public static final int error_filename_illegal = 0x7f070043;
        public static final int error_file_already_exsit = 0x7f070044;
        public static final int error_choose_file = 0x7f070045;
        public static final int history_empty = 0x7f070046;
        public static final int button_ok = 0x7f070047;
        public static final int button_settings = 0x7f070048;
        public static final int button_download = 0x7f070049;
        public static final int folder_is_empty = 0x7f07004a;
        public static final int action_remove = 0x7f07004b;
        public static final int action_delete = 0x7f07004c;
        public static final int action_share = 0x7f07004d;
        public static final int menu_sort = 0x7f07004e;
        public static final int menu_help = 0x7f07004f;
        public static final int menu_setting = 0x7f070050;
        public static final int setting_title = 0x7f070051;
        public static final int over_write_on = 0x7f070052;
        public static final int over_write_off = 0x7f070053;
        public static final int over_write_title = 0x7f070054;
        public static final int over_write_summary = 0x7f070055;
        public static final int how_to_use = 0x7f070056;
        public static final int button_confirm = 0x7f070057;
        public static final int button_cancel = 0x7f070058;
        public static final int help_broswer = 0x7f070059;
        public static final int help_attachment = 0x7f07005a;
        public static final int help_1 = 0x7f07005b;
        public static final int help_2 = 0x7f07005c;
        public static final int help_3 = 0x7f07005d;
        public static final int help_4 = 0x7f07005e;
        public static final int help_5 = 0x7f07005f;
        public static final int help_6 = 0x7f070060;
        public static final int help_7 = 0x7f070061;
        public static final int help_8 = 0x7f070062;
        public static final int tap_attachment = 0x7f070064;
        public static final int tap_network = 0x7f070065;
        public static final int pree_again_to_exit = 0x7f070066;
        public static final int file_name_hint = 0x7f070063;
         
        public static final int hello = 0x7f070037;
        public static final int title_download_tasks = 0x7f070036;
        public static final int download_delete = 0x7f070034;
        public static final int download_email = 0x7f070035;
        public static final int download_unknown_title = 0x7f07000f;
        public static final int permlab_downloadManager = 0x7f070007;
        public static final int permdesc_downloadManager = 0x7f070008;
        public static final int permlab_downloadManagerAdvanced = 0x7f070009;
        public static final int permdesc_downloadManagerAdvanced = 0x7f07000a;
        public static final int permlab_cacheFilesystem = 0x7f07000b;
        public static final int permdesc_cacheFilesystem = 0x7f07000c;
        public static final int permlab_downloadCompletedIntent = 0x7f07000d;
        public static final int permdesc_downloadCompletedIntent = 0x7f07000e;
        public static final int notification_filename_separator = 0x7f070010;
        public static final int notification_filename_extras = 0x7f070011;
        public static final int notification_download_complete = 0x7f070012;
        public static final int notification_download_failed = 0x7f070013;
        public static final int download_title = 0x7f070014;
        public static final int download_unknown_filename = 0x7f070015;
        public static final int download_menu_open = 0x7f070016;
        public static final int download_menu_cancel = 0x7f070018;
        public static final int download_menu_clear = 0x7f070017;
        public static final int download_menu_clear_all = 0x7f07001a;
        public static final int download_menu_cancel_all = 0x7f070019;
        public static final int download_clear_dlg_title = 0x7f07001b;
        public static final int download_clear_dlg_msg = 0x7f07001c;
        public static final int download_cancel_dlg_title = 0x7f07001d;
        public static final int download_cancel_dlg_msg = 0x7f07001e;
        public static final int download_file_error_dlg_title = 0x7f07001f;
        public static final int download_file_error_dlg_msg = 0x7f070020;
        public static final int download_failed_generic_dlg_title = 0x7f070021;
        public static final int download_no_sdcard_dlg_title = 0x7f070022;
        public static final int download_no_sdcard_dlg_msg = 0x7f070023;
        public static final int download_sdcard_busy_dlg_title = 0x7f070024;
        public static final int download_sdcard_busy_dlg_msg = 0x7f070025;
        public static final int download_error = 0x7f070029;
        public static final int download_success = 0x7f07002a;
        public static final int download_running = 0x7f07002b;
        public static final int download_pending = 0x7f07002c;
        public static final int download_pending_network = 0x7f07002d;
        public static final int download_running_paused = 0x7f07002e;
        public static final int download_retry = 0x7f070027;
        public static final int no_downloads = 0x7f070028;
        public static final int download_file_error = 0x7f070031;
        public static final int download_no_application = 0x7f070026;
        public static final int download_not_acceptable = 0x7f070030;
        public static final int download_length_required = 0x7f070032;
        public static final int download_precondition_failed = 0x7f070033;
        public static final int download_canceled = 0x7f07002f;
        
        public static final int UMUpdateTitle = 0x7f070068;
        public static final int UMNewVersion = 0x7f070069;
        public static final int UMGprsCondition = 0x7f07006a;
        public static final int UMBreak_Network = 0x7f070067;
        public static final int UMUpdateNow = 0x7f07006b;
        public static final int UMNotNow = 0x7f07006e;
        public static final int UMUpdatingNow = 0x7f07006d;
        public static final int UMToast_IsUpdating = 0x7f07006f;
        public static final int UMDialog_InstallAPK = 0x7f070070;
        public static final int UMAppUpdate = 0x7f07006c;
        
    }
    
    
}
