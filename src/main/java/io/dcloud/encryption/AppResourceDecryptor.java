/*
 * Turns a local app resource path into a readable stream, decrypting it with a per-file AES key
 * when the app's manifest listed one. Keys live in a singleton map from app id to per-path key
 * maps; loadKeysFromConfig fills it and openResourceStream reads it. Wap2app template files use
 * the fixed "__w2a__template__" entry and cache their decrypted bytes in BaseInfo.mW2AE.
 * decryptPayload separately unwraps a blob whose header carries an RSA-encrypted AES key, followed
 * by AES ciphertext.
 */
package io.dcloud.encryption;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.URLUtil;

import io.dcloud.common.DHInterface.IApp;
import io.dcloud.common.adapter.io.DHFile;
import io.dcloud.common.adapter.ui.webview.WebResUtil;
import io.dcloud.common.adapter.util.InvokeExecutorHelper;
import io.dcloud.common.adapter.util.PlatformUtil;
import io.dcloud.common.util.BaseInfo;
import io.dcloud.common.util.IOUtil;
import io.dcloud.common.util.JSONUtil;
import io.dcloud.common.util.PdrUtil;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URI;
import java.security.PublicKey;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppResourceDecryptor {
	public static final String TAG = "b";
	/**
	 * Maps an app id to a map from the relative path computed in openResourceStream to that file's
	 * key string; it is a plain, unsynchronized HashMap.
	 */
	private HashMap<String, Map<String, String>> appKeys = new HashMap<String, Map<String, String>>();

	private static class InstanceHolder {
		public static final AppResourceDecryptor INSTANCE = new AppResourceDecryptor();
	}

	public static AppResourceDecryptor getInstance() {
		return InstanceHolder.INSTANCE;
	}

	/**
	 * Returns null for an empty path, a null app or a network URL, and also when a keyed file
	 * cannot be read or decrypted. A file with no key comes back as the raw stream, which the
	 * caller must close.
	 */
	public static InputStream openResourceStream(String filePath, IApp app){
		InputStream stmRet = null;
		if (!TextUtils.isEmpty(filePath) && app!=null && !URLUtil.isNetworkUrl(filePath)) {
			String realPath = filePath;
			// Anchor and query are stripped so that both the key lookup and the file path use the
			// bare resource path.
			realPath = PdrUtil.stripAnchor(realPath);
			realPath = PdrUtil.stripQuery(realPath);

			// 获取相对路径前面的url
			String relPath = WebResUtil.getRelPath(realPath, app);
			// 判断是否加密过
			String keyWow2A = null;
			boolean isW2a = false;
			File fKey = null;
            // Only wap2app app ids take this branch. fKey is set here even when no key is found,
            // and that skips the per-app key lookup below.
            if ( WebResUtil.isWap2appTemplateFile(app.getActivity(),relPath) && BaseInfo.isWap2AppAppid(app.obtainAppId())) {
                Map<String, String> keysZip = AppResourceDecryptor.getInstance().getAppKeys("__w2a__template__");
                String filePathTemplate = WebResUtil.handleWap2appTemplateFilePath(relPath);
                fKey = new File(filePathTemplate );
                if(keysZip != null && keysZip.containsKey(relPath)){
                    keyWow2A = keysZip.get(relPath);
                    isW2a = true;
                }
            }
			// In mode 1 the file is read through PlatformUtil using the original filePath rather
			// than from fKey, except for wap2app templates.
			boolean isRunOnSdcard = app.obtainRunningAppMode() == 1;
			InputStream is = null;
			if (fKey == null) {
				// 查找密钥
				Map<String, String> keys = AppResourceDecryptor.getInstance().getAppKeys(app.obtainAppId());
				if (keys != null && keys.containsKey(relPath)) {
					keyWow2A = keys.get(relPath);
				}
				// 读取源文件
				if (realPath.startsWith("file://")) {
					fKey = new File(URI.create(realPath));
				} else {
					fKey = new File(realPath);
				}
			}
			if (fKey != null || isRunOnSdcard) {
				try {
					if (isRunOnSdcard && !isW2a) {
						is = PlatformUtil.getInputStream(filePath, 0);
					}else if (fKey != null && fKey.exists()) {
						is = new FileInputStream(fKey);
					}

					if (!TextUtils.isEmpty(keyWow2A)) {
						byte[] content = null;
						if (isW2a) {
							// When a decrypted template is already cached, it is reused and the
							// opened file stream is closed unread.
							content = BaseInfo.mW2AE.get(relPath);
							if (content != null && is != null) {
								is.close();
							}
						}
						if (content == null) {
							DataInputStream dis = new DataInputStream(is);
							// The whole ciphertext is read into memory before it is decrypted by
							// reflection with the shared IV from EncryptionKeys.
							byte[] cp = IOUtil.getBytes(dis);
							IOUtil.close(dis);
							InvokeExecutorHelper.InvokeExecutor executor = InvokeExecutorHelper.AesEncryptionUtil;
							content = (byte[]) executor.invoke("decrypt", new Class[]{byte[].class, String.class, String.class}, cp, keyWow2A, EncryptionKeys.getIv());
							if (content == null) {
								executor = InvokeExecutorHelper.AesEncryptionUtil;
								content = (byte[]) executor.invoke("decrypt", new Class[]{byte[].class, String.class, String.class}, cp, keyWow2A, EncryptionKeys.getIv());
							}
							// Only template results are cached, keyed by relative path, so later
							// opens of the same template skip decryption.
							if (isW2a && content != null) {
								BaseInfo.mW2AE.put(relPath, content);
							}
						}
						if (content != null) {
							stmRet = new ByteArrayInputStream(content);
						}
					} else {
						stmRet = is;
					}

				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}catch (Exception e){
					e.printStackTrace();
				}
			}
			// When a key exists but no stream could be produced, the encrypted file and the app's
			// manifest are copied to the app's crash-log folder.
			if((isRunOnSdcard || fKey!=null) && !TextUtils.isEmpty(keyWow2A) && stmRet ==null){
				DHFile.copyFile(fKey.getAbsolutePath(), BaseInfo.getCrashLogsPath(app.getActivity())+app.obtainAppId()+"/encry");
				DHFile.copyFile(BaseInfo.sCacheFsAppsPath +app.obtainAppId()+"/www/manifest.json", BaseInfo.getCrashLogsPath(app.getActivity())+app.obtainAppId()+"/encry");
			}
		}
		return stmRet;
	}

	/**
	 * Expects four fixed header bytes, then bytes 5 and 6 as a big-endian key length and byte 7 as
	 * a public-key index. Those are followed by that many RSA-encrypted key bytes and then the AES
	 * ciphertext. Byte 4 is not checked, and the method returns null on any mismatch or failure.
	 */
	public static String decryptPayload(Context context, byte[] data){

		if(data!=null&& data.length>8&&data[0]==0x05&&data[1]==0x0F&&data[2]==0x35&&data[3]==0x2B){
		byte keyIndex=data[7];
		int sLenByte = data[5]&0xFF;
		int sLenByte1 = data[6]&0xFF;
			String sLenHex = Integer.toHexString(sLenByte);
			String sLenHex1 = Integer.toHexString(sLenByte1);
		// The hex round trip leaves each byte value unchanged, so data[5]=0x01 and data[6]=0x02
		// give a key length of (1<<8)+2 = 258.
		int key_ = (Integer.parseInt(sLenHex,16)<<8)+Integer.parseInt(sLenHex1,16);
		// A key length that runs past the data is rejected. A length equal to data.length-8 passes
		// and leaves an empty ciphertext.
		if (key_ > data.length - 8) {
			return null;
		}
		byte[] key = new byte[key_];
		for (int i = 0; i < key_; i++) {
			key[i] =(byte) data[i + 8];
		}
		try {
			String filename = EncryptionKeys.getPublicKey(context, keyIndex);
			PublicKey publicKey = (PublicKey) InvokeExecutorHelper.RSAUtils.invoke("loadPublicKey", new Class[]{String.class}, filename);
			key = (byte[]) InvokeExecutorHelper.RSAUtils.invoke("decryptDataWithPublicKey", new Class[]{byte[].class, PublicKey.class}, key, publicKey);
			String keyString = new String(key);
			// With 300 bytes of data and a 258-byte key, the ciphertext is the last 300-258-8 = 34
			// bytes.
			byte[] content = new byte[data.length-key_-8];
			for(int i=0;i<data.length-key_-8;i++){
				content[i]=(byte)data[i+key_+8];
			}
			// The ciphertext is hex-encoded because this decrypt overload takes Strings.
			String ma_ =(String) InvokeExecutorHelper.AesEncryptionUtil.invoke("byte2hex", new Class[]{byte[].class}, new Object[]{content});
			InvokeExecutorHelper.InvokeExecutor executor = InvokeExecutorHelper.AesEncryptionUtil;
			return (String) executor.invoke("decrypt", new Class[]{String.class, String.class, String.class}, ma_, keyString, EncryptionKeys.getIv());
		} catch (Exception e) {
			e.printStackTrace();
		}

		}
		return  null;
	}
	/**
	 * Reads each manifest "resources" entry, an object holding "algorithm" and "key", into a
	 * path-to-key map. Entries that lack either field or are not objects are skipped.
	 */
	public static void loadKeysFromConfig(String aid, JSONObject objMani) {
		if (objMani != null && objMani.has("resources")) {
			JSONObject objResources = JSONUtil.getJSONObject(objMani, "resources");
			if (objResources != null) {
				Map<String, String> keyMap = new HashMap<String, String>();
				Iterator<String> iter = objResources.keys();
				while (iter.hasNext()) {
					String key = iter.next();
					if (objResources.has(key)) {
						try {
							JSONObject aesMap = objResources.getJSONObject(key);
							if (aesMap != null && aesMap.has("algorithm") && aesMap.has("key")) {
								aesMap.getString("algorithm");
								keyMap.put(key, aesMap.getString("key"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				// An app's keys are replaced only when at least one valid entry was found, so a
				// manifest without usable keys leaves the earlier keys in place.
				if (keyMap.size() > 0) {
					AppResourceDecryptor.getInstance().removeAppKeys(aid);
					AppResourceDecryptor.getInstance().putAppKeys(aid, keyMap);
				}
			}
		}
	}

	public void removeAppKeys(String appId) {
		appKeys.remove(appId);
	}

	public void putAppKeys(String appId, Map<String, String> keys) {
		appKeys.put(appId, keys);
	}

	public Map<String, String> getAppKeys(String appId) {
		return appKeys.get(appId);
	}

	private AppResourceDecryptor() {
	}
}
