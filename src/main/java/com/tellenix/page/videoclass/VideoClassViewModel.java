/*
 * Holds the state of the video class page: request parameters, the API service, the player and
 * three LiveData values the fragment observes. loadVideoClass fetches the class, rejects bad
 * responses inside doOnSuccess and then, on the main thread, publishes LOADING followed by either
 * CONTENT, the class and a selected chapter, or an error state. setRepository and setRequestParams
 * must be called before loadVideoClass. Subscriptions are collected so that onCleared can dispose
 * of them.
 */
package com.tellenix.page.videoclass;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Pair;

import com.oblelio.cvplayer.CVPlayer;
import com.oblelio.views.StateFrameLayout;
import com.tellenix.bean.VideoClass;
import com.tellenix.net.api.MobileUserApiService;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class VideoClassViewModel extends AndroidViewModel {


    private String userName;
    private String productType;
    private String classId;
    private String chapterId;

    /**
     * Package-private; assigned by the fragment through setRepository before any load.
     */
    MobileUserApiService repository;

    /**
     * 当前正在播放的章节
     */
    public final MutableLiveData<VideoClass.Chapter> chapterLiveData = new MutableLiveData<>();

    /**
     * Set only after validation, so its classBean and chapter list are non-null and the list is
     * non-empty.
     */
    public final MutableLiveData<VideoClass> classLiveData = new MutableLiveData<>();

    /**
     * The second element carries a message only for OTHER_ERROR; other states pass null.
     */
    public final MutableLiveData<Pair<StateFrameLayout.ViewState, String>> viewStateLiveData = new MutableLiveData<>();
    public CVPlayer player;


    public VideoClassViewModel(@NonNull Application application) {
        super(application);
    }

    public void setPlayer(CVPlayer player) {
        this.player = player;
    }

    void setRepository(MobileUserApiService repository) {
        this.repository = repository;
    }

    /**
     * Does a linear search with TextUtils.equals, where a null id matches only a null chapterId.
     * The value is set only when the instance differs, so observers are not called again for the
     * same chapter. If nothing matches and no chapter is selected yet, the first chapter is used.
     * For example, a null id with chapters [A, B] selects A. If a chapter is already selected and
     * nothing matches, it stays selected.
     */
    public void selectChapter(String chapterId) {
        VideoClass videoClass = classLiveData.getValue();
        // With no class loaded yet this does nothing, because there is no chapter list to search.
        if (videoClass == null) return;
        for (VideoClass.Chapter chapter : videoClass.classBean.chapters) {
            if (!TextUtils.equals(chapterId, chapter.chapterId)) {
                continue;
            }
            if (chapterLiveData.getValue() != chapter) {
                chapterLiveData.setValue(chapter);
            }

            break;
        }
        if (chapterLiveData.getValue() == null) {
            // The chapter list cannot be empty here, because loadVideoClass rejects a class
            // without chapters.
            VideoClass.Chapter chapter = videoClass.classBean.chapters.get(0);
            if (chapterLiveData.getValue() != chapter) {
                chapterLiveData.setValue(chapter);
            }
        }
    }

    void setRequestParams(String userName, String productType, String classId, String chapterId) {
        this.userName = userName;
        this.productType = productType;
        this.classId = classId;
        this.chapterId = chapterId;
    }

    void loadVideoClass() {
        repository.getClassInfo(userName, productType, classId)
                .doOnSuccess(new Consumer<VideoClass>() {
                    @Override
                    public void accept(VideoClass vc) throws Exception {
                        // Checked before the generic code check, so code 8945 or a disabled class
                        // gets the expired-or-disabled message even when code is not 200. Throwing
                        // here turns the success into onError.
                        if (vc.code == 8945 || (vc.classBean != null && !vc.classBean.status)) {
                            throw new ApiException(vc.code, "课程过期或者已经被停用");
                        }
                        if (vc.code != 200) {
                            throw new ApiException(vc.code, "请求失败 code：" + vc.code);
                        }
                        if (vc.classBean == null) {
                            throw new ApiException(vc.code, "返回数据错误");
                        }
                        if (vc.classBean.chapters == null || vc.classBean.chapters.isEmpty()) {
                            throw new ApiException(vc.code, "章节为空");
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<VideoClass>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                        // 设置视频的加载状态
                        viewStateLiveData.postValue(Pair.create(StateFrameLayout.ViewState.LOADING, (String) null));
                    }

                    public void onClassLoaded(VideoClass vc) {
                        // CONTENT is set before the class, and the class before selectChapter, so
                        // the chapter observer finds classLiveData already filled.
                        viewStateLiveData.setValue(Pair.create(StateFrameLayout.ViewState.CONTENT, (String) null));
                        classLiveData.setValue(vc);

                        // 选择默认的章节
                        selectChapter(chapterId);
                    }

                    @Override
                    public void onSuccess(VideoClass v) {
                        onClassLoaded(v);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Rejected responses show OTHER_ERROR with their message, and any other
                        // throwable shows NET_ERROR without one.
                        if (e instanceof ApiException) {
                            viewStateLiveData.postValue(Pair.create(StateFrameLayout.ViewState.OTHER_ERROR, e.getMessage()));
                        } else {
                            viewStateLiveData.postValue(Pair.create(StateFrameLayout.ViewState.NET_ERROR, (String) null));
                        }
                    }
                });
    }

    /**
     * Gathers every load subscription so onCleared can cancel any that are still in flight.
     */
    final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCleared() {
        super.onCleared();
        disposables.dispose();
    }


    /**
     * Carries the response code of a rejected result; its message is what the error state shows.
     */
    static class ApiException extends RuntimeException {
        final int code;

        ApiException(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }
}
