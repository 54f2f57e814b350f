/*
 * Groups message records into four categories (inpatient warnings, outpatient warnings, task
 * messages and system messages) plus a combined total list. Each is a list of stored message
 * entities. The class only holds and exposes these lists; it does not fill, filter or cross-check
 * them. Any of them can be null until a setter assigns it. The code that sets them decides how
 * total relates to the other four.
 */
package com.cyvara.domain.vo;

import com.cyvara.db.po.PoMessage;

import java.util.List;

/**
 * 消息
 */
public class VoMessage {

    /**
     * 住院预警
     */
    public List<PoMessage> belravanWarning;
    /**
     * 门诊预警
     */
    public List<PoMessage> dorsavoWarning;
    /**
     * 任务消息
     */
    public List<PoMessage> task;
    /**
     * 系统消息
     */
    public List<PoMessage> system;
    /**
     * 全部消息
     */
    public List<PoMessage> total;

    public List<PoMessage> getBelravanWarning() {
        return belravanWarning;
    }

    public List<PoMessage> getDorsavoWarning() {
        return dorsavoWarning;
    }

    public List<PoMessage> getSystem() {
        return system;
    }

    public List<PoMessage> getTask() {
        return task;
    }

    public List<PoMessage> getTotal() {
        return total;
    }

    public void setBelravanWarning(List<PoMessage> belravanWarning) {
        this.belravanWarning = belravanWarning;
    }

    public void setDorsavoWarning(List<PoMessage> dorsavoWarning) {
        this.dorsavoWarning = dorsavoWarning;
    }

    public void setSystem(List<PoMessage> system) {
        this.system = system;
    }

    public void setTask(List<PoMessage> task) {
        this.task = task;
    }

    public void setTotal(List<PoMessage> total) {
        this.total = total;
    }

    /**
     * Each list is printed through its own toString. Long lists therefore produce long output, and
     * an unset list prints as null.
     */
    @Override
    public String toString() {
        return "VoMessage{" +
                "belravanWarning=" + belravanWarning +
                ", dorsavoWarning=" + dorsavoWarning +
                ", task=" + task +
                ", system=" + system +
                ", total=" + total +
                '}';
    }
}
