/*
 * Wraps a list of PatientTarget entries and an editor flag in one holder. The list reference is
 * stored as given, and toString prints the list through the list's own toString.
 */
package com.cyvara.domain.vo;

import com.cyvara.network.dto.PatientTarget;

import java.util.List;

public class VoPatientTarget {

    public List<PatientTarget> targets;
    public boolean editor;

    public List<PatientTarget> getTargets() {
        return targets;
    }

    public boolean isEditor() {
        return editor;
    }

    public void setEditor(boolean editor) {
        this.editor = editor;
    }

    public void setTargets(List<PatientTarget> targets) {
        this.targets = targets;
    }

    @Override
    public String toString() {
        return "VoPatientTarget{" +
                "targets=" + targets +
                ", editor=" + editor +
                '}';
    }
}
