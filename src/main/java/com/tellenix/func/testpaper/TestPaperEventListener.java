package com.tellenix.func.testpaper;

interface TestPaperEventListener {
    void onUserFinishTest();

    /**
     * The value is the highest ranking that still earns a medal.
     */
    void sendMaxPresenterCount(int maxRank);
}
