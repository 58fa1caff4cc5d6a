// Stand-in for JMessage's BasicCallback (cn.jpush.im.api), which Maven Central does not serve: the
// answer to an IM call, a response code (0 = success) and a message.
package cn.jpush.im.api;

public abstract class BasicCallback {
    public abstract void gotResult(int responseCode, String responseMessage);
}
