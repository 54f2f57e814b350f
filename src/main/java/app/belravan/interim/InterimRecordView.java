/*
 * Receives the interim records that the presenter loads, as a single list.
 */
package app.belravan.interim;

import app.ui.base.BaseView;

import com.cyvara.db.po.PoInterimRecord;

import java.util.List;

public interface InterimRecordView extends BaseView {
    /**
     * 显示记录
     *
     * @param list 记录列表
     */
    void showRecords(List<PoInterimRecord> list);


}
