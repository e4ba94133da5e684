/*
 * Supplies page dimensions in printer dots for A4, A5 and B5, chosen by paper type, the current
 * printer and a static margin setting. The three getters ask QuinApi for the current printer. A
 * DualModePrinter reads the Dpi200.ScaledDown6mmSize table, and any other printer reads
 * Dpi200.OriginalSize. Callers set the margin mode through setSelectedMarginType before asking for
 * a height, and it stays in force for all later calls. The Dpi300 tables and isNowPrinter200Dpi
 * add further constants and a resolution check.
 */
package com.landarix.printkit;

import app.printer.DualModePrinter;

public final class PrinterA4PaperConstant {

    /**
     * Starts at 0, which equals PrinterA4_MARGIN_TYPE_DEFAULT, so heights use default margins
     * until a setter call. The height getter treats any nonzero value as narrow.
     */
    private static int SELECTED_MARGIN_TYPE;

    /**
     * Returns the printable height for the paper type and the margin setting: A4 gives 1970 with
     * the default margin and 2200 with the narrow one. The margin heights are identical in both
     * Dpi200 tables, so the printer check does not change the number.
     */
    public static int getA4PrinterBitmapHeight(int paperType){
        QuinApi.getPrinter();
        QuinApi.getPrinter();
        QuinApi.getPrinter();
        QuinApi.getPrinter();
        // A DualModePrinter takes the ScaledDown6mmSize branch; the switch below repeats the same
        // cases with OriginalSize values.
        if (QuinApi.getPrinter() instanceof DualModePrinter) {
            switch (paperType) {
                case PrinterA4PaperConstant.PaperSizeType.A4:
                    if (SELECTED_MARGIN_TYPE == PrinterA4_MARGIN_TYPE_DEFAULT) {
                        return Dpi200.ScaledDown6mmSize.A4_HEIGHT_DEFAULT_MARGIN;
                    } else {
                        return Dpi200.ScaledDown6mmSize.A4_HEIGHT_NARROW_MARGIN;
                    }
                case PrinterA4PaperConstant.PaperSizeType.A5:
                    if (SELECTED_MARGIN_TYPE == PrinterA4_MARGIN_TYPE_DEFAULT) {
                        return Dpi200.ScaledDown6mmSize.A5_HEIGHT_DEFAULT_MARGIN;
                    } else {
                        return Dpi200.ScaledDown6mmSize.A5_HEIGHT_NARROW_MARGIN;
                    }
                case PrinterA4PaperConstant.PaperSizeType.B5:
                    if (SELECTED_MARGIN_TYPE == PrinterA4_MARGIN_TYPE_DEFAULT) {
                        return Dpi200.ScaledDown6mmSize.B5_HEIGHT_DEFAULT_MARGIN;
                    } else {
                        return Dpi200.ScaledDown6mmSize.B5_HEIGHT_NARROW_MARGIN;
                    }
                // Unknown codes, including PaperSizeType.A5_VERTICAL (3), land on B5, so 3 with
                // the default margin returns 1656.
                default:
                    if (SELECTED_MARGIN_TYPE == PrinterA4_MARGIN_TYPE_DEFAULT) {
                        return Dpi200.ScaledDown6mmSize.B5_HEIGHT_DEFAULT_MARGIN;
                    } else {
                        return Dpi200.ScaledDown6mmSize.B5_HEIGHT_NARROW_MARGIN;
                    }
            }
        }
        // Reached for every printer that is not a DualModePrinter.
        switch (paperType) {
            case PrinterA4PaperConstant.PaperSizeType.A4:
                if (SELECTED_MARGIN_TYPE == PrinterA4_MARGIN_TYPE_DEFAULT) {
                    return Dpi200.OriginalSize.A4_HEIGHT_DEFAULT_MARGIN;
                } else {
                    return Dpi200.OriginalSize.A4_HEIGHT_NARROW_MARGIN;
                }
            case PrinterA4PaperConstant.PaperSizeType.A5:
                if (SELECTED_MARGIN_TYPE == PrinterA4_MARGIN_TYPE_DEFAULT) {
                    return Dpi200.OriginalSize.A5_HEIGHT_DEFAULT_MARGIN;
                } else {
                    return Dpi200.OriginalSize.A5_HEIGHT_NARROW_MARGIN;
                }
            case PrinterA4PaperConstant.PaperSizeType.B5:
                if (SELECTED_MARGIN_TYPE == PrinterA4_MARGIN_TYPE_DEFAULT) {
                    return Dpi200.OriginalSize.B5_HEIGHT_DEFAULT_MARGIN;
                } else {
                    return Dpi200.OriginalSize.B5_HEIGHT_NARROW_MARGIN;
                }
            default:
                if (SELECTED_MARGIN_TYPE == PrinterA4_MARGIN_TYPE_DEFAULT) {
                    return Dpi200.OriginalSize.B5_HEIGHT_DEFAULT_MARGIN;
                } else {
                    return Dpi200.OriginalSize.B5_HEIGHT_NARROW_MARGIN;
                }
        }
    }

