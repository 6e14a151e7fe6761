/*
 * Abstract receiver for request outcomes: subclasses must handle both failure forms, while the
 * success and progress hooks do nothing by default. getUrl prefixes the stored url with a space,
 * so an unset url yields " null".
 */
package com.caldario.mobilelib.i;

public abstract class RequestCallback<T> {
	String url;
	public void setUrl(String url){
		this.url=url;
	}
	public String getUrl(){
		return " "+url;
	}
	public abstract void failed(Object errorModel);
	public abstract void failed(int erroType,Object errorModel);
	public void success(Object... result){
	};
	public void success(){
	};
	public void success(T result){
	};
	public void progress(long progress,long total,Object param){
		
	};
}
