/*
 * Pairs a question id with a string value, both held as plain strings and set through the
 * constructor or setters.
 */
package com.evvirio.student.school.bean;

public class GsonErrorRecord {

    /**
     * The question id is a String here, whereas Record keeps question ids as Long, so comparing
     * the two needs a conversion.
     */
    private String q_id;
    private String val;

    public GsonErrorRecord(String q_id, String val) {
        this.q_id = q_id;
        this.val = val;
    }

    public String getQ_id() {
        return q_id;
    }

    public void setQ_id(String q_id) {
        this.q_id = q_id;
    }

    public String getVal() {
        return val;
    }

    public void setVal(String val) {
        this.val = val;
    }
}
