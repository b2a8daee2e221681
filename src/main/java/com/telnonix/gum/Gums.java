package com.telnonix.gum;

import android.app.Activity;
import android.view.View;

import com.telnonix.BurroDebug;

import java.lang.reflect.Field;

/**
 * 视图注入：把 @Gum 字段赋值为 root（为 null 时为 Activity）中对应 id 的 View
 */
public abstract class Gums {

	/**
	 * Called once for each field that actually got a view, with that view.
	 */
	public interface OnBindViewListener {

		void onBinded(View bindView);
	}

	/**
	 * Walks the target's class and its superclasses up to the android classes. A field whose view
	 * is not found, or has another type, keeps its value, so binding may run again later.
	 */
	public static void bindViews(Object target, View root, OnBindViewListener l) {
		// Subclass fields bind before superclass fields. The walk stops at android.* classes, so
		// framework fields are never scanned.
		for (Class<?> c = target.getClass(); c != null && !c.getName().startsWith("android."); c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				Gum gum = field.getAnnotation(Gum.class);
				if (gum == null) {
					continue;
				}
				// With no root, the target must be an Activity, or the cast throws
				// ClassCastException.
				View view = root != null ? root.findViewById(gum.resId()) : ((Activity) target).findViewById(gum.resId());
				if (view == null || !field.getType().isInstance(view)) {
					continue;
				}
				// Needed because injected fields are usually private.
				field.setAccessible(true);
				try {
					field.set(target, view);
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
				if (BurroDebug.gumsBindEable()) {
					BurroDebug.gumsBind(c.getSimpleName() + "." + field.getName());
				}
				if (l != null) {
					l.onBinded(view);
				}
			}
		}
	}
}
