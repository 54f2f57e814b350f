/*
 * Holds one revisit entry as public fields with matching getters and setters; it has no conversion
 * logic, so whatever fills it sets the fields directly or through the setters.
 */
package com.cyvara.network.dto;

public class RevisitRecord {
    /**
     *  复诊时间
     */
    public String reTime;
    /**
     *  复诊医生姓名
     */
    public String docName;
    /**
     *  复诊方式
     */
    public int type;
    /**
     * 复诊内容
     */
    public String content;
    /**
     * 最近一次监测血糖
     */
    public float lastValue;
    /**
     * 异常类型
     */
    public int unusual;

    public String getContent() {
        return content;
    }

    public String getDocName() {
        return docName;
    }

    public float getLastValue() {
        return lastValue;
    }

    public String getReTime() {
        return reTime;
    }

    public int getType() {
        return type;
    }

    public int getUnusual() {
        return unusual;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public void setLastValue(float lastValue) {
        this.lastValue = lastValue;
    }

    public void setReTime(String reTime) {
        this.reTime = reTime;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUnusual(int unusual) {
        this.unusual = unusual;
    }

    @Override
    public String toString() {
        // Prints every field in declaration order and quotes the three String fields reTime,
        // docName and content. A null String shows as null inside the quotes, because string
        // concatenation turns null into that text.
        return "RevisitRecord{" + "reTime='" + reTime + '\'' + ", docName='" + docName + '\'' + ", type=" + type + ", content='" + content + '\'' + ", lastValue=" + lastValue + ", unusual=" + unusual + '}';
    }
}
