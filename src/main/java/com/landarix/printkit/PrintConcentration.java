/*
 * Maps print density levels to int codes and back, and nests a PrintQuality enum with its own
 * codes; getEnumByValue scans the constants in declaration order.
 */
package com.landarix.printkit;

/**
 * 打印浓度
 */
public enum PrintConcentration {

    PROFESSIONAL(5),
    STRONG(4),
    MEDIUM(2),
    LIGHT(1);

    private final int value;
    private PrintConcentration(int value) {
        this.value = value;
    }
    public int getValue() {
        return value;
    }

    public static PrintConcentration getEnumByValue(int value) {
        final PrintConcentration[] values = PrintConcentration.values();
        for (PrintConcentration v : values) {
            if (v.getValue() == value) return v;
        }
        // A code with no match, such as 3 or 0, returns MEDIUM (2).
        return PrintConcentration.MEDIUM;  // 默认标准浓度
    }

    /**
     * 打印精度
     */
    public enum PrintQuality {
        /**
         * These codes are separate from the density codes, and there is no reverse lookup.
         */
        NORMAL(100),
        SUPER(4);

        /**
         * The field is public, so getValue and direct field access give the same number.
         */
        public final int value;
        PrintQuality(int value){this.value = value;}

        public int getValue() {
            return value;
        }
    }
}
