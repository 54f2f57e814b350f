/*
 * Abstract presenter contract for the department people screen: subclasses load one page of people
 * for a department id and page number.
 */
package app.person.dept;

import app.base.BasePresenter;

/**
 * 简介：科室人员-数据
 */
public abstract class DeptPersonPresenterBase extends BasePresenter<DeptPersonView> {

    public DeptPersonPresenterBase(DeptPersonView view) {
        super(view);
    }

    public abstract void loadPersonsByDept(String deptId,int pageNo);
}
