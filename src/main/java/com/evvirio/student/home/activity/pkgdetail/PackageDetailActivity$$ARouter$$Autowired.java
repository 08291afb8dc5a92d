/*
 * Injects routed arguments into PackageDetailActivity: inject casts its target to that activity
 * and copies the intent's "packageId" string extra into its packageId field, after fetching a
 * SerializationService through RouteNavigator.
 */
package com.evvirio.student.home.activity.pkgdetail;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import unnamed.RouteNavigator;

public class PackageDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = RouteNavigator.getInstance().navigation(SerializationService.class);
    PackageDetailActivity substitute = (PackageDetailActivity)target;
    substitute.packageId = substitute.getIntent().getStringExtra("packageId");
  }
}
