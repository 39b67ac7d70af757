/*
 * Stand-in for DToast (com.github.Dovar66:DToast, JitPack), written for this project: only the
 * members the app calls.
 */
package com.dovar.dtoast;

/**
 * One toast made by {@link DToast#make}. The setters return the same toast so calls can be chained.
 */
public interface IToast {

    /** Puts text into the TextView with the given id inside the toast's layout. */
    IToast setText(int viewId, String text);

    /** Places the toast, as {@link android.widget.Toast#setGravity(int, int, int)}. */
    IToast setGravity(int gravity, int xOffset, int yOffset);

    void show();

    void cancel();
}
