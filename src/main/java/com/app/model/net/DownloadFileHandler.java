/*
 * Streams an OkHttp response body into a local file, reporting progress through a
 * ProgressUIListener and results through the HttpResponseHandler callbacks. The constructor
 * decides whether an existing file is kept for appending or deleted. setCall stores the active
 * Call so cancel can abort it. onResponse sends codes above 299 to onFailure on the main thread,
 * copies the body only for 200, and calls onSuccess unless cancelled.
 */
package com.app.model.net;

import android.os.Handler;
import android.os.Looper;

import com.app.util.MLog;

import io.github.lizhangqu.coreprogress.ProgressHelper;
import io.github.lizhangqu.coreprogress.ProgressUIListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class DownloadFileHandler extends HttpResponseHandler{

	private File file;
	private boolean isCancel=false;
	private boolean isDelete=false;
	private ProgressUIListener progressUIListener = null;
	public boolean isAppend=false;
	private Call call=null;
	private String scene;

	public DownloadFileHandler(String url,String filePath,boolean isAppend,ProgressUIListener listener){
		this(url,new File(filePath),isAppend);
		progressUIListener=listener;
	}

	public DownloadFileHandler(String url,File mfile,boolean isAppend){
		super(false,false,url);
		this.file=mfile;
		// Without append mode an existing file is deleted first; with append, new bytes follow its
		// current content.
		if(isAppend||!file.exists()) {
		}else{
			this.file.delete();
		}
		this.isAppend = isAppend;
	}
	
	/**
	 * isDelete is set before cancelling so the finally block in onResponse can remove the partial
	 * file.
	 */
	public void cancel(boolean isDelete){
		this.isDelete=isDelete;
		cancel();
	}
	
	public void cancel(){
		isCancel=true;
		if(call!=null)
			call.cancel();
	}
	
	public File getFile() {
		return file;
	}

	public long getFileLength() {
		return file.length();
	}

	public String getFilePath() {
		if(file==null){
			return null;
		}
		return file.getAbsolutePath();
	}

	@Override
	public void onFailure(Call call, final IOException e) {
		// A network-level failure deletes the file, even one opened for appending.
		if(file!=null){
			try {
				file.delete();
			} catch (Exception e2) {
				if(MLog.debug)
					e2.printStackTrace();
			}
		}
		super.onFailure(call, e);
	}

	@Override
	public void onResponse(Call call, Response response) throws IOException {
		// A cancel before the response arrives just releases it, with no callback.
		if(isCancel){
			response.close();
			return;
		}
		// The error body is read on the OkHttp thread, then delivered to onFailure on the main
		// looper.
		if (response.code()>299) {
			final int code = response.code();
			final byte[] failBody = response.body().bytes();
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					onFailure(code, failBody);
				}
			});
			return;
		}
		FileOutputStream outPutStream = null;
		InputStream input = null;
		ResponseBody body=null;
		try {
			// Other 2xx codes, such as the cached 299, skip writing and still reach onSuccess.
			if (response.code() == 200) {
				// Without a caller-supplied listener, progress is routed to this handler's
				// onProgress.
				if(progressUIListener==null){
					progressUIListener = new ProgressUIListener() {
						@Override
						public void onUIProgressChanged(long numBytes, long totalBytes, float percent, float speed) {
							DownloadFileHandler.this.onProgress(numBytes, totalBytes, percent, speed);
						}
					};
				}
				body=ProgressHelper.withProgress(response.body(),progressUIListener);
				outPutStream = new FileOutputStream(file, isAppend);
				// 下载文件
				input = body.byteStream();
				// Reads in 102400-byte chunks; the cancel flag is checked after each read, so a
				// cancel stops writing before the next chunk.
				byte[] buf = new byte[1024 * 100];
				int realLen;
				while ((realLen = input.read(buf)) != -1) {
					if(isCancel){
						break;
					}
					outPutStream.write(buf, 0, realLen);
				}
			}
		} catch (Exception e) {
			// Exceptions after a cancel are dropped without any callback.
			if(isCancel){
				return;
			}
			// When the exception has no message, the failure body is a single zero byte.
			byte[] bs={0};
			if(e.getLocalizedMessage()!=null){
				bs=e.getLocalizedMessage().getBytes();
			}
			onFailure(response.code(),bs);
			e.printStackTrace();
			return;
		}  finally {
			// Deletion happens only after cancel(true); this block also runs on the failure path,
			// closing both streams and the response.
			if(isCancel&&isDelete){
				try {
					file.delete();
				} catch (Exception e2) {
					if(MLog.debug)
						e2.printStackTrace();
				}
			}
			try {
				if(outPutStream!=null)
				outPutStream.close();
			} catch (Exception e) {
				if(MLog.debug)
					e.printStackTrace();
			}
			try {
				if(input!=null)
				input.close();
			} catch (Exception e) {
				if(MLog.debug)
					e.printStackTrace();
			}
			try {
				response.close();
			} catch (Exception e) {
				if(MLog.debug)
					e.printStackTrace();
			}
		}
		// onSuccess gets no body because the content went to the file.
		if((!isCancel)){
			Headers headers = response.headers();
			onSuccess(response.code(), getHeaders(headers), null);			
		}

		setCall(null);
	}

	@Override
	public void setCall(Call call) {
		this.call=call;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getScene()
	{
		return scene;
	}

	public void setScene(String scene)
	{
		this.scene = scene;
	}
}
