/*
 * Base for fragments, matching AbstractActivity: onCreateView inflates the subclass's layout id,
 * and onActivityCreated captures the host activity, registers with EventBus if requested, then
 * runs initView before init. Navigation, loading-dialog and similar helpers pass the call on to
 * the host, so the host must be an AbstractActivity. The EventBus registration and the RxJava
 * subscriptions end in onDestroyView, not onDestroy, which ties them to the view's lifetime.
 */
package com.zalberia.doorknowquestionbank.base.old;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

/**
 * 基类的Fragment
 */
public abstract class AbstractFragment extends Fragment {
  // 父控件
  private AbstractActivity parentActivity;
  // 订阅管理器
  private CompositeDisposable mCompositeDisposable;
  private Snackbar mSnackbar;

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // A null layout id falls back to Fragment's default, which creates no view.
    if (initFragmentLayout() != null) {
      return inflater.inflate(initFragmentLayout(), container, false);
    } else {
      return super.onCreateView(inflater, container, savedInstanceState);
    }
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // 获取父控件, 并赋值给我们声明的变量
    parentActivity = (AbstractActivity) getActivity();
    // 判断时侯使用事件总线
    if (isUseEventBus()) {
      EventBus.getDefault().register(this);
    }

    // 初始化控件
    initView();
    // 初始化数据
    init();
  }

  /**
   * Teardown follows the view, so when the view is recreated, for example on a back-stack return,
   * onActivityCreated registers and subscribes again.
   */
  @Override public void onDestroyView() {
    if (isUseEventBus()) {
      EventBus.getDefault().unregister(this);
    }
    dispose();
    super.onDestroyView();
  }

  // 初始化Fragment布局
  protected abstract Integer initFragmentLayout();

  // 初始化控件的方法
  protected abstract void initView();

  // 初始化数据的方法
  protected abstract void init();

  // 是否使用事件总线
  protected boolean isUseEventBus() {
    return false;
  }

  // 添加订阅
  protected void addDisposable(Disposable disposable) {
    if (mCompositeDisposable == null) {
      mCompositeDisposable = new CompositeDisposable();
    }
    mCompositeDisposable.add(disposable);
  }

  // 取消订阅
  private void dispose() {
    if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
      mCompositeDisposable.dispose();
      mCompositeDisposable = null;
    }
  }

  /**
   * 默认跳转
   *
   * @param c 要打开的Activity
   */
  protected void openActivity(Class<?> c) {
    this.parentActivity.openActivity(c);
  }

  /**
   * 指定跳转Intent
   */
  protected void openActivity(Intent intent) {
    this.parentActivity.openActivity(intent);
  }

  /**
   * 关闭Activity
   */
  protected void closeActivity() {
    this.parentActivity.closeActivity();
  }

  /**
   * 显示加载动画弹框
   */
  protected void showLoading() {
    this.parentActivity.showLoading();
  }

  /**
   * 隐藏加载动画弹框
   */
  public void dismissLoading() {
    this.parentActivity.dismissLoading();
  }

  /**
   * 显示SnackBar
   */
  protected void showSnackBar(View v, CharSequence c) {
    // getContext is null while the fragment is detached.
    Toast toast = Toast.makeText(getContext(),c,Toast.LENGTH_SHORT);
    toast.show();
  }


  private Gson gson;

  protected Gson useGson() {
    if (gson == null) {
      gson = new Gson();
    }
    return gson;
  }
}
