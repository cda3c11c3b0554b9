package com.lorraro.continuablecirclecountdownview;

public final class R {
    public static final class attr {
        public static final int innerColor = 2130968770;
        public static final int outerColor = 2130968873;
        public static final int progress = 2130968893;
        public static final int progressColor = 2130968896;
        public static final int shadowEnabled = 2130968924;
        public static final int shapeRate = 2130968925;
        public static final int textColor = 2130968983;
        public static final int textSize = 2130968987;
    }

    public static final class string {
        public static final int app_name = 2131689512;
    }

    public static final class styleable {
        public static final int ContinuableCircleCountDownView_innerColor = 0;
        public static final int ContinuableCircleCountDownView_outerColor = 1;
        public static final int ContinuableCircleCountDownView_progress = 2;
        public static final int ContinuableCircleCountDownView_progressColor = 3;
        public static final int ContinuableCircleCountDownView_shadowEnabled = 4;
        public static final int ContinuableCircleCountDownView_shapeRate = 5;
        public static final int ContinuableCircleCountDownView_textColor = 6;
        public static final int ContinuableCircleCountDownView_textSize = 7;
        public static final int[] ContinuableCircleCountDownView = new int[]{attr.innerColor, attr.outerColor,
                attr.progress, attr.progressColor, attr.shadowEnabled, attr.shapeRate, attr.textColor,
                attr.textSize};
    }
}
