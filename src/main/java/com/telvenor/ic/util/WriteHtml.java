/*
 * Builds HTML for display by loading a template from the app's assets and replacing every @:key:@
 * placeholder with a field of a PianFang or YaoShan object. Both public methods share readAsset,
 * which reads the whole asset as a UTF-8 string. readAsset returns null when opening or reading
 * throws IOException.
 */
package com.telvenor.ic.util;

import android.content.Context;

import com.telvenor.ic.json.PianFang;
import com.telvenor.ic.json.YaoShan;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.util.EncodingUtils;

/**
 * 这里用来讲特定Json格式的字符串转换为指定格式的 Html，以便在 WebView
 * 中显示
 */
public class WriteHtml {

	private final static String TAG = LogUtil.getTag(WriteHtml.class);
	private Context context;

	public WriteHtml(Context context) {
		this.context = context;
	}

	// 针对偏方的json生成html
	public final String getPianFangHtml(PianFang pianFang) {
		String source = readAsset("pianfang_template.html");

		// String.replace substitutes every occurrence of a placeholder. A null template from a
		// failed read, or a null field, makes replace throw NullPointerException.
		return source.replace("@:pfname:@", pianFang.pfname)
					.replace("@:zhuliao:@", pianFang.zhuliao)
					.replace("@:zuofa:@", pianFang.zuofa)
					.replace("@:pfid:@", pianFang.pfid)
					.replace("@:gongxiao:@", pianFang.gongxiao);
	}

	// 针对药膳的json生成html
	public final String getYaoShanHtml(YaoShan yaoShan) {
		String source = readAsset("yaoshan_template.html");

		return source.replace("@:name:@", yaoShan.name)
					.replace("@:id:@", yaoShan.yaoShanId)
					.replace("@:shicai:@", yaoShan.shicai)
					.replace("@:method:@", yaoShan.method)
					.replace("@:effect:@", yaoShan.effect)
					.replace("@:contime:@", yaoShan.contime)
					.replace("@:ref:@", yaoShan.ref);
	}

	private String readAsset(String fileName) {
		String result = null;
		InputStream ins = null;
		try {
			ins = context.getAssets().open(fileName);
			byte[] buf = new byte[ins.available()];
			ins.read(buf);
			result = EncodingUtils.getString(buf, "UTF-8");
		} catch (IOException e) {
			e.getMessage();
		} finally {
			try {
				ins.close();
			} catch (IOException e) {
				e.getMessage();
			}
		}
		return result;
	}

}
