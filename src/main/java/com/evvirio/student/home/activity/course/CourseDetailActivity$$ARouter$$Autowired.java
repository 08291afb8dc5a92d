/*
 * Fills CourseDetailActivity's @Autowired courseId field from the launching intent's "courseId"
 * string extra whenever inject runs, after fetching a SerializationService through RouteNavigator.
 */
package com.evvirio.student.home.activity.course;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import unnamed.RouteNavigator;

public class CourseDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = RouteNavigator.getInstance().navigation(SerializationService.class);
    CourseDetailActivity substitute = (CourseDetailActivity)target;
    substitute.courseId = substitute.getIntent().getStringExtra("courseId");
  }
}
