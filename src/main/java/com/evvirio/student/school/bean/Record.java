/*
 * Stores a question id with a type, an update value and a subject type, plus an optional Long id.
 * The constructors cover creating a record without an id, with or without update, and rebuilding
 * one with every field.
 */
package com.evvirio.student.school.bean;

public class Record {
    /**
     * Boxed so it can stay null until assigned; the two constructors that take a primitive
     * question id leave it null.
     */
    private Long id;
    private Long question_id;
    private int type;
    /**
     * Left at 0 by the three-argument constructor.
     */
    private int update;
    private int subjectType;

    /**
     * The primitive long is autoboxed into the Long field, so question_id is never null when a
     * record is built this way.
     */
    public Record(long question_id, int type, int update, int subjectType) {
        this.question_id = question_id;
        this.type = type;
        this.update = update;
        this.subjectType = subjectType;
    }

    public Record(long question_id, int type, int subjectType) {
        this.question_id = question_id;
        this.type = type;
        this.subjectType = subjectType;
    }

    /**
     * Leaves id and question_id null and all int fields at 0.
     */
    public Record() {
    }

    public Record(Long id, Long question_id, int type, int update,
            int subjectType) {
        this.id = id;
        this.question_id = question_id;
        this.type = type;
        this.update = update;
        this.subjectType = subjectType;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(Long question_id) {
        this.question_id = question_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getUpdate() {
        return update;
    }

    public void setUpdate(int update) {
        this.update = update;
    }

    public int getSubjectType() {
        return subjectType;
    }

    public void setSubjectType(int subjectType) {
        this.subjectType = subjectType;
    }
}
