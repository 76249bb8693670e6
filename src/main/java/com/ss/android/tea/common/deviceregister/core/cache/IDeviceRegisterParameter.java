/*
 * Contract for any source of device registration parameters, returned as a string array.
 */
package com.ss.android.tea.common.deviceregister.core.cache;

public interface IDeviceRegisterParameter {

    String[] getRegisterParams();
}
