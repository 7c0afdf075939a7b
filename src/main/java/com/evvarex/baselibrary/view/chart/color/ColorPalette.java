/*
 * Maps an index to a color by cycling through fixed hex tables, so indices wrap around. For
 * example, index 21 gives the second of the twenty palette entries.
 */
package com.evvarex.baselibrary.view.chart.color;

import android.graphics.Color;

public class ColorPalette {

	private static final String[] paletteColors = new String[] {
		"#FB6271",
		"#F0AF44",
		"#5CB3D9",
		"#F96E51",
		"#55C2C5",
		"#5295D9",
		"#FD7A7A",
		"#FE9B6A",
		"#F4D93E",
		"#Fc9AF9",
		"#ED5DBB",
		"#94D8B3",
		"#1BB691",
		"#5A99E5",
		"#C6AAFF",
		"#F99C86",
		"#EEAA3B",
		"#8980EC",
		"#ED7940",
		"#78C657"
	};
	
	private static final String[] grayColors = new String[] {
		"#707070",
		"#979797",
		"#B4B4B4"
	};

	public static int defaultColor = Color.parseColor("#406289");

	/**
	 * A negative index gives a negative remainder and therefore an array index out of range.
	 */
	public static int getColor(int index) {
		return Color.parseColor(paletteColors[index % paletteColors.length]);
	}

	public static int getGrayColor(int index) {
		// Gray colors cycle through three entries, so index 3 gives the first one again.
		return Color.parseColor(grayColors[index % grayColors.length]);
	}
}
