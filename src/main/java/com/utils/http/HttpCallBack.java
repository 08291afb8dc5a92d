/*
 * Turns Novate's string callback into a typed success and failure pair. onNext parses the body
 * into ReponseInfo using the class given to the constructor, and passes the payload to onSuccess
 * when code is "0". Every other outcome goes to onFail with a message: a non-zero code, a parse
 * exception or a transport error. Cancellation reports nothing.
 */
package com.utils.http;

import android.util.Log;

import com.tamic.novate.callback.RxStringCallback;

public abstract class HttpCallBack<T> extends RxStringCallback {
    private Class resultClass;

    public HttpCallBack(Class resultClass){
        this.resultClass = resultClass;
    }

    @Override
    public void onNext(Object tag, String response) {
        try {
            ReponseInfo info = GsonUtils.fromJsonObject(response, resultClass);
            // A null code, or a null result from Gson for an empty body, throws here and is caught
            // below, so it also ends in onFail.
            if(info.getCode().equals("0")){
                onSuccess((T) info.getData());
            }else{
                if(info.getMsg()!=null)
                    Log.e("HttpCallBack", tag + ":" + info.getMsg());

                onFail(info.getMsg());
            }
        }catch(Exception e){
            e.printStackTrace();
            onFail(e.getMessage());
        }
    }

    @Override
    public void onError(Object tag, com.tamic.novate.Throwable e) {
        e.printStackTrace();
        onFail(e.getMessage());
    }

    @Override
    public void onCancel(Object tag, com.tamic.novate.Throwable e) {

    }


    public abstract void onSuccess(T obj);
    public abstract void onFail(String msg);
}
