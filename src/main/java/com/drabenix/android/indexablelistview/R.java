package com.drabenix.android.indexablelistview;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class drawable {
        public static final int icon=0x7f020078;
    }
    public static final class id {
        public static final int listview=0x7f040040;
    }
    public static final class layout {
        public static final int main=0x7f03002a;
    }
    public static final class string {
        public static final int app_name=0x7f090010;
        public static final int hello=0x7f09000f;
    }
}
