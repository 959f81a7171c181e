/*
 * Shared integer codes, name tables and closing-tag strings for HTML style output. Each name array
 * is read by code, so UNIT_NAMES[UNIT_POINTS] is "points" and BORDER_STYLE_NAMES[1] is "solid".
 * The STYLE_ values are single bits made by shifting the four FLAG_ bits into groups of four:
 * STYLE_128 is 8 << 4 and STYLE_2048 is 8 << 8.
 */
package com.syrenix.html;

interface HtmlStyleConstants {

    public static final int ALIGN_DEFAULT = 0;
    public static final int ALIGN_INLINE  = 1;

    /**
     * Float division by zero yields negative infinity here instead of throwing.
     */
    public static final float NEGATIVE_INFINITY = -1.0f / 0.0f;

    public static final String SEPARATOR = "; ";

    public static final int UNIT_RELATIVE = 0;
    public static final int UNIT_PIXELS   = 1;
    public static final int UNIT_POINTS   = 2;

    public static final int POS_DEFAULT = 0;
    public static final int POS_PIXELS  = 1;
    /**
     * POS_POINTS shares the value 2 with UNIT_POINTS.
     */
    public static final int POS_POINTS  = UNIT_POINTS;

    /**
     * The order matches UNIT_NAMES, so a code's index gives its name.
     */
    public static final int[] UNIT_CODES = {UNIT_RELATIVE, UNIT_PIXELS, UNIT_POINTS};
    public static final String[] UNIT_NAMES = {"relative", "pixels", "points"};
    public static final String[] HORIZONTAL_ALIGN_NAMES = {"left", "center", "right"};
    public static final String[] VERTICAL_ALIGN_NAMES = {"top", "center", "bottom"};
    public static final String[] BORDER_STYLE_NAMES = {"none", "solid", "double", "dashed", "dotted"};
    public static final String[] LIST_STYLE_NAMES = {"disc", "circle", "square",
            "none", "decimal", "upper-roman", "lower-roman", "upper-alpha", "lower-alpha"};

    public static final String DIV_CLOSE_TAG = "</div>";
    public static final String SPAN_CLOSE_TAG = "</span>";
    public static final String LINK_CLOSE_TAG = "</a>";

    public static final int FLAG_1 = 1;
    public static final int FLAG_2 = 2;
    public static final int FLAG_4 = 4;
    public static final int FLAG_8 = 8;
    /**
     * The four low bits combined give 15.
     */
    public static final int FLAG_MASK_ALL = FLAG_1 | FLAG_2 | FLAG_4 | FLAG_8;
    public static final int STYLE_1 = FLAG_1;
    public static final int STYLE_2 = FLAG_2;
    public static final int STYLE_4 = FLAG_4;
    public static final int STYLE_8 = FLAG_8;
    public static final int STYLE_16  = FLAG_1 << 4;
    public static final int STYLE_32  = FLAG_2 << 4;
    public static final int STYLE_64  = FLAG_4 << 4;
    public static final int STYLE_128 = FLAG_8 << 4;
    public static final int STYLE_256 = FLAG_1 << 8;
    public static final int STYLE_512 = FLAG_2 << 8;
    public static final int STYLE_1024 = FLAG_4 << 8;
    public static final int STYLE_2048 = FLAG_8 << 8;
    /**
     * The two high bits combined give 3072.
     */
    public static final int STYLE_3072 = STYLE_1024 | STYLE_2048;

    public static final int MODE_NONE = 0;
    public static final int MODE_1 = FLAG_1;
    public static final int MODE_2 = FLAG_2;
}
