package com.galroro.tesla.proxy.proxy;

//添加时间契约类
public interface IAddTimeProxy {
    //增加一小时
    void addOneHour();
    //增加两小时
    void addTwoHours();
}
