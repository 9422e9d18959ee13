/*
 * Sends signed POST and GET requests with Apache HttpClient. Each call builds a fresh client with
 * pool, connect and read timeouts, and adds identity headers: an app name from preferences, the
 * app version from the package manager (cached in a static field), a fixed user name and an MD5
 * password. For POST the password covers the URL-encoded form body. For GET it covers only the
 * secret. The response body is read line by line, and any exception makes the call return null.
 */
package com.telvenor.ic.net;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.telvenor.ic.util.LogUtil;
import com.telvenor.ic.util.MD5Util;
import com.telvenor.ic.util.PreferenceListUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpAPIUtil {
  private static String TAG = LogUtil.getTag(HttpAPIUtil.class);
  /**
   * Milliseconds to wait for a connection from the connection manager: 10 000.
   */
  private static int poolTimeout = 1000 * 10;
  private static int connectionTimeout = 1000 * 30;
  /**
   * Connect and read timeouts are each 30 000 ms; a read timeout is not a ConnectTimeoutException,
   * so it falls to the generic catch.
   */
  private static int socketTimeout = 1000 * 30;

  /**
   * 会自定义生成http请求头、超时时间设置
   * 
   * @param pairs 参数键值对
   * @param url 请求路径。
   * @return 请求结果的字符串表示。无结果返回null.
   */
  public static String postRequest(Context context, List<NameValuePair> pairs, String url) {
    String result = null;
    BufferedReader reader = null;
    try {
      HttpClient client = new DefaultHttpClient();
      HttpParams params = client.getParams();
      ConnManagerParams.setTimeout(params, poolTimeout);
      HttpConnectionParams.setConnectionTimeout(params, connectionTimeout);
      HttpConnectionParams.setSoTimeout(params, socketTimeout);

      HttpPost post = new HttpPost(url);
      // Pairs are joined in list order and UTF-8 encoded; for example a=1 and b="x y" give the
      // body a=1&b=x+y.
      UrlEncodedFormEntity entity = new UrlEncodedFormEntity(pairs, "utf-8");
      // The form entity holds its bytes in memory and hands out a new stream on each call, so
      // reading it here still leaves the body intact for sending below.
      InputStream inputStream = entity.getContent();
      String content = readStream(inputStream);
      // the password header is the MD5 of the form body plus the app secret
      String password = content + "YOUR_APP_SECRET";
      password = MD5Util.getMD5String(password);
      // If the AppName preference is missing, toString throws, the generic catch swallows it, and
      // the method returns null without sending.
      post.addHeader("X-TELVENOR-APPNAME", PreferenceListUtil.getInstance(context)
          .getObject("AppName").toString());
      post.addHeader("X-TELVENOR-APPVERSION", getAppVersion(context));
      post.addHeader("X-TELVENOR-USERNAME", "YOUR_APP_USER");
      // Lower-casing fixes the hex digest to one case whatever MD5Util returns.
      post.addHeader("X-TELVENOR-PASSWORD", password.toLowerCase());
      post.setEntity(entity);
      // The status code is not checked, so an error status still returns its body text.
      HttpResponse response = client.execute(post);

      reader = new BufferedReader(new InputStreamReader(response.getEntity()
          .getContent()));
      StringBuffer buffer = new StringBuffer("");
      String line = "";
      // Every line, the last one too, gets the separator, so a body of "ok" comes back as "ok"
      // plus a trailing newline on Android.
      String NL = System.getProperty("line.separator");
      while ((line = reader.readLine()) != null) {
        buffer.append(line + NL);
      }
      result = buffer.toString();

    } catch (ConnectTimeoutException e) {
      // a timeout leaves the result null
    } catch (Exception e) {
      // Any other failure also leaves result null, because result is only assigned after the whole
      // body has been read.
      e.getMessage();
    } finally {
      // The reader is still null if the failure came before a response arrived.
      if (reader != null) {
        try {
          reader.close();
        } catch (IOException e) {
          e.getMessage();
        }
      }
    }
    return result;

  }

  /**
   * 会自定义生成http请求头、超时时间设置
   * 
   * @param url 请求路径。包含参数。
   * @return 请求结果的字符串表示。无结果返回null.
   */
  public static String getRequest(Context context, String url) {
    String result = null;
    BufferedReader reader = null;
    try {
      HttpClient client = new DefaultHttpClient();
      HttpParams params = client.getParams();
      ConnManagerParams.setTimeout(params, poolTimeout);
      HttpConnectionParams.setConnectionTimeout(params, connectionTimeout);
      HttpConnectionParams.setSoTimeout(params, socketTimeout);

      // The GET password depends only on the secret, so the same header value goes with every GET.
      String password = MD5Util.getMD5String("YOUR_APP_SECRET");
      HttpGet get = new HttpGet(url);
      get.addHeader("X-TELVENOR-APPNAME", PreferenceListUtil.getInstance(context)
          .getObject("AppName").toString());
      get.addHeader("X-TELVENOR-APPVERSION", getAppVersion(context));
      get.addHeader("X-TELVENOR-USERNAME", "YOUR_APP_USER");
      get.addHeader("X-TELVENOR-PASSWORD", password.toLowerCase());
      HttpResponse response = client.execute(get);
      reader = new BufferedReader(new InputStreamReader(response.getEntity()
          .getContent()));
      StringBuffer buffer = new StringBuffer("");
      String line = "";
      String NL = System.getProperty("line.separator");
      while ((line = reader.readLine()) != null) {
        buffer.append(line + NL);
      }
      result = buffer.toString();

    } catch (ConnectTimeoutException e) {
      // a timeout leaves the result null
    } catch (Exception e) {
      e.getMessage();
    } finally {
      if (reader != null) {
        try {
          reader.close();
        } catch (IOException e) {
          e.getMessage();
        }
      }
    }
    // the server's error page is treated as no result
    if (result != null) {
      // Matching is by substring anywhere in the body, so any reply containing that message is
      // dropped.
      if (result.contains("报歉，由于程序问题导致出错，请联系示例网")) {
        result = null;
      }
    }
    return result;
  }


  /**
   * Filled lazily by getAppVersion and shared by all calls.
   */
  private static String appVersion;

  private static String getAppVersion(Context context) {
    // A null or empty value triggers the lookup. If the package is not found, the value stays null
    // and is looked up again on the next call.
    if (TextUtils.isEmpty(appVersion)) {
      try {
        appVersion =
            context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
      } catch (PackageManager.NameNotFoundException e) {
      }
    }
    return appVersion;
  }

  /**
   * Reads the stream into one string with line breaks removed, then closes both the stream and the
   * reader. An IOException returns whatever was read before it.
   */
  private static String readStream(InputStream is) {
    BufferedReader in = new BufferedReader(new InputStreamReader(is));
    StringBuffer buffer = new StringBuffer();
    String line = "";
    try {
      while ((line = in.readLine()) != null) {
        buffer.append(line);
      }
    } catch (IOException e) {
      e.getMessage();
    } finally {
      if (is != null) {
        try {
          is.close();
        } catch (IOException e) {
          e.getMessage();
        }
      }
      if (in != null) {
        try {
          in.close();
        } catch (IOException e) {
          e.getMessage();
        }
      }
    }

    return buffer.toString();
  }

}
