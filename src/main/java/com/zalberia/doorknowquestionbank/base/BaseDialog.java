/*
 * Gives a Dialog subclass helpers to issue GET, GET with a query map, multi-file upload, POST,
 * PUT, DELETE and a header-option POST through the OkGoUtils singleton. Each call is routed
 * through a RequestCallback that shows and hides one shared LoadingDialog. A successful body goes
 * to handlerRespSuccess with the caller's requestCode, so a subclass tells results apart by that
 * code. When the callback reports onRefreshSuccess, the dialog is hidden and GetTokent receives a
 * RefreshCallback that replays the identical call. Errors are shown through
 * OkGoExpandUtils.ShowErrorDialog.
 */
package com.zalberia.doorknowquestionbank.base;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;

import com.zalberia.doorknowquestionbank.ui.mine.mycourse.OkGoUtils.OkGoExpandUtils;
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.OkGoUtils.OkGoUtils;
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.OkGoUtils.RefreshCallback;
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.OkGoUtils.RequestCallback;
import com.zalberia.doorknowquestionbank.ui.widget.LoadingDialog;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseDialog extends Dialog {
    /**
     * Shared by every request from this dialog, so the first request to reach onSuccess, onError
     * or onFinish hides it even while other requests are still running; public so subclasses can
     * read or replace it.
     */
    public LoadingDialog dialog_book;
    private Lock lock = new ReentrantLock();
    /**
     * One entry is appended per call, replays included, so a request retried twice leaves its tag
     * here three times; entries are only ever added in this class.
     */
    ArrayList<Object> OkGoTag = new ArrayList<>();

    /**
     * themeResId is passed straight to Dialog to style this window; the LoadingDialog is built
     * later, per request, from the context given to that request.
     */
    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Default success hook, which only hides the loading dialog and ignores data. Subclasses
     * override it to parse the body, switching on requestCode; it declares JSONException so
     * overrides can parse with org.json without catching, and the exception then propagates out of
     * each onSuccess.
     */
    protected void handlerRespSuccess(int requestCode, String data) throws JSONException {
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
     * issues the call. On onRefreshSuccess it calls GetTokent and reissues the same request with
     * identical arguments. isdialog must be non-null because onStart unboxes it.
     */
    public void GETParams(final Context context, final int requestCode, final String url, final Object Tag, final Map<String, String> data, final Boolean isdialog) {
        // A new LoadingDialog is made per call unless one is already showing, so show and cancel
        // from any request still in flight act on the current shared dialog.
        if (dialog_book == null || !dialog_book.isShowing()) dialog_book = new LoadingDialog(context);
        // The same Tag is also handed to OkGoUtils, so it is the handle OkGo can later use to
        // cancel this request.
        OkGoTag.add(Tag);
        OkGoUtils.INSTANCE.getParame(context, url, Tag, data, new RequestCallback() {
            @Override
            public void onStart() {
                // With isdialog false nothing is shown, but this request's later CancleDialog
                // calls still hide a dialog that another request with isdialog true is showing.
                if (isdialog) ShowDialog();
            }

            @Override
            public void onSuccess(@NotNull Response<String> response) throws JSONException {
                // The dialog is hidden before the subclass hook runs, so the default hook's own
                // cancel finds it already hidden and does nothing.
                CancleDialog();
                handlerRespSuccess(requestCode, response.body());
            }

            @Override
            public void onRefreshSuccess() {
                // Hidden before the token step so the replay starts from a hidden dialog and may
                // build a fresh LoadingDialog.
                CancleDialog();
                GetTokent(context, new RefreshCallback() {
                    @Override
                    public void onRefreshSuccess() {
                        // The replay re-enters GETParams with the captured arguments, so Tag is
                        // appended to OkGoTag again and the dialog is shown again when isdialog is
                        // true; if the replay also ends in onRefreshSuccess the cycle repeats,
                        // with no count limit in this class.
                        GETParams(context, requestCode, url, Tag, data, isdialog);
                    }
                });
            }

            @Override
            public void onError(@NotNull Response<String> response) {
                // The error dialog is shown first and receives the whole response, so it decides
                // what text to display; the loading dialog is cancelled afterwards.
                OkGoExpandUtils.Companion.ShowErrorDialog(context, response);
                CancleDialog();
            }

            @Override
            public void onFinish() {
                // CancleDialog is called from onSuccess, onError and here; its isShowing guard
                // makes every call after the first do nothing.
                CancleDialog();
            }
        });
    }

    public void GET(final Context context, final int requestCode, final String url, final Object Tag, final Boolean isdialog) {

        if (dialog_book == null || !dialog_book.isShowing()) dialog_book = new LoadingDialog(context);
        OkGoTag.add(Tag);
        // Same flow as GETParams without a query map; the replay below calls GET, not GETParams.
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

        // data is the list of files sent in one upload; the replay passes the same List instance,
        // so files the caller adds or removes before a retry change what is sent.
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
                        // Replays the upload with the same url, file list, Tag and isdialog.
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


        // upjson is the JSON body; the replay passes the same JSONObject instance, so edits made
        // to it between the first attempt and the retry go into the replayed call.
        OkGoUtils.INSTANCE.post(context, url, Tag, upjson, new RequestCallback() {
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

        // DELETE takes a JSONObject like POST and PUT and passes it to OkGoUtils.delete.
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


        // IsAddHeader is passed to LoginPost unchanged and reused as-is by the replay; it is
        // unboxed only inside OkGoUtils, not here.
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
     * Shows only when not already visible, so overlapping requests call show() once. Any exception
     * from show() is swallowed, and the request then runs without an indicator.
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
     * cancel() also fires any cancel listener set on the LoadingDialog. Exceptions are swallowed
     * so the calling callback still reaches handlerRespSuccess or ShowErrorDialog.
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
     * Every onRefreshSuccess calls this with a callback that replays the request. The base body is
     * empty and never invokes c, so no replay happens in this class; a subclass overrides it and
     * calls c.onRefreshSuccess() when the request should be retried.
     */
    public void GetTokent(Context context, RefreshCallback c) {

    }


}
