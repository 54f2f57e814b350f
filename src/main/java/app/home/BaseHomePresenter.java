/*
 * Fixes BasePresenter's view type to HomeView for HomePresenter and other subclasses.
 */
package app.home;

import app.base.BasePresenter;

public abstract class BaseHomePresenter extends BasePresenter<HomeView> {

    public BaseHomePresenter(HomeView view) {
        super(view);
    }
}
