package com.torretro.dazhongcx.utils;

import android.text.method.ReplacementTransformationMethod;

/**
 * Shows typed lower-case letters as capitals (plate and licence numbers).
 */
public class AllCapTransformationMethod extends ReplacementTransformationMethod {
    /**
     * Only ASCII a–z are mapped, each by its index into UPPER, so both arrays must keep the same
     * length and order. The stored text keeps its case; only the display changes.
     */
    private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
    private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
    /**
     * There is no state, so one shared instance serves every field.
     */
    private static final AllCapTransformationMethod instance = new AllCapTransformationMethod();

    public static AllCapTransformationMethod getInstance() {
        return instance;
    }

    @Override
    protected char[] getOriginal() {
        return LOWER;
    }

    @Override
    protected char[] getReplacement() {
        return UPPER;
    }
}
