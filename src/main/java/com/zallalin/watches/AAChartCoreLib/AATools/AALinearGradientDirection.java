package com.zallalin.watches.AAChartCoreLib.AATools;

/**
 * The direction of the gradient
 */
public enum AALinearGradientDirection {
    /**
     * from the bottom to top
     */
    ToTop,

    /**
     * from the top to bottom
     */
    ToBottom,

    /**
     * from the left to right
     */
    ToLeft,

    /**
     * from the right to left
     */
    ToRight,

    /**
     * from the bottom right to top left
     */
    ToTopLeft,

    /**
     * from the bottom left to top right
     */
    ToTopRight,

    /**
     * from the top right to bottom left
     */
    ToBottomLeft,

    /**
     * from the top left to bottom right
     */
    ToBottomRight

}
