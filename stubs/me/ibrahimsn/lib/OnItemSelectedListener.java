// Stand-in for SmoothBottomBar's item listener: told the index of the item the user picked.
package me.ibrahimsn.lib;

public interface OnItemSelectedListener {
    boolean onItemSelected(int index);
}
