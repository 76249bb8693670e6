/*
 * Singleton facade that forwards execute, start and release to a delegate ICvService. setService
 * must be called first, because each forward uses the delegate field, which starts null.
 */
package com.valdevan.faceim.service.cv;

public class CvService implements ICvService {

    private static CvService instance = new CvService();

    public static CvService getInstance() {
        return instance;
    }

    private ICvService service;

    private CvService() {

    }

    public void setService(ICvService service) {
        this.service = service;
    }

    @Override
    public <Controller extends IController> Controller execute(IRequest<?, Controller> request) {
        return service.execute(request);
    }

    @Override
    public void release() {
        service.release();
    }

    @Override
    public void start() {
        service.start();
    }

}
