package com.ea.emiratesauction;

public final class R {
    public static final class style {
        private style() {}

        public static int ActionBarNoAnimTheme = 2132017152;
        public static int ActionBarNoAnimThemeDetails = 2132017153;
        public static int ActionBarNoAnimThemeRed = 2132017154;
        public static int ActionBarNoAnimThemeRedDialog = 2132017155;
        public static int ActionBarNoAnimThemeRedNew = 2132017156;
        public static int ActionBarNoAnimThemeSignature = 2132017157;
        public static int ActionBarNoAnimThemeWhiteDialog = 2132017158;
        public static int ActionBarTheme = 2132017159;
        public static int ActionBarThemeRed = 2132017160;
        public static int ActionBarThemeWhite = 2132017161;
        public static int ActionBarThemeWithOverlay = 2132017162;
        public static int ActionBarThemeWithOverlayRed = 2132017163;
        public static int ActionBarThemeWithOverlayWhite = 2132017164;
        public static int AppBaseTheme = 2132017177;
        public static int AppSearchView = 2132017178;
        public static int AppTheme_Button = 2132017179;
        public static int ApplicationTheme = 2132017180;
        public static int BottomSheetDialogTicket = 2132017458;
        public static int Bubble_TextAppearance_Dark = 2132017459;
        public static int Bubble_TextAppearance_Light = 2132017460;
        public static int ButtonStyle_Black_Blue = 2132017461;
        public static int ButtonStyle_Blue = 2132017462;
        public static int ButtonStyle_Dark_Grey = 2132017463;
        public static int ButtonStyle_EA_Black = 2132017464;
        public static int ButtonStyle_EA_Black_Min_Padding = 2132017465;
        public static int ButtonStyle_EA_Black_hollo = 2132017466;
        public static int ButtonStyle_EA_Black_rounded = 2132017467;
        public static int ButtonStyle_EA_Grey_hollo = 2132017468;
        public static int ButtonStyle_EA_Red = 2132017469;
        public static int ButtonStyle_EA_Red_Dark = 2132017470;
        public static int ButtonStyle_EA_Red_Min_Padding = 2132017471;
        public static int ButtonStyle_EA_Red_Revamp = 2132017472;
        public static int ButtonStyle_EA_Red_Rounded = 2132017473;
        public static int ButtonStyle_EA_Red_Rounded_Dark = 2132017474;
        public static int ButtonStyle_EA_Red_Rounded_Dark_NEW = 2132017475;
        public static int ButtonStyle_EA_Red_border = 2132017476;
        public static int ButtonStyle_EA_Red_bottom_extra_rounded = 2132017477;
        public static int ButtonStyle_EA_Red_bottom_round = 2132017478;
        public static int ButtonStyle_EA_Red_rounded = 2132017479;
        public static int ButtonStyle_EA_Small_White = 2132017480;
        public static int ButtonStyle_EA_White = 2132017481;
        public static int ButtonStyle_EA_grey_rounded = 2132017482;
        public static int ButtonStyle_EA_grey_rounded_small = 2132017483;
        public static int ButtonStyle_EA_red_small_rounded = 2132017484;
        public static int ButtonStyle_Grey = 2132017485;
        public static int ButtonStyle_Pale_Yellow = 2132017486;
        public static int ButtonStyle_Transparent_Grey = 2132017487;
        public static int ChatAppTheme = 2132017491;
        public static int ChatTheme = 2132017492;
        public static int ClusterIcon_TextAppearance = 2132017493;
        public static int DateTextStyle = 2132017495;
        public static int DialogAnimation = 2132017496;
        public static int EAActionBar = 2132017498;
        public static int EAActionBarTitleText = 2132017499;
        public static int EAActionButtonStyle = 2132017500;
        public static int EADialog = 2132017501;
        public static int EADialogActivity = 2132017502;
        public static int EADialogActivityBaseTheme = 2132017503;
        public static int EAShareDialog = 2132017504;
        public static int FaqSearchView = 2132017513;
        public static int FullScreenTransparentDialog = 2132017516;
        public static int FullscreenDialog = 2132017517;
        public static int HintTextSize = 2132017519;
        public static int InterBoldText = 2132017520;
        public static int InterMediumText = 2132017521;
        public static int InterNormalHeading = 2132017522;
        public static int InterSmallTextView = 2132017523;
        public static int MainActivityTheme = 2132017524;
        public static int MainHeadingText = 2132017525;
        public static int MonthTextStyle = 2132017560;
        public static int MyActionBarTabText = 2132017561;
        public static int MyBottomSheetDialog = 2132017562;
        public static int MyBottomSheetDialogNew = 2132017563;
        public static int MyCustomTextAppearance = 2132017564;
        public static int NoActionBarTheme = 2132017565;
        public static int NoActionBar_Transparent_Theme = 2132017566;
        public static int OtpBoxStyle = 2132017569;
        public static int RoundedImageStyle = 2132017591;
        public static int RoundedImageView = 2132017592;
        public static int StandardActivityTheme = 2132017677;
        public static int TabTextStyle = 2132017678;
        public static int TextStyle_4_5_DarkGrey = 2132017807;
        public static int Theme_Dialog_Translucent = 2132018031;
        public static int Theme_Transparent = 2132017915;
        public static int Theme_UserDialog = 2132017916;
        public static int TooltipTextAppearance = 2132018033;
        public static int TransparentTheme = 2132018034;
        public static int WeekTextStyle = 2132018037;
        public static int Widget_Spinner = 2132018421;
        public static int WindowFullScreen = 2132018423;
        public static int agent_avatar = 2132018424;
        public static int chat_bubble_agent = 2132018428;
        public static int chat_bubble_agent_name = 2132018429;
        public static int chat_bubble_visitor = 2132018430;
        public static int chat_widget_background = 2132018431;
        public static int chat_widget_unread_notification = 2132018432;
        public static int customEditText = 2132018441;
        public static int customTextInputLayout = 2132018442;
        public static int no_agents_button = 2132018443;
        public static int red = 2132018444;
        public static int roundedImageViewLeftRounded = 2132018445;
        public static int roundedImageViewRounded = 2132018446;
        public static int roundedImageViewTopRounded = 2132018447;
        public static int slider_red = 2132018448;
        public static int timeBG = 2132018449;
        public static int titleBold = 2132018450;
        public static int uae_pass_ma = 2132018452;
    }

