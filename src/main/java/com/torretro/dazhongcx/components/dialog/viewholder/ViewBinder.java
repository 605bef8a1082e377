/*
 * Fluent interface for hiding a view by id.
 */
package com.torretro.dazhongcx.components.dialog.viewholder;

public interface ViewBinder {
    ViewBinder hide(int id);
}
