package selderio.android.lib;

public final class R {

	public static final class dimen {
		public static final int activity_horizontal_margin = 0x7f0a0000;
		public static final int activity_vertical_margin = 0x7f0a0001;
	}

	public static final class drawable {
		public static final int devil = 0x7f02005e;
		public static final int food = 0x7f020061;
		public static final int ic_launcher = 0x7f020065;
		public static final int llayout_border = 0x7f02008b;
	}

	public static final class id {
		public static final int baselistview = 0x7f070008;
		public static final int itemArticle = 0x7f0700ff;
		public static final int itemImage = 0x7f0700f8;
		public static final int itemSubtitle_horizontal = 0x7f0700fc;
		public static final int itemSubtitle_vertical = 0x7f0700fe;
		public static final int itemTitle = 0x7f0700fb;
		public static final int item_Image = 0x7f070104;
		public static final int item_listViewTwoRow = 0x7f07009b;
		public static final int item_text = 0x7f0700f1;
		public static final int linearLayout1 = 0x7f0700f9;
		public static final int linearLayout2 = 0x7f0700fa;
		public static final int main_listViewTwoRow = 0x7f07009a;
		public static final int mylistview = 0x7f070097;
		public static final int relativeLayout1 = 0x7f0700fd;
		public static final int subtitile_listViewTwoRow = 0x7f07010f;
		public static final int title_listViewTwoRow = 0x7f07010e;
		public static final int webview_map = 0x7f070117;
	}

	public static final class layout {
		public static final int activity_base_list = 0x7f030002;
		public static final int activity_lib_main = 0x7f03001a;
		public static final int activity_listview_two_row_text = 0x7f03001d;
		public static final int item_listview_two_row_text = 0x7f030045;
		public static final int list_item_base = 0x7f030049;
		public static final int list_item_pic_text = 0x7f03004a;
		public static final int mapv3 = 0x7f03004c;
	}

	public static final class raw {
		public static final int map = 0x7f050010;
	}

	public static final class string {
		public static final int action_forgot_password = 0x7f080027;
		public static final int action_settings = 0x7f08001b;
		public static final int action_sign_in_register = 0x7f080025;
		public static final int action_sign_in_short = 0x7f080026;
		public static final int app_name = 0x7f08001a;
		public static final int error_field_required = 0x7f08002c;
		public static final int error_incorrect_password = 0x7f08002b;
		public static final int error_invalid_email = 0x7f080029;
		public static final int error_invalid_password = 0x7f08002a;
		public static final int hello_world = 0x7f08001c;
		public static final int login_progress_signing_in = 0x7f080028;
		public static final int prompt_email = 0x7f080023;
		public static final int prompt_password = 0x7f080024;
		public static final int title_activity_activity__base_list = 0x7f080021;
		public static final int title_activity_attend_form = 0x7f080022;
		public static final int title_activity_attendform = 0x7f080020;
		public static final int title_activity_show_image = 0x7f08001f;
		public static final int unit_text = 0x7f08001e;
		public static final int unit_title = 0x7f08001d;
	}

	public static final class style {
		public static final int AppBaseTheme = 0x7f0b0000;
		public static final int AppTheme = 0x7f0b0001;
		public static final int LoginFormContainer = 0x7f0b0002;
	}

}
