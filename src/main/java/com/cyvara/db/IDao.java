package com.cyvara.db;

import java.util.List;

/**
 * Entity arguments act as examples: non-null fields become values, and non-empty ones become
 * AND-equality conditions. A null example sets no condition.
 */
public interface IDao<M> {

    /**
     * 插入数据库
     *
     * @param o
     *
     * @return
     */
    long insert(M o);

    /**
     * 插入或替换
     *
     * @param o
     *
     * @return
     */
    long insertOrReplace(M o);

    /**
     * 批量插入
     *
     * @param list
     *
     * @return
     */
    List<Long> batchInsert(List<M> list);

    /**
     * 删除
     *
     * @param o
     *
     * @return
     */
    int delete(M o);

    /**
     * 数据更新
     *
     * @param o 新的值
     * @param where 条件
     *
     * @return
     */
    int update(M o, M where);

    /**
     * 根据条件查询
     */
    List<M> query(M o);

    /**
     * 根据条件查询
     */
    List<M> query(M where, String orderBy, int startIndex, int limit);

    /**
     * 清空表
     */
    void clearTable();

}
