package me.hades.nicebottombar.base;

public class Custom {
    /**
     * One entry per item position, repeated after the fifth item.
     */
    public static final int[] itemColors = new int[] {
            0xFFFF9999,
            0xFFFF99FF,
            0xFF99FFFF,
            0xFF66FF99,
            0xFFEE8262
    };

    public static final int BACKCOLOR = 0xFF483D8B;
}
