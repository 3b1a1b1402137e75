/*
 * Turns a list of CourseItemDataWrapper rows into RecyclerView rows by item type.
 * onCreateDefViewHolder builds one view holder class per type code, each given the shared
 * navigator. convert hands each row to bindViewHolder, which casts the holder and the row's data
 * to the pair that type expects and passes them on with basePath. Both methods branch on the same
 * CourseItemType codes, so a code must be handled in both for its row to be shown, and an
 * unhandled code throws a RuntimeException naming it. basePath and navigator are fixed at
 * construction and shared by every row.
 */
package com.sytatia.shell3.course;

import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tellenix.contract.IPageNavigator;
import com.tellenix.shell_basic.bean.CourseInfo;
import com.tellenix.shell_basic.bean.PricesBean;
import com.sytatia.shell3.course.viewholder.BookViewHolder;
import com.sytatia.shell3.course.viewholder.CourseGoumaiViewHolder;
import com.sytatia.shell3.course.viewholder.CourseUpgradeViewHolder;
import com.sytatia.shell3.course.viewholder.DividerViewHolder;
import com.sytatia.shell3.course.viewholder.LuckBuyEntranceViewHolder;
import com.sytatia.shell3.course.viewholder.MyCourseViewHolder;
import com.sytatia.shell3.course.viewholder.NavigableViewHolder;

import java.util.List;

class CourseMultiItemAdapter extends BaseMultiItemQuickAdapter {

    /**
     * Prefix handed to every holder's bindData; it is never null, because the constructor rejects
     * null.
     */
    private final String basePath;
    private final IPageNavigator navigator;

    /**
     * Hands items to the library base class, then fails fast with a NullPointerException from
     * Validate if basePath or navigator is null, before either field is set.
     */
    public CourseMultiItemAdapter(String basePath, List<CourseItemDataWrapper> items, IPageNavigator navigator) {
        super(items);
        org.apache.commons.lang3.Validate.notNull((Object) basePath);
        org.apache.commons.lang3.Validate.notNull(navigator);
        this.basePath = basePath;
        this.navigator = navigator;
    }

    protected void bindViewHolder(BaseViewHolder viewHolder, CourseItemDataWrapper item) {
        // This is the type code the holder was created for in onCreateDefViewHolder, so each cast
        // below matches the holder class built for that code.
        int itemType = viewHolder.getItemViewType();


        if (CourseItemDataWrapper.CourseItemType.LUCY_BUY.getItemType() == itemType) {
            LuckBuyEntranceViewHolder luckBuyEntranceViewHolder = (LuckBuyEntranceViewHolder) viewHolder;
            // This row carries no data of its own, so only basePath is passed and the data
            // argument is null.
            luckBuyEntranceViewHolder.bindData(this.basePath,null);

        } else if (CourseItemDataWrapper.CourseItemType.MY_COURSE.getItemType() == itemType) {
            MyCourseViewHolder myCourseViewHolder = (MyCourseViewHolder) viewHolder;
            // The row's data must be a CourseInfo.VipsBean, or the cast throws a
            // ClassCastException.
            myCourseViewHolder.bindData(this.basePath,(CourseInfo.VipsBean) item.getData());

        } else if (CourseItemDataWrapper.CourseItemType.DIVIDER.getItemType() == itemType) {
                DividerViewHolder dividerViewHolder = (DividerViewHolder) viewHolder;
                dividerViewHolder.bindData(basePath,(CourseInfo.VideoDividerBean) item.getData());
        } else if (CourseItemDataWrapper.CourseItemType.COURSE_INTRODUCE.getItemType() == itemType) {
            CourseGoumaiViewHolder courseGoumaiViewHolder = (CourseGoumaiViewHolder) viewHolder;
            courseGoumaiViewHolder.bindData(this.basePath,(PricesBean) item.getData());
        } else if (CourseItemDataWrapper.CourseItemType.BOOK.getItemType() == itemType) {
            BookViewHolder bookViewHolder = (BookViewHolder) viewHolder;
            bookViewHolder.bindData(this.basePath,(CourseInfo.BooksBean) item.getData());
        } else if (CourseItemDataWrapper.CourseItemType.COURSE_UPDATE.getItemType() == itemType) {
            CourseUpgradeViewHolder courseUpgradeViewHolder = (CourseUpgradeViewHolder) viewHolder;
            courseUpgradeViewHolder.bindData(this.basePath,(PricesBean) item.getData());
        } else if (CourseItemDataWrapper.CourseItemType.RELATE_COURSE.getItemType() == itemType) {
            CourseUpgradeViewHolder courseUpgradeViewHolder = (CourseUpgradeViewHolder) viewHolder;
            courseUpgradeViewHolder.bindData(this.basePath,(PricesBean) item.getData());
        } else {
            // For example, code 99 gives the message "not support viewType 99", because the $type
            // placeholder is swapped in by plain string replacement.
            throw new RuntimeException("not support viewType $type".replace("$type", String.valueOf(itemType)));
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The library calls this for each bound row. The cast assumes every list entry is a
        // CourseItemDataWrapper, as the constructor's list type requires.
        bindViewHolder(helper, (CourseItemDataWrapper) item);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Declared as NavigableViewHolder so each branch can assign its own subclass. The final
        // else throws, so null is never returned.
        NavigableViewHolder baseViewHolder = null;

        if (CourseItemDataWrapper.CourseItemType.LUCY_BUY.getItemType() == viewType) {
            baseViewHolder = new LuckBuyEntranceViewHolder(parent,navigator);
        } else if (CourseItemDataWrapper.CourseItemType.DIVIDER.getItemType() == viewType) {
            baseViewHolder = new DividerViewHolder(parent,navigator);
        } else if (CourseItemDataWrapper.CourseItemType.COURSE_INTRODUCE.getItemType() == viewType) {
            baseViewHolder = new CourseGoumaiViewHolder(parent,navigator);
        } else if (CourseItemDataWrapper.CourseItemType.BOOK.getItemType() == viewType) {
            baseViewHolder = new BookViewHolder(parent,navigator);
        } else if (CourseItemDataWrapper.CourseItemType.COURSE_UPDATE.getItemType() == viewType) {
            // Built the same way as the RELATE_COURSE holder below, so both codes get an identical
            // view.
            CourseUpgradeViewHolder courseUpdateVH = new CourseUpgradeViewHolder(parent,navigator);
            baseViewHolder = courseUpdateVH;
        } else if (CourseItemDataWrapper.CourseItemType.RELATE_COURSE.getItemType() == viewType) {
            CourseUpgradeViewHolder relateCourseVH = new CourseUpgradeViewHolder(parent,navigator);
            baseViewHolder = relateCourseVH;
        } else {
            throw new RuntimeException("not support viewType $type".replace("$type", String.valueOf(viewType)));
        }


        return baseViewHolder;
    }
}
