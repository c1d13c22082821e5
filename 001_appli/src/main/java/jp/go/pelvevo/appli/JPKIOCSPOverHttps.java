/*
 * Sends an OCSP request to a validation server by HTTP POST and returns the raw response bytes.
 * The constructor fixes the target URL, falling back to JPKIOCSPConst.DEFAULT_URL, and picks HTTPS
 * or plain HTTP from its scheme. It also installs the proxy as JVM-wide system properties and the
 * proxy credentials as the default Authenticator, so they affect every later connection in the
 * process. connectServer posts the bytes, checks status, content type and length, and reads
 * exactly the announced number of bytes, reporting failures inside the exchange as
 * JPKIUserCertException.
 */
package jp.go.pelvevo.appli;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

//******************************************************************************
//  クラス名      : JPKIOCSPOverHttps
//  説明          : OCSPリクエストをHTTP(S)で送信する
//******************************************************************************
class JPKIOCSPOverHttps
{
	private String proxyHost = null;
	private String proxyPort = null;
	private String proxyUser = null;
	private String proxyPass = null;
	private String proxyType;
	private String url;
	private boolean ifHttps = true;
	

//******************************************************************************
//  関数名      : JPKIOCSPOverHttps
//  説明        : コンストラクタ
//  一般値      : prop   :  接続先・プロキシ設定
//  戻り値      : 
//  注意事項    : なし
//******************************************************************************
	public JPKIOCSPOverHttps(JPKIProperty prop)
	{
		url = prop.getCvsUrl();
		
		if(url == null || url.length() == 0)
		{
			url = JPKIOCSPConst.DEFAULT_URL;
		}
		
		// The scheme test is case-sensitive: only a URL that starts with lowercase https: selects
		// HTTPS and the https proxy properties.
		if(url.startsWith("https:"))
			ifHttps = true;
		else
			ifHttps = false;

				
		proxyHost = prop.getProxyHost();
		proxyPort = prop.getProxyPort();
		
		// A proxy is configured only when both host and port are non-empty; otherwise the system
		// properties are left as they were.
		if(proxyHost != null && !proxyHost.equals("") && proxyPort != null && !proxyPort.equals(""))
		{
			//プロキシ設定をセット
			try
			{
				if(ifHttps)
				{
					System.setProperty("https.proxyHost", proxyHost);
					System.setProperty("https.proxyPort", proxyPort);
				}
				else
				{
					System.setProperty("http.proxyHost", proxyHost);
					System.setProperty("http.proxyPort", proxyPort);
				}
				
				proxyUser = prop.getProxyUser();
				proxyPass = prop.getProxyPassword();
				
				//Basic認証対応
				if(proxyUser != null && !proxyUser.equals("") && proxyPass != null && !proxyPass.equals(""))
				{
					
					// Credentials are used only when both user and password are non-empty;
					// setDefault replaces any Authenticator already installed for the whole JVM.
					Authenticator.setDefault(new JPKIHttpAuthenticator(proxyUser, proxyPass));
				}
			}
			catch(Exception e)
			{
				// Failures while applying these settings are only logged, so construction still
				// completes.
				JPKILog.getLogger("XJUZserviceap").info(e.toString());
			}
		}	
	}
	
	
	/**
	* 検証サーバからOCSPレスポンスを取得します。
	* @param requestMsg  OCSPリクエストデータ
	* @return レスポンスOCSPデータ
	* @exception Exception
	*/
	public byte [] connectServer(byte [] requestMsg) throws Exception{
		
		HttpURLConnection httpURLConnection = null;
		OutputStream out = null;
		InputStream in = null;
        byte [] ocspResData;
        JPKILog.getLogger("XJUZserviceap").info("start.");

		try {
			URL con = new URL(url);
			if(ifHttps)
				httpURLConnection = (HttpsURLConnection)con.openConnection();
			else
				httpURLConnection = (HttpURLConnection)con.openConnection();

			httpURLConnection.setDoOutput(true);
			httpURLConnection.setUseCaches(false);
			// Headerの指定
			httpURLConnection.setRequestMethod("POST");
			httpURLConnection.setRequestProperty("Content-Type", "application/ocsp-request");
			
			out = httpURLConnection.getOutputStream();
			
			out.write(requestMsg);
			
			JPKILog.getLogger("XJUZserviceap").info("start CONNECTION");
			httpURLConnection.connect();
			JPKILog.getLogger("XJUZserviceap").info("end CONNECTION");
			out.close();
			
		    // Reading the status code completes the exchange; any status other than 200 is
		    // rejected before the body is read.
		    int responseCode = httpURLConnection.getResponseCode();
			
			// レスポンスチェック
			if (responseCode != HttpURLConnection.HTTP_OK)
			{
                throw new JPKIUserCertException(JPKIUserCertException.JPKI_CVS_FALSE_CL_HTTP);
			}
			

			// application/ocsp-responseのみ許可
			if( (httpURLConnection.getContentType() == null) || 
			      (!(httpURLConnection.getContentType().equals("application/ocsp-response"))) )
			{
                // Reached when the header is missing or not exactly application/ocsp-response; a
                // value with added parameters also fails this equality test.
                throw new JPKIUserCertException(JPKIUserCertException.JPKI_CVS_FALSE_CL_HTTP);
			}

			//Content-Lengthをチェック
			int ocspResLength = httpURLConnection.getContentLength();
			// A missing Content-Length is reported as -1, so responses with no declared length are
			// rejected along with empty ones. The length also sizes the buffer below.
			if ( ocspResLength < 1 ) 
			{
				JPKILog.getLogger("XJUZserviceap").warning("No OCSPResponse message in answer!");
                throw new JPKIUserCertException(JPKIUserCertException.JPKI_CVS_FALSE_CL_HTTP);
			}
			// OCSPレスポンスの取得
			in = httpURLConnection.getInputStream();
			
			ocspResData = new byte[ocspResLength];
		
			int in_len = 0;
			int total_length = 0;
			// read may return fewer bytes than requested, so the loop advances the offset each
			// time. For a 1200-byte body read as 512, 512 and 176, the total reaches 1200 and the
			// loop stops.
			while ((in_len = in.read(ocspResData, total_length, ocspResLength - total_length)) != -1 )
			{
				total_length += in_len;
				
				if (total_length == ocspResLength)
					break;
			}
	
			// A stream that ends early leaves total_length short, and this is treated as a failed
			// transfer.
			if ((total_length) != ocspResLength)
			{
				JPKILog.getLogger("XJUZserviceap").warning("Could not read whole OCSPResponse!");
                throw new JPKIUserCertException(JPKIUserCertException.JPKI_CVS_FALSE_CL_HTTP);
			}

			in.close();
	
			httpURLConnection.disconnect();
		}
		catch (MalformedURLException e) 
		{
			JPKILog.getLogger("XJUZserviceap").severe("Connection Error1:" + e);
            // Only a malformed URL gets the URL error code.
            throw new JPKIUserCertException(JPKIUserCertException.JPKI_CVS_FALSE_CL_CVSURL);
		}
		catch (Exception ie) 
		{
			JPKILog.getLogger("XJUZserviceap").severe("Connection Error2:" + ie);
            // Any other exception, including those thrown above inside the try, is logged and
            // reported with the HTTP failure code.
            throw new JPKIUserCertException(JPKIUserCertException.JPKI_CVS_FALSE_CL_HTTP);
		}
		finally 
		{
			// Closing here covers the error paths; on success both streams were already closed
			// once above.
			if ( out != null )
				out.close();
			if ( in != null )
				in.close();
		}

		JPKILog.getLogger("XJUZserviceap").info("normal end.");
		return ocspResData;
	}
	
}
