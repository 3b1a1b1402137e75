/*
 * A runtime-retained annotation on a type, so an activity's list of fragment class names and its
 * shared tag can be read by reflection while the app runs; the tag may be left out.
 */
package com.tellenix.contract;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the headless fragments that {@link FragmentServiceUtil#inject} adds to the annotated
 * activity, all under one tag.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface FragmentService {
    String[] classNames();

    String tag() default "";
}
