/*
 * Holds the server endpoint paths the app posts to, each a relative path with no scheme, host or
 * leading slash. Paths are grouped by prefix: student, index, combo, order, course, exercise and
 * drill. In this document the pay screen posts to CHECK_ORDER_STATE through NovateUtil's rxPost.
 * NOTIFY_MSG_URL sits under a separate stu/h5 prefix and names a page address rather than an API
 * call. Because every field is a public static final String, each is a compile-time constant that
 * Java copies into the classes that use it, so after changing a value every caller must be
 * recompiled, or it keeps sending the old path.
 */
package com.utils;

/**
 * Holds only constants and has only the implicit constructor, so callers read the fields
 * statically. Some paths differ only slightly, such as student/save_serve and
 * student/new_save_serve, or student/cancel_course and order/cancel_order. When adding or editing
 * an entry, check the exact string; a near miss points to a different endpoint. Names and values
 * don't always match in wording, so look up a field by its value before reusing it.
 */
public class BaseUrl {
    //登录
    public static final String LOGIN = "student/login";

    //获取验证码
    public static final String VERTIFY_CODE = "student/send_sms_code";

    //获取车型与课程
    public static final String GET_COMBO_AND_COURSE = "student/study_car";

    //获取banner
    public static final String BANNER_LIST = "index/banner";

    //获取推荐的套餐
    public static final String GET_PACKAGE_LIST = "index/index_button_combo";

    //获取套餐教练列表
    public static final String TEACHER_LIST = "combo/combo_teacher_list";

    //获取培训时间
    public static final String TRAIN_TIME = "combo/training_date";

    //根据教练获取培训时间与场地
    public static final String COAST_TRAIN_TIME = "combo/select_date_and_drill_by_teacher";

    //创建订单
    public static final String CREATE_ORDER = "order/create_order";

    //获取我的课程
    public static final String MY_COURSE_LIST = "student/my_course";

    //获取支付签名
    public static final String PAY_SING = "order/pay_order";

    //保存预约课程
    public static final String APPOINTMENT_COURSE = "student/save_serve";

    //提交预约课程
    public static final String COMMIT_COURSE_INFO = "student/new_save_serve";

    //预约课程-获取老师与时间
    public static final String APPOINTMENT_COURSE_COAST = "student/select_teacher_by_drill_and_date";

    //微信支付异步回调(for test)
    public static final String test_pay = "order/pay_success";

    //查看订单支付状态
    public static final String CHECK_ORDER_STATE = "order/query_pay_result";

    //取消订单
    public static final String CANCLE_ORDER = "order/cancel_order";

    //绑定师傅
    public static final String BIND_TEACHER = "student/bound";

    //绑定师傅之前判断套餐是否过期
    public static final String COMBO_EXPIRE_JUDGE = "combo/combo_expire_judge";

    //考试记录
    public static final String TEST_LIST = "exercise/my_performance";

    //考试原题
    public static final String PREVIOUS_DRILL = "drill/previous_drill";

    //真题仿真-交卷成绩
    public static final String SAVE_RESULT = "exercise/save_performance";

    //我的教练列表
    public static final String MY_COAST_LIST = "student/my_teacher_list";

    //获取个性化推荐状态
    public static final String GET_SELF_RECOMMEND = "student/individuality_status";

    //个人个性化成绩上传
    public static final String SET_RECOMMENT = "student/individuality_recommend";

    //课程记录
    public static final String COURSE_STATE_RECORD = "student/course_status";

    //确认课程
    public static final String CONFIRM_COURSE = "course/sure_exercise_record";

    //拒绝课程
    public static final String REFUSE_EXERCISE_RECORD = "course/refuse_exercise_record";

    //老师评价列表
    public static final String COACH_EVALUTE_LIST = "course/teacher_evaluate_list";

    //老师评价
    public static final String COACH_SCORE_EVALUTE = "course/teacher_score_evaluate";

    //老师申投诉
    public static final String COMPLAIN_COACH = "student/complaint_inform";

