/*
 * Declares Rx observables to watch which units' video records change and to fetch the latest video
 * record, either overall or for one given unit. Results come through the nested read-only record
 * interface, which holds ids, title, position, duration and modify time.
 */
package com.tellenix.contract.communicate;

import android.support.annotation.NonNull;

import java.util.Collection;

import rx.Observable;

public interface ICourseDataManager {

    /**
     * data 单元id集合
     *
     * @return Collection<String>
     */
    Observable<Collection<String>> obVideoRecorderUnitChange();

    Observable<IVideoRecorderInfo> queryLastVideoRecordInfo();

    /**
     * The unit id must not be null, as the annotation requires.
     */
    Observable<IVideoRecorderInfo> queryLastUnitVideoRecorderInfo(@NonNull String unitId);

    interface IVideoRecorderInfo {
        String getVideoId();

        String getUnitId();

        String getCourseId();

        String getChapterId();

        String getTitle();

        long getCurrentPosition();

        long getDuration();

        long getModifyTime();
    }
}
