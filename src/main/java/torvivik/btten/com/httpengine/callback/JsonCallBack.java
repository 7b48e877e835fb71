/*
 * Generic OkGo callback that parses each response body with Gson into the given class, then reads
 * its ResponeBean status: status 1 returns the parsed object, anything else throws
 * CallBackException carrying the server's info text or a default. Subclasses receive results only
 * through onCallBackSuccess or onCallBackError, and errors are first turned into user-facing text
 * by checkFail.
 */
package torvivik.btten.com.httpengine.callback;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.lzy.okgo.callback.AbsCallback;

import torvivik.btten.com.commonutils.UserUtils;
import torvivik.btten.com.httpbean.NeedLoginBean;
import torvivik.btten.com.httpbean.ResponeBean;
import torvivik.btten.com.httpengine.CallBackException;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

public abstract class JsonCallBack<T> extends AbsCallback<T> {

	private Class<T> clazz;

	public JsonCallBack(Class<T> clazz) {
		this.clazz = clazz;
	}

	/**
	 * T must be a ResponeBean subclass, since the parsed result is cast to it. A status 1 reply
	 * that needs login still returns its data, after logging the user off and posting
	 * NeedLoginBean.
	 */
	@Override
	public T convertResponse(Response response) throws Throwable {

		ResponseBody body = response.body();
		if (body == null)
			return null;
		Gson gson = new Gson();
		T data = null;
		if (clazz != null) {
			data = gson.fromJson(body.string(), clazz);
		}
		ResponeBean responeBean = (ResponeBean) data;
		if (responeBean.getStatus() == 1) {
			//-----正确回调----
			if (responeBean.needLogin()) {
				//----需要登录----
				UserUtils.logOff();
				EventBus.getDefault().post(new NeedLoginBean());
			}
			return data;
		} else {
			//------code错误-----
			throw new CallBackException(TextUtils.isEmpty(responeBean.getInfo()) ? "请求数据不正确" : responeBean.getInfo());
		}
	}

	@Override
	// 请求成功
	public void onSuccess(com.lzy.okgo.model.Response<T> response) {

		// A null body, as from an empty response, ends here with no callback to the subclass.
		T data = response.body();
		if (data != null) {
			onCallBackSuccess(data);
		}
	}

	@Override
	// 请求失败
	public void onError(com.lzy.okgo.model.Response<T> response) {
		super.onError(response);

		Throwable throwable = response.getException();
		if (throwable != null) {
			onCallBackError(checkFail(throwable));
		}

	}

	public abstract void onCallBackSuccess(T t);

	public abstract void onCallBackError(String error);


	private static String checkFail(Throwable throwable) {

		// Only one cause level is unwrapped, so a timeout wrapped twice falls through to the
		// generic message.
		Throwable error = throwable.getCause();
		if (error != null) {
			throwable = error;
		}
		if (throwable instanceof SocketTimeoutException) {
			return "网络连接不稳定呢，请稍候再试试吧";
		}
		if (throwable instanceof UnknownHostException) {
			return "网络连接不稳定呢，请稍候再试试吧";
		}
		if (throwable instanceof IllegalStateException) {
			Log.e("errNet", throwable.toString());
			return "网络不给力,请检查网络设置";
		}
		if (throwable instanceof CallBackException) {
			Log.e("errNet", throwable.toString());
			return throwable.getMessage();
		}
		return "网络不给力,请检查网络设置";

	};
}
