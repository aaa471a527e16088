/*
 * Base of a handler chain over pen data of type T. It stores the presenter and a next-handler
 * link, but never sets or follows that link itself.
 */
package cn.renrador.pen.handler;

import cn.renrador.pen.service.RobotServiceContract;

/**
 * 笔数据处理链的一环：能处理的数据自己处理并上报给 servicePresenter，其余交给 nextHandler
 */
public abstract class RobotHandler<T> {
    protected RobotServiceContract.ServicePresenter servicePresenter;
    protected RobotHandler<T> nextHandler;

    public RobotHandler(RobotServiceContract.ServicePresenter servicePresenter) {
        this.servicePresenter = servicePresenter;
    }

    public abstract void handle(T data);
}