    //教练电话
    public static final String COACH_PHONE = "student/call_phone";

    //联系我们电话
    public static final String PHONE_NUM = "student/contact_us";

    //意见反馈
    public static final String COMMIT_FEEDBACK = "student/submit_feedback";

    //课程评价
    public static final String SUBMIT_EVALUATION = "course/evaluate_teacher";

    //查看评价
    public static final String SEE_EVALUATION = "course/look_evaluate";

    //我的任务
    public static final String MY_TASK = "student/my_mission";

    //申请取消课程
    public static final String CANCLE_COURSE = "student/cancel_course";

    //投诉详情
    public static final String COMPLAINT_DETAIL = "student/complaint_detail";

    //投诉列表
    public static final String COMPLAINT_LIST = "student/complaint_list";

    //撤销投诉
    public static final String REVOKE_COMPLAINT = "student/revocation_complaint";

    //车队教练列表
    public static final String FLEET_TEACHER_LIST = "student/teacher_list_by_fleet";

    //车队页面详情
    public static final String FLEET_DETAIL = "student/fleet_detail";

    //顺序练习题列表
    public static final String EXERCISE_LIST = "exercise/sequence";
    //专项练习题列表
    public static final String SPECIAL_LIST = "exercise/special_exercise";

    //收藏题库
    public static final String COLLECTION_QUESTION = "exercise/enshrine";

    //取消收藏
    public static final String CANCLE_QUESTION_COLLECTION = "exercise/cancel_enshrine";

    //错题考试列表
    public static final String ERROR_QUESTION_LIST = "exercise/my_error_question";

    //收藏题库列表
    public static final String COLLECT_QUESTION_LIST = "exercise/my_enshrine";

    //版本检查更新
    public static final String GET_VERSION_INFO = "index/current_version";

    //上大课
    public static final String DA_KE = "student/up_big_class";

    //获取城市初始化状态
    public static final String SEARCH_INIT_STATE = "index/initialize_city";

    //城市训练场地列表
    public static final String CITY_ADDRESS_LIST = "drill/city_drill_list";

    //训练场地详情
    public static final String ADDRESS_DETAIL_INFO = "drill/drill_detail";

    //广告列表
    public static final String HOME_PAGE_VERTICAL_BANNER = "index/carousel_content_list";

    //初始化城市
    public static final String INIT_CITY_CODE = "index/setting_city";

    //获取城市列表
    public static final String CITY_LIST = "student/opcitys";

    //获取培训地点
    public static final String ADDRESS_LIST = "drill/combo_drill_list";

    //课程消息列表
    public static final String GET_PUSH_MSG_LIST = "student/student_message";

    //消息推送详情H5地址
    public static final String NOTIFY_MSG_URL = "stu/h5/push_detail";

    //提交错题成绩
    public static final String UPDATE_ERROR_QUESTION = "exercise/save_error_question";

    //查看考试成绩中的错题
    public static final String ERROR_QUESTION_CHOOSE = "exercise/look_performance_error_question";

    //删除错题
    public static final String CANCLE_ERROR_QUESTION = "exercise/remove_error_question";

    //课程包详情
    public static final String PACKAGE_DETAIL = "index/combo_detail";

    //教练详情
    public static final String TEACHER_DETAIL = "index/teacher_detail";

    //推荐的课程包
    public static final String RECOMMEND_PACKAGE = "index/recommend_combo";

    //套餐详情
    public static final String PACKAGE_STUDENT= "index/combo_student_index";

    //提现申请
    public static final String CASH_WITHDRAWAL  = "student/apply__withdraw_money";

    //我的余额变动
    public static final String CAPITAL_DETAIL = "student/my_balance_detail";

    //上传认证
    public static final String REAL_NAME = "student/real";

    //个人资料
    public static final String PERSON_INFO = "student/complete";

    //获取我的信息
    public static final String SELF_INFO = "student/my_message";

    //查看认证个人信息
    public static final String CERTIFICATION_INFO = "student/certification_detail";

}
