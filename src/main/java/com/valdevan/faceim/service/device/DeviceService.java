/*
 * A process-wide singleton that forwards every IDeviceService call to the delegate set by
 * setDelegate. Until a delegate is set, delegate is null and each forwarded call throws
 * NullPointerException.
 */
package com.valdevan.faceim.service.device;

public class DeviceService implements IDeviceService{
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static volatile DeviceService INSTANCE = new DeviceService();

    private IDeviceService delegate;

    public static DeviceService getInstance() {
        return INSTANCE;
    }

    private DeviceService() {

    }

    public void setDelegate(IDeviceService deviceService) {
        this.delegate = deviceService;
    }

    @Override
    public String getModel() {
        return delegate.getModel();
    }

    @Override
    public boolean isEmui() {
        return delegate.isEmui();
    }

    @Override
    public String getLocale() {
        return delegate.getLocale();
    }

    @Override
    public String getVersionName() {
        return delegate.getVersionName();
    }
}
