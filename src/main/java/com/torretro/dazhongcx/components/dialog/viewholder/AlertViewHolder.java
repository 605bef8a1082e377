/*
 * Subclasses ViewHolder without adding or overriding any members.
 */
package com.torretro.dazhongcx.components.dialog.viewholder;

public class AlertViewHolder extends ViewHolder {
}
