/*
 * Groups ARouter-provided services under one type and adds no methods to IProvider.
 */
package com.cyvara.common.base;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface ICommonService extends IProvider {
}
