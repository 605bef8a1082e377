/*
 * Push receiver that inherits all behavior unchanged from its vendor base class.
 */
package com.valdevia.push.core;

import org.android.agoo.mezu.MeizuPushReceiver;

public class MfrMzMessageReceiver extends MeizuPushReceiver {
}