    /**
     * Full page height in dots: PaperSizeType.A4 yields the A4 height, A5 the A5 height and
     * anything else B5.
     */
    public static int getA4PrinterBitmapFullHeight(int paperType) {
        QuinApi.getPrinter();
        QuinApi.getPrinter();
        QuinApi.getPrinter();
        QuinApi.getPrinter();
        // Full heights are where the two tables differ: a DualModePrinter gets 96 dots less for
        // each size, so A4 is 2280 instead of 2376, A5 1584 instead of 1680, and B5 1904 instead
        // of 2000.
        if (QuinApi.getPrinter() instanceof DualModePrinter) {
            switch (paperType) {
                case PrinterA4PaperConstant.PaperSizeType.A4:
                    return Dpi200.ScaledDown6mmSize.A4_FULL_HEIGHT_DOT;
                case PrinterA4PaperConstant.PaperSizeType.A5:
                    return Dpi200.ScaledDown6mmSize.A5_FULL_HEIGHT_DOT;
                default:
                    return Dpi200.ScaledDown6mmSize.B5_FULL_HEIGHT_DOT;
            }

        }

        switch (paperType) {
            case PrinterA4PaperConstant.PaperSizeType.A4:
                return Dpi200.OriginalSize.A4_FULL_HEIGHT_DOT;
            case PrinterA4PaperConstant.PaperSizeType.A5:
                return Dpi200.OriginalSize.A5_FULL_HEIGHT_DOT;
            default:
                return Dpi200.OriginalSize.B5_FULL_HEIGHT_DOT;
        }
    }

    /**
     * Both Dpi200 tables hold the same full widths, so A4 returns 1680, A5 returns 1152 and any
     * other type returns 1392 on either kind of printer.
     */
    public static int getA4PrinterBitmapFullWidth(int paperType) {
        QuinApi.getPrinter();
        QuinApi.getPrinter();
        QuinApi.getPrinter();
        QuinApi.getPrinter();
        if (QuinApi.getPrinter() instanceof DualModePrinter) {
            switch (paperType) {
                case PrinterA4PaperConstant.PaperSizeType.A4:
                    return Dpi200.ScaledDown6mmSize.A4_FULL_WIDTH_DOT;

                case PrinterA4PaperConstant.PaperSizeType.A5:
                    return Dpi200.ScaledDown6mmSize.A5_FULL_WIDTH_DOT;

                default:
                    return Dpi200.ScaledDown6mmSize.B5_FULL_WIDTH_DOT;
            }

        }

        switch (paperType) {
            case PrinterA4PaperConstant.PaperSizeType.A4:
                return Dpi200.OriginalSize.A4_FULL_WIDTH_DOT;
            case PrinterA4PaperConstant.PaperSizeType.A5:
                return Dpi200.OriginalSize.A5_FULL_WIDTH_DOT;
            default:
                return Dpi200.OriginalSize.B5_FULL_WIDTH_DOT;
        }
    }

    /**
     * Returns the stored value as set, without checking it against the two margin constants.
     */
    public static int getSelectedMarginType() {
        return SELECTED_MARGIN_TYPE;
    }

    /**
     * No validation is done, and the new value applies to every later height lookup.
     */
    public static void setSelectedMarginType(int marginType) {
        SELECTED_MARGIN_TYPE = marginType;
    }

    /**
     * Only DEFAULT is compared explicitly, so NARROW and any other value share the narrow branch.
     */
    public static final int PrinterA4_MARGIN_TYPE_DEFAULT = 0;
    public static final int PrinterA4_MARGIN_TYPE_NARROW = 1;

    /**
     * Codes passed as paperType. The getters name A4, A5 and B5 in their switches and route
     * A5_VERTICAL through the default case to B5 sizes.
     */
    public static final class PaperSizeType {
        public static final int A4 = 0;
        public static final int A5 = 1;
        public static final int B5 = 2;
        public static final int A5_VERTICAL = 3;  // 竖版打印
    }

