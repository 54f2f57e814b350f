/*
 * Carries one upcoming reminder's id, bedNum, name, orderId and reminderTime, and converts
 * PoNextRemind records into it, either singly or as a list.
 */
package com.cyvara.network.dto;

import com.cyvara.db.po.PoNextRemind;

import java.util.ArrayList;
import java.util.List;

/**
 * 下一次提醒
 *
 * @className: NextRemind
 */
public class NextRemind {
    public String bedNum;
    public int id;
    public String name;
    public int orderId;
    public String reminderTime;

    /**
     * Copies those five fields of po into a new object, and returns null for a null po instead of
     * throwing.
     */
    public static NextRemind transform(PoNextRemind po){
        if(po == null) {
            return null;
        }
        NextRemind nextRemind = new NextRemind();

        nextRemind.setId(po.getId());
        nextRemind.setBedNum(po.getBedNum());
        nextRemind.setName(po.getName());
        nextRemind.setOrderId(po.getOrderId());
        nextRemind.setReminderTime(po.getReminderTime());

        return nextRemind;
    }

    /**
     * Returns a new mutable list that is empty for null or empty input and is otherwise sized to
     * pos, with one entry per record in order. A null element is not skipped: [p1, null] becomes
     * [r1, null], because transform(PoNextRemind) returns null for it.
     */
    public static List<NextRemind> transform(List<PoNextRemind> pos) {
        if(pos == null || pos.isEmpty()) {
            return new ArrayList<>();
        }

        List<NextRemind> nextReminds = new ArrayList<>(pos.size());

        for(PoNextRemind po : pos) {
            nextReminds.add(transform(po));
        }

        return nextReminds;
    }

    public String getBedNum() {
        return bedNum;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getOrderId() {
        return orderId;
    }

    public String getReminderTime() {
        return reminderTime;
    }

    public void setBedNum(String bedNum) {
        this.bedNum = bedNum;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setReminderTime(String reminderTime) {
        this.reminderTime = reminderTime;
    }
}
