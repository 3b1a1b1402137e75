package com.tellenix.contract.mvp;

import android.arch.lifecycle.LifecycleOwner;

/**
 * 作为presenter模式的顶层接口，需要进行生命周期管理。
 * 因此作为{@link LifecycleOwner}扩展
 */
public interface BaseView extends LifecycleOwner {

}
