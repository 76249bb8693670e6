/*
 * Copies the enableCacheSession boolean extra from the launching intent into QQLoginActivity's
 * field, keeping the field's current value when the extra is absent, after looking up ARouter's
 * serialization service.
 */
package com.valdevan.faceim.loginmodel.login.qq;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class QQLoginActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    QQLoginActivity substitute = (QQLoginActivity)target;
    substitute.enableCacheSession = substitute.getIntent().getBooleanExtra("enableCacheSession", substitute.enableCacheSession);
  }
}
