/*
 * Describes one special practice category: its id, a display title, the ids of its questions
 * packed into one string, and its subject type. The no-argument constructor leaves every field
 * unset for setters to fill.
 */
package com.evvirio.student.school.bean;

public class SpecialExercises {

    private String title;

    /**
     * Several question ids are held in one String; this class never splits it, so the separator is
     * fixed by whatever code builds or reads it.
     */
    private String q_ids;

    private int subject_type;
    private long qc_id;

    public SpecialExercises(long qc_id, String title, String q_ids, int subject_type) {
        this.qc_id = qc_id;
        this.title = title;
        this.q_ids = q_ids;
        this.subject_type = subject_type;
    }


    public SpecialExercises() {
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getQ_ids() {
        return q_ids;
    }

    public void setQ_ids(String q_ids) {
        this.q_ids = q_ids;
    }

    public int getSubject_type() {
        return subject_type;
    }

    public void setSubject_type(int subject_type) {
        this.subject_type = subject_type;
    }

    public long getQc_id() {
        return qc_id;
    }

    public void setQc_id(long qc_id) {
        this.qc_id = qc_id;
    }
}
