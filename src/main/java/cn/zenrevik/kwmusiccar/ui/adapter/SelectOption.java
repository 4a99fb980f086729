/*
 * Plain mutable holder for one selectable option: title, icon, key, and selected and locked flags.
 */
package cn.zenrevik.kwmusiccar.ui.adapter;

public class SelectOption {
    public String title;
    public int iconRes;
    public String key;
    public boolean selected = false;
    public boolean locked = false;
}
