package com.tellenix.contract;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import org.apache.commons.lang3.StringUtils;

public class FragmentServiceUtil {

    /**
     * Adds one fragment per class name in the activity's FragmentService annotation, all in a
     * single commit. It does nothing when the activity class lacks the annotation.
     */
    public static void inject(AppCompatActivity activity) {
        Class<? extends AppCompatActivity> clazz = activity.getClass();
        FragmentService fragmentService = clazz.getAnnotation(FragmentService.class);
        if (fragmentService != null) {
            FragmentTransaction transaction = activity.getSupportFragmentManager()
                    .beginTransaction();

            for (String className : fragmentService.classNames()) {
                // When StringUtils.isEmpty returns true for the annotation's tag, the fragment is added with a
                // null tag. Every fragment shares the same tag.
                String tag = StringUtils.isEmpty((CharSequence) fragmentService.tag()) ? null : fragmentService.tag();
                transaction.add(Fragment.instantiate(activity, className), tag);
            }

            transaction.commit();
        }
    }
}