    /**
     * Each size lists its full page width and height, plus its width and height inside the default
     * and the narrow margins.
     */
    public static final class Dpi200 {
        public static final class OriginalSize {

            /**
             * A4 full page is 1680 by 2376 dots; the default margin leaves 1176 by 1970, and the
             * narrow margin leaves 1520 by 2200.
             */
            public static final int A4_FULL_WIDTH_DOT = 1680;
            public static final int A4_FULL_HEIGHT_DOT = 2376;

            public static final int A4_WIDTH_DEFAULT_MARGIN = 1176;
            public static final int A4_WIDTH_NARROW_MARGIN = 1520;

            public static final int A4_HEIGHT_NARROW_MARGIN = 2200;
            public static final int A4_HEIGHT_DEFAULT_MARGIN = 1970;


            public static final int A5_WIDTH_DEFAULT_MARGIN = 856;
            public static final int A5_WIDTH_NARROW_MARGIN = 1104;
            public static final int A5_HEIGHT_DEFAULT_MARGIN = 1360;
            public static final int A5_HEIGHT_NARROW_MARGIN = 1520;

            public static final int A5_FULL_WIDTH_DOT = 1152;
            public static final int A5_FULL_HEIGHT_DOT = 1680;


            public static final int B5_WIDTH_DEFAULT_MARGIN = 984;
            public static final int B5_WIDTH_NARROW_MARGIN = 1272;
            public static final int B5_HEIGHT_DEFAULT_MARGIN = 1656;
            public static final int B5_HEIGHT_NARROW_MARGIN = 1848;


            public static final int B5_FULL_WIDTH_DOT = 1392;
            public static final int B5_FULL_HEIGHT_DOT = 2000;

        }

        /**
         * Same width and margin values as OriginalSize; only the three full heights are 96 dots
         * smaller.
         */
        public static final class ScaledDown6mmSize {

            public static final int A4_WIDTH_DEFAULT_MARGIN = 1176;
            public static final int A4_WIDTH_NARROW_MARGIN = 1520;
            public static final int A4_HEIGHT_DEFAULT_MARGIN = 1970;
            public static final int A4_HEIGHT_NARROW_MARGIN = 2200;

            public static final int A4_FULL_WIDTH_DOT = 1680;
            public static final int A4_FULL_HEIGHT_DOT = 2280;

            public static final int A5_WIDTH_DEFAULT_MARGIN = 856;
            public static final int A5_WIDTH_NARROW_MARGIN = 1104;
            public static final int A5_HEIGHT_DEFAULT_MARGIN = 1360;
            public static final int A5_HEIGHT_NARROW_MARGIN = 1520;

            public static final int A5_FULL_WIDTH_DOT = 1152;
            public static final int A5_FULL_HEIGHT_DOT = 1584;

            public static final int B5_WIDTH_DEFAULT_MARGIN = 984;
            public static final int B5_WIDTH_NARROW_MARGIN = 1272;
            public static final int B5_HEIGHT_DEFAULT_MARGIN = 1656;
            public static final int B5_HEIGHT_NARROW_MARGIN = 1848;

            public static final int B5_FULL_WIDTH_DOT = 1392;
            public static final int B5_FULL_HEIGHT_DOT = 1904;

        }
    }

    /**
     * The same page sizes at a higher resolution, in three tables: OriginalSize, ScaledDown8mmSize
     * and P831Size, each with full and margin dimensions.
     */
    public static final class Dpi300 {
        public static final class OriginalSize {

            public static final int A4_FULL_WIDTH_DOT = 2480;
            public static final int A4_FULL_HEIGHT_DOT = 3484;

            public static final int A4_WIDTH_DEFAULT_MARGIN_DOT = 1736;
            public static final int A4_WIDTH_NARROW_MARGIN_DOT = 2248;
            public static final int A4_HEIGHT_DEFAULT_MARGIN_DOT = 2908;
            public static final int A4_HEIGHT_NARROW_MARGIN_DOT = 3269;

            public static final int A5_FULL_WIDTH_DOT = 1752;
            public static final int A5_FULL_HEIGHT_DOT = 2480;

            public static final int A5_WIDTH_DEFAULT_MARGIN_DOT = 1224;
            public static final int A5_WIDTH_NARROW_MARGIN_DOT = 1632;
            public static final int A5_HEIGHT_DEFAULT_MARGIN_DOT = 2056;
            public static final int A5_HEIGHT_NARROW_MARGIN_DOT = 2242;

