package com.google.android.gms.tagmanager.impl;

public final class R {
    private R() {
    }

    public static final class string {
        public static int tagmanager_preview_dialog_button = 0x7f1303f5;
        public static int tagmanager_preview_dialog_message = 0x7f1303f6;
        public static int tagmanager_preview_dialog_title = 0x7f1303f7;


        private string() {
        }
    }
}
