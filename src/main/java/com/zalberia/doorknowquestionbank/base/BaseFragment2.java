/*
 * An abstract Fragment base that inflates the layout id from initLayout, optionally registers with
 * the default EventBus, and then calls initialize once the activity is created. It offers request
 * helpers that go through the OkGoUtils singleton, toggle one shared LoadingDialog and pass each
 * body to handlerRespSuccess with the caller's requestCode. On onRefreshSuccess they hand
 * GetTokent a callback that replays the call. Tags of issued requests collect in OkGoTag, and
 * onDestroy cancels them through OkGo. onDestroy also unregisters from EventBus and disposes any
 * CompositeDisposable.
 */
package com.zalberia.doorknowquestionbank.base;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zalberia.doorknowquestionbank.ui.mine.mycourse.OkGoUtils.OkGoExpandUtils;
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.OkGoUtils.OkGoUtils;
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.OkGoUtils.RefreshCallback;
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.OkGoUtils.RequestCallback;
import com.zalberia.doorknowquestionbank.ui.widget.LoadingDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import io.reactivex.disposables.CompositeDisposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * use: 基础的
 */
public abstract class BaseFragment2 extends Fragment implements okGoUtilsInterFace {
    /**
     * Set in onCreateView and public so subclasses can look up child views in initialize().
     */
    public View view;
    public static int RequestToken = 111111;
    /**
     * Static and mutable, so every instance of every subclass reads and changes this same object.
     */
    public static JSONObject data = new JSONObject();
    /**
     * Shared by all requests from this fragment; whichever request finishes first hides it, even
     * if others are still loading.
     */
    public LoadingDialog dialog_book;
    private CompositeDisposable mCompositeDisposable;
    /**
     * Filled by every request helper, one entry per call including replays; onDestroy cancels each
     * entry, and nothing here removes them.
     */
    ArrayList<Object> OkGoTag = new ArrayList<>();
    private Lock lock = new ReentrantLock();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initLayout() is called twice on this path, so it must return the same id each time; -1
        // means no layout of its own.
        if (-1 != initLayout()) {
            // attachToRoot is false because the FragmentManager adds the returned view to
            // container itself; attaching here as well would fail when the view is added a second
            // time.
            view = inflater.inflate(initLayout(), container, false);
            return view;
        } else {


            view = super.onCreateView(inflater, container, savedInstanceState);
            return super.onCreateView(inflater, container, savedInstanceState);
        }

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // isRegistered is checked first because the default EventBus throws when the same
        // subscriber registers twice; a subclass that returns true from usedEventBus also needs at
        // least one @Subscribe method, or register throws.
        if (usedEventBus() && !EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        // Runs after onCreateView, so view is already set when a layout id was given, and after
        // EventBus registration, so this fragment's subscriber methods are already active while it
        // runs.
        initialize();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroy() {
        // Listeners and disposables are released before requests are cancelled, and
        // super.onDestroy() runs last.
        unregisterEventBus();
        unregisterDisposable();

        // Exceptions from the loop are swallowed so super.onDestroy() is still reached.
        try {
            for (int a = 0; a < OkGoTag.size(); a++) {
                // OkGo cancels the requests carrying this tag; with OkGoTag holding [A, B, A],
                // cancelTag runs three times, twice for A.
                OkGo.getInstance().cancelTag(OkGoTag.get(a));

                Log.d("Cancle", "已取消" + "\n" + OkGoTag.get(a) + "\n" + "网络请求");
            }
        } catch (Exception e) {

        }

        super.onDestroy();
    }

    private void unregisterEventBus() {
        // Must return the same value it returned in onActivityCreated, since that earlier call
        // decided whether registration happened.
        if (usedEventBus()) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void unregisterDisposable() {
        // Does nothing while the field is null; otherwise it disposes the container if needed,
        // clears it and nulls the field, so a second call does nothing.
        if (mCompositeDisposable != null) {
            if (!mCompositeDisposable.isDisposed()) {
                mCompositeDisposable.dispose();
            }
            mCompositeDisposable.clear();
            mCompositeDisposable = null;
        }
    }

    /**
     * Layout resource id to inflate, or -1 to fall back to Fragment's own onCreateView.
     */
    protected abstract int initLayout();

    /**
     * Setup hook called once per onActivityCreated, after the view exists and EventBus
     * registration is done.
     */
    protected abstract void initialize();

    /**
     * Override to return true to be registered in onActivityCreated and unregistered in onDestroy.
     */
    protected boolean usedEventBus() {
        return false;
    }

    /**
     * Debounces taps by making rl unclickable at once and starting a new thread that restores it
     * after about 1500 ms. Each call starts its own thread, so calls at 0 ms and 500 ms re-enable
     * rl at about 1500 ms and again at 2000 ms.
     */
    public void FastOnclick(View rl) {
        rl.setClickable(false);
        Thread t = new Thread(() -> {
            try {
                //让这个线程睡眠1.5秒
                Thread.sleep(1500);
                rl.setClickable(true);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        });
        t.start();
    }

    /**
     * Default success hook, which only hides the dialog. It declares no checked exception, so
     * overrides in subclasses cannot throw JSONException and must catch parse errors themselves.
     */
    protected void handlerRespSuccess(int requestCode, String data) {
        CancleDialog();
    }

    /**
     * Failure hook for subclasses; the default only hides the loading dialog.
     */
    protected void handlerRespFail(int requestCode, String errorMsg) {
        CancleDialog();
    }

    /**
     * Every request method follows the same pattern. It replaces a hidden dialog_book, records the tag and
     * issues the call. On onRefreshSuccess it calls GetTokent and reissues the request with
     * identical arguments. isdialog must be non-null because onStart unboxes it.
     */
    public void GETParams(final Context context, final int requestCode, final String url, final Object Tag, final Map<String, String> data, final Boolean isdialog) {
        // A new LoadingDialog is made per call unless one is already showing, which is then
        // reused so show and cancel from any request still in flight act on the same dialog.
        if (dialog_book == null || !dialog_book.isShowing()) dialog_book = new LoadingDialog(context);
        // Recorded before the call so onDestroy can cancel this request by the same Tag it is
        // given here.
        OkGoTag.add(Tag);
        OkGoUtils.INSTANCE.getParame(context, url, Tag, data, new RequestCallback() {
            @Override
            public void onStart() {
                // Example: request A with isdialog true and request B with isdialog false overlap;
                // B skips showing, but if B finishes first its CancleDialog hides the dialog while
                // A still runs.
                if (isdialog) ShowDialog();
            }

            @Override
            public void onSuccess(@NotNull Response<String> response) {
                CancleDialog();
                // The dialog is already hidden here, so the default hook's cancel does nothing;
                // requestCode is the caller's value, unchanged across any replay.
                handlerRespSuccess(requestCode, response.body());
            }

            @Override
            public void onRefreshSuccess() {
                // Hidden before the token step so the replay starts from a hidden dialog and may
                // create a new LoadingDialog.
                CancleDialog();
                GetTokent(context, new RefreshCallback() {
                    @Override
                    public void onRefreshSuccess() {
                        // The replay goes back through GETParams, so Tag is added to OkGoTag once
                        // more and is cancelled again in onDestroy; repeated onRefreshSuccess
                        // results keep replaying without a limit in this class.
                        GETParams(context, requestCode, url, Tag, data, isdialog);
                    }
                });
            }

            @Override
            public void onError(@NotNull Response<String> response) {
                // The whole response goes to the error dialog, which decides the text; the loading
                // dialog is hidden afterwards.
                OkGoExpandUtils.Companion.ShowErrorDialog(context, response);

                CancleDialog();
            }

            @Override
            public void onFinish() {
                // CancleDialog runs from several callbacks for one request; the isShowing guard
                // turns every call after the first into a no-op.
                CancleDialog();
            }
        });
    }

    public void GET(final Context context, final int requestCode, final String url, final Object Tag, final Boolean isdialog) {

        if (dialog_book == null || !dialog_book.isShowing()) dialog_book = new LoadingDialog(context);
        OkGoTag.add(Tag);
        // GET has no query map; its replay below calls GET itself rather than GETParams.
        OkGoUtils.INSTANCE.get(context, url, Tag, new RequestCallback() {
            @Override
            public void onStart() {
                if (isdialog) ShowDialog();
            }

            @Override
            public void onSuccess(@NotNull Response<String> response) throws JSONException {
                CancleDialog();
                handlerRespSuccess(requestCode, response.body());
            }

            @Override
            public void onRefreshSuccess() throws JSONException {
                CancleDialog();
                GetTokent(context, new RefreshCallback() {
                    @Override
                    public void onRefreshSuccess() {
                        GET(context, requestCode, url, Tag, isdialog);
                    }
                });
            }

            @Override
            public void onError(@NotNull Response<String> response) {
                OkGoExpandUtils.Companion.ShowErrorDialog(context, response);

                CancleDialog();
            }

            @Override
            public void onFinish() {
                CancleDialog();
            }
        });
    }

    public void fileonemorepost(final Context context, final int requestCode, final String url, final List<File> data, final Object Tag, final Boolean isdialog) {
        if (dialog_book == null || !dialog_book.isShowing()) dialog_book = new LoadingDialog(context);
        OkGoTag.add(Tag);

        // The file list is uploaded in one request; the replay reuses the same List instance, so
        // changes made to it before a retry affect what is sent.
        OkGoUtils.INSTANCE.filepost(context, url, data, Tag, new RequestCallback() {
            @Override
            public void onStart() {
                if (isdialog) ShowDialog();
            }

            @Override
            public void onSuccess(@NotNull Response<String> response) throws JSONException {
                CancleDialog();

                handlerRespSuccess(requestCode, response.body());
            }

            @Override
            public void onRefreshSuccess() throws JSONException {
                CancleDialog();

                GetTokent(context, new RefreshCallback() {
                    @Override
                    public void onRefreshSuccess() {

                        fileonemorepost(context, requestCode, url, data, Tag, isdialog);
                    }
                });

            }

            @Override
            public void onError(@NotNull Response<String> response) {

                OkGoExpandUtils.Companion.ShowErrorDialog(context, response);

                CancleDialog();
            }

            @Override
            public void onFinish() {
                CancleDialog();
            }
        });
    }

    public void POST(final Context context, final int requestCode, final String url, final JSONObject upjson, final Object Tag, final Boolean isdialog) {
        if (dialog_book == null || !dialog_book.isShowing()) dialog_book = new LoadingDialog(context);
        OkGoTag.add(Tag);


        // The replay passes this same upjson instance, so edits made to it between attempts go
        // into the retried call.
        OkGoUtils.INSTANCE.post(context, url, Tag, upjson, new RequestCallback() {
            @Override
            public void onStart() {
                if (isdialog) {
                    ShowDialog();
                }
            }

            @Override
            public void onSuccess(@NotNull Response<String> response) {
                CancleDialog();
                handlerRespSuccess(requestCode, response.body());
            }

            @Override
            public void onRefreshSuccess() {
                CancleDialog();
                GetTokent(context, new RefreshCallback() {
                    @Override
                    public void onRefreshSuccess() {
                        POST(context, requestCode, url, upjson, Tag, isdialog);
                    }
                });

            }

            @Override
            public void onError(@NotNull Response<String> response) {

                OkGoExpandUtils.Companion.ShowErrorDialog(context, response);

                CancleDialog();
            }

            @Override
            public void onFinish() {
                CancleDialog();
            }
        });
    }

    public void PUT(final Context context, final int requestCode, final String url, final JSONObject upjson, final Object Tag, final Boolean isdialog) {
        if (dialog_book == null || !dialog_book.isShowing()) dialog_book = new LoadingDialog(context);
        OkGoTag.add(Tag);

        // Same flow as POST, routed to OkGoUtils.put.
        OkGoUtils.INSTANCE.put(context, url, Tag, upjson, new RequestCallback() {
            @Override
            public void onStart() {
                if (isdialog) ShowDialog();
            }

            @Override
            public void onSuccess(@NotNull Response<String> response) throws JSONException {
                CancleDialog();
                handlerRespSuccess(requestCode, response.body());
            }

            @Override
            public void onRefreshSuccess() {
                CancleDialog();

                GetTokent(context, new RefreshCallback() {
                    @Override
                    public void onRefreshSuccess() {
                        PUT(context, requestCode, url, upjson, Tag, isdialog);
                    }
                });
            }

            @Override
            public void onError(@NotNull Response<String> response) {
                OkGoExpandUtils.Companion.ShowErrorDialog(context, response);

                CancleDialog();
            }

            @Override
            public void onFinish() {
                CancleDialog();
            }
        });
    }

    public void DELETE(final Context context, final int requestCode, final String url, final JSONObject upjson, final Object Tag, final Boolean isdialog) {
        if (dialog_book == null || !dialog_book.isShowing()) dialog_book = new LoadingDialog(context);
        OkGoTag.add(Tag);

        // Takes a JSONObject like POST and PUT and passes it to OkGoUtils.delete.
        OkGoUtils.INSTANCE.delete(context, url, Tag, upjson, new RequestCallback() {
            @Override
            public void onStart() {
                if (isdialog) ShowDialog();
            }

            @Override
            public void onSuccess(@NotNull Response<String> response) throws JSONException {
                CancleDialog();
                handlerRespSuccess(requestCode, response.body());
            }

            @Override
            public void onRefreshSuccess() throws JSONException {
                CancleDialog();
                GetTokent(context, new RefreshCallback() {
                    @Override
                    public void onRefreshSuccess() {
                        DELETE(context, requestCode, url, upjson, Tag, isdialog);
                    }
                });
            }

            @Override
            public void onError(@NotNull Response<String> response) {
                OkGoExpandUtils.Companion.ShowErrorDialog(context, response);

                CancleDialog();
            }

            @Override
            public void onFinish() {
                CancleDialog();
            }
        });
    }

    public void POST_Token(final Context context, final int requestCode, final String url, final JSONObject upjson, final Object Tag,
                           final Boolean IsAddHeader, final Boolean isdialog) {
        if (dialog_book == null || !dialog_book.isShowing()) dialog_book = new LoadingDialog(context);
        OkGoTag.add(Tag);


        // IsAddHeader is forwarded to LoginPost unchanged and reused by the replay.
        OkGoUtils.INSTANCE.LoginPost(context, url, Tag, upjson, IsAddHeader, new RequestCallback() {
            @Override
            public void onStart() {
                if (isdialog) {
                    ShowDialog();
                }
            }

            @Override
            public void onSuccess(@NotNull Response<String> response) throws JSONException {
                CancleDialog();
                handlerRespSuccess(requestCode, response.body());

            }

            @Override
            public void onRefreshSuccess() throws JSONException {
                CancleDialog();

                GetTokent(context, new RefreshCallback() {
                    @Override
                    public void onRefreshSuccess() {

                        POST_Token(context, requestCode, url, upjson, Tag, IsAddHeader, isdialog);
                    }
                });

            }

            @Override
            public void onError(@NotNull Response<String> response) {
                OkGoExpandUtils.Companion.ShowErrorDialog(context, response);

                CancleDialog();
            }

            @Override
            public void onFinish() {
                CancleDialog();
            }
        });
    }

    /**
     * The visibility check avoids calling show() on a dialog that another request already shows;
     * exceptions from show() are swallowed, so the request then runs without an indicator.
     */
    private void ShowDialog() {
        if (dialog_book != null && dialog_book.isShowing() == false) {
            try {
                dialog_book.show();

            } catch (Exception e) {

            }

        }
    }

    /**
     * cancel() also fires any cancel listener set on the LoadingDialog; exceptions are swallowed
     * so the calling callback still continues.
     */
    private void CancleDialog() {
        if (dialog_book != null && dialog_book.isShowing()) {
            try {
                dialog_book.cancel();
            } catch (Exception e) {

            }

        }
    }

    /**
     * Called from every onRefreshSuccess with a callback that replays the request. The base body
     * is empty and never invokes c, so replays happen only in a subclass that overrides this and
     * calls c.onRefreshSuccess().
     */
    public void GetTokent(Context context, RefreshCallback c) {

    }
}
