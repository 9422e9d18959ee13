/*
 * Wraps four upload endpoints. Each method builds a list of form pairs from its string arguments
 * and posts it through HttpAPIUtil.postRequest, returning the response text or null. The order of
 * the pairs fixes the body text that postRequest hashes into the password header, so adding or
 * reordering pairs changes that header.
 */
package com.telvenor.ic.net;

import android.content.Context;

import com.telvenor.ic.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HttpUploadUtil {
  private static final String TAG = LogUtil.getTag(HttpUploadUtil.class);

  public static String uploadUser(Context context, String udid, String suid, String createTime) {
    List<NameValuePair> params = new ArrayList<NameValuePair>();
    params.add(new BasicNameValuePair("UDID", udid));
    params.add(new BasicNameValuePair("suid", suid));
    params.add(new BasicNameValuePair("createTime", createTime));
    // Creates the user on the server from the device id, server id and creation time.
    String url = "http://api.example/iC/User";
    return HttpAPIUtil.postRequest(context, params, url);
  }

  /**
   * Only troubleID and addTime go in the body. suid is placed unencoded in the URL path, for
   * example suid 42 gives .../iC/User/42/TroubleInfo.
   */
  public static String uploadTroubleInfo(Context context, String troubleID, String addTime,
      String suid) {
    List<NameValuePair> params = new ArrayList<NameValuePair>();
    params.add(new BasicNameValuePair("troubleID", troubleID));
    params.add(new BasicNameValuePair("addTime", addTime));
    String url = "http://api.example/iC/User/" + suid + "/TroubleInfo";
    return HttpAPIUtil.postRequest(context, params, url);
  }

  public static String uploadTestResult(Context context, String udid, String troubleID,
      String testTime, String tagIDs, String score, String treatments, String status) {
    List<NameValuePair> params = new ArrayList<NameValuePair>();
    params.add(new BasicNameValuePair("UDID", udid));
    params.add(new BasicNameValuePair("troubleID", troubleID));
    params.add(new BasicNameValuePair("testTime", testTime));
    // tagIDs is wrapped in literal quotes before encoding, so 1,2 is sent as %221%2C2%22. A null
    // tagIDs becomes the text "null" in quotes.
    params.add(new BasicNameValuePair("tagIDs", "\"" + tagIDs + "\""));
    params.add(new BasicNameValuePair("score", score));
    params.add(new BasicNameValuePair("treatments", treatments));
    params.add(new BasicNameValuePair("status", status));
    String url = "http://api.example/iC/UserTestInfo";
    return HttpAPIUtil.postRequest(context, params, url);
  }

  public static String uploadTreatmentRecord(Context context, String udid, String troubleID,
      String treatmentID, String doTime, String status) {
    List<NameValuePair> params = new ArrayList<NameValuePair>();
    params.add(new BasicNameValuePair("UDID", udid));
    params.add(new BasicNameValuePair("troubleID", troubleID));
    // doTime comes before treatmentID here, unlike the parameter order, and that order fixes the
    // signed body.
    params.add(new BasicNameValuePair("doTime", doTime));
    params.add(new BasicNameValuePair("treatmentID", treatmentID));
    params.add(new BasicNameValuePair("status", status));
    String url = "http://api.example/iC/UserTreatmentRecorder";
    return HttpAPIUtil.postRequest(context, params, url);
  }

}
