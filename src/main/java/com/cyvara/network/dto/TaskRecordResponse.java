/*
 * Generic wrapper holding one result list, read through getList.
 */
package com.cyvara.network.dto;

import java.util.List;

/**
 * 医嘱列表结果，数据在 list 中
 */
public class TaskRecordResponse<T> {
    public List<T> list;

    public List<T> getList() {
        return list;
    }
}
