/*
 * Stored record for table tb_operating_message; its boxed fields mean id and type stay null until
 * they are set.
 */
package com.cyvara.db.po;

import com.cyvara.db.annotation.DbTable;

/**
 * 本地删除/已读消息的操作记录：id 为消息 id（整类操作时为消息类型），type 为操作类型
 */
@DbTable("tb_operating_message")
public class OperatingMessage {
    public Integer id;
    public Integer type;

    public void setId(Integer id) {
        this.id = id;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
