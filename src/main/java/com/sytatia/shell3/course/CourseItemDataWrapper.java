/*
 * Pairs an item kind with an arbitrary payload so a multi-type list adapter can choose a layout
 * per row; the kind is required but the payload may be null.
 */
package com.sytatia.shell3.course;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class CourseItemDataWrapper implements MultiItemEntity {
    private final CourseItemType itemType;
    private final Object data;


    public CourseItemDataWrapper(CourseItemType itemType, Object data) {
        // Validate.notNull throws NullPointerException for a null kind, so getItemType cannot fail
        // on it later.
        org.apache.commons.lang3.Validate.notNull(itemType);
        this.itemType = itemType;
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    @Override
    public int getItemType() {
        return this.itemType.getItemType();
    }

    enum CourseItemType implements MultiItemEntity {
        BOOK("图书"),
        RELATE_COURSE("相关课程"),
        COURSE_UPDATE("课程升级"),
        DIVIDER("分割线"),
        MY_COURSE("我的课程"),
        COURSE_INTRODUCE("课程介绍"),
        LUCY_BUY("幸运购课"),
        ;

        final String categoryName;

        CourseItemType(String categoryName) {
            this.categoryName = categoryName;
        }

        public String getCategoryName() {
            return categoryName;
        }

        @Override
        public int getItemType() {
            // The type id is the declaration position: BOOK is 0 and DIVIDER is 3, so reordering
            // constants changes every id.
            return this.ordinal();
        }
    }
}