    public static final class styleable {
        private styleable() {}

        public static int AndExoPlayerView_andexo_aspect_ratio = 0;
        public static int AndExoPlayerView_andexo_full_screen = 1;
        public static int AndExoPlayerView_andexo_loop = 2;
        public static int AndExoPlayerView_andexo_play_when_ready = 3;
        public static int AndExoPlayerView_andexo_resize_mode = 4;
        public static int AndExoPlayerView_andexo_show_controller = 5;
        public static int AutofitTextView_minTextSize = 0;
        public static int AutofitTextView_precision = 1;
        public static int AutofitTextView_sizeToFit = 2;
        public static int CircularProgressView_max = 0;
        public static int CircularProgressView_progress = 1;
        public static int CropImageView_cropAspectRatioX = 0;
        public static int CropImageView_cropAspectRatioY = 1;
        public static int CropImageView_cropAutoZoomEnabled = 2;
        public static int CropImageView_cropBackgroundColor = 3;
        public static int CropImageView_cropBorderCornerColor = 4;
        public static int CropImageView_cropBorderCornerLength = 5;
        public static int CropImageView_cropBorderCornerOffset = 6;
        public static int CropImageView_cropBorderCornerThickness = 7;
        public static int CropImageView_cropBorderLineColor = 8;
        public static int CropImageView_cropBorderLineThickness = 9;
        public static int CropImageView_cropFixAspectRatio = 10;
        public static int CropImageView_cropFlipHorizontally = 11;
        public static int CropImageView_cropFlipVertically = 12;
        public static int CropImageView_cropGuidelines = 13;
        public static int CropImageView_cropGuidelinesColor = 14;
        public static int CropImageView_cropGuidelinesThickness = 15;
        public static int CropImageView_cropInitialCropWindowPaddingRatio = 16;
        public static int CropImageView_cropMaxCropResultHeightPX = 17;
        public static int CropImageView_cropMaxCropResultWidthPX = 18;
        public static int CropImageView_cropMaxZoom = 19;
        public static int CropImageView_cropMinCropResultHeightPX = 20;
        public static int CropImageView_cropMinCropResultWidthPX = 21;
        public static int CropImageView_cropMinCropWindowHeight = 22;
        public static int CropImageView_cropMinCropWindowWidth = 23;
        public static int CropImageView_cropMultiTouchEnabled = 24;
        public static int CropImageView_cropSaveBitmapToInstanceState = 25;
        public static int CropImageView_cropScaleType = 26;
        public static int CropImageView_cropShape = 27;
        public static int CropImageView_cropShowCropOverlay = 28;
        public static int CropImageView_cropShowProgressBar = 29;
        public static int CropImageView_cropSnapRadius = 30;
        public static int CropImageView_cropTouchRadius = 31;
        public static int CustomHorizontalProgressBar_max = 0;
        public static int CustomHorizontalProgressBar_progress = 1;
        public static int CustomLinearLayout_RTL = 0;
        public static int CustomLinearLayout_valueColor = 1;
        public static int ExpandableLayout_exl_collapseHeight = 0;
        public static int ExpandableLayout_exl_collapsePadding = 1;
        public static int ExpandableLayout_exl_collapseTargetId = 2;
        public static int ExpandableLayout_exl_duration = 3;
        public static int ExpandableLayout_exl_expanded = 4;
        public static int IQProgressDialog_IQProgressDrawable = 0;
        public static int IQProgressDialog_IQProgressText = 1;
        public static int ImageSlider_iss_auto_cycle = 0;
        public static int ImageSlider_iss_corner_radius = 1;
        public static int ImageSlider_iss_delay = 2;
        public static int ImageSlider_iss_error_image = 3;
        public static int ImageSlider_iss_indicator_align = 4;
        public static int ImageSlider_iss_no_dots = 5;
        public static int ImageSlider_iss_period = 6;
        public static int ImageSlider_iss_placeholder = 7;
        public static int ImageSlider_iss_selected_dot = 8;
        public static int ImageSlider_iss_text_align = 9;
        public static int ImageSlider_iss_text_color = 10;
        public static int ImageSlider_iss_title_background = 11;
        public static int ImageSlider_iss_unselected_dot = 12;
        public static int LanguageBasedTextView_arabicFont = 0;
        public static int LanguageBasedTextView_englishFont = 1;
        public static int RangeChartView_leftThumbValue = 0;
        public static int RangeChartView_rightThumbValue = 1;
        public static int RangeChartView_selectedBarColor = 2;
        public static int RangeChartView_unSelectedBarColor = 3;
        public static int RangeSeekBar_rsb_gravity = 0;
        public static int RangeSeekBar_rsb_indicator_arrow_size = 1;
        public static int RangeSeekBar_rsb_indicator_background_color = 2;
        public static int RangeSeekBar_rsb_indicator_drawable = 3;
        public static int RangeSeekBar_rsb_indicator_height = 4;
        public static int RangeSeekBar_rsb_indicator_margin = 5;
        public static int RangeSeekBar_rsb_indicator_padding_bottom = 6;
        public static int RangeSeekBar_rsb_indicator_padding_left = 7;
        public static int RangeSeekBar_rsb_indicator_padding_right = 8;
        public static int RangeSeekBar_rsb_indicator_padding_top = 9;
        public static int RangeSeekBar_rsb_indicator_radius = 10;
        public static int RangeSeekBar_rsb_indicator_show_mode = 11;
        public static int RangeSeekBar_rsb_indicator_text_color = 12;
        public static int RangeSeekBar_rsb_indicator_text_size = 13;
        public static int RangeSeekBar_rsb_indicator_width = 14;
        public static int RangeSeekBar_rsb_max = 15;
        public static int RangeSeekBar_rsb_min = 16;
        public static int RangeSeekBar_rsb_min_interval = 17;
        public static int RangeSeekBar_rsb_mode = 18;
        public static int RangeSeekBar_rsb_progress_color = 19;
        public static int RangeSeekBar_rsb_progress_default_color = 20;
        public static int RangeSeekBar_rsb_progress_drawable = 21;
        public static int RangeSeekBar_rsb_progress_drawable_default = 22;
        public static int RangeSeekBar_rsb_progress_height = 23;
        public static int RangeSeekBar_rsb_progress_radius = 24;
        public static int RangeSeekBar_rsb_step_auto_bonding = 25;
        public static int RangeSeekBar_rsb_step_color = 26;
        public static int RangeSeekBar_rsb_step_drawable = 27;
        public static int RangeSeekBar_rsb_step_height = 28;
        public static int RangeSeekBar_rsb_step_radius = 29;
        public static int RangeSeekBar_rsb_step_width = 30;
        public static int RangeSeekBar_rsb_steps = 31;
        public static int RangeSeekBar_rsb_thumb_drawable = 32;
        public static int RangeSeekBar_rsb_thumb_height = 33;
        public static int RangeSeekBar_rsb_thumb_inactivated_drawable = 34;
        public static int RangeSeekBar_rsb_thumb_scale_ratio = 35;
        public static int RangeSeekBar_rsb_thumb_width = 36;
        public static int RangeSeekBar_rsb_tick_mark_gravity = 37;
        public static int RangeSeekBar_rsb_tick_mark_in_range_text_color = 38;
        public static int RangeSeekBar_rsb_tick_mark_layout_gravity = 39;
        public static int RangeSeekBar_rsb_tick_mark_mode = 40;
        public static int RangeSeekBar_rsb_tick_mark_number = 41;
        public static int RangeSeekBar_rsb_tick_mark_text_array = 42;
        public static int RangeSeekBar_rsb_tick_mark_text_color = 43;
        public static int RangeSeekBar_rsb_tick_mark_text_margin = 44;
        public static int RangeSeekBar_rsb_tick_mark_text_size = 45;
        public static int SwipeListView_swipeActionLeft = 0;
        public static int SwipeListView_swipeActionRight = 1;
        public static int SwipeListView_swipeAnimationTime = 2;
        public static int SwipeListView_swipeBackView = 3;
        public static int SwipeListView_swipeCloseAllItemsWhenMoveList = 4;
        public static int SwipeListView_swipeDrawableChecked = 5;
        public static int SwipeListView_swipeDrawableUnchecked = 6;
        public static int SwipeListView_swipeFrontView = 7;
        public static int SwipeListView_swipeMode = 8;
        public static int SwipeListView_swipeOffsetLeft = 9;
        public static int SwipeListView_swipeOffsetRight = 10;
        public static int SwipeListView_swipeOpenOnLongPress = 11;
        public static int SwitchButton_iosLeftLineColor = 0;
        public static int SwitchButton_iosLeftLineHeight = 1;
        public static int SwitchButton_iosLeftLineMarginLeft = 2;
        public static int SwitchButton_iosLeftLineShow = 3;
        public static int SwitchButton_iosLeftLineWidth = 4;
        public static int SwitchButton_iosRightCircleColor = 5;
        public static int SwitchButton_iosRightCircleMarginRight = 6;
        public static int SwitchButton_iosRightCircleRadius = 7;
        public static int SwitchButton_iosRightCircleShow = 8;
        public static int SwitchButton_iosRightCircleWidth = 9;
        public static int SwitchButton_isEnableThumbShadow = 10;
        public static int SwitchButton_isOpen = 11;
        public static int SwitchButton_thumbAnimatorDuration = 12;
        public static int SwitchButton_thumbBgShadowColor = 13;
        public static int SwitchButton_thumbOffBgColor = 14;
        public static int SwitchButton_thumbOnBgColor = 15;
        public static int SwitchButton_thumbRadius = 16;
        public static int SwitchButton_thumbShadowDx = 17;
        public static int SwitchButton_thumbShadowDy = 18;
        public static int SwitchButton_thumbShadowRadius = 19;
        public static int SwitchButton_trackBgRadius = 20;
        public static int SwitchButton_trackHeight = 21;
        public static int SwitchButton_trackOffBgColor = 22;
        public static int SwitchButton_trackOffTransitBgColor = 23;
        public static int SwitchButton_trackOnBgColor = 24;
        public static int SwitchButton_trackWidth = 25;
        public static int TimerView_circleColor = 0;
        public static int VerticalRangeSeekBar_rsb_indicator_text_orientation = 0;
        public static int VerticalRangeSeekBar_rsb_orientation = 1;
        public static int VerticalRangeSeekBar_rsb_tick_mark_orientation = 2;
        public static int filterView_leftThumbValue = 0;
        public static int filterView_rightThumbValue = 1;
        public static int filterView_selectedBarColor = 2;
        public static int filterView_title = 3;
        public static int filterView_unSelectedBarColor = 4;
        public static int[] AndExoPlayerView = {
            2130968636, 2130968637, 2130968638, 2130968639, 
            2130968640, 2130968641
        };
        public static int[] AutofitTextView = {2130969688, 2130969805, 2130969982};
        public static int[] CircularProgressView = {2130969618, 2130969812};
        public static int[] CropImageView = {
            2130969058, 2130969059, 2130969060, 2130969061, 
            2130969062, 2130969063, 2130969064, 2130969065, 
            2130969066, 2130969067, 2130969068, 2130969069, 
            2130969070, 2130969071, 2130969072, 2130969073, 
            2130969074, 2130969075, 2130969076, 2130969077, 
            2130969078, 2130969079, 2130969080, 2130969081, 
            2130969082, 2130969083, 2130969084, 2130969085, 
            2130969086, 2130969087, 2130969088, 2130969089
        };
        public static int[] CustomHorizontalProgressBar = {2130969618, 2130969812};
        public static int[] CustomLinearLayout = {2130968578, 2130970300};
        public static int[] ExpandableLayout = {
            2130969187, 2130969188, 2130969189, 2130969190, 
            2130969191
        };
        public static int[] IQProgressDialog = {2130968576, 2130968577};
        public static int[] ImageSlider = {
            2130969383, 2130969384, 2130969385, 2130969386, 
            2130969387, 2130969388, 2130969389, 2130969390, 
            2130969391, 2130969392, 2130969393, 2130969394, 
            2130969395
        };
        public static int[] LanguageBasedTextView = {2130968651, 2130969175};
        public static int[] RangeChartView = {2130969529, 2130969845, 2130969925, 2130970290};
        public static int[] RangeSeekBar = {
            2130969851, 2130969852, 2130969853, 2130969854, 
            2130969855, 2130969856, 2130969857, 2130969858, 
            2130969859, 2130969860, 2130969861, 2130969862, 
            2130969863, 2130969865, 2130969866, 2130969867, 
            2130969868, 2130969869, 2130969870, 2130969872, 
            2130969873, 2130969874, 2130969875, 2130969876, 
            2130969877, 2130969878, 2130969879, 2130969880, 
            2130969881, 2130969882, 2130969883, 2130969884, 
            2130969885, 2130969886, 2130969887, 2130969888, 
            2130969889, 2130969890, 2130969891, 2130969892, 
            2130969893, 2130969894, 2130969896, 2130969897, 
            2130969898, 2130969899
        };
        public static int[] SwipeListView = {
            2130970047, 2130970048, 2130970049, 2130970050, 
            2130970051, 2130970052, 2130970053, 2130970054, 
            2130970055, 2130970056, 2130970057, 2130970058
        };
        public static int[] SwitchButton = {
            2130969367, 2130969368, 2130969369, 2130969370, 
            2130969371, 2130969372, 2130969373, 2130969374, 
            2130969375, 2130969376, 2130969377, 2130969382, 
            2130970188, 2130970189, 2130970197, 2130970198, 
            2130970199, 2130970200, 2130970201, 2130970202, 
            2130970254, 2130970262, 2130970264, 2130970265, 
            2130970266, 2130970271
        };
        public static int[] TimerView = {2130968877};
        public static int[] VerticalRangeSeekBar = {2130969864, 2130969871, 2130969895};
        public static int[] filterView = {2130969529, 2130969845, 2130969925, 2130970224, 2130970290};
    }

    public static final class xml {
        private xml() {}

        public static int analytics = 2132148224;
        public static int analytics_ua = 2132148225;
        public static int file_paths = 2132148226;
        public static int global_tracker = 2132148228;
    }
}
