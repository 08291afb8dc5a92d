/*
 * Holds one nested CertificationInfo record; Lombok's @Data generates getters, setters, equals,
 * hashCode and toString for both classes.
 */
package com.evvirio.student.my.bean;

import lombok.Data;

@Data
public class GsonCertifiCation {

    @Data
    public static class CertificationInfo {
        private String student_name;
        private String id_number;
        private String identity_contrary_pic;
        private String face_pic;
        private String identity_front_pic;
        /**
         * The only numeric field here, so it stays 0 when it is never set.
         */
        private int certification_id;
    }

    private CertificationInfo certification;

}
