/*
 * Lombok @Data bean for one practice record: two long dates, content text and an int id.
 */
package com.evvirio.student.home.bean;

import lombok.Data;

@Data
public class ExerciseRecordInfo {
    private long boarding_success_date;
    private long off_train_success_date;
    private String content;
    private int course_practice_record_id;
}
