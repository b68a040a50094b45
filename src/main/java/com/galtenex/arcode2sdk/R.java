package com.galtenex.arcode2sdk;

import strings.StringTable;

public final class R {
    private R() {
    }

    public static final class id {
        public static int any;
        public static int back;
        public static int front;
        public static int guideline_10;
        public static int guideline_25;
        public static int guideline_42;
        public static int guideline_58;
        public static int guideline_75;
        public static int guideline_90;
        public static int guideline_h;
        public static int iv_light;
        public static int scanning_box_50_white;
        public static int scanning_box_80_green;
        public static int scanning_box_80_red;
        public static int scanning_box_80_white;
        public static int scanning_corners_16_green;
        public static int scanning_corners_16_red;
        public static int scanning_corners_16_white;
        public static int scanning_state;
        public static int textView_3rdPartyId;

        public static int view_qrcamera;

        static {
            StringTable.initFields(id.class, 180);
        }

        private id() {
        }
    }

    public static final class drawable {
        public static int back;
        public static int back_down;
        public static int box_green;
        public static int box_red;
        public static int box_white;
        public static int corners_green;
        public static int corners_red;
        public static int corners_white;
        public static int scan_light_icon_active;
        public static int scan_light_icon_default;

        static {
            StringTable.initFields(drawable.class, 383);
        }

        private drawable() {
        }
    }

    public static final class layout {
        public static int activity_arscanner;
        public static int content_arscanner;
        public static int view_qrcamera;

        static {
            StringTable.initFields(layout.class, 247);
        }

        private layout() {
        }
    }

    public static final class style {
        public static int AppTheme;
        public static int AppTheme_AppBarOverlay;
        public static int AppTheme_Fullscreen;
        public static int AppTheme_NoActionBar;
        public static int AppTheme_PopupOverlay;

        static {
            StringTable.initFields(style.class, 379);
        }

        private style() {
        }
    }

    public static final class attr {
        public static int camera_id;
        public static int show_fps;

        static {
            StringTable.initFields(attr.class, 749);
        }

        private attr() {
        }
    }

    public static final class string {
        public static int ANALYZING;
        public static int AUTOFOCUSING;
        public static int CONNECTING;
        public static int HOLD_STEADY;
        public static int MOVE_FURTHER;
        public static int MOVE_NEARER;
        public static int NON_AR_CODE;
        public static int SCANNING;
        public static int TOO_BLUR;
        public static int TOO_MUCH_TILT;
        public static int TRACKING;
        public static int app_name;
        public static int title_activity_arscanner;
        static {
            StringTable.initFields(string.class,276);
        }
        private string() {
        }
    }

    public static final class styleable {
        public static int[] CameraBridgeViewBase;
        public static int CameraBridgeViewBase_camera_id;
        public static int CameraBridgeViewBase_show_fps;


        static {
            StringTable.initFields(styleable.class,845);
            CameraBridgeViewBase = new int[]{2130968700, 2130969345};
        }
        private styleable() {
        }
    }
}
