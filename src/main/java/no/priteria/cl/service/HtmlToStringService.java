/*
 * Builds a single self-contained HTML string. It downloads the page, then swaps each quoted img
 * src and link href value for that resource's Base64 content, fetched from the URL beside the
 * page. If the page or any one resource cannot be fetched, the whole result is null.
 */
package no.priteria.cl.service;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import no.priteria.cl.util.BytesUtil;
import no.priteria.cl.util.WebViewBase64EncodeUtil;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class HtmlToStringService {

	private static final String TAG = HtmlToStringService.class.getName();
	
	/**
	 * Downloads the HTML page at the given url and replaces every file referenced by
	 * img src or link href with its content encoded in Base 64.
	 * @param url the url of the HTML
	 * @return String including the HTML as well as all the referenced files in Base 64, or null
	 *         when the page or one of its files could not be fetched
	 */
	public static String getHtmlBase64(String url) {
		
		String htmlContent = getHtml(url);
		if (htmlContent == null) {
			return null;
		}
		// Group 2 is the quoted attribute value. Because .*? does not cross line breaks, the tag
		// name and attribute must be on the same line to match.
		Pattern pattern = Pattern.compile("(img.*?src|link.*?href)\\s*=\\s*\"([^\"]+)\"");
		// The matcher keeps scanning the original text, because reassigning htmlContent below does
		// not change what the matcher reads, so replaced content is never matched again.
		Matcher matcher = pattern.matcher(htmlContent);
		
		while (matcher.find()) {
			String filename = matcher.group(2);
			StringBuilder encodedFileContent = WebViewBase64EncodeUtil.convert(getCompleteUrl(url, filename));
			
			if(encodedFileContent == null) {
				htmlContent = null;
				break;
			}
			
			// String.replace swaps every occurrence of the file name anywhere in the page, not
			// only the one just matched.
			htmlContent = htmlContent.replace(filename, encodedFileContent);
		}
		
		return htmlContent;
	}
	
	/**
	 * @return the page, or null when it could not be fetched.
	 */
	private static String getHtml(String htmlUrl) {
		String html = null;
		try {
			
			HttpClient httpclient = new DefaultHttpClient();
			HttpGet request = new HttpGet(htmlUrl);
			request.setHeader("User-Agent", "User-Agent");
			// Any IOException from the request or from reading the body is logged, and the method
			// returns null.
			HttpResponse response = httpclient.execute(request);
			HttpEntity entity = response.getEntity();
			InputStream is = entity.getContent();
			byte[] bytes = BytesUtil.readBytes(is);
			if (bytes != null) {
				// Decoded with the platform's default charset, whatever the server declares.
				html = new String(bytes);
			}
		} catch (IOException e) {
			Log.d(TAG,e.getLocalizedMessage());
		}
		return html;
	}
	
	/**
	 * Assumes that the file path is given relative to the HTML.
	 */
	private static String getCompleteUrl(String orig, String file) {
		return orig.substring(0, orig.lastIndexOf("/")) + "/" + file;
	}
}
