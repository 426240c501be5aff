/*
 * Wraps Apache HttpClient for one-shot GET or POST requests and for reading the response entity,
 * and checks network connectivity. request returns the entity only for status 200 and null in
 * every other case. The caller then passes that entity to getContent for its stream and to
 * getContentLength for its size, and must read the stream itself.
 */
package com.teltatia.launcher.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpUtil {

	public static final int METHOD_GET = 0;
	
	public static final int METHOD_POST = 1;
	
	/**
	 * Returns null for an empty url, an unknown method code, a non-200 status or an I/O error.
	 * Callers cannot tell these cases apart.
	 */
	public static HttpEntity request(String url, List<NameValuePair> params, int method) {
		if(TextUtils.isEmpty(url))
			return null;
		
		HttpClient httpclient = new DefaultHttpClient();
		HttpUriRequest request = null;
		HttpResponse response;
		// Both the connect timeout and the read timeout are 6000 ms.
		httpclient.getParams().setParameter("http.connection.timeout", 6000);  
		httpclient.getParams().setParameter("http.socket.timeout", 6000); 
		
		switch(method){
		case METHOD_GET:
			StringBuilder sb = new StringBuilder(url);
			// Values are appended without URL encoding. For example, params a=1 and b=2 give
			// url?a=1&b=2.
			if(params != null && !params.isEmpty()){
				sb.append('?');
				for(NameValuePair param : params){
					sb.append(param.getName()).append('=').append(param.getValue()).append('&');
				}
				// Removes the trailing '&' left by the loop.
				sb.deleteCharAt(sb.length() - 1);
			}
			request = new HttpGet(sb.toString());
			break;
		case METHOD_POST:
			HttpPost post = new HttpPost(url);
			request = post;
			if(params != null && !params.isEmpty())
				try {
					// POST sends the params as a UTF-8 form body. An encoding error leaves the
					// POST without a body but still sends it.
					UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, "UTF-8");
					post.setEntity(entity);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			break;
		}
		
		if(request == null)
			return null;
		
		try {
			response = httpclient.execute(request);

			if(response.getStatusLine().getStatusCode() == 200){
				// The entity is returned unread. Its stream stays open until the caller consumes
				// it.
				return response.getEntity();
			}

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static InputStream getContent(HttpEntity entity) {
		InputStream is = null;
		if (entity != null)
			try {
                is=entity.getContent();
			} catch (IOException e) {
				e.printStackTrace();
			}
		return is;
	}
	
	public static long getContentLength(HttpEntity entity){
		if(entity != null)
			return entity.getContentLength();
		else return 0L;
	}

	public static boolean isNetworkConnected(Context context) {
	        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	        
	        if (manager != null) {
	        	  // Returns true as soon as any network reports CONNECTED. Having no networks, or
	        	  // no ConnectivityManager, gives false.
	        	  NetworkInfo[] networkInfos = manager.getAllNetworkInfo() ;         
		          for (NetworkInfo networkInfo : networkInfos) {			  
			            if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {	            
			                return true;
			            }
		          }		          
	        }		        
	        return false;
	}
	
}
