/*
 * Converts a drill-down level number to the next deeper or the previous shallower level. Each
 * method's switch cases give the same values as its default arithmetic, so the result is always
 * the input plus or minus one.
 */
package com.zalmevia.fx51desk.dashboard.canvas.drill;

/**
 * 下钻层级与相邻层级之间的换算
 */

public class DrillLevel {

    /**
     * Returns originalLevel + 1 for any input, for example 2 gives 3 and 7 gives 8.
     */
    public static int nextLevel(int originalLevel) {
        int nextLevel = originalLevel + 1;
        switch (originalLevel) {
            case 0:
                nextLevel = 1;
                break;
            case 1:
                nextLevel = 2;
                break;
            case 2:
                nextLevel = 3;
                break;
            case 3:
                nextLevel = 4;
                break;
            default:
                break;
        }
        return nextLevel;
    }

    /**
     * Returns originalLevel - 1 for any input, for example 3 gives 2 and 0 gives -1.
     */
    public static int previousLevel(int originalLevel) {
        int previousLevel = originalLevel -1;
        switch (originalLevel) {
            case 1:
                previousLevel = 0;
                break;
            case 2:
                previousLevel = 1;
                break;
            case 3:
                previousLevel = 2;
                break;
            case 4:
                previousLevel = 3;
                break;
            default:
                break;
        }
        return previousLevel;
    }

}
