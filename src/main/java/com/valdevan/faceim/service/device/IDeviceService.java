/*
 * Device facts the app reads: model, EMUI check, locale and version name.
 */
package com.valdevan.faceim.service.device;

public interface IDeviceService {
    String getModel();
    boolean isEmui();
    String getLocale();
    String getVersionName();
}
