package com.norrovex.ad.gdt;

public final class R {
  private R() {}

  public static final class anim {
    public static final int download_confirm_dialog_slide_right_in = 0x7f010025;

    public static final int download_confirm_dialog_slide_up = 0x7f010026;

    public static final int slide_right_in = 0x7f01002a;

    public static final int slide_up = 0x7f01002b;

    private anim() {}
  }

  public static final class drawable {
    public static final int dialog_close = 0x7f08007b;

    public static final int download_confirm_background_confirm = 0x7f08007c;

    public static final int download_confirm_background_landscape = 0x7f08007d;

    public static final int download_confirm_background_portrait = 0x7f08007e;

    public static final int gdt_ic_back = 0x7f08007f;

    public static final int gdt_ic_browse = 0x7f080080;

    public static final int gdt_ic_download = 0x7f080081;

    public static final int gdt_ic_enter_fullscreen = 0x7f080082;

    public static final int gdt_ic_exit_fullscreen = 0x7f080083;

    public static final int gdt_ic_express_back_to_port = 0x7f080084;

    public static final int gdt_ic_express_close = 0x7f080085;

    public static final int gdt_ic_express_enter_fullscreen = 0x7f080086;

    public static final int gdt_ic_express_pause = 0x7f080087;

    public static final int gdt_ic_express_play = 0x7f080088;

    public static final int gdt_ic_express_volume_off = 0x7f080089;

    public static final int gdt_ic_express_volume_on = 0x7f08008a;

    public static final int gdt_ic_gesture_arrow_down = 0x7f08008b;

    public static final int gdt_ic_gesture_arrow_right = 0x7f08008c;

    public static final int gdt_ic_gesture_hand = 0x7f08008d;

    public static final int gdt_ic_native_back = 0x7f08008e;

    public static final int gdt_ic_native_download = 0x7f08008f;

    public static final int gdt_ic_native_volume_off = 0x7f080090;

    public static final int gdt_ic_native_volume_on = 0x7f080091;

    public static final int gdt_ic_pause = 0x7f080092;

    public static final int gdt_ic_play = 0x7f080093;

    public static final int gdt_ic_progress_thumb_normal = 0x7f080094;

    public static final int gdt_ic_replay = 0x7f080095;

    public static final int gdt_ic_seekbar_background = 0x7f080096;

    public static final int gdt_ic_seekbar_progress = 0x7f080097;

    public static final int gdt_ic_video_detail_close = 0x7f080098;

    public static final int gdt_ic_volume_off = 0x7f080099;

    public static final int gdt_ic_volume_on = 0x7f08009a;

    public static final int ic_download_confirm_close = 0x7f0800a7;

    private drawable() {}
  }

  public static final class id {
    public static final int closeBtn = 0x7f09007f;

    public static final int download_confirm_close = 0x7f0900a9;

    public static final int download_confirm_confirm = 0x7f0900aa;

    public static final int download_confirm_content = 0x7f0900ab;

    public static final int download_confirm_holder = 0x7f0900ac;

    public static final int download_confirm_progress_bar = 0x7f0900ad;

    public static final int download_confirm_reload_button = 0x7f0900ae;

    public static final int download_confirm_root = 0x7f0900af;

    public static final int ivIcon = 0x7f090105;

    public static final int rlContent = 0x7f090324;

    public static final int tvAuth = 0x7f0903c0;

    public static final int tvDetail = 0x7f0903c8;

    public static final int tvDetailText = 0x7f0903c9;

    public static final int tvName = 0x7f0903dd;

    public static final int tvTitle = 0x7f0903e8;

    public static final int tvVersion = 0x7f0903ea;

    public static final int tvXieyi = 0x7f0903ed;

    private id() {}
  }

  public static final class layout {
    public static final int dialog_banner_parent = 0x7f0c003f;

    public static final int dialog_center = 0x7f0c0041;

    public static final int download_confirm_dialog = 0x7f0c004a;

    private layout() {}
  }

  public static final class string {
    public static final int app_name = 0x7f11002e;

    private string() {}
  }

  public static final class style {
    public static final int DialogAnimationRight = 0x7f1200e9;

    public static final int DialogAnimationUp = 0x7f1200ea;

    public static final int DialogFullScreen = 0x7f1200eb;

    public static final int DownloadConfirmDialogAnimationRight = 0x7f1200ec;

    public static final int DownloadConfirmDialogAnimationUp = 0x7f1200ed;

    public static final int DownloadConfirmDialogFullScreen = 0x7f1200ee;

    private style() {}
  }

  public static final class xml {
    public static final int gdt_file_path = 0x7f140002;

    private xml() {}
  }
}