            public static final int B5_FULL_WIDTH_DOT = 2080;
            public static final int B5_FULL_HEIGHT_DOT = 2953;

            public static final int B5_WIDTH_DEFAULT_MARGIN_DOT = 1504;
            public static final int B5_WIDTH_NARROW_MARGIN_DOT = 1880;
            public static final int B5_HEIGHT_DEFAULT_MARGIN_DOT = 2516;
            public static final int B5_HEIGHT_NARROW_MARGIN_DOT = 2714;


        }

        /**
         * Widths match OriginalSize, but each full height is 189 dots lower: A4 3295 vs 3484, A5
         * 2291 vs 2480, B5 2764 vs 2953. The A4 narrow-margin height also drops from 3269 to 3177.
         */
        public static final class ScaledDown8mmSize {

            public static final int A4_FULL_WIDTH_DOT = 2480;
            public static final int A4_FULL_HEIGHT_DOT = 3295;

            public static final int A4_WIDTH_DEFAULT_MARGIN_DOT = 1736;
            public static final int A4_WIDTH_NARROW_MARGIN_DOT = 2248;
            public static final int A4_HEIGHT_DEFAULT_MARGIN_DOT = 2908;
            public static final int A4_HEIGHT_NARROW_MARGIN_DOT = 3177;

            public static final int A5_FULL_WIDTH_DOT = 1752;
            public static final int A5_FULL_HEIGHT_DOT = 2291;

            public static final int A5_WIDTH_DEFAULT_MARGIN_DOT = 1224;
            public static final int A5_WIDTH_NARROW_MARGIN_DOT = 1632;
            public static final int A5_HEIGHT_DEFAULT_MARGIN_DOT = 2056;
            public static final int A5_HEIGHT_NARROW_MARGIN_DOT = 2242;

            public static final int B5_FULL_WIDTH_DOT = 2080;
            public static final int B5_FULL_HEIGHT_DOT = 2764;

            public static final int B5_WIDTH_DEFAULT_MARGIN_DOT = 1504;
            public static final int B5_WIDTH_NARROW_MARGIN_DOT = 1880;
            public static final int B5_HEIGHT_DEFAULT_MARGIN_DOT = 2516;
            public static final int B5_HEIGHT_NARROW_MARGIN_DOT = 2714;
        }

        /**
         * Full pages here are A4 2344 by 3320 and A5 1624 by 2290. The B5 full size and narrow
         * margins use B5W names, while the B5 default margins keep the B5 prefix. The table also
         * holds vertical and horizontal SPRING_COUPLETS widths.
         */
        public static final class P831Size {

            public static final int A4_FULL_WIDTH_DOT = 2344;
            public static final int A4_FULL_HEIGHT_DOT = 3320;

            public static final int SPRING_COUPLETS_VER_WIDTH_DOT = 2248;
            public static final int SPRING_COUPLETS_HOR_WIDTH_DOT = 2152;

            public static final int A4_WIDTH_DEFAULT_MARGIN_DOT = 1736;
            public static final int A4_WIDTH_NARROW_MARGIN_DOT = 2264;
            public static final int A4_HEIGHT_DEFAULT_MARGIN_DOT = 2908;
            public static final int A4_HEIGHT_NARROW_MARGIN_DOT = 3200;

            public static final int A5_FULL_WIDTH_DOT = 1624;
            public static final int A5_FULL_HEIGHT_DOT = 2290;

            public static final int A5_WIDTH_DEFAULT_MARGIN_DOT = 1224;
            public static final int A5_WIDTH_NARROW_MARGIN_DOT = 1528;
            public static final int A5_HEIGHT_DEFAULT_MARGIN_DOT = 2056;
            public static final int A5_HEIGHT_NARROW_MARGIN_DOT = 2173;


            public static final int B5W_FULL_WIDTH_DOT = 2016;
            public static final int B5W_FULL_HEIGHT_DOT = 2847;

            public static final int B5_WIDTH_DEFAULT_MARGIN_DOT = 1504;
            public static final int B5W_WIDTH_NARROW_MARGIN_DOT = 1936;
            public static final int B5_HEIGHT_DEFAULT_MARGIN_DOT = 2516;
            public static final int B5W_HEIGHT_NARROW_MARGIN_DOT = 2728;
        }
    }

    /**
     * True only when the current printer spec reports exactly 203; any other value, including 200
     * or 300, gives false.
     */
    public static boolean isNowPrinter200Dpi(){
        return QuinApi.getPrinter().getPrinterSpec().getDpi() == 203;
    }
}
