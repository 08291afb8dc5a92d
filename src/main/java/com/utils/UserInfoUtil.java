/*
 * Saves and reads the logged-in student through SPUtils keys. saveUserInfo writes the fields,
 * turning null texts into "", and isLogin tests only the saved id. clearUserInfo removes every key
 * in USER_KEYS in one apply, after which isLogin is false and isPackageUser falls back to its
 * default 0.
 */
package com.utils;

import com.utils.bean.UserInfo;

/**
 * The logged-in student, as saved in SPUtils: logged in while a student id is saved; a package
 * student while student_type is 1.
 */
public class UserInfoUtil {
    private static final String[] USER_KEYS = {
            "student_id", "student_name", "head_pic", "face_pic", "gender", "student_type", "certificationStatus"};

    public static boolean isLogin() {
        return !getStudentId().isEmpty();
    }

    public static boolean isPackageUser() {
        return SPUtils.getInt("student_type", 0) == 1;
    }

    /** The student id, or "" when logged out. */
    public static String getStudentId() {
        return SPUtils.getString("student_id");
    }

    public static void saveUserInfo(UserInfo info) {
        UserInfo.StudentBean student = info.getStudent();
        SPUtils.putString("student_id", String.valueOf(student.getStudentId()));
        SPUtils.putString("student_name", student.getName() == null ? "" : student.getName());
        SPUtils.putString("head_pic", student.getHeadPic() == null ? "" : student.getHeadPic());
        SPUtils.putString("face_pic", student.getFacePic() == null ? "" : student.getFacePic());
        SPUtils.putInt("gender", student.getGender());
        SPUtils.putInt("student_type", student.getType());
    }

    public static void clearUserInfo() {
        SPUtils.remove(USER_KEYS);
    }
}
