package androidx.coordinatorlayout;

public final class R {

    private R() {
    }

    public static final class attr {
        public static final int coordinatorLayoutStyle = 0x7f030127;

        public static final int keylines = 0x7f03022b;

        public static final int layout_anchor = 0x7f030239;

        public static final int layout_anchorGravity = 0x7f03023a;

        public static final int layout_behavior = 0x7f03023b;

        public static final int layout_dodgeInsetEdges = 0x7f03026c;

        public static final int layout_insetEdge = 0x7f030276;

        public static final int layout_keyline = 0x7f030277;

        public static final int statusBarBackground = 0x7f0303a7;

        private attr() {}
    }

    public static final class id {

        private id() {}
        public static final int bottom=0x7f08006d;
        public static final int end=0x7f0800fb;
        public static final int left=0x7f080147;
        public static final int none=0x7f0801a3;
        public static final int right=0x7f0801d0;
        public static final int start=0x7f08020d;
        public static final int top=0x7f08024b;
    }

    public static final class style {

        private style() {}
        public static final int Widget_Support_CoordinatorLayout=0x7f110406;
    }

    public static final class styleable {

        private styleable() {}

        public static final int[] CoordinatorLayout={
            0x7f03022b, 0x7f0303a7
        };

        public static final int CoordinatorLayout_keylines=0;

        public static final int CoordinatorLayout_statusBarBackground=1;

        public static final int[] CoordinatorLayout_Layout={
            0x010100b3, 0x7f030239, 0x7f03023a, 0x7f03023b,
            0x7f03026c, 0x7f030276, 0x7f030277
        };

        public static final int CoordinatorLayout_Layout_android_layout_gravity=0;

        public static final int CoordinatorLayout_Layout_layout_anchor=1;

        public static final int CoordinatorLayout_Layout_layout_anchorGravity=2;

        public static final int CoordinatorLayout_Layout_layout_behavior=3;

        public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges=4;

        public static final int CoordinatorLayout_Layout_layout_insetEdge=5;

        public static final int CoordinatorLayout_Layout_layout_keyline=6;
    }
}
