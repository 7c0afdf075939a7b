package com.evvarex.baselibrary.pinyin;

import android.icu.text.Transliterator;

/**
 * Turns Chinese characters into their Hanyu Pinyin spelling without tone marks, e.g. "张三" gives
 * "zhang san". Latin letters, digits and other characters are kept as they are.
 */
public class PinyinConverter {

    private static Transliterator transliterator;

    public static String toPinyin(String text) {
        if (text == null) {
            return "";
        }
        synchronized (PinyinConverter.class) {
            if (transliterator == null) {
                transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
            }
            return transliterator.transliterate(text);
        }
    }
}
