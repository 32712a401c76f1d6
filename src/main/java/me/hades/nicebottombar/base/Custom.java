package me.hades.nicebottombar.base;

public class Custom {
    /**
     * One entry per item position, so the defaults cover five items.
     */
    public static final int[] itemColors = new int[] {
            0xFF9999,
            0xFF99FF,
            0x99FFFF,
            0x66FF99,
            0xEE8262
    };

    public static final int BACKCOLOR = 0x483D8B;
}
