package com.tellenix.contract;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * App configuration that may change at run time. No member is read yet.
 */
public interface IAppDynamicConfig extends IProvider {
}
