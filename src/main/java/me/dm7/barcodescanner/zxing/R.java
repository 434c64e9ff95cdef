package me.dm7.barcodescanner.zxing;

public final class R {
    private R() {}

    public static final class attr {
        public static final int borderAlpha = 0x7f040064;
        public static final int borderColor = 0x7f040065;
        public static final int borderLength = 0x7f040066;
        public static final int borderWidth = 0x7f040069;
        public static final int cornerRadius = 0x7f040118;
        public static final int finderOffset = 0x7f04019c;
        public static final int laserColor = 0x7f040223;
        public static final int laserEnabled = 0x7f040224;
        public static final int maskColor = 0x7f0402a9;
        public static final int roundedCorner = 0x7f040388;
        public static final int shouldScaleToFill = 0x7f0403a2;
        public static final int squaredFinder = 0x7f0403c2;

        private attr() {}
    }

    public static final class color {
        public static final int viewfinder_border = 0x7f0600fa;
        public static final int viewfinder_laser = 0x7f0600fb;
        public static final int viewfinder_mask = 0x7f0600fc;

        private color() {}
    }

    public static final class integer {
        public static final int viewfinder_border_length = 0x7f0b001e;
        public static final int viewfinder_border_width = 0x7f0b001f;

        private integer() {}
    }

    public static final class styleable {
        public static final int BarcodeScannerView_borderAlpha = 0;
        public static final int BarcodeScannerView_borderColor = 1;
        public static final int BarcodeScannerView_borderLength = 2;
        public static final int BarcodeScannerView_borderWidth = 3;
        public static final int BarcodeScannerView_cornerRadius = 4;
        public static final int BarcodeScannerView_finderOffset = 5;
        public static final int BarcodeScannerView_laserColor = 6;
        public static final int BarcodeScannerView_laserEnabled = 7;
        public static final int BarcodeScannerView_maskColor = 8;
        public static final int BarcodeScannerView_roundedCorner = 9;
        public static final int BarcodeScannerView_shouldScaleToFill = 10;
        public static final int BarcodeScannerView_squaredFinder = 11;
        public static final int[] BarcodeScannerView = {
            0x7f040064, 0x7f040065, 0x7f040066, 0x7f040069,
            0x7f040118, 0x7f04019c, 0x7f040223, 0x7f040224,
            0x7f0402a9, 0x7f040388, 0x7f0403a2, 0x7f0403c2
        };

        private styleable() {}
    }
}
