package com.cyvara.common.base;

import app.base.BasePresenter;

import me.jessyan.autosize.internal.CancelAdapt;

/**
 * 配合autosize 取消适配的activity
 *
 * @param <P>
 */
public abstract class CancelActivity<P extends BasePresenter> extends BaseActivity<P> implements CancelAdapt {
}
