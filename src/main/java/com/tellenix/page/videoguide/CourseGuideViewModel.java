/*
 * Holds the shopping-guide state that the course guide screens share within one activity. The
 * caller first supplies the API service and the course and product ids. loadGuide then fetches the
 * guide on an IO thread, flags which chapters allow audition, and publishes it on guideData, with
 * the load status on stateData. selectChapter turns a picked position, or the default video when
 * none was picked, into chapterData for the player. payEvent carries pay requests raised by the
 * full-screen player, and onCleared cancels a fetch still in flight.
 */
package com.tellenix.page.videoguide;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;
import android.util.Pair;

import com.oblelio.views.StateFrameLayout;
import com.tellenix.bean.CourseShoppingGuideBean;
import com.tellenix.net.api.MainApiService;

import java.util.ArrayList;
import java.util.Arrays;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CourseGuideViewModel extends AndroidViewModel {
    MainApiService api;
    private String courseId;
    private String reserved;
    private String productId;
    private Subscription subscription;
    public final MutableLiveData<Pair<StateFrameLayout.ViewState, String>> stateData = new MutableLiveData<>();
    public final MutableLiveData<CourseShoppingGuideBean.VideoCategory.ChaptersBean> chapterData =
            new MutableLiveData<>();
    public final MutableLiveData<CourseShoppingGuideBean> guideData = new MutableLiveData<>();

    public final MutableLiveData<Integer> payEvent = new MutableLiveData<>();

    public CourseGuideViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Mutates the guide in place: every chapter gets its category's parentId and is marked
     * isAudition when at least one of its videos has enableAudition true. For example, a chapter
     * with videos [false, true] is marked, and the loop stops at the second video. A null video
     * list becomes an empty list, so later readers get an empty list instead of null.
     */
    void markAuditionChapters(CourseShoppingGuideBean shoppingGuideBean) {
        if (shoppingGuideBean.getVideos() == null) {
            shoppingGuideBean.setVideos(new ArrayList<>());
        } else {
            for (CourseShoppingGuideBean.VideoCategory category : shoppingGuideBean.getVideos()) {
                for (CourseShoppingGuideBean.VideoCategory.ChaptersBean chaptersBean : category.getChapters()) {
                    chaptersBean.parentId = category.getParentId();
                    for (CourseShoppingGuideBean.VideoCategory.ChaptersBean.VideoItemBean videoItemBean : chaptersBean.getVideos()) {
                        if (videoItemBean.enableAudition()) {
                            chaptersBean.isAudition = true;
                            break;
                        }
                    }
                }
            }
        }
    }

    void setCourseApi(MainApiService mainApiService) {
        this.api = mainApiService;
    }

    void setCourseIds(String courseId, String productId) {
        this.courseId = courseId;
        this.productId = productId;
    }

    /**
     * With isAudition true, both positions index into the current guide. Otherwise a one-video
     * chapter is built from the guide's default video, with chapter id 1. Either way the result
     * goes out on chapterData, so guideData must already hold a value.
     */
    void selectChapter(boolean isAudition, int leftItemPosition, int rightItemPosition) {
        CourseShoppingGuideBean shoppingGuideBean = guideData.getValue();
        if (isAudition) {
            CourseShoppingGuideBean.VideoCategory.ChaptersBean chaptersBean =
                    shoppingGuideBean.getVideos().get(leftItemPosition).getChapters().get(rightItemPosition);
            chapterData.setValue(chaptersBean);
        } else {
            // 用默认的试听视频构造一个章节
            CourseShoppingGuideBean.VideoCategory.ChaptersBean.VideoItemBean defaultVideo = new CourseShoppingGuideBean.VideoCategory.ChaptersBean.VideoItemBean();
            defaultVideo.setPlayControl(1);
            defaultVideo.setPolyvId(shoppingGuideBean.getDefVideo());
            defaultVideo.setTitle(shoppingGuideBean.getDefVideoName());
            CourseShoppingGuideBean.VideoCategory.ChaptersBean defaultChapters = new CourseShoppingGuideBean.VideoCategory.ChaptersBean();
            defaultChapters.setCharpterId(1);
            defaultChapters.setCharpterName(shoppingGuideBean.getDefVideoName());
            defaultChapters.setVideos(Arrays.asList(defaultVideo));
            chapterData.setValue(defaultChapters);
        }
    }

    /**
     * Requires setCourseApi and setCourseIds first. LOADING uses postValue, which works from any
     * thread. Results are observed on the main thread, which lets onGuideLoaded use setValue.
     */
    void loadGuide() {
        stateData.postValue(Pair.create(StateFrameLayout.ViewState.LOADING, (String) null));
        subscription = api.getPriceShoppingGuide(courseId, productId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<CourseShoppingGuideBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                stateData.postValue(Pair.create(StateFrameLayout.ViewState.NET_ERROR, (String) null));
            }

            @Override
            public void onNext(CourseShoppingGuideBean shoppingGuideBean) {
                onGuideLoaded(shoppingGuideBean);
            }

            public void onGuideLoaded(CourseShoppingGuideBean shoppingGuideBean) {
                if (shoppingGuideBean == null) {
                    stateData.postValue(Pair.create(StateFrameLayout.ViewState.EMPTY, (String) null));
                } else {
                    // Flags are filled in before guideData is set, so observers never see chapters
                    // without parentId or isAudition.
                    markAuditionChapters(shoppingGuideBean);
                    stateData.setValue(Pair.create(StateFrameLayout.ViewState.CONTENT, (String) null));
                    guideData.setValue(shoppingGuideBean);
                }
            }
        });
    }

    @Override protected void onCleared() {
        super.onCleared();
        // Unsubscribing stops a late response from writing LiveData after the ViewModel is
        // cleared.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
