/*
 * Maps network RevisitRecord entries to display objects. The constructor derives a localized
 * typeName from the numeric type using string resources read through the application context. The
 * list overload maps each record in order and returns an empty list when NullUtils.isEmpty reports
 * the input empty.
 */
package com.cyvara.domain.vo;

import app.common.AppContext;
import app.net.NullUtils;

import com.cyvara.domain.R;
import com.cyvara.network.dto.RevisitRecord;

import java.util.ArrayList;
import java.util.List;

public class VoRevisitRecord {

    public String reTime;
    public String docName;
    public int type;
    public String typeName;
    public String content;
    public float lastValue;
    public int unusual;

    public VoRevisitRecord(String reTime, String docName, int type, String content, float lastValue, int unusual) {
        this.reTime = reTime;
        this.docName = docName;
        this.type = type;
        this.content = content;
        this.lastValue = lastValue;
        this.unusual = unusual;

        // Types 1 to 4 each select one string resource, and any other type leaves typeName null.
        // Example: type 3 gives the revisitTypeDoctorGuide string, while type 0 gives null.
        if (type == 1) {
            this.typeName = AppContext.getApp().getString(R.string.revisitTypeNormal);
        } else if (type == 2) {
            this.typeName = AppContext.getApp().getString(R.string.revisitTypeTestRemind);
        } else if (type == 3) {
            this.typeName = AppContext.getApp().getString(R.string.revisitTypeDoctorGuide);
        } else if (type == 4) {
            this.typeName = AppContext.getApp().getString(R.string.revisitTypeFollowRecord);
        }
    }

    /**
     * The record must not be null. Every getter is called directly, and the constructor then
     * derives typeName from the type.
     */
    public static VoRevisitRecord transform(RevisitRecord record) {
        return new VoRevisitRecord(
                record.getReTime(),
                record.getDocName(),
                record.getType(),
                record.getContent(),
                record.getLastValue(),
                record.getUnusual()
        );
    }

    public static List<VoRevisitRecord> transform(List<RevisitRecord> list) {
        if (NullUtils.isEmpty(list)) {
            return new ArrayList<>();
        }

        // Sized to the input, with records mapped one to one in input order.
        List<VoRevisitRecord> voList = new ArrayList<>(list.size());
        for (RevisitRecord record : list) {
            voList.add(VoRevisitRecord.transform(record));
        }

        return voList;
    }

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

    public String getTypeName() {
        return typeName;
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

    /**
     * This changes only the code. typeName was set in the constructor and is not recomputed here,
     * so call setTypeName as well to keep the two matching.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setUnusual(int unusual) {
        this.unusual = unusual;
    }
}
