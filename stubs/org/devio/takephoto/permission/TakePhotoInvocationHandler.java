// Stand-in for TakePhoto's TakePhotoInvocationHandler: a proxy that asks the listener before each
// call and holds the call back while permission is asked (WAIT).
package org.devio.takephoto.permission;

import org.devio.takephoto.model.InvokeParam;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class TakePhotoInvocationHandler implements InvocationHandler {
    private final InvokeListener listener;
    private Object delegate;

    private TakePhotoInvocationHandler(InvokeListener listener) { this.listener = listener; }

    public static TakePhotoInvocationHandler of(InvokeListener listener) {
        return new TakePhotoInvocationHandler(listener);
    }

    public Object bind(Object delegate) {
        this.delegate = delegate;
        return Proxy.newProxyInstance(delegate.getClass().getClassLoader(), delegate.getClass().getInterfaces(), this);
    }

    @Override public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        InvokeParam param = new InvokeParam(delegate, method, args);
        if (listener.invoke(param) == PermissionManager.TPermissionType.WAIT) return null;
        return param.call();
    }
}
