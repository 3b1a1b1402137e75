package com.tellenix.func.testpaper;

/**
 * Page-based loading. refresh reloads the first page, and page numbers start at 1.
 */
interface TestPaperPresenter extends LifecyclePresenter {
    void refresh();
    void loadPage(int pageNo);
}
