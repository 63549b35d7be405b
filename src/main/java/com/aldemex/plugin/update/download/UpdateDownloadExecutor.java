/*
 * Runs file downloads over OkHttp through one queue shared by the whole process. Callers pass a
 * URL, an expected size, a local path and a callback to addDownloadFile. That method builds the
 * request, adds a Range header when resuming, and pushes the task onto waitQueue. A single
 * consumer thread, started by the constructor, waits on that queue and hands each call to OkHttp.
 * The response handler checks the status and length, writes the body to disk through
 * MccFileIOUtils and reports to the callback; when the callback's onError returns true, the task
 * sleeps one second and goes back through addDownloadFile.
 */
package com.aldemex.plugin.update.download;

import com.aldemex.plugin.update.net.MccDownloadFileCallback;
import com.aldemex.plugin.update.util.MccFileIOUtils;

import java.io.File;
import java.io.IOException;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class UpdateDownloadExecutor  {

	private OkHttpClient okHttpClient;

	/**
	 * 请求队列
	 */
	private Queue<DownFileInfo> waitQueue = new ConcurrentLinkedQueue<>();
	/**
	 * Private and reached only through DownloadHolder, so the client and the consumer thread are
	 * created once, on the first getInstance call.
	 */
	private UpdateDownloadExecutor(){
		okHttpClient = new OkHttpClient.Builder()
				.build();

		new Thread(){	// 创建消费线程，处理请求队列中的下载任务
			@Override
			public void run() {
				expenseTask();
			}
		}.start();
	}

	public static UpdateDownloadExecutor getInstance(){
		return DownloadHolder.holder;
	}

	/**
	 * Loops forever: it blocks on waitQueue's monitor until an entry exists, takes one and hands
	 * it off. The hand-off only enqueues the call with OkHttp, so the thread goes straight back to
	 * waiting.
	 */
	private void expenseTask(){
		while(true) {
			DownFileInfo info = null;
			synchronized (waitQueue) {
				try {
					// A while rather than an if, so a wake-up that finds the queue empty waits
					// again.
					while (waitQueue.isEmpty())
						waitQueue.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				info = waitQueue.poll();
			}
			// Called outside the synchronized block, so producers are not held up while the call
			// is dispatched.
			downloadFileAsynchronous(info);
		}
	}

	public void addDownloadFile(boolean useResume, String remoteUrl, long remoteFileSize, String localPath, MccDownloadFileCallback callback){
		DownFileInfo downFileInfo = new DownFileInfo();
		downFileInfo.fileCallback = callback;
		downFileInfo.localPath = localPath;
		downFileInfo.remoteUrl = remoteUrl;
		downFileInfo.remoteFileSize = remoteFileSize;
		downFileInfo.useResume = useResume;
		addDownloadFile(downFileInfo);
	}
	/**
	 * Also the retry path. The previous Call is cancelled and replaced because an OkHttp Call can
	 * be executed only once. The Range offset is worked out again from the file's current length,
	 * so a retry resumes from whatever was already written.
	 */
	private void addDownloadFile(DownFileInfo downFileInfo){
		if(downFileInfo == null)
			return;
		if(downFileInfo.call != null) {
			downFileInfo.call.cancel();
			downFileInfo.call = null;
		}
		Request.Builder builder = new Request.Builder()
				.url(downFileInfo.remoteUrl);

		if(downFileInfo.useResume){	// 断点续传
			File file = new File(downFileInfo.localPath);
			// Example: with 400 bytes on disk and remoteFileSize 1000 the header is
			// "bytes=400-1000"; with remoteFileSize 0 it is the open-ended "bytes=400-". A missing
			// or empty file sends no Range, so the whole file is requested.
			if(file.exists() && file.length() > 0){	// 若本地文件已经下载部分，则继续断点下载
				downFileInfo.lacalFileSize = file.length();	// 当前已经下载的长度
				builder.addHeader("Range", "bytes="+ downFileInfo.lacalFileSize +"-"+(downFileInfo.remoteFileSize > 0 ? String.valueOf(downFileInfo.remoteFileSize) : ""));
			}
		}

		Request request = builder.build();
		downFileInfo.call = okHttpClient.newCall(request);
		// notify is sent under the same lock the consumer waits on, which wakes it to take this
		// entry.
		synchronized (waitQueue) {
			waitQueue.add(downFileInfo);
			waitQueue.notify();
		}
	}

	private void downloadFileAsynchronous(final DownFileInfo downFileInfo){
		if(downFileInfo.fileCallback != null)
			downFileInfo.fileCallback.beforeDownload();
		// These callbacks run on OkHttp's threads, not the consumer thread. The onError codes are
		// 4 for a transport failure, 1 for a length mismatch, 2 for a status other than 200 or
		// 206, and 3 for any exception thrown while handling the response.
		downFileInfo.call.enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				boolean reload = false;
				if(downFileInfo.fileCallback != null)
					reload = downFileInfo.fileCallback.onError(4, downFileInfo.retryCount, e);
				// 需要自动重试的话，将call返回到请求队列中，进行新的请求。
				if(reload){
					downFileInfo.retryCount++;
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
					addDownloadFile(downFileInfo);
				}
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				boolean reload = false;
				ResponseBody body = null;
				try {
					if (response.code() == 200 || response.code() == 206) {
						downFileInfo.retryCount = 0;
						body = response.body();
						boolean success = true;
						// With the earlier example the body must report 600 bytes (1000 minus
						// 400). Any other length fails with code 1, and the body text is put into
						// the error message.
						if(downFileInfo.useResume && downFileInfo.lacalFileSize > 0 && downFileInfo.remoteFileSize > 0 && body.contentLength() != downFileInfo.remoteFileSize - downFileInfo.lacalFileSize) {
							success = false;
							if(downFileInfo.fileCallback != null)
								reload = downFileInfo.fileCallback.onError(1, downFileInfo.retryCount, new Exception("要读取的文件大小和实际大小不一致 "
										+ "读取的大小：" + (downFileInfo.remoteFileSize - downFileInfo.lacalFileSize)
										+ " 实际大小：" + body.contentLength()
										+ "\n"
										+ body.string()));
						}
						if (success) {
							// When no size was given, it is taken from the Content-Length header;
							// a missing or unparsable header leaves it at 0.
							if(downFileInfo.remoteFileSize == 0 ) {
								try {
									downFileInfo.remoteFileSize = Long.parseLong(response.headers().get("Content-Length"));
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							if(downFileInfo.fileCallback != null)
								downFileInfo.fileCallback.onStart();
							MccFileIOUtils.writeInputStream(downFileInfo.useResume, downFileInfo.remoteFileSize, body.byteStream(), downFileInfo.localPath, downFileInfo.fileCallback);
							if(downFileInfo.fileCallback != null)
								downFileInfo.fileCallback.onSuccess(response);
						}
					} else {
						body = response.body();
						if(downFileInfo.fileCallback != null)
							reload = downFileInfo.fileCallback.onError(2, downFileInfo.retryCount, new Exception("响应失败 responseCode:" + response.code()));
					}
				} catch (Exception e) {
					if(downFileInfo.fileCallback != null)
						reload = downFileInfo.fileCallback.onError(3, downFileInfo.retryCount, e);
				} finally {
					// The body is closed on every path, including after a mismatch or a failed
					// write.
					if(body != null){
						body.close();
					}
				}

				// 需要自动重试的话，将call返回到请求队列中，进行新的请求。
				if(reload){
					// retryCount grows only here and in onFailure and is reset to 0 on a 200 or
					// 206, so the callback sees how many attempts in a row have failed.
					downFileInfo.retryCount++;
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					addDownloadFile(downFileInfo);
				}
			}
		});
	}

	/**
	 * One download task, holding both the request settings and the state carried across retries:
	 * the current Call, the bytes already on disk and the retry count.
	 */
	private class DownFileInfo{
		private String remoteUrl;
		private long remoteFileSize;
		private String localPath;
		private MccDownloadFileCallback fileCallback;
		private Call call;
		private boolean useResume;
		private long lacalFileSize;	// 已经下载的大小，开启续传时使用
		private int retryCount = 0;

		@Override
		public boolean equals(Object o) {
			if(o == null)
				return false;
			if(!(o instanceof DownFileInfo))
				return false;
			// Tasks compare equal on remoteUrl alone.
			return remoteUrl.equals(((DownFileInfo) o).remoteUrl);
		}
	}

	/**
	 * The JVM initializes this holder on first access, which gives a lazily created singleton
	 * without explicit locking.
	 */
	private static class DownloadHolder {
		private static UpdateDownloadExecutor holder = new UpdateDownloadExecutor();
	}
}
