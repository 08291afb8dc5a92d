/*
 * Holds one exam attempt: an id, a score, counts of correct, wrong and unanswered answers, and
 * begin, end and creation timestamps. ResultListAdapter treats the timestamps as epoch
 * milliseconds. It derives elapsed time from end minus begin and the shown date from create_date.
 */
package com.evvirio.student.school.bean;

public class ResultBean {

    private long performance_id;
    /**
     * Compared against 90 to choose the pass or fail label in the result list.
     */
    private int score;
    private int sure_count;
    private int error_count;
    private int unanswered_count;
    /**
     * If this exceeds end_date, the duration shown in the result list comes out negative.
     */
    private long begin_date;
    private long end_date;
    /**
     * Formatted as year/month/day in the result list, not as the begin time.
     */
    private long create_date;

    public long getPerformance_id() {
        return performance_id;
    }

    public void setPerformance_id(long performance_id) {
        this.performance_id = performance_id;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public long getBegin_date() {
        return begin_date;
    }

    public void setBegin_date(long begin_date) {
        this.begin_date = begin_date;
    }

    public long getEnd_date() {
        return end_date;
    }

    public void setEnd_date(long end_date) {
        this.end_date = end_date;
    }

    public long getCreate_date() {
        return create_date;
    }

    public void setCreate_date(long create_date) {
        this.create_date = create_date;
    }

    public int getSure_count() {
        return sure_count;
    }

    public void setSure_count(int sure_count) {
        this.sure_count = sure_count;
    }

    public int getError_count() {
        return error_count;
    }

    public void setError_count(int error_count) {
        this.error_count = error_count;
    }

    public int getUnanswered_count() {
        return unanswered_count;
    }

    public void setUnanswered_count(int unanswered_count) {
        this.unanswered_count = unanswered_count;
    }
}
