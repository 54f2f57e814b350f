/*
 * Gives activities without their own presenter a plain ViewPresenter created with the activity
 * itself.
 */
package com.cyvara.common.base;

import app.ui.base.ViewPresenter;

public abstract class SimpleBaseActivity extends BaseActivity<ViewPresenter>{

    @Override
    public ViewPresenter createPresenter() {
        return new ViewPresenter(this);
    }
}
