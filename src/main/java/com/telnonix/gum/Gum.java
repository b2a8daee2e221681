/*
 * Marks view fields for Gums.bindViews, which reads them by reflection, so runtime retention is
 * needed.
 */
package com.telnonix.gum;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 注入视图：字段在 Gums.bindViews 时被赋值为 resId 对应的 View
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Gum {

	int resId() default 0;
}
