// Stand-in for TakePhoto's InvokeParam: a TakePhoto call held back while permission is asked.
package org.devio.takephoto.model;

import java.lang.reflect.Method;

public class InvokeParam {
    final Object target;
    final Method method;
    final Object[] args;

    public InvokeParam(Object target, Method method, Object[] args) {
        this.target = target;
        this.method = method;
        this.args = args;
    }

    public Method getMethod() { return method; }

    /** Makes the held call. */
    public Object call() throws Exception { return method.invoke(target, args); }
}
